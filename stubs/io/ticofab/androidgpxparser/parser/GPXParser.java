// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser;

import android.util.Xml;
import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Point;
import io.ticofab.androidgpxparser.parser.domain.Route;
import io.ticofab.androidgpxparser.parser.domain.RoutePoint;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import io.ticofab.androidgpxparser.parser.domain.WayPoint;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads a GPX 1.0/1.1 document: its waypoints (wpt), routes (rte/rtept) and tracks (trk/trkseg/trkpt). */
public class GPXParser {

    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        // Only the points, routes and tracks are kept: the gpx element's version and creator
        // attributes and its metadata child are passed over in this stub, unlike the library,
        // whose Gpx also carries version, creator and metadata.
        parser.require(XmlPullParser.START_TAG, null, "gpx");
        List<WayPoint> wayPoints = new ArrayList<>();
        List<Route> routes = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "wpt": wayPoints.add((WayPoint) readPoint(parser, new WayPoint.Builder())); break;
                case "rte": routes.add(readRoute(parser)); break;
                case "trk": tracks.add(readTrack(parser)); break;
                default: skip(parser);
            }
        }
        return new Gpx(wayPoints, routes, tracks);
    }

    private Route readRoute(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = null;
        List<RoutePoint> points = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            if ("rtept".equals(parser.getName())) points.add((RoutePoint) readPoint(parser, new RoutePoint.Builder()));
            else if ("name".equals(parser.getName())) name = readText(parser);
            else skip(parser);
        }
        return new Route(name, points);
    }

    private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
        String name = null;
        List<TrackSegment> segments = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            if ("trkseg".equals(parser.getName())) {
                List<TrackPoint> points = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                    if ("trkpt".equals(parser.getName())) points.add((TrackPoint) readPoint(parser, new TrackPoint.Builder()));
                    else skip(parser);
                }
                segments.add(new TrackSegment(points));
            } else if ("name".equals(parser.getName())) {
                name = readText(parser);
            } else {
                skip(parser);
            }
        }
        return new Track(name, segments);
    }

    private Point readPoint(XmlPullParser parser, Point.Builder builder) throws XmlPullParserException, IOException {
        builder.setLatitude(Double.valueOf(parser.getAttributeValue(null, "lat")));
        builder.setLongitude(Double.valueOf(parser.getAttributeValue(null, "lon")));
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) continue;
            switch (parser.getName()) {
                case "ele": builder.setElevation(Double.valueOf(readText(parser))); break;
                case "time": builder.setTime(parseTime(readText(parser))); break;
                case "name": builder.setName(readText(parser)); break;
                case "desc": builder.setDesc(readText(parser)); break;
                case "type": builder.setType(readText(parser)); break;
                default: skip(parser);
            }
        }
        return builder.build();
    }

    private static Date parseTime(String text) throws XmlPullParserException {
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX"};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new XmlPullParserException("Bad time: " + text);
    }

    private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText().trim();
            parser.nextTag();
        }
        return text;
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG: depth--; break;
                case XmlPullParser.START_TAG: depth++; break;
                default: break;
            }
        }
    }
}
