/*
 * Opens the app's launcher activity, or the activity class named by the activity property, through
 * Robolectric's full setup. It then lets the main looper drain for about two seconds. After that
 * it draws the decor view into a bitmap saved as a PNG, and prints every visible, non-empty text
 * in the view tree in depth-first order. The replacement server is used only if one is already
 * listening on the given port.
 */
package com.sydera.vip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import server.ReplacementServer;
import java.util.List;

/**
 * The start: opens the launcher activity (or the one named by -Dactivity=) under Robolectric,
 * brings it to resumed, saves the window to target/launch.png and prints the texts it shows.
 * Run with: mvn -q test -Dtest=Launch [-Dactivity=com.sydera.vip.activity.Main2Activity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // The replacement server, when started by the README command, serves the app's hosts.
        ReplacementServer.useIfRunning(Integer.getInteger("server.port", ReplacementServer.DEFAULT_PORT));
        // An empty default means no class was given, so the launcher entry is found through the
        // package manager instead.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            // The first matching launcher activity is taken. If none matches, get(0) throws and
            // the run fails here.
            name = found.get(0).activityInfo.name;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Each round sleeps 100 ms of real time and then runs what is queued on the main looper,
        // so work posted from background threads over about two seconds reaches the screen.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // measured and laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output folder comes from the build.dir property and falls back to target.
        String png = System.getProperty("build.dir", "target") + "/launch.png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + name + " (window saved to " + png + ")");
        printTexts(root);
    }

    /**
     * Walks the tree parent first. An INVISIBLE or GONE view cuts off its whole subtree, and any
     * TextView subclass, such as a Button, prints its text too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
