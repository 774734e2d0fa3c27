/*
 * Binds the five view fields of ArchiveAdapterNew.viewHolder to the views of an inflated
 * transcript row and clears them on unbind. The ids match those of AdapterTranscript's holder
 * because both adapters inflate the same transcript_data layout.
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

public class ArchiveAdapterNew$viewHolder_ViewBinding implements Unbinder {
  private ArchiveAdapterNew.viewHolder target;

  @UiThread
  public ArchiveAdapterNew$viewHolder_ViewBinding(ArchiveAdapterNew.viewHolder target, View source) {
    this.target = target;

    target.file_name = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'file_name'", TextView.class);
    target.uploded_date = Utils.findRequiredViewAsType(source, R.id.uploded_date, "field 'uploded_date'", TextView.class);
    target.transcript_name = Utils.findRequiredViewAsType(source, R.id.transcript_name, "field 'transcript_name'", TextView.class);
    target.completed_time = Utils.findRequiredViewAsType(source, R.id.completed_time, "field 'completed_time'", TextView.class);
    // This is the ImageView for the type icon. As with the text fields, a missing id or another
    // view class makes ButterKnife throw, naming this field.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveAdapterNew.viewHolder target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file_name = null;
    target.uploded_date = null;
    target.transcript_name = null;
    target.completed_time = null;
    target.type = null;
  }
}
