/*
 * Gathers the app's LitePal database reads and writes behind one lazily created shared instance:
 * audio queue rows, intercept rules, downloads, bookmarks, history, top-page items and home-screen
 * icons. Most methods are a single DataSupport query that uses "?" placeholders, so values are
 * bound as arguments and not joined into the SQL text. Lookups for a single row take the first
 * match or return null. List queries return rows newest first by their time column. saveIconLists
 * seeds a fixed default icon set only when the icon table is empty, so it should run before
 * getAllIconInfos or getOpenIconInfos is used for display. mapType is separate from the database
 * and maps file extensions to MIME types.
 */
package com.sydera.vip.util;

import android.content.ContentValues;
import android.util.Log;

import com.sydera.vip.R;
import com.sydera.vip.model.BookTagModel;
import com.sydera.vip.model.DownInfoModel;
import com.sydera.vip.model.HistoryRecordModel;
import com.sydera.vip.model.IconModel;
import com.sydera.vip.model.LanJieModel;
import com.sydera.vip.model.Mp3FileModel;
import com.sydera.vip.model.NewsTopModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DbOpterUtil {

    /**
     * Creates the shared instance on first use. The second emptiness check inside the lock stops
     * two threads that both saw no instance from each creating one.
     */
    public static DbOpterUtil newInstance() {
        if (OtherUtil.isEmpty(dbOpterUtil)) {
            synchronized (DbOpterUtil.class) {
                if (OtherUtil.isEmpty(dbOpterUtil)) {
                    dbOpterUtil = new DbOpterUtil();
                }
            }
        }
        return dbOpterUtil;
    }

    private static DbOpterUtil dbOpterUtil;

    public void deleteAllMp3() {
        DataSupport.deleteAll(Mp3FileModel.class);
    }

    /**
     * Returns the first rule whose intent column equals the argument, or null when no row matches.
     */
    public LanJieModel lanjieModel(String intent) {
        List<LanJieModel> models = DataSupport.where("intent = ? ", intent).find(LanJieModel.class);
        LanJieModel model = null;
        if (OtherUtil.isListNotEmpty(models)) {
            model = models.get(0);
        }
        return model;
    }

    public void clearLanJie() {
        DataSupport.deleteAll(LanJieModel.class);
    }

    /**
     * Ordering by fileIndex ascending makes this the next item to handle. For example, rows with
     * indexes 3, 1 and 2 return the row with index 1. An empty table returns null.
     */
    public Mp3FileModel downMp3Models() {
        List<Mp3FileModel> mp3Models = DataSupport.order("fileIndex asc").find(Mp3FileModel.class);
        Mp3FileModel model = null;
        if (OtherUtil.isListNotEmpty(mp3Models)) {
            model = mp3Models.get(0);
        }
        return model;
    }

    /**
     * String.valueOf turns a null name into the text "null", so a null argument matches rows whose
     * bookName is literally "null" and not rows with an empty column.
     */
    public void deleteMp3(String bookName) {
        DataSupport.deleteAll(Mp3FileModel.class, "bookName = ? ", String.valueOf(bookName));
    }

    /**
     * A row is deleted only if all three columns match. fileIndex is converted to a string to fill
     * its placeholder, and the number of deleted rows is logged.
     */
    public void deleteItemMap3(Mp3FileModel model) {
        Log.i("vqs", "----------delete count : " + DataSupport.deleteAll(Mp3FileModel.class, "bookName = ? and fileNameTag = ?  and fileIndex = ? ", model.getBookName(), model.getFileNameTag(), String.valueOf(model.getFileIndex())));
    }

    /**
     * 获取下载的数据
     */
    public List<DownInfoModel> downInfoModels() {
        return DataSupport.order("time desc").find(DownInfoModel.class);
    }

    /**
     * 通过url查询收藏书签
     */
    public List<BookTagModel> bookTagDatas(String url) {
        return DataSupport.where("url = ? ", String.valueOf(url)).find(BookTagModel.class);
    }

    /**
     * 通过文件名查询下载信息
     */
    public DownInfoModel getInfoFromFileName(String fileName) {
        // Matches the filename column exactly and returns the first hit, or null when the list is
        // empty.
        List<DownInfoModel> downInfoModels = DataSupport.where("filename = ? ", fileName).find(DownInfoModel.class);
        DownInfoModel model;
        if (OtherUtil.isListNotEmpty(downInfoModels))
            model = downInfoModels.get(0);
        else model = null;
        return model;
    }

    /**
     * 获取最新主页图标
     */
    public List<NewsTopModel> newTopModels(){
        return DataSupport.findAll(NewsTopModel.class);
    }

    /**
     * 通过url查询是否存在
     */
    public List<NewsTopModel> hasTopModels(String url) {
        return DataSupport.where("url = ? ", String.valueOf(url)).find(NewsTopModel.class);
    }

    /**
     * Static, unlike the other queries, so it can be called without newInstance. It asks LitePal
     * for the last stored history row.
     */
    public static HistoryRecordModel getLastHis() {
        return DataSupport.findLast(HistoryRecordModel.class);
    }

    /**
     * 获取所有存储的历史记录
     */
    public List<HistoryRecordModel> getAllHistory(int limit) {
        // A limit of -1 means no limit. Any other value keeps that many newest rows, so 20 returns
        // the 20 most recent entries. Any exception from the query gives an empty list, so callers
        // never see a failure from here.
        List<HistoryRecordModel> infos;
        try {
            if (limit == -1)
                infos = DataSupport.order("time desc").find(HistoryRecordModel.class);
            else
                infos = DataSupport.order("time desc").limit(limit).find(HistoryRecordModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            infos = new ArrayList<>();
        }
        return infos;
    }

    public List<BookTagModel> getBookTags() {
        return DataSupport.order("time desc").find(BookTagModel.class);
    }
    /**
     *  删除历史记录
     */
    public int deleteHisTag(String url){
        return DataSupport.deleteAll(HistoryRecordModel.class,"url = ? ",url);
    }
    /**
     *  删除书签记录
     */
    public int deleteBookTag(String url){
        return DataSupport.deleteAll(BookTagModel.class,"url = ? ",url);
    }

    /**
     * 获取主页所有图标数据
     */
    public List<IconModel> getAllIconInfos() {
        return DataSupport.findAll(IconModel.class);
    }


    /**
     *  修改显示
     */

    public void modifyItem(String text){
        // Marks every icon whose text equals the argument as open by writing "1" to isOpen.
        // Nothing in this class sets an icon back to closed.
        ContentValues cv = new ContentValues();
        cv.put("isOpen", "1");
        DataSupport.updateAll(IconModel.class, cv, "text = ? ", text);
    }


    /**
     * 获取已经开启的收藏夹图标
     */
    public List<IconModel> getOpenIconInfos(int isOpen) {
        // The flag is compared as a string, so 1 selects the rows that modifyItem or the defaults
        // marked open.
        return DataSupport.where("isOpen = ? ",String.valueOf(isOpen)).find(IconModel.class);
    }

    /**
     * 删除所有图标数据
     */
    public void deleteIconLists() {
        try {
            DataSupport.deleteAll(IconModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储图标数据
     */
    public void saveIconLists() {
        // Seeding only when the table is empty keeps repeated calls from adding duplicate
        // defaults. After deleteIconLists, the next call restores the full default set. Errors are
        // printed and not thrown.
        try {
            List<IconModel> infos = getAllIconInfos();
            if (infos == null || infos.size() <= 0)
                DataSupport.saveAll(iconInfos());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds eight default icons, each with a drawable id, colour, label, address and open flag.
     * The first five are open (1) and the last three closed (0). A new IconModel is created before
     * each add, so each list entry is a separate object.
     */
    private List<IconModel> iconInfos() {
        List<IconModel> infos = new ArrayList<>();
        IconModel model = new IconModel();
        model.setIcon(R.mipmap.ic_tencent);
        model.setColor("#4396F4");
        model.setText("腾讯");
        model.setIsOpen(1);
        model.setUrl("https://m.v.qq.com/");
        infos.add(model);
        model = new IconModel();
        model.setIcon(R.mipmap.ic_youku);
        model.setColor("#FF4A4A");
        model.setText("优酷");
        model.setIsOpen(1);
        model.setUrl("https://www.youku.com/");
        infos.add(model);
        model = new IconModel();
        model.setIcon(R.mipmap.ic_aiqiyi);
        model.setColor("#42BD56");
        model.setText("爱奇艺");
        model.setIsOpen(1);
        model.setUrl("https://m.iqiyi.com/");
        infos.add(model);

        model = new IconModel();
        model.setIcon(R.mipmap.ic_pptv);
        model.setColor("#0067CE");
        model.setText("PPTV");
        model.setIsOpen(1);
        model.setUrl("https://m.pptv.com/");
        infos.add(model);

        model = new IconModel();
        model.setIcon(R.mipmap.ic_letv);
        model.setColor("#E70B00");
        model.setText("乐视");
        model.setIsOpen(1);
        model.setUrl("http://m.le.com/");
        infos.add(model);

        model = new IconModel();
        model.setIcon(R.mipmap.ic_sohu);
        model.setColor("#E70B00");
        model.setText("搜狐");
        model.setIsOpen(0);
        model.setUrl("https://m.tv.sohu.com/");
        infos.add(model);

        model = new IconModel();
        model.setIcon(R.mipmap.ic_mgtv);
        model.setColor("#DB4B00");
        model.setText("芒果");
        model.setIsOpen(0);
        model.setUrl("https://m.mgtv.com/");
        infos.add(model);

        model = new IconModel();
        model.setIcon(R.mipmap.ic_1905);
        model.setColor("#237BC1");
        model.setText("1905");
        model.setUrl("https://vip.1905.com/");
        model.setIsOpen(0);
        infos.add(model);
        return infos;
    }



    /**
     * Builds a new map on each call, with 13 entries keyed by lowercase extension without the dot.
     * For example, "pdf" gives "application/pdf". Lookup is case-sensitive, so "PDF" returns null.
     */
    public HashMap<String,String> mapType(){
        HashMap<String,String> map = new HashMap<>();
        map.put("apk","application/vnd.android.package-archive");
        map.put("exe","application/octet-stream");
        map.put("gif","image/gif");
        map.put("jpeg","image/jpeg");
        map.put("pdf","application/pdf");
        map.put("zip","application/x-zip-compressed");
        map.put("txt","text/plain");
        map.put("doc","application/msword");
        map.put("rmvb","audio/x-pn-realaudio");
        map.put("ppt","application/vnd.ms-powerpoint");
        map.put("xls","application/vnd.ms-excel");
        map.put("docx","application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        map.put("xlsx","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        return map;
    }



}
