package com.sydera.vip.rx.base.contract;

import android.content.Context;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

/**
 * Contract for update checking and permission requests that UpdatePresenter implements; the view's
 * only callback of its own gets the whole update response.
 */
public interface UpdateContract {

    interface View extends BaseView {
        void updateSuccess(HttpResponse<UpdateBean> updateBean);
    }

    interface Presenter extends BasePresenter<View> {
        void checkUpdate(Integer version, String packageName);
        /**
         * The RxPermissions instance is passed in, so the caller decides what it is bound to.
         */
        void checkPermissions(Context context, RxPermissions rxPermissions);
    }
}
