package raltelio.sdk.m;

import android.app.Activity;

import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.listener.IRewardProxyListener;

/**
 * 激励视频
 */
public interface IRewardAd {

    /**
     * 初始化
     */
    void initReward(Activity activity);

    /**
     * 加载
     *
     * @param isAutoShow 是否自动展示
     */
    void loadReward(boolean isAutoShow);

    /**
     * 展示
     */
    void showReward(AdInfo adInfo, IRewardProxyListener listener);

    /**
     *是否准备好
     */
    boolean isReady();
}
