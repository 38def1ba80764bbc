/*
 * Holds one commentary entry as plain text fields read through getters only; nothing in the class
 * assigns the fields, so each stays null unless filled from outside.
 */
package com.belvelix.data;

/**
 * One commentary entry: a ball line when commtxt is set, otherwise an over summary.
 */
public class CommLines {
    private String commtxt;
    private String ballno;
    private String event;
    /**
     * Score, wickets and every count below are Strings, so callers must parse them before any
     * arithmetic.
     */
    private String score;
    private String wkts;
    private String o_no;
    private String o_summary;
    private String runs;
    /**
     * The bat_s_ and bat_ns_ groups each carry one batter's name, runs and balls as separate text.
     */
    private String bat_s_name;
    private String bat_s_runs;
    private String bat_s_balls;
    private String bat_ns_name;
    private String bat_ns_runs;
    private String bat_ns_balls;
    /**
     * The bowl_ group carries one bowler's name and figures: overs, maidens, runs and wickets.
     */
    private String bowl_name;
    private String bowl_overs;
    private String bowl_maidens;
    private String bowl_runs;
    private String bowl_wickets;

    /**
     * Every getter returns its field as stored, with no defaults, so null reaches the caller for
     * any missing value.
     */
    public String getCommtxt() {
        return commtxt;
    }

    public String getBallno() {
        return ballno;
    }

    public String getEvent() {
        return event;
    }

    public String getScore() {
        return score;
    }

    public String getWkts() {
        return wkts;
    }

    public String getO_no() {
        return o_no;
    }

    public String getO_summary() {
        return o_summary;
    }

    public String getRuns() {
        return runs;
    }

    public String getBat_s_name() {
        return bat_s_name;
    }

    public String getBat_s_runs() {
        return bat_s_runs;
    }

    public String getBat_s_balls() {
        return bat_s_balls;
    }

    public String getBat_ns_name() {
        return bat_ns_name;
    }

    public String getBat_ns_runs() {
        return bat_ns_runs;
    }

    public String getBat_ns_balls() {
        return bat_ns_balls;
    }

    public String getBowl_name() {
        return bowl_name;
    }

    public String getBowl_overs() {
        return bowl_overs;
    }

    public String getBowl_maidens() {
        return bowl_maidens;
    }

    public String getBowl_runs() {
        return bowl_runs;
    }

    public String getBowl_wickets() {
        return bowl_wickets;
    }
}
