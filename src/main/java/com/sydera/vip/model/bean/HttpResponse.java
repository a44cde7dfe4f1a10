package com.sydera.vip.model.bean;

/**
 * Reply of the /index/api endpoints; the payload is under "items".
 */
public class HttpResponse<T> {

    /**
     * There is no setter; the field is only filled when the reply is parsed.
     */
    private T items;

    public T getItems() {
        return items;
    }
}
