/*
 * Declares a banner ad contract: initialize with an Activity, give it a container and a listener
 * that receives forwarded callbacks, then show it with an AdInfo or hide it.
 */
package raltelio.sdk.m;

import android.app.Activity;
import android.view.ViewGroup;

import raltelio.sdk.business.ads.AdInfo;

public interface IBannerAd {

    /**
     * 初始化
     */
    void initBanner(Activity activity);

    /**
     * 设置回调，回调代理给广告
     */
    void setBannerListener(IBannerProxyListener listener);

    /**
     * 显示
     */
    void showBanner(AdInfo adInfo);

    /**
     * 隐藏
     */
    void hideBanner();

    /**
     * 设置容器
     */
    void setBannerContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams);
}
