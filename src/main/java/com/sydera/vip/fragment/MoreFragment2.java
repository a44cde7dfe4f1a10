/*
 * Lets the user bookmark a site by title and URL, either typed in or filled by tapping an entry in
 * the MoreSmallAdapter list. The save button checks both fields, builds a NewsTopModel with an
 * empty icon and calls save on it. It then broadcasts the action MainFragment1 listens for, so
 * that fragment reloads its saved sites from DbOpterUtil.
 */
package com.sydera.vip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.MoreSmallAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.model.NewsTopModel;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;

/**
 * 描述：添加网站
 */
public class MoreFragment2 extends BaseFragment {

    private EditText mTitleEdit, mContentEdit;
    private RecyclerView recyclerView;
    private MoreSmallAdapter moreSmallAdapter;
    private TextView mSCBtn;

    public static MoreFragment2 newInstance() {
        Bundle args = new Bundle();
        MoreFragment2 fragment = new MoreFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mTitleEdit = ViewUtil.find(view, R.id.zidignyi_title);
        mContentEdit = ViewUtil.find(view, R.id.wangzhi_title);
        recyclerView = ViewUtil.find(view, R.id.choose_recycle);
        mSCBtn = ViewUtil.find(view, R.id.shoucang_btn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        moreSmallAdapter = new MoreSmallAdapter(getActivity());
        recyclerView.setAdapter(moreSmallAdapter);
        moreSmallAdapter.setNetUrlInterface(new MoreSmallAdapter.ClickNetUrlInterface() {
            @Override
            public void clickInfo(HistoryRecordModel historyRecordModel) {
                mTitleEdit.setText(historyRecordModel.getTitle());
                mTitleEdit.setSelection(mTitleEdit.getText().toString().length());
                mContentEdit.setText(historyRecordModel.getUrl());
            }
        });
        mSCBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = mTitleEdit.getText().toString();
                String contentUrl = mContentEdit.getText().toString();
                // The title is checked before the URL, so with both empty only the title toast
                // appears and nothing is saved.
                if (OtherUtil.isEmpty(title)) {
                    ToastUtils.showNormalToast(getActivity(), "网页标题不能为空");
                    return;
                }
                if (OtherUtil.isEmpty(contentUrl)) {
                    ToastUtils.showNormalToast(getActivity(), "网页地址不能为空");
                    return;
                }
                NewsTopModel newsTopModel = new NewsTopModel();
                newsTopModel.setUrl(contentUrl);
                newsTopModel.setIcon("");
                newsTopModel.setName(title);
                newsTopModel.save();
                ToastUtils.showNormalToast(getActivity(), "收藏成功");
                // Sent only after save, so MainFragment1's receiver can pick up the new site when
                // it reloads. The action string must match the one that receiver registers for.
                Intent updateIntent=new Intent();
                updateIntent.setAction("com.sydera.vip.fragment.MainFragment1");
                getActivity().sendBroadcast(updateIntent);
            }
        });
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.fragment_more_two;
    }
}
