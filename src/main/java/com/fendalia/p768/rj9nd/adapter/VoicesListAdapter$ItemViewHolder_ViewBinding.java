/*
 * Wires an ItemViewHolder to the views of one inflated row and later releases them. The
 * constructor looks up eight views under the given source by ID and assigns them to the holder's
 * fields, and unbind clears the same eight fields and drops the holder reference.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class VoicesListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected and
   * rejected.
   */
  private VoicesListAdapter.ItemViewHolder target;

  public VoicesListAdapter$ItemViewHolder_ViewBinding(VoicesListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the ID is absent from the row or the view has another
    // class, and the message names the field.
    target.tvSoundCount = Utils.findRequiredViewAsType(source, R.id.tv_sound_count, "field 'tvSoundCount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.ivRightTag = Utils.findRequiredViewAsType(source, R.id.iv_right_tag, "field 'ivRightTag'", ImageView.class);
    target.llAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'llAd'", LinearLayout.class);
    target.llSound = Utils.findRequiredViewAsType(source, R.id.ll_sound, "field 'llSound'", LinearLayout.class);
    target.ivSoundEff = Utils.findRequiredViewAsType(source, R.id.iv_sounds_eff, "field 'ivSoundEff'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoicesListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoundCount = null;
    target.tvName = null;
    target.tvDownload = null;
    target.tvShare = null;
    target.ivRightTag = null;
    target.llAd = null;
    target.llSound = null;
    target.ivSoundEff = null;
  }
}
