/*
 * Home screen activity that forwards each hook of its base class to the injected HomePresenter
 * unchanged, and can lay a video-list fragment over the root frame. initInject must run before any
 * forward, since they all use mPresenter. The back key first hides a visible video list and only
 * then falls through to the normal back handling.
 */
package com.sydera.vip.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.presenter.HomePresenter;
import com.sydera.vip.rx.base.contract.HomeContract;
import com.sydera.vip.ui.fragment.GirlsVideoFragment;

/**
 * Browser home page (see BaseHomeActivity) plus a video view toggled over it. The views are bound
 * by HomeActivity_ViewBinding.
 */
public class HomeActivity extends BaseHomeActivity<HomePresenter> implements HomeContract.View {

    ImageView mIvFloatSearchRefresh;
    FrameLayout mMainRootView;

    /**
     * Null until the first toggle; after that the same fragment is only shown or hidden, never
     * added again.
     */
    private GirlsVideoFragment mVideoFragment;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the activity component; every forward below depends on it.
        getActivityComponent().inject(this);
    }

    @Override
    protected void getFavorite(Context context) {
        mPresenter.getFavorite(context);
    }

    @Override
    protected void checkUpdate(Integer version, String packageName) {
        mPresenter.checkUpdate(version, packageName);
    }

    @Override
    protected void getRegulars() {
        mPresenter.getRegulars();
    }

    @Override
    protected void getApis() {
        mPresenter.getApis();
    }

    @Override
    protected void getIntercept() {
        mPresenter.getIntercept();
    }

    @Override
    protected void setInterceptJS(String js) {
        mPresenter.setInterceptJS(js);
    }

    @Override
    protected void setHistory(String url, String title, String img) {
        mPresenter.setHistory(url, title, img);
    }

    /**
     * Shows the video list over the main area, or hides it again. It is created on first use.
     */
    void toggleVideo() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mVideoFragment == null) {
            mVideoFragment = new GirlsVideoFragment();
            // Added into the root frame by its id, so mMainRootView must be bound and carry an id
            // before the first toggle.
            transaction.add(mMainRootView.getId(), mVideoFragment);
        } else if (mVideoFragment.isHidden()) {
            transaction.show(mVideoFragment);
        } else {
            transaction.hide(mVideoFragment);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Trace: with the video list showing, back calls toggleVideo, which hides it, and the
        // activity stays open; a second back finds it hidden and runs the base back handling.
        if (mVideoFragment != null && !mVideoFragment.isHidden()) {
            toggleVideo();
        } else {
            super.onBackPressed();
        }
    }
}
