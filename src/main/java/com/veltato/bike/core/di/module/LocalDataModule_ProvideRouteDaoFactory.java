/*
 * Yields a RouteDao. get() fetches an AppDatabase from its provider and passes it to
 * LocalDataModule.INSTANCE.provideRouteDao. The static provideRouteDao does the same step for a
 * database the caller already has.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.RouteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideRouteDaoFactory implements Factory<RouteDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideRouteDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RouteDao get() {
    return provideRouteDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideRouteDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideRouteDaoFactory(appDatabaseProvider);
  }

  public static RouteDao provideRouteDao(AppDatabase appDatabase) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException at
    // this point.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideRouteDao(appDatabase));
  }
}
