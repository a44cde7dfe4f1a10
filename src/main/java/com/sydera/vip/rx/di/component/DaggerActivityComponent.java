/*
 * Builds, once per component, a DataManager provider and one presenter factory per presenter, then
 * one members injector per activity tied to its presenter factory; each inject call hands the
 * activity to its injector. Build it through builder().appComponent(...).build(), since the
 * constructor is private and build refuses a missing AppComponent. The DataManager comes from the
 * AppComponent on each presenter creation, so presenters share whatever that component returns,
 * while the presenters themselves are not cached.
 */
package com.sydera.vip.rx.di.component;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.presenter.AllMoviePresenter;
import com.sydera.vip.presenter.AllMoviePresenter_Factory;
import com.sydera.vip.presenter.HistoryActivityPresenter;
import com.sydera.vip.presenter.HistoryActivityPresenter_Factory;
import com.sydera.vip.presenter.HomePagePresenter;
import com.sydera.vip.presenter.HomePagePresenter_Factory;
import com.sydera.vip.presenter.HomePresenter;
import com.sydera.vip.presenter.HomePresenter_Factory;
import com.sydera.vip.presenter.MyMoviePresenter;
import com.sydera.vip.presenter.MyMoviePresenter_Factory;
import com.sydera.vip.presenter.UpdatePresenter;
import com.sydera.vip.presenter.UpdatePresenter_Factory;
import com.sydera.vip.ui.activity.AllMovieActivity;
import com.sydera.vip.ui.activity.AllMovieActivity_MembersInjector;
import com.sydera.vip.ui.activity.HistoryActivity;
import com.sydera.vip.ui.activity.HistoryActivity_MembersInjector;
import com.sydera.vip.ui.activity.HomeActivity;
import com.sydera.vip.ui.activity.HomeActivity_MembersInjector;
import com.sydera.vip.ui.activity.HomePageActivity;
import com.sydera.vip.ui.activity.HomePageActivity_MembersInjector;
import com.sydera.vip.ui.activity.MyMovieActivity;
import com.sydera.vip.ui.activity.MyMovieActivity_MembersInjector;
import com.sydera.vip.ui.activity.SettingActivity;
import com.sydera.vip.ui.activity.SettingActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hand-written in the form Dagger generates for ActivityComponent: every inject() sets a new
 * presenter built on the AppComponent's DataManager.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Asks the AppComponent for its DataManager each time a presenter is made; with
   * DaggerAppComponent that is the same singleton every time.
   */
  private com_sydera_vip_rx_di_component_AppComponent_getDataManager getDataManagerProvider;

  private Provider<AllMoviePresenter> allMoviePresenterProvider;

  private Provider<HistoryActivityPresenter> historyActivityPresenterProvider;

  private Provider<HomePagePresenter> homePagePresenterProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private Provider<MyMoviePresenter> myMoviePresenterProvider;

  private Provider<UpdatePresenter> updatePresenterProvider;

  private MembersInjector<HomeActivity> homeActivityMembersInjector;

  private MembersInjector<HomePageActivity> homePageActivityMembersInjector;

  private MembersInjector<AllMovieActivity> allMovieActivityMembersInjector;

  private MembersInjector<MyMovieActivity> myMovieActivityMembersInjector;

  private MembersInjector<SettingActivity> settingActivityMembersInjector;

  private MembersInjector<HistoryActivity> historyActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: the DataManager provider is set first because each presenter factory captures
   * it when created, and the presenter factories come before the injectors that capture them;
   * swapping these would hand null providers on.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.getDataManagerProvider =
        new com_sydera_vip_rx_di_component_AppComponent_getDataManager(builder.appComponent);
    this.allMoviePresenterProvider = AllMoviePresenter_Factory.create(getDataManagerProvider);
    this.historyActivityPresenterProvider = HistoryActivityPresenter_Factory.create(getDataManagerProvider);
    this.homePagePresenterProvider = HomePagePresenter_Factory.create(getDataManagerProvider);
    this.homePresenterProvider = HomePresenter_Factory.create(getDataManagerProvider);
    this.myMoviePresenterProvider = MyMoviePresenter_Factory.create(getDataManagerProvider);
    this.updatePresenterProvider = UpdatePresenter_Factory.create(getDataManagerProvider);
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(homePresenterProvider);
    this.homePageActivityMembersInjector = HomePageActivity_MembersInjector.create(homePagePresenterProvider);
    this.allMovieActivityMembersInjector = AllMovieActivity_MembersInjector.create(allMoviePresenterProvider);
    this.myMovieActivityMembersInjector = MyMovieActivity_MembersInjector.create(myMoviePresenterProvider);
    // SettingActivity receives an UpdatePresenter, not a presenter named after the activity.
    this.settingActivityMembersInjector = SettingActivity_MembersInjector.create(updatePresenterProvider);
    // HistoryActivity gets HistoryActivityPresenter, which is distinct from the HistoryPresenter
    // that the fragment component supplies.
    this.historyActivityMembersInjector = HistoryActivity_MembersInjector.create(historyActivityPresenterProvider);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    // Each inject fills the activity's injected presenter field with a fresh presenter from its
    // factory, so calling it twice on one activity replaces the presenter.
    homeActivityMembersInjector.injectMembers(homeActivity);
  }

  @Override
  public void inject(HomePageActivity homePageActivity) {
    homePageActivityMembersInjector.injectMembers(homePageActivity);
  }

  @Override
  public void inject(AllMovieActivity allMovieActivity) {
    allMovieActivityMembersInjector.injectMembers(allMovieActivity);
  }

  @Override
  public void inject(MyMovieActivity myMovieActivity) {
    myMovieActivityMembersInjector.injectMembers(myMovieActivity);
  }

  @Override
  public void inject(SettingActivity settingActivity) {
    settingActivityMembersInjector.injectMembers(settingActivity);
  }

  @Override
  public void inject(HistoryActivity historyActivity) {
    historyActivityMembersInjector.injectMembers(historyActivity);
  }

  /**
   * Collects the one required dependency; build() throws IllegalStateException naming AppComponent
   * when it was never set.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ActivityComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Passing null fails here with a NullPointerException from checkNotNull, before build() is
      // reached.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts the AppComponent's getDataManager method to a Provider so presenter factories can take
   * it like any other dependency.
   */
  private static class com_sydera_vip_rx_di_component_AppComponent_getDataManager
      implements Provider<DataManager> {
    private final AppComponent appComponent;

    com_sydera_vip_rx_di_component_AppComponent_getDataManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      // Fails with a NullPointerException and this message if the AppComponent returns null,
      // instead of passing null into a presenter.
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
