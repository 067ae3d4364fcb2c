package raltelio.sdk.m;

/**
 * Banner 回调；this channel has no banner, so nothing is forwarded yet.
 */
public interface IBannerProxyListener {
}
