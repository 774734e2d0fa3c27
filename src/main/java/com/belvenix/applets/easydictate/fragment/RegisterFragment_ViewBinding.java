/*
 * Connects RegisterFragment's annotated fields to views in an inflated layout and later clears
 * them. The constructor looks up each id in source and assigns it, checking the type for all
 * fields but logo_container, which stays a plain View. unbind nulls every field and may be called
 * once.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.view.ObservableScrollView;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so the layout must contain all nine ids.
    target.FName = Utils.findRequiredViewAsType(source, R.id.edt_FirstName, "field 'FName'", EditText.class);
    target.LName = Utils.findRequiredViewAsType(source, R.id.edt_LastName, "field 'LName'", EditText.class);
    target.Email = Utils.findRequiredViewAsType(source, R.id.edt_Email, "field 'Email'", EditText.class);
    target.Pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'Pwd'", EditText.class);
    target.check_agree = Utils.findRequiredViewAsType(source, R.id.checkbox_Agree, "field 'check_agree'", CheckBox.class);
    target.mLinearMainContainer = Utils.findRequiredViewAsType(source, R.id.ll_maincontainer, "field 'mLinearMainContainer'", LinearLayout.class);
    target.pro = Utils.findRequiredViewAsType(source, R.id.pro, "field 'pro'", ProgressWheel.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.main_scroll, "field 'mScrollView'", ObservableScrollView.class);
    target.logo_container = Utils.findRequiredView(source, R.id.logo_container, "field 'logo_container'");
    }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.FName = null;
    target.LName = null;
    target.Email = null;
    target.Pwd = null;
    target.check_agree = null;
    target.mLinearMainContainer = null;
    target.pro = null;
    target.mScrollView = null;
    target.logo_container = null;
    }
}
