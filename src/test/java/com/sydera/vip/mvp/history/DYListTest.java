/*
 * Drives NewsPresenter and GirlsVideoFragment against the test server. The presenter test puts a
 * dynamic proxy in place of the view, recording the list getDYSuccess receives and whether it
 * arrived on the main looper; the fragment test hands over a ten-row list and scrolls to see which
 * row loses its shade. Both poll with waitFor because the fetch completes on another thread.
 */
package com.sydera.vip.mvp.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.rx.base.contract.NewsContract;
import com.sydera.vip.ui.fragment.GirlsVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import static com.sydera.vip.TestUi.laidOut;
import static com.sydera.vip.TestUi.waitFor;

/** GirlsVideoFragment's list: fetched by NewsPresenter.getDYIndex, decrypted, handed over on the UI thread; one row chosen. */
@RunWith(RobolectricTestRunner.class)
public class DYListTest {

    @Test
    @SuppressWarnings("unchecked")
    public void dyListArrivesDecryptedOnTheMainThread() throws Exception {
        TestServer.start();
        final List<DYModel> got = new ArrayList<>();
        final boolean[] onMain = {false};
        // The proxy returns null for every view method and acts only on getDYSuccess.
        NewsContract.View view = (NewsContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NewsContract.View.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getDYSuccess")) {
                        onMain[0] = Looper.myLooper() == Looper.getMainLooper();
                        got.addAll((List<DYModel>) args[0]);
                    }
                    return null;
                });
        NewsPresenter presenter = new NewsPresenter(null);
        presenter.attachView(view);
        presenter.getDYIndex("", "osk*4721@wpkt1hf");
        waitFor(() -> !got.isEmpty());
        // The served list has three entries, all handed over in one call.
        assertEquals(3, got.size());
        assertTrue(onMain[0]);
        // The readable URL prefix shows the list was decrypted before delivery.
        assertTrue(got.get(0).getVideo().getVideo_url().startsWith("http://video.service-two.example/"));
        presenter.detachView();
    }

    @Test
    public void scrollingUpShadesTheRowChosenBefore() throws Exception {
        TestServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GirlsVideoFragment fragment = new GirlsVideoFragment();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.girls_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<DYModel> models = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Gson reads the unquoted names and single quotes leniently; each model gets only a
            // video URL and an empty user.
            models.add(new Gson().fromJson("{video:{video_url:'http://cdn.example/" + i + ".mp4'},user:{}}", DYModel.class));
        }
        // Hands the fragment ten rows, as a finished fetch would.
        fragment.getDYSuccess(models);
        // Laid out at height 700 so rows exist before scrolling.
        laidOut(list, 700);
        list.scrollBy(0, 660); // rows 3 to 6 shown: 4 is chosen
        list.scrollBy(0, -220); // rows 2 to 5 shown: 3 is chosen
        // Laid out again so the shading chosen by the scroll is applied to bound rows.
        laidOut(list, 700);
        // The chosen row's shade is gone; row 4, chosen before, is shaded again.
        assertEquals(View.GONE, shade(list, 3));
        assertEquals(View.VISIBLE, shade(list, 4));
    }

    private static int shade(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_shade).getVisibility();
    }
}
