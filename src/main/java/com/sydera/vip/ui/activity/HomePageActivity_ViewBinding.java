/*
 * Looks up the home screen's widgets in a root view, stores them in HomePageActivity's fields and
 * wires click listeners on fifteen views to the activity's handler methods. The one-argument
 * constructor searches the window's decor view, and the two-argument one does the lookups. Each
 * clickable view is also kept in a private field so that unbind can detach its listener. Unbind
 * then nulls both the activity's fields and these views, and it may run only once per binding.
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

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. Unbind sets it to null, and that null is how a
   * second unbind call is detected and rejected.
   */
  private HomePageActivity target;

  /**
   * This field and those below it exist only so unbind can remove the listeners set in the
   * constructor. For most of these views the activity has no field of its own.
   */
  private View topSearchBarView;

  private View ivMenuView;

  private View ivHomeView;

  private View flWindowsNumView;

  private View tvBackView;

  private View ivAddPagerView;

  private View ivFloatSearchRefreshView;

  private View ivForwardView;

  private View ivBackView;

  private View ivScanView;

  private View categorySiteView;

  private View categoryNovelView;

  private View categoryVideoView;

  private View categoryFunnyView;

  private View categoryCartoonView;

  @UiThread
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or if the view is not of the
    // given class. The quoted text only names the field in that error message.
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
    // A view that fills a field and also gets a click handler is found once, cast into the field,
    // kept and then given the listener. Its description names both uses, so an error for a missing
    // view reports both.
    view = Utils.findRequiredView(source, R.id.llTopSearchBar, "field 'mTopSearchBar' and method 'exitNews'");
    target.mTopSearchBar = Utils.castView(view, R.id.llTopSearchBar, "field 'mTopSearchBar'", BaseLayout.class);
    topSearchBarView = view;
    // DebouncingOnClickListener drops a click on any debounced view that arrives before a runnable
    // it posted has re-enabled clicks. A fast double tap therefore calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitNews();
      }
    });
    target.mContentWrapper = Utils.findRequiredViewAsType(source, R.id.homeContentWrapper, "field 'mContentWrapper'", FrameLayout.class);
    target.mFloatSearchBar = Utils.findRequiredViewAsType(source, R.id.floatSearchBar, "field 'mFloatSearchBar'", FrameLayout.class);
    target.webIcon = Utils.findRequiredViewAsType(source, R.id.ivSecurite, "field 'webIcon'", ImageView.class);
    target.mTvFloatSearchTitle = Utils.findRequiredViewAsType(source, R.id.tvFloatSearchTitle, "field 'mTvFloatSearchTitle'", EditText.class);
    target.mFloatSearchProgress = Utils.findRequiredViewAsType(source, R.id.pbFloatSearchProgress, "field 'mFloatSearchProgress'", ProgressBar.class);
    target.mWebsiteList = Utils.findRequiredViewAsType(source, R.id.rvWebsiteList, "field 'mWebsiteList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'clickMenuBtn'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMenuBtn();
      }
    });
    // From here on the views only get a handler and have no field on the activity. The local view
    // is stored just so unbind can reach it.
    view = Utils.findRequiredView(source, R.id.ivHome, "method 'clickHomeBtn'");
    ivHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHomeBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.flWindowsNum, "method 'clickWinNumBtn'");
    flWindowsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWinNumBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'clickBackBtn'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddPager, "method 'clickAddTabBtn'");
    ivAddPagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddTabBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFloatSearchRefresh, "method 'reloadPage'");
    ivFloatSearchRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivForward, "method 'goLeft'");
    ivForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'goRight'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "method 'scan'");
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    // Each of the five category views calls a no-argument activity method. Adding a category means
    // a new field, a lookup and a listener here, plus a matching removal and null-out in unbind.
    view = Utils.findRequiredView(source, R.id.category_site, "method 'site'");
    categorySiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.site();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_novel, "method 'novel'");
    categoryNovelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.novel();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_video, "method 'video'");
    categoryVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_funny, "method 'funny'");
    categoryFunnyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.funny();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_cartoon, "method 'cartoon'");
    categoryCartoonView = view;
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
    HomePageActivity target = this.target;
    // A second call throws IllegalStateException, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the activity's fields still be nulled after the binding forgets the
    // activity.
    this.target = null;

    // Nulling the activity's view fields means any activity code that touches them after unbind
    // sees null.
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
    target.mFloatSearchProgress = null;
    target.mWebsiteList = null;
    target.ivMenu = null;

    // Removing the listeners drops the anonymous listeners that hold target, so these views no
    // longer keep the activity reachable. Each stored view is non-null here as long as the
    // constructor finished without throwing.
    topSearchBarView.setOnClickListener(null);
    topSearchBarView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivHomeView.setOnClickListener(null);
    ivHomeView = null;
    flWindowsNumView.setOnClickListener(null);
    flWindowsNumView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    ivAddPagerView.setOnClickListener(null);
    ivAddPagerView = null;
    ivFloatSearchRefreshView.setOnClickListener(null);
    ivFloatSearchRefreshView = null;
    ivForwardView.setOnClickListener(null);
    ivForwardView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    categorySiteView.setOnClickListener(null);
    categorySiteView = null;
    categoryNovelView.setOnClickListener(null);
    categoryNovelView = null;
    categoryVideoView.setOnClickListener(null);
    categoryVideoView = null;
    categoryFunnyView.setOnClickListener(null);
    categoryFunnyView = null;
    categoryCartoonView.setOnClickListener(null);
    categoryCartoonView = null;
  }
}
