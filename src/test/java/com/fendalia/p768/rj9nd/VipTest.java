/*
 * Drives MainActivity and VoiceDetailActivity under Robolectric to check the VIP paywall through
 * the app's prefs and views. Without a reward, locked actions open the reward task and is_vip
 * stays false. With BFYAdMethod.rewardForTests set, the task chain sets is_vip and a buy_time in
 * seconds, and VIP lapses 86400 s after that buy_time. The permission notice and the AdUtil and
 * DialogUtil dialogs are checked separately. Every activity goes through start, which keeps its
 * controller so tearDown can destroy it before restoring the static switches and TestSupport's
 * state.
 */
package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.click;
import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static com.fendalia.p768.rj9nd.TestSupport.lastToast;
import static com.fendalia.p768.rj9nd.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.activity.VoiceDetailActivity;
import com.fendalia.p768.rj9nd.utils.AdUtil;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.fendalia.p768.rj9nd.utils.RewardCallBack;
import com.fendalia.p768.rj9nd.utils.WaitDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The VIP paywall: the reward-task chain, its one-day expiry, and the small dialogs. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * Holds every controller that start builds, in start order, so tearDown can take each one down
     * and no activity from one test stays resumed into the next.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Both statics are changed during tests, so they go back to their defaults here. The
        // reward-timeout test shows AdUtil keeps state across calls: a second timeout reports a
        // failed reward instead of a toast.
        BFYAdMethod.rewardForTests = false;
        AdUtil.mAdError = 0;
        // ActivityController needs pause, then stop, then destroy, starting from the resumed state
        // that setup leaves.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        TestSupport.reset();
    }

    /**
     * setup runs the full sequence from create to resume. The 300 ms idle then lets posted and
     * delayed UI work, such as list rows binding, run before the test reads any views.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle(300);
        return c.get();
    }

    /**
     * Opens the pack named by the "name" extra; the tests check this pack's first clip for the
     * lock tag.
     */
    private VoiceDetailActivity pack() {
        return start(VoiceDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), VoiceDetailActivity.class).putExtra("name", "暖男语音包"));
    }

    /**
     * Sends a down and an up 50 ms apart at (5, 5), as a finger would, instead of calling
     * performClick. It then idles 300 ms so whatever the press opens is on screen.
     */
    private static void pressRecord(Activity a) {
        View v = a.findViewById(R.id.iv_record_action);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(300);
    }

    /**
     * Uses the visible child index, not the adapter position; the two agree only while the list is
     * not scrolled.
     */
    private static View row(Activity a, int index) {
        return ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(index);
    }

    /**
     * Matches by substring over every text that screen(a) gathers, so a dialog counts as shown
     * when any of its texts contains the words.
     */
    private static boolean shows(Activity a, String text) {
        return screen(a).stream().anyMatch(t -> t.contains(text));
    }

    /** Idles the main looper until the condition holds; returns the looper time that took. */
    private static long timeUntil(BooleanSupplier condition) {
        // Checks before idling, so a condition that is already true returns 0. Otherwise time
        // advances in 20 ms steps: a condition met 510 ms in is seen after 26 steps and returns
        // 520.
        long start = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean()) {
            // Fails once 10000 ms of looper time pass without the condition holding, instead of
            // looping for ever.
            assertTrue("timed out", SystemClock.uptimeMillis() - start < 10000);
            idle(20);
        }
        return SystemClock.uptimeMillis() - start;
    }

    @Test
    public void withoutARewardEveryLockedActionOpensTheTaskAndGrantsNothing() {
        // Granting every permission makes the record press reach the paywall rather than the
        // permission notice.
        TestSupport.grantAll();
        MainActivity main = start(MainActivity.class, null);
        // With a default of true, a false result can only come from a stored value, so is_vip was
        // written as false at start.
        assertFalse(PreferenceUtil.getBoolean("is_vip", true));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.iv_vip).getVisibility());

        // Without VIP, the record press opens the task and must not create the Records folder.
        pressRecord(main);
        assertTrue(shows(main, "看视频领取"));
        assertFalse(new java.io.File(main.getExternalFilesDir(null), "Records").exists());
        // No reward is given here, so the wait dialog is already dismissed, the task stays open
        // and is_vip stays false.
        click(main, R.id.btn_get_pro);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof WaitDialog);
        assertFalse(wait.isShowing());
        assertTrue(shows(main, "看视频领取"));
        assertFalse(PreferenceUtil.getBoolean("is_vip", false));
        click(main, R.id.iv_data_error_close);
        assertFalse(shows(main, "看视频领取"));

        // Row 1 is the locked entry, as its iv_vip badge shows above.
        row(main, 1).performClick();
        idle(300);
        assertTrue(shows(main, "看视频领取"));

        VoiceDetailActivity pack = pack();
        assertEquals(View.VISIBLE, row(pack, 0).findViewById(R.id.iv_right_tag).getVisibility());
        // A locked clip's download opens the short-video tip, and its rtl_pro leads to the same
        // task dialog.
        row(pack, 0).findViewById(R.id.tv_download).performClick();
        idle(300);
        assertTrue(shows(pack, "观看一段短视频"));
        click(pack, R.id.rtl_pro);
        assertTrue(shows(pack, "看视频领取"));
        assertFalse(PreferenceUtil.getBoolean("is_vip", false));
    }

    @Test
    public void aRewardedChainGrantsADayOfVip() {
        // Makes the ad report a reward, so each get-pro press advances the chain.
        BFYAdMethod.rewardForTests = true;
        TestSupport.grantAll();
        MainActivity main = start(MainActivity.class, null);
        VoiceDetailActivity pack = pack();

        pressRecord(main);
        main.findViewById(R.id.btn_get_pro).performClick();
        // The next step appears 500 to 800 ms of looper time later, a range that includes the 20
        // ms polling steps, and the first task dialog is gone by then.
        long delay = timeUntil(() -> shows(main, "继续看视频"));
        assertTrue(delay >= 500 && delay < 800);
        assertFalse(shows(main, "看视频领取"));

        // Closing mid-chain asks whether to give up. Its get-pro button goes on to step three, and
        // closing that shows the last-step dialog, with is_vip still false.
        click(main, R.id.iv_data_error_close);
        assertTrue(shows(main, "确定要放弃吗？"));
        click(main, R.id.btn_get_pro);
        timeUntil(() -> shows(main, "第三步（3/3）"));
        click(main, R.id.iv_data_error_close);
        timeUntil(() -> shows(main, "只差最后一步"));
        assertFalse(PreferenceUtil.getBoolean("is_vip", false));

        // Taken before the last press so that buy_time, stored in seconds, can be compared to
        // within 5 s.
        long now = System.currentTimeMillis() / 1000;
        main.findViewById(R.id.btn_get_pro).performClick();
        // The last press grants VIP at once, with no looper time passing.
        assertTrue(PreferenceUtil.getBoolean("is_vip", false));
        assertTrue(Math.abs(PreferenceUtil.getLong("buy_time", 0) - now) < 5);
        View tips = main.findViewById(R.id.cl_show_ad_over_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The reward tip stays up for about 2.1 to 2.5 s of looper time and then hides.
        long shown = timeUntil(() -> tips.getVisibility() == View.GONE);
        assertTrue(shown >= 2100 && shown < 2500);
        assertFalse(shows(main, "只差最后一步"));
        // Activities that are already open also drop their lock marks: both the pack's clip tag
        // and the main list badge.
        assertEquals(View.GONE, row(pack, 0).findViewById(R.id.iv_right_tag).getVisibility());
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void vipEndsOneDayAfterTheReward() {
        // VIP is expected to last 86400 s from buy_time, so setting buy_time 60 s on either side
        // of that edge tests both outcomes.
        long now = System.currentTimeMillis() / 1000;
        // Leaves 60 s of VIP, so a fresh MainActivity keeps is_vip true and hides the badge.
        PreferenceUtil.put("buy_time", now - 86400 + 60);
        MainActivity main = start(MainActivity.class, null);
        assertTrue(PreferenceUtil.getBoolean("is_vip", false));
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.iv_vip).getVisibility());

        // VIP lapsed 60 s ago, so the next start stores is_vip false (the default of true proves a
        // value was written) and shows the badge.
        PreferenceUtil.put("buy_time", now - 86400 - 60);
        main = start(MainActivity.class, null);
        assertFalse(PreferenceUtil.getBoolean("is_vip", true));
        assertEquals(View.VISIBLE, row(main, 1).findViewById(R.id.iv_vip).getVisibility());
    }

    @Test
    public void thePermissionNoticeShowsOnceThenOnlyAToast() throws Exception {
        // No permissions are granted here, so the record press shows the notice first.
        MainActivity main = start(MainActivity.class, null);
        pressRecord(main);
        assertTrue(shows(main, "存储权限：用于缓存录音文件"));
        // Acknowledging the notice requests permissions with request code 10002 and closes the
        // notice.
        click(main, R.id.btn_know);
        assertEquals(10002, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(shows(main, "权限申请说明"));

        // The notice has been answered, so a second press only shows the go-to-settings toast.
        pressRecord(main);
        assertFalse(shows(main, "权限申请说明"));
        assertEquals("请到系统设置中开启相关权限！", lastToast());
        // Storage granted: the record-only notice (type 5) shares the answered key.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Counts the toasts so far, so each later press can be checked to add exactly one.
        int toasts = ShadowToast.shownToastCount();
        pressRecord(main);
        assertFalse(shows(main, "权限申请说明"));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Refusing the record-only notice answers it too.
        PreferenceUtil.put("is_home_location", false);
        pressRecord(main);
        assertTrue(shows(main, "录音权限：用于录取声音信息"));
        Thread.sleep(500); // a second answer within 500 ms is dropped as a double tap
        // btn_not_now refuses the notice, and the next press again only adds a toast.
        click(main, R.id.btn_not_now);
        pressRecord(main);
        assertFalse(shows(main, "权限申请说明"));
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void theSmallDialogsAnswerAsTheirCodeSays() {
        MainActivity main = start(MainActivity.class, null);
        // Collects each onRewardSuccessShow argument in call order.
        List<Boolean> rewards = new ArrayList<>();
        RewardCallBack callBack = new RewardCallBack() {
            public void onShowSuccess() { }
            public void onRewardSuccessShow(boolean ok) { rewards.add(ok); }
            public void onRewardAgainError() { }
        };
        // With no reward, the wait dialog stays up until a timeout of about 6 s, then shows the
        // data-error toast without calling the callback.
        AdUtil.showRewardVideoAd(main, true, callBack);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        long timeout = timeUntil(() -> !wait.isShowing());
        assertTrue(timeout >= 6000 && timeout < 6300);
        assertEquals("数据异常，请重试", lastToast());
        assertTrue(rewards.isEmpty());
        // After a timeout, the next timeout reports a failed reward instead.
        AdUtil.showRewardVideoAd(main, true, callBack);
        // The second timeout calls back once, with false, after at least 6000 ms.
        assertTrue(timeUntil(() -> !rewards.isEmpty()) >= 6000);
        assertEquals(Arrays.asList(false), rewards);
        // With a reward, the wait dialog is not showing right after the call, and the callback
        // receives true after at least 100 ms.
        BFYAdMethod.rewardForTests = true;
        int toasts = ShadowToast.shownToastCount();
        AdUtil.showRewardVideoAd(main, true, callBack);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(timeUntil(() -> rewards.size() == 2) >= 100);
        // Idling past the 6 s mark shows that the timeout no longer fires after a reward: there is
        // no third callback and no new toast.
        idle(6100);
        assertEquals(Arrays.asList(false, true), rewards);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // The push dialog's sure button opens this app's system settings page through a package:
        // URI and closes the dialog.
        DialogUtil.set_push(main);
        idle(300);
        assertTrue(shows(main, "打开通知"));
        click(main, R.id.tv_sure);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        assertFalse(shows(main, "去设置"));

        // The recording-limit dialog closes when rtl_get is tapped.
        DialogUtil.showRecord10(main);
        idle(300);
        assertTrue(shows(main, "普通用户录音时长有限"));
        click(main, R.id.rtl_get);
        assertFalse(shows(main, "升级VIP"));

        // With false, the update dialog's button opens the store page for this package and closes
        // the dialog.
        DialogUtil.set_update(main, false);
        idle(300);
        click(main, R.id.btn_update);
        Intent market = shadowOf(main).getNextStartedActivity();
        // Joins the action and the data into one string so that a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + main.getPackageName(), market.getAction() + " " + market.getDataString());
        assertFalse(shows(main, "立即更新"));
    }
}
