/*
 * Callback interfaces that the ad code implements, one for leaving the splash screen and one for
 * rewarded-video results.
 */
package com.fendalia.p768.rj9nd.utils;

public class AdConfig {
    public interface SplashCallBack {
        //跳过广告
        void skipNextPager();
    }

    public interface RewardVideoCallBack {
        //广告关闭成功回调
        void onSuccessGetReward(boolean rewardVerify);

        //广告播放回调
        void adShow();
    }
}
