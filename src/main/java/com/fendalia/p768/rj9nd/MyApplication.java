package com.fendalia.p768.rj9nd;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;

import io.realm.Realm;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Set by MainActivity when the remote update version is above this app's version code.
     */
    public static boolean isOldUpdate;
    public boolean isApplyInitPermission;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Preferences of the SDK and of utilcode live in this application's context.
        Utils.init(this);
        Realm.init(this);
        FileDownloader.setup(this);
    }
}
