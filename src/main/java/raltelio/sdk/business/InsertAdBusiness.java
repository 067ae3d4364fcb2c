/*
 * A singleton that shows the interstitial through BusinessAd's proxy. It reads insert_ids afresh
 * on each show, so a changed meta-data value applies to the next show.
 */
package raltelio.sdk.business;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.m.listener.IInsertProxyListener;
import raltelio.sdk.utils.LogUtil;

/**
 * 插屏业务：shows the channel's interstitial with the insert_ids ids.
 */
public class InsertAdBusiness {

    private static InsertAdBusiness instance;

    public static synchronized InsertAdBusiness getInstance() {
        if (instance == null) {
            instance = new InsertAdBusiness();
        }
        return instance;
    }

    public void showInsert() {
        BusinessAd businessAd = BusinessAd.getInstance();
        // Needs BusinessAd.applicationInit to have run, since getProxy returns null until then;
        // the listener only logs, and the tests check these log lines.
        businessAd.getProxy().getInsertProxyAd().showInsert(businessAd.getAdInfo("insert_ids"), new IInsertProxyListener() {
            @Override
            public void onInsertShow() {
                LogUtil.d("插屏展示");
            }

            @Override
            public void onInsertShowFailed(int code, String msg) {
                LogUtil.d("插屏失败 " + code + " " + msg);
            }

            @Override
            public void onInsertClick() {
                LogUtil.d("插屏点击");
            }

            @Override
            public void onInsertClose() {
                LogUtil.d("插屏关闭");
            }
        });
    }
}
