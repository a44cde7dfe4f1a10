/*
 * Shows two fragment pages in a ViewPager, linked to an XTabLayout and titled "推荐" and "自定义". The
 * first page is built from the NewTopMoreModel list passed in the intent extra "data". The second
 * page is built with no arguments. TabLayoutFragmentAdapter pairs each fragment with the title at
 * the same position.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.TabLayoutFragmentAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.fragment.MoreFragment1;
import com.sydera.vip.fragment.MoreFragment2;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.XTableLayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {
    private ImageView mImageBack;
    private ViewPager mViewPager;
    private XTabLayout mTabLayout;
    private ArrayList<NewTopMoreModel> moreModels;
    private MoreFragment1 moreFragment1;
    private MoreFragment2 moreFragment2;
    /**
     * Titles match the fragments list by index, so titles[0] names moreFragment1 and titles[1]
     * names moreFragment2.
     */
    private String[] titles = {"推荐", "自定义"};
    private List<Fragment> fragments;
    private TabLayoutFragmentAdapter tabLayoutFragmentAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTabLayout = ViewUtil.find(this, R.id.more_tabLayout);
        mViewPager = ViewUtil.find(this, R.id.more_viewpager);
        mImageBack = ViewUtil.find(this, R.id.act_back);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Unchecked cast of the "data" extra; if the extra is absent, getSerializableExtra returns
        // null and that null is handed to MoreFragment1.newInstance as is.
        moreModels = (ArrayList<NewTopMoreModel>) getIntent().getSerializableExtra("data");
        fragments = new ArrayList<>();
        moreFragment1 = MoreFragment1.newInstance(moreModels);
        moreFragment2 = MoreFragment2.newInstance();
        // The order of these adds sets the page order and so must stay aligned with titles.
        fragments.add(moreFragment1);
        fragments.add(moreFragment2);
        tabLayoutFragmentAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(tabLayoutFragmentAdapter);
        // Called after setAdapter, so the tab layout is linked to a pager that already has its
        // pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
