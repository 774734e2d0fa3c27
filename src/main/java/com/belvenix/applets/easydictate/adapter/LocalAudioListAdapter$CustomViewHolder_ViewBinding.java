/*
 * Binds the seven view fields of a LocalAudioListAdapter row holder to views in the row layout,
 * and clears them again. The constructor looks up each id under the given source view and stores
 * the view on the target. unbind nulls every field and the stored target, so each binding can be
 * unbound only once.
 */
package com.belvenix.applets.easydictate.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class LocalAudioListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null here means the bindings were already cleared.
   */
  private LocalAudioListAdapter.CustomViewHolder target;

  /**
   * constructor LocalAudioListAdapter$CustomViewHolder_ViewBinding
   *
   * @param target LocalAudioListAdapter.CustomViewHolder
   * @param source View
   */
  @UiThread
  public LocalAudioListAdapter$CustomViewHolder_ViewBinding(LocalAudioListAdapter.CustomViewHolder target,
                                                            View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws, naming the field in its message, if the id is
    // absent under source or the view has another type. A changed id in row_record_data_local
    // therefore fails when the holder is built.
    target.mtextrecordedname = Utils.findRequiredViewAsType(source, R.id.txt_recordedname_local, "field 'mtextrecordedname'", TextView.class);
    target.mtexttemplatename = Utils.findRequiredViewAsType(source, R.id.txt_templatename_local, "field 'mtexttemplatename'", TextView.class);
    target.mimageplay = Utils.findRequiredViewAsType(source, R.id.img_play_local, "field 'mimageplay'", ImageView.class);
    target.mimagemenu = Utils.findRequiredViewAsType(source, R.id.img_menu_local, "field 'mimagemenu'", ImageView.class);
    target.mimageplaygraph = Utils.findRequiredViewAsType(source, R.id.img_playgraph_local, "field 'mimageplaygraph'", ImageView.class);
    target.selection = Utils.findRequiredViewAsType(source, R.id.selection, "field 'selection'", CheckBox.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LocalAudioListAdapter.CustomViewHolder target = this.target;
    // A second unbind call ends here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the inflated row views once it is
    // unbound.
    target.mtextrecordedname = null;
    target.mtexttemplatename = null;
    target.mimageplay = null;
    target.mimagemenu = null;
    target.mimageplaygraph = null;
    target.selection = null;
    target.type = null;
  }
}
