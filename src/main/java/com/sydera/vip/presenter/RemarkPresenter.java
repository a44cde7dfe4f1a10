/*
 * Shows saved remarks by reading every row from RemarkDao synchronously on the caller's thread and
 * passing them to the view in a single call; getRemark reads the DAO directly rather than going
 * through DataManager.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.dao.RemarkDao;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.base.contract.RemarkContract;

import javax.inject.Inject;

public class RemarkPresenter extends RxPresenter<RemarkContract.View> implements RemarkContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public RemarkPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void getRemark() {
        mView.success(RemarkDao.queryAll() );
    }
}
