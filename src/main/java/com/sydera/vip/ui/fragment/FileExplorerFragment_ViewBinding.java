package com.sydera.vip.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for FileExplorerFragment, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and clears them again in unbind.
 */
public class FileExplorerFragment_ViewBinding implements Unbinder {
  private FileExplorerFragment target;

  /**
   * There is no window-based constructor here. Pass the fragment's inflated root view.
   */
  @UiThread
  public FileExplorerFragment_ViewBinding(FileExplorerFragment target, View source) {
    this.target = target;

    // Throws if the root view has no file_rv RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.file_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileExplorerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
