/*
 * Obtains an ActivityDao from the AppDatabase. get() asks its provider for the database and passes
 * it to LocalDataModule.INSTANCE.provideActivityDao. Whether the database instance is shared with
 * the other DAO factories depends only on the provider given to create or to the constructor.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.ActivityDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideActivityDaoFactory implements Factory<ActivityDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideActivityDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ActivityDao get() {
    return provideActivityDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideActivityDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideActivityDaoFactory(appDatabaseProvider);
  }

  public static ActivityDao provideActivityDao(AppDatabase appDatabase) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideActivityDao(appDatabase));
  }
}
