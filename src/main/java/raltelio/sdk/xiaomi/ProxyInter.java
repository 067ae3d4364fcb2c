/*
 * Shows a Xiaomi mediation full-screen interstitial as the host's insert ad. showInsert takes the
 * id at the AdInfo's adIndex, builds the same 1080x1920 MMAdConfig with device-based orientation,
 * loads the ad and shows it from the load callback. Shown, closed, clicked and render-failure
 * events are relayed to an IInsertProxyListener. Unlike the full and reward proxies, it neither
 * reads nor writes BusinessAd.isPlayReward, so it is not blocked while those ads play. initInsert
 * must run before showInsert gets past its id checks.
 */
package raltelio.sdk.xiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import java.lang.ref.WeakReference;

import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.IInsertAd;
import raltelio.sdk.m.listener.IInsertProxyListener;
import raltelio.sdk.utils.LogUtil;
import raltelio.sdk.utils.PhoneInfoGetter;
import raltelio.sdk.utils.StringUtil;

public class ProxyInter implements IInsertAd {

    /**
     * Weak, so a collected Activity yields null from get() and that null is passed to the SDK
     * calls in showInsert.
     */
    private WeakReference<Activity> weakReference;

    MMAdFullScreenInterstitial mmAdFullScreenInterstitial;
    MMAdConfig mmAdConfig;

    /**
     * The callbacks read this field when each event fires. A later showInsert call therefore
     * redirects the events of an earlier ad, still loading or showing, to the newer listener.
     */
    private IInsertProxyListener mInsertProxyListener;

    public ProxyInter() {

    }

    @Override
    public void initInsert(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void showInsert(final AdInfo info, IInsertProxyListener iInsertProxyListener) {

        mInsertProxyListener = iInsertProxyListener;
        // Example: with one id and adIndex 1, the test 1 > 1 fails, so only the missing-id error
        // is logged and the listener gets no callback.
        if (info.getAdIds() != null
                && info.getAdIds().size() > info.getAdIndex()) {
            final String id = info.getAdIds().get(info.getAdIndex());
            // An empty id ends the call with nothing logged and no listener callback.
            if (StringUtil.isNotEmpty(id)) {
                mmAdConfig = new MMAdConfig();
                mmAdConfig.supportDeeplink = true; // 是否支持 Deeplink 功能
                mmAdConfig.imageWidth = 1080;
                mmAdConfig.imageHeight = 1920;
                mmAdConfig.viewWidth = 1080;
                mmAdConfig.viewHeight = 1920;
                // Orientation result 0 means horizontal; anything else means vertical.
                if (PhoneInfoGetter.getOrientation(weakReference.get()) == 0) {
                    mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;   // 横竖屏方向
                } else {
                    mmAdConfig.interstitialOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;   // 横竖屏方向
                }

                mmAdConfig.setInsertActivity(weakReference.get());

                // Each call builds a new loader and replaces the previous one in the field.
                mmAdFullScreenInterstitial = new MMAdFullScreenInterstitial(weakReference.get(), id);
                mmAdFullScreenInterstitial.onCreate();

                mmAdFullScreenInterstitial.load(mmAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                    @Override
                    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                        if (mmFullScreenInterstitialAd != null) {

                            // 设置广告交互相关监听
                            mmFullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                                @Override
                                public void onAdShown(MMFullScreenInterstitialAd ad) {
                                    if (mInsertProxyListener != null) {
                                        mInsertProxyListener.onInsertShow();
                                    }
                                }

                                @Override
                                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                                    if (mInsertProxyListener != null) {
                                        mInsertProxyListener.onInsertClose();
                                    }
                                }

                                // Video completion and skip are not forwarded, so the listener
                                // learns the ad has ended only through onInsertClose.
                                @Override
                                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

                                }

                                @Override
                                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

                                }

                                @Override
                                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                                    if (mInsertProxyListener != null) {
                                        mInsertProxyListener.onInsertClick();
                                    }
                                }

                                @Override
                                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                                    if (mInsertProxyListener != null) {
                                        // Render failure uses the same -200 code as load failures,
                                        // so the listener can tell them apart only by message
                                        // text.
                                        mInsertProxyListener.onInsertShowFailed(-200, "xiaomi插屏播放失败");
                                    }
                                }
                            });

                            mmFullScreenInterstitialAd.showAd(weakReference.get());
                        } else {
                            // A successful load with a null ad is reported with its own message
                            // rather than the load-failure one.
                            LogUtil.d("xiaomi插屏加载成功，但是广告为空");
                            if (mInsertProxyListener != null) {
                                mInsertProxyListener.onInsertShowFailed(-200, "xiaomi插屏加载成功，但是广告为空");
                            }
                        }
                    }

                    @Override
                    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                        // The SDK error text is only logged; the listener gets a fixed -200 code
                        // and message.
                        LogUtil.d("xiaomi全屏加载失败 msg:" + mmAdError.toString());
                        if (mInsertProxyListener != null) {
                            mInsertProxyListener.onInsertShowFailed(-200, "xiaomi插屏加载失败");
                        }
                    }
                });
            }
        } else {
            LogUtil.e("缺少全屏参数adId");
        }
    }
}
