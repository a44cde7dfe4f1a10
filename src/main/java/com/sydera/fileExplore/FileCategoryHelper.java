package com.sydera.fileExplore;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sorts the files the media store knows into categories, and queries or counts one category.
 * Rows come back as (_id, path, size, date modified), in that column order.
 */
public class FileCategoryHelper {

	public enum FileCategory {
		Apk, Zip, Video, Music, Picture, Doc, Other
	}

	public static class CategoryInfo {
		public long count;
	}

	private static final Uri FILE_URI = MediaStore.Files.getContentUri("external");

	private static final String[] PROJECTION = {FileColumns._ID, FileColumns.DATA,
			FileColumns.SIZE, FileColumns.DATE_MODIFIED};

	private static final String[] ZIP_EXTS = {"zip", "rar", "7z", "tar", "gz"};
	private static final String[] DOC_EXTS = {"txt", "pdf", "doc", "docx", "xls", "xlsx",
			"ppt", "pptx", "epub"};

	private Context mContext;

	/**
	 * Empty until refreshCategoryInfo runs. getCategoryInfos hands out this same map, so callers
	 * see later refreshes.
	 */
	private HashMap<FileCategory, CategoryInfo> mCategoryInfo = new HashMap<>();

	public FileCategoryHelper(Context context) {
		mContext = context;
	}

	public HashMap<FileCategory, CategoryInfo> getCategoryInfos() {
		return mCategoryInfo;
	}

	/**
	 * Counts every category again. A category the media store cannot be asked about counts 0.
	 */
	public void refreshCategoryInfo() {
		for (FileCategory fc : FileCategory.values()) {
			CategoryInfo info = new CategoryInfo();
			// The sort order does not change the count, so any method works here.
			Cursor c = query(fc, FileSortHelper.SortMethod.date);
			// A null cursor leaves the count at 0. A cursor is closed as soon as it has been
			// counted.
			if (c != null) {
				info.count = c.getCount();
				c.close();
			}
			mCategoryInfo.put(fc, info);
		}
	}

	public Cursor query(FileCategory fc, FileSortHelper.SortMethod sort) {
		List<String> args = new ArrayList<>();
		String selection = buildSelection(fc, args);
		// The args must line up with the "?" marks in the selection. buildSelection adds each arg
		// in the same order it writes its mark.
		return mContext.getContentResolver().query(FILE_URI, PROJECTION, selection,
				args.toArray(new String[args.size()]), buildSortOrder(sort));
	}

	private String buildSelection(FileCategory fc, List<String> args) {
		switch (fc) {
			case Apk:
				return extSelection(new String[]{"apk"}, args);
			case Zip:
				return extSelection(ZIP_EXTS, args);
			case Video:
				args.add(String.valueOf(FileColumns.MEDIA_TYPE_VIDEO));
				return FileColumns.MEDIA_TYPE + "=?";
			case Music:
				args.add(String.valueOf(FileColumns.MEDIA_TYPE_AUDIO));
				return FileColumns.MEDIA_TYPE + "=?";
			case Picture:
				args.add(String.valueOf(FileColumns.MEDIA_TYPE_IMAGE));
				return FileColumns.MEDIA_TYPE + "=?";
			case Doc:
				return extSelection(DOC_EXTS, args);
			default:
				// files that are no media and belong to none of the categories above;
				// directories have no mime type
				args.add(String.valueOf(FileColumns.MEDIA_TYPE_NONE));
				String selection = FileColumns.MEDIA_TYPE + "=? AND " + FileColumns.MIME_TYPE
						+ " IS NOT NULL";
				// Each extSelection appends its args after the media type arg, keeping marks and
				// args in step. Other ends up with 1 + 1 + 5 + 9 = 16 args.
				selection += " AND NOT " + extSelection(new String[]{"apk"}, args);
				selection += " AND NOT " + extSelection(ZIP_EXTS, args);
				selection += " AND NOT " + extSelection(DOC_EXTS, args);
				return selection;
		}
	}

	/**
	 * For example {"zip", "rar"} gives "(_data LIKE ? OR _data LIKE ?)" with args "%.zip", "%.rar".
	 */
	private static String extSelection(String[] exts, List<String> args) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < exts.length; i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			sb.append(FileColumns.DATA).append(" LIKE ?");
			// The leading "." means only a real extension matches: "a.zip" matches "%.zip", but
			// "azip" does not.
			args.add("%." + exts[i]);
		}
		return sb.append(")").toString();
	}

	// date, the only sort method: newest first
	private static String buildSortOrder(FileSortHelper.SortMethod sort) {
		return FileColumns.DATE_MODIFIED + " DESC";
	}
}
