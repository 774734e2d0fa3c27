/*
 * Fills the filename, date and type views of a SubmitedAdapter.ViewHolder from its row and clears
 * them on unbind. The overflow view is not looked up here; the holder finds it itself.
 */
package com.belvenix.applets.easydictate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class SubmitedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SubmitedAdapter.ViewHolder target;

  @UiThread
  public SubmitedAdapter$ViewHolder_ViewBinding(SubmitedAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another class.
    target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitedAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filename = null;
    target.date = null;
    target.type = null;
  }
}
