/*
 * Browser home page activity bound to HomePagePresenter, with the layout activity_home_page. Each
 * hook of the base class is forwarded unchanged to the injected presenter, and this class adds no
 * views or back handling of its own.
 */
package com.sydera.vip.ui.activity;

import android.content.Context;

import com.sydera.vip.R;
import com.sydera.vip.presenter.HomePagePresenter;
import com.sydera.vip.rx.base.contract.HomePageContract;

/**
 * Browser home page (see BaseHomeActivity). The views are bound by HomePageActivity_ViewBinding.
 */
public class HomePageActivity extends BaseHomeActivity<HomePagePresenter> implements HomePageContract.View {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initInject() {
        // Injection sets mPresenter; every forward below would hit a null presenter if this had
        // not run first.
        getActivityComponent().inject(this);
    }

    @Override
    protected void getFavorite(Context context) {
        mPresenter.getFavorite(context);
    }

    @Override
    protected void checkUpdate(Integer version, String packageName) {
        mPresenter.checkUpdate(version, packageName);
    }

    @Override
    protected void getRegulars() {
        mPresenter.getRegulars();
    }

    @Override
    protected void getApis() {
        mPresenter.getApis();
    }

    @Override
    protected void getIntercept() {
        mPresenter.getIntercept();
    }

    @Override
    protected void setInterceptJS(String js) {
        mPresenter.setInterceptJS(js);
    }

    @Override
    protected void setHistory(String url, String title, String img) {
        mPresenter.setHistory(url, title, img);
    }
}
