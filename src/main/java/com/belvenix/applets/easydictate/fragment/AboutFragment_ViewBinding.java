/*
 * Connects AboutFragment's view fields to views in a given layout and later disconnects them. The
 * constructor looks up the tabs, pager, share and mail views by id and stores them in the
 * fragment. unbind clears those fields again.
 */
package com.belvenix.applets.easydictate.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvenix.applets.easydictate.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mImageShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mImageShare'", ImageView.class);
    target.mImagemail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mImagemail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // After the first unbind, target is null, so a second call throws. This means each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mImageShare = null;
    target.mImagemail = null;
  }
}
