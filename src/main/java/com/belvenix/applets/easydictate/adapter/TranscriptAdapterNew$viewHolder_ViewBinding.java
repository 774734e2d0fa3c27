/*
 * Fills and clears the five widget fields of a TranscriptAdapterNew row holder. The constructor
 * finds each field by its resource id in the row view and casts it to the declared widget type.
 * unbind reverses this by nulling the same fields and may be called only once per binding.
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

public class TranscriptAdapterNew$viewHolder_ViewBinding implements Unbinder {
  private TranscriptAdapterNew.viewHolder target;

  @UiThread
  public TranscriptAdapterNew$viewHolder_ViewBinding(TranscriptAdapterNew.viewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the description string if the id is missing from
    // the row layout or the view is not the requested widget type.
    target.file_name = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'file_name'", TextView.class);
    target.uploded_date = Utils.findRequiredViewAsType(source, R.id.uploded_date, "field 'uploded_date'", TextView.class);
    target.transcript_name = Utils.findRequiredViewAsType(source, R.id.transcript_name, "field 'transcript_name'", TextView.class);
    target.completed_time = Utils.findRequiredViewAsType(source, R.id.completed_time, "field 'completed_time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranscriptAdapterNew.viewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeated unbind reaches the
    // exception above instead of running twice.
    this.target = null;

    target.file_name = null;
    target.uploded_date = null;
    target.transcript_name = null;
    target.completed_time = null;
    target.type = null;
  }
}
