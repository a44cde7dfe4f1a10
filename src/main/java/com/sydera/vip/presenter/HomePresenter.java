/*
 * Drives the home screen: it saves browsing history through HistoryDao, fetches API entries,
 * regular entries, update info and an intercept script from DataManager, builds a fixed favorites
 * list, and asks for two runtime permissions. The network calls share one pattern. The DataManager
 * observable goes through RxUtil.rxSchedulerHelper, and a CommonSubscriber bound to mView forwards
 * the payload to a view callback. The resulting disposable is handed to addSubscribe so the
 * RxPresenter base tracks it. Results reach the screen only through mView, which every callback
 * here dereferences, so a view should be attached before these methods are called.
 */
package com.sydera.vip.presenter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sydera.vip.R;
import com.sydera.vip.model.CommonSubscriber;
import com.sydera.vip.model.DataManager;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.favorite.FavoriteShortcutInfo;
import com.sydera.vip.model.bean.favorite.ItemInfo;
import com.sydera.vip.model.dao.HistoryDao;
import com.sydera.vip.rx.RxPresenter;
import com.sydera.vip.rx.RxUtil;
import com.sydera.vip.rx.base.contract.HomeContract;
import com.sydera.vip.util.ViewUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter {

    /**
     * The only source for remote calls and for storing the intercept script; it is set once in the
     * constructor and not reassigned anywhere in this class.
     */
    private DataManager mDataManager;

    /**
     * Built by HomePresenter_Factory, which pulls the DataManager from its provider.
     */
    @Inject
    public HomePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void setHistory(String url, String title, String image) {
        HistoryModel historyModel = new HistoryModel();
        historyModel.setTitle(title);
        historyModel.setUrl(url);
        String host = "";
        // If url cannot be parsed, the exception is only printed and host keeps its initial value,
        // so the record is still saved.
        try {
            URL sURL = new URL(url);
            host = sURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // TextUtils.isEmpty treats null and an empty string alike, so both fall back to the host's
        // favicon.
        if (!TextUtils.isEmpty(image)){
            historyModel.setImage("http://"+image);
        }else {
            historyModel.setImage("http://"+host+"/favicon.ico");
        }

        // The formatter is created without a time zone, so the stored text uses the device
        // default; because the fields run from year down to second with fixed widths, the strings
        // sort in time order.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        historyModel.setTime(time);
        HistoryDao.insert(historyModel);
    }

    @Override
    public void getApis() {
        // Fetches the API list and passes only the response's items to getApisSuccess; failures go
        // to CommonSubscriber's own error handling.
        addSubscribe(mDataManager.getApis()
                .compose(RxUtil.<HttpResponse<List<ApiInfoModel>>>rxSchedulerHelper())
                .map(new Function<HttpResponse<List<ApiInfoModel>>, HttpResponse<List<ApiInfoModel>>>() {
                    @Override
                    public HttpResponse<List<ApiInfoModel>> apply(HttpResponse<List<ApiInfoModel>> listHttpResponse) {
                        return listHttpResponse;
                    }
                })
                .subscribeWith(new CommonSubscriber<HttpResponse<List<ApiInfoModel>>>(mView) {
                    @Override
                    public void onNext(HttpResponse<List<ApiInfoModel>> response) {
                        mView.getApisSuccess(response.getItems());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    @Override
    public void getRegulars() {
        // Same flow as getApis but for regular entries: the response's items go to
        // getRegularSuccess, and errors fall through to CommonSubscriber.
        addSubscribe(mDataManager.getRegulars()
                .compose(RxUtil.<HttpResponse<List<RegularModel>>>rxSchedulerHelper())
                .map(new Function<HttpResponse<List<RegularModel>>, HttpResponse<List<RegularModel>>>() {
                    @Override
                    public HttpResponse<List<RegularModel>> apply(HttpResponse<List<RegularModel>> listHttpResponse) {
                        return listHttpResponse;
                    }
                })
                .subscribeWith(new CommonSubscriber<HttpResponse<List<RegularModel>>>(mView) {
                    @Override
                    public void onNext(HttpResponse<List<RegularModel>> response) {
                        mView.getRegularSuccess(response.getItems());
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * Sends the installed version code and package name. Unlike the two list calls, the whole
     * HttpResponse is passed to updateSuccess, so the view reads the UpdateBean out of it itself.
     * Success and failure are both logged under the same debug tag.
     */
    @Override
    public void checkUpdate(Integer versionCode, String packageName) {
        addSubscribe(mDataManager.checkUpdate(versionCode, packageName)
                .compose(RxUtil.<HttpResponse<UpdateBean>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpResponse<UpdateBean>>(mView) {
                    @Override
                    public void onNext(HttpResponse<UpdateBean> bean) {
                        Log.d("updateSuccess","更新成功");
                        mView.updateSuccess(bean);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.d("updateSuccess","更新失败");
                        super.onError(t);
                    }
                }));
    }

    @Override
    public void setInterceptJS(String js) {
        // A synchronous pass-through with no subscription and no view callback.
        mDataManager.setInterceptJS(js);
    }

    @Override
    public void getIntercept() {
        // Fetches the intercept script and hands only its items string to getInterceptSuccess.
        addSubscribe(mDataManager.intercept()
                .compose(RxUtil.<HttpResponse<String>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpResponse<String>>(mView) {
                    @Override
                    public void onNext(HttpResponse<String> bean) {
                        Log.d("updateSuccess","更新成功");
                        mView.getInterceptSuccess(bean.getItems());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    /**
     * Builds eight fixed shortcuts on the caller's thread and delivers them in one call; no
     * network or database is used. Each entry gets an icon decoded to a Bitmap from a drawable
     * resource, a label and a site URL, and rank, cellY and cellX are each set to -1. The order of
     * the blocks below is the order the view receives.
     */
    @Override
    public void getFavorite(Context context) {
        ArrayList<ItemInfo> data = new ArrayList<>();

        FavoriteShortcutInfo info58 = new FavoriteShortcutInfo();
        // Resources.getDrawable(int) is deprecated and resolves the drawable without a theme.
        info58.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_58)));
        info58.rank = -1;
        info58.cellY = -1;
        info58.cellX = -1;
        info58.setDescription("58同城");
        info58.setUrl("http://m.58.com/");
        data.add(info58);

        FavoriteShortcutInfo baiduInfo = new FavoriteShortcutInfo();
        baiduInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_favorite_baidu)));
        baiduInfo.rank = -1;
        baiduInfo.cellY = -1;
        baiduInfo.cellX = -1;
        baiduInfo.setDescription("百度");
        baiduInfo.setUrl("https://m.baidu.com/");
        data.add(baiduInfo);

        FavoriteShortcutInfo doubanInfo = new FavoriteShortcutInfo();
        doubanInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_douban)));
        doubanInfo.rank = -1;
        doubanInfo.cellY = -1;
        doubanInfo.cellX = -1;
        doubanInfo.setDescription("豆瓣");
        doubanInfo.setUrl("https://m.douban.com/");
        data.add(doubanInfo);

        FavoriteShortcutInfo dangdangInfo = new FavoriteShortcutInfo();
        dangdangInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_dangdang)));
        dangdangInfo.rank = -1;
        dangdangInfo.cellY = -1;
        dangdangInfo.cellX = -1;
        dangdangInfo.setDescription("当当");
        dangdangInfo.setUrl("http://m.dangdang.com/");
        data.add(dangdangInfo);

        FavoriteShortcutInfo jingdongInfo = new FavoriteShortcutInfo();
        jingdongInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_jingdong)));
        jingdongInfo.rank = -1;
        jingdongInfo.cellY = -1;
        jingdongInfo.cellX = -1;
        jingdongInfo.setDescription("京东");
        jingdongInfo.setUrl("https://m.jd.com");
        data.add(jingdongInfo);

        FavoriteShortcutInfo sinaInfo = new FavoriteShortcutInfo();
        sinaInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_sina)));
        sinaInfo.rank = -1;
        sinaInfo.cellY = -1;
        sinaInfo.cellX = -1;
        sinaInfo.setDescription("新浪");
        sinaInfo.setUrl("https://m.sina.com");
        data.add(sinaInfo);

        FavoriteShortcutInfo taobaoInfo = new FavoriteShortcutInfo();
        taobaoInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_taobao)));
        taobaoInfo.rank = -1;
        taobaoInfo.cellY = -1;
        taobaoInfo.cellX = -1;
        taobaoInfo.setDescription("淘宝");
        taobaoInfo.setUrl("https://h5.m.taobao.com/");
        data.add(taobaoInfo);

        FavoriteShortcutInfo tmallInfo = new FavoriteShortcutInfo();
        tmallInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_tianmao)));
        tmallInfo.rank = -1;
        tmallInfo.cellY = -1;
        tmallInfo.cellX = -1;
        tmallInfo.setDescription("天猫");
        tmallInfo.setUrl("https://www.tmall.com");
        data.add(tmallInfo);

        // Called directly rather than through addSubscribe, since nothing in this method is
        // asynchronous.
        mView.getFavoriteSuccess(data);
    }

    /**
     * Makes two separate RxPermissions requests, storage write first and phone state second. Each
     * subscriber reacts only to a denial, by showing its own message; a grant produces no view
     * callback. Both subscriptions go through addSubscribe so they are disposed along with the
     * presenter's other calls.
     */
    @Override
    public void checkPermissions(Context context, RxPermissions rxPermissions) {
        addSubscribe(rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            mView.showErrorMsg("下载应用需要文件写入权限哦~");
                        }
                    }
                }));

        addSubscribe(rxPermissions
                .request(Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            mView.showErrorMsg("需要开启读取手机状态权限");
                        }
                    }
                }));
    }
}
