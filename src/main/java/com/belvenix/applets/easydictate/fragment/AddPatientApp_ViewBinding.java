/*
 * Finds the five views AddPatientApp uses by id in source and assigns them to its mFirstName,
 * mLastName, mDOB, mSSN and radioGender fields. ButterKnife.bind in onCreateView reaches this
 * binding. findRequiredViewAsType throws if an id is missing or the view has the wrong type, so a
 * layout mismatch fails at bind time.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class AddPatientApp_ViewBinding implements Unbinder {
  private AddPatientApp target;

  @UiThread
  public AddPatientApp_ViewBinding(AddPatientApp target, View source) {
    this.target = target;

    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.Fname, "field 'mFirstName'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.lastname, "field 'mLastName'", EditText.class);
    target.mDOB = Utils.findRequiredViewAsType(source, R.id.dob, "field 'mDOB'", EditText.class);
    target.mSSN = Utils.findRequiredViewAsType(source, R.id.ssn, "field 'mSSN'", EditText.class);
    target.radioGender = Utils.findRequiredViewAsType(source, R.id.radioGender, "field 'radioGender'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPatientApp target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstName = null;
    target.mLastName = null;
    target.mDOB = null;
    target.mSSN = null;
    target.radioGender = null;
  }
}
