/*
 * Contract for the home screen: the presenter checks for updates, loads regulars, APIs, favorites
 * and an intercept string, stores history entries and intercept JS, and asks for permissions.
 * Results come back through the matching view callbacks. It has the same members as
 * HomePageContract except for checkPermissions.
 */
package com.sydera.vip.rx.base.contract;

import android.content.Context;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.favorite.ItemInfo;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView {
        void updateSuccess(HttpResponse<UpdateBean> updateBean);
        void getRegularSuccess(List<RegularModel> regularModels);
        void getApisSuccess(List<ApiInfoModel> apiInfoModels);
        /**
         * The intercept result comes back as a plain String, and setInterceptJS takes one back in.
         */
        void getInterceptSuccess(String result);
        void getFavoriteSuccess(List<ItemInfo> itemInfos);
    }

    interface Presenter extends BasePresenter<View> {
        void checkUpdate(Integer version, String packageName);
        void getRegulars();
        void getApis();
        /**
         * Of the loaders, only the favorite one needs a Context.
         */
        void getFavorite(Context context);
        void setHistory(String url, String title, String img);
        void getIntercept();
        void setInterceptJS(String js);
        /**
         * Same signature as in UpdateContract, so UpdatePresenter's two-permission flow has the
         * shape this method calls for.
         */
        void checkPermissions(Context context, RxPermissions rxPermissions);
    }
}
