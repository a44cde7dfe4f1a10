/*
 * Settings screen that reads the app's own version at startup and, on request, asks its presenter
 * to check for an update, then acts on the reply in updateSuccess according to the reply's type.
 * initView stores versionCode and the package name in fields that versionCheck later passes to the
 * presenter, so the check gets real values only after initView has succeeded. The other buttons
 * close the screen, open CommentsActivity, or hand a url back to the caller.
 */
package com.sydera.vip.ui.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.presenter.UpdatePresenter;
import com.sydera.vip.rx.base.contract.UpdateContract;
import com.sydera.vip.utils.FileUtils;
import com.sydera.vip.view.base.MvpBaseActivity;
import com.sydera.vip.view.pop.HintUpdateDialog;

import java.io.File;

public class SettingActivity extends MvpBaseActivity<UpdatePresenter> implements UpdateContract.View {

    @BindView(R.id.version)
    TextView versionTv;
    /**
     * Filled from the package info in initView; both stay null if that lookup fails, and
     * versionCheck then passes null to checkUpdate.
     */
    Integer version;
    String packageName;

    @OnClick(R.id.version_check) void versionCheck(){
        // Asks for permissions through an RxPermissions bound to this activity, then starts the
        // update check; both presenter calls run in this order on each tap.
        mPresenter.checkPermissions(this,new RxPermissions(this));
        mPresenter.checkUpdate(version,packageName);
    }

    @OnClick(R.id.clear_memory) void clearMemory(){
        Toast.makeText(this,"已清理",Toast.LENGTH_SHORT).show();
    }

    // 聊一聊
    @OnClick(R.id.chat) void chat(){
        // Puts a url extra on the activity's own launch intent and returns that intent with result
        // code 123, so a screen that started this one for a result can read it once this one
        // finishes.
        setResult(123,getIntent().putExtra("url","http://share.example/index/share/share"));
        finish();
    }

    @OnClick(R.id.send_opinion) void sentOpinion(){
        Intent intent = new Intent(this, CommentsActivity.class);
        startActivity(intent);
        // Finishing here takes settings off the back stack, so leaving CommentsActivity does not
        // come back to this screen.
        finish();
    }

    @OnClick(R.id.about_app) void aboutApp(){

    }

    @OnClick(R.id.setting_back) void back(){
        finish();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting_mvp;
    }

    @Override
    public void initView() {
        //得到包的管理器
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            //得到应用的包信息
            PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(), 0);
            // versionName is the label shown to the user; versionCode is the number sent with the
            // update check.
            versionTv.setText(pi.versionName);
            version = pi.versionCode;
            packageName = getPackageName();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void post(Runnable action) {

    }

    @Override
    public void updateSuccess(HttpResponse<UpdateBean> update) {

        // Any exception in the branches below, including one from a null items value, is caught
        // and only printed, so a bad reply does not crash the screen.
        final UpdateBean updateBean = update.getItems();
        try {
        if (updateBean.getType() == 0) {
            // Type 0 means already up to date: a saved package named after the reported version,
            // for example VipBrowser/3.apk under external storage for version 3, is deleted before
            // the up-to-date toast.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VipBrowser/" + updateBean.getVersion() + ".apk");
            if(file.exists()){
                file.delete();
            }
            Toast.makeText(this,"已是最新版本",Toast.LENGTH_SHORT).show();
        } else if (updateBean.getType() == 1) {
            // Type 1 lets the user decide through HintUpdateDialog, which receives the whole
            // reply.
            HintUpdateDialog updateDialog = new HintUpdateDialog(this, R.style.recommend_isntall_style, updateBean);
            updateDialog.show();
        } else if (updateBean.getType() == 2) {
            Toast.makeText(this,"有新版本，正在更新",Toast.LENGTH_SHORT).show();
            // Type 2 starts the download at once after a 'new version, updating' toast; any other
            // type does nothing.
            FileUtils.updateBanben(this,updateBean.getVersion(),updateBean.getUrl(),new FileUtils.OnDownLoad(){

                @Override
                public void onDownLoad(int percent) {

                }

                @Override
                public void installApps() {

                }
            });
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从manifest文件中获取渠道名称
     * @param packageManager
     * @return
     */
    public String getAppMetaData(PackageManager packageManager) {
        // Returns null when the manager is null, the package lookup fails, the app has no
        // meta-data, or the UMENG_CHANNEL key is absent.
        String resultData = null;
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }
}
