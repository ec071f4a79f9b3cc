/*
 * Shows a rewarded video ad and a splash ad through BFYAdMethod, using the ad server and ad JSON
 * from BFYConfig. For the rewarded ad, a wait dialog is shown, then a six-second timer starts,
 * then the ad is requested. If the ad shows, the timer is cancelled and the dialog is hidden. When
 * the ad closes, the reward result goes to the caller 100 ms later. If the timer ends first, the
 * shared static mAdError decides whether the caller gets a false result or sees a retry toast. The
 * static fields are shared by every call, so calls that overlap affect each other.
 */
package com.fendalia.p768.rj9nd.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;

public class AdUtil {

    /**
     * Timeout state shared across calls: set to 0 when an ad shows or a result is delivered, and
     * set to 1 after a timeout that shows the retry toast.
     */
    public static int mAdError = 0;
    /**
     * Holds only the most recent timer, so the cancel in onShowRewardVideo stops the timer of the
     * latest call.
     */
    public static CountDownTimer countDownTimer = null;

    /**
     * Reset to false before each request and set true when the ad shows, so a close event counts
     * only after a real show.
     */
    private static boolean isShowAd = false;

    /**
     * 全屏激励视频
     */
    public static void showRewardVideoAd(BaseActivity activity, boolean isError, RewardCallBack rewardCallBack) {
        //如果activity执行了finish方法，不再执行广告逻辑
        if (activity.isFinishing()) {
            // Returns before any dialog or timer is created, so the caller gets no callback at
            // all.
            return;
        }
        //弹出广告等待框
        WaitDialog mWaitDialog = DialogHelper.getWaitDialog(activity, "加载中..");
        //如果弹框没有在显示中
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            //显示等待框
            mWaitDialog.show();
        }

        //定义一个计时器
        countDownTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                //每隔1秒调用一次
                Log.e("1910", "l: " + l / 1000);
            }

            // Runs six seconds after start unless cancelled because the ad showed.
            @Override
            public void onFinish() {
                try {
                    //如果等待框还显示着，隐藏掉等待框
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        mWaitDialog.hide();
                    }
                    //超时时根据错误状态决定回调或提示重试
                    if (mAdError == (isError ? 1 : 2)) {
                        // With isError true, the first timeout sees 0, shows the toast and sets 1;
                        // a second call that also times out sees 1, resets it to 0 and reports
                        // false. With isError false, false is reported only if mAdError is 2 at
                        // that moment.
                        mAdError = 0;
                        rewardCallBack.onRewardSuccessShow(false);
                    } else {
                        ToastUtils.showShort("数据异常，请重试");
                        mAdError = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Started before the ad request, so the six seconds also cover ad loading.
        countDownTimer.start();

        //激励视频广告，isShowAd = true,表示广告展示
        isShowAd = false;
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isSuccess) {
                // Set before the UI-thread block is posted, so onCloseRewardVideo sees the show
                // even if the block has not run yet.
                isShowAd = true;
                CommonUtils.youMAnalyze(activity, "036-1.30601.0", "次数", AppUtils.getAppName());
                // Clearing the error and cancelling the timer here keeps a shown ad from also
                // producing the timeout toast or a false result.
                activity.runOnUiThread(() -> {
                    mAdError = 0;
                    countDownTimer.cancel();
                    try {
                        //在广告展示后，隐藏等待框
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.hide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }

            // Nothing is done on error; the wait ends when the timer finishes.
            @Override
            public void onErrorRewardVideo(boolean isSuccess, String s, int i, boolean isShowInsert) {

            }

            @Override
            public void onCloseRewardVideo(boolean rewardVerify) {
                //如果广告展示过，延迟回调奖励结果
                if (isShowAd) {
                    CommonUtils.youMAnalyze(activity, "037-1.30601.0", "次数", AppUtils.getAppName());
                    // The Handler is bound to the Looper of the thread running this callback, and
                    // the result arrives after a 100 ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdError = 0;
                            rewardCallBack.onRewardSuccessShow(rewardVerify);
                        }
                    }, 100);

                }
            }

            // The reward outcome reaches the caller only through rewardVerify in
            // onCloseRewardVideo.
            @Override
            public void onGetReward(boolean isSuccess, int i, String s, int i1, String s1) {

            }
        });
    }

    /**
     * 展示开屏广告
     */
    public static void showSplashAd(Activity activity, ViewGroup splash, boolean skipAd, AdConfig.SplashCallBack splashCallBack) {
        if (activity.isFinishing()) {
            return;
        }
        // The splash mode comes from the "splashAd" online parameter, defaulting to "one"; of the
        // four events, only skipNextPager is forwarded.
        BFYAdMethod.showSplashAd(activity, splash, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), skipAd, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            @Override
            public void OnShow(boolean isSuccess) {
            }

            @Override
            public void OnError(boolean isSuccess, String s, int i) {
            }

            @Override
            public void OnClick() {
            }

            @Override
            public void skipNextPager() {
                //跳过广告
                splashCallBack.skipNextPager();
            }
        });
    }

}
