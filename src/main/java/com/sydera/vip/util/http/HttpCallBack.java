package com.sydera.vip.util.http;

/**
 * Result of an HttpUtil request, delivered on the main thread.
 */
public interface HttpCallBack<T> {

    /**
     * Receives the result of a request that completed without error.
     */
    void onSuccess(T result);

    /**
     * isOnCallback is true when the failure was thrown by onSuccess itself.
     */
    void onError(Throwable ex, boolean isOnCallback);
}
