package com.sydera.vip.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.manager.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotTest {
    @Test
    public void shot() throws Exception {
        File root = new File(App.appConfig.rootPath);
        Files.write(new File(root, "movie.mp4").toPath(), new byte[3000]);
        Files.write(new File(root, "doc.txt").toPath(), new byte[30]);
        Files.write(new File(root, "app.apk").toPath(), new byte[30]);
        new File(root, "book").mkdirs();
        App.downloadManager.addTask(new DownloadTask("2", "gone", "normal", "mp4", "https://nowhere.example/gone.mp4", "", "", 0));
        DownVideoActivity a = Robolectric.buildActivity(DownVideoActivity.class).setup().get();
        for (int i = 0; i < 40; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        a.findViewById(R.id.down_recycle).getClass();
        ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.down_recycle)).getChildAt(2).performLongClick();
        for (int i = 0; i < 5; i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        View root2 = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root2.getWidth(), root2.getHeight(), Bitmap.Config.ARGB_8888);
        root2.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/b/w6/shot.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
