/*
 * Told the outcome once for each SDK init, and again on request through checkStatus.
 */
package raltelio.sdk.m.listener;

/**
 * 初始化回调
 */
public interface IInitSDKListener {

    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
