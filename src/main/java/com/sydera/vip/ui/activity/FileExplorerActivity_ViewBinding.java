/*
 * Wires FileExplorerActivity to its layout. It looks up the tab strip, the pager, the back image,
 * the storage progress bar and the storage label, and stores each in a field of the activity.
 * unbind nulls those fields again. The single-argument constructor searches the activity's whole
 * decor view, and unbind may be called only once.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for FileExplorerActivity, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and clears them again in unbind.
 */
public class FileExplorerActivity_ViewBinding implements Unbinder {
  private FileExplorerActivity target;

  @UiThread
  public FileExplorerActivity_ViewBinding(FileExplorerActivity target) {
    // Uses the decor view, so every id below must be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileExplorerActivity_ViewBinding(FileExplorerActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another type. A layout change therefore fails at bind time instead of at first use.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.internalProgress = Utils.findRequiredViewAsType(source, R.id.internal_progress, "field 'internalProgress'", ProgressBar.class);
    target.storage = Utils.findRequiredViewAsType(source, R.id.internal_storage, "field 'storage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileExplorerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.back = null;
    target.internalProgress = null;
    target.storage = null;
  }
}
