/*
 * Contract for a submit form: the presenter sends a name, phone and content, and the view has one
 * callback, showContent.
 */
package com.sydera.vip.rx.base.contract;

import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;

public interface CustomerContract {

    interface View extends BaseView {

        void showContent();

    }

    interface Presenter extends BasePresenter<View> {

        void submit(String name,String phone,String content);

    }
}
