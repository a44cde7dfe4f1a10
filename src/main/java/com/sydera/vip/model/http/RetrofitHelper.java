/*
 * Implements HttpHelper by forwarding each call to the injected Retrofit Apis service and
 * returning that service's Flowable as is. With Retrofit's Rx adapter, no request runs until the
 * Flowable is subscribed. Most methods are one-line delegations. addMovie is the exception: it
 * logs its arguments and then picks the service's update or add request based on the global
 * Constants.MOVIE_ID.
 */
package com.sydera.vip.model.http;

import android.util.Log;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.model.http.api.Apis;
import com.sydera.vip.utils.Constants;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;

public class RetrofitHelper implements HttpHelper {
    /**
     * Set once by the injected constructor, and every request goes through this one instance.
     */
    private Apis mApiService;

    @Inject
    public RetrofitHelper(Apis apiService) {
        this.mApiService = apiService;
    }

    @Override
    public Flowable<HttpBean<List<NewsItem>>> refresh(String channelName, String qid) {
        return mApiService.refresh(channelName,qid);
    }

    @Override
    public Flowable<HttpBean<List<NewsItem>>> getNextNews(final String channelId, final String id, String qid) {
        // channelId is sent as the type query, the same parameter refresh fills from channelName,
        // and id is sent as startkey.
        return mApiService.next(channelId, id,qid);
    }

    @Override
    public Flowable<com.sydera.vip.model.bean.HttpResponse<List<ApiInfoModel>>> getApis() {
        return mApiService.getApis();
    }

    @Override
    public Flowable<com.sydera.vip.model.bean.HttpResponse<List<RegularModel>>> getRegulars() {
        return mApiService.getRegulars();
    }
    @Override
    public Flowable<com.sydera.vip.model.bean.HttpResponse<UpdateBean>> checkUpdate(Integer version, String packageName) {
        // Maps to the update endpoint, where version and packageName become the form fields
        // version and package.
        return mApiService.update(version, packageName);
    }
    @Override
    public Flowable<com.sydera.vip.model.bean.HttpResponse<String>> intercept() {
        return mApiService.intercept();
    }
    @Override
    public Flowable<RequestResult<List<MovieModel>>> submit(MovieModel movieModel) {
        return mApiService.submit(movieModel);
    }
    @Override
    public Flowable<RequestResult<List<MovieModel>>> getMovie(String mu_id) {
        return mApiService.getMovie(mu_id);
    }

    @Override
    public Flowable<RequestResult<List<MovieModel>>> deleteMovie(String id) {
        return mApiService.deleteMovie(id);
    }

    @Override
    public Flowable<String> getDYIndex(String choice, String video_id) {
        return mApiService.getDYIndex(choice, video_id);
    }

    @Override
    public Flowable<RequestResult<List<AllMovieModel>>> getAllMovie(int page) {
        return mApiService.getAllMovie(page);
    }

    @Override
    public Flowable<RequestResult<List<AllMovieModel>>> addMovie(int is_hot, String title, String url, String content, String pic) {
        // Logs every argument at error level under the vqs tag before either request is built, so
        // both the add path and the update path produce this log.
        Log.e("vqs", "isHot == " + is_hot + "\n" +
                "title == " + title + "\n" +
                "url == " + url + "\n" +
                "content == " + content + "\n" +
                "pic == " + pic);
        // Constants.MOVIE_ID is read at call time. For example, a value of 7 calls updateMovie
        // with id=7 followed by the five film fields, while 0 or any negative value calls addMovie
        // with no id. Any code that sets the id must therefore do so before calling this method.
        if(Constants.MOVIE_ID > 0)
            return mApiService.updateMovie(Constants.MOVIE_ID, is_hot, title, url, content, pic);
        else
            return mApiService.addMovie(is_hot, title, url, content, pic);
    }
}
