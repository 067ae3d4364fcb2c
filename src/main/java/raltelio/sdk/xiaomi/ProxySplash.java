/*
 * Loads and shows a splash through the mediation SDK on the activity stored by initSplash.
 * isClosed is reset at each show and guards close, so a skip followed by a dismiss, or an error
 * after a skip, still reaches the listener once. The SDK object stays in a field from the show
 * until onDestroy.
 */
package raltelio.sdk.xiaomi;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import java.lang.ref.WeakReference;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.ISplashAd;
import raltelio.sdk.m.listener.ISplashProxyListener;
import raltelio.sdk.utils.LogUtil;

/**
 * 开屏广告 with the first splash_ids id. However the ad ends (closed, skipped, failed), the
 * listener's onAdClose is called once.
 */
public class ProxySplash implements ISplashAd {

    /**
     * Weak, so this proxy, which ProxyAd keeps for as long as it lives, does not hold the
     * activity; if the activity is collected, get() hands null to the SDK.
     */
    private WeakReference<Activity> weakReference;
    private MMAdSplash mmAdSplash;
    private boolean isClosed = false;

    @Override
    public void initSplash(Activity activity) {
        weakReference = new WeakReference<>(activity);
    }

    @Override
    public void showSplash(final ISplashProxyListener listener) {
        // Reset for each show, so a second showSplash can report its own close after the first one
        // ended.
        isClosed = false;
        AdInfo info = BusinessAd.getInstance().getAdInfo("splash_ids");
        // Takes the id at adIndex, always 0, or null when splash_ids is missing.
        String id = info.getAdIds().size() > info.getAdIndex() ? info.getAdIds().get(info.getAdIndex()) : null;
        LogUtil.i("展示开屏广告 id:" + id);
        MMAdConfig config = new MMAdConfig();
        config.setSplashActivity(weakReference.get());
        mmAdSplash = new MMAdSplash(weakReference.get(), id);
        mmAdSplash.onCreate();
        mmAdSplash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.d("开屏广告展示");
            }

            @Override
            public void onAdClick() {
                LogUtil.d("开屏广告点击");
            }

            @Override
            public void onAdSkip() {
                // Skip, dismiss and error all funnel into close, which forwards only the first of
                // them.
                close(listener);
            }

            @Override
            public void onAdDismissed() {
                close(listener);
            }

            @Override
            public void onError(MMAdError error) {
                LogUtil.e("开屏广告失败 " + error);
                close(listener);
            }
        });
    }

    private void close(ISplashProxyListener listener) {
        if (!isClosed) {
            isClosed = true;
            listener.onAdClose();
        }
    }

    @Override
    public void onPause() {
        // The splash needs nothing when its activity pauses.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The splash asks for no permission.
    }

    @Override
    public void onDestroy() {
        mmAdSplash = null;
    }
}
