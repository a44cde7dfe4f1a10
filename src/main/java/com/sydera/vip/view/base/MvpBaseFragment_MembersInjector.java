/*
 * Dagger member injector for fragments. injectMembers takes a new presenter from the provider on
 * every call and stores it through the static injectMPresenter, which per-screen injectors can
 * also call directly with a presenter they already have.
 */
package com.sydera.vip.view.base;

import com.sydera.vip.rx.base.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the @Inject mPresenter field declared by MvpBaseFragment; the per-screen injectors call
 * injectMPresenter.
 */
public final class MvpBaseFragment_MembersInjector<T extends BasePresenter>
    implements MembersInjector<MvpBaseFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public MvpBaseFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends BasePresenter> MembersInjector<MvpBaseFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new MvpBaseFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(MvpBaseFragment<T> instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static <T extends BasePresenter> void injectMPresenter(
      MvpBaseFragment<T> instance, T mPresenter) {
    // A direct field write, so mPresenter must stay non-private and this class must stay in the
    // fragment's package.
    instance.mPresenter = mPresenter;
  }
}
