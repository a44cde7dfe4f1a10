/*
 * Implements HttpHelper and PreferencesHelper by passing each call unchanged to one of two helpers
 * supplied at construction. A presenter can then hold one object for both server requests and
 * stored settings. Every network method returns the helper's Flowable as it is, with no caching,
 * retry, thread switching or error mapping added here. Errors therefore reach the subscriber, such
 * as a CommonSubscriber, exactly as the helper raised them.
 */
package com.sydera.vip.model;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.model.http.HttpHelper;
import com.sydera.vip.model.prefs.PreferencesHelper;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The presenters' single entry to the data: network calls go to the HttpHelper, stored settings to
 * the PreferencesHelper.
 */
public class DataManager implements HttpHelper, PreferencesHelper {

    /**
     * Set only in the constructor and never checked. A null helper fails with a
     * NullPointerException at the first call forwarded to it, not at construction.
     */
    private HttpHelper mHttpHelper;
    private PreferencesHelper mPreferencesHelper;

    public DataManager(HttpHelper httpHelper, PreferencesHelper preferencesHelper) {
        mHttpHelper = httpHelper;
        mPreferencesHelper = preferencesHelper;
    }

    @Override
    public Flowable<HttpBean<List<NewsItem>>> refresh(String channelName, String qid) {
        return mHttpHelper.refresh(channelName, qid);
    }

    @Override
    public Flowable<HttpBean<List<NewsItem>>> getNextNews(String channelId, String id, String qid) {
        return mHttpHelper.getNextNews(channelId, id, qid);
    }

    @Override
    public Flowable<HttpResponse<List<ApiInfoModel>>> getApis() {
        return mHttpHelper.getApis();
    }

    @Override
    public Flowable<HttpResponse<List<RegularModel>>> getRegulars() {
        return mHttpHelper.getRegulars();
    }

    @Override
    public Flowable<HttpResponse<UpdateBean>> checkUpdate(Integer version, String packageName) {
        return mHttpHelper.checkUpdate(version, packageName);
    }

    @Override
    public Flowable<HttpResponse<String>> intercept() {
        return mHttpHelper.intercept();
    }

    @Override
    public Flowable<RequestResult<List<MovieModel>>> submit(MovieModel movieModel) {
        return mHttpHelper.submit(movieModel);
    }

    @Override
    public Flowable<RequestResult<List<MovieModel>>> getMovie(String mu_id) {
        return mHttpHelper.getMovie(mu_id);
    }

    @Override
    public Flowable<RequestResult<List<MovieModel>>> deleteMovie(String id) {
        return mHttpHelper.deleteMovie(id);
    }

    /**
     * Unlike the other network calls, this returns a bare String with no response wrapper, so any
     * parsing of the body is left to the caller.
     */
    @Override
    public Flowable<String> getDYIndex(String choice, String video_id) {
        return mHttpHelper.getDYIndex(choice, video_id);
    }

    @Override
    public Flowable<RequestResult<List<AllMovieModel>>> getAllMovie(int page) {
        return mHttpHelper.getAllMovie(page);
    }

    /**
     * The five values are forwarded positionally, so a caller must pass them in the interface's
     * order: is_hot, title, url, content, pic.
     */
    @Override
    public Flowable<RequestResult<List<AllMovieModel>>> addMovie(int is_hot, String title, String url, String content, String pic) {
        return mHttpHelper.addMovie(is_hot, title, url, content, pic);
    }

    /**
     * Writes go only to the PreferencesHelper. What getInterceptJS returns before any set depends
     * on that helper, not on this class.
     */
    @Override
    public void setInterceptJS(String js) {
        mPreferencesHelper.setInterceptJS(js);
    }

    @Override
    public String getInterceptJS() {
        return mPreferencesHelper.getInterceptJS();
    }
}
