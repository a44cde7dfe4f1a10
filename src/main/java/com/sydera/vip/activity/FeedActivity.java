/*
 * Shows the feedback screen with a title and a back button. Tapping the group row tries to open a
 * QQ group join request through the app's URI scheme. The result of that attempt is ignored, so a
 * failure shows nothing.
 */
package com.sydera.vip.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.util.ViewUtil;

public class FeedActivity extends BaseActivity{

    private TextView mTitle;
    private ImageView mBack;
    private TextView mTextQQGroup;

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitle = ViewUtil.find(this,R.id.title_text);
        mBack = ViewUtil.find(this,R.id.act_back);
        mTextQQGroup = ViewUtil.find(this,R.id.add_qq_qun);

        mTitle.setText("浏览器介绍反馈");

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTextQQGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinQQGroup("YOUR_QQ_GROUP_KEY");
            }
        });

    }

    /**
     * Appends the key to the URL-encoded group address inside the URI. Returns true when
     * startActivity succeeds, and false on any exception, such as no app handling the scheme.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_feed;
    }
}
