/*
 * Keeps one shared MediaPlayer for the app. play creates the player lazily, stops any current
 * playback and resets it before loading the new path. releaseMedia frees the player and nulls the
 * field, so the next play or getInstances call creates a fresh one.
 */
package com.fendalia.p768.rj9nd.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaUtil {

    private static MediaPlayer mediaPlayer;

    // 外部获取对象
    public static MediaPlayer getInstances() {
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        return mediaPlayer;
    }

    // 播放音乐
    public static void play(String path) {
        if (path == null || path.isEmpty()) return;
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        // 上次的音频还在播放, 先停止
        try {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();

            // reset returns the player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
    }


    // 销毁对象
    public static void releaseMedia() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
