package com.sydera.vip.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydera.vip.R;
import com.sydera.vip.view.libxrecycle.XRecyclerView;

/**
 * ButterKnife binding for NewsListFragment, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and clears them again in unbind.
 */
public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  /**
   * Pass the fragment's inflated root view. The lookup searches only inside it.
   */
  @UiThread
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    // Bound as XRecyclerView, so the view in the layout must be that class or a subclass, or this
    // throws.
    target.mNewsList = Utils.findRequiredViewAsType(source, R.id.rvNewsList, "field 'mNewsList'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNewsList = null;
  }
}
