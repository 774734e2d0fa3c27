/*
 * Assigns and clears the filename, date and type widget fields of a TranslistAdapter by looking up
 * resource ids in the given view, checking each result against its declared widget type. unbind
 * nulls those fields, and a second call throws because the target reference is cleared first.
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

public class TranslistAdapter_ViewBinding implements Unbinder {
  private TranslistAdapter target;

  @UiThread
  public TranslistAdapter_ViewBinding(TranslistAdapter target, View source) {
    this.target = target;

    // The description string names the field in the error raised when its id is missing or the
    // widget has another type.
    target.filename = Utils.findRequiredViewAsType(source, R.id.filename, "field 'filename'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslistAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filename = null;
    target.date = null;
    target.type = null;
  }
}
