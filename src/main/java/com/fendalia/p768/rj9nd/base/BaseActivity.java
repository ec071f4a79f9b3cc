/*
 * Base activity that feeds the layout ID and view setup into BFYBaseActivity and adds an EventBus
 * fan-out, a shared double-tap guard and a status bar height helper. initBaseView runs the
 * subclass's initView, then registers a listener that closes the activity on a finish message.
 * Every listener added via createEventBus receives each MessageEvent on the main thread, and
 * registration ends in onDestroy. Status bar height is measured through the notch library and
 * cached in preferences under screenTopH.
 */
package com.fendalia.p768.rj9nd.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fendalia.p768.rj9nd.activity.SplashActivity;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.fendalia.p768.rj9nd.utils.WaitDialog;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends BFYBaseActivity {

    private WaitDialog mWaitDialog;
    /**
     * Time of the last accepted click. Because it is static, every activity shares it.
     */
    private static long lastClickTime;

    @Override
    protected void initAnylayerShow() {
    }

    @Override
    protected int getBaseLayout() {
        return getLayout();
    }

    //实例化
    @Override
    protected void initBaseView(final Bundle savedInstanceState) {
        initView(savedInstanceState);
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Any activity but SplashActivity closes on a finish message, so one post closes
                // every screen set up through initBaseView while the splash stays.
                if (event.getMessage() == MessageEvent.finish) {
                    if (!(BaseActivity.this instanceof SplashActivity))
                        finish();
                }
            }
        });
    }

    @Override
    protected void onPrepareCreate() {
    }

    protected abstract int getLayout();

    protected abstract void initView(final Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns true if less than 500 ms have passed since the last accepted click, without moving
     * the timestamp. For example, with a click accepted at 1000, a call at 1400 returns true, and
     * one at 1600 returns false and records 1600.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //***************************EventBus***************************//
    //EventBus回调列表
    private ArrayList<OnEventBusListener> onEventBusListeners = new ArrayList<>();

    //创建EventBus回调
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * 创建EventBus
     *
     * @param listener 回调
     */
    public void createEventBus(OnEventBusListener listener) {
        // The activity registers with EventBus only once, but each call adds another listener, and
        // none is removed here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onEventBusListeners.add(listener);
    }

    //接收EventBus消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Listeners run in the order they were added.
        for (int i = 0; i < onEventBusListeners.size(); i++) {
            onEventBusListeners.get(i).onMessageEvent(event);
        }
    }

    //给EventBus发送消息
    public void postEventBus(int what, Object obj) {
        EventBus.getDefault().post(new MessageEvent(what, obj));
    }
    //***************************EventBus end***************************//

    //***************************组件扩展类***************************//

    /**
     * 为多个控件设置点击监听
     *
     * @param ids   控件id
     * @param click 回调
     */
    public void addClick(int[] ids, ClickListener click) {
        for (int id : ids) {
            // Each ID must exist in the current content view, since the result of findViewById is
            // used without a null check.
            findViewById(id).setOnClickListener(v -> {
                click.onClick(v);
            });
        }
    }

    public interface ClickListener {
        void onClick(View v);
    }

    private void showDialog() {
        // Both helpers do nothing while mWaitDialog is null, and they only show or dismiss on a
        // change of state.
        if (mWaitDialog != null && !mWaitDialog.isShowing())
            mWaitDialog.show();
    }

    private void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void setStatusHeight(View statusBar) {
        // A cached height above 0 is applied at once, without querying the notch library.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();

            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);

            statusBar.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            NotchScreenManager.getInstance().getNotchInfo(BaseActivity.this, new INotchScreen.NotchScreenCallback() {

                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    // The height is the bottom edge of the first notch rectangle. It is cached
                    // only when above 0; otherwise the view gets 10 dp and nothing is stored in
                    // this callback.
                    if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects.size() > 0) {
                        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                        layoutParams.height = notchScreenInfo.notchRects.get(0).bottom;
                        int height = notchScreenInfo.notchRects.get(0).bottom;
                        if (height > 0) {
                            PreferenceUtil.put("screenTopH", height);
                            Log.e("asfasf13", height + " w");
                        } else {
                            layoutParams.height = SizeUtils.dp2px(10);
                        }

                        statusBar.setLayoutParams(layoutParams);

                    }
                }
            });
            // If nothing is stored once getNotchInfo has returned, 10 dp is written as the
            // fallback for later calls. This does not resize the view.
            if (PreferenceUtil.getInt("screenTopH", 0) == 0) {
                PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10));
            }


        }
    }

    public void tecentAnalyze(String key) {
    }
}
