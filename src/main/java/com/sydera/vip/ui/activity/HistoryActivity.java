/*
 * Hosts two pages in a tabbed ViewPager, the remark fragment first and the history fragment
 * second, and drives a shared edit bar above them. The edit label toggles multi-choice mode on the
 * current page's fragment. The select-all label selects or clears all of that fragment's items and
 * shows the count on the delete label. Delete removes the selection on the current page and then
 * toggles the mode again. Any page scroll state change resets edit mode on both fragments and the
 * labels.
 */
package com.sydera.vip.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.MyFragmentPagerAdapter;
import com.sydera.vip.presenter.HistoryActivityPresenter;
import com.sydera.vip.rx.base.contract.HistoryActivityContract;
import com.sydera.vip.ui.fragment.HistoryFragment;
import com.sydera.vip.ui.fragment.RemarkFragment;
import com.sydera.vip.view.base.MvpBaseActivity;

import java.util.ArrayList;

public class HistoryActivity extends MvpBaseActivity<HistoryActivityPresenter> implements HistoryActivityContract.View {

    @BindView(R.id.tab_layout)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.history_back)
    ImageView back;
    @BindView(R.id.delete)
    TextView delete;
    private MyFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    /**
     * Tab titles in the same order as fragments: index 0 is the remark fragment and index 1 is the
     * history fragment.
     */
    private String[] titles = {"收藏", "历史"};
    @BindView(R.id.edit)
    TextView edit;
    /**
     * Whether edit mode is on; onEdit flips it and the page scroll listener clears it.
     */
    private boolean mIsMultiChoiceModeEnabled = false;
    private RemarkFragment remarkFragment = RemarkFragment.getInstance(this);
    private HistoryFragment historyFragment = HistoryFragment.getInstance();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_history_mvp;
    }

    @Override
    protected void initInject() {
        // Runs the activity component's injection on this activity before the view is set up.
        getActivityComponent().inject(this);
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        fragments.add(remarkFragment);
        fragments.add(historyFragment);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Any swipe leaves edit mode on both pages and resets the labels.
            @Override
            public void onPageScrollStateChanged(int state) {
                // This fires on every scroll state change, including a return to idle, so even a
                // drag that settles on the same page leaves edit mode.
                mIsMultiChoiceModeEnabled = false;
                remarkFragment.onEdit(false);
                historyFragment.onEdit(false);
                empty.setText("");
                delete.setText("");
                edit.setText("编辑");
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEdit();
            }
        });
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisEdit();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes on the current page, then onEdit toggles the mode. While editing this
                // ends edit mode; with edit mode off it turns edit mode on.
                int index = viewPager.getCurrentItem();
                if (index == 0) {
                    remarkFragment.delete();
                    onEdit();
                } else {
                    historyFragment.delete();
                    onEdit();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.this.finish();
            }
        });
    }


    @Override
    public void success() {

    }

    @Override
    public void post(Runnable runnable) {

    }

    /**
     * Flips edit mode and the three labels but tells only the current page's fragment; the other
     * page keeps its own state until a swipe resets both.
     */
    private void onEdit() {
        if (mIsMultiChoiceModeEnabled) {
            mIsMultiChoiceModeEnabled = false;
            empty.setText("");
            delete.setText("");
            edit.setText("编辑");
            int index = viewPager.getCurrentItem();
            if (index == 0) {
                remarkFragment.onEdit(false);
            } else {
                historyFragment.onEdit(false);
            }
        } else {
            mIsMultiChoiceModeEnabled = true;
            empty.setText("全选");
            delete.setText("删除");
            edit.setText("完成");
            int index = viewPager.getCurrentItem();
            if (index == 0) {
                remarkFragment.onEdit(true);
            } else {
                historyFragment.onEdit(true);
            }
        }
    }

    /**
     * Acts on the select-all label's current text. With "全选" it selects every item on the current
     * page and shows the count, e.g. 3 items gives "删除(3)". With "取消全选" it clears the selection
     * and restores the plain delete label. A blank label outside edit mode matches neither branch.
     */
    private void onDisEdit() {
        if (empty.getText().toString().equals("全选")) {
            int index = viewPager.getCurrentItem();
            if (index == 0) {
                int size = remarkFragment.selectAll();
                delete.setText("删除(" + size + ")");
            } else {
                int size = historyFragment.selectAll();
                delete.setText("删除(" + size + ")");
            }
            empty.setText("取消全选");
        } else if (empty.getText().toString().equals("取消全选")) {
            int index = viewPager.getCurrentItem();
            if (index == 0) {
                remarkFragment.cancelSelectAll();
                delete.setText("删除");
            } else {
                historyFragment.cancelSelectAll();
                delete.setText("删除");
            }
            empty.setText("全选");
        }
    }
}
