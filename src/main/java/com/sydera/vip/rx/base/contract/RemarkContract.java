/*
 * Contract for remarks: the presenter loads them and the view receives a list of RemarkModel.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.RemarkModel;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

public interface RemarkContract {

    interface View extends BaseView {

        void success(List<RemarkModel> list);

    }

    interface Presenter extends BasePresenter<View> {

        void getRemark();

    }
}
