/*
 * Displays a document in a FileReaderView, with the title taken from the "fileName" extra and the
 * path from the "filePath" extra, as DownVideoActivity sends them. The back button closes the
 * screen, and onDestroy stops the viewer.
 */
package com.sydera.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.util.ViewUtil;
import com.sydera.vip.view.x5file.FileReaderView;

public class FileReaderActivity extends BaseActivity{

    private FileReaderView mFileReadView;
    private TextView mTitle;
    private ImageView mActBack;

    @Override
    public void initView(Bundle savedInstanceState) {
        mFileReadView = ViewUtil.find(this,R.id.file_x5_show);
        mTitle = ViewUtil.find(this,R.id.title_text);
        mActBack = ViewUtil.find(this,R.id.act_back);

        String filePath = getIntent().getStringExtra("filePath");
        String fileName = getIntent().getStringExtra("fileName");
        mTitle.setText(fileName);

        mFileReadView.show(filePath);
        mActBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is looked up in initView, so it is null only if initView never ran.
        if(mFileReadView != null) mFileReadView.stop();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_file_display;
    }
}
