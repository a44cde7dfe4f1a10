/*
 * Dagger member injector for activities. injectMembers asks the provider for a presenter on every
 * call and stores it through the static injectMPresenter, which per-screen injectors can also call
 * directly with a presenter they already hold.
 */
package com.sydera.vip.view.base;

import com.sydera.vip.rx.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject mPresenter field declared by MvpBaseActivity; the per-screen injectors call
 * injectMPresenter.
 */
public final class MvpBaseActivity_MembersInjector<T extends BasePresenter>
    implements MembersInjector<MvpBaseActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public MvpBaseActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BasePresenter> MembersInjector<MvpBaseActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new MvpBaseActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(MvpBaseActivity<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BasePresenter> void injectMPresenter(
      MvpBaseActivity<T> instance, T mPresenter) {
    // A direct field write, so mPresenter must stay non-private and this class must stay in the
    // same package.
    instance.mPresenter = mPresenter;
  }
}
