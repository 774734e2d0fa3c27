/*
 * Connects the fragment's view fields to views in an inflated layout. The constructor looks each
 * one up by id with a type check, and unbind sets them back to null. Each binding object can be
 * unbound once: after unbind its target is null, so a second call throws IllegalStateException.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belvenix.applets.easydictate.R;

public class AppointmentFragment_ViewBinding implements Unbinder {
  private AppointmentFragment target;

  @UiThread
  public AppointmentFragment_ViewBinding(AppointmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the layout or the view has a different
    // type, naming the quoted field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_appointment, "field 'recyclerView'", RecyclerView.class);
    target.left = Utils.findRequiredViewAsType(source, R.id.leftarrow, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.rightarrow, "field 'right'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
    target.new_record = Utils.findRequiredViewAsType(source, R.id.fab, "field 'new_record'", FloatingActionButton.class);
    target.refresh_appointment = Utils.findRequiredViewAsType(source, R.id.refresh_appointment, "field 'refresh_appointment'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentFragment target = this.target;
    // Clearing target first makes any later unbind fail here rather than null the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.left = null;
    target.right = null;
    target.date = null;
    target.nodata = null;
    target.new_record = null;
    target.refresh_appointment = null;
  }
}
