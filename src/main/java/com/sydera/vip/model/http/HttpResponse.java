/*
 * Mutable generic reply holder that pairs a payload with an integer status, with a getter and a
 * setter for each.
 */
package com.sydera.vip.model.http;

public class HttpResponse<T> {

    private T info;
    private int status;

    public T getInfo() {
        return info;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



}
