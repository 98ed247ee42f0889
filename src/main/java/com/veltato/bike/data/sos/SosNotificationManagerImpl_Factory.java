/*
 * Creates SosNotificationManagerImpl objects from an Android Context and a SosManager. create
 * stores the two providers. get pulls one value from each and passes them to newInstance. Callers
 * that already hold both values can call newInstance directly.
 */
package com.veltato.bike.data.sos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosNotificationManagerImpl_Factory implements Factory<SosNotificationManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SosManager> sosManagerProvider;

  public SosNotificationManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider) {
    this.contextProvider = contextProvider;
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosNotificationManagerImpl get() {
    // Both dependencies are resolved eagerly here, Context before SosManager, in the order the
    // constructor expects.
    return newInstance(contextProvider.get(), sosManagerProvider.get());
  }

  public static SosNotificationManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider) {
    return new SosNotificationManagerImpl_Factory(contextProvider, sosManagerProvider);
  }

  public static SosNotificationManagerImpl newInstance(Context context, SosManager sosManager) {
    return new SosNotificationManagerImpl(context, sosManager);
  }
}
