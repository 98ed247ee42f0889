// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser.domain;

public class TrackPoint extends Point {
    TrackPoint(Builder builder) { super(builder); }

    public static class Builder extends Point.Builder {
        @Override
        public Point build() { return new TrackPoint(this); }
    }
}
