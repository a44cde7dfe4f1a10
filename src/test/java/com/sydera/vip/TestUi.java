package com.sydera.vip;

import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** What the screen tests do alike: wait on the main looper, lay a list out, drag a finger. */
public final class TestUi {
    private TestUi() {
    }

    /** Idles the main looper, its clock standing, until the check holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> check) throws Exception {
        waitFor(check, 0);
    }

    /** Idles the main looper, its clock moving tickMs each round, until the check holds (at most 10 s). */
    public static void waitFor(Callable<Boolean> check, long tickMs) throws Exception {
        // 200 rounds of at least 50 ms make the 10 s bound. With tickMs 0, only tasks already due
        // run, so delayed posts never fire.
        for (int i = 0; i < 200 && !check.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(tickMs, TimeUnit.MILLISECONDS);
        }
        // Called once more so that a timeout fails as an assertion.
        assertTrue(check.call());
    }

    /**
     * FileProvider keeps the roots of the first test's storage in a static cache; each test has its
     * own storage folder, so the cache is dropped.
     */
    public static void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The list measured and laid out 320 pixels wide and height high, so its rows exist. */
    public static RecyclerView laidOut(RecyclerView list, int height) {
        ShadowLooper.idleMainLooper();
        // EXACTLY specs fix the size whatever the list's own layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        return list;
    }

    /** A finger moving up the view by dy (negative) pixels. */
    public static void drag(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 px above the bottom edge, so the down lands inside the view.
        float y = view.getHeight() - 10f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart: with dy -300 the finger climbs 30 px per step, and it lifts at
        // 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Half a second on the clock lets a fling or settle finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
