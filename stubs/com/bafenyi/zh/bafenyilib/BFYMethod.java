// Stand-in for the maker's SDK (not served): review/ad state and links to outside pages.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

public class BFYMethod {

    public static boolean isReviewState() {
        return PreferenceUtil.getBoolean("isAudit", false);
    }

    public static boolean isShowAdState() {
        return true;
    }

    // The maker's pages cannot be had, so placeholder addresses are used.
    public static void openUrl(BFYBaseActivity activity, Enum.UrlType type) {
        String url = type == Enum.UrlType.UrlTypePrivacy
                ? "https://www.example.com/privacy"
                : "https://www.example.com/user-agreement";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // Opens the app's store page.
    public static void updateApk(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
