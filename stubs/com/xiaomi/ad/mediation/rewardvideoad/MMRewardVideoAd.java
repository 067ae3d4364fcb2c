/*
 * Shows as a dialog; an unusable activity gives onAdError code -4. 看完 calls onAdVideoComplete then
 * onAdReward but leaves the dialog open, so it can repeat.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdScreen;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for a loaded rewarded video: a dialog with 点击, 跳过, 关闭 and 看完 (the video played
 * to its end, which grants the reward).
 */
public class MMRewardVideoAd {

    private final String adId;
    private RewardVideoAdInteractionListener listener;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String adId) {
        this.adId = adId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        AdScreen screen = AdScreen.open(activity, "激励视频广告 " + adId);
        if (screen == null) {
            listener.onAdError(this, new MMAdError(-4, "activity 不可用"));
            return;
        }
        screen.button("点击", false, () -> listener.onAdClicked(this))
                .button("跳过", true, () -> listener.onAdVideoSkipped(this))
                .button("关闭", true, () -> listener.onAdClosed(this))
                .button("看完", false, () -> {
                    listener.onAdVideoComplete(this);
                    listener.onAdReward(this, new MMAdReward());
                })
                .show(() -> listener.onAdShown(this));
    }
}
