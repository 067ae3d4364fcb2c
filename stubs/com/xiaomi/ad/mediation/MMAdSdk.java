package com.xiaomi.ad.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mediation ad SDK's init entry (the real SDK is an ad service and is not
 * rebuilt). Init fails for an empty app id; loads before a successful init fail.
 */
public class MMAdSdk {

    private static boolean sInitialized = false;

    public interface InitListener {
        void onSuccess();

        void onFailed(MMAdError error);
    }

    public static void init(Context context, String appId, InitListener listener) {
        sInitialized = appId != null && !appId.trim().isEmpty();
        if (sInitialized) {
            listener.onSuccess();
        } else {
            listener.onFailed(new MMAdError(-1, "app id 为空"));
        }
    }

    /**
     * The error a load of this ad id meets now, or null when the ad can arrive.
     */
    public static MMAdError loadError(String adId) {
        if (!sInitialized) {
            return new MMAdError(-2, "SDK 未初始化");
        }
        if (adId == null || adId.trim().isEmpty()) {
            return new MMAdError(-3, "广告位 id 为空");
        }
        return null;
    }

    /**
     * Load results arrive later, on the main looper, as an ad server's answer would.
     */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
