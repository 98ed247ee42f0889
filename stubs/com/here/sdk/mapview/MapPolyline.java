// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.Metadata;

public final class MapPolyline {
    private final GeoPolyline geometry;
    private final Representation representation;
    private int drawOrder;
    private Metadata metadata;

    public static class Representation {}

    public static final class SolidRepresentation extends Representation {
        public final MapMeasureDependentRenderSize lineWidth;
        public final int lineColor;
        public final LineCap capShape;

        /**
         * Width, color and cap are only stored, since nothing is rendered here, unlike the SDK.
         */
        public SolidRepresentation(MapMeasureDependentRenderSize lineWidth, int lineColor, LineCap capShape) {
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
            this.capShape = capShape;
        }
    }

    public MapPolyline(GeoPolyline geometry, Representation representation) {
        this.geometry = geometry;
        this.representation = representation;
    }

    public GeoPolyline getGeometry() { return geometry; }

    public int getDrawOrder() { return drawOrder; }

    public void setDrawOrder(int drawOrder) { this.drawOrder = drawOrder; }

    public Metadata getMetadata() { return metadata; }

    public void setMetadata(Metadata metadata) { this.metadata = metadata; }
}
