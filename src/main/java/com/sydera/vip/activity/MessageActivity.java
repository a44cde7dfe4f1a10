/*
 * Shows messages in a vertical XRecyclerView backed by MessageAdapter, with a back icon that
 * closes the screen. The base activity obtains the layout from getLayoutResource. initView then
 * finds the list and the back icon, attaches a LinearLayoutManager and the adapter, and sets the
 * click listener that calls finish.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.sydera.vip.R;
import com.sydera.vip.adapter.MessageAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.libxrecycle.XRecyclerView;

public class MessageActivity extends BaseActivity {
    private XRecyclerView mRecycle;
    private ImageView mImgBack;
    private MessageAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mImgBack = ViewUtil.find(this, R.id.act_back_img);
        mRecycle = ViewUtil.find(this, R.id.message_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this);
        mRecycle.setAdapter(adapter);

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
