package com.sydera.vip.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sydera.vip.R;
import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.view.MenuPopupWindow;
import com.sydera.vip.view.MorePopupWindow;
import com.sydera.vip.view.MoreWindowPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShot {
    static void save(View v, String name) throws Exception {
        View root = v.getRootView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/b/w1/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        a.findViewById(R.id.main_menu_layout).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        save(MenuPopupWindow.newInstance().getContentView(), "menu");
        ((android.support.v7.widget.RecyclerView) MenuPopupWindow.newInstance().getContentView().findViewById(R.id.menu_recycle)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        save(MorePopupWindow.newInstance().getContentView(), "more");
        MorePopupWindow.newInstance().dismiss();
        a.findViewById(R.id.main_more_window_layout).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        save(MoreWindowPopup.newInstance().getContentView(), "windows");
    }
}
