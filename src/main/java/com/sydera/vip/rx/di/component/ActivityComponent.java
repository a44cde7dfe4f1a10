/*
 * Declares which activities can receive injected fields from an activity-scoped graph; a caller
 * builds it with an AppComponent and calls the inject overload that matches the activity's own
 * class.
 */
package com.sydera.vip.rx.di.component;

import com.sydera.vip.rx.di.scope.ActivityScope;
import com.sydera.vip.ui.activity.AllMovieActivity;
import com.sydera.vip.ui.activity.HistoryActivity;
import com.sydera.vip.ui.activity.HomeActivity;
import com.sydera.vip.ui.activity.HomePageActivity;
import com.sydera.vip.ui.activity.MyMovieActivity;
import com.sydera.vip.ui.activity.SettingActivity;

import dagger.Component;

/**
 * Activity-scoped component that depends on AppComponent for the shared app objects.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface ActivityComponent {

    /**
     * Overloads are picked by static type, so pass the activity typed as its own class.
     */
    void inject(HomeActivity homeActivity);

    void inject(HomePageActivity homePageActivity);

    void inject(AllMovieActivity allMovieActivity);

    void inject(MyMovieActivity myMovieActivity);

    void inject(SettingActivity settingActivity);

    void inject(HistoryActivity historyActivity);
}
