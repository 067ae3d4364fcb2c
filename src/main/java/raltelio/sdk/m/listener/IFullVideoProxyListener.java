/*
 * The callbacks BusinessAd passes to the full-video proxy; its own implementation only logs them.
 */
package raltelio.sdk.m.listener;

/**
 * 全屏视频回调
 */
public interface IFullVideoProxyListener {

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClickSkip();

    void onAdClose();
}
