package com.fendalia.p768.rj9nd.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

/**
 * Binds the clip list. A layout without it fails at bind time.
 */
public class VoicesListFragment_ViewBinding implements Unbinder {
    private VoicesListFragment target;

    public VoicesListFragment_ViewBinding(VoicesListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VoicesListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
