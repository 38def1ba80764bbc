package com.belvelix.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one header per series name, in the order given.
 */
public class SeriseMatchCreatorVo {

    private final List<MatchParentVO> parents = new ArrayList<>();

    public SeriseMatchCreatorVo(Context context, List<String> seriesNames) {
        for (String name : seriesNames) {
            parents.add(new MatchParentVO(name));
        }
    }

    public List<MatchParentVO> getAll() {
        return parents;
    }
}
