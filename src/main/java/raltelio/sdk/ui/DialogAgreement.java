/*
 * Shows a consent dialog that links to a user agreement and a privacy policy, and stores
 * acceptance so later calls go straight to agree. Each link opens a second dialog that loads an
 * HTML asset and replaces {company} and {service} with values from AppUtils.getMetaValue. That
 * page is shown in a WebView. Declining calls disagree and then kills the app process. Both
 * dialogs are non-cancelable, have transparent backgrounds, and are sized by screen orientation.
 */
package raltelio.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import raltelio.sdk.utils.AppUtils;
import raltelio.sdk.utils.AssetsUtils;
import raltelio.sdk.utils.DisplayUtil;
import raltelio.sdk.utils.IdentifierGetter;

public class DialogAgreement {

    /**
     * These are the asset file names used when no override name is found. They are public and
     * non-final, so callers can replace them before showing.
     */
    public static String DEFAULT_USER_AGREEMENT = "user.html";
    public static String DEFAULT_PRIVACY = "privacy.html";

    /**
     * agree also fires immediately, with no dialog, when acceptance was stored earlier.
     */
    public interface AgreementListener {
        void agree();

        void disagree();
    }

    /**
     * agreementListener must be non-null, since it is called on every path.
     */
    public static void show(final Activity activity, final AgreementListener agreementListener) {
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("agreementResult", Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean("agreementResult", false);
        if (result) {
            agreementListener.agree();
            return;
        }

        // Layout, ids and style are looked up by name at runtime through IdentifierGetter, so
        // these resource names must exist in the host app.
        View view = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity, "dialog_agreement_privacy_show"), null);
        TextView tvAgreement1 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy"));
        TextView tvAgreement2 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy2"));
        TextView tvAgreement3 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy3"));
        TextView tvAgreement4 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy4"));
        TextView tvAgreement6 = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_agreement_privacy6"));

        final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));

        dialog.setContentView(view);
        // The dialog is not cancelable, so back and outside touches don't close it; only the two
        // buttons do.
        dialog.setCancelable(false);

        tvAgreement1.setText("阅读完整的");
        // The empty anchor only styles the text as a link. Clicks are handled by the listeners
        // below, not by the href.
        tvAgreement2.setText(Html.fromHtml("<a href=''>《用户协议》</a>"));
        tvAgreement3.setText("和");
        tvAgreement4.setText(Html.fromHtml("<a href=''>《隐私政策》</a>"));
        tvAgreement6.setText("了解详细内容");

        tvAgreement2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAgreement(activity);
            }
        });

        tvAgreement4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacy(activity);
            }
        });

        Button btnAgree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_agree"));
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes to disk asynchronously, but the in-memory value updates at once, so
                // a later show in the same process skips the dialog.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("agreementResult", true);
                editor.apply();
                dialog.dismiss();
                agreementListener.agree();
            }
        });

        Button btnDisAgree = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_disagree"));
        btnDisAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // disagree runs before the process is killed, so any work it does must finish
                // synchronously.
                agreementListener.disagree();
                dialog.dismiss();
                Process.killProcess(Process.myPid());
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        final int orientation = activity.getResources().getConfiguration().orientation;
        // Landscape keeps the default window size. Portrait uses 5/6 of the width and half of the
        // height, so a 1080x2340 screen gives a 900x1170 dialog.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏保持默认尺寸
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int) (dm.widthPixels * 5.0 / 6);
            params.height = (int) (dm.heightPixels * 2.0 / 4);
        }
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    public static void showPrivacy(Activity activity) {
        // The text read from the asset "privacy_url" names the HTML asset to show, and an empty
        // result falls back to DEFAULT_PRIVACY.
        String url = AssetsUtils.getFromAssets(activity, "privacy_url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_PRIVACY;
        }
        show(activity, url, "隐私政策");
    }

    public static void showAgreement(Activity activity) {
        String url = AssetsUtils.getFromAssets(activity, "user_agreement_url");
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_USER_AGREEMENT;
        }
        show(activity, url, "用户协议");
    }

    /**
     * protocolUrl is an asset path, not a web address, and its contents are loaded as an HTML
     * string.
     */
    public static void show(Activity activity, String protocolUrl, String title) {
        String tpCompany = AppUtils.getMetaValue(activity, "tpCompany");
        String tpService = AppUtils.getMetaValue(activity, "tpService");


        String result = AssetsUtils.getFromAssets(activity, protocolUrl);
        String result1;
        // Each placeholder is replaced by its value, or removed when the value is empty or
        // missing. String.replace changes every occurrence.
        if (TextUtils.isEmpty(tpCompany)) {
            result1 = result.replace("{company}", "");
        } else {
            result1 = result.replace("{company}", tpCompany);
        }

        String result2;
        if (TextUtils.isEmpty(tpService)) {
            result2 = result1.replace("{service}", "");
        } else {
            result2 = result1.replace("{service}", tpService);
        }

        View view = LayoutInflater.from(activity).inflate(IdentifierGetter.getLayoutIndentifier(activity, "dialog_privacy_show"), null);

        TextView tvTitle = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "tv_title"));
        tvTitle.setText(title);

        WebView wvPrivacy = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "wv_privacy"));
        // The HTML is loaded with a null base URL, so relative links inside it have no asset base.
        wvPrivacy.loadDataWithBaseURL(null, result2, "text/html", "utf-8", null);

        final Dialog dialog = new Dialog(activity, IdentifierGetter.getStyleIdentifier(activity, "dialog"));
        dialog.setContentView(view);
        dialog.setCancelable(false);

        // This close button is the only way to dismiss this non-cancelable dialog.
        ImageButton ibClose = view.findViewById(IdentifierGetter.getIDIndentifier(activity, "btn_icon_1"));
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        final int orientation = activity.getResources().getConfiguration().orientation;
        // In landscape the width is fixed at 650dp converted to pixels. In portrait the default
        // width is kept and the height wraps the content.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = DisplayUtil.dip2px(activity, 650.0F);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // This dialog opens on top of the consent dialog, which stays open underneath.
        dialog.show();

    }
}
