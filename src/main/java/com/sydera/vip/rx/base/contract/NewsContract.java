/*
 * Contract for news lists: the presenter loads a first page by type and qid, loads following
 * pages, and loads a separate DY index by type and uid.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.DYModel;
import com.sydera.vip.model.bean.HttpBean;
import com.sydera.vip.model.bean.news.NewsItem;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

public interface NewsContract {

    interface View extends BaseView {
        /**
         * The view gets the whole HttpBean wrapper around the list.
         */
        void success(HttpBean<List<NewsItem>> bean);
        void getDYSuccess(List<DYModel> bean);
    }

    interface Presenter extends BasePresenter<View> {
        void getData(String type, String qid);
        /**
         * startkey is the row key of the last item loaded so far.
         */
        void getNext(String type, String startkey, String qid);
        void getDYIndex(String type, String uid);
    }
}
