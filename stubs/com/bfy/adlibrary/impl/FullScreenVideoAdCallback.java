// Stand-in for the ad library (not served): full-screen video ad callback.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void error(boolean loadError, String msg, int code);

    void onRewardSuccessShow();

    void OnClose();
}
