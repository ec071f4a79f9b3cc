/*
 * Decides whether ads show and whether the user counts as VIP from BFYMethod's review and ad-state
 * flags, and shows long toasts.
 */
package com.fendalia.p768.rj9nd.utils;

import android.content.Context;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

public class CommonUtil {


    /**
     * 是否显示广告
     */
    public static boolean isShowAd() {
        //显示广告的第一个判断条件，非审核状态
        if (!BFYMethod.isReviewState()) {
            // Returns true only when not under review and the ad state is on.
            return BFYMethod.isShowAdState();
        }
        return false;
    }

    public static void showToast(Context context, String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 获取VIP状态
     */
    public static boolean getVip() {
        //显示广告的第一个判断条件，非审核状态
        if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
            //当前广告状态为开启状态和非审核状态，获取VIP信息
            if (PreferenceUtil.getBoolean("is_vip", false)) {
                return true;
            } else {
                return false;
            }
        }
        // Under review or with ads off, every user is treated as VIP; only otherwise is the stored
        // "is_vip" flag consulted.
        return true;
    }
}
