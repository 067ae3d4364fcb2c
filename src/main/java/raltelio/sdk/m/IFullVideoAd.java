package raltelio.sdk.m;

import android.app.Activity;

import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.listener.IFullVideoProxyListener;

/**
 * 全屏视频
 */
public interface IFullVideoAd {
    /**
     * 初始化
     */
    void initFullVideo(Activity activity);

    /**
     * 加载
     */
    void loadFullVideo();

    /**
     * 展示
     */
    void showFullVideo(AdInfo adInfo,IFullVideoProxyListener listener);
}
