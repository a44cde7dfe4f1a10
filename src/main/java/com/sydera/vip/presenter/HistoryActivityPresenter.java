/*
 * Presenter for the history activity contract, built by Dagger with the injected DataManager it
 * stores; getData takes no page or filter and has no return value.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.base.contract.HistoryActivityContract;

import javax.inject.Inject;

public class HistoryActivityPresenter extends RxPresenter<HistoryActivityContract.View> implements HistoryActivityContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public HistoryActivityPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getData() {

    }

}
