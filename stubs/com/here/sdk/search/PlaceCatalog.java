// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import java.util.Arrays;
import java.util.List;

/** The places the stand-in's search engines know: some towns and fuel stations in Italy. */
final class PlaceCatalog {
    private PlaceCatalog() {}

    /**
     * Every search in this stub draws only on these 20 places, 13 towns and 7 fuel stations,
     * whereas the SDK's engines search HERE's own place data, online or in downloaded maps.
     */
    static final List<Place> PLACES = Arrays.asList(
            city("Milano", "Piazza del Duomo, 20122 Milano MI, Italia", 45.46421, 9.19066),
            city("Roma", "Piazza Venezia, 00186 Roma RM, Italia", 41.89593, 12.48273),
            city("Firenze", "Piazza della Signoria, 50122 Firenze FI, Italia", 43.76956, 11.25581),
            city("Pisa", "Piazza dei Miracoli, 56126 Pisa PI, Italia", 43.72301, 10.39659),
            city("Pontedera", "Piazza Cavour, 56025 Pontedera PI, Italia", 43.66278, 10.63302),
            city("Livorno", "Piazza Grande, 57123 Livorno LI, Italia", 43.55143, 10.30880),
            city("Lucca", "Piazza Napoleone, 55100 Lucca LU, Italia", 43.84170, 10.50290),
            city("Bologna", "Piazza Maggiore, 40124 Bologna BO, Italia", 44.49381, 11.34262),
            city("Venezia", "Piazza San Marco, 30124 Venezia VE, Italia", 45.43410, 12.33876),
            city("Noale", "Piazza Castello, 30033 Noale VE, Italia", 45.55020, 12.07090),
            city("Mandello del Lario", "Piazza Leonardo da Vinci, 23826 Mandello del Lario LC, Italia", 45.91740, 9.31870),
            city("Torino", "Piazza Castello, 10122 Torino TO, Italia", 45.07100, 7.68600),
            city("Napoli", "Piazza del Plebiscito, 80132 Napoli NA, Italia", 40.83590, 14.24880),
            fuel("Stazione di servizio Pontedera", "Via Tosco Romagnola 1, 56025 Pontedera PI, Italia", 43.66640, 10.61980),
            fuel("Stazione di servizio Cascina", "Via Tosco Romagnola 1500, 56021 Cascina PI, Italia", 43.67560, 10.54760),
            fuel("Stazione di servizio Pisa Aurelia", "Via Aurelia Nord 30, 56122 Pisa PI, Italia", 43.73540, 10.38520),
            fuel("Stazione di servizio Firenze Peretola", "Viale degli Astronauti 2, 50127 Firenze FI, Italia", 43.80280, 11.20110),
            fuel("Stazione di servizio Empoli", "Via Livornese 100, 50053 Empoli FI, Italia", 43.71590, 10.93460),
            fuel("Stazione di servizio Milano Certosa", "Viale Certosa 200, 20156 Milano MI, Italia", 45.50150, 9.14000),
            fuel("Stazione di servizio Roma Tiburtina", "Via Tiburtina 500, 00159 Roma RM, Italia", 41.91340, 12.53920));

    private static Place city(String title, String address, double lat, double lon) {
        return new Place(title, address, new GeoCoordinates(lat, lon), "city");
    }

    private static Place fuel(String title, String address, double lat, double lon) {
        return new Place(title, address, new GeoCoordinates(lat, lon), "gas station fuel");
    }
}
