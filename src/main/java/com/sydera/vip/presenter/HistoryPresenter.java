package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.dao.HistoryDao;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.base.contract.HistoryContract;

import javax.inject.Inject;

/**
 * Presenter for the history list. It reads from HistoryDao directly, newest first.
 */
public class HistoryPresenter extends RxPresenter<HistoryContract.View> implements HistoryContract.Presenter {

    /**
     * DataManager is taken only so the factory can build this presenter; it is not kept.
     */
    @Inject
    public HistoryPresenter(DataManager dataManager) {
    }

    @Override
    public void getHistory() {
        // A static query on the calling thread, with no io scheduler. Called while no view is
        // attached, this throws NullPointerException.
        mView.success(HistoryDao.queryAll());
    }
}
