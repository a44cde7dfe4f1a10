/*
 * Loads pages of movies from DataManager and creates new movie entries, reporting each outcome to
 * the AllMovieContract view. Each request is composed with RxUtil.rxSchedulerHelper, subscribed
 * with a CommonSubscriber built on mView, and registered through addSubscribe. A fetched page goes
 * first to the view and then to AllMovieDao, while a create request only signals success.
 */
package com.sydera.vip.presenter;

import android.util.Log;

import com.sydera.vip.model.CommonSubscriber;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.dao.AllMovieDao;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.RxUtil;
import com.sydera.vip.rx.base.contract.AllMovieContract;

import java.util.List;

import javax.inject.Inject;

public class AllMoviePresenter extends RxPresenter<AllMovieContract.View> implements AllMovieContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public AllMoviePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getData(int page) {
        // Logs the requested page number under the vqs tag before the request is built.
        Log.i("vqs","page == " + page);
        addSubscribe(mDataManager.getAllMovie(page)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<RequestResult<List<AllMovieModel>>>(mView) {
                    @Override
                    public void onNext(RequestResult<List<AllMovieModel>> result) {
                        // The view receives the page list before the same list is written to
                        // AllMovieDao.
                        mView.success(result.getData());
                        // Each successful page is merged into the stored movies through updateAll
                        // (keyed on id, keeping the saved play position).
                        AllMovieDao.updateAll(result.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are left to CommonSubscriber, which was constructed with mView.
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void addData(int isHot,String title, String url,String content,String pic) {
        // The five fields go to DataManager.addMovie as given; the list in the response is never
        // read, and only addDataSuccess is signalled.
        addSubscribe(mDataManager.addMovie(isHot,title,url,content,pic)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<RequestResult<List<AllMovieModel>>>(mView) {
                    @Override
                    public void onNext(RequestResult<List<AllMovieModel>> result) {
                        mView.addDataSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }
}
