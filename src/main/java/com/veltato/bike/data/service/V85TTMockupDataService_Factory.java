/*
 * Supplies V85TTMockupDataService instances to Dagger through one shared factory object. Each get
 * call builds a new service with its no-argument constructor, so nothing is cached between calls.
 */
package com.veltato.bike.data.service;

import dagger.internal.Factory;

public final class V85TTMockupDataService_Factory implements Factory<V85TTMockupDataService> {
  @Override
  public V85TTMockupDataService get() {
    return newInstance();
  }

  public static V85TTMockupDataService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static V85TTMockupDataService newInstance() {
    return new V85TTMockupDataService();
  }

  /**
   * The holder class delays creating the shared factory until create first reads INSTANCE, and
   * Java class initialization makes that creation happen once.
   */
  private static final class InstanceHolder {
    private static final V85TTMockupDataService_Factory INSTANCE = new V85TTMockupDataService_Factory();
  }
}
