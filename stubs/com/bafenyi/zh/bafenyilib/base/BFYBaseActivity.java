// Stand-in for the maker's SDK (not served): base activity that sets the layout and binds views.
package com.bafenyi.zh.bafenyilib.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

public abstract class BFYBaseActivity extends FragmentActivity {

    private boolean swipeBackEnable = true;

    protected abstract int getBaseLayout();

    protected abstract void initBaseView(Bundle savedInstanceState);

    protected abstract void initAnylayerShow();

    protected abstract void onPrepareCreate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPrepareCreate();
        setContentView(getBaseLayout());
        ButterKnife.bind(this);
        initBaseView(savedInstanceState);
        initAnylayerShow();
    }

    // There is no swipe-back here; the flag is only stored.
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }
}
