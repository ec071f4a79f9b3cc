/*
 * Binds the name, ring, VIP badge and icon views of a sound-effect row into a
 * SoundEffectsAdapter.ItemViewHolder and nulls them on unbind. The views are found by id in the
 * row view given to the constructor. Unbinding twice throws.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class SoundEffectsAdapter$ItemViewHolder_ViewBinding implements Unbinder {

  private SoundEffectsAdapter.ItemViewHolder target;

  public SoundEffectsAdapter$ItemViewHolder_ViewBinding(SoundEffectsAdapter.ItemViewHolder target,
      View view) {
    this.target = target;
    // A missing id in item_rv_sound_effects makes this lookup throw as soon as the holder is
    // created.
    target.tvName =
        Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivRing =
        Utils.findRequiredViewAsType(view, R.id.iv_ring, "field 'ivRing'", ImageView.class);
    target.ivVip = Utils.findRequiredViewAsType(view, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivIcon =
        Utils.findRequiredViewAsType(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SoundEffectsAdapter.ItemViewHolder target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivRing = null;
    target.ivVip = null;
    target.ivIcon = null;
  }
}
