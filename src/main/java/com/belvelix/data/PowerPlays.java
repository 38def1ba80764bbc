package com.belvelix.data;

/**
 * One power play of an innings: its kind, its overs span and the runs scored in it.
 */
public class PowerPlays {
    private String type;
    private String overs;
    private String runs;

    public String getType() {
        return type;
    }

    public String getOvers() {
        return overs;
    }

    public String getRuns() {
        return runs;
    }
}
