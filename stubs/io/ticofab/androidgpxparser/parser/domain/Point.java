// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.Date;

/** A GPX point: position, optional elevation (meters), time, name, description and type. */
public class Point {
    private final Double latitude;
    private final Double longitude;
    private final Double elevation;
    private final Date time;
    private final String name;
    private final String desc;
    private final String type;

    Point(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        elevation = builder.elevation;
        time = builder.time;
        name = builder.name;
        desc = builder.desc;
        type = builder.type;
    }

    public Double getLatitude() { return latitude; }

    public Double getLongitude() { return longitude; }

    public Double getElevation() { return elevation; }

    /**
     * This stub gives the time as a java.util.Date, where the library's point gives a Joda-Time
     * DateTime.
     */
    public Date getTime() { return time; }

    public String getName() { return name; }

    public String getDesc() { return desc; }

    public String getType() { return type; }

    public abstract static class Builder {
        private Double latitude;
        private Double longitude;
        private Double elevation;
        private Date time;
        private String name;
        private String desc;
        private String type;

        public Builder setLatitude(Double latitude) { this.latitude = latitude; return this; }

        public Builder setLongitude(Double longitude) { this.longitude = longitude; return this; }

        public Builder setElevation(Double elevation) { this.elevation = elevation; return this; }

        public Builder setTime(Date time) { this.time = time; return this; }

        public Builder setName(String name) { this.name = name; return this; }

        public Builder setDesc(String desc) { this.desc = desc; return this; }

        public Builder setType(String type) { this.type = type; return this; }

        public abstract Point build();
    }
}
