/*
 * Declares the hook through which a component fills the fields of an existing VehicleService.
 */
package com.veltato.bike.data.service;

public interface VehicleService_GeneratedInjector {
  void injectVehicleService(VehicleService vehicleService);
}
