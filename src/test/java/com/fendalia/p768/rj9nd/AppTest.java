package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.click;
import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.fendalia.p768.rj9nd.activity.AboutActivity;
import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.activity.SplashActivity;
import com.fendalia.p768.rj9nd.utils.OaidHelper;
import com.fendalia.p768.rj9nd.utils.DialogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Issue 7: the notice, the start, the main screen's tabs, red dot and update, about, knowledge, device id. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** Counted from the test's start too: an earlier test's guarded tap may have been just before. */
    private long lastGuardedClick = System.currentTimeMillis();

    /** The exit prompt's buttons and the notice links ignore taps within 500 ms (wall clock) of the last. */
    private void spaced(Runnable tap) throws InterruptedException {
        long wait = lastGuardedClick + 510 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        tap.run();
        lastGuardedClick = System.currentTimeMillis();
        idle(300);
    }

    private static Activity startSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(300);
        return splash;
    }

    private static void assertStarted(Activity from, String action, String target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        if (action == null) assertEquals(target, next.getComponent().getClassName());
        else assertEquals(action + " " + target, next.getAction() + " " + next.getDataString());
    }

    private static MainActivity startMain() {
        TestSupport.rewardNow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(index).performClick();
        idle(300);
    }

    private static AboutActivity openAbout(MainActivity main) {
        tab(main, 3);
        main.getFragments().get(3).getView().findViewById(R.id.iv_right).performClick();
        idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        idle(300);
        return about;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeLinksOpenPagesAndRefusingTheExitPromptEndsTheApp() throws Exception {
        Activity splash = startSplash();
        assertEquals("用户协议和隐私政策", text(splash, R.id.title));
        assertNull(splash.findViewById(R.id.tv_only_watch));
        TextView content = splash.findViewById(R.id.tvContent);
        Spanned spanned = (Spanned) content.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        assertEquals("《用户协议》", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        spaced(() -> links[0].onClick(content));
        assertStarted(splash, Intent.ACTION_VIEW, "https://www.example.com/user-agreement");
        spaced(() -> links[1].onClick(content));
        assertStarted(splash, Intent.ACTION_VIEW, "https://www.example.com/privacy");

        click(splash, R.id.tvNotKnow);
        assertNull(splash.findViewById(R.id.title));
        assertTrue(text(splash, R.id.tvContent).startsWith("我们非常重视对您个人信息的保护"));
        spaced(() -> splash.findViewById(R.id.tvNotKnow).performClick());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(PreferenceUtil.getBoolean("is_agree_notice", false));
    }

    @Test
    public void exitPromptGoesOnAndOnlyAgreeingSkipsTheNoticeLater() throws Exception {
        Activity first = startSplash();
        click(first, R.id.tvNotKnow);
        spaced(() -> first.findViewById(R.id.tv_only_watch).performClick());
        assertStarted(first, null, MainActivity.class.getName());
        assertTrue(first.isFinishing());

        Activity second = startSplash();
        assertNotNull("only watching does not agree", second.findViewById(R.id.tvContent));
        click(second, R.id.tvNotKnow);
        spaced(() -> second.findViewById(R.id.tvKnow).performClick());
        assertStarted(second, null, MainActivity.class.getName());
        assertTrue(second.isFinishing());

        Activity third = startSplash();
        assertNull(third.findViewById(R.id.tvContent));
        assertStarted(third, null, MainActivity.class.getName());
        assertTrue(third.isFinishing());
    }

    @Test
    public void startClearsReviewStateUnlessAnUpdateVersionIsStored() {
        PreferenceUtil.put("is_agree_notice", true);
        PreferenceUtil.put("isAudit", true);
        Activity splash = startSplash();
        assertStarted(splash, null, MainActivity.class.getName());
        assertFalse(PreferenceUtil.getBoolean("isAudit", true));

        PreferenceUtil.put("update_version", "3");
        PreferenceUtil.put("isAudit", true);
        assertStarted(startSplash(), null, MainActivity.class.getName());
        assertTrue(PreferenceUtil.getBoolean("isAudit", false));
    }

    @Test
    public void tabsKeepTheirFragmentsRecordButtonOnTabZeroAndBackTwiceExits() {
        MainActivity main = startMain();
        List<Fragment> fragments = main.getFragments();
        View homeView = fragments.get(0).getView();
        ImageView record = main.findViewById(R.id.iv_record_action);

        tab(main, 1);
        assertTrue(fragments.get(0).isHidden());
        assertTrue(fragments.get(1).isVisible());
        assertEquals(View.GONE, record.getVisibility());

        tab(main, 2);
        assertTrue(fragments.get(1).isHidden());
        assertEquals("有趣百科", ((TextView) fragments.get(2).getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, record.getVisibility());

        tab(main, 0);
        assertTrue(fragments.get(0).isVisible());
        assertSame(homeView, fragments.get(0).getView());
        assertTrue(fragments.get(1).isAdded() && fragments.get(2).isHidden());
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(R.mipmap.icon_record, shadowOf(record.getDrawable()).getCreatedFromResId());

        main.onBackPressed();
        idle(100);
        assertEquals("再按一次退出", TestSupport.lastToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void redDotsShowUntilThePrivacyPolicyIsReadInAbout() {
        PreferenceUtil.put("PrivacyPolicy", "7");
        MainActivity main = startMain();
        View mainDot = main.findViewById(R.id.iv_point);
        assertEquals(View.VISIBLE, mainDot.getVisibility());
        AboutActivity about = openAbout(main);
        View mineDot = main.getFragments().get(3).getView().findViewById(R.id.iv_point);
        assertEquals(View.VISIBLE, mineDot.getVisibility());

        click(about, R.id.tv_privacy);
        assertStarted(about, Intent.ACTION_VIEW, "https://www.example.com/privacy");
        assertEquals("7", PreferenceUtil.getString("HomeFragment_point", "0"));
        assertEquals(View.GONE, mainDot.getVisibility());
        assertEquals(View.GONE, mineDot.getVisibility());
        assertEquals(View.GONE, startMain().findViewById(R.id.iv_point).getVisibility());
    }

    @Test
    public void newerVersionIsMarkedAndOfferedFromAbout() {
        PreferenceUtil.put("updateVersion", "2");
        MainActivity main = startMain();
        assertTrue(MyApplication.isOldUpdate);
        AboutActivity about = openAbout(main);
        assertEquals(View.VISIBLE, main.getFragments().get(3).getView().findViewById(R.id.iv_new_update).getVisibility());

        assertEquals("发现新版本", text(about, R.id.tv_update));
        click(about, R.id.tv_update);
        click(about, R.id.btn_update);
        assertStarted(about, Intent.ACTION_VIEW, "market://details?id=" + about.getPackageName());

        // A forced update stays up on a tap outside it.
        DialogUtil.set_update(about, true);
        ViewGroup content = about.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle(300);
        assertNotNull(about.findViewById(R.id.btn_update));
    }

    @Test
    public void aboutShowsNameAndVersionSaysUpToDateAndGoesBack() {
        MainActivity main = startMain();
        assertFalse(MyApplication.isOldUpdate);
        AboutActivity about = openAbout(main);
        assertEquals(View.GONE, main.getFragments().get(3).getView().findViewById(R.id.iv_new_update).getVisibility());

        assertEquals("变声器", text(about, R.id.tv_name));
        assertEquals("版本 1.0.0", text(about, R.id.tv_number));
        assertEquals("已是最新版本", text(about, R.id.tv_update));
        click(about, R.id.tv_update);
        assertNull(about.findViewById(R.id.btn_update));
        assertNull(shadowOf(about).getNextStartedActivity());
        click(about, R.id.iv_left);
        assertTrue(about.isFinishing());
    }

    @Test
    public void deviceIdsReportAnUnsupportedDevice() {
        List<String> failures = new ArrayList<>();
        new OaidHelper(new OaidHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                failures.add("id " + oaid);
            }

            @Override
            public void OnFaild(String message) {
                failures.add(message);
            }
        }).getDeviceIds(MyApplication.getInstance());
        assertEquals(Arrays.asList("不支持的设备"), failures);
    }
}
