package raltelio.sdk.m;

import android.app.Activity;
import android.content.Context;

import raltelio.sdk.m.listener.IInitSDKListener;

/**
 * 渠道SDK初始化
 */
public interface IFormProxy {

    /**
     * Initialises the channel's ad SDK.
     */
    void init(Context context, IInitSDKListener listener);

    /**
     * Reports the result of init.
     */
    void checkStatus(Activity activity, IInitSDKListener listener);
}
