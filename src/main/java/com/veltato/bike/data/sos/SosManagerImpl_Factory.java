/*
 * Builds SosManagerImpl objects for Dagger from three providers: the SOS repository, the location
 * helper and a brand string. The providers are stored at construction and queried only when get
 * runs. Each get call therefore fetches its dependencies and calls the constructor anew. Whether
 * those dependencies are shared instances depends on how each provider is bound.
 */
package com.veltato.bike.data.sos;

import com.veltato.bike.data.repository.SosRepository;
import com.veltato.bike.utils.LocationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosManagerImpl_Factory implements Factory<SosManagerImpl> {
  private final Provider<SosRepository> sosRepositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  /**
   * The brand arrives as a plain String, so its value is whatever the binding behind this provider
   * supplies.
   */
  private final Provider<String> brandProvider;

  public SosManagerImpl_Factory(Provider<SosRepository> sosRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider, Provider<String> brandProvider) {
    this.sosRepositoryProvider = sosRepositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.brandProvider = brandProvider;
  }

  @Override
  public SosManagerImpl get() {
    // The argument order must match the SosManagerImpl constructor: repository, then location
    // helper, then brand.
    return newInstance(sosRepositoryProvider.get(), locationHelperProvider.get(), brandProvider.get());
  }

  public static SosManagerImpl_Factory create(Provider<SosRepository> sosRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider, Provider<String> brandProvider) {
    return new SosManagerImpl_Factory(sosRepositoryProvider, locationHelperProvider, brandProvider);
  }

  public static SosManagerImpl newInstance(SosRepository sosRepository,
      LocationHelper locationHelper, String brand) {
    return new SosManagerImpl(sosRepository, locationHelper, brand);
  }
}
