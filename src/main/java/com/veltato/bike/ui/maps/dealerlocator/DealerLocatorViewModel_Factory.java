/*
 * Builds DealerLocatorViewModel instances for Dagger from two providers, one for a DealerManager
 * and one for a CoroutineDispatcher. get resolves both on each call and passes them to
 * newInstance, which invokes the constructor, so every call yields a new view model.
 */
package com.veltato.bike.ui.maps.dealerlocator;

import com.veltato.bike.data.manager.DealerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DealerLocatorViewModel_Factory implements Factory<DealerLocatorViewModel> {
  private final Provider<DealerManager> dealerManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public DealerLocatorViewModel_Factory(Provider<DealerManager> dealerManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.dealerManagerProvider = dealerManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public DealerLocatorViewModel get() {
    return newInstance(dealerManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static DealerLocatorViewModel_Factory create(
      Provider<DealerManager> dealerManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new DealerLocatorViewModel_Factory(dealerManagerProvider, ioDispatcherProvider);
  }

  /**
   * Arguments go to the constructor as manager then dispatcher, the same order in which get
   * resolves them.
   */
  public static DealerLocatorViewModel newInstance(DealerManager dealerManager,
      CoroutineDispatcher ioDispatcher) {
    return new DealerLocatorViewModel(dealerManager, ioDispatcher);
  }
}
