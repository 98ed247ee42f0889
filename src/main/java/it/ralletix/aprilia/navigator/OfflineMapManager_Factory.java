/*
 * Supplies OfflineMapManager instances to Dagger. get delegates to newInstance, which calls the
 * no-argument constructor on every call. create returns one shared factory, which the nested
 * holder class creates lazily.
 */
package it.ralletix.aprilia.navigator;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OfflineMapManager_Factory implements Factory<OfflineMapManager> {
  @Override
  public OfflineMapManager get() {
    return newInstance();
  }

  public static OfflineMapManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OfflineMapManager newInstance() {
    return new OfflineMapManager();
  }

  private static final class InstanceHolder {
    private static final OfflineMapManager_Factory INSTANCE = new OfflineMapManager_Factory();
  }
}
