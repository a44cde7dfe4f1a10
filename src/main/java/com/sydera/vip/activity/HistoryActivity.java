/*
 * Shows two BookTagFragment pages, index 0 and index 1, in a tabbed pager, and runs a multi-select
 * mode for whichever page is visible. A long press on the first page hides the back arrow and
 * shows a bar with select-all and done buttons. Those buttons and the back key act on the current
 * page, found by its pager position in the fragments list. An "index" extra of "1" opens the pager
 * on the second page.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.TabLayoutFragmentAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.fragment.BookTagFragment;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.CustomScrollViewPager;
import com.sydera.vip.view.XTableLayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private XTabLayout mTabHisLayout;
    /**
     * Holds the pages in pager order, so fragments.get(mViewPager.getCurrentItem()) returns the
     * fragment the user is looking at.
     */
    private List<Fragment> fragments;
    private TabLayoutFragmentAdapter layoutFragmentAdapter;
    private CustomScrollViewPager mViewPager;
    private BookTagFragment bookmarkFragment, historyFragment;
    private ImageView mBack;
    private TextView mAllBtn, mOverBtn;
    private RelativeLayout mChooseBar;

    @Override
    public void initView(Bundle savedInstanceState) {
        String index = getIntent().getStringExtra("index");
        mChooseBar = ViewUtil.find(this, R.id.state_oneed);
        mAllBtn = ViewUtil.find(this, R.id.choose_all_btn);
        mOverBtn = ViewUtil.find(this, R.id.choose_all_over);
        mTabHisLayout = ViewUtil.find(this,R.id.his_tabLayout);
        mViewPager = ViewUtil.find(this,R.id.book_tag_viewpager);
        mBack = ViewUtil.find(this, R.id.act_back_img);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        bookmarkFragment = BookTagFragment.newInstance(0);
        bookmarkFragment.setLongClickInterface(new BookTagFragment.LongClickInterface() {
            @Override
            public void longClick(int tag) {
                // Only tag 0 switches the toolbar into selection mode; any other tag leaves it
                // unchanged.
                if (tag == 0) {
                    mBack.setVisibility(View.GONE);
                    mChooseBar.setVisibility(View.VISIBLE);
                }
            }
        });
        historyFragment = BookTagFragment.newInstance(1);
        mAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label holds the toggle state: "全选" means the next click selects
                // everything and relabels to "取消", and the other branch deselects. Both branches
                // pass true as the first argument, where the done button passes false.
                if (mAllBtn.getText().toString().equals("全选")) {
                    mAllBtn.setText("取消");
                    ((BookTagFragment) fragments.get(mViewPager.getCurrentItem())).isAllChoose(true, true);
                } else {
                    mAllBtn.setText("全选");
                    ((BookTagFragment) fragments.get(mViewPager.getCurrentItem())).isAllChoose(true, false);
                }
            }
        });
        mOverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is reset so the next selection session starts at select-all, and the
                // fragment is told to leave choose mode with nothing selected.
                mAllBtn.setText("全选");
                mChooseBar.setVisibility(View.GONE);
                ((BookTagFragment) fragments.get(mViewPager.getCurrentItem())).isAllChoose(false, false);
                mBack.setVisibility(View.VISIBLE);
            }
        });
        // The order of the adds fixes the page positions (0 then 1), which must line up with the
        // titles array below.
        fragments.add(bookmarkFragment);
        fragments.add(historyFragment);
        String []tabTitleArrays = {"书签","历史"};
        layoutFragmentAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(),fragments,tabTitleArrays);
        mViewPager.setAdapter(layoutFragmentAdapter);
        mTabHisLayout.setupWithViewPager(mViewPager);
        // equals is called on the literal, so a missing extra (null) or any other value keeps the
        // pager on position 0.
        if ("1".equals(index)) {
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_history;
    }

    @Override
    public void onBackPressed() {
        // The toolbar is reset first; if closeChoose reports true the press ends here and the
        // activity stays open, otherwise the default back handling runs.
        mAllBtn.setText("全选");
        mBack.setVisibility(View.VISIBLE);
        mChooseBar.setVisibility(View.GONE);
        boolean isClose = ((BookTagFragment) fragments.get(mViewPager.getCurrentItem())).closeChoose(false, false);
        if (isClose) {
            return;
        }
        super.onBackPressed();
    }
}
