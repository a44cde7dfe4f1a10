/*
 * Lifecycle a presenter offers: a view is attached, and later detached.
 */
package com.sydera.vip.rx.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
