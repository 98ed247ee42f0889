package com.veltato.bike.data.vehicle.trip

import com.veltato.bike.data.vehicle.VehicleModel

//si definisce trip data contenente vehiclemodel
class TripData(val vehicleModel: VehicleModel) {
    //presenta la lista delle posizioni campionate originali
    var originalPositionSamplingList: List<TripCoordinate>? = null
    //definizione della posizione campionata interpolata
    var interpolatedPositionSamplingList: List<TripCoordinate>? = null
    //lista dei dati campionati del veicolo
    var dataSamplingList: List<TripLiveSampling>? = null
}
