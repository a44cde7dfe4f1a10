/*
 * Binds SettingActivity's version text and wires six clickable rows to its methods: version check,
 * clear memory, chat, send opinion, about app and back. Each row view is stored in its own field
 * so that unbind can take its listener off and then forget it. The target field doubles as the
 * bound or unbound flag.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydera.vip.R;

/**
 * ButterKnife binding for SettingActivity, written by hand in the generated style (no annotation
 * processor runs in this build). Binds its views and click handlers and clears them again in unbind.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These six view fields exist only for unbind; they hold the views whose click listeners must be
   * removed.
   */
  private View versionCheckView;

  private View clearMemoryView;

  private View chatView;

  private View sendOpinionView;

  private View aboutAppView;

  private View settingBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // versionTv is the only view handed to the activity as a field; the other lookups are plain
    // views used just for clicks.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTv'", TextView.class);
    // findRequiredView throws if the id is absent, so the layout must contain all six clickable
    // ids.
    view = Utils.findRequiredView(source, R.id.version_check, "method 'versionCheck'");
    versionCheckView = view;
    // Each listener calls back into the final target captured here, so the view keeps the activity
    // reachable until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.versionCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_memory, "method 'clearMemory'");
    clearMemoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearMemory();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat, "method 'chat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    // The description text carries the method name sentOpinion, since that name is what a
    // missing-view error reports.
    view = Utils.findRequiredView(source, R.id.send_opinion, "method 'sentOpinion'");
    sendOpinionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sentOpinion();
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app, "method 'aboutApp'");
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_back, "method 'back'");
    settingBackView = view;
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
    SettingActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionTv = null;

    // Each listener is cleared before its view field is nulled, since once the field is gone there
    // is no handle left to detach it.
    versionCheckView.setOnClickListener(null);
    versionCheckView = null;
    clearMemoryView.setOnClickListener(null);
    clearMemoryView = null;
    chatView.setOnClickListener(null);
    chatView = null;
    sendOpinionView.setOnClickListener(null);
    sendOpinionView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
