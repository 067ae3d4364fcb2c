/*
 * BusinessAd.exit calls exactly one of these, matching the button pressed.
 */
package raltelio.sdk.m.listener;

/**
 * 退出回调
 */
public interface IExitProxyListener {

    void onExitSuccess();

    void onExitCancel();
}
