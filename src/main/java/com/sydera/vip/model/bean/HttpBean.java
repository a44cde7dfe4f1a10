package com.sydera.vip.model.bean;

/**
 * Reply of the news feed (refresh/next); the entries are under "data".
 */
public class HttpBean<T> {

    /**
     * There is no setter; the field is only filled when the reply is parsed.
     */
    private T data;

    public T getData() {
        return data;
    }
}
