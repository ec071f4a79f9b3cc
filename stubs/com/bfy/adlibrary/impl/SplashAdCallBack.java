// Stand-in for the ad library (not served): splash ad callback.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow(boolean isSuccess);

    void OnError(boolean isSuccess, String s, int i);

    void OnClick();

    void skipNextPager();
}
