/*
 * Builds the fragment graph from a FragmentModule and an AppComponent: the Activity from the
 * module is cached after its first request, while History, News and Remark presenters are made
 * anew from their factories on each inject, each over the AppComponent's DataManager. Both builder
 * inputs are required, and build() checks the module before the component, so a builder missing
 * both reports FragmentModule.
 */
package com.sydera.vip.rx.di.component;

import android.app.Activity;

import com.sydera.vip.model.DataManager;
import com.sydera.vip.presenter.HistoryPresenter;
import com.sydera.vip.presenter.HistoryPresenter_Factory;
import com.sydera.vip.presenter.NewsPresenter;
import com.sydera.vip.presenter.NewsPresenter_Factory;
import com.sydera.vip.presenter.RemarkPresenter;
import com.sydera.vip.presenter.RemarkPresenter_Factory;
import com.sydera.vip.rx.di.module.FragmentModule;
import com.sydera.vip.rx.di.module.FragmentModule_ProvideActivityFactory;
import com.sydera.vip.ui.fragment.GirlsVideoFragment;
import com.sydera.vip.ui.fragment.GirlsVideoFragment_MembersInjector;
import com.sydera.vip.ui.fragment.HistoryFragment;
import com.sydera.vip.ui.fragment.HistoryFragment_MembersInjector;
import com.sydera.vip.ui.fragment.NewsListFragment;
import com.sydera.vip.ui.fragment.NewsListFragment_MembersInjector;
import com.sydera.vip.ui.fragment.RemarkFragment;
import com.sydera.vip.ui.fragment.RemarkFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hand-written in the form Dagger generates for FragmentComponent: every inject() sets a new
 * presenter built on the AppComponent's DataManager.
 */
public final class DaggerFragmentComponent implements FragmentComponent {
  private Provider<Activity> provideActivityProvider;

  /**
   * Reads the DataManager from the AppComponent on every presenter creation rather than holding
   * one.
   */
  private com_sydera_vip_rx_di_component_AppComponent_getDataManager getDataManagerProvider;

  private Provider<HistoryPresenter> historyPresenterProvider;

  private Provider<NewsPresenter> newsPresenterProvider;

  private Provider<RemarkPresenter> remarkPresenterProvider;

  private MembersInjector<NewsListFragment> newsListFragmentMembersInjector;

  private MembersInjector<GirlsVideoFragment> girlsVideoFragmentMembersInjector;

  private MembersInjector<HistoryFragment> historyFragmentMembersInjector;

  private MembersInjector<RemarkFragment> remarkFragmentMembersInjector;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are set before the factories and injectors that capture them; creating an injector
   * first would pass a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes later getActivity() calls return the first Activity the module produced
    // for this component.
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    this.getDataManagerProvider =
        new com_sydera_vip_rx_di_component_AppComponent_getDataManager(builder.appComponent);
    this.historyPresenterProvider = HistoryPresenter_Factory.create(getDataManagerProvider);
    this.newsPresenterProvider = NewsPresenter_Factory.create(getDataManagerProvider);
    this.remarkPresenterProvider = RemarkPresenter_Factory.create(getDataManagerProvider);
    this.newsListFragmentMembersInjector = NewsListFragment_MembersInjector.create(newsPresenterProvider);
    // NewsListFragment and GirlsVideoFragment share one NewsPresenter factory, yet each inject
    // builds its own NewsPresenter, so the two fragments never hold the same presenter instance.
    this.girlsVideoFragmentMembersInjector = GirlsVideoFragment_MembersInjector.create(newsPresenterProvider);
    this.historyFragmentMembersInjector = HistoryFragment_MembersInjector.create(historyPresenterProvider);
    this.remarkFragmentMembersInjector = RemarkFragment_MembersInjector.create(remarkPresenterProvider);
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public void inject(NewsListFragment newsListFragment) {
    // Sets the fragment's injected presenter field; calling inject again on the same fragment
    // replaces it with a new one.
    newsListFragmentMembersInjector.injectMembers(newsListFragment);
  }

  @Override
  public void inject(GirlsVideoFragment girlsVideoFragment) {
    girlsVideoFragmentMembersInjector.injectMembers(girlsVideoFragment);
  }

  @Override
  public void inject(HistoryFragment historyFragment) {
    historyFragmentMembersInjector.injectMembers(historyFragment);
  }

  @Override
  public void inject(RemarkFragment remarkFragment) {
    remarkFragmentMembersInjector.injectMembers(remarkFragment);
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException with the missing type's name; a null passed to either setter
     * fails earlier with a NullPointerException.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Wraps AppComponent.getDataManager as a Provider so presenter factories can depend on it.
   */
  private static class com_sydera_vip_rx_di_component_AppComponent_getDataManager
      implements Provider<DataManager> {
    private final AppComponent appComponent;

    com_sydera_vip_rx_di_component_AppComponent_getDataManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      // A null DataManager from the AppComponent stops here with a NullPointerException carrying
      // this message.
      return Preconditions.checkNotNull(
          appComponent.getDataManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
