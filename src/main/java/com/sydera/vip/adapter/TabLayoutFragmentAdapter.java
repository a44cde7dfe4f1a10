package com.sydera.vip.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager for a tab layout: page i shows fragments[i] under the tab titled titles[i], so both must
 * have the same count and order.
 */
public class TabLayoutFragmentAdapter extends MyFragmentPagerAdapter {

    /**
     * All paging comes from MyFragmentPagerAdapter; the fragments and titles are passed on
     * unchanged.
     */
    public TabLayoutFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
