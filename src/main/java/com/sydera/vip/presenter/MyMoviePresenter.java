/*
 * Links the movie list screen to DataManager for loading, submitting and deleting movies, and
 * keeps the local MovieDao copy in step with server replies. Each call goes through
 * rxSchedulerHelper and a CommonSubscriber bound to mView, and its disposable is registered with
 * addSubscribe; errors are left to CommonSubscriber.
 */
package com.sydera.vip.presenter;

import android.util.Log;

import com.sydera.vip.model.CommonSubscriber;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.dao.MovieDao;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.RxUtil;
import com.sydera.vip.rx.base.contract.MyMovieContract;

import java.util.List;

import javax.inject.Inject;

public class MyMoviePresenter extends RxPresenter<MyMovieContract.View> implements MyMovieContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public MyMoviePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Shows the server list first, then merges the same data into the local copy through
     * MovieDao.updateAll.
     */
    @Override
    public void getData(String json) {
        addSubscribe(mDataManager.getMovie(json)
                .compose(RxUtil.<RequestResult<List<MovieModel>>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<RequestResult<List<MovieModel>>>(mView) {
                    @Override
                    public void onNext(RequestResult<List<MovieModel>> result) {
                        // The view is updated before the local write, so any failure in
                        // MovieDao.updateAll comes after the screen already shows the data.
                        mView.success(result.getData());
                        MovieDao.updateAll(result.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * The movie list in the reply is ignored and only onSubmitSuccess is signalled, so this call
     * gives the view no updated list.
     */
    @Override
    public void submit(MovieModel model) {
        addSubscribe(mDataManager.submit(model)
                .compose(RxUtil.<RequestResult<List<MovieModel>>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<RequestResult<List<MovieModel>>>(mView) {
                    @Override
                    public void onNext(RequestResult<List<MovieModel>> result) {
                        mView.onSubmitSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * Deletes on the server first. Only after a reply arrives does it show the returned list and
     * remove the local row, which is looked up by the same mid captured from the argument and then
     * deleted as an entity.
     */
    @Override
    public void delete(String mid) {
        addSubscribe(mDataManager.deleteMovie(mid)
                .compose(RxUtil.<RequestResult<List<MovieModel>>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<RequestResult<List<MovieModel>>>(mView) {
                    @Override
                    public void onNext(RequestResult<List<MovieModel>> result) {
                        Log.d("onDelete","执行onNext");
                        mView.success(result.getData());
                        MovieModel model = MovieDao.queryById(mid);
                        MovieDao.deleteByEntity(model);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d("onDelete","执行onError"+t.toString());
                        super.onError(t);
                    }
                }));
    }
}
