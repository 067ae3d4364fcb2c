/*
 * Robolectric tests of the launcher from a cold start. They check that the agreement dialog is
 * asked once and that the answer is saved in the agreementResult preferences, that the document
 * viewers fill in their placeholders, that the save pack is restored only on first launch, that
 * the notice and age badge appear during the hold, and that the splash ad leads to GameActivity.
 * The restore runs on its own thread, so holdThrough mixes real sleeps with idling the looper
 * until the splash view appears, and only then advances the fake clock through the hold. Views are
 * found by resource name at runtime. agreeAndHold is public so that the game tests can start from
 * a real launch.
 */
package com.lemon.main;

import static com.lemon.TestSupport.latestDialog;
import static com.lemon.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lemon.TestSupport;
import com.lemon.api.LemonApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import raltelio.sdk.utils.IdentifierGetter;

/**
 * The launcher as Android starts it: agreement, restore of the save pack, splash, then the game.
 */
@RunWith(RobolectricTestRunner.class)
public class LemonSplashActivityTest {

    @After
    public void tearDown() throws Exception {
        // Resets SDK state that static fields would otherwise carry from one test to the next; the
        // last test changes meta entries and calls LemonApi.init, so this reset keeps the other
        // tests isolated from that.
        TestSupport.resetSdk();
    }

    private static LemonSplashActivity launch() {
        return Robolectric.buildActivity(LemonSplashActivity.class).setup().get();
    }

    private static <T extends View> T view(LemonSplashActivity activity, String name) {
        // Ids are resolved by name through IdentifierGetter. A name that does not exist gives no
        // matching view, so the caller gets null.
        return activity.findViewById(IdentifierGetter.getIDIndentifier(activity, name));
    }

    private static void waitFor(long millis) {
        // Advances the main looper's fake clock and runs every message that comes due, without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Agrees, lets the restore run on its thread, and waits out the 2.5 s hold. */
    public static void agreeAndHold(LemonSplashActivity activity) throws InterruptedException {
        // After 同意 the restore starts at once, so the caller must not expect the splash view to be
        // visible yet.
        press(latestDialog(), "同意");
        holdThrough(activity);
    }

    private static void holdThrough(LemonSplashActivity activity) throws InterruptedException {
        // The first 500 ms let the messages posted after the agreement run before polling starts.
        waitFor(500);
        // Polls at most 500 times with a 10 ms sleep each, about 5 s of wall time in all. If the
        // restore never finishes, the loop gives up and the assertions that follow fail instead of
        // hanging.
        for (int i = 0; i < 500 && view(activity, "default_splash").getVisibility() != View.VISIBLE; i++) {
            // A real sleep is needed because the restore thread runs on wall-clock time, which the
            // looper's fake clock does not advance.
            Thread.sleep(10);
            TestSupport.idle();
        }
        // 2500 ms is the hold between the splash becoming visible and the splash ad.
        waitFor(2500);
    }

    @Test
    public void agreementIsAskedOnceAndDisagreeEndsTheProcess() {
        LemonSplashActivity first = launch();
        // Refusing ends the process, and the refusal is not saved, as the next launch shows.
        press(latestDialog(), "不同意");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        Dialog refused = latestDialog();
        launch();
        Dialog agreement = latestDialog();
        // A second launch shows a new agreement dialog because only agreement is stored.
        assertNotSame(refused, agreement);
        assertTrue(agreement.isShowing());
        press(agreement, "同意");
        assertFalse(agreement.isShowing());

        launch();
        // After agreement the third launch shows no dialog at all, so the newest dialog is still
        // the one from before.
        assertSame(agreement, latestDialog());
        // The stored flag is read from the same preferences file and key that the launcher writes.
        assertTrue(first.getSharedPreferences("agreementResult", 0).getBoolean("agreementResult", false));
    }

    @Test
    public void documentsOpenWithTheCompanyAndServiceFilledIn() {
        launch();
        Dialog agreement = latestDialog();
        for (String[] doc : new String[][]{{"《用户协议》", "用户协议"}, {"《隐私政策》", "隐私政策"}}) {
            press(agreement, doc[0]);
            Dialog viewer = latestDialog();
            assertNotNull(TestSupport.find(viewer, doc[1]));
            WebView page = viewer.findViewById(IdentifierGetter.getIDIndentifier(viewer.getContext(), "wv_privacy"));
            // The HTML is loaded with loadDataWithBaseURL, so the shadow's record of the last call
            // holds the page text.
            String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains("<h3>" + doc[1] + "</h3>"));
            assertTrue(html.contains("柠檬游戏有限公司") && html.contains("service@lemon.example"));
            // Both placeholders must have been replaced; a template token that is left over means
            // the filling step was skipped.
            assertFalse(html.contains("{company}") || html.contains("{service}"));

            // btn_icon_1 closes the viewer, and the next loop round then presses a link in the
            // agreement dialog that is still open.
            viewer.findViewById(IdentifierGetter.getIDIndentifier(viewer.getContext(), "btn_icon_1")).performClick();
            assertFalse(viewer.isShowing());
        }
    }

    @Test
    public void savePackIsRestoredOnFirstLaunchOnly() throws Exception {
        LemonSplashActivity activity = launch();
        // The save pack is restored into a folder named save next to the app's external files
        // folder, not inside it.
        File save = new File(activity.getExternalFilesDir("").getParent(), "save");
        press(latestDialog(), "同意");
        // The progress view appears as soon as the user agrees, before the restore thread has done
        // any work.
        assertEquals(View.VISIBLE, view(activity, "save_download").getVisibility());
        holdThrough(activity);
        // The ProgressBar is the first child of save_download; a value above zero shows that
        // progress was reported while the files were written.
        assertTrue(((ProgressBar) ((ViewGroup) view(activity, "save_download")).getChildAt(0)).getProgress() > 0);
        assertEquals("music=on\nsound=on\n", new String(Files.readAllBytes(new File(save, "settings.ini").toPath())));
        assertTrue(new File(save, "player.json").isFile());
        assertEquals(View.GONE, view(activity, "save_download").getVisibility());

        // Deleting a restored file before relaunching shows whether the restore checks the files
        // themselves or remembers that it has already run.
        new File(save, "player.json").delete();
        LemonSplashActivity second = launch();
        // No dialog press is needed because the agreement is already stored, so the launcher goes
        // straight to its splash steps.
        waitFor(500);
        assertEquals(View.GONE, view(second, "save_download").getVisibility());
        // The file stays missing, so a second launch never restores again, even when part of the
        // pack has been deleted.
        assertFalse(new File(save, "player.json").exists());
    }

    @Test
    public void splashShowsTheNoticeThenTheAdThenTheGame() throws Exception {
        LemonSplashActivity activity = launch();
        agreeAndHold(activity);
        assertEquals("著作权人：柠檬游戏工作室", ((TextView) view(activity, "tv_author")).getText().toString());
        assertEquals("登记号：2026SR0000001", ((TextView) view(activity, "tv_number")).getText().toString());
        // The badge is compared by the resource id its drawable was created from; with the default
        // age meta it is year_16.
        assertEquals(IdentifierGetter.getDrawableIdentifier(activity, "year_16"),
                shadowOf(view(activity, "id_year_view").getBackground()).getCreatedFromResId());

        Dialog ad = latestDialog();
        assertNotNull(TestSupport.find(ad, "开屏广告 demo_splash_1"));
        // Nothing is started while the splash ad is showing, so the game waits for the ad to end.
        assertNull(shadowOf(activity).getNextStartedActivity());
        press(ad, "跳过");
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lemon.game.GameActivity", game.getComponent().getClassName());
        // The launcher finishes itself so that it does not stay behind the game.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAgesShowTheYear8BadgeAndAFailedInitGoesStraightToTheGame() throws Exception {
        // Meta entries are changed on the application, and LemonApi.init is called again so that
        // it reads them before the launch.
        TestSupport.setMeta(RuntimeEnvironment.getApplication(), "tpAge", "适龄18");
        // An empty app id makes the ad SDK's init fail, so no splash ad is requested.
        TestSupport.setMeta(RuntimeEnvironment.getApplication(), "xiaomi_app_id", "");
        LemonApi.init(RuntimeEnvironment.getApplication());
        LemonSplashActivity activity = launch();
        agreeAndHold(activity);
        assertEquals(IdentifierGetter.getDrawableIdentifier(activity, "year_8"),
                shadowOf(view(activity, "id_year_view").getBackground()).getCreatedFromResId());
        // The game starts without any ad press, because a failed init skips the splash ad
        // entirely.
        assertEquals("com.lemon.game.GameActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
