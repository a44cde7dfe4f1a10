package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

/**
 * Contract for the all-movies list: paged loading plus adding one entry.
 */
public interface AllMovieContract {

    interface View extends BaseView {
        void success(List<AllMovieModel> list);
        void addDataSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        void getData(int pageNum);
        /**
         * The caller supplies every field of the entry; isHot is 1 for a hot entry.
         */
        void addData(int isHot, String title, String url, String content, String pic);
    }
}
