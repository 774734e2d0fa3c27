/*
 * Binds the twelve view fields of AudioRecordApp to its inflated layout. The constructor finds
 * each required view by ID in the given root, checks its type and assigns it, failing with a
 * message that names the field if one is missing. unbind nulls those fields again and throws
 * IllegalStateException when called a second time.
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

public class AudioRecordApp_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, which relies on it to detect a repeated call.
   */
  private AudioRecordApp target;

  @UiThread
  public AudioRecordApp_ViewBinding(AudioRecordApp target, View source) {
    this.target = target;

    target.mStop = Utils.findRequiredViewAsType(source, R.id.img_stoprecord, "field 'mStop'", ImageView.class);
    // The mRecord field is bound to the view with ID img_pause.
    target.mRecord = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'mRecord'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.img_saverecord, "field 'mSave'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.img_deleterecord, "field 'mDelete'", ImageView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.img_playrecord, "field 'mPlay'", ImageView.class);
    target.mAdd_template = Utils.findRequiredViewAsType(source, R.id.add_template_audio, "field 'mAdd_template'", ImageView.class);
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
    AudioRecordApp target = this.target;
    // After the first unbind the target is null, so a second call stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twelve fields set in the constructor is nulled here.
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
