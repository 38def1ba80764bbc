package com.adapter.base.model;

import java.util.List;

/**
 * A parent row of an expandable list: it owns the child items shown under it while expanded.
 */
public interface ParentObject {

    /**
     * @return the child items, in display order; null or empty for a parent without children.
     */
    List<Object> getChildObjectList();

    void setChildObjectList(List<Object> childObjectList);
}
