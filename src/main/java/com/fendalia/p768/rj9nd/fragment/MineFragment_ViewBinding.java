/*
 * Binds MineFragment's package-visible view fields to views found in the given root, where every
 * lookup is required. It also routes clicks on iv_right to the fragment's onClick. unbind clears
 * those fields, detaches the click listener and drops the target, and may run only once.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment target;

    /**
     * Kept separately so unbind can still detach the listener after the target's ivRight field has
     * been nulled.
     */
    private View ivRightView;

    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        // The debouncing listener ignores repeat clicks in quick succession, so one fast double
        // tap starts AboutActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind finds the target already null and throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLeft = null;
        target.ivRight = null;
        target.tvTitle = null;
        target.tvNoRecord = null;
        target.iv_point = null;
        target.iv_new_update = null;
        target.recyclerView = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        ivRightView.setOnClickListener(null);
        ivRightView = null;

    }
}
