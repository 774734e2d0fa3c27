/*
 * Puts the upload and delete hint images from the tutorial layout into the dialog fragment's
 * fields and clears them in unbind. A missing id or a wrong view type makes the lookup throw with
 * the field name. unbind works once and then throws IllegalStateException, because target is
 * already null.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class LocalVoiceListTutorialFragment_ViewBinding implements Unbinder {
  private LocalVoiceListTutorialFragment target;

  @UiThread
  public LocalVoiceListTutorialFragment_ViewBinding(LocalVoiceListTutorialFragment target,
      View source) {
    this.target = target;

    target.upload_tutrorial = Utils.findRequiredViewAsType(source, R.id.upload_tut, "field 'upload_tutrorial'", ImageView.class);
    target.delete_local_tutrorial = Utils.findRequiredViewAsType(source, R.id.delete_local_tut, "field 'delete_local_tutrorial'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVoiceListTutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upload_tutrorial = null;
    target.delete_local_tutrorial = null;
  }
}
