/*
 * Shows stored download records as a vertical list grouped by day, with a pinned date label above
 * the list that follows the scroll. initData rebuilds the list from DownLoadDao and puts a
 * date-only row before each new day; every delete path writes to the DAO and then calls initData
 * again. The adapter reports selected rows through a listener into mSelections, which selectAll,
 * cancelSelectAll and delete read.
 */
package com.sydera.vip.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.DownLoadAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.model.bean.DownLoadModel;
import com.sydera.vip.model.dao.DownLoadDao;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFragment extends BaseFragment {

    /**
     * One static instance is reused while it lives; it lets go of it when destroyed.
     */
    private static DownLoadFragment fragment;
    private DownLoadAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rv_download)RecyclerView recyclerView;
    @BindView(R.id.download_time)TextView time;
    /**
     * The list the adapter shows, shared by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<DownLoadModel> datas;
    private List<DownLoadModel> mSelections = new ArrayList<>();
    /**
     * mSuspensionHeight is the label's height, read when the scroll state changes, so it is 0
     * until the first drag; mCurrentPosition is the index of the first visible row.
     */
    private int mSuspensionHeight;
    private int mCurrentPosition;

    public static DownLoadFragment getInstance() {
        if (fragment == null) {
            fragment = new DownLoadFragment();
        }
        return fragment;
    }
    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_download;
    }
    @Override
    protected void initView(View view) {
        // -1 until the first layout, so that layout fills the sticky date
        mCurrentPosition = -1;
        datas = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DownLoadAdapter(getContext(), datas);
        adapter.setOnListItemClickListener(new DownLoadAdapter.OnListItemClickListener() {
            @Override
            public void onItemSelect(List<DownLoadModel> mSelectedItems) {
                // Rebuilt from scratch on each report, so it matches the adapter's current
                // selection.
                mSelections.clear();
                for(DownLoadModel item : mSelectedItems) {
                    // Date rows have no id: they are left out, so delete never gets them.
                    if (item.getId() != null) {
                        mSelections.add(item);
                    }
                }
            }
        });
        adapter.setSlideListener(new DownLoadAdapter.OnItemSlide() {
            @Override
            public void delete(DownLoadModel model) {
                // The list is built again, so a day divider goes with its last entry.
                datas.remove(model);
                DownLoadDao.deleteByEntity(model);
                initData();
            }

            @Override
            public void onItemClick(DownLoadModel object) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //计算悬停条目的高度
                mSuspensionHeight = time.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (datas.size() == 0) {
                    return;
                }
                //悬停时间的条目类型为 0
                if(adapter.getItemViewType(mCurrentPosition + 1) == 0) {
                    View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if(null != view) {
                        if(view.getTop() <= mSuspensionHeight) {
                            //计算出悬停View和即将出现的条目的 距离
                            time.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            time.setY(0);
                        }
                    }
                }

                // When the first visible row changes, the label snaps back to 0 and shows that
                // row's day.
                if(mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    time.setY(0);
                    updateTime();
                }
            }
        });
        initData();
    }

    /**
     * A date row's fileTime already holds only the day, so the split leaves it unchanged.
     */
    private void updateTime() {
        // Keeps the part before the first space, for example "2020-01-02 10:00" gives
        // "2020-01-02". onScrolled skips it while the list is empty.
        time.setText(datas.get(mCurrentPosition).getFileTime().split(" ")[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points at this instance, so a newer one made by
        // getInstance is kept.
        if (fragment == this) {
            fragment = null;
        }
    }

    public void onEdit(Boolean enable) {
        adapter.setMultiChoiceModeEnabled(enable);

    }
    public int selectAll(){
        adapter.selectAll();
        // Returns how many non-date rows mSelections holds after the adapter call; that list
        // changes only when the adapter reports through onItemSelect.
        return mSelections.size();
    }

    public int cancelSelectAll(){
        adapter.cancelSelectAll();
        return mSelections.size();
    }

    public void delete() {

        // Deletes only from the store; the rebuild below then drops these records, and any day
        // left without entries, from the list.
        for(DownLoadModel model : mSelections) {
            DownLoadDao.deleteByEntity(model);
        }

        initData();
    }


    private void initData() {
        datas.clear();
        String date = "";
        // A date row is added each time an entry's day differs from the one before it, so entries
        // of one day share a single row only if queryAll returns them next to each other. For
        // entries timed 'D1 10:00', 'D1 11:00', 'D2 09:00', datas becomes D1 row, entry, entry, D2
        // row, entry.
        List<DownLoadModel> models = DownLoadDao.queryAll();
        for(DownLoadModel model : models) {
            String time = model.getFileTime().split(" ")[0];
            if(!time.equals(date)) {
                date = time;
                DownLoadModel divider = new DownLoadModel();
                divider.setFileTime(date);
                datas.add(divider);
            }
            datas.add(model);
        }
        // One full refresh after the rebuild, since rows can shift when date rows are added or
        // removed.
        adapter.notifyDataSetChanged();
    }

}
