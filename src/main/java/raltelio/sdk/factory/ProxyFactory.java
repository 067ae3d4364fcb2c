package raltelio.sdk.factory;

import raltelio.sdk.m.IBaseProxyAd;
import raltelio.sdk.xiaomi.ProxyAd;

/**
 * 代理工厂
 */
public class ProxyFactory {

    private static final String CLASS_SUFFIX = ".ProxyAd";
    private static final String PACKAGE_PREFIX = "raltelio.sdk.";

    /**
     * 获取广告代理，当前固定返回 xiaomi 渠道的代理
     *
     * @param advertiser 广告渠道
     * @return 广告代理
     */
    public static IBaseProxyAd getProxy(String advertiser) {
        // Every call returns a new xiaomi ProxyAd, whatever advertiser is passed.
        return new ProxyAd();
    }

    private static String getClassName(String advertiser) {
        // For "xiaomi" this yields "raltelio.sdk.xiaomi.ProxyAd".
        return PACKAGE_PREFIX + advertiser + CLASS_SUFFIX;
    }

}
