/*
 * initSplash must come before showSplash, which uses the stored activity. The host forwards pause,
 * permission and destroy events through the other methods.
 */
package raltelio.sdk.m;

import android.app.Activity;

import raltelio.sdk.m.listener.ISplashProxyListener;

/**
 * 开屏广告
 */
public interface ISplashAd {

    /**
     * 初始化
     */
    void initSplash(Activity activity);

    /**
     * 展示；the listener hears once that the ad ended.
     */
    void showSplash(ISplashProxyListener listener);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onDestroy();
}
