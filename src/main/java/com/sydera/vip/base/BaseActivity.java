package com.sydera.vip.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sydera.vip.R;
import com.sydera.vip.interfaces.ThemeChangeObserver;
import com.sydera.vip.util.theme.PreferenceUtils;
import com.sydera.vip.util.theme.ThemeUtils;
import com.sydera.vip.view.floatfile.FloatingView;

import butterknife.ButterKnife;

/**
 * Base of the browser's screens: applies the saved day/night theme, sets the layout the subclass
 * names and hands over to initView.
 */
public abstract class BaseActivity extends AppCompatActivity implements ThemeChangeObserver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that the views inflated below get the
        // saved theme.
        loadingCurrentTheme();
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        // Binding needs the inflated layout, so it must come after setContentView.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    // The floating player follows the user from screen to screen.
    @Override
    protected void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    protected abstract int getLayoutResource();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public void loadingCurrentTheme() {
        int state = PreferenceUtils.getInstance(this).getIntParam(getString(R.string.change_theme_key), 0);
        // Only 1 selects dark; the default 0 and any other stored value give the default theme.
        ThemeUtils.changeTheme(this, state == 1 ? ThemeUtils.Theme.DARK : ThemeUtils.Theme.DEFAULT);
    }

    @Override
    public void notifyByThemeChanged() {
        // recreate reruns onCreate, which reads the saved theme again.
        recreate();
    }
}
