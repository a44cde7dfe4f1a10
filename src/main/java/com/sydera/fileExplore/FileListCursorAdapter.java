/*
 * Binds each row of a media-store file cursor into the item_file_list layout: newView only
 * inflates, and bindView fills the name, a size-and-date line and the icon from the cursor's
 * current row. Columns are read by position, so the cursor must keep the (_id, path, size, date
 * modified) order that FileCategoryHelper's projection sets.
 */
package com.sydera.fileExplore;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydera.vip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * List rows over a FileCategoryHelper cursor: icon, file name, size and modified date.
 */
public class FileListCursorAdapter extends CursorAdapter {

	private FileIconHelper mFileIcon;

	/**
	 * One formatter serves every row, using the device's default locale and time zone.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public FileListCursorAdapter(Context context, Cursor cursor, FileIconHelper fileIcon) {
		// Passing false turns off automatic requery, so the list changes only when a new cursor is
		// handed in.
		super(context, cursor, false);
		mFileIcon = fileIcon;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_file_list, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// columns: _id, path, size, date modified (seconds)
		String path = cursor.getString(1);
		TextView name = view.findViewById(R.id.file_name);
		TextView info = view.findViewById(R.id.file_info);
		ImageView icon = view.findViewById(R.id.file_icon);
		name.setText(Util.getNameFromFilepath(path));
		// Multiplying by 1000 turns seconds into the milliseconds Date expects; a size of 2048
		// passes 2048 >= 1024 and shows as "2.0 KB".
		info.setText(Util.convertStorage(cursor.getLong(2)) + "  "
				+ mFormat.format(new Date(cursor.getLong(3) * 1000)));
		mFileIcon.setIcon(icon, path);
	}
}
