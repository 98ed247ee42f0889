package com.veltato.bike.data.vehicle

//si definisce la famiglia della vespa facendo distinzioni a seconda del tipo di veicolo sfruttando i modelid di vehiclemodel
enum class VespaFamily {
    ELETTRICA,
    SPORT,
    GTS;

    //definisco i vari tipi di vespe disponibili
    enum class VespaModel(val family: VespaFamily) {
        ELETTRICA(family = VespaFamily.ELETTRICA),
        ELETTRICA_LCD (family = VespaFamily.ELETTRICA),
        ELETTRICA_TFT (family = VespaFamily.ELETTRICA),
        SPORT(family = VespaFamily.SPORT),
        GTS_300_SUPERTECH(family = VespaFamily.GTS),
        GTS_125_SUPERTECH(family = VespaFamily.GTS),
        GTS_300(family = VespaFamily.GTS),
        GTS_300_SUPERTECH_HELLA(family = VespaFamily.GTS),
        GTS_125_SUPERTECH_HELLA(family = VespaFamily.GTS),
        GTS_300_HELLA(family = VespaFamily.GTS),
        GTS_125_HELLA(family = VespaFamily.GTS),
        GTV_300_HELLA(family = VespaFamily.GTS),
        /**
         * Primavera models belong to the SPORT family, matching the "primavera" branch of the
         * family lookup.
         */
        PRIMAVERA_TFT(family = VespaFamily.SPORT),
        PRIMAVERA_LCD(family = VespaFamily.SPORT);

        companion object {
            //cerco i vari veicoli corrispondenti con i nomi nella classe
            fun fromVehicleModel(vehicleModel: VehicleModel): VespaModel {
                //ritorna il modello corrispondente al modelId del veicolo
                return when {
                    // Only the exact id "elettrica" maps here; other ids containing it fall
                    // through to the exact matches below, and any id not listed throws.
                    vehicleModel.modelId == "elettrica" -> ELETTRICA
                    // Substring test placed early: any id containing "sport" becomes SPORT before
                    // the exact gts and primavera checks are reached.
                    vehicleModel.modelId.contains("sport") -> SPORT
                    vehicleModel.modelId == "gts_125_supertech" -> GTS_125_SUPERTECH
                    vehicleModel.modelId == "gts_300_supertech" -> GTS_300_SUPERTECH
                    vehicleModel.modelId == "gts_300" -> GTS_300
                    vehicleModel.modelId == "gts_300_supertech_hella" -> GTS_300_SUPERTECH_HELLA
                    vehicleModel.modelId == "gts_125_supertech_hella" -> GTS_125_SUPERTECH_HELLA
                    vehicleModel.modelId == "gts_300_hella" -> GTS_300_HELLA
                    vehicleModel.modelId == "gts_125_hella" -> GTS_125_HELLA
                    vehicleModel.modelId == "gtv_300_hella" -> GTV_300_HELLA
                    // The 125 and 150 TFT ids both resolve to the same PRIMAVERA_TFT model.
                    vehicleModel.modelId == "primavera_tft_hella_125" -> PRIMAVERA_TFT
                    vehicleModel.modelId == "primavera_tft_hella_150" -> PRIMAVERA_TFT
                    vehicleModel.modelId == "primavera_lcd_hella" -> PRIMAVERA_LCD
                    vehicleModel.modelId == "primavera_elettrica_lcd" -> ELETTRICA_LCD
                    vehicleModel.modelId == "primavera_elettrica_tft" -> ELETTRICA_TFT
                    else -> throw RuntimeException("vehicle model ${vehicleModel.modelId} not handled")
                }
            }
        }
    }

    companion object {
        //controllo se esiste un vehicle model, altrimenti genero eccezioni
        fun fromVehicleModel(vehicleModel: VehicleModel?): VespaFamily {
            if (vehicleModel == null) {
                throw RuntimeException("vehicle model cannot be null")
            } else {
                //definisco la famiglia a seconda del tipo di vespa ricercata
                return if (vehicleModel.modelId.contains("elettrica")) {
                    //se è elettrica
                    ELETTRICA
                    //se è sport o primavera
                } else if (vehicleModel.modelId.contains("sport") || vehicleModel.modelId.contains("primavera")) {
                    // "elettrica" is tested first, so "primavera_elettrica_lcd" resolves to
                    // ELETTRICA here, not SPORT, agreeing with ELETTRICA_LCD's family.
                    SPORT
                    //se è di tipo gts o gtv
                } else if (vehicleModel.modelId.contains("gts")) {
                    GTS
                } else if (vehicleModel.modelId.contains("gtv")) {
                    // gtv ids share the GTS family.
                    GTS
                } else {
                    // Only ids containing none of the tested substrings reach here, so this lookup
                    // accepts ids that VespaModel.fromVehicleModel rejects.
                    throw RuntimeException("vehicle model ${vehicleModel.modelId} not handled")
                }
            }
        }
    }
}
