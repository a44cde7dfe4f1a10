/*
 * Looks up the RecyclerView with id girls_rv in the given view and stores it in the fragment's
 * mNewsList; unbind sets that field back to null.
 */
package com.sydera.vip.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;

public class GirlsVideoFragment_ViewBinding implements Unbinder {
  private GirlsVideoFragment target;

  @UiThread
  public GirlsVideoFragment_ViewBinding(GirlsVideoFragment target, View source) {
    this.target = target;

    target.mNewsList = Utils.findRequiredViewAsType(source, R.id.girls_rv, "field 'mNewsList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GirlsVideoFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsList = null;
  }
}
