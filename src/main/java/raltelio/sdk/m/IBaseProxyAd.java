/*
 * Groups one channel's proxies by kind of ad; BusinessAd asks it for the right one on every call.
 */
package raltelio.sdk.m;

/**
 * 渠道广告代理：one channel's proxies for each kind of ad.
 */
public interface IBaseProxyAd {

    IFormProxy getFormProxy();

    ISplashAd getSplashProxyAd();

    IInsertAd getInsertProxyAd();

    IFullVideoAd getFullVideoProxyAd();

    IRewardAd getRewardProxyAd();
}
