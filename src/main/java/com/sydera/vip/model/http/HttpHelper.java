/*
 * Declares the network operations the data layer offers, and each one returns an RxJava Flowable
 * that emits the parsed server reply. Callers depend on this interface rather than on Retrofit
 * directly. RetrofitHelper implements it by forwarding each call to the Retrofit service.
 */
package com.sydera.vip.model.http;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.news.NewsItem;

import io.reactivex.Flowable;

import java.util.List;

public interface HttpHelper {

    /**
     * 下拉刷新新闻
     */
    Flowable<HttpBean<List<NewsItem>>> refresh(String channelName, String qid);

    /**
     * 获取更多频道新闻
     */
    Flowable<HttpBean<List<NewsItem>>> getNextNews(String channelId, String id, String qid);

    Flowable<com.sydera.vip.model.bean.HttpResponse<List<ApiInfoModel>>> getApis();
    Flowable<com.sydera.vip.model.bean.HttpResponse<List<RegularModel>>> getRegulars();
    /**
     * Both arguments go to a form-encoded POST, and packageName is sent as the field named
     * package.
     */
    Flowable<com.sydera.vip.model.bean.HttpResponse<UpdateBean>> checkUpdate(Integer version, String packageName);
    Flowable<com.sydera.vip.model.bean.HttpResponse<String>> intercept();
    Flowable<RequestResult<List<MovieModel>>> submit(MovieModel movieModel);
    Flowable<RequestResult<List<MovieModel>>> getMovie(String mu_id);
    Flowable<RequestResult<List<MovieModel>>> deleteMovie(String id);

    /**
     * The reply is returned as a raw String, with no envelope type around it.
     */
    Flowable<String> getDYIndex(String choice, String video_id);
    Flowable<RequestResult<List<AllMovieModel>>> getAllMovie(int page);
    /**
     * The implementation turns this into an update rather than an add when a positive movie id is
     * set globally.
     */
    Flowable<RequestResult<List<AllMovieModel>>> addMovie(int is_hot,String title,String url,String content,String pic);
}
