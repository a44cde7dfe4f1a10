/*
 * Tests the search screen through the two "from" values its callers pass. With "main", the input
 * becomes a started search or page; with "web", the typed address is returned as a result. open()
 * builds the activity with "text" and "from" extras and keeps the controller for tearDown. The
 * tests cover typed text, a prefilled address, blank input, and a click on a hint row of
 * HintInfoAdapter.
 */
package com.sydera.vip.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.laidOut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydera.vip.R;
import com.sydera.vip.activity.TopSearchActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.adapter.HintInfoAdapter;
import com.sydera.vip.base.Constans;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** TopSearchActivity as its callers start it: from the home pages ("main") and from a web page ("web"). */
@RunWith(RobolectricTestRunner.class)
public class TopSearchActivityTest {
    private ActivityController<TopSearchActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private TopSearchActivity open(String text, String from) {
        // The "text" extra prefills the edit box, and "from" selects how a click on go is handled.
        Intent intent = new Intent().putExtra("text", text).putExtra("from", from);
        controller = Robolectric.buildActivity(TopSearchActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void fromMainTypedTextOpensItsSearchPage() {
        TopSearchActivity activity = open("", "main");
        EditText edit = activity.findViewById(R.id.top_search_edit);
        edit.setText("hello world");
        // Idles so any work the text change posted runs before the click.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.top_search_go).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentAtivity.class.getName(), started.getComponent().getClassName());
        // The typed text is appended to Constans.QUERY_TYPE as typed, space included, and the
        // screen finishes after starting the page.
        assertEquals(Constans.QUERY_TYPE + "hello world", started.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromWebTheUrlIsReturnedAsItIs() {
        TopSearchActivity activity = open("http://news.example/article.html", "web");
        // The address passed in "text" appears in the edit box unchanged.
        assertEquals("http://news.example/article.html", ((TextView) activity.findViewById(R.id.top_search_edit)).getText().toString());
        activity.findViewById(R.id.top_search_go).performClick();

        // From "web" nothing is started; the activity returns RESULT_OK with the address in "url"
        // and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://news.example/article.html", shadowOf(activity).getResultIntent().getStringExtra("url"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyInputIsRefused() {
        TopSearchActivity activity = open("", "main");
        ((EditText) activity.findViewById(R.id.top_search_edit)).setText("   ");
        activity.findViewById(R.id.top_search_go).performClick();

        // Blank input gets a toast, starts nothing and keeps the screen open.
        assertEquals("请输入搜索内容或网址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void hintsStartAtTheTopWithoutAnAppHeaderAndAHintIsSearched() {
        TopSearchActivity activity = open("", "main");
        RecyclerView list = activity.findViewById(R.id.top_search_recycle);
        ((HintInfoAdapter) list.getAdapter()).setQueryLists(Arrays.asList("first", "second"));
        // laidOut gives the list 400 pixels of height so both hint rows get view holders.
        laidOut(list, 400);

        // Exactly two items means no header row precedes the hints, so hint i sits at adapter
        // position i.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("first", ((TextView) first.findViewById(R.id.item_hint)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Clicking a hint searches its text with the same QUERY_TYPE prefix that typed input gets.
        assertEquals(Constans.QUERY_TYPE + "second", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
