/*
 * The fragment saves the context from onAttach and uses it for toasts. It builds a fresh Dagger
 * component on request from the app component and a module wrapping this fragment. It answers the
 * shared view callbacks, and it applies night mode app-wide by recreating the host activity.
 */
package com.sydera.vip.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydera.vip.App;
import com.sydera.vip.rx.base.BasePresenter;
import com.sydera.vip.rx.base.BaseView;
import com.sydera.vip.rx.di.component.DaggerFragmentComponent;
import com.sydera.vip.rx.di.component.FragmentComponent;
import com.sydera.vip.rx.di.module.FragmentModule;

import javax.inject.Inject;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment with an injected presenter. Each time the view is created the views are bound, the
 * presenter injected and attached, then initView and initData run; it is detached with the view.
 */
public abstract class MvpBaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    @Inject
    protected T mPresenter;
    /**
     * The context the fragment is attached to; null before onAttach.
     */
    protected Context context;
    private Unbinder mUnBinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set before onCreateView, so every view-lifecycle callback below sees it non-null.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnBinder = ButterKnife.bind(this, view);
        initInject();
        // If initInject leaves mPresenter null, attach and detach are both skipped while initView
        // and initData still run.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // Runs after attachView, so presenter calls made here reach an attached view.
        initView();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Detaches before super and the unbind, while the bound views still exist.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    protected FragmentComponent getFragmentComponent() {
        // Each call builds a new component, so scoped objects are not shared between calls.
        return DaggerFragmentComponent.builder()
                .appComponent(App.getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    @Override
    public void showErrorMsg(String msg) {
        // Skipped before onAttach, when there is no context to show a toast with.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void stateError(Throwable e) {
        Log.e(getClass().getSimpleName(), "stateError", e);
    }

    /**
     * The fragments have no separate empty, loading or main state views, so these change nothing.
     */
    @Override
    public void stateEmpty() {
    }

    @Override
    public void stateLoading() {
    }

    @Override
    public void stateMain() {
    }

    @Override
    public void useNightMode(boolean isNight) {
        // The mode is stored for the whole process; if no activity is attached, nothing is
        // recreated and the mode takes effect on screens created later.
        AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        Activity activity = getActivity();
        if (activity != null) {
            activity.recreate();
        }
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initInject();
}
