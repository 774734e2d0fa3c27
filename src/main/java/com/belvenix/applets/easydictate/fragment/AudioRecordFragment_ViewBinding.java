/*
 * Connects the views of an AudioRecordFragment's inflated layout to that fragment's fields, and
 * later lets them go. The constructor finds each required view by resource id under source and
 * casts it to the field's widget type. unbind then sets the same twelve fields back to null. Both
 * work on one target, so unbind must follow construction and may run only once.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class AudioRecordFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private AudioRecordFragment target;

  @UiThread
  public AudioRecordFragment_ViewBinding(AudioRecordFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent under source or the view is
    // not of the given class, so the layout must hold all twelve ids.
    target.mStop = Utils.findRequiredViewAsType(source, R.id.img_stoprecord, "field 'mStop'", ImageView.class);
    // The record control is taken from the img_pause id.
    target.mRecord = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'mRecord'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.img_saverecord, "field 'mSave'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.img_deleterecord, "field 'mDelete'", ImageView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.img_playrecord, "field 'mPlay'", ImageView.class);
    target.mAdd_template = Utils.findRequiredViewAsType(source, R.id.add_template_audio, "field 'mAdd_template'", ImageView.class);
    // The templates spinner comes from the plain spinner id.
    target.mMeterialSpinnerTemplates = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mMeterialSpinnerTemplates'", Spinner.class);
    target.mEditDateofService = Utils.findRequiredViewAsType(source, R.id.dateofservices, "field 'mEditDateofService'", EditText.class);
    target.mTatTimeMedical = Utils.findRequiredViewAsType(source, R.id.edt_TatTiming, "field 'mTatTimeMedical'", EditText.class);
    target.mEditNotesMedical = Utils.findRequiredViewAsType(source, R.id.edt_notes, "field 'mEditNotesMedical'", EditText.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'timerView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.txt_recordStatus, "field 'statusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioRecordFragment target = this.target;
    // Copying target to a local and clearing the field first makes a second unbind throw rather
    // than run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views of its destroyed
    // layout.
    target.mStop = null;
    target.mRecord = null;
    target.mSave = null;
    target.mDelete = null;
    target.mPlay = null;
    target.mAdd_template = null;
    target.mMeterialSpinnerTemplates = null;
    target.mEditDateofService = null;
    target.mTatTimeMedical = null;
    target.mEditNotesMedical = null;
    target.timerView = null;
    target.statusView = null;
  }
}
