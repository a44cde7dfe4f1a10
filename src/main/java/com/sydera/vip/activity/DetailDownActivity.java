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

/**
 * Shows the stored details of one downloaded item and lets the user share its link.
 */
public class DetailDownActivity extends BaseActivity {

    private ImageView mImgBack;
    private TextView mTextOne;
    private TextView mTextTwo;
    private TextView mTextThree;
    private TextView mTextFour;
    private TextView mTextFive;
    private TextView mTextSix;
    private TextView mShare;
    private ShareDialog shareDialog;


    /**
     * The share SDK only gets its platform callback if the result is forwarded to it. Without this
     * line the share flow never completes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        shareDialog = ShareDialog.newInstance();
        final String fileName = getIntent().getStringExtra("fileName");
        String videoType = getIntent().getStringExtra("videoType");
        String time = getIntent().getStringExtra("time");
        String size = getIntent().getStringExtra("size");
        String locationPath = getIntent().getStringExtra("locationPath");
        // Final so the share click listener can capture it. The empty check there also covers a
        // missing extra.
        final String url = getIntent().getStringExtra("url");

        mImgBack = ViewUtil.find(this, R.id.act_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextOne = ViewUtil.find(this, R.id.text_show_one);
        mTextTwo = ViewUtil.find(this, R.id.text_show_two);
        mTextThree = ViewUtil.find(this, R.id.text_show_three);
        mTextFour = ViewUtil.find(this, R.id.text_show_four);
        mTextFive = ViewUtil.find(this, R.id.text_show_five);
        mTextSix = ViewUtil.find(this, R.id.text_show_six);
        mShare = ViewUtil.find(this, R.id.to_share_btn);

        mTextOne.setText(fileName);
        mTextTwo.setText("类型：" + videoType);
        mTextThree.setText("时间：" + time);
        mTextFour.setText("大小：" + size);
        mTextFive.setText("目录：" + locationPath);
        mTextSix.setText("链接：" + url);

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
