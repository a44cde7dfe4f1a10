/*
 * Binds MyMovieActivity's movie list to its recyclerView field and wires the add and back views to
 * its add() and back() methods. The clickable views are kept in fields so that unbind can remove
 * their listeners, and unbind may be called only once.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for MyMovieActivity, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and click handlers and clears them again in unbind.
 */
public class MyMovieActivity_ViewBinding implements Unbinder {
  private MyMovieActivity target;

  /**
   * Held only so unbind can detach the click listener; the activity itself has no field for this
   * view.
   */
  private View addView;

  private View backView;

  @UiThread
  public MyMovieActivity_ViewBinding(MyMovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMovieActivity_ViewBinding(final MyMovieActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'add'");
    addView = view;
    // The debouncing listener ignores further clicks until the main thread has moved on, so a
    // quick double tap calls add() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMovieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.recyclerView = null;

    // Removing the listener drops the anonymous class, which holds the activity, from the view.
    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
