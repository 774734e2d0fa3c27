/*
 * Looks up the three tutorial images by id in the inflated view, assigns them to the fragment's
 * fields, and clears those fields on unbind. findRequiredViewAsType throws if an id is missing or
 * a view is not an ImageView. Calling unbind twice throws because the target has already been
 * dropped.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    target.fav_tutrorial = Utils.findRequiredViewAsType(source, R.id.fav_tut, "field 'fav_tutrorial'", ImageView.class);
    target.menu_tutrorial = Utils.findRequiredViewAsType(source, R.id.menu_tut, "field 'menu_tutrorial'", ImageView.class);
    target.patient_list_tutrorial = Utils.findRequiredViewAsType(source, R.id.patient_list_tut, "field 'patient_list_tutrorial'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fav_tutrorial = null;
    target.menu_tutrorial = null;
    target.patient_list_tutrorial = null;
  }
}
