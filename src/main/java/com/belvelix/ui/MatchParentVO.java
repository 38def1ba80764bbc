package com.belvelix.ui;

import com.adapter.base.model.ParentObject;

import java.util.List;

/**
 * A series header of an expandable match list: its title and the matches listed under it.
 */
public class MatchParentVO implements ParentObject {

    private final String title;
    private List<Object> childObjectList;

    public MatchParentVO(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public List<Object> getChildObjectList() {
        return childObjectList;
    }

    @Override
    public void setChildObjectList(List<Object> childObjectList) {
        this.childObjectList = childObjectList;
    }
}
