/*
 * Rewarded-ad events; during the cool-down, showRewardCD calls onAdShowFailed itself with -300.
 */
package raltelio.sdk.m.listener;

/**
 * 激励视频回调
 */
public interface IRewardProxyListener {

    void onAdReward();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClickSkip();

    void onAdClose();

    void onAdShow();
}
