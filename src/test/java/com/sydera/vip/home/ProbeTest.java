package com.sydera.vip.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ShadowLooper.idleMainLooper();
        android.compat.Compatibility.setOverrides(new android.compat.Compatibility.ChangeConfig(java.util.Collections.<Long>emptySet(), java.util.Collections.singleton(269849258L)));
        a.requestScreenShot();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        final Binder token = new Binder();
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (p, m, args) -> {
                    if (m.getName().equals("asBinder")) return token;
                    if (m.getReturnType() == boolean.class) return m.getName().startsWith("can") || m.getName().equals("isValid");
                    if (m.getReturnType() == int.class) return args != null && args.length == 1 && args[0] instanceof Integer ? args[0] : 0;
                    return null;
                });
        token.attachInterface(impl, IMediaProjection.class.getName());
        Bundle b = new Bundle();
        b.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtras(b));
        Field f = MainActivity.class.getDeclaredField("mVirtualDisplay");
        f.setAccessible(true);
        VirtualDisplay vd = (VirtualDisplay) f.get(a);
        System.out.println("vd " + vd);
        Surface s = vd.getSurface();
        Canvas canvas = s.lockCanvas(null);
        canvas.drawColor(Color.RED);
        s.unlockCanvasAndPost(canvas);
        ShadowLooper.idleMainLooper(); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        System.out.println("dialog " + ShadowDialog.getLatestDialog() + " " + (ShadowDialog.getLatestDialog()!=null && ShadowDialog.getLatestDialog().isShowing()));
        c.pause().stop().destroy();
    }
}
