/*
 * Opens with a version line filled from the given UpdateBean, whose version and url the confirm
 * button passes to FileUtils.updateBanben.
 */
package com.sydera.vip.view.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydera.vip.R;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.utils.FileUtils;

/**
 * Tells that a newer version exists; "update" downloads it, "cancel" closes the dialog.
 */
public class HintUpdateDialog extends Dialog {

    /**
     * Must be non-null when the dialog is shown, since onCreate and the confirm button read it.
     */
    private UpdateBean mUpdateBean;

    public HintUpdateDialog(Context context, int themeResId, UpdateBean updateBean) {
        super(context, themeResId);
        mUpdateBean = updateBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_update);
        TextView version = findViewById(R.id.update_version);
        version.setText("发现新版本 " + mUpdateBean.getVersion());
        findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "正在下载新版本", Toast.LENGTH_SHORT).show();
                // Hands the bean's version and url to FileUtils.updateBanben.
                FileUtils.updateBanben(getContext(), mUpdateBean.getVersion(), mUpdateBean.getUrl(), new FileUtils.OnDownLoad() {
                    @Override
                    public void onDownLoad(int percent) {

                    }

                    @Override
                    public void installApps() {

                    }
                });
                // The dialog closes right after the download is handed over, without waiting for
                // it.
                dismiss();
            }
        });
    }
}
