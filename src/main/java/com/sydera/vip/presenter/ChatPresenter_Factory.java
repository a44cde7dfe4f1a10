/*
 * Dagger factory for ChatPresenter. Each get call goes through provideInstance, which asks the
 * provider for a DataManager and builds a fresh presenter, so nothing is cached. create wraps a
 * provider, and newChatPresenter skips the provider entirely.
 */
package com.sydera.vip.presenter;

import com.sydera.vip.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ChatPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ChatPresenter get() {
    return provideInstance(mDataManagerProvider);
  }

  public static ChatPresenter provideInstance(Provider<DataManager> mDataManagerProvider) {
    return new ChatPresenter(mDataManagerProvider.get());
  }

  public static ChatPresenter_Factory create(Provider<DataManager> mDataManagerProvider) {
    return new ChatPresenter_Factory(mDataManagerProvider);
  }

  public static ChatPresenter newChatPresenter(DataManager mDataManager) {
    return new ChatPresenter(mDataManager);
  }
}
