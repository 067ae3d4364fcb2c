/*
 * Builds a vertical layout in code with a status text and one button for each entry of BUTTONS.
 * Each click is routed to the LemonApi call that matches the button's label. Lifecycle and key
 * events are forwarded to LemonApi. Reward results arrive through the static OnRewardEnd and
 * OnRewardFail, which need no instance because they write to the status text through a weak static
 * reference.
 */
package com.lemon.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.api.LemonApi;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Example game, the activity named by main_activity: one button per LemonApi call and a status
 * text. LemonApi reaches OnRewardEnd / OnRewardFail by reflection on the class that called
 * showRewardedAd, so those calls are made from this class itself.
 */
public class GameActivity extends Activity implements View.OnClickListener {

    /**
     * The labels double as the case keys in onClick, so renaming one here without its case sends
     * that button to the default branch, which exits the app.
     */
    private static final String[] BUTTONS = {"插屏", "全屏视频", "激励视频", "冷却激励", "原生激励", "退出"};

    /**
     * Weak, so the static reward callbacks can reach the current status view without keeping a
     * destroyed activity alive; each onCreate replaces it.
     */
    private static WeakReference<TextView> sStatus = new WeakReference<>(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LemonApi.onCreate(this, savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView status = new TextView(this);
        status.setText("游戏中");
        content.addView(status);
        sStatus = new WeakReference<>(status);
        for (String label : BUTTONS) {
            Button button = new Button(this);
            button.setText(label);
            button.setOnClickListener(this);
            content.addView(button);
        }
        setContentView(content);
    }

    @Override
    public void onClick(View view) {
        switch (((Button) view).getText().toString()) {
            case "插屏":
                LemonApi.showInterstitial();
                break;
            case "全屏视频":
                LemonApi.showFullScreen();
                break;
            case "激励视频":
                LemonApi.showRewardedAd();
                break;
            case "冷却激励":
                LemonApi.showRewardedAdCD();
                break;
            case "原生激励":
                // The cast fixes the lambda's target type as Consumer<Boolean>; the status then
                // reads 原生激励: true or 原生激励: false.
                LemonApi.showNativeRewarded((Consumer<Boolean>) rewarded -> setStatus("原生激励: " + rewarded));
                break;
            default:
                LemonApi.exitApp(this);
                break;
        }
    }

    public static void OnRewardEnd() {
        setStatus("获得奖励");
    }

    public static void OnRewardFail() {
        setStatus("未获得奖励");
    }

    private static void setStatus(String text) {
        TextView status = sStatus.get();
        // Does nothing when the view has been collected or no activity has been created yet,
        // because sStatus starts out holding null.
        if (status != null) {
            status.setText(text);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // LemonApi sees each key first; the activity handles the key normally only when LemonApi
        // returns false.
        return LemonApi.dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LemonApi.onDestroy(this);
    }
}
