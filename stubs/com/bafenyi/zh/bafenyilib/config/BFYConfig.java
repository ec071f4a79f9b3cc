// Stand-in for the maker's SDK (not served): stored server parameters. The server cannot be
// reached, so each value keeps its default.
package com.bafenyi.zh.bafenyilib.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.Utils;

public class BFYConfig {

    public static String getUpdateVersion() {
        return PreferenceUtil.getString("updateVersion", "0");
    }

    public static String getAppVersionCode() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        return PreferenceUtil.getString(key, defValue);
    }

    public static String getAdServer() {
        return PreferenceUtil.getString("adServer", "");
    }

    public static String getLastUpdateTime() {
        return PreferenceUtil.getString("lastUpdateTime", "0");
    }
}
