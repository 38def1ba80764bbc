package com.belvelix.data;

/**
 * One fall of wicket; the batsman's name comes from ScoreCard's players by outBatsmanId.
 */
public class Fow {
    private String outBatsmanId;
    private String wicketnbr;
    private String run;
    private String overnbr;

    public String getOutBatsmanId() {
        return outBatsmanId;
    }

    public String getWicketnbr() {
        return wicketnbr;
    }

    public String getRun() {
        return run;
    }

    public String getOvernbr() {
        return overnbr;
    }
}
