/*
 * Hands out a NavigatorLicenseDao. get() pulls an AppDatabase from the stored provider and passes
 * it to LocalDataModule.INSTANCE.provideNavigatorLicenseDao. The static method lets code that
 * already holds the database get the DAO without building the factory.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.NavigatorLicenseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideNavigatorLicenseDaoFactory implements Factory<NavigatorLicenseDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideNavigatorLicenseDaoFactory(
      Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NavigatorLicenseDao get() {
    return provideNavigatorLicenseDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideNavigatorLicenseDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideNavigatorLicenseDaoFactory(appDatabaseProvider);
  }

  public static NavigatorLicenseDao provideNavigatorLicenseDao(AppDatabase appDatabase) {
    // A null DAO from the module stops here with NullPointerException, so injected callers can
    // rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideNavigatorLicenseDao(appDatabase));
  }
}
