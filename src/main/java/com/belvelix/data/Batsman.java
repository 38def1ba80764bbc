package com.belvelix.data;

/**
 * One batting line of an innings; the name comes from ScoreCard's players by batsmanId.
 */
public class Batsman {
    private String batsmanId;
    private String outdescription;
    private String run;
    private String ball;
    private String four;
    private String six;

    public String getBatsmanId() {
        return batsmanId;
    }

    public String getOutdescription() {
        return outdescription;
    }

    public String getRun() {
        return run;
    }

    public String getBall() {
        return ball;
    }

    public String getFour() {
        return four;
    }

    public String getSix() {
        return six;
    }
}
