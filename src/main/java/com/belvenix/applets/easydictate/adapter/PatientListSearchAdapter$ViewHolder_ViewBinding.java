/*
 * Binds the single name text view of a PatientListSearchAdapter row holder and clears it again.
 * The lookup throws if plistName is missing or is not a TextView. unbind nulls the field and the
 * stored target, and a second call throws IllegalStateException.
 */
package com.belvenix.applets.easydictate.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class PatientListSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PatientListSearchAdapter.ViewHolder target;

  /**
   * constructor PatientListSearchAdapter$ViewHolder_ViewBinding
   *
   * @param target PatientListSearchAdapter.ViewHolder
   * @param source View
   */
  @UiThread
  public PatientListSearchAdapter$ViewHolder_ViewBinding(PatientListSearchAdapter.ViewHolder target,
                                                         View source) {
    this.target = target;

    target.plistName = Utils.findRequiredViewAsType(source, R.id.plistName, "field 'plistName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PatientListSearchAdapter.ViewHolder target = this.target;
    // The cleared target is the only record that unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plistName = null;
  }
}
