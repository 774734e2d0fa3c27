/*
 * Finds the five widgets of a LoginMultiUserFragment, including its close icon, by resource id and
 * stores them in the fragment's fields; unbind sets them back to null. The fragment must not read
 * those fields before the constructor runs or after unbind.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.belvenix.applets.easydictate.R;

public class LoginMultiUserFragment_ViewBinding implements Unbinder {
  private LoginMultiUserFragment target;

  @UiThread
  public LoginMultiUserFragment_ViewBinding(LoginMultiUserFragment target, View source) {
    this.target = target;

    target.edt_Username = Utils.findRequiredViewAsType(source, R.id.edt_Email, "field 'edt_Username'", EditText.class);
    target.sign_in = Utils.findRequiredViewAsType(source, R.id.btn_signin, "field 'sign_in'", Button.class);
    // Here edt_pwd is looked up as a plain EditText, matching this fragment's field; a missing
    // view or one of a different type throws.
    target.edt_Pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_Pwd'", EditText.class);
    target.pro = Utils.findRequiredViewAsType(source, R.id.pro, "field 'pro'", ProgressWheel.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.mClose, "field 'mClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginMultiUserFragment target = this.target;
    // The first unbind sets target to null, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_Username = null;
    target.sign_in = null;
    target.edt_Pwd = null;
    target.pro = null;
    target.mClose = null;
  }
}
