/*
 * Downloads an audio file from a URL into a Downloads folder under the app's external files
 * directory, using the FileDownloader library. download builds a timestamped target path and
 * stores it in the shared static namePath. It then starts a task bound to the single shared
 * fileDownloadListener, which logs pending, progress, error and warn events and shows a toast with
 * namePath on completion. Because namePath is static and overwritten on every call, the completion
 * toast shows whatever path the most recent download call stored.
 */
package com.fendalia.p768.rj9nd.utils;

import android.util.Log;

import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class DownloadUtils {

    private static BaseActivity mActivity;
    private static String namePath;

    public static FileDownloadListener fileDownloadListener = new FileDownloadListener() {
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Log.i("tag", "---开始下载---");
        }

        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Log.i("tag", "---下载中---" + soFarBytes);
        }

        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        protected void completed(BaseDownloadTask task) {
            ToastUtils.showShort("已保存的目录" + namePath);
        }

        protected void error(BaseDownloadTask task, Throwable e) {
            Log.i("tag", "---下载错误---" + e);
        }

        protected void warn(BaseDownloadTask task) {
            Log.i("tag", "---下载警告---");
        }
    };

    public static void download(BaseActivity activity, String name, String url) {
        // The folder path ends with a separator, so the generated file name can be appended
        // directly.
        String paths = activity.getExternalFilesDir(null).getAbsolutePath() + "/Downloads/";
        mActivity = activity;
        File folder = new File(paths);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The timestamp is in milliseconds. The file name is the formatted time followed directly
        // by name, with no separator, and then an extension.
        namePath = paths + DateUtils.convertToString(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + name;

        // The check matches ".mp3" anywhere in the URL, query string included; every other URL
        // gets ".m4a". For example, ".../a.mp3?x=1" saves as "...song.mp3".
        if (url.contains(".mp3")) {
            namePath += ".mp3";
        } else {
            namePath += ".m4a";
        }

        FileDownloader.getImpl().create(url).setPath(namePath).setListener(fileDownloadListener).start();
    }

}
