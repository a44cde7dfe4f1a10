/*
 * Subclasses call attachView before using mView and pass every subscription they start to
 * addSubscribe, so detachView can end them all in one step.
 */
package com.sydera.vip.rx;

import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base presenter: holds the attached view and the subscriptions it started, which are all
 * disposed when the view detaches.
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;
    protected CompositeDisposable mCompositeDisposable;

    /**
     * The container is made on first use, so a presenter that never subscribes never allocates
     * one.
     */
    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    /**
     * clear() disposes the held subscriptions but keeps the container usable, so a presenter
     * attached again can add new ones; dispose() would make later additions be disposed at once.
     */
    protected void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }
}
