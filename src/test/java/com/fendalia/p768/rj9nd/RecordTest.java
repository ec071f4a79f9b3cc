package com.fendalia.p768.rj9nd;

import static com.fendalia.p768.rj9nd.TestSupport.click;
import static com.fendalia.p768.rj9nd.TestSupport.idle;
import static com.fendalia.p768.rj9nd.TestSupport.lastToast;
import static com.fendalia.p768.rj9nd.TestSupport.texts;
import static com.fendalia.p768.rj9nd.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.bean.VoicesInfo;
import com.fendalia.p768.rj9nd.db.DBMgr;
import com.fendalia.p768.rj9nd.utils.MediaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Recording by holding the button, previewing an effect, saving, and each effect's rule. The
 * microphone gives one second of a 16 kHz tone made here.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Samples per second, so tone(RATE) lasts exactly one second.
     */
    private static final int RATE = 16000;
    /**
     * 16000 samples of 2 bytes, 32000 bytes in all.
     */
    private final byte[] voice = tone(RATE);
    /**
     * 1 MiB is far more than one preview; put throws BufferOverflowException if the writes ever
     * pass it.
     */
    private final ByteBuffer played = ByteBuffer.allocate(1 << 20);
    /**
     * Called for each track write; holding the lock on played keeps the put and the lastTrack
     * update together.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
        synchronized (played) {
            played.put(data);
            lastTrack = track;
        }
    };
    private AudioTrack lastTrack;
    private AudioRecord microphone;
    private int heard;
    private MainActivity main;

    @Before
    public void setUp() {
        // Each new AudioRecord hears the tone once from its start.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int start, int size, boolean blocking) {
                // A new AudioRecord restarts the tone from its first byte, so each recording hears
                // the full second.
                if (record != microphone) {
                    microphone = record;
                    heard = 0;
                }
                // Reads copy what is left; with reads of 4096 bytes the eighth copies the last
                // 3328 bytes and later reads return 0.
                int n = Math.min(size, voice.length - heard);
                System.arraycopy(voice, heard, buffer, start, n);
                heard += n;
                return n;
            }
        });
        // The listener is registered statically, so tearDown must remove it or later tests keep
        // writing into this buffer.
        ShadowAudioTrack.addAudioDataListener(listener);
        // Every source the media player opens claims 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
        ShadowAudioTrack.removeAudioDataListener(listener);
        MediaUtil.releaseMedia();
        // Stops any effect preview still playing so its thread doesn't write into the next test.
        VoiceTools.pauseVoice();
    }

    private static byte[] tone(int samples) {
        // Two bytes per sample, low byte first, as WAV PCM stores it.
        ByteBuffer buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            // A peak of 8000 stays well inside the short range.
            buffer.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        }
        return buffer.array();
    }

    private void startMain() {
        // setup runs create, start and resume; the idle lets posted start-up work run.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
    }

    private void touch(int action) {
        // A touch at (10, 10) straight on the record button, the way a finger press reaches its
        // touch listener.
        main.findViewById(R.id.iv_record_action).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    private File[] records() {
        // listFiles returns null when the folder doesn't exist yet; that is treated as no
        // recordings.
        File[] files = new File(main.getExternalFilesDir(null), "Records").listFiles();
        return files == null ? new File[0] : files;
    }

    /** Holds the button for the given time; the recorder has the whole tone before release. */
    private void record(long millis) throws Exception {
        // Taken before the press so the wait below looks for exactly one new file.
        int before = records().length;
        touch(MotionEvent.ACTION_DOWN);
        idle(millis);
        // A full recording is 44 header bytes plus 32000 data bytes, 32044 bytes, so release never
        // comes while the recorder still has audio to write.
        waitFor(() -> Arrays.stream(records()).filter(f -> f.length() >= 44 + voice.length).count() == before + 1);
        touch(MotionEvent.ACTION_UP);
        // Gives release handling a second on the looper to finish.
        idle(1100);
    }

    private View effect(int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The position must already be laid out, or findViewHolderForAdapterPosition returns null
        // and this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static short[] samples(byte[] wav) {
        // Skips the 44-byte header; an odd last byte is dropped by the division.
        short[] samples = new short[(wav.length - 44) / 2];
        ByteBuffer.wrap(wav, 44, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    @Test
    public void holdingRecordsAWavAndReleasingHandsItToHome() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        touch(MotionEvent.ACTION_DOWN);
        idle(3000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.waveLineView).getVisibility());
        // Three seconds held shows 00：00：03, with full-width colons.
        assertEquals(List.of("00：00：03"), texts(main.findViewById(R.id.rl_recording)));
        waitFor(() -> records().length == 1 && records()[0].length() >= 44 + voice.length);
        touch(MotionEvent.ACTION_UP);
        idle(1100);

        byte[] wav = Files.readAllBytes(records()[0].toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Standard WAV offsets: 20 holds the format, 1 for PCM; 34 holds bits per sample; 40 holds
        // the data size, here the tone's 32000 bytes.
        assertEquals(1, header.getShort(20));
        assertEquals(16, header.getShort(34));
        assertEquals(voice.length, header.getInt(40));
        assertEquals(View.GONE, main.findViewById(R.id.iv_record_action).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_save).getVisibility());
        // After release the record button gives way to save, and the voice bar shows the length.
        assertEquals(List.of("3''"), texts(main.findViewById(R.id.ll_sound)));

        // The voice bar plays the original recording.
        click(main, R.id.ll_sound);
        assertTrue(MediaUtil.getInstances().isPlaying());
        // Before any effect is chosen, the bar plays the recorded file itself.
        assertEquals(DataSource.toDataSource(records()[0].getAbsolutePath()), shadowOf(MediaUtil.getInstances()).getDataSource());
    }

    @Test
    public void aPressReleasedBeforeTheFirstTickKeepsNothing() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        // record still waits for the full file, so it is written and then thrown away on the early
        // release.
        record(500);
        assertEquals(0, records().length);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_sound).getVisibility());
    }

    @Test
    public void recordingStopsByItselfAtFifteenSeconds() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        touch(MotionEvent.ACTION_DOWN);
        waitFor(() -> records().length == 1 && records()[0].length() >= 44 + voice.length);
        // 15 s after the press, recording ends without a release.
        idle(15000);
        assertEquals(main.getString(R.string.record_is_end), lastToast());
        assertEquals(View.GONE, main.findViewById(R.id.rl_recording).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_save).getVisibility());
        // The recorded length is capped at 15 seconds.
        assertEquals(List.of("15''"), texts(main.findViewById(R.id.ll_sound)));
    }

    @Test
    public void withoutPermissionsThePressAsksForThem() throws Exception {
        TestSupport.rewardNow();
        startMain();
        // Without grants the press shows a notice first; its button sends the permission request.
        touch(MotionEvent.ACTION_DOWN);
        idle(300);
        click(main, R.id.btn_know);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.RECORD_AUDIO));

        // The result is fed back by hand with the first permission denied, which must toast and
        // record nothing.
        main.onRequestPermissionsResult(10002, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals("当前功能需要获取权限", lastToast());

        TestSupport.grantAll();
        // PERMISSION_GRANTED is 0, so this grants all three and the next press records.
        main.onRequestPermissionsResult(10002, asked, new int[]{0, 0, 0});
        record(2000);
        assertEquals(1, records().length);
    }

    @Test
    public void tappingAnEffectPreviewsTheChangedVoice() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        // Tapping an effect before any recording only toasts.
        effect(2).performClick();
        assertEquals(main.getString(R.string.no_record), lastToast());

        record(2000);
        effect(2).performClick();
        idle(600);
        assertEquals(View.VISIBLE, effect(2).findViewById(R.id.iv_ring).getVisibility());
        // The ring marks the selected effect, and only that one.
        assertEquals(View.GONE, effect(0).findViewById(R.id.iv_ring).getVisibility());
        // 大叔 plays the tone slowed to three quarters: a third longer.
        waitFor(() -> played.position() == voice.length * 4 / 3 / 2 * 2);
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, lastTrack.getPlayState());
        VoiceTools.pauseVoice();
        // pauseVoice stops the preview track itself.
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, lastTrack.getPlayState());
    }

    @Test
    public void savingWritesTheChangedVoiceToMyVoices() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        main.findViewById(R.id.iv_record_save).performClick();
        // Save before any recording only asks for an effect.
        assertEquals(main.getString(R.string.select_u_like_sound_effect), lastToast());

        record(3000);
        effect(1).performClick();
        idle(600);
        // A recording that can't be read saves nothing and says so; Save can be tried again.
        File recording = records()[0];
        File aside = new File(recording.getPath() + ".aside");
        // Moving the file away leaves save nothing to read while keeping the recording for the
        // retry.
        assertTrue(recording.renameTo(aside));
        main.findViewById(R.id.iv_record_save).performClick();
        waitFor(() -> "保存失败，请重试！".equals(lastToast()));
        // The progress dialog save shows must be closed on failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, DBMgr.getAllMyVoices().size());
        assertTrue(aside.renameTo(recording));
        // Saved files are named changedV_ plus the day as yyyyMMdd.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        main.findViewById(R.id.iv_record_save).performClick();
        waitFor(() -> DBMgr.getAllMyVoices().size() == 1);

        VoicesInfo saved = DBMgr.getAllMyVoices().get(0);
        assertEquals("3", saved.getVoiceLength());
        assertEquals(main.getString(R.string.sound_loli), saved.getSort());
        assertTrue(new File(saved.getPath()).getName().startsWith("changedV_" + day));
        // Effect 1 keeps two thirds: 32000 / 3 × 2 = 21332 data bytes, the same 10666 samples the
        // last test finds.
        assertEquals(voice.length / 3 * 2, new File(saved.getPath()).length() - 44);
        assertEquals("已保存到我的语音", lastToast());
        // After a save the screen is back to the record button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_record_action).getVisibility());

        ((android.view.ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        idle(300);
        // The fourth tab lists the new voice under its effect name.
        assertTrue(texts(main.findViewById(R.id.recyclerView).getRootView()).contains(main.getString(R.string.sound_loli)));
    }

    @Test
    public void aNewRecordingIsSavedAsTheOriginalUntilAnEffectIsTapped() throws Exception {
        TestSupport.grantAll();
        TestSupport.rewardNow();
        startMain();
        record(2000);
        effect(2).performClick();
        idle(600);
        main.findViewById(R.id.iv_record_save).performClick();
        waitFor(() -> DBMgr.getAllMyVoices().size() == 1);

        Thread.sleep(1000); // recordings are named by the second
        record(2000);
        // A new recording moves the selection back to effect 0.
        assertEquals(View.VISIBLE, effect(0).findViewById(R.id.iv_ring).getVisibility());
        assertEquals(View.GONE, effect(2).findViewById(R.id.iv_ring).getVisibility());
        main.findViewById(R.id.iv_record_save).performClick();
        waitFor(() -> DBMgr.getAllMyVoices().size() == 2);
        VoicesInfo saved = DBMgr.getAllMyVoices().get(1);
        assertEquals(main.getString(R.string.sound_original), saved.getSort());
        byte[] wav = Files.readAllBytes(new File(saved.getPath()).toPath());
        // The original effect stores the recorded samples unchanged after the header.
        assertArrayEquals(voice, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void eachEffectChangesTheSamplesByItsRule() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice.wav");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // A complete header: RIFF size 36 + data, fmt size 16, PCM, one channel, RATE, RATE × 2
        // bytes per second, block align 2, 16 bits, data size.
        header.put("RIFF".getBytes()).putInt(36 + voice.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(voice.length);
        Files.write(wav.toPath(), header.array());
        Files.write(wav.toPath(), voice, java.nio.file.StandardOpenOption.APPEND);
        short[] in = samples(Files.readAllBytes(wav.toPath()));
        // changeVoice writes to this one fixed file, so each result is read before the next type
        // overwrites it.
        File out = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Constants.DOWNLOAD_PATH + "/changedVoice.wav");
        short[][] changed = new short[5][];
        for (int type = 0; type < 5; type++) {
            VoiceTools.changeVoice(wav.getPath(), type, true);
            changed[type] = samples(Files.readAllBytes(out.toPath()));
        }

        // Type 0 leaves every sample as it was.
        assertArrayEquals(in, changed[0]);
        assertEquals(in.length * 2 / 3, changed[1].length);
        // 16000 × 2 / 3 = 10666 samples; output 200 is input 300, one sample kept per 1.5 read.
        assertEquals(in[300], changed[1][200]);
        assertEquals(in.length * 4 / 3, changed[2].length);
        // 16000 × 4 / 3 = 21333 samples; output 400 is input 300, each input sample stretched over
        // 4/3 output samples.
        assertEquals(in[300], changed[2][400]);
        // Tremolo: the same length, the level low near 150 ms and full near 50 ms.
        assertEquals(in.length, changed[3].length);
        // RATE × 3 / 20 = 2400 samples is 150 ms; at sample 2405 the level must drop below 30
        // percent.
        assertNotEquals(in[RATE * 3 / 20 + 5], changed[3][RATE * 3 / 20 + 5]);
        assertTrue(Math.abs(changed[3][RATE * 3 / 20 + 5]) < Math.abs(in[RATE * 3 / 20 + 5]) * 0.3);
        // Echo: a copy at half level 200 ms later, the sound a fifth of a second longer.
        int delay = RATE / 5;
        // 16000 + 3200 = 19200 samples.
        assertEquals(in.length + delay, changed[4].length);
        // At sample 3300 the output is the direct sample plus half of input sample 100, the one
        // heard 3200 samples earlier.
        assertEquals(in[delay + 100] + in[100] / 2, changed[4][delay + 100]);
        // The last output sample, 19199, holds only the echo of input 15999 at half level.
        assertEquals(in[in.length - 1] / 2, changed[4][in.length - 1 + delay]);
    }
}
