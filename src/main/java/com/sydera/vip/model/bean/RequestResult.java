package com.sydera.vip.model.bean;

/**
 * Reply of the movie endpoints; the payload is under "data".
 */
public class RequestResult<T> {

    /**
     * There is no setter; the field is only filled when the reply is parsed.
     */
    private T data;

    public T getData() {
        return data;
    }
}
