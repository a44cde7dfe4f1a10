/*
 * Presenter for the chat contract, created by Dagger with the DataManager it keeps in
 * mDataManager; sendMessage and getHistory take no arguments and return nothing.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.base.contract.ChatContract;

import javax.inject.Inject;

public class ChatPresenter extends RxPresenter<ChatContract.View> implements ChatContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public ChatPresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void sendMessage() {

    }

    @Override
    public void getHistory() {

    }
}
