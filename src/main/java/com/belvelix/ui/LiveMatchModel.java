/*
 * Holds one match row as plain strings, written through setters and read through getters. Nothing
 * is checked or converted on the way in, so a field never set stays null and counts such as
 * max_ball stay as text that callers must parse.
 */
package com.belvelix.ui;

/**
 * One started match from the match list, filled by LoadingActivity. The match id is stored as the
 * key, so getKey and getMatch_id give the same value.
 */
public class LiveMatchModel {

    /**
     * Returned by both getKey and getMatch_id, so setting it changes both.
     */
    private String key;
    private String title;
    private String format;
    private String venue;
    private String msgs_completed;
    private String inningsA_run;
    private String inningsB_run;
    private String teamA;
    private String team_a_short_name;
    private String image_a;
    private String teamB;
    private String team_b_short_name;
    private String image_b;
    /**
     * Kept as text as given; any ball count arithmetic must parse it first and cope with null.
     */
    private String max_ball;
    private String start_date;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * An alias for getKey with no field of its own.
     */
    public String getMatch_id() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public void setMsgs_completed(String msgs_completed) {
        this.msgs_completed = msgs_completed;
    }

    public void setInningsA_run(String inningsA_run) {
        this.inningsA_run = inningsA_run;
    }

    public void setInningsB_run(String inningsB_run) {
        this.inningsB_run = inningsB_run;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeam_a_short_name() {
        return team_a_short_name;
    }

    public void setTeam_a_short_name(String team_a_short_name) {
        this.team_a_short_name = team_a_short_name;
    }

    public void setImage_a(String image_a) {
        this.image_a = image_a;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public String getTeam_b_short_name() {
        return team_b_short_name;
    }

    public void setTeam_b_short_name(String team_b_short_name) {
        this.team_b_short_name = team_b_short_name;
    }

    public void setImage_b(String image_b) {
        this.image_b = image_b;
    }

    public String getMax_ball() {
        return max_ball;
    }

    public void setMax_ball(String max_ball) {
        this.max_ball = max_ball;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
}
