package com.sydera.vip.rx.base.contract;

import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

import java.util.List;

/**
 * Contract for a personal movie list: the presenter pages through it, submits and deletes entries,
 * and the view gets each list and a submit confirmation.
 */
public interface MyMovieContract {

    interface View extends BaseView {
        void success(List<MovieModel> list);
        void onSubmitSuccess();
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * The page number is a String here.
         */
        void getData(String pageNum);
        void submit(MovieModel movieInfo);
        void delete(String id);
    }
}
