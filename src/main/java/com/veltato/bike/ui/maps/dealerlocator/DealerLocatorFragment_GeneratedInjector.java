/*
 * Declares the single hook a component uses to inject a DealerLocatorFragment.
 */
package com.veltato.bike.ui.maps.dealerlocator;

public interface DealerLocatorFragment_GeneratedInjector {
  void injectDealerLocatorFragment(DealerLocatorFragment dealerLocatorFragment);
}
