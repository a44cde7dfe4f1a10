/*
 * Contract for the home page: the presenter loads update info, regulars, APIs, favorites and the
 * intercept string, and stores history and intercept JS. The view receives each result through its
 * own success callback. Unlike HomeContract, it has no permission request.
 */
package com.sydera.vip.rx.base.contract;

import android.content.Context;

import com.sydera.vip.model.bean.ApiInfoModel;
import com.sydera.vip.model.bean.HttpResponse;
import com.sydera.vip.model.bean.RegularModel;
import com.sydera.vip.model.bean.UpdateBean;
import com.sydera.vip.model.bean.favorite.ItemInfo;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

public interface HomePageContract {

    interface View extends BaseView {
        /**
         * Receives the whole HttpResponse wrapper, not just the UpdateBean.
         */
        void updateSuccess(HttpResponse<UpdateBean> updateBean);
        void getRegularSuccess(List<RegularModel> regularModels);
        void getApisSuccess(List<ApiInfoModel> apiInfoModels);
        void getInterceptSuccess(String result);
        void getFavoriteSuccess(List<ItemInfo> itemInfos);
    }

    interface Presenter extends BasePresenter<View> {
        void checkUpdate(Integer version, String packageName);
        void getRegulars();
        void getApis();
        void getFavorite(Context context);
        void setHistory(String url, String title, String img);
        void getIntercept();
        void setInterceptJS(String js);
    }
}
