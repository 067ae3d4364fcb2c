/*
 * Robolectric tests that drive GameActivity through its buttons and back key, and check which
 * dialog each one opens and what the status line then says. Each test builds the activity, clicks
 * a button found by its text in the window, and presses buttons in the newest dialog by their
 * labels. Ad load results are posted to the main looper, so every tap idles the looper before the
 * test looks for a dialog. The first test starts from a real launcher run, and it reuses
 * LemonSplashActivityTest.agreeAndHold so that the game gets the Intent the launcher actually
 * sends.
 */
package com.lemon.game;

import static com.lemon.TestSupport.latestDialog;
import static com.lemon.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.TestSupport;
import com.lemon.main.LemonSplashActivity;
import com.lemon.main.LemonSplashActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The example game as the launcher hands over to it, and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Runs after every test so that SDK state one test leaves behind does not leak into the next;
     * the SDK keeps some of that state in static fields, which outlive a single activity.
     */
    @After
    public void tearDown() throws Exception {
        TestSupport.resetSdk();
    }

    private static GameActivity game() {
        // setup() drives create, start and resume, so the window and its buttons exist before any
        // tap.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static void tap(GameActivity game, String label) {
        // The view is matched by its visible label, so renaming a button's text breaks every test
        // that taps it.
        TestSupport.find(game.getWindow(), label).performClick();
        // Without idling, the ad dialog that a load posts back to the main looper would not exist
        // yet, and latestDialog would return an older dialog.
        TestSupport.idle();
    }

    private static String status(GameActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Depends on the layout shape: the first child of the content view is a ViewGroup whose
        // first child is the status TextView. Reordering those views makes this read the wrong
        // text or throw a ClassCastException.
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void launcherOpensTheGameWhoseKeysShowAnAdAndTheExitDialog() throws Exception {
        LemonSplashActivity splash = Robolectric.buildActivity(LemonSplashActivity.class).setup().get();
        LemonSplashActivityTest.agreeAndHold(splash);
        press(latestDialog(), "关闭");
        // The Intent the launcher starts after its splash ad is closed; building GameActivity with
        // it reproduces the real hand-over.
        Intent intent = shadowOf(splash).getNextStartedActivity();

        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key first shows an interstitial ad; the check finds its text inside the newest
        // dialog.
        assertNotNull(TestSupport.find(latestDialog(), "插屏广告 demo_insert_1"));
        // The exit prompt is an AlertDialog, so it is taken from ShadowAlertDialog rather than
        // from latestDialog, which at this point holds the ad.
        press(ShadowAlertDialog.getLatestAlertDialog(), "退出");
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void rewardButtonShowsTheResultInTheStatus() {
        GameActivity game = game();
        tap(game, "激励视频");
        Dialog ad = latestDialog();
        // 看完 leaves the ad open, so 关闭 is pressed on the same dialog afterwards to end it.
        press(ad, "看完");
        press(ad, "关闭");
        assertEquals("获得奖励", status(game));

        tap(game, "激励视频");
        // 跳过 ends the ad without the video having played to its end, so the status reports that no
        // reward was given.
        press(latestDialog(), "跳过");
        assertEquals("未获得奖励", status(game));
    }

    @Test
    public void nativeRewardCallsBackHalfASecondLater() {
        GameActivity game = game();
        tap(game, "原生激励");
        press(latestDialog(), "看完");
        // idleFor moves the paused main-looper clock forward and runs only what is due. At 499 ms
        // the status still says 游戏中, which shows that the callback is not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals("游戏中", status(game));
        // One more millisecond reaches 500 ms, so the delay is exactly half a second after 看完.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("原生激励: true", status(game));
        press(latestDialog(), "关闭");

        tap(game, "原生激励");
        press(latestDialog(), "跳过");
        // A skip takes the same 500 ms path and reports false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("原生激励: false", status(game));
    }

    @Test
    public void otherButtonsOpenTheirAdOrDialog() {
        GameActivity game = game();
        // Each row holds the button label, a text that must appear in the dialog it opens, and the
        // button that closes that dialog. The last row opens a plain dialog, not an ad, and that
        // dialog is closed with 返回登录.
        String[][] shown = {{"插屏", "插屏广告 demo_insert_1", "关闭"}, {"全屏视频", "插屏广告 demo_full_1", "关闭"},
                {"冷却激励", "激励视频广告 demo_reward_1", "关闭"}, {"退出", "取消登录,无法继续为您提供游戏,即将退出游戏.", "返回登录"}};
        for (String[] button : shown) {
            tap(game, button[0]);
            Dialog dialog = latestDialog();
            // The button label is the assertion message, so a failure names the row that broke.
            assertNotNull(button[0], TestSupport.find(dialog, button[1]));
            press(dialog, button[2]);
        }
    }
}
