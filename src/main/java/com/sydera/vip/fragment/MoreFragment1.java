/*
 * Lists the "more" site entries passed in at creation in a vertical RecyclerView through
 * MoreAdapter. newInstance stores the list as a Serializable argument under "key", and onCreate
 * reads it back. initView then hands it to the adapter; it runs after onCreate because the view is
 * built later.
 */
package com.sydera.vip.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydera.vip.R;
import com.sydera.vip.adapter.MoreAdapter;
import com.sydera.vip.base.BaseFragment;
import com.sydera.vip.model.NewTopMoreModel;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ViewUtil;

import java.util.ArrayList;

/**
 * 描述：网站全网显示
 */
public class MoreFragment1 extends BaseFragment {

    private RecyclerView mRecycle;
    private MoreAdapter moreAdapter;
    private ArrayList<NewTopMoreModel> keyList;
    public static MoreFragment1 newInstance(ArrayList<NewTopMoreModel> list) {
        Bundle args = new Bundle();
        // The list travels in the Bundle as a Serializable ArrayList, so its NewTopMoreModel
        // elements must be serializable too.
        args.putSerializable("key",list);
        MoreFragment1 fragment = new MoreFragment1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If OtherUtil judges the arguments empty, keyList stays null and the adapter receives
        // null.
        if(OtherUtil.isNotEmpty(getArguments())){
            keyList= (ArrayList<NewTopMoreModel>) getArguments().getSerializable("key");
        }
    }

    @Override
    protected void initView(View view) {
        mRecycle = ViewUtil.find(view,R.id.base_recycle);
        moreAdapter = new MoreAdapter(getActivity());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        mRecycle.setLayoutManager(linearLayoutManager);
        mRecycle.setAdapter(moreAdapter);
        moreAdapter.setNewsTopModels(keyList);
    }

    @Override
    protected int getXmlLayout() {
        return R.layout.base_recycle;
    }
}
