/*
 * Connects the four view fields of MedicalTransactionIntroFragment to views in the source layout
 * by id, cast to each field's type. unbind nulls them and throws if it is called a second time.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class MedicalTransactionIntroFragment_ViewBinding implements Unbinder {
  private MedicalTransactionIntroFragment target;

  @UiThread
  public MedicalTransactionIntroFragment_ViewBinding(MedicalTransactionIntroFragment target,
      View source) {
    this.target = target;

    target.login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'login'", LinearLayout.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.txt_medical = Utils.findRequiredViewAsType(source, R.id.txt_medical, "field 'txt_medical'", TextView.class);
    target.txt_medical_sum = Utils.findRequiredViewAsType(source, R.id.txt_medical_sum, "field 'txt_medical_sum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalTransactionIntroFragment target = this.target;
    // Clearing target first makes any later call fail with "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.arrow = null;
    target.txt_medical = null;
    target.txt_medical_sum = null;
  }
}
