/*
 * Connects the server-recording row's views to the fields of a
 * ServerAudioListAdapter.CustomViewHolder and later releases them. The constructor looks up seven
 * views by id inside the row and stores each one in the holder. unbind nulls those fields and can
 * run only once.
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

public class ServerAudioListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a second unbind is detected.
   */
  private ServerAudioListAdapter.CustomViewHolder target;

  @UiThread
  public ServerAudioListAdapter$CustomViewHolder_ViewBinding(
      ServerAudioListAdapter.CustomViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the named
    // class, so the layout and these ids must stay in step.
    target.mtextrecordedname = Utils.findRequiredViewAsType(source, R.id.txt_recordedname_server, "field 'mtextrecordedname'", TextView.class);
    target.mtexttemplatename = Utils.findRequiredViewAsType(source, R.id.txt_templatename_server, "field 'mtexttemplatename'", TextView.class);
    target.mimageplay = Utils.findRequiredViewAsType(source, R.id.img_play_server, "field 'mimageplay'", ImageView.class);
    target.mimagemenu = Utils.findRequiredViewAsType(source, R.id.img_menu_server, "field 'mimagemenu'", ImageView.class);
    target.mimageplaygraph = Utils.findRequiredViewAsType(source, R.id.img_playgraph_server, "field 'mimageplaygraph'", ImageView.class);
    target.selection = Utils.findRequiredViewAsType(source, R.id.selection, "field 'selection'", CheckBox.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerAudioListAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtextrecordedname = null;
    target.mtexttemplatename = null;
    target.mimageplay = null;
    target.mimagemenu = null;
    target.mimageplaygraph = null;
    target.selection = null;
    target.type = null;
  }
}
