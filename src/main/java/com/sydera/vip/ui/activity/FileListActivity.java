/*
 * Lists files of one category, chosen by the launching intent, in a RecyclerView backed by
 * HistoryAdapter. initView maps the intent's index to a category and starts getApks. getApks
 * queries FileCategoryHelper on a worker thread and posts the rows to handler as message 100. The
 * handler then swaps them into datas and refreshes the adapter. A second path, getImages, queries
 * MediaStore by MIME type through queryFile and includeFile, which stage rows in a MatrixCursor
 * laid out by DEFAULT_DOCUMENT_PROJECTION before copying them into datas. The edit and select-all
 * labels only change their own text and the edit flag; they do not touch the list.
 */
package com.sydera.vip.ui.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sydera.fileExplore.FileCategoryHelper;
import com.sydera.fileExplore.FileSortHelper;
import com.sydera.fileExplore.Util;
import com.sydera.vip.R;
import com.sydera.vip.adapter.HistoryAdapter;
import com.sydera.vip.base.BaseActivity;
import com.sydera.vip.model.bean.FileModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListActivity extends BaseActivity {
    /**
     * Content URI of the external MediaStore files table; queryFile filters it by MIME type and
     * also registers it as the staging cursor's notification URI.
     */
    public static final Uri FILE_URI = MediaStore.Files.getContentUri("external");
    /**
     * Prefix for document ids built in includeFile, e.g. "apk:42".
     */
    public static final String TYPE_APK = "apk";
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.title)
    TextView centerTitle;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.history_back)
    ImageView back;
    @BindView(R.id.file_recycler_view)
    RecyclerView recyclerView;
    private int index;
    private String type;
    private List<FileModel> datas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private HistoryAdapter adapter;
    /**
     * Edit-mode flag flipped by the edit label's click listener; it only decides which texts the
     * three labels show.
     */
    private boolean mIsMultiChoiceModeEnabled = false;
    private HashMap<String, List<String>> mGroupMap = new HashMap<>();
    private FileCategoryHelper mFileCagetoryHelper;
    private static final String[] APK_MIMES = {"application/vnd.android.package-archive"};
    /**
     * MIME types getImages passes to queryFile; toString turns them into the quoted IN list of the
     * selection.
     */
    private static final String[] IMAGE = {"image/jpeg", "image/png"};
    /**
     * Column order for the staging MatrixCursor. includeFile fills columns by name, but queryFile
     * reads them back by position 0 to 6, so reordering this array changes which FileModel setter
     * receives each value. The third name is the column that holds the file path.
     */
    private static final String[] DEFAULT_DOCUMENT_PROJECTION = {
            "document_id", "mime_type", "vnd.android.document/directory", "_display_name",
            "last_modified", "flags", "_size"};

    /**
     * Category passed to FileCategoryHelper.query; it stays null when the intent's index is
     * outside 0 to 6.
     */
    FileCategoryHelper.FileCategory curCategory = null;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_file_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        centerTitle.setText(title);
        // A missing extra gives 0, which selects the Apk category; the same index is also handed
        // to HistoryAdapter below.
        int index = getIntent().getIntExtra("index", 0);
        switch (index) {
            case 0:
                curCategory = FileCategoryHelper.FileCategory.Apk;
                break;
            case 1:
                curCategory = FileCategoryHelper.FileCategory.Zip;
                break;
            case 2:
                curCategory = FileCategoryHelper.FileCategory.Video;
                break;
            case 3:
                curCategory = FileCategoryHelper.FileCategory.Music;
                break;
            case 4:
                curCategory = FileCategoryHelper.FileCategory.Picture;
                break;
            case 5:
                curCategory = FileCategoryHelper.FileCategory.Doc;
                break;
            case 6:
                curCategory = FileCategoryHelper.FileCategory.Other;
                break;
            default:
                break;
        }
        mFileCagetoryHelper = new FileCategoryHelper(this);
        getApks();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // datas is shared with the adapter by reference, so the handler's clear, addAll and
        // notifyDataSetChanged are enough to refresh the list.
        adapter = new HistoryAdapter<FileModel>(this, datas, index);
        recyclerView.setAdapter(adapter);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between edit mode, where the labels show "全选", "删除" and "完成", and normal
                // mode, with blank select-all and delete labels and "编辑" on the edit label.
                if (mIsMultiChoiceModeEnabled) {
                    mIsMultiChoiceModeEnabled = false;
                    empty.setText("");
                    delete.setText("");
                    edit.setText("编辑");
                } else {
                    mIsMultiChoiceModeEnabled = true;
                    empty.setText("全选");
                    delete.setText("删除");
                    edit.setText("完成");
                }
            }
        });
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches between the two select-all texts; outside edit mode the label is
                // blank, neither branch matches, and the click does nothing.
                if (empty.getText().toString().equals("全选")) {
                    empty.setText("取消全选");
                } else if (empty.getText().toString().equals("取消全选")) {
                    empty.setText("全选");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActivity.this.finish();
            }
        });
    }

    /**
     * Loads JPEG and PNG files on a worker thread. queryFile refills datas itself, so message 100
     * is sent without obj and the handler only refreshes the adapter.
     */
    private void getImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor mCursor = null;
                ContentResolver mContentResolver = getContentResolver();
                final MatrixCursor result = new MatrixCursor(resolveDocumentProjection(null));
                queryFile(getContentResolver(), mCursor, result, IMAGE);
                handler.sendEmptyMessage(100);

            }
        }).start();

    }

    private void getApks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    mFileCagetoryHelper = new FileCategoryHelper(FileListActivity.this);
                    FileSortHelper.SortMethod sort = FileSortHelper.SortMethod.date;
                    // Rows come sorted by date. Columns are read by position below as id, path,
                    // size and modification time, so they depend on the projection the helper uses
                    // for this query.
                    Cursor c = mFileCagetoryHelper.query(curCategory, sort);
                    // The rows are gathered in a list of this thread's own; message 100 swaps them
                    // into datas on the main thread, where the adapter reads it.
                    List<FileModel> models = new ArrayList<>();
                    while (c.moveToNext()) {
                        FileModel model = new FileModel();
                        model.setDocument_id(c.getString(0));
                        model.setPath(c.getString(1));
                        model.set_size(c.getLong(2));
                        model.setLast_modified(c.getLong(3));
                        // The display name is derived from the path instead of being read from the
                        // cursor.
                        model.set_display_name(Util.getNameFromFilepath(model.getPath()));
                        models.add(model);
                    }
                    c.close();
                    handler.obtainMessage(100, models).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Returns the given projection, or DEFAULT_DOCUMENT_PROJECTION when it is null.
     */
    private static String[] resolveDocumentProjection(String[] projection) {
        return projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION;
    }

    /**
     * Registers uri on result, so observers of the MatrixCursor are told when the MediaStore rows
     * behind it change.
     */
    private void copyNotificationUri(MatrixCursor result, final Uri uri) {
        result.setNotificationUri(getContentResolver(), uri);
    }

    /**
     * Column list for the MediaStore query; the int constants are these columns' positions in the
     * returned cursor and must stay in step with PROJECTION.
     */
    private interface FileQuery {
        public static final String[] PROJECTION = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.TITLE, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED};
        int _ID = 0;
        int TITLE = 1;
        int MIME_TYPE = 2;
        int SIZE = 3;
        int DATA = 4;
        int DATE_MODIFIED = 5;
    }

    /**
     * Builds a selection such as mime_type IN ('image/jpeg', 'image/png') and copies every
     * matching row into result through includeFile. It then rebuilds datas from result by column
     * position, running on the caller's thread.
     */
    private void queryFile(ContentResolver resolver, Cursor cursor, MatrixCursor result, String[] mimeType) {
        final Cursor c = resolver.query(FILE_URI, FileQuery.PROJECTION,
                MediaStore.Files.FileColumns.MIME_TYPE + " IN ("
                        + toString(mimeType) + ")", null, null);
        copyNotificationUri(result, FILE_URI);
        while (c.moveToNext()) {
            includeFile(result, c);
        }
        c.close();
        // datas is cleared before refilling, so a repeated call replaces the rows rather than
        // appending to them.
        datas.clear();
        // With no rows the adapter is refreshed here; otherwise the refresh is left to the
        // caller's message 100.
        if (result.moveToFirst()) {
            do {
                FileModel model = new FileModel();
                model.setDocument_id(result.getString(0));
                model.setMime_type(result.getString(1));
                model.setPath(result.getString(2));
                model.set_display_name(result.getString(3));
                model.setLast_modified(result.getLong(4));
                model.setFlags(result.getInt(5));
                model.set_size(result.getLong(6));
                datas.add(model);
            } while (result.moveToNext());
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins type and id with a colon, e.g. ("apk", 42) gives "apk:42".
     */
    private static String getDocIdForIdent(String type, long id) {
        return type + ":" + id;
    }

    // Message 100: loading finished, refresh the list; getApks hands its rows over in obj
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // When obj carries a list, that list replaces datas wholesale. A message without obj,
            // as from getImages, only refreshes what datas already holds.
            if (msg.what == 100) {
                if (msg.obj != null) {
                    datas.clear();
                    datas.addAll((List<FileModel>) msg.obj);
                }
                Log.d("getImage", "获取完成");
                Log.d("getImage", "size" + datas.size());
                adapter.notifyDataSetChanged();
            }
            // Returning false lets the Handler fall through to its own handleMessage after this
            // callback.
            return false;
        }
    });

    /**
     * Copies one MediaStore row into a new row of result. Columns are matched by name, so the
     * order of the add calls does not affect the layout.
     */
    private void includeFile(MatrixCursor result, Cursor cursor) {

        // The MediaStore row id becomes the document id, always with the apk prefix whatever the
        // file's type.
        final long id = cursor.getLong(FileQuery._ID);
        final String docId = getDocIdForIdent(TYPE_APK, id);
        // The modification time is multiplied by 1000 because MediaStore DATE_MODIFIED is in
        // seconds, e.g. 1500 becomes 1500000 milliseconds.
        final MatrixCursor.RowBuilder row = result.newRow();
        // COLUMN_DOCUMENT_ID
        row.add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, docId);
        // COLUMN_DISPLAY_NAME
        row.add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, cursor.getString(FileQuery.TITLE));
        // COLUMN_SIZE
        row.add(DocumentsContract.Document.COLUMN_SIZE, cursor.getLong(FileQuery.SIZE));
        // COLUMN_MIME_TYPE
        row.add(DocumentsContract.Document.COLUMN_MIME_TYPE, cursor.getString(FileQuery.MIME_TYPE));
        // file path
        row.add("vnd.android.document/directory", cursor.getString(FileQuery.DATA));
        // COLUMN_LAST_MODIFIED
        row.add(DocumentsContract.Document.COLUMN_LAST_MODIFIED, cursor.getLong(FileQuery.DATE_MODIFIED) * 1000);
        // COLUMN_FLAGS
        int flags = 5;
        // flags is written as a fixed value, which queryFile later reads into FileModel.setFlags.
        row.add(DocumentsContract.Document.COLUMN_FLAGS, flags);

    }

    /**
     * Quotes each entry and joins them with commas for an SQL IN list, e.g. {"image/jpeg",
     * "image/png"} gives 'image/jpeg', 'image/png'. Null or empty input yields an empty string, so
     * the selection becomes IN ().
     */
    public static String toString(String[] list) {
        String s;
        if (list == null) {
            s = "";
        } else if (list.length == 0) {
            s = "";
        } else {
            StringBuilder buf = new StringBuilder();
            buf.append("'" + list[0] + "'");
            for (int i = 1; i < list.length; i++) {
                buf.append(", ");
                buf.append("'" + list[i] + "'");
            }
            s = buf.toString();
        }
        return s;
    }
}
