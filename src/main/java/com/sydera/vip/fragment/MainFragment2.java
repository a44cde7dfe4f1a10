/*
 * Shows the second home page: a collapsible header over a tab strip and a ViewPager of
 * NewsFragment pages, one per title in js_news_list. initView takes the header's
 * WeiboHeaderPagerBehavior from its layout params. PageStateListener passes each open or close of
 * that header to every page through tooglePager. handleBack lets the host reopen a closed header
 * instead of leaving. While the pager is dragged, the leftmost visible page is asked to refresh.
 */
package com.sydera.vip.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.activity.QrCodeActivity;
import com.sydera.vip.adapter.TabLayoutFragmentAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.behavior.WeiboHeaderPagerBehavior;
import com.sydera.vip.util.PermissionsUtils;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.XTableLayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：第二个界面内容显示
 */
public class MainFragment2 extends BaseFragment {

    private WeiboHeaderPagerBehavior mHeaderPagerBehavior;
    private ImageView mQrNewsImg;
    private FrameLayout mHeaderView;
    private List<Fragment> newsFragments;
    private TabLayoutFragmentAdapter tabLayoutFragmentAdapter;
    private ViewPager fixedViewPager;
    private XTabLayout xTabLayout;
    private String [] permissions={Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.VIBRATE, };

    public static MainFragment2 newInstance() {
        Bundle args = new Bundle();
        MainFragment2 fragment = new MainFragment2();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Returns false after reopening a closed header, meaning the back press was used here. True
     * means nothing was done, which includes the case where initView has not yet found the
     * behavior.
     */
    public boolean handleBack() {
        if (mHeaderPagerBehavior == null) {
            return true;
        }
        if (mHeaderPagerBehavior.isClosed()) {
            mHeaderPagerBehavior.openPager();
            return false;
        }

        return true;
    }
    @Override
    protected void initView(View view) {
        newsFragments = new ArrayList<>();
        fixedViewPager = ViewUtil.find(view, R.id.id_uc_news_content);
        xTabLayout = ViewUtil.find(view, R.id.news_tabLayout);
        mHeaderView = ViewUtil.find(view, R.id.id_weibo_header);
        // The header must sit in a CoordinatorLayout with a WeiboHeaderPagerBehavior set on it, or
        // the cast here or the listener call below fails.
        mHeaderPagerBehavior = (WeiboHeaderPagerBehavior) ((CoordinatorLayout.LayoutParams) mHeaderView.getLayoutParams()).getBehavior();
        mHeaderPagerBehavior.setPagerStateListener(new PageStateListener());
        mQrNewsImg = ViewUtil.find(view, R.id.qr_news_code_img);
        mQrNewsImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Qr2PermissListener opens the scanner once the permissions are held
                PermissionsUtils.getInstance().chekPermissions(getActivity(), permissions, new Qr2PermissListener());
            }
        });
        String[] fragmentTitle = getResources().getStringArray(R.array.js_news_list);
        // This array is indexed in step with fragmentTitle, so it needs at least as many entries.
        // Each page gets its short title, true and its index.
        String []shortTitle=getResources().getStringArray(R.array.js_news_zimu_list);
        for (int i = 0; i < fragmentTitle.length; i++) {
            NewsFragment newsFragment = NewsFragment.newInstance(shortTitle[i], true,i);
            newsFragments.add(newsFragment);
        }
        tabLayoutFragmentAdapter = new TabLayoutFragmentAdapter(getChildFragmentManager(), newsFragments, fragmentTitle);
        fixedViewPager.setAdapter(tabLayoutFragmentAdapter);
        xTabLayout.setupWithViewPager(fixedViewPager);
        // Keeps up to nine pages on each side of the current one alive, so pages are not destroyed
        // as the user switches tabs.
        fixedViewPager.setOffscreenPageLimit(9);
        fixedViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag with the leftmost visible
                // position, so autoRefush can run many times in one swipe.
                NewsFragment newsFragment= (NewsFragment) newsFragments.get(position);
                newsFragment.autoRefush();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Handles the outcome the same way as MainFragment1's listener: the scanner opens on success,
     * and a camera toast shows on refusal.
     */
    class Qr2PermissListener implements PermissionsUtils.IPermissionsResult{

        @Override
        public void passPermissons() {

            Intent intent = new Intent(getActivity(), QrCodeActivity.class);
            getActivity().startActivity(intent);

        }

        @Override
        public void forbitPermissons() {

            ToastUtils.showNormalToast(getActivity(),"请开启摄像头权限");

        }
    }

    /**
     * Every entry in newsFragments is a NewsFragment, which is what makes these casts hold. All
     * pages get the same open or closed state.
     */
    class PageStateListener implements WeiboHeaderPagerBehavior.OnPagerStateListener {
        @Override
        public void onPagerOpened() {
            for (Fragment fragment : newsFragments) {
                NewsFragment newsFragment = (NewsFragment) fragment;
                newsFragment.tooglePager(true);
            }
        }

        @Override
        public void onPagerClosed() {
            for (Fragment fragment : newsFragments) {
                NewsFragment newsFragment = (NewsFragment) fragment;
                newsFragment.tooglePager(false);
            }
        }
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_main_layout2;
    }
    /**
     * 隐藏输入法
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
