/*
 * ProxySplash calls this at most once for each showSplash, whichever event ended the ad.
 */
package raltelio.sdk.m.listener;

/**
 * 开屏回调：广告结束（关闭、跳过或失败）
 */
public interface ISplashProxyListener {

    void onAdClose();
}
