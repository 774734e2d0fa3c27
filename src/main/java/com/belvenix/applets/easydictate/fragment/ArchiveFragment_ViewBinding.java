/*
 * Connects ArchiveFragment's mRecyclerArchive to the recycle_archive view, checking its type.
 * unbind clears the field and the target, so a second unbind throws IllegalStateException.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class ArchiveFragment_ViewBinding implements Unbinder {
  private ArchiveFragment target;

  @UiThread
  public ArchiveFragment_ViewBinding(ArchiveFragment target, View source) {
    this.target = target;

    // Throws when recycle_archive is not in the layout or is not a RecyclerView.
    target.mRecyclerArchive = Utils.findRequiredViewAsType(source, R.id.recycle_archive, "field 'mRecyclerArchive'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerArchive = null;
  }
}
