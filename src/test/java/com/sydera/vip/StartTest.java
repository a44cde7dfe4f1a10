/*
 * Checks that application start-up filled App's static managers and root path. It then builds
 * MainActivity and checks its center pager: two pages, MainFragment1 then MainFragment2. The
 * second page holds a news tab pager with one page per entry of the js_news_list string array.
 */
package com.sydera.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.sydera.vip.activity.MainActivity;
import com.sydera.vip.fragment.MainFragment1;
import com.sydera.vip.fragment.MainFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start: the application comes up and the launcher opens its two pages. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensItsTwoPages() {
        // These static fields are set while the application is created, before any activity
        // exists.
        assertNotNull(App.downloadManager);
        assertNotNull(App.webServerManager);
        assertNotNull(App.appConfig.rootPath);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.center_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof MainFragment1);
        MainFragment2 news = (MainFragment2) pager.getAdapter().instantiateItem(pager, 1);
        // The pager is moved to the news page before the grid and the news fragment's tab pager
        // are read.
        pager.setCurrentItem(1);
        RecyclerView grid = activity.findViewById(R.id.recycle_one);
        assertNotNull(grid.getAdapter());
        ViewPager tabs = news.getView().findViewById(R.id.id_uc_news_content);
        // The tab count is tied to the resource array, so adding a news category needs no change
        // here.
        assertEquals(activity.getResources().getStringArray(R.array.js_news_list).length, tabs.getAdapter().getCount());
        // The full teardown runs the activity's pause, stop and destroy callbacks before the test
        // ends.
        controller.pause().stop().destroy();
    }
}
