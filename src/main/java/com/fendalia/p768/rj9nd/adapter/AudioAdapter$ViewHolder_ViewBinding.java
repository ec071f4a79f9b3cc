/*
 * Binds the four views of an audio list row into an AudioAdapter.ViewHolder's fields and clears
 * them again on unbind. The constructor looks up each view by id inside the row view it is given.
 * A binding can be unbound only once.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendalia.p768.rj9nd.R;

public class AudioAdapter$ViewHolder_ViewBinding implements Unbinder {

  private AudioAdapter.ViewHolder target;

  public AudioAdapter$ViewHolder_ViewBinding(AudioAdapter.ViewHolder target, View view) {
    this.target = target;
    // findRequiredViewAsType throws, naming the field in its message, when the id is not found in
    // the row view. A row layout that lacks any of these ids therefore fails as soon as it is
    // bound.
    target.csl_main =
        Utils.findRequiredViewAsType(view, R.id.csl_main, "field 'csl_main'",
            ConstraintLayout.class);
    target.iv_image = Utils.findRequiredViewAsType(view, R.id.iv_image, "field 'iv_image'",
        ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'",
        TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tv_number'",
        TextView.class);
  }

  @Override
  public void unbind() {
    AudioAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csl_main = null;
    target.iv_image = null;
    target.tv_name = null;
    target.tv_number = null;
  }
}
