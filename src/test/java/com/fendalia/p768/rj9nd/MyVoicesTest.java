/*
 * Tests the my-voices tab of MainActivity under Robolectric. Each test puts voices straight into
 * the database with save, starts the activity and switches to the fourth tab with openMine, then
 * reads rows and their texts from the tab's RecyclerView. idle advances the main looper's clock so
 * that posted work, and the 3000 ms the fake media player reports for every clip, play out. Every
 * controller openMine builds is kept in started so tearDown can destroy it before media and shared
 * static state are reset.
 */
package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static com.fendalia.p768.rj9nd.TestSupport.lastToast;
import static com.fendalia.p768.rj9nd.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalia.p768.rj9nd.activity.AboutActivity;
import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.db.DBMgr;
import com.fendalia.p768.rj9nd.fragment.MineFragment;
import com.fendalia.p768.rj9nd.utils.MediaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** My voices (tab 我的语音): list, play, delete, download, about, and the voices kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class MyVoicesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by openMine and emptied only by the JVM; tearDown walks it so a test that opens the
     * tab twice still destroys both activities.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The fresh buy_time must be in place before any MainActivity starts, because the activity
        // reads it at start.
        TestSupport.rewardNow();
        // Every source the media player opens claims 3000 ms, so a tapped row is still playing at
        // 1000 ms and has finished by 3500 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        // Activities go down first so nothing is still using the media player when it is released.
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
        MediaUtil.releaseMedia();
        TestSupport.reset();
    }

    /** Saves a voice as MainActivity's save does, with a WAV file in the Downloads folder. */
    private String save(String name, String length, int effect) throws Exception {
        // The same folder the download dialog names, so the saved file sits where the app keeps
        // downloads.
        File dir = new File(app.getExternalFilesDir(null), Constants.DOWNLOAD_PATH);
        dir.mkdirs();
        File wav = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // The 44-byte header carries only the RIFF marker at offset 0 and the WAVEfmt marker
            // at offset 8, with its other fields left zero, and 1600 zero bytes of body follow.
            byte[] header = new byte[44];
            System.arraycopy("RIFF".getBytes(), 0, header, 0, 4);
            System.arraycopy("WAVEfmt ".getBytes(), 0, header, 8, 8);
            out.write(header);
            out.write(new byte[1600]);
        }
        // length is the seconds string a row shows as [3''], and effect picks a name from
        // SOUND_EFFECTS_NAME; the tests below render 1, 2, 3 and 4 as 萝莉, 大叔, 颤音 and 空灵.
        DBMgr.saveVoice(0, "我的语音", "", wav.getAbsolutePath(), length, app.getString(Constants.SOUND_EFFECTS_NAME[effect]));
        return wav.getAbsolutePath();
    }

    /** Starts MainActivity and opens tab 3; returns the tab's view. */
    private View openMine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        MainActivity main = controller.get();
        // Lets start-up work posted to the looper run before the tab bar is clicked.
        idle(300);
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        idle(300);
        // The tab is found by type among the attached fragments; if none is attached, the test
        // fails here with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no MineFragment");
    }

    private static List<View> rows(View mine) {
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        // A hidden list and an empty one both give no rows, so callers check the empty state
        // through tv_no_record.
        if (list.getVisibility() != View.VISIBLE) return rows;
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> rowTexts(View mine) {
        List<String> result = new ArrayList<>();
        for (View row : rows(mine)) {
            // texts returns lists, so each side prints in brackets, e.g. [3''] and [萝莉] give
            // "[3''] [萝莉]".
            result.add(texts(row.findViewById(R.id.tv_sound_count)) + " " + texts(row.findViewById(R.id.tv_voice_sort)));
        }
        return result;
    }

    @Test
    public void listsSavedVoicesOrTheEmptyText() throws Exception {
        // Opened before anything is saved, so the empty text must show.
        View mine = openMine();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_record).getVisibility());
        assertTrue(rows(mine).isEmpty());

        save("a.wav", "3", 1);
        save("b.wav", "12", 2);
        // The voices were saved after the tab was built, so they appear only once event 3 is
        // posted and the looper runs.
        BaseFragment.postEventBus(3, "");
        idle(300);

        assertEquals(View.GONE, mine.findViewById(R.id.tv_no_record).getVisibility());
        // Rows follow save order.
        assertEquals(Arrays.asList("[3''] [萝莉]", "[12''] [大叔]"), rowTexts(mine));
    }

    @Test
    public void tappingARowAnimatesWhileItPlays() throws Exception {
        save("a.wav", "3", 1);
        View row = rows(openMine()).get(0);
        // The row's sound icon carries a frame animation as its background; it must be idle before
        // the tap.
        AnimationDrawable anim = (AnimationDrawable) row.findViewById(R.id.iv_sounds_eff).getBackground();
        assertFalse(anim.isRunning());

        row.findViewById(R.id.ll_sound).performClick();
        idle(1000);
        assertTrue(anim.isRunning());
        assertTrue(MediaUtil.getInstances().isPlaying());

        // 1000 + 2500 = 3500 ms is past the 3000 ms clip, so completion has fired and stopped both
        // player and animation.
        idle(2500);
        assertFalse(MediaUtil.getInstances().isPlaying());
        assertFalse(anim.isRunning());
    }

    @Test
    public void deletingRemovesTheVoiceAndTheLastLeavesTheEmptyText() throws Exception {
        save("a.wav", "3", 1);
        save("b.wav", "5", 3);
        View mine = openMine();

        // Deletes a.wav, leaving b.wav with effect 3.
        rows(mine).get(0).findViewById(R.id.tv_delete).performClick();
        idle(300);
        assertEquals(Arrays.asList("[5''] [颤音]"), rowTexts(mine));
        // The delete reaches the database, not only the adapter.
        assertEquals(1, DBMgr.getAllMyVoices().size());

        rows(mine).get(0).findViewById(R.id.tv_delete).performClick();
        idle(300);
        assertTrue(DBMgr.getAllMyVoices().isEmpty());
        assertTrue(rows(mine).isEmpty());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_no_record).getVisibility());
    }

    @Test
    public void downloadConfirmsTheFolderOnceThenToastsLater() throws Exception {
        save("a.wav", "3", 1);
        View download = rows(openMine()).get(0).findViewById(R.id.tv_download);

        download.performClick();
        idle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog must name this folder with a trailing slash.
        String folder = app.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/";
        assertEquals("是否保存到" + folder + " ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1400);
        // No toast at 1400 ms after confirming, but one by 1600 ms, so the toast comes after a
        // delay between the two.
        assertNull(lastToast());
        idle(200);
        assertEquals("已将语音保存到本机的文件管理", lastToast());

        // Clearing the shadows makes the checks below see only what the second click produces.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        download.performClick();
        idle(1600);
        // A second download skips the dialog and goes straight to the delayed toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("已将语音保存到本机的文件管理", lastToast());
    }

    @Test
    public void voicesAreListedAgainAfterARestart() throws Exception {
        save("a.wav", "3", 1);
        save("b.wav", "7", 4);
        View mine = openMine();
        rows(mine).get(0).findViewById(R.id.tv_delete).performClick();
        idle(300);

        // Realm is set up again and a new MainActivity is built, so the list comes from stored
        // data, not from the first activity's adapter.
        Realm.init(app);
        assertEquals(Arrays.asList("[7''] [空灵]"), rowTexts(openMine()));
    }

    @Test
    public void aboutIconOpensAbout() {
        View mine = openMine();
        // The right-hand title icon of the tab.
        mine.findViewById(R.id.iv_right).performClick();
        idle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }
}
