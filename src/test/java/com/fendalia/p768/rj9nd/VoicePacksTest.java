/*
 * Drives the packs tab of MainActivity and the VoiceDetailActivity it opens under Robolectric. The
 * tests cover the 20-pack list, clip playback through ShadowMediaPlayer, the non-VIP ad tip,
 * sharing and clip lengths. They also cover a VIP download that FileDownloader fetches from a
 * local HttpServer on localhost:8765, the host and port the clip addresses use. Each test opens a
 * pack as a user would, by tapping the tab and then a row, and builds the started
 * VoiceDetailActivity from the captured Intent. tearDown stops the server, releases MediaUtil's
 * player and resets TestSupport's state.
 */
package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static com.fendalia.p768.rj9nd.TestSupport.lastToast;
import static com.fendalia.p768.rj9nd.TestSupport.screen;
import static com.fendalia.p768.rj9nd.TestSupport.texts;
import static com.fendalia.p768.rj9nd.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.activity.VoiceDetailActivity;
import com.fendalia.p768.rj9nd.utils.CommonUtils;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.WaitDialog;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Issue 4: the 语音资源 tab, a pack's clips, and playing, downloading and sharing a clip. */
@RunWith(RobolectricTestRunner.class)
public class VoicePacksTest {

    /**
     * The text of the tip that a non-VIP download shows.
     */
    private static final String TIP = "观看一段短视频，即可免费下载或分享";
    /**
     * Set only by serve, so it stays null in tests that serve nothing.
     */
    private HttpServer server;

    @After
    public void tearDown() throws Exception {
        // A delay of 0 closes the port at once so a following run can bind it.
        if (server != null) server.stop(0);
        MediaUtil.releaseMedia();
        TestSupport.reset();
    }

    @Test
    public void packsTabShowsTheTwentyPacksAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView packs = packsTab(main);
        // Row 0 shows the first pack's name and clip count; its image loads later, so the test
        // waits for it.
        assertEquals(20, packs.getAdapter().getItemCount());
        View first = packs.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Arrays.asList("暖男语音包", "10"), texts(first));
        waitFor(() -> ((ImageView) first.findViewById(R.id.iv_image)).getDrawable() != null);

        // 土味情话 is at index 12 of CommonUtils.Name, so row 12 shows it with 13 clips, and the
        // opened pack lists those 13.
        VoiceDetailActivity pack = tapPack(main, packs, "土味情话");
        assertEquals(Arrays.asList("土味情话", "13"), texts(packs.findViewHolderForAdapterPosition(12).itemView));
        assertEquals("土味情话", ((TextView) pack.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(13, ((RecyclerView) pack.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("你知道我的缺点吗", texts(row(pack, 0)).get(0));
    }

    @Test
    public void tappedClipPlaysWithItsAnimationUntilItEnds() {
        // Every source reports a length of 1000 ms, so playback finishes after one second of
        // looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VoiceDetailActivity pack = openPack("暖男语音包");
        AnimationDrawable anim = (AnimationDrawable) row(pack, 1).findViewById(R.id.iv_sounds_eff).getBackground();

        // Row 1 plays clip file 2, because rows are numbered from 0 and files from 1.
        tap(pack, 1, R.id.ll_sound);
        MediaPlayer player = MediaUtil.getInstances();
        assertTrue(anim.isRunning());
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://localhost:8765/nuannan/2.mp3"), shadowOf(player).getDataSource());

        // Together with tap's 300 ms this makes 1100 ms, past the 1000 ms length, so playback and
        // the animation have both stopped.
        idle(800);
        assertFalse(player.isPlaying());
        assertFalse(anim.isRunning());
    }

    @Test
    public void vipDownloadAsksForTheFolderOnceAndSavesTheClipFromTheServer() throws Exception {
        byte[] clip = "ID3 clip bytes".getBytes(StandardCharsets.UTF_8);
        // The saved file must match this served body byte for byte.
        serve(clip);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Connects FileDownloader in-process (onStartCommand reports the connection).
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 0);
        // Makes the user VIP, so the download goes straight to the folder prompt.
        TestSupport.rewardNow();
        VoiceDetailActivity pack = openPack("暖男语音包");
        File folder = new File(pack.getExternalFilesDir(null), "Downloads");
        // Taken before the download so that a name stamped just after midnight still matches one
        // of the two dates.
        String dayBefore = today();

        tap(pack, 0, R.id.tv_download);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt asks to save into the app's external Downloads folder.
        assertEquals("是否保存到" + folder.getAbsolutePath() + "/ ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes later, so the test waits for the toast that reports the saved
        // path.
        waitFor(() -> lastToast() != null);

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertEquals("已保存的目录" + files[0].getAbsolutePath(), lastToast());
        String name = files[0].getName();
        // The file name starts with the yyyyMMdd date and ends with the clip's title and .mp3.
        assertTrue(name, name.startsWith(dayBefore) || name.startsWith(today()));
        assertTrue(name, name.endsWith("早安.mp3"));
        assertArrayEquals(clip, Files.readAllBytes(files[0].toPath()));

        // The second download asks no more.
        tap(pack, 1, R.id.tv_download);
        // The second clip saves without a prompt: two files exist, the toast names the second
        // title, and the latest AlertDialog is still the first one.
        waitFor(() -> folder.listFiles().length == 2 && lastToast().endsWith("晚安.mp3"));
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutVipDownloadShowsTheAdTipAndTheStandInRewardsNothing() {
        VoiceDetailActivity pack = openPack("暖男语音包");
        tap(pack, 0, R.id.tv_download);
        assertTrue(screen(pack).contains(TIP));

        // Taps rtl_get until a WaitDialog appears, because early taps may be dropped.
        tapUntil(() -> pack.findViewById(R.id.rtl_get), () -> ShadowDialog.getLatestDialog() instanceof WaitDialog);
        // The ad gives no reward, so there is no save prompt and no Downloads folder, and the tip
        // stays up.
        idle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(pack.getExternalFilesDir(null), "Downloads").exists());
        assertTrue(screen(pack).contains(TIP));
    }

    @Test
    public void vipShareOffersTheClipAddressInTheChooser() {
        TestSupport.rewardNow();
        VoiceDetailActivity pack = openPack("土味情话");
        // Row 2 shares clip file 3 of the pack.
        tap(pack, 2, R.id.tv_share);

        // The chooser wraps an ACTION_SEND whose text is the clip's address, not the file itself.
        Intent chooser = shadowOf(pack).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://localhost:8765/tuwei/3.mp3", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowsShowTheLengthsOfTheirOwnPacksClips() {
        // Clip n of 土味情话 lasts n s, of 暖男语音包 n + 20 s: shown as whole seconds plus one.
        for (int n = 1; n <= 13; n++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8765/tuwei/" + n + ".mp3"), new ShadowMediaPlayer.MediaInfo(n * 1000, 0));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8765/nuannan/" + n + ".mp3"), new ShadowMediaPlayer.MediaInfo((n + 20) * 1000, 0));
        }
        VoiceDetailActivity tuwei = openPack("土味情话");
        VoiceDetailActivity nuannan = openPack("暖男语音包");
        // Row 0 is clip 1, so 1000 ms shows as "2 ”", and row 1 at 2000 ms shows as "3 ”". In the
        // other pack the same rows last 21 s and 22 s and show "22 ”" and "23 ”".
        assertEquals(Arrays.asList("2 ”", "3 ”"), Arrays.asList(length(tuwei, 0), length(tuwei, 1)));
        assertEquals(Arrays.asList("22 ”", "23 ”"), Arrays.asList(length(nuannan, 0), length(nuannan, 1)));
    }

    /**
     * The packs tab is child 1 of the tab bar, and its list id is the lowercase recyclerview,
     * unlike the pack screen's recyclerView.
     */
    private static RecyclerView packsTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        idle(300);
        return main.findViewById(R.id.recyclerview);
    }

    private static VoiceDetailActivity tapPack(MainActivity main, RecyclerView packs, String name) {
        // The position comes from the order of CommonUtils.Name, so the name must be in that
        // array; indexOf returns -1 otherwise.
        int position = Arrays.asList(CommonUtils.Name).indexOf(name);
        // Scrolling first makes the row's view holder exist, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        packs.scrollToPosition(position);
        idle(300);
        tapUntil(() -> packs.findViewHolderForAdapterPosition(position).itemView, () -> shadowOf(main).peekNextStartedActivity() != null);
        // Robolectric records the start but does not launch the activity, so the test builds it
        // from that Intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceDetailActivity.class.getName(), next.getComponent().getClassName());
        VoiceDetailActivity pack = Robolectric.buildActivity(VoiceDetailActivity.class, next).setup().get();
        idle(300);
        return pack;
    }

    private static VoiceDetailActivity openPack(String name) {
        // Builds a fresh MainActivity for each pack opened, so the lengths test uses two of them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return tapPack(main, packsTab(main), name);
    }

    /** The app drops taps within 500 ms (real time) of the last one taken: tap until one is. */
    private static void tapUntil(Supplier<View> view, BooleanSupplier taken) {
        waitFor(() -> {
            // Checking first means no tap is sent once one has been taken, so the action fires
            // only once.
            if (!taken.getAsBoolean()) view.get().performClick();
            return taken.getAsBoolean();
        });
    }

    private static View row(VoiceDetailActivity pack, int position) {
        // Looks the row up by adapter position, so the row must be laid out for its holder to be
        // found.
        return ((RecyclerView) pack.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(VoiceDetailActivity pack, int position, int id) {
        row(pack, position).findViewById(id).performClick();
        idle(300);
    }

    private static String length(VoiceDetailActivity pack, int position) {
        return ((TextView) row(pack, position).findViewById(R.id.tv_sound_count)).getText().toString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** Serves body for any path on localhost:8765, waiting while another run holds the port. */
    private void serve(byte[] body) throws Exception {
        // Waits up to 15 s for another run to free the port, retrying every 100 ms.
        long deadline = System.currentTimeMillis() + 15000;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
            } catch (BindException e) {
                // Fails with "port 8765 busy" once the deadline passes.
                assertTrue("port 8765 busy", System.currentTimeMillis() < deadline);
                Thread.sleep(100);
            }
        }
        // The root context matches every path, so every clip address gets the same body.
        server.createContext("/", exchange -> {
            // To HttpServer a length of 0 would mean chunked transfer, so an empty body would
            // still be sent, just without a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
