/*
 * Keeps one process-wide instance that owns the channel proxy and the application context. It
 * turns each game request into a proxy call, with ids read from manifest meta-data.
 * applicationInit must run first, because it stores the context that getAdInfo reads and creates
 * the proxy that init and every show use; a show before it dereferences a null mProxy. The
 * rewarded path records when it started, so showRewardCD can refuse a repeat within the configured
 * cool-down.
 */
package raltelio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import raltelio.sdk.business.InsertAdBusiness;
import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.factory.ProxyFactory;
import raltelio.sdk.m.IBaseProxyAd;
import raltelio.sdk.m.listener.IExitProxyListener;
import raltelio.sdk.m.listener.IFullVideoProxyListener;
import raltelio.sdk.m.listener.IInitSDKListener;
import raltelio.sdk.m.listener.IRewardProxyListener;
import raltelio.sdk.utils.AppUtils;
import raltelio.sdk.utils.LogUtil;

/**
 * 广告业务入口：the channel proxy made from the advertiser meta-data, and every show a game asks
 * for. Each show passes the proxy the AdInfo of that kind's meta-data ids.
 */
public class BusinessAd {

    /**
     * True while a full video or a rewarded ad plays; both proxies refuse a new show meanwhile.
     */
    public static boolean isPlayReward = false;

    private static BusinessAd instance;

    /**
     * Created once by the first applicationInit; later calls keep it and only rerun the SDK init.
     */
    private IBaseProxyAd mProxy;
    /**
     * The application context, so this singleton keeps no activity alive.
     */
    private Context mContext;
    /**
     * SystemClock.elapsedRealtime() of the last rewarded ad; 0 before the first.
     */
    private long mLastRewardTime = 0;

    /**
     * Synchronized, so two threads asking at the same time cannot create two instances.
     */
    public static synchronized BusinessAd getInstance() {
        if (instance == null) {
            instance = new BusinessAd();
        }
        return instance;
    }

    /**
     * Makes the channel proxy once, then initialises its SDK.
     */
    public void applicationInit(Context context, IInitSDKListener listener) {
        mContext = context.getApplicationContext();
        if (mProxy == null) {
            mProxy = ProxyFactory.getProxy(AppUtils.getMetaValue(context, "advertiser"));
        }
        // Runs on every call, so calling applicationInit again restarts the SDK init on the same
        // proxy.
        mProxy.getFormProxy().init(context, listener);
    }

    public IBaseProxyAd getProxy() {
        return mProxy;
    }

    /**
     * Hands the game's activity to the insert, full video and reward proxies.
     */
    public void init(Activity activity) {
        mProxy.getInsertProxyAd().initInsert(activity);
        mProxy.getFullVideoProxyAd().initFullVideo(activity);
        mProxy.getRewardProxyAd().initReward(activity);
    }

    /**
     * The ids of one kind, from the comma-separated meta-data value under key.
     */
    public AdInfo getAdInfo(String key) {
        // A missing key gives an AdInfo with no ids, because getMetaValue returns null and AdInfo
        // treats null as empty.
        return new AdInfo(AppUtils.getMetaValue(mContext, key));
    }

    public void showInterNoCD() {
        InsertAdBusiness.getInstance().showInsert();
    }

    public void showFullVideoNoCD() {
        // The callbacks are only logged; the game hears nothing about how the full video went.
        mProxy.getFullVideoProxyAd().showFullVideo(getAdInfo("full_ids"), new IFullVideoProxyListener() {
            @Override
            public void onAdShow() {
                LogUtil.d("全屏视频展示");
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.d("全屏视频失败 " + code + " " + msg);
            }

            @Override
            public void onAdClick() {
                LogUtil.d("全屏视频点击");
            }

            @Override
            public void onAdClickSkip() {
                LogUtil.d("全屏视频跳过");
            }

            @Override
            public void onAdClose() {
                LogUtil.d("全屏视频关闭");
            }
        });
    }

    public void showReward(IRewardProxyListener listener) {
        // Stamped before the show, so a show that fails still starts the cool-down.
        mLastRewardTime = SystemClock.elapsedRealtime();
        mProxy.getRewardProxyAd().showReward(getAdInfo("reward_ids"), listener);
    }

    /**
     * As showReward, but within reward_cd seconds of the last rewarded ad it only reports
     * onAdShowFailed.
     */
    public void showRewardCD(IRewardProxyListener listener) {
        String cd = AppUtils.getMetaValue(mContext, "reward_cd");
        // reward_cd is in seconds: 30 gives 30000 ms. An absent key gives 0, which turns the check
        // off, and a non-numeric value throws NumberFormatException.
        long cdMillis = cd == null ? 0 : Long.parseLong(cd.trim()) * 1000;
        // A zero stamp means no reward yet, so the first call always goes ahead. With a 30 s
        // cool-down, a call 12000 ms after the last gives 12000 < 30000 and is refused.
        if (mLastRewardTime > 0 && SystemClock.elapsedRealtime() - mLastRewardTime < cdMillis) {
            LogUtil.d("激励视频冷却中");
            // Reported synchronously on the caller's listener before any ad is requested; the
            // stamp is left unchanged.
            listener.onAdShowFailed(-300, "激励视频冷却中");
            return;
        }
        showReward(listener);
    }

    /**
     * Asks whether to leave the game: 退出 gives onExitSuccess, 取消 onExitCancel.
     */
    public void exit(Context context, final IExitProxyListener listener) {
        // Not cancelable, so the back key or a tap outside cannot dismiss it; the listener always
        // hears one of the two buttons.
        new AlertDialog.Builder(context).setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onExitSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onExitCancel();
                    }
                }).show();
    }

    public void onDestroy(Context context) {
        // Clears only the playing flag, so a show cut off by the activity's destruction does not
        // block the next one.
        isPlayReward = false;
    }
}
