package com.fendalia.p768.rj9nd.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;
import com.jpeng.jptabbar.JPTabBar;

import jaygoo.widget.wlv.WaveLineView;

/**
 * Binds MainActivity's views from its decor view. Every lookup is required.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.jpTabBar = Utils.findRequiredViewAsType(source, R.id.tabbar, "field 'jpTabBar'", JPTabBar.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvTime'", TextView.class);
        target.rlRecording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rlRecording'", RelativeLayout.class);
        target.waveLineView = Utils.findRequiredViewAsType(source, R.id.waveLineView, "field 'waveLineView'", WaveLineView.class);
        target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.jpTabBar = null;
        target.tvTime = null;
        target.rlRecording = null;
        target.waveLineView = null;
        target.iv_tips = null;
        target.iv_point = null;
        target.ll_tips = null;
        target.cl_show_ad_over_tips = null;
    }
}
