/*
 * Binds the email field, close icon and submit button of ForgotPasswordFragment's layout by id;
 * unbind clears them and throws if called a second time.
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

import com.belvenix.applets.easydictate.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  @UiThread
  public ForgotPasswordFragment_ViewBinding(ForgotPasswordFragment target, View source) {
    this.target = target;

    // Each id must exist under source with the matching widget type, or the lookup throws and
    // names the quoted field.
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.forgot_txt_mEmail, "field 'mEmail'", EditText.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.forgot_mClose, "field 'mClose'", ImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.forgot_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    // Clearing target before nulling the fields is what makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmail = null;
    target.mClose = null;
    target.submit = null;
  }
}
