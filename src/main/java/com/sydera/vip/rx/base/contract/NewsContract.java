package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

/**
 * News contract: paged news, next page with a page size, and the index list.
 */
public interface NewsContract {

    interface View extends BaseView {
        void success(HttpBean<List<NewsItem>> bean);
        void getDYSuccess(List<DYModel> bean);
    }

    interface Presenter extends BasePresenter<View> {
        void getData(String type, String page);
        /**
         * Paging values are strings, so the caller formats the numbers.
         */
        void getNext(String type, String pageSize, String page);
        void getDYIndex(String id, String type);
    }
}
