/*
 * Contract for a chat screen: the presenter sends a message and loads history, and the view is
 * told of success with no data.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

public interface ChatContract {

    interface View extends BaseView {

        void success();
    }

    interface Presenter extends BasePresenter<View> {

        void sendMessage();

        void getHistory();
    }
}
