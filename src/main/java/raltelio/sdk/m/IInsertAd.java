/*
 * Declares an interstitial ad contract: initialize with an Activity, then show an AdInfo with a
 * listener.
 */
package raltelio.sdk.m;

import android.app.Activity;

import raltelio.sdk.business.ads.AdInfo;
import raltelio.sdk.m.listener.IInsertProxyListener;

/**
 * 插屏广告
 */
public interface IInsertAd {

    void initInsert(Activity activity);

    void showInsert(AdInfo adInfo,IInsertProxyListener listener);

}
