/*
 * Holds one news entry read from a JSON reply, plus a slot for a feed ad when the row stands for
 * an ad and not for news. setData is the entry point. It copies each scalar key as a string, and
 * it turns the three image arrays into lists of MiniImg through imgList. The setters and getters
 * only store and return fields, with no checks, so values set directly skip the defaults that
 * setData applies.
 */
package com.sydera.vip.model.bean.news;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NewsItem {

    /**
     * Every scalar is kept as the raw string from the reply, including counts and sizes such as
     * picnums, praisecnt and miniimg_size, so callers must parse them to get numbers.
     */
    private String date;
    private String hotnews;
    private String ispicnews;
    private String miniimg02_size;
    private String miniimg_size;
    private String picnums;
    private String pk;
    private String praisecnt;
    private String rowkey;
    private String source;
    private String sourceurl;
    private String topic;
    private String tramplecnt;
    private String type;
    private String url;

    /**
     * After setData none of the three image lists is null, though any can be empty; the list
     * setters can still store null.
     */
    private List<MiniImg> miniimg;
    private List<MiniImg> miniimg02;

    private List<MiniImg> lbimg;

    private String urlpv;

    /**
     * Set on the feed-ad rows NewsFragment mixes into the list; the ad is not part of the news data.
     */
    private boolean advert;
    /**
     * Marked transient, so serializers that honor the modifier leave the ad object out, and a copy
     * read back has it null.
     */
    private transient TTFeedAd feedAd;

    /**
     * Fills the fields from one entry of the news reply, keys named as the fields; missing strings
     * become "" and missing image lists empty lists.
     */
    public void setData(JSONObject object) {
        // Each key is read on its own, so a reply that lacks some keys still fills the rest.
        date = object.optString("date");
        hotnews = object.optString("hotnews");
        ispicnews = object.optString("ispicnews");
        miniimg02_size = object.optString("miniimg02_size");
        miniimg_size = object.optString("miniimg_size");
        picnums = object.optString("picnums");
        pk = object.optString("pk");
        praisecnt = object.optString("praisecnt");
        rowkey = object.optString("rowkey");
        source = object.optString("source");
        sourceurl = object.optString("sourceurl");
        topic = object.optString("topic");
        tramplecnt = object.optString("tramplecnt");
        type = object.optString("type");
        url = object.optString("url");
        urlpv = object.optString("urlpv");
        // optJSONArray gives null when the key is absent or holds something other than an array;
        // imgList turns that into an empty list.
        miniimg = imgList(object.optJSONArray("miniimg"));
        miniimg02 = imgList(object.optJSONArray("miniimg02"));
        lbimg = imgList(object.optJSONArray("lbimg"));
    }

    /**
     * Builds a new list from an image array and keeps only the entries that are JSON objects, in
     * array order; for example [{"src":"a"}, 3, {"src":"b"}] yields two images, a then b.
     */
    private List<MiniImg> imgList(JSONArray array) {
        List<MiniImg> imgs = new ArrayList<>();
        if (array == null) {
            return imgs;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject imgObj = array.optJSONObject(i);
            // Numbers, strings or null inside the array are skipped, so one bad entry does not
            // drop the whole list.
            if (imgObj == null) {
                continue;
            }
            // MiniImg is an inner class, so each image is created bound to this NewsItem.
            MiniImg img = new MiniImg();
            // Width and height stay strings as received, and an absent key gives "".
            img.setImgheight(imgObj.optString("imgheight"));
            img.setImgwidth(imgObj.optString("imgwidth"));
            img.setSrc(imgObj.optString("src"));
            imgs.add(img);
        }
        return imgs;
    }

    /**
     * The advert flag and feedAd are set separately, and setting one does not set the other.
     */
    public boolean isAdvert() {
        return advert;
    }

    public void setAdvert(boolean advert) {
        this.advert = advert;
    }

    public TTFeedAd getFeedAd() {
        return feedAd;
    }

    public void setFeedAd(TTFeedAd feedAd) {
        this.feedAd = feedAd;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHotnews(String hotnews) {
        this.hotnews = hotnews;
    }

    public void setIspicnews(String ispicnews) {
        this.ispicnews = ispicnews;
    }

    public void setLbimg(List<MiniImg> lbimg) {
        this.lbimg = lbimg;
    }

    public void setMiniimg(List<MiniImg> miniimg) {
        this.miniimg = miniimg;
    }

    public void setMiniimg02(List<MiniImg> miniimg02) {
        this.miniimg02 = miniimg02;
    }

    public void setMiniimg02_size(String miniimg02_size) {
        this.miniimg02_size = miniimg02_size;
    }

    public void setMiniimg_size(String miniimg_size) {
        this.miniimg_size = miniimg_size;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public void setPraisecnt(String praisecnt) {
        this.praisecnt = praisecnt;
    }

    public void setRowkey(String rowkey) {
        this.rowkey = rowkey;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTramplecnt(String tramplecnt) {
        this.tramplecnt = tramplecnt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlpv(String urlpv) {
        this.urlpv = urlpv;
    }

    public String getHotnews() {
        return this.hotnews;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getRowkey() {
        return this.rowkey;
    }

    public List<MiniImg> getMiniimg() {
        return this.miniimg;
    }

    public String getPicnums() {
        return this.picnums;
    }

    public String getMiniimg02_size() {
        return this.miniimg02_size;
    }

    public String getType() {
        return this.type;
    }

    public String getDate() {
        return this.date;
    }

    public String getUrl() {
        return this.url;
    }

    public String getIspicnews() {
        return this.ispicnews;
    }

    public String getUrlpv() {
        return this.urlpv;
    }

    public String getSource() {
        return this.source;
    }

    public String getMiniimg_size() {
        return this.miniimg_size;
    }

    public String getSourceurl() {
        return this.sourceurl;
    }

    public List<MiniImg> getLbimg() {
        return this.lbimg;
    }

    public List<MiniImg> getMiniimg02() {
        return this.miniimg02;
    }

    public String getPraisecnt() {
        return this.praisecnt;
    }

    public String getTramplecnt() {
        return this.tramplecnt;
    }

    public String getPk() {
        return this.pk;
    }

    /**
     * Non-static inner class: an instance can only be made through a NewsItem and keeps a
     * reference to it; its three values are plain strings.
     */
    public class MiniImg {
        private String imgheight;
        private String imgwidth;
        private String src;

        public String getImgwidth() {
            return imgwidth;
        }

        public void setImgheight(String imgheight) {
            this.imgheight = imgheight;
        }

        public void setImgwidth(String imgwidth) {
            this.imgwidth = imgwidth;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getImgheight() {
            return imgheight;
        }

        public String getSrc() {
            return src;
        }
    }
}
