/*
 * Interstitial events; the failure call carries the channel's code and message.
 */
package raltelio.sdk.m.listener;

/**
 * 插屏回调
 */
public interface IInsertProxyListener {

    void onInsertShow();

    void onInsertShowFailed(int code, String msg);

    void onInsertClick();

    void onInsertClose();
}
