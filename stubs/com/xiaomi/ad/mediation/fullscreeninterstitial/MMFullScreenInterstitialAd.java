/*
 * Shows as a dialog; a null, finishing or destroyed activity gives onAdRenderFail code -4 instead,
 * and onAdVideoComplete is never called.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.AdScreen;

/**
 * Stand-in for a loaded full-screen interstitial: shows as a dialog with 点击, 跳过 and 关闭.
 */
public class MMFullScreenInterstitialAd {

    private final String adId;
    private FullScreenInterstitialAdInteractionListener listener;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }

    MMFullScreenInterstitialAd(String adId) {
        this.adId = adId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        AdScreen screen = AdScreen.open(activity, "插屏广告 " + adId);
        if (screen == null) {
            listener.onAdRenderFail(this, -4, "activity 不可用");
            return;
        }
        screen.button("点击", false, () -> listener.onAdClicked(this))
                .button("跳过", true, () -> listener.onAdVideoSkipped(this))
                .button("关闭", true, () -> listener.onAdClosed(this))
                .show(() -> listener.onAdShown(this));
    }
}
