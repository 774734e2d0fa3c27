/*
 * Links TranscriptFragment's list field to the view with id transcript_options_list in the
 * inflated layout, checking that it is a RecyclerView. ButterKnife throws when the view is
 * missing. unbind nulls the field and throws on a second call.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class TranscriptFragment_ViewBinding implements Unbinder {
  private TranscriptFragment target;

  @UiThread
  public TranscriptFragment_ViewBinding(TranscriptFragment target, View source) {
    this.target = target;

    target.transcript_options_list = Utils.findRequiredViewAsType(source, R.id.transcript_options_list, "field 'transcript_options_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranscriptFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.transcript_options_list = null;
  }
}
