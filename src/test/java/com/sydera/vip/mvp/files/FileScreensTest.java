/*
 * Builds the file explorer, file list and file detail screens against a fake media store: Media is
 * registered under the media authority and answers every query from one in-memory files table,
 * while setUp writes eight real files to external storage and a row for each. The screens'
 * category queries run their own selection and order on that table, so counts and order follow
 * from the media type, mime type, size and modified values given in setUp. Download rows go
 * through the greenDAO session, cleared first because it outlives a single test.
 */
package com.sydera.vip.mvp.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sydera.vip.TestUi.laidOut;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Files.FileColumns;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydera.vip.App;
import com.sydera.vip.R;
import com.sydera.vip.model.bean.DownLoadModel;
import com.sydera.vip.model.dao.DownLoadDao;
import com.sydera.vip.ui.activity.FileDetailActivity;
import com.sydera.vip.ui.activity.FileExplorerActivity;
import com.sydera.vip.ui.activity.FileListActivity;
import com.sydera.vip.ui.fragment.DownLoadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;
import static com.sydera.vip.TestUi.waitFor;

/** The file screens over files the test puts in storage and in a media store of its own. */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {

    /** The media store's files table, enough for the category queries. */
    public static class Media extends ContentProvider {
        /**
         * In-memory database made in onCreate; the file helper inserts rows into it directly.
         */
        SQLiteDatabase db;
        /** Held by a test to keep a query from ending. */
        static final ReentrantLock GATE = new ReentrantLock();

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each set-up provider starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER,"
                    + " date_modified INTEGER, media_type INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Locking and unlocking at once makes a query wait while another thread holds GATE and
            // costs nothing otherwise; a query on the holding thread passes, since the lock is
            // reentrant. The uri is ignored, so every category reads the same table.
            GATE.lock();
            GATE.unlock();
            return db.query("files", projection, selection, args, null, null, order);
        }

        // the test writes its rows into db; nothing else writes
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Media media;
    private ActivityController<?> controller;

    @Before
    public void setUp() throws Exception {
        // the greenDAO session is static: rows of earlier tests in this JVM are still there
        App.getDaoInstant().getDownLoadModelDao().deleteAll();
        // Registers Media under the authority media, which MediaStore content URIs use, so the
        // screens' queries reach it.
        media = Robolectric.setupContentProvider(Media.class, "media");
        // Two apks, one zip, one video, two images, one text and one other file; the apks and
        // images differ in size or modified time so order can be checked.
        file("app.apk", 2000, 0, "application/vnd.android.package-archive", 200);
        file("old.apk", 1000, 0, "application/vnd.android.package-archive", 100);
        file("a.zip", 10, 0, "application/zip", 100);
        file("b.mp4", 10, FileColumns.MEDIA_TYPE_VIDEO, "video/mp4", 100);
        file("c.png", 10, FileColumns.MEDIA_TYPE_IMAGE, "image/png", 100);
        file("d.jpg", 10, FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg", 300);
        file("e.txt", 10, 0, "text/plain", 100);
        file("f.bin", 10, 0, "application/octet-stream", 100);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void file(String name, int size, int mediaType, String mime, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        // Writes size zero bytes, so the file on disk has the same length as its SIZE column.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        ContentValues v = new ContentValues();
        v.put(FileColumns.DATA, f.getPath());
        v.put(FileColumns.SIZE, size);
        v.put(FileColumns.DATE_MODIFIED, modified);
        v.put(FileColumns.MEDIA_TYPE, mediaType);
        v.put(FileColumns.MIME_TYPE, mime);
        media.db.insert("files", null, v);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void explorerAsksPermissionThenShowsStorageAndTabs() {
        // With Robolectric's 4096-byte blocks, 262144 blocks are 1.0 GB and 65536 available blocks
        // 256.0 MB; the used share is (262144 − 65536) / 262144 = 75 %.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536);
        // Three downloads over two days; the list adds a date row before each day's entries.
        DownLoadDao.insert(new DownLoadModel(null, "x.apk", "http://a.example/x.apk", "1 MB", "2024-05-02 10:00", 1));
        DownLoadDao.insert(new DownLoadModel(null, "y.mp4", "http://a.example/y.mp4", "2 MB", "2024-05-01 09:00", 1));
        DownLoadDao.insert(new DownLoadModel(null, "z.mp3", "http://a.example/z.mp3", "3 MB", "2024-05-01 08:00", 1));
        ActivityController<FileExplorerActivity> c = Robolectric.buildActivity(FileExplorerActivity.class).setup();
        controller = c;
        FileExplorerActivity activity = c.get();
        // The write permission is the second one requested; the grant below reports back under
        // request code 1024.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        activity.onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();

        assertEquals("内部存储  可用:256.0 MB/共:1.0 GB", ((TextView) activity.findViewById(R.id.internal_storage)).getText().toString());
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.internal_progress)).getProgress());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("下载", tabs.getTabAt(0).getText());
        assertEquals("文件", tabs.getTabAt(1).getText());

        // downloads: a date row before each day's entries
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Laid out at height 470 so its rows have view holders to look up by position.
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.rv_download), 470);
        // Three downloads plus two date rows make 5 items: a date, x.apk, a date, then the two
        // older downloads.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("2024-05-02", text(activity.getWindow().getDecorView(), R.id.download_time));
        assertEquals("2024-05-02", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.time));
        assertEquals("x.apk", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.download_name));
        assertEquals("2024-05-01", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.time));
        // Deleting the row at position 3 removes one download, leaving 2.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btnDelete).performClick();
        assertEquals(2, DownLoadDao.queryAll().size());
        DownLoadFragment downloads = DownLoadFragment.getInstance();
        downloads.onEdit(true);
        // In edit mode selectAll reports how many rows it selected, and delete then removes them
        // from the DAO as well as from the list.
        assertEquals(2, downloads.selectAll());
        downloads.delete();
        assertTrue(DownLoadDao.queryAll().isEmpty());
        assertEquals(0, laidOut(list, 470).getAdapter().getItemCount());

        // files: seven tiles with their counts; a tile opens its list
        pager.setCurrentItem(1);
        RecyclerView tiles = laidOut((RecyclerView) activity.findViewById(R.id.file_rv), 470);
        assertEquals(7, tiles.getAdapter().getItemCount());
        // Tile 4 counts c.png and d.jpg; the tile showing 0 matches none of the eight files.
        String[] counts = {"2项", "1项", "1项", "0项", "2项", "1项", "1项"};
        for (int i = 0; i < 7; i++) {
            assertEquals(counts[i], text(tiles.findViewHolderForAdapterPosition(i).itemView, R.id.summary_size));
        }
        // Tile 4 starts the list screen with its title and index as extras, the same intent the
        // list tests build.
        tiles.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("图片", started.getStringExtra("title"));
        assertEquals(4, started.getIntExtra("index", -1));
    }

    @Test
    public void explorerClosesWhenStorageIsRefused() {
        ActivityController<FileExplorerActivity> c = Robolectric.buildActivity(FileExplorerActivity.class).setup();
        controller = c;
        c.get().onRequestPermissionsResult(1024,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Refused storage finishes the screen before any tab is added.
        assertTrue(c.get().isFinishing());
        assertEquals(0, ((TabLayout) c.get().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void fileListShowsTheCategoryNewestFirst() throws Exception {
        Intent intent = new Intent().putExtra("title", "图片").putExtra("index", 4);
        ActivityController<FileListActivity> c = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        controller = c;
        FileListActivity activity = c.get();
        RecyclerView list = activity.findViewById(R.id.file_recycler_view);
        // The rows are filled asynchronously, so the count is polled before layout.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        laidOut(list, 470);
        assertEquals("图片", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: d.jpg has modified 300, c.png 100.
        assertEquals("d.jpg", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.web_title));
        assertEquals("c.png", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.web_title));

        TextView edit = activity.findViewById(R.id.edit);
        TextView empty = activity.findViewById(R.id.empty);
        // Edit mode relabels edit and shows delete; the empty label then toggles select all, and
        // leaving edit mode blanks it.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals("删除", ((TextView) activity.findViewById(R.id.delete)).getText().toString());
        empty.performClick();
        assertEquals("取消全选", empty.getText().toString());
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals("", empty.getText().toString());
        activity.findViewById(R.id.history_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileListChangesItsRowsOnlyOnTheMainThread() throws Exception {
        Intent intent = new Intent().putExtra("title", "图片").putExtra("index", 4);
        // This thread holds the lock while the activity is set up, so the loader's query on its
        // own thread waits; otherwise the load could end and be delivered during setup, which
        // idles the looper.
        Media.GATE.lock();
        ActivityController<FileListActivity> c = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        Media.GATE.unlock();
        controller = c;
        RecyclerView list = c.get().findViewById(R.id.file_recycler_view);
        // The screen's private handler is read by reflection to see when message 100 is queued.
        Handler handler = ReflectionHelpers.getField(c.get(), "handler");
        // the loader is done once its message is queued; the main looper has not run it yet
        for (int i = 0; i < 200 && !handler.hasMessages(100); i++) {
            // Waits at most 200 × 50 ms, 10 s.
            Thread.sleep(50);
        }
        // No rows yet while the message waits, so the loader did not touch the adapter from its
        // own thread.
        assertEquals(0, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void fileDetailListsTheApks() {
        ActivityController<FileDetailActivity> c = Robolectric.buildActivity(FileDetailActivity.class).setup();
        controller = c;
        ListView list = c.get().findViewById(R.id.favorite_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("app.apk", text(row, R.id.file_name));
        // 2000 bytes show as 2.0 KB, 2000 / 1024 ≈ 1.95 rounded to one place, and a modified value
        // of 200 falls on the epoch's first day.
        assertTrue(text(row, R.id.file_info).startsWith("2.0 KB  1970-01-01"));
        // The icon is matched by the resource id its drawable was made from.
        assertEquals(R.drawable.icon_apk,
                shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("old.apk", text(list.getAdapter().getView(1, null, list), R.id.file_name));
    }
}
