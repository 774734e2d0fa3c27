/*
 * Binds AudioListFragment's annotated fields to the views of its inflated layout. The constructor
 * looks up each view by ID in the given root and assigns it to the matching field, and each lookup
 * fails with an exception naming the field if the view is missing or has another type. unbind
 * nulls all of those fields again and can run only once per binding, since a second call finds the
 * target cleared and throws IllegalStateException.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvenix.applets.easydictate.R;

public class AudioListFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which marks this binding as spent.
   */
  private AudioListFragment target;

  @UiThread
  public AudioListFragment_ViewBinding(AudioListFragment target, View source) {
    this.target = target;

    // Each field is looked up through the source view, so binding must happen after the fragment's
    // layout is inflated.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.toolbar_select = Utils.findRequiredViewAsType(source, R.id.selection_layout, "field 'toolbar_select'", RelativeLayout.class);
    target.upload_all = Utils.findRequiredViewAsType(source, R.id.upload_all, "field 'upload_all'", ImageView.class);
    target.delete_all = Utils.findRequiredViewAsType(source, R.id.delete_all, "field 'delete_all'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.select_all = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'select_all'", CheckBox.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.mTextFinalSongduration = Utils.findRequiredViewAsType(source, R.id.txt_finalsongDuration, "field 'mTextFinalSongduration'", TextView.class);
    target.mTextSongdurationTime = Utils.findRequiredViewAsType(source, R.id.txt_startsongDuration, "field 'mTextSongdurationTime'", TextView.class);
    target.mTextRecordName = Utils.findRequiredViewAsType(source, R.id.txt_RecordName, "field 'mTextRecordName'", TextView.class);
    target.mCardMediaPlayer = Utils.findRequiredViewAsType(source, R.id.card_mediaplayer, "field 'mCardMediaPlayer'", CardView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'mSeekbar'", SeekBar.class);
    target.mImageBackward = Utils.findRequiredViewAsType(source, R.id.img_backward, "field 'mImageBackward'", ImageView.class);
    target.mImagePlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'mImagePlay'", ImageView.class);
    target.mImageForward = Utils.findRequiredViewAsType(source, R.id.img_forward, "field 'mImageForward'", ImageView.class);
    target.mImageReplaylist = Utils.findRequiredViewAsType(source, R.id.img_replay, "field 'mImageReplaylist'", ImageView.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.close, "field 'img_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioListFragment target = this.target;
    // The null check makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding holds no reference to the fragment after this call.
    this.target = null;

    // Every field the constructor set is cleared here, so any use after unbind meets null.
    target.viewPager = null;
    target.toolbar_select = null;
    target.upload_all = null;
    target.delete_all = null;
    target.cancel = null;
    target.select_all = null;
    target.tabLayout = null;
    target.mTextFinalSongduration = null;
    target.mTextSongdurationTime = null;
    target.mTextRecordName = null;
    target.mCardMediaPlayer = null;
    target.mSeekbar = null;
    target.mImageBackward = null;
    target.mImagePlay = null;
    target.mImageForward = null;
    target.mImageReplaylist = null;
    target.img_close = null;
  }
}
