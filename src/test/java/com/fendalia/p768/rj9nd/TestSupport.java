package com.fendalia.p768.rj9nd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: the main looper, toasts, the texts a screen shows, and the test's own
 * grants (permissions, a fresh reward time).
 */
public final class TestSupport {

    /**
     * Clears what outlives a test in static state: EventBus subscribers (activities a test did not
     * destroy), the open-dialog flag and the fast-click times. Call it after each test.
     */
    public static void reset() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        DialogUtil.isAnylayer = false;
        for (Class<?> type : new Class<?>[]{BaseActivity.class, BaseFragment.class}) {
            Field lastClickTime = type.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.set(null, 0L);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, as work on other threads finishes. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The text of the latest toast, from ToastUtils' own view or a plain toast. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        if (view != null) return String.join("", texts(view));
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under view. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return result;
        if (view instanceof TextView) result.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    public static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(300);
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** VIP as the reward chain leaves it: a reward time of now, which MainActivity reads at start. */
    public static void rewardNow() {
        PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000);
    }
}
