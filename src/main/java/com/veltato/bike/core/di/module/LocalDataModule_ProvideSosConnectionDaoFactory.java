/*
 * Produces a SosConnectionDao. get() resolves an AppDatabase through its provider and passes it to
 * LocalDataModule.INSTANCE.provideSosConnectionDao. Each get() repeats both steps, because this
 * class stores only the provider and never the DAO.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.SosConnectionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideSosConnectionDaoFactory implements Factory<SosConnectionDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideSosConnectionDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public SosConnectionDao get() {
    return provideSosConnectionDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideSosConnectionDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideSosConnectionDaoFactory(appDatabaseProvider);
  }

  public static SosConnectionDao provideSosConnectionDao(AppDatabase appDatabase) {
    // If the module returns null, this throws NullPointerException rather than passing null to the
    // code that receives the DAO.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideSosConnectionDao(appDatabase));
  }
}
