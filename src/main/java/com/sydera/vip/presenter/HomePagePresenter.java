/*
 * Records visited pages into HistoryDao, fetches lists of ApiInfoModel and RegularModel, update
 * info and intercept script text from DataManager, stores intercept script through DataManager,
 * and builds a fixed list of shortcut favorites. Each network call follows the same chain: a
 * DataManager observable, then RxUtil.rxSchedulerHelper, then a CommonSubscriber built on mView,
 * then addSubscribe. The chain hands its result to a matching success method on the view.
 * setHistory, setInterceptJS and getFavorite run synchronously on the caller's thread and keep no
 * state of their own.
 */
package com.sydera.vip.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import com.sydera.vip.rx.base.contract.HomePageContract;
import com.sydera.vip.util.ViewUtil;

import io.reactivex.functions.Function;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class HomePagePresenter extends RxPresenter<HomePageContract.View> implements HomePageContract.Presenter {


    private DataManager mDataManager;


    /**
     * Dagger calls this through HomePagePresenter_Factory; the DataManager is the only dependency
     * and is used by every network method and by setInterceptJS.
     */
    @Inject
    public HomePagePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }


    /**
     * Builds one HistoryModel from the page's url and title, an image address and the current
     * local time, then hands it to HistoryDao.
     */
    @Override
    public void setHistory(String url,String title, String icon) {
        // 设置历史记录
        HistoryModel historyModel = new HistoryModel();
        historyModel.setTitle(title);
        historyModel.setUrl(url);
        URL url1 = null;
        String host = "";
        try {
            url1 = new URL(url);
            host = url1.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(icon)){
            historyModel.setImage("http://" + icon);
        }else{
            historyModel.setImage("http://" + host + "/favicon.ico");
        }
        // 默认时间格式是24小时
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern has fixed-width fields running from year down to second, so stored times
        // sort in time order as plain strings. It formats in the device's default time zone.
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        historyModel.setTime(time);
        // HistoryDao.insert skips a URL already stored, so visiting it again keeps the first row.
        HistoryDao.insert(historyModel);
    }

    @Override
    public void getApis() {
        // The map step returns each response unchanged; the view receives only the response items,
        // the list of ApiInfoModel.
        addSubscribe(mDataManager.getApis()
                .compose(RxUtil.rxSchedulerHelper())
                .map(new Function<HttpResponse<List<ApiInfoModel>>, HttpResponse<List<ApiInfoModel>>>() {
                    @Override
                    public HttpResponse<List<ApiInfoModel>> apply(HttpResponse<List<ApiInfoModel>> bean) {
                        return bean;
                    }
                })
                .subscribeWith(new CommonSubscriber<HttpResponse<List<ApiInfoModel>>>(mView) {
                    @Override
                    public void onNext(HttpResponse<List<ApiInfoModel>> response) {
                        mView.getApisSuccess(response.getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void getRegulars() {
        // Same chain as getApis, but for RegularModel entries delivered through getRegularSuccess.
        addSubscribe(mDataManager.getRegulars()
                .compose(RxUtil.rxSchedulerHelper())
                .map(new Function<HttpResponse<List<RegularModel>>, HttpResponse<List<RegularModel>>>() {
                    @Override
                    public HttpResponse<List<RegularModel>> apply(HttpResponse<List<RegularModel>> bean) {
                        return bean;
                    }
                })
                .subscribeWith(new CommonSubscriber<HttpResponse<List<RegularModel>>>(mView) {
                    @Override
                    public void onNext(HttpResponse<List<RegularModel>> response) {
                        mView.getRegularSuccess(response.getItems());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void checkUpdate(Integer version, String packageName) {
        // Sends the current version and package name. Unlike the other calls, the view gets the
        // whole HttpResponse rather than only its items.
        addSubscribe(mDataManager.checkUpdate(version,packageName)
                .compose(RxUtil.rxSchedulerHelper())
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
                    public void onError(Throwable e) {
                        // The failure is logged under the same tag as a success before
                        // CommonSubscriber handles it.
                        Log.d("updateSuccess","更新失败");
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void setInterceptJS(String js) {
        Log.e("zzs","js == " + js);
        // No request is made here; the script is logged in full under the zzs tag and passed
        // straight to DataManager.setInterceptJS.
        mDataManager.setInterceptJS(js);
    }

    @Override
    public void getIntercept() {
        // Fetches the intercept script as a string response and gives its items to
        // getInterceptSuccess.
        addSubscribe(mDataManager.intercept()
                .compose(RxUtil.rxSchedulerHelper())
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
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void getFavorite(Context context) {
        ArrayList<ItemInfo> list = new ArrayList<>();
        FavoriteShortcutInfo info58 = new FavoriteShortcutInfo();
        info58.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_58)));
        // rank, cellX and cellY are set to -1 on this and every following entry, so all eight
        // share the same position values and only list order tells them apart.
        info58.rank = -1;
        info58.cellX = -1;
        info58.cellY = -1;
        info58.setDescription("58同城");
        info58.setUrl("http://m.58.com/");
        list.add(info58);

        FavoriteShortcutInfo baiduInfo = new FavoriteShortcutInfo();
        baiduInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_favorite_baidu)));
        baiduInfo.rank = -1;
        baiduInfo.cellX = -1;
        baiduInfo.cellY = -1;
        baiduInfo.setDescription("百度");
        baiduInfo.setUrl("https://m.baidu.com/");
        list.add(baiduInfo);

        FavoriteShortcutInfo doubanInfo = new FavoriteShortcutInfo();
        doubanInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_douban)));
        doubanInfo.rank = -1;
        doubanInfo.cellX = -1;
        doubanInfo.cellY = -1;
        doubanInfo.setDescription("豆瓣");
        doubanInfo.setUrl("https://m.douban.com/");
        list.add(doubanInfo);

        FavoriteShortcutInfo dangdangInfo = new FavoriteShortcutInfo();
        dangdangInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_dangdang)));
        dangdangInfo.rank = -1;
        dangdangInfo.cellX = -1;
        dangdangInfo.cellY = -1;
        dangdangInfo.setDescription("当当");
        dangdangInfo.setUrl("http://m.dangdang.com/");
        list.add(dangdangInfo);

        FavoriteShortcutInfo jingdongInfo = new FavoriteShortcutInfo();
        jingdongInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_jingdong)));
        jingdongInfo.rank = -1;
        jingdongInfo.cellX = -1;
        jingdongInfo.cellY = -1;
        jingdongInfo.setDescription("京东");
        jingdongInfo.setUrl("https://m.jd.com");
        list.add(jingdongInfo);

        FavoriteShortcutInfo sinaInfo = new FavoriteShortcutInfo();
        sinaInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_sina)));
        sinaInfo.rank = -1;
        sinaInfo.cellX = -1;
        sinaInfo.cellY = -1;
        sinaInfo.setDescription("新浪");
        sinaInfo.setUrl("https://m.sina.com");
        list.add(sinaInfo);

        FavoriteShortcutInfo taobaoInfo = new FavoriteShortcutInfo();
        taobaoInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_taobao)));
        taobaoInfo.rank = -1;
        taobaoInfo.cellX = -1;
        taobaoInfo.cellY = -1;
        taobaoInfo.setDescription("淘宝");
        taobaoInfo.setUrl("https://h5.m.taobao.com/");
        list.add(taobaoInfo);

        FavoriteShortcutInfo tmailInfo = new FavoriteShortcutInfo();
        tmailInfo.setIcon(ViewUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.ic_tianmao)));
        tmailInfo.rank = -1;
        tmailInfo.cellX = -1;
        tmailInfo.cellY = -1;
        tmailInfo.setDescription("天猫");
        tmailInfo.setUrl("https://www.tmall.com");
        list.add(tmailInfo);

        // The view gets the list in insertion order, the same eight entries on every call, since
        // nothing here reads stored favorites.
        mView.getFavoriteSuccess(list);
    }

}
