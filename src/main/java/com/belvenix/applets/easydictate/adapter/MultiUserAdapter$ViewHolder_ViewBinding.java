/*
 * Binds the three view fields of a MultiUserAdapter row holder to the name text, delete icon and
 * profile image in the row layout, and clears them in unbind. Each lookup throws if its id is
 * missing or has another view type.
 */
package com.belvenix.applets.easydictate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvenix.applets.easydictate.R;

public class MultiUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards.
   */
  private MultiUserAdapter.ViewHolder target;

  /**
   * constructor MultiUserAdapter$ViewHolder_ViewBinding
   *
   * @param target MultiUserAdapter.ViewHolder
   * @param source View
   */
  @UiThread
  public MultiUserAdapter$ViewHolder_ViewBinding(MultiUserAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing or mistyped id in activity_multiuser_adapter fails here, when the holder is
    // created.
    target.mTvUser1 = Utils.findRequiredViewAsType(source, R.id.tv_user1, "field 'mTvUser1'", TextView.class);
    target.delete_user = Utils.findRequiredViewAsType(source, R.id.delete_user, "field 'delete_user'", ImageView.class);
    target.pro_image = Utils.findRequiredViewAsType(source, R.id.pro_image, "field 'pro_image'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MultiUserAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUser1 = null;
    target.delete_user = null;
    target.pro_image = null;
  }
}
