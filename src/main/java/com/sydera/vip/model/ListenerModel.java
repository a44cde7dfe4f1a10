package com.sydera.vip.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An audiobook page parsed with Jsoup: name, cover, description and the chapter list, each chapter
 * a map with "playUrl" and "text" (the chapter number).
 */
public class ListenerModel {
    private String bookName;
    private String bookImg;
    private String bookDes;
    /**
     * Each map has the keys "playUrl" and "text". Null until setListeners is called.
     */
    private ArrayList<HashMap<String, String>> listeners;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookImg() {
        return bookImg;
    }

    public void setBookImg(String bookImg) {
        this.bookImg = bookImg;
    }

    public String getBookDes() {
        return bookDes;
    }

    public void setBookDes(String bookDes) {
        this.bookDes = bookDes;
    }

    /**
     * Returns the list itself, so changes made by the caller are seen here as well.
     */
    public ArrayList<HashMap<String, String>> getListeners() {
        return listeners;
    }

    public void setListeners(ArrayList<HashMap<String, String>> listeners) {
        this.listeners = listeners;
    }
}
