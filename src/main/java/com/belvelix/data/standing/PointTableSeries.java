package com.belvelix.data.standing;

import java.util.List;

/**
 * The standings index: the series that have a points table.
 */
public class PointTableSeries {
    private List<PointTableSeriesData> pointsTable;

    public List<PointTableSeriesData> getPointsTable() {
        return pointsTable;
    }
}
