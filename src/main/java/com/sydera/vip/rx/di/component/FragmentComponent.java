/*
 * Fragment-scoped Dagger component that depends on AppComponent and uses FragmentModule. It
 * injects the news list, girls video, history and remark fragments, drawing app-wide objects from
 * AppComponent's provision methods.
 */
package com.sydera.vip.rx.di.component;

import android.app.Activity;

import com.sydera.vip.rx.di.module.FragmentModule;
import com.sydera.vip.rx.di.scope.FragmentScope;
import com.sydera.vip.ui.fragment.GirlsVideoFragment;
import com.sydera.vip.ui.fragment.HistoryFragment;
import com.sydera.vip.ui.fragment.NewsListFragment;
import com.sydera.vip.ui.fragment.RemarkFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {

    /**
     * Each fragment type needs its own inject overload, since Dagger resolves members injection by
     * the static parameter type.
     */
    void inject(NewsListFragment newsListFragment);

    void inject(GirlsVideoFragment girlsVideoFragment);

    void inject(HistoryFragment historyFragment);

    void inject(RemarkFragment remarkFragment);

    /**
     * Exposes the Activity bound in this component's graph.
     */
    Activity getActivity();
}
