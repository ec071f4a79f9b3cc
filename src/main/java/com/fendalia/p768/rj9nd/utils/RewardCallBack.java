/*
 * Three callbacks that a reward flow invokes, each named after its event.
 */
package com.fendalia.p768.rj9nd.utils;

public interface RewardCallBack {

    void onShowSuccess();

    void onRewardSuccessShow(boolean showSuccess);

    void onRewardAgainError();
}
