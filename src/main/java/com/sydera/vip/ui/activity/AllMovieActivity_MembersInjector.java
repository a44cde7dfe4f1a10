/*
 * Dagger injector that sets the presenter on an AllMovieActivity. Each injectMembers call takes
 * one presenter from the provider and passes it to the base activity's injector, which assigns
 * mPresenter.
 */
package com.sydera.vip.ui.activity;

import com.sydera.vip.presenter.AllMoviePresenter;
import com.sydera.vip.view.base.MvpBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllMovieActivity_MembersInjector implements MembersInjector<AllMovieActivity> {
  private final Provider<AllMoviePresenter> mPresenterProvider;

  public AllMovieActivity_MembersInjector(Provider<AllMoviePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory; it only wraps the provider.
   */
  public static MembersInjector<AllMovieActivity> create(
      Provider<AllMoviePresenter> mPresenterProvider) {
    return new AllMovieActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AllMovieActivity instance) {
    MvpBaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
