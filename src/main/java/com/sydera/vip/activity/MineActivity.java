package com.sydera.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.dialog.ShareDialog;
import com.sydera.vip.util.ActivityUtil;
import com.sydera.vip.util.ToastUtils;
import com.sydera.vip.util.ViewUtil;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Profile screen with a back button, a message row and eight menu entries, each opening another
 * screen, a share dialog or a toast.
 */
public class MineActivity extends BaseActivity {

    private ImageView mBack;
    private CircleImageView mImg;
    private TextView mine_menu_one;
    private TextView mine_menu_two;
    private TextView mine_menu_three;
    private TextView mine_menu_four;
    private TextView mine_menu_five;
    private TextView mine_menu_six;
    private TextView mine_menu_seven;
    private TextView mine_menu_eight;
    private LinearLayout mlinearLayout;
    private ShareDialog shareDialog;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Created once here so every tap on the seventh entry reuses the same dialog instance.
        shareDialog = ShareDialog.newInstance();
        mlinearLayout = ViewUtil.find(this, R.id.message_layout);
        mBack = ViewUtil.find(this, R.id.act_back_img);
        mImg = ViewUtil.find(this, R.id.mine_img);
        mine_menu_one = ViewUtil.find(this, R.id.mine_menu_one);
        mine_menu_two = ViewUtil.find(this, R.id.mine_menu_two);
        mine_menu_three = ViewUtil.find(this, R.id.mine_menu_three);
        mine_menu_four = ViewUtil.find(this, R.id.mine_menu_four);
        mine_menu_five = ViewUtil.find(this, R.id.mine_menu_five);
        mine_menu_six = ViewUtil.find(this, R.id.mine_menu_six);
        mine_menu_seven = ViewUtil.find(this, R.id.mine_menu_seven);
        mine_menu_eight = ViewUtil.find(this, R.id.mine_menu_eight);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The message row opens MessageActivity with no extras.
        mlinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, MessageActivity.class);
            }
        });
        // The first two entries open the same HistoryActivity and differ only in the "index"
        // extra, passed as the string "0" or "1", not as an int.
        mine_menu_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, HistoryActivity.class,new String[]{"index","0"});
            }
        });
        mine_menu_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, HistoryActivity.class,new String[]{"index","1"});
            }
        });
        mine_menu_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Download list opens without extras.
                ActivityUtil.startActivity(MineActivity.this, DownVideoActivity.class);

            }
        });
        mine_menu_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, SetttingActivity.class);
            }
        });

        // Entries five, six and eight only show a toast and start nothing.
        mine_menu_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mine_menu_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mine_menu_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown and the toast is posted in the same tap, so both appear
                // together.
                shareDialog.showDialog(MineActivity.this, "蜀山浏览器", "http://share.example/");
                // Uses the application context, so the toast does not hold a reference to this
                // activity.
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mine_menu_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
    }
}
