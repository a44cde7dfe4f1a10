package com.sydera.vip.model;

import android.util.Log;

import com.sydera.vip.rx.base.BaseView;

import io.reactivex.subscribers.ResourceSubscriber;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Subscriber for the data calls: subclasses handle onNext, and a failure is reported to the view
 * as a message plus the error state.
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    private BaseView mView;

    protected CommonSubscriber(BaseView view) {
        this.mView = view;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("CommonSubscriber", "request failed", e);
        // Without a view the error is only logged.
        if (mView == null) {
            return;
        }
        // Checked before IOException: an HTTP error status goes here, while transport failures
        // fall to the next branch.
        if (e instanceof HttpException) {
            mView.showErrorMsg("数据加载失败");
        } else if (e instanceof IOException) {
            mView.showErrorMsg("网络连接失败");
        } else {
            mView.showErrorMsg("未知错误");
        }
        // Called for every error type, after the message.
        mView.stateError(e);
    }
}
