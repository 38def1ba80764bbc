/*
 * Holds one live-score snapshot as text: the batting team, runs, overs, target, a message, the two
 * batsmen with their runs and balls, the bowler, the wickets and a nested session object. The
 * fields are public and also have getters and setters, so both routes read and write the same
 * value.
 */
package com.belvelix.cricket.livescore.livedata;

public class Liveine {
    public String match_id;
    public String team_name;
    /**
     * Runs, overs, target and wicket are stored as strings, so a caller that needs numbers must
     * parse them, and a value that was never set stays null.
     */
    public String run;
    public String over;
    public String target;
    public String message;
    /**
     * The batsman fields go together by suffix: batsman_1 with batsman_1_run and batsman_1_ball,
     * and the same for _2.
     */
    public String batsman_1;
    public String batsman_2;
    public String batsman_1_run;
    public String batsman_2_run;
    public String batsman_1_ball;
    public String batsman_2_ball;
    public String bowler;
    /**
     * The field's type is the class session in this package. The field has the same name, and Java
     * tells the two apart by context, so declarations such as getSession's return type still refer
     * to the class.
     */
    public session session;
    public String wicket;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getRun() {
        return run;
    }

    public void setRun(String run) {
        this.run = run;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBatsman_1() {
        return batsman_1;
    }

    public void setBatsman_1(String batsman_1) {
        this.batsman_1 = batsman_1;
    }

    public String getBatsman_2() {
        return batsman_2;
    }

    public void setBatsman_2(String batsman_2) {
        this.batsman_2 = batsman_2;
    }

    public String getBatsman_1_run() {
        return batsman_1_run;
    }

    public void setBatsman_1_run(String batsman_1_run) {
        this.batsman_1_run = batsman_1_run;
    }

    public String getBatsman_2_run() {
        return batsman_2_run;
    }

    public void setBatsman_2_run(String batsman_2_run) {
        this.batsman_2_run = batsman_2_run;
    }

    public String getBatsman_1_ball() {
        return batsman_1_ball;
    }

    public void setBatsman_1_ball(String batsman_1_ball) {
        this.batsman_1_ball = batsman_1_ball;
    }

    public String getBatsman_2_ball() {
        return batsman_2_ball;
    }

    public void setBatsman_2_ball(String batsman_2_ball) {
        this.batsman_2_ball = batsman_2_ball;
    }

    public String getBowler() {
        return bowler;
    }

    public void setBowler(String bowler) {
        this.bowler = bowler;
    }

    /**
     * This returns the same object the field holds, so changes made through it also change this
     * snapshot.
     */
    public session getSession() {
        return session;
    }

    public void setSession(session session) {
        this.session = session;
    }

    public String getWicket() {
        return wicket;
    }

    public void setWicket(String wicket) {
        this.wicket = wicket;
    }
}
