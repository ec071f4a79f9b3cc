/*
 * Base fragment that hands its layout ID and view setup to BFYBaseFragment and adds helpers for
 * status bar height, double-tap filtering, grouped click listeners, a press-scale effect and a
 * single EventBus listener. createEventBus must run before any event arrives, because
 * onMessageEvent forwards to the stored listener. Registration is ended in both onDestroyView and
 * onDestroy. The status bar height uses the same screenTopH preference as BaseActivity.
 */
package com.fendalia.p768.rj9nd.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.base.BFYBaseFragment;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract  class BaseFragment extends BFYBaseFragment {

    /**
     * Separate from BaseActivity's timestamp, so activity clicks and fragment clicks are never
     * compared with each other.
     */
    private static long lastClickTime;


    protected abstract int getLayoutId();//获取布局文件

    protected abstract void initView(Bundle savedInstanceState);//实例化

    @Override
    protected int getBaseLayoutId() {
        return getLayoutId();
    }

    //实例化
    @Override
    protected void initBaseView(final Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    protected void setStatusHeight(View statusBar) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();

            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);

            statusBar.setLayoutParams(layoutParams);
        } else {
            NotchScreenManager.getInstance().setDisplayInNotch(requireActivity());
            NotchScreenManager.getInstance().getNotchInfo(requireActivity(), new INotchScreen.NotchScreenCallback() {

                @Override
                public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                    ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                    // With a notch, the first rectangle's bottom edge is applied and cached.
                    // Without one, 10 dp is applied and cached. The library is therefore queried
                    // again only while the stored height is not above 0.
                    if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects.size() > 0) {

                        layoutParams.height = notchScreenInfo.notchRects.get(0).bottom;
                        PreferenceUtil.put("screenTopH", layoutParams.height);

                    } else {
                        PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10));
                        layoutParams.height = SizeUtils.dp2px(10);

                    }
                    statusBar.setLayoutParams(layoutParams);

                }
            });

        }
    }

    /**
     * Same 500 ms rule as BaseActivity.isFastClick: a rejected call does not move the timestamp.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * 为多个控件设置点击监听
     *
     * @param ids   控件id
     * @param click 回调
     */
    public void addClick(int[] ids, ClickListener click) {
        for (int id : ids) {
            // IDs are looked up in the host activity's whole view tree, not only this fragment's
            // view, and each must exist there.
            requireActivity().findViewById(id).setOnClickListener(v -> {
                click.onClick(v);
                
            });
        }
    }


    //***************************EventBus***************************//
    private OnEventBusListener onEventBusListener;

    /**
     * 创建EventBus
     */
    protected void createEventBus(OnEventBusListener listener) {
        // The listener is stored only when this call registers the fragment, so while it stays
        // registered, further calls keep the first listener. After onDestroyView unregisters, a
        // later call registers again and replaces it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            onEventBusListener = listener;
        }
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }

    /**
     * 给EventBus发送消息
     *
     * @param what
     * @param obj
     */
    public static void postEventBus(int what, Object obj) {
        EventBus.getDefault().post(new MessageEvent(what, obj));
    }

    /**
     * 接收EventBus消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Requires a listener set by createEventBus, since it is called without a null check.
        onEventBusListener.onMessageEvent(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events once the view is gone. The isRegistered check lets
        // onDestroy repeat the same step without error.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    //***************************EventBus end***************************//
    public void tecentAnalyze(String key) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void addScaleTouch(final View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press shrinks the view to 99%, and a posted task restores it after 500
                        // ms even if no up event comes. An up event restores it at once.
                        button.animate().scaleX(0.99f).scaleY(0.99f).setDuration(50).start();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (button != null) {
                                    button.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                                }
                            }
                        }, 500);
                        break;
                    case MotionEvent.ACTION_UP:
                        button.animate().scaleX(1f).scaleY(1f).setDuration(50).start();
                        break;
                }
                // Returning false leaves the touch unconsumed, so click listeners on the same view
                // still fire.
                return false;
            }
        });
    }


}
