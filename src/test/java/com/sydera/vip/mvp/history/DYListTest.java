package com.sydera.vip.mvp.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sydera.vip.TestServer;
import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.rx.base.contract.NewsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import static com.sydera.vip.TestUi.waitFor;

/** NewsPresenter.getDYIndex (GirlsVideoFragment's list): fetched, decrypted, handed over on the UI thread. */
@RunWith(RobolectricTestRunner.class)
public class DYListTest {

    @Test
    @SuppressWarnings("unchecked")
    public void dyListArrivesDecryptedOnTheMainThread() throws Exception {
        TestServer.start();
        final List<DYModel> got = new ArrayList<>();
        final boolean[] onMain = {false};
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
        assertEquals(3, got.size());
        assertTrue(onMain[0]);
        assertTrue(got.get(0).getVideo().getVideo_url().startsWith("http://video.service-two.example/"));
        presenter.detachView();
    }
}
