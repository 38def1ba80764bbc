/*
 * Collects every view under a root, the root included, that is an instance of the given class, so
 * subclasses match too. The walk is depth first with a parent before its children.
 */
package com.belvelix.start;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Finds views of a type under a root, in layout order. */
public class TestViews {

    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * A match does not stop the descent, so the children of a matching group are still searched.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), type, found);
            }
        }
    }
}
