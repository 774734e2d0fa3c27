/*
 * Looks up the four labels and two images of the intro layout by id and stores them on
 * GeneralMedicalIntroFragment, whose onDestroyView calls unbind to null them again.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class GeneralMedicalIntroFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private GeneralMedicalIntroFragment target;

  @UiThread
  public GeneralMedicalIntroFragment_ViewBinding(GeneralMedicalIntroFragment target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a wrong view class throws, naming the quoted
    // field.
    target.txt_general = Utils.findRequiredViewAsType(source, R.id.txt_general, "field 'txt_general'", TextView.class);
    target.txt_medical = Utils.findRequiredViewAsType(source, R.id.txt_medical, "field 'txt_medical'", TextView.class);
    target.txt_general_sum = Utils.findRequiredViewAsType(source, R.id.txt_general_sum, "field 'txt_general_sum'", TextView.class);
    target.txt_medical_sum = Utils.findRequiredViewAsType(source, R.id.txt_medical_sum, "field 'txt_medical_sum'", TextView.class);
    target.img_general = Utils.findRequiredViewAsType(source, R.id.img_general, "field 'img_general'", ImageView.class);
    target.img_medical = Utils.findRequiredViewAsType(source, R.id.img_medical, "field 'img_medical'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralMedicalIntroFragment target = this.target;
    // Each onCreateView creates a new binding, so each onDestroyView unbinds a different one;
    // calling unbind again on an old binding reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_general = null;
    target.txt_medical = null;
    target.txt_general_sum = null;
    target.txt_medical_sum = null;
    target.img_general = null;
    target.img_medical = null;
  }
}
