package com.sydera.vip.view.base;

import com.sydera.vip.App;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.di.component.ActivityComponent;
import com.sydera.vip.rx.di.component.DaggerActivityComponent;

import javax.inject.Inject;

/**
 * Screen with an injected presenter: initInject runs once the views are bound, the presenter is
 * attached before initView and detached when the screen is destroyed.
 */
public abstract class MvpBaseActivity<T extends BasePresenter> extends BaseSupportActivity {

    @Inject
    protected T mPresenter;

    /**
     * Builds a new component on every call, linked to the app component.
     */
    protected ActivityComponent getActivityComponent() {
        return DaggerActivityComponent.builder()
                .appComponent(App.getAppComponent())
                .build();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        initInject();
        // If initInject leaves mPresenter null, no presenter is attached.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy, while the views are still bound.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract void initInject();
}
