/*
 * Static helpers for files under the external storage folder SDPATH: creating it, cleaning names,
 * renaming, measuring and deleting trees, reading and writing text, splitting name and extension,
 * and formatting byte counts as text. saveBitmap writes a PNG into SDPATH and then registers it
 * with the system gallery and MediaScanner. Paths built from SDPATH depend on createSDDir having
 * made the folder, because no other method creates it.
 */
package com.sydera.vip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class FileUtil {

    /**
     * Resolved once when the class loads, so SDPATH built from it keeps that value even if storage
     * changes later.
     */
    public static final String SDCARD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    //SD卡文件存放地址
    public static String SDPATH = SDCARD_PATH + "/vqsBrower/";
    /**
     * Declared as a double so that bytes / bytesPerMb keeps the fraction, which bytes2kb needs for
     * two decimal places.
     */
    public static double bytesPerMb = 1024 * 1024;


    /**
     * 新建目录
     *
     * @return
     */
    public static File createSDDir() {
        // mkdir creates only the last level and runs only when storage is mounted. The File is
        // returned either way, so callers cannot tell from the return value that the folder
        // exists.
        File dir = new File(SDPATH);
        if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
            // 需要SD卡读写权限
            System.out.println("createSDDir:" + dir.getAbsolutePath());
            System.out.println("createSDDir:" + dir.mkdir());
        }
        return dir;
    }

    public static String fileNameFilter(String name){
        // Removes backslash, slash, colon, asterisk, question mark, double quote, angle brackets,
        // pipe and dot. For example, "a.b/c?" becomes "abc". A null name returns null.
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|.]");
        if (name == null) return null;
        return pattern.matcher(name).replaceAll("");
    }


    /**
     * 修改文件名
     * @param source
     * @param oldName
     * @param newName
     */
    public static  void renameFile(String source,String oldName, String newName) {
        // Renames only when the names differ, the old file exists and no file has the new name.
        // Each other case returns or prints a message, and the boolean from renameTo is discarded.
        if(!oldName.equals(newName)) {//新的文件名和以前文件名不同,才有必要进行重命名
            File oldFile = new File(source + File.separator + oldName);
            File newFile = new File(source + File.separator + newName);
        if(!oldFile.exists()) {
            return;//重命名文件不存在
        }
        if(newFile.exists())//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
            System.out.println(newName + "已经存在！");
        else {
            oldFile.renameTo(newFile);
        }
    }else {
            System.out.println("新文件名和旧文件名相同...");
        }
    }
    /**
     * 修改目录名
     * @param path
     * @param newName
     * @return
     */
    public static boolean renameDir(String path, String newName){
        File file = new File(path);
        // newName is used as a whole path and not as a name beside the old directory, so callers
        // must pass the full target path.
        return file.renameTo(new File(newName));
    }

    /**
     * 获取文件夹的大小
     * @param file
     * @return
     */
    public static long getFolderSize(java.io.File file){

        long size = 0;
        // Adds file lengths recursively through subdirectories. A null listing, as for a plain
        // file or an unreadable folder, counts as 0 bytes.
        java.io.File[] fileList = file.listFiles();
        if (fileList == null) return size;
        for (int i = 0; i < fileList.length; i++){
            if (fileList[i].isDirectory()){
                size = size + getFolderSize(fileList[i]);
            } else{
                size = size + fileList[i].length();
            }
        }
        return size;
    }

    // 将文本文件中的内容读入到buffer中
    public static String fileToString(String fileName) {
        BufferedReader in = null;
        StringBuilder buffer = null;

        try {
            in = new BufferedReader(new FileReader(fileName));
            buffer = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a file holding "a\nb" returns "ab". The result
            // is null if the file cannot be opened. A read error after opening returns the text
            // read so far.
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }

        } catch (IOException e) {
            Log.d("FileUtil", "文件异常", e);


        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.d("FileUtil", "文件异常", e);
                }
            }
        }
        if (buffer != null) {
            return buffer.toString();
        } else {
            return null;
        }
    }

    /**
     *  转化String
     * @param name
     * @return
     */
    public static String getName(String name){
        // Requiring a dot index of at least 1 keeps names with no dot (-1) or only a leading dot
        // (0) whole. For example, ".cfg" stays ".cfg" and "a.b.mp3" gives "a.b".
        if (name.lastIndexOf(".")<1)
            return name;
        return name.substring(0,name.lastIndexOf("."));
    }

    /**
     * 将字符串写入文本文件
     */
    public static void stringToFile(String content, String filePath)
            throws IOException {

        // Overwrites any existing file. The writer is closed even when write throws.
        BufferedWriter output = new BufferedWriter(new FileWriter(filePath));
        try {
            output.write(content);
            output.flush();
        } finally {
            output.close();
        }
    }

    public static void delFile(String fileName){
        // The name is resolved inside SDPATH, and only a regular file is deleted. A directory of
        // that name is left in place.
        File file = new File(SDPATH + fileName);
        if(file.isFile()){
            file.delete();
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a directory that still holds entries. If
     * the listing is null, the method returns without trying to delete dir itself.
     */
    public static void deleteDirs(String path){
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files==null) return;
        for (int i=0;i<files.length;i++) {
            File file = files[i];
            if (file.isDirectory()) {
                deleteDirs(file.getPath());
            } else file.delete();
        }
            dir.delete();
    }

    public static String getExtension(String name){

        // Uses the last dot, so "a.tar.gz" gives "gz". A name with no dot, or only a leading dot,
        // gives "", and "x." gives "".
        if (name.lastIndexOf(".")<1)
            return "";
        return name.substring(name.lastIndexOf(".")+1);
    }

    public static String bytes2kb(long bytes) {
        // Switches to megabytes only above 1048576, so exactly 1048576 bytes prints "1024.00KB"
        // while 1572864 prints "1.50M". String.format uses the default locale's decimal separator.
        if (bytes > (1024*1024)) return String.format("%.2f",bytes/bytesPerMb)+"M";
        return String.format("%.2f",bytes/1024.0)+"KB";
    }


    /**
     * 字节单位换算
     * @param size
     * @return
     */
    public static String getFormatedFileSize(long size){
        if(size == 0){
            return "0B";
        }
        // Zero is handled before this point because the "#.00" pattern would print it as ".00".
        // The thresholds are 2^10, 2^20 and 2^30, so 512 gives "512.00B" and 1536 gives "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if(size < 1024){
            fileSizeString = df.format((double) size) + "B";
        }else if(size < 1048576){
            fileSizeString = df.format((double) size / 1024) + "KB";
        }else if(size < 1073741824){
            fileSizeString = df.format((double) size / 1048576) + "MB";
        }else{
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 保存图片
     * @param context
     * @param bitMap
     * @return
     */
    public static int saveBitmap(Context context, Bitmap bitMap, String fileName){

        // The return code is 0 on success, 1 when the file cannot be opened and 2 when writing or
        // closing fails. The gallery step below still runs when the code is not 0. Any existing
        // file with that name is deleted first, and the image is always encoded as PNG, for which
        // Android ignores the quality value 90.
        File myCaptureFile = new File(SDPATH, fileName);
        if (myCaptureFile.exists()){
            myCaptureFile.delete();
        }
        int flag=0;
        try {
            FileOutputStream bs = new FileOutputStream(myCaptureFile);
            try {
                bitMap.compress(Bitmap.CompressFormat.PNG, 90, bs);
                bs.flush();
            } finally {
                bs.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            flag=1;
        } catch (IOException e) {
            flag=2;
            e.printStackTrace();
        }
        //把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), SDPATH+fileName, fileName, null);
            // The suffix passed to the scanner is ".jpg" only when the name ends in ".jpg". Any
            // other name is reported as ".png".
            String tail = (SDPATH+fileName).endsWith(".jpg") ? ".jpg" : ".png";
            MediaScanner mediaScanner = new MediaScanner(context);
            mediaScanner.scanFiles(new String[] {SDPATH+fileName},new String[]{tail});
            mediaScanner.onScanCompleted(fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }


}
