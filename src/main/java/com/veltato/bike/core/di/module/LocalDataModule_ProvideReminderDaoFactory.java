/*
 * Yields a ReminderDao. get() takes an AppDatabase from its provider and delegates to
 * LocalDataModule.INSTANCE.provideReminderDao. This factory keeps no result, so repeated get()
 * calls run the module method each time unless the binding is cached elsewhere.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.ReminderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataModule_ProvideReminderDaoFactory implements Factory<ReminderDao> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public LocalDataModule_ProvideReminderDaoFactory(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public ReminderDao get() {
    return provideReminderDao(appDatabaseProvider.get());
  }

  public static LocalDataModule_ProvideReminderDaoFactory create(
      Provider<AppDatabase> appDatabaseProvider) {
    return new LocalDataModule_ProvideReminderDaoFactory(appDatabaseProvider);
  }

  public static ReminderDao provideReminderDao(AppDatabase appDatabase) {
    // A null return from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalDataModule.INSTANCE.provideReminderDao(appDatabase));
  }
}
