/*
 * Connects each view field of AdapterTranscript.viewHolder to its view in a row layout, looking
 * each one up by id and type, and later releases them. The constructor fills all five fields at
 * once. After that, unbind may be called at most once, and it leaves the holder's fields null.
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

public class AdapterTranscript$viewHolder_ViewBinding implements Unbinder {
  private AdapterTranscript.viewHolder target;

  @UiThread
  public AdapterTranscript$viewHolder_ViewBinding(AdapterTranscript.viewHolder target, View source) {
    // Remembered so that unbind can find the same holder to clear.
    this.target = target;

    // ButterKnife throws if the id is missing or the view is not a TextView, and its message names
    // the field text given here.
    target.file_name = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'file_name'", TextView.class);
    target.uploded_date = Utils.findRequiredViewAsType(source, R.id.uploded_date, "field 'uploded_date'", TextView.class);
    target.transcript_name = Utils.findRequiredViewAsType(source, R.id.transcript_name, "field 'transcript_name'", TextView.class);
    target.completed_time = Utils.findRequiredViewAsType(source, R.id.completed_time, "field 'completed_time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTranscript.viewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.file_name = null;
    target.uploded_date = null;
    target.transcript_name = null;
    target.completed_time = null;
    target.type = null;
  }
}
