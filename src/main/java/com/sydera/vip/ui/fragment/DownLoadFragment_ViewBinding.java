/*
 * Connects the two views in DownLoadFragment's layout to its fields by id and clears them again on
 * unbind. The constructor fails at once if either view is missing or has another type; unbind may
 * run only once, and a second call throws IllegalStateException because the target is already
 * null.
 */
package com.sydera.vip.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;

public class DownLoadFragment_ViewBinding implements Unbinder {
  private DownLoadFragment target;

  @UiThread
  public DownLoadFragment_ViewBinding(DownLoadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_download, "field 'recyclerView'", RecyclerView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.download_time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownLoadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.time = null;
  }
}
