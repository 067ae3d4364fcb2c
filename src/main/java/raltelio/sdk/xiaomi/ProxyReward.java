/*
 * Shows a Xiaomi mediation rewarded video on demand. showReward takes the id at the AdInfo's
 * adIndex, raises the shared BusinessAd.isPlayReward flag, loads the ad with a 1080x1920
 * MMAdConfig and shows it from the load callback. SDK events are relayed to an
 * IRewardProxyListener, and mRewarded tracks whether a reward fired before close. On a load error,
 * or when the id is empty, it falls back to InsertAdBusiness.showInsert(). initReward must run
 * before showReward reaches the load path.
 */
package raltelio.sdk.xiaomi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.lang.ref.WeakReference;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.business.InsertAdBusiness;
import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.IRewardAd;
import raltelio.sdk.m.listener.IRewardProxyListener;
import raltelio.sdk.utils.LogUtil;
import raltelio.sdk.utils.TextUtils;

public class ProxyReward implements IRewardAd {


    /**
     * Returned by isReady, which is only logged at the start of showReward.
     */
    private boolean mIsReady = false;//视频是否准备好

    private WeakReference<Activity> weakReference;


    AdInfo curInfo;

    /**
     * Reset on each showReward and set by onAdReward. onAdClosed reads it to decide whether to
     * report an unfinished view.
     */
    boolean mRewarded = false;

    MMAdRewardVideo mmAdRewardVideo;
    MMAdConfig mmConfig;

    private IRewardProxyListener mRewardProxyListener;


    private int adsIndex = 0;

    /**
     * Message code that the handler maps to loadReward(false).
     */
    private static final int LOAD_REWARD_MSG = 458759;

    /**
     * Bound to the main looper, so a LOAD_REWARD_MSG message runs loadReward(false) on the UI
     * thread. Other message codes are consumed and ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(final Message message) {
            switch (message.what) {
                case LOAD_REWARD_MSG: {
                    loadReward(false);
                    break;
                }
            }
            return true;
        }
    });


    public ProxyReward() {
    }

    @Override
    public void initReward(Activity activity) {
        // Held weakly; after collection get() returns null and that null reaches the SDK calls in
        // showReward.
        weakReference = new WeakReference<>(activity);
    }

    private int rewardFailCount = 0;

    @Override
    public void loadReward(boolean isAuto) {

    }

    @Override
    public void showReward(final AdInfo info, final IRewardProxyListener iRewardProxyListener) {
        LogUtil.d("展示xiaomi激励 " + isReady());
        // Out-of-range or null ids return before the listener is stored, with no callback at all.
        if (info.getAdIds() == null
                || info.getAdIds().size() <= info.getAdIndex()) {
            return;
        }
        this.mRewardProxyListener = iRewardProxyListener;
        LogUtil.d("展示激励 index:" + info.getAdIndex() + " id:" + info.getAdIds().get(info.getAdIndex()));
        final String id = info.getAdIds().get(info.getAdIndex());
        // The ad loads only when the shared flag is clear and the id is non-empty. Otherwise the
        // else branch reports failure.
        if (!BusinessAd.isPlayReward && !TextUtils.isEmpty(id)) {
            this.curInfo = info;
            // Raised before load() begins, so a second showReward made while this one loads falls
            // into the else branch. Each terminal callback below clears the flag again.
            BusinessAd.isPlayReward = true;
            mRewarded = false;
            mmConfig = new MMAdConfig();
            mmConfig.supportDeeplink = true; // 是否支持 Deeplink 功能
            mmConfig.imageHeight = 1920;
            mmConfig.imageWidth = 1080;
            mmConfig.viewWidth = 1080;
            mmConfig.viewHeight = 1920;
            mmConfig.setRewardVideoActivity(weakReference.get());

            // Reward count handed to the SDK config along with the sizes and activity.
            mmConfig.rewardCount = 5; // 奖励次数
            mmAdRewardVideo = new MMAdRewardVideo(weakReference.get(), id);
            mmAdRewardVideo.onCreate();
            mmAdRewardVideo.load(mmConfig, new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    if (mmRewardVideoAd != null) {
                        BusinessAd.isPlayReward = true;
                        mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                            @Override
                            public void onAdShown(MMRewardVideoAd ad) {
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdShow();
                                }
                            }

                            @Override
                            public void onAdClicked(MMRewardVideoAd ad) {
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdClick();
                                }
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                                BusinessAd.isPlayReward = false;
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdShowFailed(-200, "激励视频播放失败");
                                }
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd ad) {

                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd ad) {
                                LogUtil.e("广告关闭 是否看完：" + mRewarded);
                                // Example: closed before onAdReward fires, so mRewarded is false
                                // and the listener gets onAdShowFailed(-1) and then onAdClose. If
                                // the reward came first, only onAdClose is sent. The flag is
                                // cleared after both calls.
                                if (!mRewarded) {
                                    if (iRewardProxyListener != null) {
                                        iRewardProxyListener.onAdShowFailed(-1, "激励没有全部看完");
                                    }
                                }
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdClose();
                                }
                                BusinessAd.isPlayReward = false;
                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                                LogUtil.e("广告发送奖励");
                                // Recorded so that the close handler does not also report this
                                // view as incomplete.
                                mRewarded = true;
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdReward();
                                }
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                                LogUtil.e("广告跳过");
                                // A skip reports -1 and clears the flag, but sends no onAdClose
                                // from here.
                                BusinessAd.isPlayReward = false;
                                if (iRewardProxyListener != null) {
                                    iRewardProxyListener.onAdShowFailed(-1, "提前关闭激励");
                                }
                            }
                        });

                        mmRewardVideoAd.showAd(weakReference.get());
                    } else {
                        LogUtil.e("广告加载成功，但是没有数据");
                        BusinessAd.isPlayReward = false;
                        if (iRewardProxyListener != null) {
                            iRewardProxyListener.onAdShowFailed(-200, "激励视频播放失败");
                        }
                    }
                }

                @Override
                public void onRewardVideoAdLoadError(MMAdError errorInfo) {
                    LogUtil.e("广告加载失败:" + errorInfo.toString());
                    // Clears the flag, passes the SDK error text to the listener with code -1,
                    // then shows an insert ad in place of the failed reward.
                    BusinessAd.isPlayReward = false;
                    if (iRewardProxyListener != null) {
                        iRewardProxyListener.onAdShowFailed(-1, errorInfo.toString());
                    }

                    InsertAdBusiness.getInstance().showInsert();
                }
            });
        } else {
            // Example: with the flag held by another ad and a non-empty id, only the -200 failure
            // is reported. With an empty id, the insert fallback also runs. Both cases then call
            // loadReward(true).
            if (TextUtils.isEmpty(id)) {
                InsertAdBusiness.getInstance().showInsert();
            }
            if (iRewardProxyListener != null) {
                iRewardProxyListener.onAdShowFailed(-200, "激励视频播放失败");
            }
            loadReward(true);
        }
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

}
