/*
 * Shows one downloaded file's details and lets the user share its link. initView reads the name,
 * type, time, size, directory and url from the launching Intent's extras and writes them into
 * labelled text rows of activity_down_detail. The share button opens ShareDialog with the name and
 * url. onActivityResult forwards results to the share SDK so that share flows returning here can
 * finish.
 */
package com.sydera.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.dialog.ShareDialog;
import com.sydera.vip.util.OtherUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;

public class DetailDownActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTextName;
    private TextView mTextType;
    private TextView mTextTime;
    private TextView mTextSize;
    private TextView mTextPath;
    private TextView mTextUrl;
    private TextView mShare;
    private ShareDialog shareDialog;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs these results to complete flows started by ShareDialog in another
        // app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        shareDialog = ShareDialog.newInstance();
        // A missing extra comes back null; string concatenation then shows it literally, e.g.
        // "类型：" + null displays "类型：null".
        final String fileName = getIntent().getStringExtra("fileName");
        String videoType = getIntent().getStringExtra("videoType");
        String time = getIntent().getStringExtra("time");
        String size = getIntent().getStringExtra("size");
        String locationPath = getIntent().getStringExtra("locationPath");
        // Declared final because the share click listener captures it, along with fileName.
        final String url = getIntent().getStringExtra("url");

        mImgBack = ViewUtil.find(this, R.id.act_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextName = ViewUtil.find(this, R.id.text_show_one);
        mTextType = ViewUtil.find(this, R.id.text_show_two);
        mTextTime = ViewUtil.find(this, R.id.text_show_three);
        mTextSize = ViewUtil.find(this, R.id.text_show_four);
        mTextPath = ViewUtil.find(this, R.id.text_show_five);
        mTextUrl = ViewUtil.find(this, R.id.text_show_six);
        mShare = ViewUtil.find(this, R.id.to_share_btn);

        mTextName.setText(fileName);
        mTextType.setText("类型：" + videoType);
        mTextTime.setText("时间：" + time);
        mTextSize.setText("大小：" + size);
        mTextPath.setText("目录：" + locationPath);
        mTextUrl.setText("链接：" + url);

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty link stops the share and shows a toast saying the share address cannot
                // be empty.
                if (OtherUtil.isEmpty(url)) {
                    ToastUtils.showNormalToast(DetailDownActivity.this, "分享的地址不能为空");
                    return;
                }
                shareDialog.showDialog(DetailDownActivity.this, fileName, url);
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_down_detail;
    }
}
