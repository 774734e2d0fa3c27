/*
 * Binds the fragment's single RecyclerView field from the inflated layout and clears it on unbind.
 * findRequiredViewAsType throws if transcript_list is missing or has another type, and a second
 * unbind throws because target is already null.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class Transcript_newFragment_ViewBinding implements Unbinder {
  private Transcript_newFragment target;

  @UiThread
  public Transcript_newFragment_ViewBinding(Transcript_newFragment target, View source) {
    this.target = target;

    target.transcript_list = Utils.findRequiredViewAsType(source, R.id.transcript_list, "field 'transcript_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Transcript_newFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transcript_list = null;
  }
}
