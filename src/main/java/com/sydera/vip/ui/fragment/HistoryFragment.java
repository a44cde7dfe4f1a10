/*
 * Shows history records grouped by date, with a sticky date view above the list. success inserts a
 * date-only header model before each new date, and the scroll listener keeps the sticky view
 * showing the date of the first visible row and pushes it up as the next row of view type 0 comes
 * in. Multi-select results from the adapter fill mSelections, which delete() removes from
 * HistoryDao before reloading through initData. A swipe deletes a single record, and a click
 * returns its url to the host activity.
 */
package com.sydera.vip.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.HistoryAdapter;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.dao.HistoryDao;
import com.sydera.vip.presenter.HistoryPresenter;
import com.sydera.vip.rx.base.contract.HistoryContract;
import com.sydera.vip.view.base.MvpBaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends MvpBaseFragment<HistoryPresenter> implements HistoryContract.View{
    /**
     * Holds the instance most recently made by getInstance.
     */
    private static HistoryFragment fragment;
    private List<HistoryModel> datas;
    @BindView(R.id.rv_download)
    RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Filled by onItemSelect; selectAll and cancelSelectAll return its size as it stands once the
     * adapter call returns.
     */
    private List<HistoryModel> mSelections = new ArrayList<>();//用来存放选中条目
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.download_time)
    TextView time;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd- HH:mm:ss");
    Date date = new Date(System.currentTimeMillis());//获取当前系统时间

    /**
     * Read from the sticky view at each scroll-state change, so it is 0 until the first scroll
     * gesture begins.
     */
    private int mSuspensionHeight;//悬停view的高度
    // -1 until the first layout, so that layout fills the sticky date
    private int mCurrentPosition = -1;//当前列表第一个view的position值

    public static HistoryFragment getInstance() {
        fragment = new HistoryFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_download;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
//      创建 LinearLayoutManager 对象
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAdapter(getContext(), datas);
        adapter.setOnListItemClickListener(new HistoryAdapter.OnListItemClickListener() {
            @Override
            public void onItemSelect(List<Object> mSelectedItems) {
                Log.d("mSelectedItems", "选中size：" + mSelectedItems.size());
                mSelections.clear();
                for (Object selectedItem : mSelectedItems) {
                    Log.d("mSelectedItems", "选中：" + ((HistoryModel) selectedItem).getId());
                    // Items whose id is null are kept out of the selection; the header rows built
                    // in success are given only a time.
                    if (((HistoryModel) selectedItem).getId() != null){
                        mSelections.add(((HistoryModel) selectedItem));
                    }
                }
            }
        });
        adapter.setSlideListener(new HistoryAdapter.OnItemSlide() {
            @Override
            public void delete(Object model) {
                // Removes the record from the in-memory list and from the database, then redraws
                // every row.
                datas.remove(model);
                HistoryDao.deleteByEntity((HistoryModel) model);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onItemClick(Object model) {
                Intent intent = new Intent();
                intent.putExtra("url",((HistoryModel) model).getUrl());
                // Hands the record's url back to the calling activity with result code 10086 and
                // closes that activity.
                getActivity().setResult(10086,intent);
                getActivity().finish();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With no rows there is nothing to position or label.
                if (datas.size() == 0) {
                    return;
                }
                // When the row after the first visible one has view type 0 and is laid out, the
                // sticky view is pushed up by how far that row's top has entered it, e.g. height
                // 60 and top 40 give setY(-20); once the top is past 60 the view stays at 0.
                if (adapter.getItemViewType(mCurrentPosition + 1) == 0) {
                    View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if (null != view) {
                        if (view.getTop() <= mSuspensionHeight) {
                            time.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            time.setY(0);
                        }
                    }
                }
                // Runs when the first visible row changes; since mCurrentPosition starts at -1,
                // the first scroll callback with rows present always runs it.
                if (mCurrentPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    time.setY(0);
                    updateTime();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Taken here rather than in initView, since by the time a scroll starts the view
                // has been laid out and has a height.
                mSuspensionHeight = time.getHeight();
            }
        });
    }


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void post(Runnable runnable) {
    }

    @Override
    protected void initData() {
        mPresenter.getHistory();
    }


    /**
     * Turns the adapter's multi-choice mode on or off.
     */
    public void onEdit(Boolean isEdit) {
        adapter.setMultiChoiceModeEnabled(isEdit);
    }

    public int selectAll() {
        adapter.selectAll();
        return mSelections.size();
    }

    public int cancelSelectAll() {
        adapter.cancelSelectAll();
        return mSelections.size();
    }

    public void delete() {
        for (HistoryModel model : mSelections) {
            HistoryDao.deleteByEntity(model);
        }
        // Reloads through the presenter instead of editing datas, so the date headers are rebuilt
        // by success.
        initData();
    }

    @Override
    public void success(List<HistoryModel> models) {
        // A header is added whenever the date part (the text before the first space) differs from
        // the previous record's, e.g. times "A 10:00", "A 11:00", "B 09:00" give header A, two
        // records, header B, one record. Only neighbouring records are compared, so a date that
        // comes back later gets a second header.
        String date = "";
        datas.clear();
        for (HistoryModel model : models) {
            // This local time shadows the sticky TextView field of the same name inside the loop.
            String time = model.getTime().split(" ")[0];
            if (!time.equals(date)){
                date = time;
                HistoryModel timeModel = new HistoryModel();
                timeModel.setTime(date);
                datas.add(timeModel);
            }
            datas.add(model);
        }
        Log.d("mSelectedItems", "datas size:" + datas.size());
        adapter.notifyDataSetChanged();
    }

    private void updateTime() {
        // Headers hold only the date and records hold the full time; splitting at the first space
        // gives the date in both cases.
        time.setText(datas.get(mCurrentPosition).getTime().split(" ")[0]);
    }
}
