/*
 * Shows saved remark records, reusing HistoryAdapter without date headers. initData asks the
 * presenter for the remarks, and success replaces the contents of the shared data list. A swipe
 * removes a single record from the list and from RemarkDao, and a click returns its url to the
 * host activity with result code 10086. In multi-choice mode, selections reported by the adapter
 * fill mSelections, and delete() removes each one from RemarkDao before reloading.
 */
package com.sydera.vip.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.HistoryAdapter;
import com.sydera.vip.model.bean.RemarkModel;
import com.sydera.vip.model.dao.RemarkDao;
import com.sydera.vip.presenter.RemarkPresenter;
import com.sydera.vip.rx.base.contract.RemarkContract;
import com.sydera.vip.view.base.MvpBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RemarkFragment extends MvpBaseFragment<RemarkPresenter> implements RemarkContract.View{
    /**
     * Holds the instance most recently made by getInstance.
     */
    private static RemarkFragment fragment;
    private Context context;
    private List<RemarkModel> data;
    @BindView(R.id.file_rv)
    RecyclerView recyclerView;
    private HistoryAdapter adapter;
    /**
     * Refilled by onItemSelect; selectAll and cancelSelectAll return its size as it stands once
     * the adapter call returns.
     */
    private List<RemarkModel> mSelections = new ArrayList<>();//用来存放选中条目
    private LinearLayoutManager linearLayoutManager;

    public static RemarkFragment getInstance(Context context) {
        fragment = new RemarkFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_file;
    }

    @Override
    protected void initView() {
        data = new ArrayList<>();
//      创建 LinearLayoutManager 对象
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares this data list, so success and delete change it in place instead of
        // replacing it.
        adapter = new HistoryAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setSlideListener(new HistoryAdapter.OnItemSlide() {
            @Override
            public void delete(Object model) {
                // Removes the record from the in-memory list and from the database, then redraws
                // every row.
                data.remove(model);
                RemarkDao.deleteByEntity((RemarkModel) model);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(Object model) {

                Log.d("historyFragment", "onItemClick点击事件");
                Intent intent = new Intent();
                intent.putExtra("url", ((RemarkModel) model).getUrl());
                getActivity().setResult(10086, intent);
                getActivity().finish();

            }
        });
        adapter.setOnListItemClickListener(new HistoryAdapter.OnListItemClickListener() {
            @Override
            public void onItemSelect(List<Object> mSelectedItems) {
                Log.d("mSelectedItems", "选中size：" + mSelectedItems.size());
                mSelections.clear();
                for (Object selectedItem : mSelectedItems) {
                    // Every selected item is kept with no id check, since this list gets no header
                    // rows.
                    mSelections.add(((RemarkModel) selectedItem));
                }
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getRemark();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void post(Runnable runnable) {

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
        for (RemarkModel model : mSelections) {
            RemarkDao.deleteByEntity(model);
        }
        // Reloads through the presenter so the list matches the database after the deletions.
        initData();
    }

    @Override
    public void success(List<RemarkModel> models) {
        // Clears and refills the list that the adapter shares, then redraws all rows.
        data.clear();
        data.addAll(models);
        adapter.notifyDataSetChanged();
    }
}
