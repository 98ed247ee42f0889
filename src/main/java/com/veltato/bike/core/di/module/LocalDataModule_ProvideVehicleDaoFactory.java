/*
 * Produces a VehicleDao. get() resolves an AppDatabase through its provider and hands it to
 * LocalDataModule.INSTANCE.provideVehicleDao. The static method offers the same path for a
 * database already in hand.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.VehicleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideVehicleDaoFactory implements Factory<VehicleDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideVehicleDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public VehicleDao get() {
    return provideVehicleDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideVehicleDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideVehicleDaoFactory(appDatabaseProvider);
  }

  public static VehicleDao provideVehicleDao(AppDatabase appDatabase) {
    // A null VehicleDao from the module fails fast here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideVehicleDao(appDatabase));
  }
}
