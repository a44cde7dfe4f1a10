/*
 * Wires ControllerView's annotated fields to views in its inflated layout and its back button to
 * the back method, then clears them again on unbind. The constructor looks up each required view
 * by id under the source view and assigns it into the target's package-visible fields. It then
 * attaches a debouncing click listener that calls target.back(). unbind nulls the same fields and
 * detaches that listener, and it may run only once per binding.
 */
package com.sydera.vip.widget.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydera.vip.R;

public class ControllerView_ViewBinding implements Unbinder {
  private ControllerView target;

  private View view2131296796;

  @UiThread
  public ControllerView_ViewBinding(ControllerView target) {
    // Searches the control itself for the views, for the case where the target is also the root
    // view.
    this(target, target);
  }

  @UiThread
  public ControllerView_ViewBinding(final ControllerView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is not found under source, naming the field in the
    // message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.controller, "field 'rootView'", RelativeLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.controller_head, "field 'headLayout'", RelativeLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.controller_center, "field 'centerLayout'", ShowChangeLayout.class);
    target.footLayout = Utils.findRequiredViewAsType(source, R.id.controller_foot, "field 'footLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.video_more, "field 'more'", ImageView.class);
    target.processController = Utils.findRequiredViewAsType(source, R.id.controller_process, "field 'processController'", SeekBar.class);
    target.playController = Utils.findRequiredViewAsType(source, R.id.controller_play, "field 'playController'", ImageView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", TextView.class);
    // Keeps the back button in a field so unbind can remove its click listener.
    view2131296796 = Utils.findRequiredView(source, R.id.video_back, "method 'back'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled.
    view2131296796.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.headLayout = null;
    target.centerLayout = null;
    target.footLayout = null;
    target.title = null;
    target.more = null;
    target.processController = null;
    target.playController = null;
    target.videoTime = null;

    // Removing the listener drops the anonymous class's hold on the old target.
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}
