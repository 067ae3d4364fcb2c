package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdScreen;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for the mediation ad SDK's splash ad: once loaded it shows at once on the config's
 * splash activity, as a dialog with 点击, 跳过 and 关闭.
 */
public class MMAdSplash {

    private final String adId;

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }

    public MMAdSplash(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
        // The stand-in has nothing to prepare.
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        final MMAdError error = MMAdSdk.loadError(adId);
        MMAdSdk.post(() -> {
            AdScreen screen = AdScreen.open(config.getActivity(), "开屏广告 " + adId);
            if (error != null || screen == null) {
                listener.onError(error != null ? error : new MMAdError(-4, "activity 不可用"));
                return;
            }
            screen.button("点击", false, listener::onAdClick)
                    .button("跳过", true, listener::onAdSkip)
                    .button("关闭", true, listener::onAdDismissed)
                    .show(listener::onAdShow);
        });
    }
}
