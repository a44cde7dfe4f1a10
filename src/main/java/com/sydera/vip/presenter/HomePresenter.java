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

/**
 * Presenter for the home screen: browsing history, remote API and regular lists, update checks,
 * intercept script, default favorites and runtime permissions.
 */
public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public HomePresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    /**
     * Builds a history entry stamped with the local time and inserts it through HistoryDao.
     */
    @Override
    public void setHistory(String url, String title, String image) {
        HistoryModel historyModel = new HistoryModel();
        historyModel.setTitle(title);
        historyModel.setUrl(url);
        String host = "";
        try {
            URL sURL = new URL(url);
            host = sURL.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(image)){
            historyModel.setImage("http://"+image);
        }else {
            historyModel.setImage("http://"+host+"/favicon.ico");
        }

        // SimpleDateFormat is not thread-safe, so a new instance is created on each call. The
        // output looks like "2000-01-02 13:04:05", with a 24-hour clock in the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String time = formatter.format(curDate);
        historyModel.setTime(time);
        HistoryDao.insert(historyModel);
    }

    /**
     * Fetches the API list and passes only the response items to the view. Errors go to
     * CommonSubscriber's default handling.
     */
    @Override
    public void getApis() {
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

    /**
     * Same flow as getApis, but for the regular list delivered through getRegularSuccess.
     */
    @Override
    public void getRegulars() {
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
     * Hands the whole response, not only its items, to the view, so the view reads the update
     * fields itself.
     */
    @Override
    public void checkUpdate(Integer versionCode, String type) {
        addSubscribe(mDataManager.checkUpdate(versionCode, type)
                .compose(RxUtil.<HttpResponse<UpdateBean>>rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpResponse<UpdateBean>>(mView) {
                    @Override
                    public void onNext(HttpResponse<UpdateBean> bean) {
                        // The log tags and text are shared with getIntercept, so a log line alone
                        // does not tell the two apart.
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

    /**
     * Synchronous pass-through to DataManager; no subscription is added.
     */
    @Override
    public void setInterceptJS(String js) {
        mDataManager.setInterceptJS(js);
    }

    /**
     * Fetches the intercept script and passes its items string to the view.
     */
    @Override
    public void getIntercept() {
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
     * Builds eight fixed favorite shortcuts, synchronously, on the calling thread. Each has rank,
     * cellX and cellY set to -1, and the list order is the display order given to the view.
     */
    @Override
    public void getFavorite(Context context) {
        ArrayList<ItemInfo> data = new ArrayList<>();

        FavoriteShortcutInfo info1 = new FavoriteShortcutInfo();
        // Resources.getDrawable(int) is deprecated, but it still resolves the drawable with the
        // context's current theme.
        info1.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_58)));
        info1.rank = -1;
        info1.cellY = -1;
        info1.cellX = -1;
        info1.setDescription("58同城");
        info1.setUrl("http://m.58.com/");
        data.add(info1);

        FavoriteShortcutInfo info2 = new FavoriteShortcutInfo();
        info2.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_favorite_baidu)));
        info2.rank = -1;
        info2.cellY = -1;
        info2.cellX = -1;
        info2.setDescription("百度");
        info2.setUrl("https://m.baidu.com/");
        data.add(info2);

        FavoriteShortcutInfo info3 = new FavoriteShortcutInfo();
        info3.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_douban)));
        info3.rank = -1;
        info3.cellY = -1;
        info3.cellX = -1;
        info3.setDescription("豆瓣");
        info3.setUrl("https://m.douban.com/");
        data.add(info3);

        FavoriteShortcutInfo info4 = new FavoriteShortcutInfo();
        info4.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_dangdang)));
        info4.rank = -1;
        info4.cellY = -1;
        info4.cellX = -1;
        info4.setDescription("当当");
        info4.setUrl("http://m.dangdang.com/");
        data.add(info4);

        FavoriteShortcutInfo info5 = new FavoriteShortcutInfo();
        info5.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_jingdong)));
        info5.rank = -1;
        info5.cellY = -1;
        info5.cellX = -1;
        info5.setDescription("京东");
        info5.setUrl("https://m.jd.com");
        data.add(info5);

        FavoriteShortcutInfo info6 = new FavoriteShortcutInfo();
        info6.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_sina)));
        info6.rank = -1;
        info6.cellY = -1;
        info6.cellX = -1;
        info6.setDescription("新浪");
        info6.setUrl("https://m.sina.com");
        data.add(info6);

        FavoriteShortcutInfo info7 = new FavoriteShortcutInfo();
        info7.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_taobao)));
        info7.rank = -1;
        info7.cellY = -1;
        info7.cellX = -1;
        info7.setDescription("淘宝");
        info7.setUrl("https://h5.m.taobao.com/");
        data.add(info7);

        FavoriteShortcutInfo info8 = new FavoriteShortcutInfo();
        info8.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_tianmao)));
        info8.rank = -1;
        info8.cellY = -1;
        info8.cellX = -1;
        info8.setDescription("天猫");
        info8.setUrl("https://www.tmall.com");
        data.add(info8);

        mView.getFavoriteSuccess(data);
    }

    /**
     * Starts two independent permission requests. Each result only triggers an error message when
     * denied; nothing else is blocked.
     */
    @Override
    public void checkPermissions(Context instance, RxPermissions rxPermissions) {
        // Both subscriptions are added to the presenter, so they are released along with its other
        // subscriptions.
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
