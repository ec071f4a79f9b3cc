// Stand-in for the ad library (not served): reward video ad callback.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isSuccess);

    void onErrorRewardVideo(boolean isChange, String errorStr, int errorCode, boolean getReward);

    void onCloseRewardVideo(boolean isRewardVerify);

    void onGetReward(boolean isSuccess, int depatureType, String rewardName, int amount, String rewardPopupTitleDialog);
}
