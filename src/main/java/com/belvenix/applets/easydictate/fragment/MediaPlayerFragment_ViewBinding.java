/*
 * Connects the nine view fields of MediaPlayerFragment to views in the inflated layout and later
 * clears them. The constructor looks up each id in source and casts the view to the field's type;
 * the string names the field for the error raised if a required view is missing. unbind nulls the
 * same fields and can run only once per binding.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class MediaPlayerFragment_ViewBinding implements Unbinder {
  private MediaPlayerFragment target;

  @UiThread
  public MediaPlayerFragment_ViewBinding(MediaPlayerFragment target, View source) {
    this.target = target;

    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekbar'", SeekBar.class);
    target.mImageBackward = Utils.findRequiredViewAsType(source, R.id.img_backward, "field 'mImageBackward'", ImageView.class);
    target.mImagePlay_server = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'mImagePlay_server'", ImageView.class);
    target.mImageForward = Utils.findRequiredViewAsType(source, R.id.img_forward, "field 'mImageForward'", ImageView.class);
    target.mImageReplay = Utils.findRequiredViewAsType(source, R.id.img_replay, "field 'mImageReplay'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.mClose, "field 'mClose'", ImageView.class);
    target.mTextFinalSongduration = Utils.findRequiredViewAsType(source, R.id.txt_finalsongDuration, "field 'mTextFinalSongduration'", TextView.class);
    target.mTextSongdurationTime = Utils.findRequiredViewAsType(source, R.id.txt_startsongDuration, "field 'mTextSongdurationTime'", TextView.class);
    target.mTextRecordName = Utils.findRequiredViewAsType(source, R.id.txt_RecordName, "field 'mTextRecordName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPlayerFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds it null and throws instead
    // of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.mSeekbar = null;
    target.mImageBackward = null;
    target.mImagePlay_server = null;
    target.mImageForward = null;
    target.mImageReplay = null;
    target.mClose = null;
    target.mTextFinalSongduration = null;
    target.mTextSongdurationTime = null;
    target.mTextRecordName = null;
  }
}
