/*
 * Attaches ten views of a GeneralAudioRecordApp layout to that object's fields: five ImageView
 * controls, three EditText inputs, and two TextViews for the timer and the status. The constructor
 * finds each one by id under source, and unbind later sets every one back to null, once only.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class GeneralAudioRecordApp_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind reads null here as a repeated call.
   */
  private GeneralAudioRecordApp target;

  @UiThread
  public GeneralAudioRecordApp_ViewBinding(GeneralAudioRecordApp target, View source) {
    this.target = target;

    target.mStop = Utils.findRequiredViewAsType(source, R.id.img_stoprecord, "field 'mStop'", ImageView.class);
    // mRecord is read from the img_pause id.
    target.mRecord = Utils.findRequiredViewAsType(source, R.id.img_pause, "field 'mRecord'", ImageView.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.img_saverecord, "field 'mSave'", ImageView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.img_deleterecord, "field 'mDelete'", ImageView.class);
    target.mPlay = Utils.findRequiredViewAsType(source, R.id.img_playrecord, "field 'mPlay'", ImageView.class);
    target.mEditDateofService = Utils.findRequiredViewAsType(source, R.id.dateofservices, "field 'mEditDateofService'", EditText.class);
    // The notes and TAT fields use the edt_notes_general and edt_TatTime ids, not the ones
    // AudioRecordFragment binds.
    target.mEditNotes = Utils.findRequiredViewAsType(source, R.id.edt_notes_general, "field 'mEditNotes'", EditText.class);
    target.mTatTime = Utils.findRequiredViewAsType(source, R.id.edt_TatTime, "field 'mTatTime'", EditText.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'timerView'", TextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.txt_recordStatus, "field 'statusView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralAudioRecordApp target = this.target;
    // A second unbind throws IllegalStateException instead of nulling fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the object holds no view references, so code that runs later must not expect
    // these fields to be set.
    target.mStop = null;
    target.mRecord = null;
    target.mSave = null;
    target.mDelete = null;
    target.mPlay = null;
    target.mEditDateofService = null;
    target.mEditNotes = null;
    target.mTatTime = null;
    target.timerView = null;
    target.statusView = null;
  }
}
