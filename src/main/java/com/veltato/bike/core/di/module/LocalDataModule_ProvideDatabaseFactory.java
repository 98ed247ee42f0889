/*
 * Produces the AppDatabase with no inputs, so no provider fields are needed.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalDataModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  @Override
  public AppDatabase get() {
    return provideDatabase();
  }

  public static LocalDataModule_ProvideDatabaseFactory create() {
    // InstanceHolder is loaded on first access, so the factory object is created lazily and then
    // shared. It holds no database, so each get() calls provideDatabase again.
    return InstanceHolder.INSTANCE;
  }

  public static AppDatabase provideDatabase() {
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideDatabase());
  }

  private static final class InstanceHolder {
    private static final LocalDataModule_ProvideDatabaseFactory INSTANCE = new LocalDataModule_ProvideDatabaseFactory();
  }
}
