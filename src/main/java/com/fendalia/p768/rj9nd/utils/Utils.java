package com.fendalia.p768.rj9nd.utils;

import android.app.Activity;
import android.content.Intent;

public class Utils {

    /**
     * Offers the clip's address to Android's share chooser.
     */
    public static void share(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
