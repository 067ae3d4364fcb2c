/*
 * Bridges a game host and the BusinessAd ad SDK through static methods: the host forwards
 * lifecycle calls, key events and ad requests here, and they are passed on to BusinessAd. init
 * takes a Context, and onCreate stores a weak reference to the Activity that reward-failure toasts
 * use. Rewarded results return in one of two ways. showRewardedAd invokes OnRewardEnd or
 * OnRewardFail by reflection on the value from CallUtils.call(3). showNativeRewarded sends
 * NativeReward or NativeFailure 500 ms later on the Handler it creates. Many of the lifecycle
 * hooks are empty.
 */
package com.lemon.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.lemon.utils.AppUtils;
import com.lemon.utils.CallUtils;
import com.lemon.utils.Reflection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.m.listener.IExitProxyListener;
import raltelio.sdk.m.listener.IInitSDKListener;
import raltelio.sdk.m.listener.IRewardProxyListener;

public class LemonApi {
    /**
     * Only element 0 is read, as the callback that OnRewardEnd and OnRewardFail pass to
     * doSendNative.
     */
    static List<String> mParams = new ArrayList<>();

    /**
     * showNativeRewarded sets this and a delivered native result clears it; while it is null,
     * doSendNative sends nothing.
     */
    public static Handler mHandler;
    /**
     * Set in onCreate; get() can return null once the Activity has been collected, so readers
     * check it first.
     */
    public static WeakReference<Activity> mContext;

    public static synchronized void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // On Android P and later, two processes of one app cannot share a WebView data
            // directory, so a secondary process gets a suffix named after its process.
            if (!context.getPackageName().equals(processName)) { //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Both callbacks are empty, so neither success nor failure of SDK setup changes anything
        // here.
        BusinessAd.getInstance().applicationInit(context, new IInitSDKListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onInitFailed(int code, String msg) {

            }
        });
    }

    public static void showBanner() {

    }

    public static void showTips(String tips) {

    }

    public static void showInterstitial(){
        BusinessAd.getInstance().showInterNoCD();
    }

    public static void showFullScreen(){
        BusinessAd.getInstance().showFullVideoNoCD();
    }

    public static void loadFullScreen() {

    }

    public static void loadRewardedAd() {

    }

    /**
     * The result of CallUtils.call(3) is dropped and every callback is empty, so this path reports
     * no reward or failure back to the game.
     */
    public static void showRewardedAdCD() {
        CallUtils.call(3);
        BusinessAd.getInstance().showRewardCD(new IRewardProxyListener() {
            @Override
            public void onAdReward() {

            }

            @Override
            public void onAdShowFailed(int code, String msg) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClickSkip() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }
        });
    }

    public static void showRewardedAd() {
        // Captured before the ad is shown because the callbacks run later. A reward reflects
        // OnRewardEnd onto it and a show failure reflects OnRewardFail, both with no arguments.
        final String caller = CallUtils.call(3);
        BusinessAd.getInstance().showReward(new IRewardProxyListener() {
            @Override
            public void onAdReward() {
                Reflection.invokeStaticMethod(caller, "OnRewardEnd", null, null);
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                // The toast, which says no ad is available so no reward can be given, is posted
                // only while the Activity is still reachable. The failure is reported either way.
                if (mContext.get() != null) {
                    mContext.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext.get(), "暂无广告,无法获取激励", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                Reflection.invokeStaticMethod(caller, "OnRewardFail", null, null);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClickSkip() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }
        });
    }

    public static void OnRewardEnd() {
        // Sends nothing unless showNativeRewarded has set mHandler.
        doSendNative(true, mParams.get(0));
    }

    public static void OnRewardFail() {
        doSendNative(false, mParams.get(0));
    }

    public static native void NativeFailure(Object callback);

    public static native void NativeReward(Object callback);

    /**
     * Delays the native call by 500 ms on mHandler's looper. Once the posted result runs, mHandler
     * is cleared, so later calls send nothing until showNativeRewarded creates a new Handler.
     */
    public static void doSendNative(final boolean isReward, final Object callback) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isReward) {
                        NativeReward(callback);
                    } else {
                        NativeFailure(callback);
                    }
                    mHandler = null;
                }
            }, 500);
        }

    }

    public static void showNativeRewarded(final Object callback) {
        // new Handler() binds to the calling thread's Looper, and the native result is later
        // delivered on that thread.
        mHandler = new Handler();
        BusinessAd.getInstance().showReward(new IRewardProxyListener() {
            @Override
            public void onAdReward() {
                doSendNative(true, callback);
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                if (mContext.get() != null) {
                    mContext.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext.get(), "暂无广告,无法获取激励", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                doSendNative(false, callback);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClickSkip() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {

            }
        });
    }

    public static void exitApp(final Context context) {
        // The dialog cannot be cancelled by the back key or by an outside touch. "Exit game"
        // dismisses it and calls AppUtils.exitApp, while "Back to login" only dismisses it.
        AlertDialog exitConfirmDialog = new AlertDialog.Builder(context).setTitle("提示")
                .setCancelable(false)
                .setMessage("取消登录,无法继续为您提供游戏,即将退出游戏.")
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppUtils.exitApp(context);
                    }
                }).setPositiveButton("返回登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.show();
    }

    public static void onStart(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onStop(Context context) {
    }

    public static void onCreate(Context context, Bundle bundle) {
        // The cast assumes the context is an Activity. The no-title request must come before that
        // Activity sets its content view, because window features cannot be requested after
        // content is added.
        mContext = new WeakReference<>((Activity) context);
        mContext.get().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext.get().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BusinessAd.getInstance().init((Activity) context);
    }

    public static void onRestart(Context context) {
    }

    public static void onDestroy(Context context) {
        BusinessAd.getInstance().onDestroy(context);
    }

    public static void onNewIntent(Context context, Intent intent) {
    }

    public static void onLowMemory(Context context) {

    }

    public static void onTrimMemory(Context context, int level) {

    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public static void onWindowFocusChanged(Context context, boolean hasFocus) {
    }

    public static boolean dispatchKeyEvent(final Context context, KeyEvent event) {
        // Every key-down, not only Back, shows an interstitial and opens the SDK exit flow.
        // Confirming kills the process, and cancelling does nothing. Key-downs are consumed, and
        // other actions return false so they pass on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            showInterstitial();
            BusinessAd.getInstance().exit(context, new IExitProxyListener() {
                @Override
                public void onExitSuccess() {
                    Process.killProcess(Process.myPid());
                }

                @Override
                public void onExitCancel() {

                }
            });
            return true;
        }
        return false;
    }

    public static boolean onKeyDown(Context context, KeyEvent event) {
        // Always false, so key downs routed here keep their default handling.
        return false;
    }


}
