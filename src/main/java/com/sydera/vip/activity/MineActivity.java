/*
 * Shows a menu screen whose entries each open another screen, show the share dialog or show a
 * fixed notice toast. initView looks up every view with ViewUtil.find and then attaches one click
 * listener per entry. The back image closes the screen, and the message row opens MessageActivity.
 * The download and setting entries open their own activities. The bookmark and history entries
 * both open HistoryActivity and differ only in the "index" value they pass. The skin, file and
 * help entries only show a toast.
 */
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

public class MineActivity extends BaseActivity {

    private ImageView mBack;
    private CircleImageView mImg;
    private TextView mMenuBookmark;
    private TextView mMenuHistory;
    private TextView mMenuDownload;
    private TextView mMenuSetting;
    private TextView mMenuSkin;
    private TextView mMenuFile;
    private TextView mMenuShare;
    private TextView mMenuHelp;
    private LinearLayout mlinearLayout;
    /**
     * Created once in initView and reused by every click on the share entry.
     */
    private ShareDialog shareDialog;

    /**
     * Gives BaseActivity the layout resource id that this screen uses.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The dialog is created before the listeners are attached, so the share listener never
        // sees this field as null.
        shareDialog = ShareDialog.newInstance();
        mlinearLayout = ViewUtil.find(this, R.id.message_layout);
        mBack = ViewUtil.find(this, R.id.act_back_img);
        mImg = ViewUtil.find(this, R.id.mine_img);
        mMenuBookmark = ViewUtil.find(this, R.id.mine_menu_one);
        mMenuHistory = ViewUtil.find(this, R.id.mine_menu_two);
        mMenuDownload = ViewUtil.find(this, R.id.mine_menu_three);
        mMenuSetting = ViewUtil.find(this, R.id.mine_menu_four);
        mMenuSkin = ViewUtil.find(this, R.id.mine_menu_five);
        mMenuFile = ViewUtil.find(this, R.id.mine_menu_six);
        mMenuShare = ViewUtil.find(this, R.id.mine_menu_seven);
        mMenuHelp = ViewUtil.find(this, R.id.mine_menu_eight);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mlinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, MessageActivity.class);
            }
        });
        // Bookmark and history share one target activity; the String array holds a key followed by
        // its value, here "index" then "0".
        mMenuBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, HistoryActivity.class,new String[]{"index","0"});
            }
        });
        mMenuHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same call as the bookmark entry, with "1" as the index value.
                ActivityUtil.startActivity(MineActivity.this, HistoryActivity.class,new String[]{"index","1"});
            }
        });
        mMenuDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, DownVideoActivity.class);

            }
        });
        mMenuSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.startActivity(MineActivity.this, SetttingActivity.class);
            }
        });

        // The skin, file and help entries do nothing except show the same fixed notice toast.
        mMenuSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mMenuFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mMenuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets a title and a link to share, and the same notice toast as the
                // unopened entries is then shown on top of it.
                shareDialog.showDialog(MineActivity.this, "蜀山浏览器", "http://share.example/");
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
        mMenuHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showNormalToast(MineActivity.this.getApplication(), "内测版本该功能暂未开放");
            }
        });
    }
}
