// Replacement for com.zlw.main.recorderlib (not served): a working recorder that reads the
// microphone with android.media.AudioRecord into a 16-bit PCM mono 16000 Hz WAV file named
// record_yyyyMMdd_HH_mm_ss.wav in the record folder.
package com.zlw.main.recorderlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String recordDir;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;

    private AudioRecord audioRecord;
    private Thread thread;
    private File file;
    private volatile boolean running;
    private volatile long dataLength;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String dir) {
        this.recordDir = dir;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.stateListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public synchronized void start() {
        if (thread != null) return;
        if (recordDir == null) {
            fail("record dir is not set");
            return;
        }
        File dir = new File(recordDir);
        if (!dir.exists() && !dir.mkdirs()) {
            fail("cannot create " + dir);
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (minSize <= 0) {
            fail("bad AudioRecord buffer size " + minSize);
            return;
        }
        int bufferSize = minSize * 2;
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        } catch (Exception e) {
            fail("cannot open AudioRecord: " + e);
            return;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            fail("AudioRecord not initialized");
            return;
        }
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date()) + ".wav";
        File out = new File(dir, name);
        OutputStream stream;
        try {
            stream = new FileOutputStream(out);
            stream.write(wavHeader(0));
            record.startRecording();
        } catch (Exception e) {
            record.release();
            fail("cannot start recording: " + e);
            return;
        }
        audioRecord = record;
        file = out;
        dataLength = 0;
        running = true;
        thread = new Thread(() -> readLoop(record, stream, bufferSize), "RecordManager");
        thread.start();
        notifyState(RecordHelper.RecordState.RECORDING);
    }

    public synchronized void stop() {
        if (thread == null) return;
        running = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        thread = null;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            // already stopped
        }
        audioRecord.release();
        audioRecord = null;
        File result = file;
        file = null;
        try (RandomAccessFile raf = new RandomAccessFile(result, "rw")) {
            raf.seek(0);
            raf.write(wavHeader(dataLength));
        } catch (IOException e) {
            fail("cannot finish " + result + ": " + e);
            return;
        }
        notifyState(RecordHelper.RecordState.IDLE);
        // The file is handed over before stop returns, on the caller's thread.
        if (resultListener != null) resultListener.onResult(result);
    }

    private void readLoop(AudioRecord record, OutputStream stream, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try {
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    stream.write(buffer, 0, read);
                    dataLength += read;
                } else {
                    Thread.sleep(10);
                }
            }
        } catch (Exception e) {
            running = false;
            String message = "recording failed: " + e;
            postToMain(() -> fail(message));
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void fail(String message) {
        notifyState(RecordHelper.RecordState.ERROR);
        RecordStateListener listener = stateListener;
        if (listener != null) listener.onError(message);
    }

    private void notifyState(RecordHelper.RecordState state) {
        RecordStateListener listener = stateListener;
        if (listener != null) listener.onStateChange(state);
    }

    /** 44-byte RIFF/WAVE header for 16-bit PCM mono at SAMPLE_RATE. */
    private static byte[] wavHeader(long dataLength) {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII));
        b.putInt((int) (36 + dataLength));
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16);
        b.putShort((short) 1);
        b.putShort((short) 1);
        b.putInt(SAMPLE_RATE);
        b.putInt(SAMPLE_RATE * 2);
        b.putShort((short) 2);
        b.putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII));
        b.putInt((int) dataLength);
        return b.array();
    }
}
