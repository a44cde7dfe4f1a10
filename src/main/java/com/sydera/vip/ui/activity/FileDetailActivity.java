/*
 * Lists the APK files found by FileCategoryHelper, sorted by date, in a ListView. The query runs
 * synchronously in onCreate and its cursor is handed to the adapter. onDestroy releases the cursor
 * by swapping in a null one.
 */
package com.sydera.vip.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;

import com.sydera.fileExplore.FileCategoryHelper;
import com.sydera.fileExplore.FileIconHelper;
import com.sydera.fileExplore.FileListCursorAdapter;
import com.sydera.fileExplore.FileSortHelper;
import com.sydera.vip.R;

public class FileDetailActivity extends AppCompatActivity{

	private FileListCursorAdapter mAdapter;
	private FileIconHelper mFileIconHelper;
	private FileCategoryHelper mFileCagetoryHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_detail);

		mFileIconHelper = new FileIconHelper(this);
		mFileCagetoryHelper = new FileCategoryHelper(this);
		FileCategoryHelper.FileCategory curCategory = FileCategoryHelper.FileCategory.Apk;
		FileSortHelper.SortMethod sort = FileSortHelper.SortMethod.date;

		Cursor category = mFileCagetoryHelper.query(curCategory, sort);
		// The adapter starts with no cursor and receives the query result only after the list view
		// is attached.
		mAdapter = new FileListCursorAdapter(this, null, mFileIconHelper);
		ListView fileListView = findViewById(R.id.favorite_list);
		fileListView.setAdapter(mAdapter);
		mAdapter.changeCursor(category);

		// Logs how many rows the APK query returned.
		Log.d("FileInfo", "获取到apk数量：" + category.getCount());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// changeCursor closes the cursor the adapter held
		mAdapter.changeCursor(null);
		super.onDestroy();
	}

}
