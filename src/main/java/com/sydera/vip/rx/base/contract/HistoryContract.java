/*
 * Contract for a history list: the presenter loads the history and the view receives it as a list
 * of HistoryModel.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

public interface HistoryContract {

    interface View extends BaseView {

        void success(List<HistoryModel> list);

    }

    interface Presenter extends BasePresenter<View> {

        void getHistory();

    }
}
