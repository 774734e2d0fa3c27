/*
 * Links SubmitedFragment's two view fields to views in the inflated layout and clears them again.
 * The constructor looks up each id in source and checks its type, and ButterKnife throws when a
 * required view is missing. unbind nulls both fields and throws if it is called a second time.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class SubmitedFragment_ViewBinding implements Unbinder {
  private SubmitedFragment target;

  @UiThread
  public SubmitedFragment_ViewBinding(SubmitedFragment target, View source) {
    this.target = target;

    target.recycle_submittedlist = Utils.findRequiredViewAsType(source, R.id.recycle_submittedlist, "field 'recycle_submittedlist'", RecyclerView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.verify, "field 'rg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_submittedlist = null;
    target.rg = null;
  }
}
