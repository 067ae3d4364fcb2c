/*
 * Shows a Xiaomi mediation full-screen interstitial as the host's full-screen video ad.
 * showFullVideo picks the id at the AdInfo's adIndex, builds a 1080x1920 MMAdConfig whose
 * orientation comes from the device, loads the ad and shows it as soon as it loads, relaying SDK
 * events to the IFullVideoProxyListener. It shares the static BusinessAd.isPlayReward flag with
 * the reward proxy: it refuses to show while the flag is set, raises it once an ad loads, and
 * clears it on skip, close, render failure or load error. initFullVideo must run before
 * showFullVideo gets past its guards.
 */
package raltelio.sdk.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.lang.ref.WeakReference;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.IFullVideoAd;
import raltelio.sdk.m.listener.IFullVideoProxyListener;
import raltelio.sdk.utils.LogUtil;
import raltelio.sdk.utils.PhoneInfoGetter;
import raltelio.sdk.utils.TextUtils;

public class ProxyFull implements IFullVideoAd {
    private int fullVideoFailCount = 0;
    private WeakReference<Activity> weakReference;
    boolean isReady = false;
    MMAdConfig mmAdConfig;
    MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    private IFullVideoProxyListener mFullVideoProxyListener;
    /**
     * Message code that the handler below maps to loadFullVideo.
     */
    private static final int LOAD_FULL_VIDEO_MSG = 393216;

    /**
     * Bound to the main looper, so a message sent with LOAD_FULL_VIDEO_MSG runs loadFullVideo on
     * the UI thread whatever thread sends it. Any other message code is consumed (returns true)
     * and ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(final Message message) {
            switch (message.what) {
                case LOAD_FULL_VIDEO_MSG: {
                    loadFullVideo();
                    break;
                }
            }
            return true;
        }
    });

    public ProxyFull() {
    }

    @Override
    public void initFullVideo(Activity activity) {
        // The Activity is held weakly, so get() returns null once it has been collected, and that
        // null is what reaches the SDK calls in showFullVideo.
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void loadFullVideo() {
        // Wraps the current activity in a new weak reference. It throws NullPointerException if
        // initFullVideo has never run, because weakReference is then null.
        initFullVideo(weakReference.get());
    }

    AdInfo curInfo;

    private int adsIndex = 0;

    @Override
    public void showFullVideo(final AdInfo info, final IFullVideoProxyListener fullVideoProxyListener) {
        // Stored before any guard. The SDK callbacks below use the captured parameter, not this
        // field.
        mFullVideoProxyListener = fullVideoProxyListener;
        // The flag is static and shared with ProxyReward, so no full video starts while another
        // full or reward ad holds it. The call returns silently, without notifying the listener.
        if (BusinessAd.isPlayReward) {
            LogUtil.e("正在播放激励视频,不展示全屏视频");
            return;
        }
        // Example: with two ids and adIndex 2, the test 2 <= 2 holds and the call returns with no
        // listener callback. A null id list returns the same way.
        if (info.getAdIds() == null
                || info.getAdIds().size() <= info.getAdIndex()) {
            return;
        }
        String id = info.getAdIds().get(info.getAdIndex());
        LogUtil.i("展示全屏视频广告 index:" + info.getAdIndex() + " id:" + info.getAdIds().get(info.getAdIndex()));
        // An empty id is reported as code -200 before loadFullVideo runs.
        if (TextUtils.isEmpty(id)) {
            if (fullVideoProxyListener != null) {
                fullVideoProxyListener.onAdShowFailed(-200, "全屏视频播放失败");
            }
            loadFullVideo();
        } else {
            this.curInfo = info;
            mmAdConfig = new MMAdConfig();
            mmAdConfig.supportDeeplink = true; // 是否支持 Deeplink 功能
            mmAdConfig.imageWidth = 1080;
            mmAdConfig.imageHeight = 1920;
            mmAdConfig.viewWidth = 1080;
            mmAdConfig.viewHeight = 1920;
            // A result of 0 selects horizontal; any other value selects vertical.
            if (PhoneInfoGetter.getOrientation(weakReference.get()) == 0) {
                mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;   // 横竖屏方向
            } else {
                mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;   // 横竖屏方向
            }
            mmAdConfig.setInsertActivity(weakReference.get());

            // A new SDK loader is created on each show and replaces the field. The ad is loaded on
            // demand rather than taken from a preload.
            mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(weakReference.get(), id);
            mmAdFullScreenInterstitial.onCreate();

            mmAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    if (mmFullScreenInterstitialAd != null) {
                        // The flag is raised only once a non-null ad arrives, so another show call
                        // made between load() and this point still passes the guard.
                        BusinessAd.isPlayReward = true;
                        mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                            @Override
                            public void onAdShown(MMFullScreenInterstitialAd ad) {
                                if (fullVideoProxyListener != null) {
                                    fullVideoProxyListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

                            }

                            @Override
                            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                                // Skip, close and render failure each clear the shared flag so the
                                // next full or reward ad can play. Shown and click events leave it
                                // set.
                                BusinessAd.isPlayReward = false;
                                if (fullVideoProxyListener != null) {
                                    fullVideoProxyListener.onAdClickSkip();
                                }
                            }

                            @Override
                            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                                if (fullVideoProxyListener != null) {
                                    fullVideoProxyListener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                                BusinessAd.isPlayReward = false;
                                if (fullVideoProxyListener != null) {
                                    fullVideoProxyListener.onAdClose();
                                }
                            }

                            @Override
                            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                                BusinessAd.isPlayReward = false;
                                if (fullVideoProxyListener != null) {
                                    fullVideoProxyListener.onAdShowFailed(-200, "全屏视频播放失败");
                                }
                            }
                        });

                        // Shown right inside the load callback, so no loaded ad is kept between
                        // calls.
                        mmFullScreenInterstitialAd.showAd(weakReference.get());
                    } else {
                        // A null ad never raised the flag, so only the listener is told.
                        LogUtil.d("xiaomi全屏加载成功，但是广告为空");
                        if (fullVideoProxyListener != null) {
                            fullVideoProxyListener.onAdShowFailed(-200, "全屏视频播放失败");
                        }

                    }
                }

                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                    BusinessAd.isPlayReward = false;
                    // The SDK error is only logged. The listener always receives the same -200
                    // code and message.
                    LogUtil.d("xiaomi全屏加载失败 msg:" + mmAdError.toString());
                    if (fullVideoProxyListener != null) {
                        fullVideoProxyListener.onAdShowFailed(-200, "全屏视频播放失败");
                    }

                }
            });
        }
    }
}
