/*
 * Finds VoicesFragment's required grid and title views in the root view and assigns them to the
 * fragment. unbind nulls both fields and then the target.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class VoicesFragment_ViewBinding implements Unbinder {
    private VoicesFragment target;

    public VoicesFragment_ViewBinding(VoicesFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        VoicesFragment target = this.target;
        // Throws if bindings were already cleared, so unbind is a one-time call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerview = null;
        target.tvTitle = null;
    }
}
