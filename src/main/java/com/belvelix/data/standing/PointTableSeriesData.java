package com.belvelix.data.standing;

/**
 * A series with a points table and the URL of its standings.
 */
public class PointTableSeriesData {
    private String seriesName;
    private String url;

    public String getSeriesName() {
        return seriesName;
    }

    public String getUrl() {
        return url;
    }
}
