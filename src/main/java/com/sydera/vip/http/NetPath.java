/*
 * Holds the endpoint addresses the app's requests use, as public static strings that other classes
 * read directly, such as NEWS_LIST in the news list fetches. They are not final, so any class can
 * also reassign them at runtime.
 */
package com.sydera.vip.http;

public class NetPath {
    public static String NEWS_TOP_INFO = "http://portal.example/index/api/rec";
   //新闻列表
    public static String NEWS_LIST = "http://newswifiapi.dftoutiao.com/jsonnew/refresh";
    //新闻列表
    public static String JS_NEWS_LIST = "https://api.jisuapi.com/news/get";
   //新闻标题分词
    public static String NEWS_TITLE_FENCI =
            "http://route.showapi.com/269-1";

   public static  String NEWS_DETAIL_INFO = "http://route.showapi.com/883-1";

   public static String REGULAR_INFO = "http://portal.example/index/api/regular_info";

   /**
    * It holds the same address as REGULAR_INFO.
    */
   public static String VIDEO_REGULARS = "http://portal.example/index/api/regular_info";

   public static String NEW_VERION = "http://portal.example/index/api/update";

   public static String QUERY_INFO = "https://s.search-host.example/api/search/item";

   public static String BAIDU_QUERY = "https://www.baidu.com/sugrec";

   public static String VQS_QUERY = "https://api2.search-host.example/index.php";

   //windows壁纸
   public static String WALL_DATA ="https://cn.bing.com/HPImageArchive.aspx";

}
