/*
 * Finds the four views the intro fragment uses in its inflated layout, puts them in its fields,
 * and clears them again in unbind. findRequiredViewAsType throws, naming the field, when an id is
 * missing or its view has another type. unbind works once. A second call throws
 * IllegalStateException because target is already null.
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

public class GeneralTransactionIntroFragment_ViewBinding implements Unbinder {
  private GeneralTransactionIntroFragment target;

  @UiThread
  public GeneralTransactionIntroFragment_ViewBinding(GeneralTransactionIntroFragment target,
      View source) {
    this.target = target;

    target.login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'login'", LinearLayout.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.txt_general, "field 'title'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.txt_general_sum, "field 'summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralTransactionIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.login = null;
    target.arrow = null;
    target.title = null;
    target.summary = null;
  }
}
