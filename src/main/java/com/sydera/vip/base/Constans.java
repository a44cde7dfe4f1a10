/*
 * Holds shared constants: a channel identifier, app and placement identifiers, four action
 * strings, request codes and search-engine URL prefixes that end in their query parameter, so a
 * caller appends the encoded search words. Two fields, qid and QUERY_TYPE, are non-final statics,
 * so any code may reassign them at run time and every reader sees the change.
 */
package com.sydera.vip.base;

public class Constans {


    //渠道号
    public static String qid = "qid02767";

    /**
     * Static final String literals are compile-time constants copied into the code that reads
     * them, so changing one needs that code rebuilt.
     */
    public static final String SPLASH_ID = "SPLASH_ID_PLACEHOLDER";
    public static final String BANNER_POS_ID = "BANNER_POS_ID_PLACEHOLDER";


    public static final String APPID = "APPID_PLACEHOLDER";


    /**
     * Action keys: the first is spelled as a fully qualified class name, the others as short
     * lowercase words.
     */
    public static final String ACTION1 = "com.sydera.vip.fragment.MainFragment1";
    public static final String ACTION2 = "finish_end";
    public static final String ACTION3 = "wall";
    public static final String ACTION4 = "download_finish";



    /**
     * 申请录屏权限请求码
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;


    /**
     * 请求扫描二维码请求码
     */
    public static final int REQUEST_QRCODE = 10388;


    /**
     * 请求扫描二维码请求码
     */
    public static final int MORE_QRCODE = 10390;


    /**
     * 百度查询地址
     */
    public static final String BAIDU_QUERY = "https://m.baidu.com/s?word=";

    /**
     * 搜狗查询地址
     */
    public static final String SOUGOU_QUERY = "https://m.sogou.com/web/searchList.jsp?pid=SOGOU_PID_PLACEHOLDER&e=1427&g_f=123&keyword=";

    /**
     * 中国搜索新闻查询地址
     */
    public static final String BAIDU_BAIKE_QUERY = "http://news.chinaso.com/newssearch.htm?q=";

    /**
     * 百度首页地址
     */
    public static final String BAIDU = "https://m.baidu.com/";

    /**
     * 谷歌查询地址
     */
    public static final String GOOGLE_QUERY = "https://www.google.com/search?q=";

    /**
     * 360查询地址
     */
    public static final String QIHU_QUERY = "https://m.so.com/s?q=";

    /**
     * 360视频查询地址
     */
    public static final String QIHU_KANKAN = "https://video.360kan.com/v?q=";

    /**
     * 当前使用的查询地址
     */
    public static String QUERY_TYPE = BAIDU_QUERY;
}
