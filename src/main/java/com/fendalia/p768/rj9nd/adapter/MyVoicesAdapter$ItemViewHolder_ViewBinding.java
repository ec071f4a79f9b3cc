/*
 * Binds the six views of a saved-voice row into a MyVoicesAdapter.ItemViewHolder and nulls them on
 * unbind. Each field is looked up by its id in the row view passed to the constructor. The same
 * holder must not be unbound twice.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class MyVoicesAdapter$ItemViewHolder_ViewBinding implements Unbinder {

  private MyVoicesAdapter.ItemViewHolder target;

  public MyVoicesAdapter$ItemViewHolder_ViewBinding(MyVoicesAdapter.ItemViewHolder target,
      View view) {
    this.target = target;
    // Each lookup throws if its id is missing from the row view, so item_rv_my_voices must contain
    // all six ids.
    target.tvSoundCount =
        Utils.findRequiredViewAsType(view, R.id.tv_sound_count, "field 'tvSoundCount'",
            TextView.class);
    target.tvVoiceSort =
        Utils.findRequiredViewAsType(view, R.id.tv_voice_sort, "field 'tvVoiceSort'",
            TextView.class);
    target.tvDownload =
        Utils.findRequiredViewAsType(view, R.id.tv_download, "field 'tvDownload'",
            TextView.class);
    target.tvDelete =
        Utils.findRequiredViewAsType(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llSound =
        Utils.findRequiredViewAsType(view, R.id.ll_sound, "field 'llSound'", LinearLayout.class);
    // The field ivSoundEff is bound to the id iv_sounds_eff. The adapter later reads this view's
    // background as an animation.
    target.ivSoundEff =
        Utils.findRequiredViewAsType(view, R.id.iv_sounds_eff, "field 'ivSoundEff'",
            ImageView.class);
  }

  @Override
  public void unbind() {
    MyVoicesAdapter.ItemViewHolder target = this.target;
    // The target reference is cleared before the fields are, and a repeated call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSoundCount = null;
    target.tvVoiceSort = null;
    target.tvDownload = null;
    target.tvDelete = null;
    target.llSound = null;
    target.ivSoundEff = null;
  }
}
