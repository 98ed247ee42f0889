/*
 * Declares the single hook a component uses to inject a DealerLocatorActivity.
 */
package com.veltato.bike.ui.maps.dealerlocator;

public interface DealerLocatorActivity_GeneratedInjector {
  void injectDealerLocatorActivity(DealerLocatorActivity dealerLocatorActivity);
}
