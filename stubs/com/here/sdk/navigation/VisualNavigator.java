// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.Location;
import com.here.sdk.core.LocationListener;
import com.here.sdk.core.UnitSystem;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.mapview.MapMeasure;
import com.here.sdk.mapview.MapView;
import com.here.sdk.routing.Maneuver;
import com.here.sdk.routing.ManeuverAction;
import com.here.sdk.routing.Route;
import com.here.sdk.routing.Section;
import com.here.sdk.routing.Span;
import com.here.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Follows the device along the route it is given: each location is matched to the nearest point of the
 * route geometry (searching forward from the last match first). Off the route by more than
 * DEVIATION_METERS it reports a deviation; on it, the progress (distance and time left per section,
 * upcoming maneuvers), the stopovers passed, the speed limit of the current span, a spoken text when the
 * next maneuver changes, and the destination once within ARRIVAL_METERS of it.
 */
public final class VisualNavigator implements LocationListener {
    static final double DEVIATION_METERS = 20;
    static final double ARRIVAL_METERS = 15;

    private Route route;
    private CameraBehavior cameraBehavior;
    private MapView mapView;
    private ManeuverNotificationOptions notificationOptions =
            new ManeuverNotificationOptions(LanguageCode.EN_US, UnitSystem.METRIC);
    private RouteProgressListener routeProgressListener;
    private RouteDeviationListener routeDeviationListener;
    private DestinationReachedListener destinationReachedListener;
    private MilestoneStatusListener milestoneStatusListener;
    private EventTextListener eventTextListener;
    /**
     * This listener and the lane-assistance one are stored but never called in this stub, unlike
     * the SDK, which fires them when its map data has cameras or lanes ahead.
     */
    private SafetyCameraWarningListener safetyCameraWarningListener;
    private SpeedLimitListener speedLimitListener;
    private ManeuverViewLaneAssistanceListener maneuverViewLaneAssistanceListener;
    private ManeuverNotificationListener maneuverNotificationListener;

    private final List<Maneuver> maneuvers = new ArrayList<>();
    private double[] vertexOffsets = new double[0];
    private double[] sectionEnds = new double[0];
    private double[] maneuverOffsets = new double[0];
    private int lastSegment;
    private int lastSectionIndex;
    private double lastTraveledOnSection;
    private NavigableLocation lastLocationOnRoute;
    private boolean[] stopoverReported = new boolean[0];
    private boolean destinationReported;
    private int announcedManeuver = -1;
    private Double lastSpeedLimit;

    public VisualNavigator() throws InstantiationErrorException {
        SDKNativeEngine.require();
    }

    public static List<LanguageCode> getAvailableLanguagesForManeuverNotifications() {
        return Arrays.asList(LanguageCode.values());
    }

    public Route getRoute() { return route; }

    public void setRoute(Route route) {
        this.route = route;
        maneuvers.clear();
        lastSegment = 0;
        lastSectionIndex = 0;
        lastTraveledOnSection = 0;
        lastLocationOnRoute = null;
        destinationReported = false;
        announcedManeuver = -1;
        lastSpeedLimit = null;
        if (route == null) return;
        List<GeoCoordinates> v = route.getGeometry().vertices;
        vertexOffsets = new double[v.size()];
        for (int i = 1; i < v.size(); i++) vertexOffsets[i] = vertexOffsets[i - 1] + v.get(i - 1).distanceTo(v.get(i));
        List<Section> sections = route.getSections();
        sectionEnds = new double[sections.size()];
        double end = 0;
        for (int i = 0; i < sections.size(); i++) {
            end += sections.get(i).getGeometry().length();
            sectionEnds[i] = end;
            maneuvers.addAll(sections.get(i).getManeuvers());
        }
        // Each maneuver sits on a vertex: its offset is that vertex's distance along the route.
        maneuverOffsets = new double[maneuvers.size()];
        int cursor = 0;
        for (int m = 0; m < maneuvers.size(); m++) {
            GeoCoordinates at = maneuvers.get(m).getCoordinates();
            int i = cursor;
            while (i < v.size() - 1 && !v.get(i).equals(at)) i++;
            cursor = i;
            maneuverOffsets[m] = vertexOffsets[i];
        }
        stopoverReported = new boolean[sections.size()];
    }

    public Maneuver getManeuver(int index) {
        return index >= 0 && index < maneuvers.size() ? maneuvers.get(index) : null;
    }

    public CameraBehavior getCameraBehavior() { return cameraBehavior; }

    public void setCameraBehavior(CameraBehavior behavior) { cameraBehavior = behavior; }

    public void setManeuverNotificationOptions(ManeuverNotificationOptions options) { notificationOptions = options; }

    /**
     * Only the map view is kept, unlike the SDK, which draws the route and a location indicator.
     * Here the map view is used only to move the camera to the matched point, at a fixed 1000 m
     * distance, and only when a camera behavior is set.
     */
    public void startRendering(MapView mapView) { this.mapView = mapView; }

    public void stopRendering() { mapView = null; }

    @Override
    public void onLocationUpdated(Location location) {
        if (route == null) return;
        GeoCoordinates p = location.coordinates;
        List<GeoCoordinates> v = route.getGeometry().vertices;
        int segment = nearestSegment(v, p, lastSegment);
        GeoCoordinates matched = GeoPolyline.projectOnSegment(v.get(segment), v.get(segment + 1), p);
        // Unlike the SDK, which matches to the road network, this stub snaps only to the route's
        // own polyline, with 20 m as the whole tolerance.
        if (p.distanceTo(matched) > DEVIATION_METERS) {
            segment = nearestSegment(v, p, 0);
            matched = GeoPolyline.projectOnSegment(v.get(segment), v.get(segment + 1), p);
        }
        if (p.distanceTo(matched) > DEVIATION_METERS) {
            RouteDeviation deviation = new RouteDeviation();
            deviation.currentLocation = new NavigableLocation(location, null);
            deviation.lastLocationOnRoute = lastLocationOnRoute;
            deviation.lastTraveledSectionIndex = lastSectionIndex;
            deviation.traveledDistanceOnLastSectionInMeters = (int) Math.round(lastTraveledOnSection);
            if (routeDeviationListener != null) routeDeviationListener.onRouteDeviation(deviation);
            return;
        }
        lastSegment = segment;
        double bearing = v.get(segment).bearingTo(v.get(segment + 1));
        lastLocationOnRoute = new NavigableLocation(location, new MapMatchedLocation(matched, bearing));
        double traveled = vertexOffsets[segment] + v.get(segment).distanceTo(matched);
        if (mapView != null && cameraBehavior != null) {
            mapView.getCamera().lookAt(matched, new MapMeasure(MapMeasure.Kind.DISTANCE, 1000));
        }

        int sectionIndex = 0;
        while (sectionIndex < sectionEnds.length - 1 && traveled >= sectionEnds[sectionIndex]) sectionIndex++;
        double sectionStart = sectionIndex == 0 ? 0 : sectionEnds[sectionIndex - 1];
        lastSectionIndex = sectionIndex;
        lastTraveledOnSection = traveled - sectionStart;

        RouteProgress progress = new RouteProgress();
        progress.sectionIndex = sectionIndex;
        progress.spanIndex = spanIndex(route.getSections().get(sectionIndex), lastTraveledOnSection);
        for (int i = sectionIndex; i < sectionEnds.length; i++) {
            double left = Math.max(0, sectionEnds[i] - traveled);
            // Remaining time assumes a constant 50 km/h, unlike the SDK, which takes it from the
            // route's own data: 500 m left gives 500 / 13.89 ≈ 36 s.
            progress.sectionProgress.add(new SectionProgress((int) Math.round(left),
                    Duration.ofSeconds(Math.round(left / (50 / 3.6)))));
        }
        for (int i = 0; i < maneuvers.size(); i++) {
            double offset = maneuverOffsets[i];
            if (offset > traveled || i == maneuvers.size() - 1) {
                progress.maneuverProgress.add(new ManeuverProgress(i, (int) Math.max(0, Math.round(offset - traveled))));
            }
        }
        if (routeProgressListener != null) routeProgressListener.onRouteProgressUpdated(progress);

        Span span = route.getSections().get(sectionIndex).getSpans().get(progress.spanIndex);
        Double limit = span.getSpeedLimitInMetersPerSecond();
        if (speedLimitListener != null && (lastSpeedLimit == null || !lastSpeedLimit.equals(limit))) {
            lastSpeedLimit = limit;
            speedLimitListener.onSpeedLimitUpdated(new SpeedLimit(limit));
        }

        if (!progress.maneuverProgress.isEmpty()) {
            ManeuverProgress next = progress.maneuverProgress.get(0);
            if (next.maneuverIndex != announcedManeuver) {
                announcedManeuver = next.maneuverIndex;
                String text = instruction(maneuvers.get(next.maneuverIndex).getAction(), next.remainingDistanceInMeters);
                if (eventTextListener != null) eventTextListener.onEventTextUpdated(new EventText(text));
                if (maneuverNotificationListener != null) maneuverNotificationListener.onManeuverNotification(text);
            }
        }

        for (int i = 0; i < sectionEnds.length - 1; i++) {
            // Only REACHED is ever sent, unlike the SDK, which also reports a stopover that was
            // skipped as MISSED.
            if (!stopoverReported[i] && traveled >= sectionEnds[i] - ARRIVAL_METERS) {
                stopoverReported[i] = true;
                GeoCoordinates waypoint = route.getSections().get(i).getArrivalPlace().originalCoordinates;
                if (milestoneStatusListener != null) {
                    milestoneStatusListener.onMilestoneStatusUpdated(new Milestone(i + 1, waypoint, matched), MilestoneStatus.REACHED);
                }
            }
        }
        if (!destinationReported && sectionEnds[sectionEnds.length - 1] - traveled <= ARRIVAL_METERS) {
            destinationReported = true;
            if (destinationReachedListener != null) destinationReachedListener.onDestinationReached();
        }
    }

    private static int spanIndex(Section section, double traveledOnSection) {
        double sum = 0;
        List<Span> spans = section.getSpans();
        for (int i = 0; i < spans.size(); i++) {
            sum += spans.get(i).getGeometry().length();
            if (traveledOnSection < sum) return i;
        }
        return Math.max(0, spans.size() - 1);
    }

    private static int nearestSegment(List<GeoCoordinates> v, GeoCoordinates p, int from) {
        int best = from;
        double bestDistance = Double.MAX_VALUE;
        for (int i = from; i < v.size() - 1; i++) {
            double d = p.distanceTo(GeoPolyline.projectOnSegment(v.get(i), v.get(i + 1), p));
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    /**
     * The text is always English and names only the action, whatever language the options hold,
     * unlike the SDK, which localizes it and adds road names.
     */
    private String instruction(ManeuverAction action, int meters) {
        String what = action == ManeuverAction.ARRIVE ? "arrive at your destination"
                : action.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        if (notificationOptions.unitSystem == UnitSystem.METRIC) return "In " + meters + " meters, " + what;
        return "In " + Math.round(meters * 3.28084) + " feet, " + what;
    }

    public RouteProgressListener getRouteProgressListener() { return routeProgressListener; }
    public void setRouteProgressListener(RouteProgressListener l) { routeProgressListener = l; }
    public RouteDeviationListener getRouteDeviationListener() { return routeDeviationListener; }
    public void setRouteDeviationListener(RouteDeviationListener l) { routeDeviationListener = l; }
    public DestinationReachedListener getDestinationReachedListener() { return destinationReachedListener; }
    public void setDestinationReachedListener(DestinationReachedListener l) { destinationReachedListener = l; }
    public MilestoneStatusListener getMilestoneStatusListener() { return milestoneStatusListener; }
    public void setMilestoneStatusListener(MilestoneStatusListener l) { milestoneStatusListener = l; }
    public EventTextListener getEventTextListener() { return eventTextListener; }
    public void setEventTextListener(EventTextListener l) { eventTextListener = l; }
    public SafetyCameraWarningListener getSafetyCameraWarningListener() { return safetyCameraWarningListener; }
    public void setSafetyCameraWarningListener(SafetyCameraWarningListener l) { safetyCameraWarningListener = l; }
    public SpeedLimitListener getSpeedLimitListener() { return speedLimitListener; }
    public void setSpeedLimitListener(SpeedLimitListener l) { speedLimitListener = l; }
    public ManeuverViewLaneAssistanceListener getManeuverViewLaneAssistanceListener() { return maneuverViewLaneAssistanceListener; }
    public void setManeuverViewLaneAssistanceListener(ManeuverViewLaneAssistanceListener l) { maneuverViewLaneAssistanceListener = l; }
    public ManeuverNotificationListener getManeuverNotificationListener() { return maneuverNotificationListener; }
    public void setManeuverNotificationListener(ManeuverNotificationListener l) { maneuverNotificationListener = l; }
}
