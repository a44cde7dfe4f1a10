/*
 * Wires AllMovieActivity to its layout. It looks up the movie list and the title view, and
 * attaches a click handler on the back view that calls target.back(). unbind undoes all of it. The
 * one-argument constructor searches the activity's decor view, and unbind may run only once.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for AllMovieActivity, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and click handlers and clears them again in unbind.
 */
public class AllMovieActivity_ViewBinding implements Unbinder {
  private AllMovieActivity target;

  /**
   * Kept so unbind can detach the listener, because the activity holds no field for this view.
   */
  private View backView;

  @UiThread
  public AllMovieActivity_ViewBinding(AllMovieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllMovieActivity_ViewBinding(final AllMovieActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_movie, "field 'recyclerView'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    backView = view;
    // Debounced, so several taps within one frame call back() only once.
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
    AllMovieActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleTv = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
