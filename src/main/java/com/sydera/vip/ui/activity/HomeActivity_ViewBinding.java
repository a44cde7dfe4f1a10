/*
 * Connects a HomeActivity to the views of its inflated layout: the constructor looks up each view
 * by id, stores it in the activity's fields and attaches click listeners that call the activity's
 * handler methods, and unbind reverses all of this. Views that only fill a field are not kept
 * here. Views that get a listener are also held in this object's own fields so that unbind can
 * detach the listener later. The binding is meant to be built once, on the UI thread, after the
 * layout is in place, and to be unbound once when the activity's views go away.
 */
package com.sydera.vip.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydera.stackview.widget.UCStackView;
import com.sydera.vip.R;
import com.sydera.vip.base.BaseLayout;
import com.sydera.vip.widget.favorite.DragLayer;
import com.sydera.vip.widget.favorite.FavoriteWorkspace;
import com.sydera.vip.widget.layout.BezierLayout;
import com.sydera.vip.widget.layout.UCBottomBar;
import com.sydera.vip.widget.layout.UCHeadLayout;
import com.sydera.vip.widget.layout.UCNewsLayout;
import com.sydera.vip.widget.root.UCRootView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected and rejected.
   */
  private HomeActivity target;

  /**
   * Each of these fields holds a view that has a click listener, kept only so unbind can remove
   * that listener and drop the reference.
   */
  private View topSearchBarView;

  private View refreshView;

  private View menuView;

  private View homeView;

  private View windowsNumView;

  private View backView;

  private View addTabView;

  private View goLeftView;

  private View goRightView;

  private View scanView;

  private View videoToggleView;

  private View siteView;

  private View novelView;

  private View videoView;

  private View funnyView;

  private View cartoonView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException if the id is not in the
    // hierarchy or the view has the wrong type. The quoted text names the field in that error
    // message.
    target.mUCHeadLayout = Utils.findRequiredViewAsType(source, R.id.llUCHeadLayout, "field 'mUCHeadLayout'", UCHeadLayout.class);
    target.urlInput = Utils.findRequiredViewAsType(source, R.id.et_input_url, "field 'urlInput'", EditText.class);
    target.mUCNewsLayout = Utils.findRequiredViewAsType(source, R.id.llUCNewsListLayout, "field 'mUCNewsLayout'", UCNewsLayout.class);
    target.mNewsTab = Utils.findRequiredViewAsType(source, R.id.tlUCNewsTab, "field 'mNewsTab'", TabLayout.class);
    target.mTabNum = Utils.findRequiredViewAsType(source, R.id.tvPagerNum, "field 'mTabNum'", TextView.class);
    target.mTabsManagerLayout = Utils.findRequiredViewAsType(source, R.id.flPagersManager, "field 'mTabsManagerLayout'", FrameLayout.class);
    target.mUCStackView = Utils.findRequiredViewAsType(source, R.id.ucStackView, "field 'mUCStackView'", UCStackView.class);
    target.mDragLayer = Utils.findRequiredViewAsType(source, R.id.dragLayer, "field 'mDragLayer'", DragLayer.class);
    target.mWorkspace = Utils.findRequiredViewAsType(source, R.id.favoriteWorkspace, "field 'mWorkspace'", FavoriteWorkspace.class);
    target.mUCRootView = Utils.findRequiredViewAsType(source, R.id.ucRootView, "field 'mUCRootView'", UCRootView.class);
    target.mNewsPager = Utils.findRequiredViewAsType(source, R.id.vpUCNewsPager, "field 'mNewsPager'", ViewPager.class);
    target.mUCFavorite = Utils.findRequiredViewAsType(source, R.id.ucFavorite, "field 'mUCFavorite'", BaseLayout.class);
    target.mUCBottomBar = Utils.findRequiredViewAsType(source, R.id.llUCBottomBar, "field 'mUCBottomBar'", UCBottomBar.class);
    target.mBezierLayout = Utils.findRequiredViewAsType(source, R.id.llBezierLayout, "field 'mBezierLayout'", BezierLayout.class);
    // A view that needs both a field and a listener is found once and then cast, so the activity
    // field, the kept reference and the listener all share one View instance. The error text names
    // both the field and the method.
    View view = Utils.findRequiredView(source, R.id.llTopSearchBar, "field 'mTopSearchBar' and method 'exitNews'");
    target.mTopSearchBar = Utils.castView(view, R.id.llTopSearchBar, "field 'mTopSearchBar'", BaseLayout.class);
    topSearchBarView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has finished the
    // previous debounced click, so fast double taps do not run exitNews twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitNews();
      }
    });
    // The plain field bindings carry on here. These views get no listener, so unbind only has to
    // null them.
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.homeContentWrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mFloatSearchBar = Utils.findRequiredViewAsType(source, R.id.floatSearchBar, "field 'mFloatSearchBar'", FrameLayout.class);
    target.webIcon = Utils.findRequiredViewAsType(source, R.id.ivSecurite, "field 'webIcon'", ImageView.class);
    target.mTvFloatSearchTitle = Utils.findRequiredViewAsType(source, R.id.tvFloatSearchTitle, "field 'mTvFloatSearchTitle'", EditText.class);
    // A tap on the refresh icon beside the float search title calls reloadPage, with the same
    // debounce as the other buttons.
    view = Utils.findRequiredView(source, R.id.ivFloatSearchRefresh, "field 'mIvFloatSearchRefresh' and method 'reloadPage'");
    target.mIvFloatSearchRefresh = Utils.castView(view, R.id.ivFloatSearchRefresh, "field 'mIvFloatSearchRefresh'", ImageView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPage();
      }
    });
    target.mFloatSearchProgress = Utils.findRequiredViewAsType(source, R.id.pbFloatSearchProgress, "field 'mFloatSearchProgress'", ProgressBar.class);
    target.mMainRootView = Utils.findRequiredViewAsType(source, R.id.mainRoot, "field 'mMainRootView'", FrameLayout.class);
    target.mWebsiteList = Utils.findRequiredViewAsType(source, R.id.rvWebsiteList, "field 'mWebsiteList'", RecyclerView.class);
    // The menu icon is both stored as ivMenu and wired to clickMenuBtn.
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'clickMenuBtn'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBtn();
      }
    });
    // From here on, each view only forwards clicks to the activity. It gets no activity field, so
    // the local field is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'clickHomeBtn'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHomeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.flWindowsNum, "method 'clickWinNumBtn'");
    windowsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWinNumBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'clickBackBtn'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddPager, "method 'clickAddTabBtn'");
    addTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddTabBtn();
      }
    });
    // Each handler is tied to the id given in the lookup, so renaming an id in the layout needs a
    // matching change here.
    view = Utils.findRequiredView(source, R.id.ivForward, "method 'goLeft'");
    goLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'goRight'");
    goRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "method 'scan'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    // The video toggle and the five category views below follow the same one-view-to-one-method
    // pattern with no other logic.
    view = Utils.findRequiredView(source, R.id.video_view_toggle, "method 'toggleVideo'");
    videoToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_site, "method 'site'");
    siteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.site();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_novel, "method 'novel'");
    novelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.novel();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_video, "method 'video'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_funny, "method 'funny'");
    funnyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.funny();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_cartoon, "method 'cartoon'");
    cartoonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cartoon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops it from pointing at views that belong to a
    // torn-down layout.
    target.mUCHeadLayout = null;
    target.urlInput = null;
    target.mUCNewsLayout = null;
    target.mNewsTab = null;
    target.mTabNum = null;
    target.mTabsManagerLayout = null;
    target.mUCStackView = null;
    target.mDragLayer = null;
    target.mWorkspace = null;
    target.mUCRootView = null;
    target.mNewsPager = null;
    target.mUCFavorite = null;
    target.mUCBottomBar = null;
    target.mBezierLayout = null;
    target.mTopSearchBar = null;
    target.mContentWrapper = null;
    target.mFloatSearchBar = null;
    target.webIcon = null;
    target.mTvFloatSearchTitle = null;
    target.mIvFloatSearchRefresh = null;
    target.mFloatSearchProgress = null;
    target.mMainRootView = null;
    target.mWebsiteList = null;
    target.ivMenu = null;

    // The listeners are anonymous classes that capture target, so removing them stops the views
    // from keeping the activity reachable. None of these fields can be null here, because the
    // constructor required every one of them.
    topSearchBarView.setOnClickListener(null);
    topSearchBarView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    windowsNumView.setOnClickListener(null);
    windowsNumView = null;
    backView.setOnClickListener(null);
    backView = null;
    addTabView.setOnClickListener(null);
    addTabView = null;
    goLeftView.setOnClickListener(null);
    goLeftView = null;
    goRightView.setOnClickListener(null);
    goRightView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    videoToggleView.setOnClickListener(null);
    videoToggleView = null;
    siteView.setOnClickListener(null);
    siteView = null;
    novelView.setOnClickListener(null);
    novelView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    funnyView.setOnClickListener(null);
    funnyView = null;
    cartoonView.setOnClickListener(null);
    cartoonView = null;
  }
}
