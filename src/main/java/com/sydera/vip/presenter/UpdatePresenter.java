/*
 * Checks with the data layer whether an update exists for a given version and package, and asks
 * for the storage-write and phone-state permissions. Each stream is handed to addSubscribe from
 * RxPresenter, and all results go to mView, the view field inherited from it. The callbacks use
 * mView without a null check, so a view must be attached while a request can still deliver.
 */
package com.sydera.vip.presenter;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sydera.vip.model.CommonSubscriber;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.RxUtil;
import com.sydera.vip.rx.base.contract.UpdateContract;

import io.reactivex.functions.Consumer;

import javax.inject.Inject;

public class UpdatePresenter extends RxPresenter<UpdateContract.View> implements UpdateContract.Presenter {

    /**
     * Data source for the update check, set once in the constructor.
     */
    private DataManager mDataManager;

    /**
     * Dagger builds the presenter through this constructor; UpdatePresenter_Factory calls it with
     * the DataManager it is given.
     */
    @Inject
    public UpdatePresenter(DataManager dataManager) {
        mDataManager=dataManager;
    }

    @Override
    public void checkUpdate(Integer version, String packageName) {
        // The scheduler helper is composed in before subscribing, and the subscriber is built with
        // mView so CommonSubscriber can reach the view too.
        addSubscribe(mDataManager.checkUpdate(version,packageName)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpResponse<UpdateBean>>(mView){
                    @Override
                    public void onNext(HttpResponse<UpdateBean> bean) {
                        // The same log tag is used for success here and for failure in onError.
                        Log.d("updateSuccess","更新成功");
                        // The view gets the whole HttpResponse, not only the UpdateBean inside it.
                        mView.updateSuccess(bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError (Throwable e) {
                        Log.d("updateSuccess","更新失败");
                        // After logging, the error is passed to CommonSubscriber so its own
                        // handling still runs.
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void checkPermissions(Context context, RxPermissions rxPermissions) {
        // Only a denial leads to action, a message on the view; a grant does nothing here.
        addSubscribe(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
                            mView.showErrorMsg("下载应用需要文件写入权限哦~");
                        }
                    }
                }));
        // Requested right after the first, without waiting for its answer, and handled the same
        // way with its own message.
        addSubscribe(rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (!granted) {
                            mView.showErrorMsg("需要开启读取手机状态权限");
                        }
                    }
                }));
    }
}
