/*
 * Starts the mediation SDK with the app id from meta-data and records the outcome in its fields,
 * so checkStatus can answer later without starting again. init reports only through the SDK's
 * callback, whereas checkStatus reports the last recorded outcome synchronously.
 */
package raltelio.sdk.xiaomi;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import raltelio.sdk.m.IFormProxy;
import raltelio.sdk.m.listener.IInitSDKListener;
import raltelio.sdk.utils.AppUtils;
import raltelio.sdk.utils.LogUtil;

/**
 * xiaomi SDK 初始化：init starts the SDK with the xiaomi_app_id meta-data, and checkStatus reports
 * how that went.
 */
public class ProxyForm implements IFormProxy {

    private boolean mInitSuccess = false;
    private int mErrorCode = -1;
    /**
     * Until a callback arrives, checkStatus reports failure with these defaults: -1 and a
     * not-initialised message.
     */
    private String mErrorMsg = "xiaomi SDK 未初始化";

    @Override
    public void init(Context context, final IInitSDKListener listener) {
        MMAdSdk.init(context, AppUtils.getMetaValue(context, "xiaomi_app_id"), new MMAdSdk.InitListener() {
            @Override
            public void onSuccess() {
                LogUtil.i("xiaomi SDK 初始化成功");
                // A success after a failure sets the flag back to true but leaves the stored code
                // and message as they were.
                mInitSuccess = true;
                listener.onInitSuccess();
            }

            @Override
            public void onFailed(MMAdError error) {
                LogUtil.e("xiaomi SDK 初始化失败 " + error);
                mInitSuccess = false;
                mErrorCode = error.errorCode;
                mErrorMsg = error.errorMessage;
                listener.onInitFailed(mErrorCode, mErrorMsg);
            }
        });
    }

    @Override
    public void checkStatus(Activity activity, IInitSDKListener listener) {
        if (mInitSuccess) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(mErrorCode, mErrorMsg);
        }
    }
}
