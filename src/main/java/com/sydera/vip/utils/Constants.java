/*
 * Gathers app-wide constants that are read statically: share URLs, news tab titles with their
 * matching type codes, site shortcuts with icons, storage paths, splash ad ids and preference
 * keys. NEWS_TITLE and typeCode pair up by index, so index 2 gives 娱乐 and yule. The path fields
 * are computed once, when the class first loads. typeCode and MOVIE_ID are not final, so any code
 * can change them, and every reader then sees the new value.
 */
package com.sydera.vip.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import com.sydera.vip.App;
import com.sydera.vip.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The anonymous LinkedHashMap subclass below is serializable without a serialVersionUID, which is
 * why the serial warning is suppressed. The cache path is read when this class first loads, so
 * App.getInstance() must already be set by then.
 */
@SuppressWarnings("serial")
@SuppressLint("SDCardPath")
public class Constants {

    //课程分享的URL
    public static final String COURSE_URL = "http://vip.example/index/share/share";
    public static final String shareUrl = "http://vip.example/index/share/index";


    //新闻标题
    public static final String[] NEWS_TITLE = {"头条", "社会", "娱乐", "科技", "体育", "财经", "游戏", "汽车", "搞笑", "军事"};
    //新闻Code
    public static String[] typeCode = {"toutiao", "shehui", "yule", "keji", "tiyu", "caijing", "youxi", "qiche", "xiaohua", "junshi"};
    /**
     * 网址集合
     */
    public static final int[] WEBSITE_ICON_RES = {R.drawable.ic_baidu, R.drawable.ic_aiqiyi,
            R.drawable.ic_tencent, R.drawable.ic_letv, R.drawable.ic_pptv, R.drawable.ic_sohu,R.drawable.ic_mgtv, R.drawable.ic_dangdang,
            R.drawable.ic_douban,R.drawable.ic_jingdong,R.drawable.ic_youku,R.drawable.ic_meinv};

    /**
     * LinkedHashMap keeps insertion order, so iterating WEBSITES gives the twelve sites in put
     * order. That order matches WEBSITE_ICON_RES index by index: entry 0, 百度, uses ic_baidu, and
     * entry 11 uses ic_meinv.
     */
    public static final Map<String, String> WEBSITES = new LinkedHashMap<String, String>() {
        {
            put("百度", "http://m.baidu.com/?from=1020765e");
            put("爱奇艺", "http://m.iqiyi.com/");
            put("腾讯", "http://m.v.qq.com/");
            put("乐视", "http://m.le.com/");
            put("pptv", "http://m.pptv.com/");
            put("搜狐", "https://m.tv.sohu.com/");
            put("芒果tv", "https://m.mgtv.com/");
            put("当当", "http://book.dangdang.com/");
            put("豆瓣", "https://www.douban.com/");
            put("京东", "https://www.jd.com/");
            put("优酷", "http://m.youku.com/");
            put("美女", "http://www.opgirl.cn");

        }
    };

    /**
     * 缓存路径
     */
    public static final String PATH_DATA = App.getInstance().getCacheDir()
            .getAbsolutePath();
    /**
     * 缓存路径
     */
    public static final String PATH_CACHE = PATH_DATA;
    /**
     * Both external paths are taken from the external storage root at class load. PATH_DOWN ends
     * with a slash, so a file name can be appended to it directly.
     */
    public static final String PATH_SDCARD = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * 下载文件缓存路径
     */
    public static final String PATH_DOWN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VipBrowser/download/";
    /**
     * Starts at 0 and lives only in this process's static state; nothing here saves it.
     */
    public static int MOVIE_ID = 0;

    // 开屏页Splash Ad的 app id 、position id
    public static final String APPID = "YOUR_APP_ID";
    public static final String SPLASH_ID = "YOUR_SPLASH_POSITION_ID";


    // preferences关键字
    public static final String SP_AUTO_CACHE = "auto_cache";
    /**
     * These keys must stay unchanged, or values already stored under an old key are no longer
     * found.
     */
    public static final String SP_NIGHT_MODE = "night_mode";
    public static final String SP_CURRENT_ITEM = "current_item";
    public static final String SP_LIKE_POINT = "like_point";
    public static final String SP_MANAGER_POINT="manager_point";
    public static final String SP_VERSION_POINT = "version_point";
    public static final String SP_NO_IMAGE="no_image";
}
