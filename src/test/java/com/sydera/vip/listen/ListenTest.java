/*
 * Drives the web content screen through audiobook flows by calling its page client by hand rather
 * than loading pages: onPageStarted on the visible view brings in a book's chapter grid, and
 * shouldInterceptRequest on the hidden view with an audio URL stands for a chapter page finding
 * its track. Each test opens a fresh activity through open, which tearDown destroys along with the
 * floating player, so every test must call open before it ends. Playback runs on Robolectric's
 * shadow media player under a paused main looper, so progress, completion and delayed posts happen
 * only when later advances the clock.
 */
package com.sydera.vip.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.waitFor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.TestServer;
import com.sydera.vip.activity.DownVideoActivity;
import com.sydera.vip.activity.WebContentAtivity;
import com.sydera.vip.model.Mp3FileModel;
import com.sydera.vip.util.DbOpterUtil;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.view.X5WebView;
import com.sydera.vip.view.floatfile.FloatingView;
import com.sydera.vip.view.seekbar.BubbleSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Audiobook listening in the web page screen, on the ting56 pages the replacement server serves.
 * The tests play the page engine: they start and finish pages and make the audio request a
 * chapter page would make. Chapters play as 3 s tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {
    /**
     * The book page URL; a search result opens it, and the bookmark test finds its stored row by
     * it.
     */
    private static final String BOOK = "http://m.ting56.com/mp3/1.html";
    /**
     * Chapter pages are this prefix plus a zero-based index plus .html, so the first chapter is
     * 0.html and the one shown as chapter 2 is 1.html.
     */
    private static final String CHAPTER = "http://m.ting56.com/video/1-0-";
    /**
     * Audio requests fed to the hidden view's client and, in the floating test, handed straight to
     * the float.
     */
    private static final String AUDIO = "http://m.ting56.com/audio/";

    /**
     * Set by open and used by tearDown, so every test must open a screen.
     */
    private ActivityController<WebContentAtivity> controller;
    private WebContentAtivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, so the book and search requests have something to
        // answer them.
        TestServer.start();
        // the preferences object outlives the application between tests: the chapter taps start at 0
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).saveParam("listenerCount", 0);
        // Every track reports 3000 ms and loads with no delay, so one second of play moves the
        // seek bar by a third: 1000 / 3000 gives 33.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        // Winds the activity down fully; the floating view is a process-wide singleton, and
        // removing it keeps one test's float from staying attached into the next.
        controller.pause().stop().destroy();
        FloatingView.get().remove();
    }

    @Test
    public void bookPageShowsItsChapters() throws Exception {
        openBook();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listener_all_layout).getVisibility());
        assertEquals("黄金瞳", text(R.id.listener_bookname));
        assertEquals("庄睿得了一双能看透玉石的眼睛。", text(R.id.listener_listener_des));
        assertEquals("(共52章)", text(R.id.all_zhagnjie));
        // Grid positions are zero-based while the label is one-based: position 51 shows 52, the
        // last of the 52 chapters.
        assertEquals("52", ((TextView) chapter(51).findViewById(R.id.listener_index)).getText());
    }

    @Test
    public void searchFindsBooksAndOpensOne() throws Exception {
        open("http://news.example/article.html");
        // An empty query is refused with a toast before any request is made.
        click(R.id.do_find_listener);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        final ListView results = activity.findViewById(R.id.find_listener_result);
        View row = search("雪中", 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_mp3_layout).getVisibility());
        assertEquals("雪中悍刀行", ((TextView) row.findViewById(R.id.item_find_title)).getText());
        assertEquals("播音：小王", ((TextView) row.findViewById(R.id.item_find_boyin)).getText());
        // A word with no match leaves the list at zero rows, and search then returns null.
        search("无此书", 0);
        View first = search("黄金瞳", 1);
        assertEquals("黄金瞳", ((TextView) first.findViewById(R.id.item_find_title)).getText());
        // The click at position 0 loads the book URL into the visible view; the simulated page
        // start then brings in the chapters and hides the search panel.
        results.performItemClick(first, 0, 0);
        assertEquals(BOOK, page(R.id.webview_content).getUrl());
        pageStarts(R.id.webview_content);
        waitForChapters();
        assertEquals(View.GONE, activity.findViewById(R.id.find_mp3_layout).getVisibility());
    }

    @Test
    public void backLeavesTheSearchPanelForTheBook() throws Exception {
        openBook();
        click(R.id.play_find);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_mp3_layout).getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.find_mp3_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listener_all_layout).getVisibility());
    }

    @Test
    public void chapterPlaysPausesMovesAndGoesOnByItself() throws Exception {
        openBook();
        // A chapter tap only loads that chapter's page into the hidden view; playback starts once
        // its audio is intercepted.
        chapter(0).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listener_detail_layout).getVisibility());
        assertEquals(CHAPTER + "0.html", page(R.id.no_show_web_view).getUrl());
        View play = activity.findViewById(R.id.play_pause);
        BubbleSeekBar seek = activity.findViewById(R.id.seek_bar_listener);

        // The intercepted audio starts the main player, which the screen shows as a selected play
        // button.
        audioFound("1.mp3?key=1");
        assertTrue(play.isSelected());
        later(1000);
        assertEquals(33, seek.getProgress());
        play.performClick();
        assertFalse(play.isSelected());

        // Next moves to index 1, shown as chapter 2, and loads its page in the hidden view.
        click(R.id.next_play);
        assertEquals("正在收听:2章", text(R.id.play_detail_sub));
        assertEquals(CHAPTER + "1.html", page(R.id.no_show_web_view).getUrl());
        audioFound("2.mp3?key=2");
        // 2000 ms into a 3000 ms track is 66 %; had the paused first chapter's 1000 ms carried
        // over, the bar would read 100.
        later(2000);
        // the new chapter plays, from its start
        assertEquals(66, seek.getProgress());

        // the finger lets the bar go at 90 %: the rest of the track plays, then the next chapter loads
        seek.setProgress(90);
        // Calls the bar's own listener as a released drag would: 90 % of 3000 ms seeks to 2700 ms,
        // so the last 300 ms end within the next second and completion moves on to index 2.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        later(1000);
        assertTrue(ShadowToast.showedToast("正在为您自动播放下一章"));
        assertEquals("正在收听:3章", text(R.id.play_detail_sub));
        assertEquals(CHAPTER + "2.html", page(R.id.no_show_web_view).getUrl());

        audioFound("1.mp3?key=3");
        // Previous from the third chapter goes back to index 1.
        click(R.id.pre_play);
        assertEquals("正在收听:2章", text(R.id.play_detail_sub));
        assertEquals(CHAPTER + "1.html", page(R.id.no_show_web_view).getUrl());
    }

    @Test
    public void chapterWithoutAudioIsReloadedTwiceThenReported() throws Exception {
        openBook();
        chapter(0).performClick();
        pageFinishes(R.id.no_show_web_view);
        audioFound("1.mp3?key=1");
        // a reload spent on the chapter before does not shorten the next one's
        chapter(1).performClick();
        // The second chapter's first two finishes without audio cause reloads and no toast; the
        // third gives up and reports. showedToast looks at every toast of the test, so the first
        // chapter never reported either.
        pageFinishes(R.id.no_show_web_view);
        pageFinishes(R.id.no_show_web_view);
        assertFalse(ShadowToast.showedToast("没有搜索到音频资源"));
        pageFinishes(R.id.no_show_web_view);
        assertEquals("没有搜索到音频资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyFourthChapterTapWaitsForARewardVideo() throws Exception {
        openBook();
        // listenerCount was reset to 0 in setUp, so taps one to three each load their chapter
        // directly.
        for (int i = 0; i < 3; i++) {
            chapter(i).performClick();
            assertEquals(CHAPTER + i + ".html", page(R.id.no_show_web_view).getUrl());
        }
        chapter(3).performClick();
        // The 100 ms advance lets any work the fourth tap posted run before the toast is checked.
        later(100);
        assertTrue(ShadowToast.showedToast("看完视频继续收听下一章节目"));
        // no ad comes, so the chapter is not loaded
        assertEquals(CHAPTER + "2.html", page(R.id.no_show_web_view).getUrl());
    }

    @Test
    public void contentsButtonMovesThePlayingChapterToTheFloatingPlayer() throws Exception {
        openBook();
        chapter(0).performClick();
        audioFound("1.mp3?key=1");
        later(1000);
        // Contents returns to the chapter grid and hands the playing chapter to the float; the 100
        // ms advance lets its posted work run.
        click(R.id.all_mulu);
        later(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listener_all_layout).getVisibility());
        View floating = FloatingView.get().getView();
        // The float is attached to the activity's content view.
        assertEquals(activity.findViewById(android.R.id.content), floating.getParent());
        View close = floating.findViewById(R.id.float_close);
        // While the float plays, its play control is selected and its close button hidden; pausing
        // below shows close.
        assertTrue(floating.findViewById(R.id.float_play).isSelected());
        assertEquals(View.GONE, close.getVisibility());

        floating.findViewById(R.id.play_mp3_layout).performClick();
        assertFalse(floating.findViewById(R.id.float_play).isSelected());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Closing both detaches the view and clears the singleton's reference to it.
        assertNull(FloatingView.get().getView());
        assertNull(floating.getParent());
    }

    @Test
    public void floatingPlayerLoadsAsideFollowsPlaybackAndFreesItsPlayers() throws Exception {
        openBook();
        chapter(0).performClick();
        audioFound("1.mp3?key=1");
        later(1000);
        final List<MediaPlayer> players = new ArrayList<>();
        // Each player created from here on is recorded in order, so the last entry is always the
        // newest.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> players.add(created));
        // the floating player's tracks are 30 s long and take a second to load
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 1000));
        long before = SystemClock.uptimeMillis();
        // uptimeMillis is Robolectric's simulated clock; the bound is the 1000 ms load delay set
        // just above.
        click(R.id.all_mulu);
        // the main thread is not held while the track loads
        assertTrue(SystemClock.uptimeMillis() - before < 1000);
        // One second lets the 1000 ms asynchronous load finish, after which playback has started.
        later(1000);
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        // from 1 s in, 5 s later the ring shows 20 %
        later(5000);
        View floating = FloatingView.get().getView();
        // The ring's value is read from its field progress: a 1 s start plus 5 s played is 6 of 30
        // s, which is 20 %.
        assertEquals(20, (int) ReflectionHelpers.getField(floating.findViewById(R.id.float_progress), "progress"));

        // another chapter handed to the float plays in place of the first
        FloatingView.get().bookInfo(null, "黄金瞳 2章", AUDIO + "2.mp3?key=2", 0, 0);
        // 1100 ms covers the new track's 1000 ms load; by then the first player must be released,
        // state END.
        later(1100);
        MediaPlayer second = players.get(players.size() - 1);
        assertTrue(second != first && second.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // a track that fails while it loads is let go: the float shows paused, and a tap loads it anew
        FloatingView.get().bookInfo(null, "黄金瞳 3章", AUDIO + "3.mp3?key=3", 0, 0);
        later(100);
        MediaPlayer failed = players.get(players.size() - 1);
        // An IO error raised while the third track loads.
        shadowOf(failed).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
        assertEquals(View.VISIBLE, floating.findViewById(R.id.float_close).getVisibility());
        floating.findViewById(R.id.play_mp3_layout).performClick();
        // A tap on the paused float builds a new player for the same track, which plays after its
        // 1000 ms load.
        later(1100);
        MediaPlayer third = players.get(players.size() - 1);
        assertTrue(third != failed && third.isPlaying());

        floating.findViewById(R.id.play_mp3_layout).performClick();
        assertFalse(third.isPlaying());
        // Closing the float releases the player it still holds.
        floating.findViewById(R.id.float_close).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
    }

    @Test
    public void bookIsBookmarkedAndPlayedFromTheFirstChapter() throws Exception {
        openBook();
        // Bookmarking stores one row for the book URL, counted by bookTagDatas.
        click(R.id.play_shoucang);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DbOpterUtil.newInstance().bookTagDatas(BOOK).size());

        // Playing the book starts at the first chapter, labelled zero-padded as 001, and its page
        // reaches the hidden view later, so it is polled.
        click(R.id.play_zhuanji);
        assertEquals("正在收听:001章", text(R.id.play_detail_sub));
        waitForChapterPage(CHAPTER + "0.html");
    }

    @Test
    public void chosenChaptersAreDownloadedOneByOne() throws Exception {
        openBook();
        // The batch panel groups chapters fifty to a row: 52 chapters give two rows, the second
        // covering 51 and 52.
        click(R.id.betch_download);
        assertEquals("(共52章)", text(R.id.all_zhangjie));
        LinearLayout rows = activity.findViewById(R.id.doanload_zhagnjie_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("第51-52章", ((TextView) rows.getChildAt(1).findViewById(R.id.betch_text)).getText());
        rows.getChildAt(1).performClick();
        assertTrue(rows.getChildAt(1).findViewById(R.id.betch_img_choose).isSelected());

        // chapters still queued from a batch before block a new one
        Mp3FileModel queued = new Mp3FileModel();
        queued.setBookName("另一本书");
        queued.save();
        click(R.id.to_download_listener);
        assertEquals("请等待当前下载任务全部完成", ShadowToast.getTextOfLatestToast());
        DbOpterUtil.newInstance().deleteMp3("另一本书");

        click(R.id.to_download_listener);
        // The download screen is started while the chosen chapters load one at a time in the
        // hidden view, from zero-based 50, shown as chapter 51.
        assertEquals(DownVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        waitForChapterPage(CHAPTER + "50.html");
        audioFound("1.mp3?key=51");
        // the page asks for its audio a second time: still one chapter, the queue goes on
        audioFound("1.mp3?key=51");
        assertEquals("正在下载...", text(R.id.download_mp3_hint));
        waitForChapterPage(CHAPTER + "51.html");
        audioFound("2.mp3?key=52");
        // stored under the book's name, one after the other, and then the end is told
        final File book = new File(App.appConfig.rootPath, "黄金瞳");
        // Both files must reach 417 bytes and the completion toast must be the latest one; the
        // condition is checked again until it holds, as the downloads run off the main thread.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(book, "1.mp3").length() == 417 && new File(book, "2.mp3").length() == 417
                        && "所有章节已下载完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void open(String url) {
        // setup takes the activity through create, start, resume and visible with the URL as the
        // url extra; page loading itself is only simulated by the helpers below.
        controller = Robolectric.buildActivity(WebContentAtivity.class, new Intent().putExtra("url", url)).setup();
        activity = controller.get();
    }

    /** Opens the book page: the page starts and its chapters come in. */
    private void openBook() throws Exception {
        open(BOOK);
        pageStarts(R.id.webview_content);
        waitForChapters();
    }

    /** Searches for word through the search button; returns the first row once count rows show. */
    private View search(String word, final int count) throws Exception {
        ((EditText) activity.findViewById(R.id.find_mp3_edit)).setText(word);
        click(R.id.do_find_listener);
        final ListView results = activity.findViewById(R.id.find_listener_result);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getCount() == count;
            }
        });
        // getView with no recycled view inflates a fresh row detached from the list, enough to
        // read its texts and to pass to performItemClick.
        return count == 0 ? null : results.getAdapter().getView(0, null, results);
    }

    private void waitForChapters() throws Exception {
        final GridView grid = activity.findViewById(R.id.listener_recycle);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 52 is the chapter count of the served book.
                return grid.getCount() == 52;
            }
        });
    }

    private View chapter(int index) {
        GridView grid = activity.findViewById(R.id.listener_recycle);
        // Builds a fresh row for index and returns its info view, the part the tests click.
        return grid.getAdapter().getView(index, null, grid).findViewById(R.id.item_listener_info);
    }

    private void waitForChapterPage(final String url) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the hidden view's URL changes only once the screen's own work
                // reaches that chapter.
                return url.equals(page(R.id.no_show_web_view).getUrl());
            }
        });
    }

    private android.webkit.WebView page(int id) {
        // X5WebView wraps another view; here getView yields an Android WebView whose shadow holds
        // the client the screen installed.
        return (android.webkit.WebView) ((X5WebView) activity.findViewById(id)).getView();
    }

    private void pageStarts(int id) {
        android.webkit.WebView view = page(id);
        // Calls the screen's client directly with no favicon, as a page load beginning would.
        shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
    }

    private void pageFinishes(int id) {
        android.webkit.WebView view = page(id);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        // Idles the main looper so everything the callback posted runs before the test checks.
        ShadowLooper.idleMainLooper();
    }

    /** The chapter page in the hidden view asks for its audio. */
    private void audioFound(String file) {
        android.webkit.WebView view = page(R.id.no_show_web_view);
        // The return value is ignored; only the client's reaction to seeing an audio URL matters.
        shadowOf(view).getWebViewClient().shouldInterceptRequest(view, AUDIO + file);
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idled for the same reason: a click's posted work must run before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void later(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due in that span,
        // including the shadow player's progress and completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
