/*
 * Static constants for news requests: a qid value and two parallel arrays of 19 entries each,
 * matched by index.
 */
package com.sydera.vip.model.http.api;

public class ApiContracts {

    public static String qid  = "YOUR_QID";

    /**
     * Index i here must line up with index i in typeTitle; for example, index 1 pairs shehui with
     * 社会.
     */
    public static  String[] typeCode = {
            "toutiao","shehui","guonei","guoji","yule",
            "keji","junshi","tiyu","shishang","caijing","youxi",
            "qiche","xiaohua","jiankang","tiyu","xingzuo",
            "kexue","hulianwang","shuma"};

    public static String[] typeTitle = {"头条","社会","国内","国际","娱乐",
            "科技","军事","体育","时尚","财经","游戏",
            "汽车","笑话","健康","体育","星座",
            "科学","互联网","数码"};
}
