/*
 * Drives LemonApi end to end under Robolectric and checks the results through dialogs, toasts, SDK
 * logs, process state and the recorded reward callbacks. Each test gets a fresh activity that
 * passed through LemonApi.onCreate before start. tearDown resets the SDK singleton, so proxy state
 * and the playing flag cannot leak between tests.
 */
package com.lemon.api;

import static com.lemon.TestSupport.latestDialog;
import static com.lemon.TestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.lemon.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import raltelio.sdk.BusinessAd;
import raltelio.sdk.m.listener.IInitSDKListener;
import raltelio.sdk.utils.LogUtil;

/**
 * The ad jobs as a game calls them: the application has run LemonApi.init, and an activity has
 * passed through LemonApi.onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class LemonApiTest {

    /**
     * Static because the callbacks are static; setUp clears it, so each test sees only its own
     * results.
     */
    static final List<String> rewards = new ArrayList<>();
    private Activity activity;

    /** Reached by LemonApi through reflection on the caller's class: this test. */
    public static void OnRewardEnd() {
        rewards.add("end");
    }

    public static void OnRewardFail() {
        rewards.add("fail");
    }

    @Before
    public void setUp() {
        rewards.clear();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // Called between create and start, where an activity's own onCreate would call it; the
        // controller then makes the activity visible, so dialogs can attach.
        LemonApi.onCreate(controller.get(), null);
        activity = controller.start().resume().visible().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSdk();
    }

    private String checkStatus() {
        // A one-element array lets the anonymous listener store a result; checkStatus answers
        // synchronously, so it is set before the return.
        final String[] result = new String[1];
        BusinessAd.getInstance().getProxy().getFormProxy().checkStatus(activity, new IInitSDKListener() {
            @Override
            public void onInitSuccess() {
                result[0] = "success";
            }

            @Override
            public void onInitFailed(int code, String msg) {
                result[0] = "failed " + code;
            }
        });
        return result[0];
    }

    private List<String> sdkLogs() {
        List<String> logs = new ArrayList<>();
        // Only messages under LogUtil.TAG, so logs from other components cannot affect the checks.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil.TAG)) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void initStartsTheAdSdkAndAnEmptyAppIdFails() {
        // Success here comes from the init the application ran at start-up.
        assertEquals("success", checkStatus());

        Application app = RuntimeEnvironment.getApplication();
        TestSupport.setMeta(app, "xiaomi_app_id", "");
        // Rerunning init with an empty app id must turn the stored status into a failure with code
        // -1.
        LemonApi.init(app);
        assertEquals("failed -1", checkStatus());
    }

    @Test
    public void interstitialButtonsReachTheInsertListener() {
        LemonApi.showInterstitial();
        Dialog ad = latestDialog();
        assertNotNull(TestSupport.find(ad, "插屏广告 demo_insert_1"));
        press(ad, "点击");
        press(ad, "关闭");
        assertFalse(ad.isShowing());
        // containsAll ignores order and extra messages, so the check is only that all three lines
        // were logged.
        assertTrue(sdkLogs().containsAll(List.of("插屏展示", "插屏点击", "插屏关闭")));
    }

    @Test
    public void fullScreenRefusesASecondShowUntilClosed() {
        LemonApi.showFullScreen();
        Dialog ad = latestDialog();
        // The full video sets the shared playing flag while its dialog is open.
        assertTrue(BusinessAd.isPlayReward);

        LemonApi.showFullScreen();
        // The second show is refused: the latest dialog is still the first one.
        assertSame(ad, latestDialog());

        // Closing clears the flag, so the third call opens a different dialog.
        press(ad, "关闭");
        assertFalse(BusinessAd.isPlayReward);
        LemonApi.showFullScreen();
        assertNotSame(ad, latestDialog());
    }

    @Test
    public void rewardedAdReachesTheCallersCallbacks() {
        LemonApi.showRewardedAd();
        Dialog ad = latestDialog();
        // Watching to the end and then closing gives exactly one end callback.
        press(ad, "看完");
        press(ad, "关闭");
        assertEquals(List.of("end"), rewards);

        LemonApi.showRewardedAd();
        // Skipping gives fail plus a toast telling the player that no ad, and so no reward, is
        // available.
        press(latestDialog(), "跳过");
        assertEquals(List.of("end", "fail"), rewards);
        assertEquals("暂无广告,无法获取激励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardLoadErrorFallsBackToAnInterstitialAndFreesTheNextReward() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.setMeta(app, "xiaomi_app_id", "");
        LemonApi.init(app);
        // With the SDK start-up failed, the rewarded ad reports fail and falls back to an
        // interstitial, whose own failure is logged.
        LemonApi.showRewardedAd();
        TestSupport.idle();
        assertEquals(List.of("fail"), rewards);
        assertTrue(sdkLogs().contains("插屏失败 -200 xiaomi插屏加载失败"));

        // A valid id and a fresh init let the next rewarded ad show, which proves the failed one
        // did not leave the playing flag set.
        TestSupport.setMeta(app, "xiaomi_app_id", "2882303761520000001");
        LemonApi.init(app);
        LemonApi.showRewardedAd();
        assertNotNull(TestSupport.find(latestDialog(), "激励视频广告 demo_reward_1"));
    }

    @Test
    public void rewardWithCdShowsNothingWithinTheCd() {
        LemonApi.showRewardedAdCD();
        Dialog ad = latestDialog();
        press(ad, "看完");
        press(ad, "关闭");

        // Called straight after the first, so it falls inside the manifest's reward_cd: no new
        // dialog opens and the cool-down is logged.
        LemonApi.showRewardedAdCD();
        assertSame(ad, latestDialog());
        assertTrue(sdkLogs().contains("激励视频冷却中"));
    }

    @Test
    public void keyDownShowsAnInterstitialAndTheExitDialog() {
        // Key-up is not consumed and opens nothing.
        assertFalse(LemonApi.dispatchKeyEvent(activity, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertNull(latestDialog());

        // Back key-down is consumed and opens both an interstitial and the exit dialog.
        assertTrue(LemonApi.dispatchKeyEvent(activity, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNotNull(TestSupport.find(latestDialog(), "插屏广告 demo_insert_1"));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(TestSupport.find(exit, "确定要退出游戏吗？"));
        assertTrue(sdkLogs().contains("插屏展示"));

        // 退出 goes on to kill the process, which Robolectric records instead of performing.
        press(exit, "退出");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitAppReturnToLoginOnlyCloses() {
        LemonApi.exitApp(activity);
        Dialog exit = latestDialog();
        // 返回登录 only dismisses the dialog: the activity is not finishing and the process is not
        // killed.
        press(exit, "返回登录");
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
