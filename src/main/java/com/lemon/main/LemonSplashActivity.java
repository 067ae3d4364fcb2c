/*
 * Runs the launch screen before the game. After the user agrees in the agreement dialog, it may
 * first restore a bundled save file with a progress view. It then shows the credits and age-rating
 * screen for 2.5 seconds and asks the ad SDK for a splash ad. Finally it starts the Activity named
 * by the main_activity meta-data and finishes. runGame is reached when the ad closes, when there
 * is no splash ad, when the SDK status check fails, when there is no proxy, or when onResume
 * repeats without a pause. Disagreeing leaves the screen unchanged.
 */
package com.lemon.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.m.IBaseProxyAd;
import raltelio.sdk.m.ISplashAd;
import raltelio.sdk.m.listener.IInitSDKListener;
import raltelio.sdk.m.listener.ISplashProxyListener;
import raltelio.sdk.save.RestoreManager;
import raltelio.sdk.ui.DialogAgreement;
import raltelio.sdk.ui.DownloadView;
import raltelio.sdk.utils.AppUtils;
import raltelio.sdk.utils.IdentifierGetter;

public class LemonSplashActivity extends Activity {

    /**
     * Static and replaced on every onCreate.
     */
    public static Handler mSplashHandler;
    /**
     * Set only when the SDK status check succeeds. Lifecycle and permission callbacks reach it
     * only while it is non-null.
     */
    private ISplashAd mSplashAd = null;
    /**
     * Stays false until the first onResume. onPause clears it again, so a resume that follows a
     * pause does not jump to the game.
     */
    private boolean mCanJump = false;

    FrameLayout mRootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSplashHandler = new Handler();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by name at runtime. Nothing else starts until the user agrees,
        // because initSDK runs only from agree().
        setContentView(IdentifierGetter.getLayoutIndentifier(this, "activity_notice"));
        DialogAgreement.show(this, new DialogAgreement.AgreementListener() {
            @Override
            public void agree() {
                initSDK();
            }

            @Override
            public void disagree() {

            }
        });
    }


    //查找数组中是否存在这个文件名
    public boolean ExistsInArray(Context context,String saveName){
        boolean result = false;
        try{
            AssetManager am = context.getAssets();
            if(am==null){
                return result;
            }
            // Only the root of the assets folder is listed, and names match by substring, so
            // "extdata.save" also matches a file named "extdata.save.bak". An IOException counts
            // as not found.
            String[] list = am.list("");
            for(String saveFile : list){
                if(saveFile.contains(saveName)){
                    result = true;
                    break;
                }
            }
        }catch (IOException ignored){}
        return result;
    }

    private void initSDK() {
        // Either view may be absent from the layout, so every visibility change is guarded by a
        // null check.
        LinearLayout defaultLayout = findViewById(IdentifierGetter.getIDIndentifier(this,"default_splash"));
        DownloadView loadLayout = findViewById(IdentifierGetter.getIDIndentifier(this,"save_download"));

       if(loadLayout!=null){
           loadLayout.setVisibility(View.GONE);
       }
       if(defaultLayout!=null){
           defaultLayout.setVisibility(View.VISIBLE);
       }

        // Restoring happens only while RestoreManager reports no load and a matching asset exists.
        // For example, on a first launch with the asset present it restores, and on a later launch
        // where isLoad is true it goes straight to initSplash.
        if (!RestoreManager.isLoad(this) && ExistsInArray(this,"extdata.save")) {
            if(loadLayout!=null){
                loadLayout.setVisibility(View.VISIBLE);
            }
            if(defaultLayout!=null){
                defaultLayout.setVisibility(View.GONE);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Whatever looper the Handler posts to, this hop keeps the view work on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the progress view is missing, or is already downloading, no
                            // second restore starts and the splash continues.
                            if (loadLayout == null || loadLayout.isDownloading()) {
                                initSplash();
                            } else {

                                loadLayout.startDownload();

                                // On completion the default layout is shown again before
                                // initSplash. On failure initSplash runs at once, leaving the
                                // download view visible.
                                RestoreManager.init(LemonSplashActivity.this, "extdata.save", 3, new RestoreManager.OnSaveCallback() {
                                    @Override
                                    public void onSaveComplete() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (loadLayout != null) {
                                                    loadLayout.setVisibility(View.GONE);
                                                }

                                                if (defaultLayout != null) {
                                                    defaultLayout.setVisibility(View.VISIBLE);
                                                }

                                                initSplash();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSaveProgress(final float progress) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The cast truncates, so 42.9 shows as 42.
                                                loadLayout.setProgress((int) progress);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSaveFail(int reason) {
                                        initSplash();
                                    }
                                });
                            }
                        }
                    });
                }
            }, 500);

        } else {
            if(loadLayout!=null){
                loadLayout.setVisibility(View.GONE);
            }
            if(defaultLayout!=null){
                defaultLayout.setVisibility(View.VISIBLE);
            }
            initSplash();
        }
    }

    public void initSplash() {
        LinearLayout container = findViewById(IdentifierGetter.getIDIndentifier(this,"activity_splash"));

        TextView tvAuthor = findViewById(IdentifierGetter.getIDIndentifier(this, "tv_author"));
        // The author and software number come from manifest meta-data read by
        // AppUtils.getMetaValue.
        tvAuthor.setText(AppUtils.getMetaValue(this, "tpAuthor"));
        TextView tvNumber = findViewById(IdentifierGetter.getIDIndentifier(this, "tv_number"));
        tvNumber.setText(AppUtils.getMetaValue(this, "tpSoftNumber"));

        View yearView = findViewById(IdentifierGetter.getIDIndentifier(this,"id_year_view"));

        // Drops the first two characters and parses the rest. "xx16" gives 16 and year_16, while
        // 18 falls to the default year_8. A non-numeric remainder throws NumberFormatException,
        // and a value shorter than two characters throws from substring.
        int age = Integer.parseInt(AppUtils.getMetaValue(this, "tpAge").substring(2));
        switch (age) {
            case 8:
                yearView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(this, "year_8"));
                break;
            case 12:
                yearView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(this, "year_12"));
                break;
            case 16:
                yearView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(this, "year_16"));
                break;
            default:
                yearView.setBackgroundResource(IdentifierGetter.getDrawableIdentifier(this, "year_8"));
                break;
        }

        // An alpha of 1 to 1 changes nothing on screen. The animation acts only as a 2.5 s timer
        // whose end starts the ad step. The listener is attached on the same thread before the
        // next frame runs the animation.
        AlphaAnimation holdAnimation = new AlphaAnimation(1, 1);
        holdAnimation.setDuration(2500);
        container.startAnimation(holdAnimation);
        holdAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without a proxy there is no ad step, so the game starts directly.
                final IBaseProxyAd proxy = BusinessAd.getInstance().getProxy();
                if (proxy != null) {
                    proxy.getFormProxy().checkStatus(LemonSplashActivity.this, new IInitSDKListener() {
                        @Override
                        public void onInitSuccess() {
                            mSplashAd = proxy.getSplashProxyAd();
                            //请求启动页广告
                            if (mSplashAd != null) {
                                // initSplash must come before showSplash. Only onAdClose leads on
                                // to the game.
                                mSplashAd.initSplash(LemonSplashActivity.this);
                                mSplashAd.showSplash(new ISplashProxyListener() {
                                    @Override
                                    public void onAdClose() {
                                        runGame();
                                    }
                                });
                            } else {
                                runGame();
                            }
                        }

                        @Override
                        public void onInitFailed(int code, String msg) {
                            runGame();
                        }
                    });
                } else {
                    runGame();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Besides clearing the jump flag, the pause is forwarded to the splash ad when one exists.
        mCanJump = false;
        if (mSplashAd != null) {
            mSplashAd.onPause();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is true only when onResume runs again with no onPause since the previous onResume.
        if (mCanJump) {
            runGame();
        }
        mCanJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Consuming Back and Home key-downs stops the default Back handling from finishing the
        // splash early.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, e);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mSplashAd != null) {
            // Lets the splash ad receive the results of permission requests made on this Activity.
            mSplashAd.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashAd != null) {
            mSplashAd.onDestroy();
        }
    }

    private void runGame() {
        // The target class is read from the main_activity meta-data and started explicitly inside
        // this package. finish() removes the splash, so Back from the game does not return here.
        String className = AppUtils.getMetaValue(this, "main_activity");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), className));
        startActivity(intent);
        finish();
    }
}
