// Stand-in for the ad library (not served): no ad is shown and none rewards. Every call answers
// at once, as a failed load.
package com.bfy.adlibrary;

import android.app.Activity;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {

    /**
     * Test-only switch, false by default; only a test's own code may set it. When true,
     * showRewardVideoAd reports a shown and verified reward video instead of a load error.
     */
    public static boolean rewardForTests = false;

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallback callback) {
        callback.error(true, "no ad", -1);
    }

    public static void showRewardVideoAd(Activity activity, boolean isError, String adServer, String adJson, RewardVideoAdCallBack callBack) {
        if (rewardForTests) {
            callBack.onShowRewardVideo(true);
            callBack.onCloseRewardVideo(true);
            return;
        }
        callBack.onErrorRewardVideo(false, "no ad", -1, false);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson, boolean skipAd, String splashType, SplashAdCallBack callBack) {
        callBack.OnError(false, "no ad", -1);
        callBack.skipNextPager();
    }
}
