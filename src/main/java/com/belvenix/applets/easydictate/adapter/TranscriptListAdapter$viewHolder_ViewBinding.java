/*
 * Fills and clears the icon, name and count fields of a TranscriptListAdapter row holder, finding
 * each by resource id in the row view and casting it to its widget type. unbind nulls the same
 * three fields and allows only one call.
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

public class TranscriptListAdapter$viewHolder_ViewBinding implements Unbinder {
  private TranscriptListAdapter.viewHolder target;

  @UiThread
  public TranscriptListAdapter$viewHolder_ViewBinding(TranscriptListAdapter.viewHolder target,
      View source) {
    this.target = target;

    // A lookup fails with an exception quoting its description string if the id is absent or the
    // widget type differs.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranscriptListAdapter.viewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind reach the exception instead of running again.
    this.target = null;

    target.icon = null;
    target.name = null;
    target.count = null;
  }
}
