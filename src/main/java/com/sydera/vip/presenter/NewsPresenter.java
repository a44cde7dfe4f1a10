/*
 * Loads news feeds through DataManager and a separate list fetched by hand with OkHttp. getData
 * and getNext share the Rx pattern and both deliver to mView.success, so first pages and later
 * pages reach the view through one callback, with getNext adding a startkey to continue from.
 * getDYIndex instead runs a blocking request on a new thread, decrypts the body with AESCipher,
 * parses its data array into DYModel objects with Gson, and posts the list back to the main
 * thread.
 */
package com.sydera.vip.presenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydera.vip.model.CommonSubscriber;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.model.http.api.Apis;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.RxUtil;
import com.sydera.vip.rx.base.contract.NewsContract;
import com.sydera.vip.utils.AESCipher;

import java.util.List;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPresenter extends RxPresenter<NewsContract.View> implements NewsContract.Presenter {
    private DataManager mDataManager;

    @Inject
    public NewsPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void getData(String type, String qid) {
        // Refresh call; the whole HttpBean goes to the view, not just its list.
        addSubscribe(mDataManager.refresh(type, qid).compose(RxUtil.<HttpBean<List<NewsItem>>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpBean<List<NewsItem>>>(mView) {
                    @Override
                    public void onNext(HttpBean<List<NewsItem>> newsItemHttpBean) {
                        mView.success(newsItemHttpBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    @Override
    public void getNext(String type, String startkey, String qid) {
        // startkey is passed unchanged to DataManager. The success callback is the same as in
        // getData, and nothing here marks which call produced a result.
        addSubscribe(mDataManager.getNextNews(type, startkey, qid)
                .compose(RxUtil.<HttpBean<List<NewsItem>>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpBean<List<NewsItem>>>(mView) {
                    @Override
                    public void onNext(HttpBean<List<NewsItem>> newsItemHttpBean) {
                        mView.success(newsItemHttpBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                })
        );
    }

    /**
     * The thread is not registered with addSubscribe, so detaching the view does not stop it; only
     * the mView check in the posted Runnable keeps a late result from reaching a detached view.
     */
    @Override
    public void getDYIndex(String type, String uid) {
        Thread rootThread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Apis.getDYUrl)
                            .build();
                    // execute() blocks, which is why this runs off the main thread; the body is
                    // read only once, as a string.
                    Response response = okHttpClient.newCall(request).execute();
                    // Non-2xx responses are closed and dropped silently, and the view is not
                    // notified.
                    if (response.isSuccessful()) {
                        Gson gson = new Gson();
                        // After decryption the text must be a JSON object with a data array; a
                        // decrypt failure, bad JSON or a missing field throws and lands in the
                        // catch below.
                        JSONObject object = new JSONObject(AESCipher.aesDecryptString(response.body().string(),"YOUR_AES_KEY"));
                        JSONArray array = object.getJSONArray("data");
                        // TypeToken keeps the List<DYModel> element type that erasure would drop,
                        // so Gson builds DYModel objects rather than generic maps.
                        List<DYModel> list = gson.fromJson(array.toString(), new TypeToken<List<DYModel>>() {}.getType());

                        Log.d("getDYSuccess","获取到数量："+list.size());
                        // Handed to the main thread, and dropped if the view has detached since.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.getDYSuccess(list);
                                }
                            }
                        });
                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    // Any failure here is only printed, and the view receives neither data nor an
                    // error.
                    e.printStackTrace();
                }

            }
        };
        rootThread.start();
    }
}
