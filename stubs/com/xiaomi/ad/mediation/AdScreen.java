package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for how the mediation ad SDK shows an ad: a plain dialog on the activity with the ad's
 * id and the buttons that a person presses.
 */
public class AdScreen {

    private final Dialog dialog;
    private final LinearLayout buttons;

    private AdScreen(Activity activity, String text) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(activity);
        textView.setText(text);
        content.addView(textView);
        buttons = new LinearLayout(activity);
        content.addView(buttons);
        dialog.setContentView(content);
    }

    /**
     * A screen on the activity, or null when the activity is gone or finishing.
     */
    public static AdScreen open(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return new AdScreen(activity, text);
    }

    /**
     * A button that runs action when pressed; one that ends the ad closes the screen first.
     */
    public AdScreen button(String label, final boolean endsAd, final Runnable action) {
        Button button = new Button(dialog.getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            if (endsAd) {
                dialog.dismiss();
            }
            action.run();
        });
        buttons.addView(button);
        return this;
    }

    public void show(final Runnable onShown) {
        dialog.setOnShowListener(d -> onShown.run());
        dialog.show();
    }
}
