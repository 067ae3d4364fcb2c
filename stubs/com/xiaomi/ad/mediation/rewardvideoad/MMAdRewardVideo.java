/*
 * Load checks init and ad id immediately; ad or error arrives later via the main looper.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the mediation ad SDK's rewarded video loader.
 */
public class MMAdRewardVideo {

    private final String adId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        // The stand-in has nothing to prepare.
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = MMAdSdk.loadError(adId);
        MMAdSdk.post(() -> {
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adId));
            }
        });
    }
}
