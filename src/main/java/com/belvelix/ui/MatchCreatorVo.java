package com.belvelix.ui;

import android.content.Context;

import com.belvelix.data.fixtures.Series;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one header per fixture series, titled by the series name, in the order given.
 */
public class MatchCreatorVo {

    private final List<MatchParentVO> parents = new ArrayList<>();

    public MatchCreatorVo(Context context, List<Series> seriesList) {
        for (Series series : seriesList) {
            parents.add(new MatchParentVO(series.getName()));
        }
    }

    public List<MatchParentVO> getAll() {
        return parents;
    }
}
