/*
 * Connects the dialog's five view fields to the views in its inflated layout and clears them
 * again. The constructor looks up each id under the source view and assigns it to the matching
 * field with the matching type. unbind sets all five fields to null, and a second call throws
 * IllegalStateException.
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

public class UploadDialogFragment_ViewBinding implements Unbinder {
  private UploadDialogFragment target;

  @UiThread
  public UploadDialogFragment_ViewBinding(UploadDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has a different type.
    target.ec_Template = Utils.findRequiredViewAsType(source, R.id.et_Template, "field 'ec_Template'", EditText.class);
    target.upLoad = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upLoad'", Button.class);
    target.browse = Utils.findRequiredViewAsType(source, R.id.browse, "field 'browse'", Button.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.mClose, "field 'mClose'", ImageView.class);
    target.pro = Utils.findRequiredViewAsType(source, R.id.pro, "field 'pro'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ec_Template = null;
    target.upLoad = null;
    target.browse = null;
    target.mClose = null;
    target.pro = null;
  }
}
