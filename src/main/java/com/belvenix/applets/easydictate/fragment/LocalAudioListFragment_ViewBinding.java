/*
 * Finds the recorder list, progress bar and empty-list message in LocalAudioListFragment's
 * inflated layout, stores them in its fields, and sets them back to null in unbind. Each lookup
 * throws, with the field name in the message, if its id is absent or the view is of another type.
 * After one unbind the target is gone, so a second call throws IllegalStateException.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class LocalAudioListFragment_ViewBinding implements Unbinder {
  private LocalAudioListFragment target;

  @UiThread
  public LocalAudioListFragment_ViewBinding(LocalAudioListFragment target, View source) {
    this.target = target;

    target.mRecorderList = Utils.findRequiredViewAsType(source, R.id.recorder_list, "field 'mRecorderList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbL, "field 'progressBar'", ProgressBar.class);
    target.mTextNoRecord = Utils.findRequiredViewAsType(source, R.id.txt_norecord, "field 'mTextNoRecord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAudioListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecorderList = null;
    target.progressBar = null;
    target.mTextNoRecord = null;
  }
}
