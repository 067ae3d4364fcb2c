/*
 * Builds each proxy once, together with this object, and returns that same proxy on every call.
 * Any state a proxy keeps, such as the init outcome, the stored activity or the splash's closed
 * flag, therefore lives as long as this object.
 */
package raltelio.sdk.xiaomi;

import raltelio.sdk.m.IBaseProxyAd;
import raltelio.sdk.m.IFormProxy;
import raltelio.sdk.m.IFullVideoAd;
import raltelio.sdk.m.IInsertAd;
import raltelio.sdk.m.IRewardAd;
import raltelio.sdk.m.ISplashAd;

/**
 * xiaomi 渠道代理：one proxy of each kind on the mediation ad SDK.
 */
public class ProxyAd implements IBaseProxyAd {

    /**
     * Holds the init outcome that checkStatus reports, so a new ProxyAd would start over from the
     * not-initialised defaults.
     */
    private final ProxyForm mFormProxy = new ProxyForm();
    private final ProxySplash mSplashProxy = new ProxySplash();
    private final ProxyInter mInsertProxy = new ProxyInter();
    private final ProxyFull mFullVideoProxy = new ProxyFull();
    private final ProxyReward mRewardProxy = new ProxyReward();

    @Override
    public IFormProxy getFormProxy() {
        return mFormProxy;
    }

    @Override
    public ISplashAd getSplashProxyAd() {
        return mSplashProxy;
    }

    @Override
    public IInsertAd getInsertProxyAd() {
        return mInsertProxy;
    }

    @Override
    public IFullVideoAd getFullVideoProxyAd() {
        return mFullVideoProxy;
    }

    @Override
    public IRewardAd getRewardProxyAd() {
        return mRewardProxy;
    }
}
