package com.sydera.vip.mvp.files;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.Manifest;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.sydera.vip.R;
import com.sydera.vip.model.bean.*;
import com.sydera.vip.model.dao.*;
import com.sydera.vip.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 20; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/b/m3/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        new FileScreensTest().setUp();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownLoadDao.insert(new DownLoadModel(null, "x.apk", "http://a.example/x.apk", "1 MB", "2024-05-02 10:00", 1));
        DownLoadDao.insert(new DownLoadModel(null, "y.mp4", "http://a.example/y.mp4", "2 MB", "2024-05-01 09:00", 0));
        Activity a = Robolectric.buildActivity(FileExplorerActivity.class).setup().get();
        shot(a, "explorer0");
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        shot(a, "explorer1");
        a = Robolectric.buildActivity(FileListActivity.class, new Intent().putExtra("title", "图片").putExtra("index", 4)).setup().get();
        shot(a, "filelist");
        a = Robolectric.buildActivity(FileDetailActivity.class).setup().get();
        shot(a, "filedetail");
        RemarkDao.insert(new RemarkModel(null, "Mark", "http://mark.example/", null, "2024-05-01 10:00:00"));
        HistoryDao.insert(new HistoryModel(null, "A", "http://a.example/", null, "2024-05-02 09:00:00"));
        HistoryDao.insert(new HistoryModel(null, "B", "http://b.example/", null, "2024-05-01 12:00:00"));
        a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        shot(a, "history0");
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        a.findViewById(R.id.edit).performClick();
        shot(a, "history1");
    }
}
