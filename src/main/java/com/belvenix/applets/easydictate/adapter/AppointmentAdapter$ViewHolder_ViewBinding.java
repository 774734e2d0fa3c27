/*
 * Connects the four view fields of AppointmentAdapter.ViewHolder to the time, name, title and
 * status views of a row by id and type, and clears them again on unbind.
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

public class AppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppointmentAdapter.ViewHolder target;

  @UiThread
  public AppointmentAdapter$ViewHolder_ViewBinding(AppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.Time = Utils.findRequiredViewAsType(source, R.id.time, "field 'Time'", TextView.class);
    target.Name = Utils.findRequiredViewAsType(source, R.id.name, "field 'Name'", TextView.class);
    target.Title = Utils.findRequiredViewAsType(source, R.id.title, "field 'Title'", TextView.class);
    // Status is the only image view. A missing view or a wrong type makes ButterKnife throw with
    // the given field text.
    target.Status = Utils.findRequiredViewAsType(source, R.id.status, "field 'Status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any second unbind call fail at the check above.
    this.target = null;

    target.Time = null;
    target.Name = null;
    target.Title = null;
    target.Status = null;
  }
}
