package com.fendalia.p768.rj9nd;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Changes a recorded 16-bit mono PCM WAV with one effect, its type being the index in
 * Constants.SOUND_EFFECTS_NAME. With save the result is written to changedVoice.wav in the
 * download folder, otherwise it is played until pauseVoice. A failed save throws; a failed
 * preview plays nothing.
 */
public class VoiceTools {

    private static AudioTrack track;

    public static void changeVoice(String path, int type, boolean save) {
        try {
            byte[] wav = new byte[(int) new File(path).length()];
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                file.readFully(wav);
            }
            int rate = ByteBuffer.wrap(wav, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            short[] samples = new short[(wav.length - 44) / 2];
            ByteBuffer.wrap(wav, 44, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
            byte[] changed = toBytes(change(samples, type, rate));
            if (save) {
                File dir = new File(MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH);
                dir.mkdirs();
                write(new File(dir, "changedVoice.wav"), changed, rate);
            } else {
                play(changed, rate);
            }
        } catch (Exception e) {
            if (save) {
                throw new IllegalStateException(e);
            }
            e.printStackTrace();
        }
    }

    private static short[] change(short[] in, int type, int rate) {
        switch (type) {
            case 1: // 萝莉: higher and faster
                return resample(in, 1.5);
            case 2: // 大叔: lower and slower
                return resample(in, 0.75);
            case 3: { // 颤音: the level swings five times a second
                short[] out = new short[in.length];
                for (int i = 0; i < in.length; i++) {
                    out[i] = (short) (in[i] * (0.6 + 0.4 * Math.sin(2 * Math.PI * 5 * i / rate)));
                }
                return out;
            }
            case 4: { // 空灵: a copy at half level 200 ms later
                int delay = rate / 5;
                short[] out = new short[in.length + delay];
                for (int i = 0; i < out.length; i++) {
                    int value = (i < in.length ? in[i] : 0) + (i >= delay ? in[i - delay] / 2 : 0);
                    out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                }
                return out;
            }
            default: // 原声
                return in;
        }
    }

    private static short[] resample(short[] in, double speed) {
        short[] out = new short[(int) (in.length / speed)];
        for (int i = 0; i < out.length; i++) {
            out[i] = in[(int) (i * speed)];
        }
        return out;
    }

    private static byte[] toBytes(short[] samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.asShortBuffer().put(samples);
        return buffer.array();
    }

    private static void write(File file, byte[] data, int rate) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(data);
        }
    }

    /**
     * Streams the samples from the calling thread; pauseVoice stops the track and so ends the
     * write.
     */
    private static void play(byte[] data, int rate) {
        AudioTrack audioTrack;
        synchronized (VoiceTools.class) {
            pauseVoice();
            audioTrack = track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
            track.play();
        }
        audioTrack.write(data, 0, data.length);
    }

    public static synchronized void pauseVoice() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
