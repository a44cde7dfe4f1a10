/*
 * Contract for a history screen: the presenter loads data and the view is told of success with no
 * payload.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

public interface HistoryActivityContract {

    interface View extends BaseView {

        void success();
    }

    interface Presenter extends BasePresenter<View> {

        void getData();
    }
}
