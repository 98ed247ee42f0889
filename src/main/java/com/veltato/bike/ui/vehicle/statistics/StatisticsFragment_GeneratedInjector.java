/*
 * Declares the method a component uses to inject a StatisticsFragment.
 */
package com.veltato.bike.ui.vehicle.statistics;

public interface StatisticsFragment_GeneratedInjector {
  void injectStatisticsFragment(StatisticsFragment statisticsFragment);
}
