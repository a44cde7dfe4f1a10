package com.sydera.vip.view.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.widget.Toast;

import com.sydera.vip.rx.base.BaseView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens of the MVP part: sets the layout the subclass names, binds its views and
 * hands over to initView. It answers the shared view callbacks; post is left to each screen.
 */
public abstract class BaseSupportActivity extends AppCompatActivity implements BaseView {

    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before bind, because ButterKnife looks the views up in it.
        setContentView(getLayoutResource());
        mUnBinder = ButterKnife.bind(this);
        // Hook before initView; MvpBaseActivity injects and attaches the presenter here.
        onViewCreated();
        initView();
    }

    /**
     * Runs after the views are bound and before initView.
     */
    protected void onViewCreated() {
    }

    @Override
    protected void onDestroy() {
        // mUnBinder is null if onCreate stopped before binding. It is cleared so a second call
        // does nothing.
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stateError(Throwable e) {
        Log.e(getClass().getSimpleName(), "stateError", e);
    }

    /**
     * The screens have no separate empty, loading or main state views, so these change nothing.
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
        AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // recreate rebuilds this screen so the new night mode applies at once.
        recreate();
    }

    public abstract int getLayoutResource();

    public abstract void initView();
}
