package com.sydera.fileExplore;

/**
 * Sort orders for the category queries of FileCategoryHelper.
 */
public class FileSortHelper {

	/**
	 * buildSortOrder ignores this value, so a new constant sorts nothing until that method handles
	 * it.
	 */
	public enum SortMethod {
		// newest modified first
		date
	}
}
