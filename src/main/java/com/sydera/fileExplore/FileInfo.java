/*
 * Plain holder for one file or directory entry: database id, path, size, permission flags, child
 * count, modification time, selection.
 */
package com.sydera.fileExplore;

public class FileInfo {
	public long dbId;
	public String fileName;
	public String filePath;
	public long fileSize;
	public boolean canRead;
	public boolean canWrite;
	public boolean isHidden;
	public boolean IsDir;
	public int Count;
	public long ModifiedDate;
	public boolean Selected;

}
