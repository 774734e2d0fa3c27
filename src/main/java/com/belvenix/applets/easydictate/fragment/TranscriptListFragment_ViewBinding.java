/*
 * Connects the fragment's three view fields to views inside an inflated layout and clears them
 * again later. The constructor looks up each view by id in source and stores it on the target.
 * unbind drops the target reference and nulls the same fields, so each binding can be unbound only
 * once.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class TranscriptListFragment_ViewBinding implements Unbinder {
  private TranscriptListFragment target;

  @UiThread
  public TranscriptListFragment_ViewBinding(TranscriptListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not in source or if the view is not a
    // RecyclerView; the quoted field name goes into that message.
    target.recycle_trancript = Utils.findRequiredViewAsType(source, R.id.recycle_transcript, "field 'recycle_trancript'", RecyclerView.class);
    target.txt_norecord = Utils.findRequiredViewAsType(source, R.id.txt_norecord, "field 'txt_norecord'", TextView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranscriptListFragment target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_trancript = null;
    target.txt_norecord = null;
    target.swiperefresh = null;
  }
}
