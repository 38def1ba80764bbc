/*
 * A player's id and fName, matched by id from scorecard rows to show names.
 */
package com.belvelix.data;

public class Player {
    private String id;
    private String fName;

    public String getId() {
        return id;
    }

    public String getfName() {
        return fName;
    }
}
