/*
 * Generic envelope that holds a payload and an integer status, and exposes only the payload.
 */
package com.sydera.vip.model.http;

import java.io.Serializable;

public class BaseJson<T> implements Serializable {


    private T info;

    private int status;


    public T getInfo() {
        return info;
    }
}
