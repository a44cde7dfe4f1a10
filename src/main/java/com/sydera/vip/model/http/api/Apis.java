/*
 * Retrofit service that declares each HTTP request the app makes, and every method returns a
 * Flowable of the converted reply. The news calls use relative paths under HOST. The API-info,
 * update, movie, film-list and video calls use absolute URLs, which Retrofit uses in place of the
 * base URL. RetrofitHelper delegates to these methods and picks between addMovie and updateMovie.
 */
package com.sydera.vip.model.http.api;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.RequestResult;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.news.NewsItem;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Apis {
    /**
     * Base for the relative refresh and next paths. It ends in a slash, so those names are
     * appended to it instead of replacing its last segment.
     */
    String HOST = "http://newswifiapi.dftoutiao.com/jsonnew/";

    /**
     * The DY video list, fetched directly (AES-encrypted body) by NewsPresenter.getDYIndex.
     */
    String getDYUrl = "http://video.service-two.example/api/video/index";

    @GET("refresh")
    Flowable<HttpBean<List<NewsItem>>> refresh(@Query("type") String type, @Query("qid") String qid);

    /**
     * type and qid are the same queries refresh sends, and startkey is filled from
     * RetrofitHelper's id argument.
     */
    @GET("next")
    Flowable<HttpBean<List<NewsItem>>> next(@Query("type") String type, @Query("startkey") String startkey, @Query("qid") String qid);

    @GET("http://api.service-one.example/index/api/api_info")
    Flowable<HttpResponse<List<ApiInfoModel>>> getApis();

    @GET("http://api.service-one.example/index/api/regular_info")
    Flowable<HttpResponse<List<RegularModel>>> getRegulars();

    /**
     * FormUrlEncoded is required for the Field parameters, which go into the POST body; for
     * example, version 12 is sent as version=12.
     */
    @FormUrlEncoded
    @POST("http://api.service-one.example/index/api/update")
    Flowable<HttpResponse<UpdateBean>> update(@Field("version") Integer version, @Field("package") String packageName);

    @GET("http://api.service-one.example/index/api/intercept")
    Flowable<HttpResponse<String>> intercept();

    /**
     * The MovieModel is serialized into the request body by whichever converter the Retrofit
     * instance was built with.
     */
    @POST("http://203.0.113.10/vip/movie/submit")
    Flowable<RequestResult<List<MovieModel>>> submit(@Body MovieModel movieModel);

    @GET("http://203.0.113.10/vip/movie/find")
    Flowable<RequestResult<List<MovieModel>>> getMovie(@Query("umid") String mu_id);

    /**
     * {id} is replaced by the URL-encoded id, so an id of 42 requests the path ending in
     * delete/42.
     */
    @DELETE("http://203.0.113.10/vip/movie/delete/{id}")
    Flowable<RequestResult<List<MovieModel>>> deleteMovie(@Path("id") String id);

    /**
     * Same address as getDYUrl. choice and video_id are posted as form fields a and b, and the
     * reply stays a raw String.
     */
    @FormUrlEncoded
    @POST("http://video.service-two.example/api/video/index")
    Flowable<String> getDYIndex(@Field("a") String choice, @Field("b") String video_id);

    @GET("http://api.service-one.example/index/api/listFilm")
    Flowable<RequestResult<List<AllMovieModel>>> getAllMovie(@Query("page") int page);

    @GET("http://api.service-one.example/index/api/addFilm")
    Flowable<RequestResult<List<AllMovieModel>>> addMovie(@Query("is_hot") int is_hot, @Query("title") String title, @Query("url") String url, @Query("content") String content, @Query("pic") String pic);

    /**
     * Uses the same addFilm URL as addMovie and differs only by the leading id query.
     * RetrofitHelper calls it when Constants.MOVIE_ID is positive.
     */
    @GET("http://api.service-one.example/index/api/addFilm")
    Flowable<RequestResult<List<AllMovieModel>>> updateMovie(@Query("id") int id, @Query("is_hot") int is_hot, @Query("title") String title, @Query("url") String url, @Query("content") String content, @Query("pic") String pic);
}
