/*
 * Helpers for Robolectric tests; every dialog lookup first drains the main looper, so posted UI
 * work has run. find walks the view tree depth-first and returns the first TextView whose text
 * matches exactly, which press then clicks. setMeta edits the sandbox's package info directly, so
 * getMetaValue sees the new value on its next read. resetSdk clears the BusinessAd singleton and
 * the playing flag, which would otherwise carry into the next test.
 */
package com.lemon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import raltelio.sdk.BusinessAd;

/**
 * Shared by the tests: pressing a dialog's button by its word, reading the latest dialog, changing
 * a meta-data value, and clearing the SDK's static state, which outlives one test in the sandbox.
 */
public class TestSupport {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The view in the dialog showing exactly this text, or null.
     */
    public static TextView find(Dialog dialog, String text) {
        return find(dialog.getWindow(), text);
    }

    public static TextView find(Window window, String text) {
        return find(window.getDecorView(), text);
    }

    /**
     * Depth-first, children in index order, so when two views show the same text the first one in
     * that order wins.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void press(Dialog dialog, String label) {
        // Throws NullPointerException when no view shows the label, which fails the test at this
        // point.
        find(dialog, label).performClick();
        // Idling after the click lets dialog dismissal and any posted callbacks run before the
        // test asserts.
        idle();
    }

    public static void setMeta(Context context, String key, String value) {
        // Needs the manifest to already have a meta-data bundle, because putString runs on the
        // existing one.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    public static void resetSdk() throws Exception {
        Field instance = BusinessAd.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target sets the static field; the next getInstance then builds a fresh BusinessAd
        // with no proxy.
        instance.set(null, null);
        BusinessAd.isPlayReward = false;
    }
}
