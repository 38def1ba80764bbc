/*
 * One row of a standings table, filled through setters one value at a time rather than read from a
 * feed by reflection. Match counts and points are ints, so any count that is never set reads as 0
 * rather than as missing. runrate, forValue and againstValue keep exactly the text they were
 * given, while quotient is held as a double.
 */
package com.belvelix.data.standing;

/**
 * One team's row of a standings group, filled by crick_StandingsActivity.parseStandings.
 */
public class QualifyingGroup {
    /**
     * Like every int field here it starts at 0, so a row whose setTeamId was skipped cannot be
     * told apart from a team with id 0.
     */
    private int teamId;
    private String teamName;
    private int played;
    private int won;
    private int lost;
    private int noresults;
    private int tie;
    private int draw;
    private int pointsscored;
    private String runrate;
    private String forValue;
    private String againstValue;
    /**
     * A double, unlike runrate, which stays as the text it was set with, so the two can differ in
     * precision.
     */
    private double quotient;

    public String getTeamName() {
        return teamName;
    }

    public int getPlayed() {
        return played;
    }

    public int getWon() {
        return won;
    }

    public int getLost() {
        return lost;
    }

    public int getNoresults() {
        return noresults;
    }

    public int getTie() {
        return tie;
    }

    public int getPointsscored() {
        return pointsscored;
    }

    public String getRunrate() {
        return runrate;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public void setNoresults(int noresults) {
        this.noresults = noresults;
    }

    public void setTie(int tie) {
        this.tie = tie;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public void setPointsscored(int pointsscored) {
        this.pointsscored = pointsscored;
    }

    public void setRunrate(String runrate) {
        this.runrate = runrate;
    }

    public void setForValue(String forValue) {
        this.forValue = forValue;
    }

    public void setAgainstValue(String againstValue) {
        this.againstValue = againstValue;
    }

    public void setQuotient(double quotient) {
        this.quotient = quotient;
    }
}
