/*
 * Models one innings of a full scorecard: the batting side, extras, the total, and lists of
 * batsmen, bowlers, falls of wicket and power plays. Bowler and fall-of-wicket rows carry player
 * ids rather than names, so showing them needs ScoreCard's player list. Every value is read-only
 * text filled by parsing, and a list absent from the feed is null rather than empty.
 */
package com.belvelix.data;

import java.util.List;

/**
 * One innings of a scorecard. Second, Third and Fourth have the same shape.
 */
public class First {
    private String battingteam;
    private Extras extras;
    private Total total;
    private List<Batsman> batsmen;
    private List<Bowler> bowlers;
    private List<Fow> fow;
    private List<PowerPlays> powerPlays;

    public String getBattingteam() {
        return battingteam;
    }

    public Extras getExtras() {
        return extras;
    }

    public Total getTotal() {
        return total;
    }

    public List<Batsman> getBatsmen() {
        return batsmen;
    }

    public List<Bowler> getBowlers() {
        return bowlers;
    }

    public List<Fow> getFow() {
        return fow;
    }

    public List<PowerPlays> getPowerPlays() {
        return powerPlays;
    }

    /**
     * Each kind of extra is its own string and no overall extras figure is kept, so a caller
     * wanting one must parse and sum all five values.
     */
    public static class Extras {
        private String byes;
        private String legByes;
        private String wideBalls;
        private String noBalls;
        private String penalty;

        public String getByes() {
            return byes;
        }

        public String getLegByes() {
            return legByes;
        }

        public String getWideBalls() {
            return wideBalls;
        }

        public String getNoBalls() {
            return noBalls;
        }

        public String getPenalty() {
            return penalty;
        }
    }

    /**
     * runs, wickets and overs are separate strings, so a display such as 245/6 in 50.0 overs must
     * be assembled from them; rurrate is taken as given, not derived from runs and overs.
     */
    public static class Total {
        private String runs;
        private String wickets;
        private String overs;
        private String rurrate;

        public String getRuns() {
            return runs;
        }

        public String getWickets() {
            return wickets;
        }

        public String getOvers() {
            return overs;
        }

        public String getRurrate() {
            return rurrate;
        }
    }

    /**
     * One bowling line; the name comes from ScoreCard's players by bowlerId.
     */
    public static class Bowler {
        private String bowlerId;
        private String overs;
        private String maidens;
        private String runs;
        private String wickets;
        private String wides;
        private String noballs;

        public String getBowlerId() {
            return bowlerId;
        }

        public String getOvers() {
            return overs;
        }

        public String getMaidens() {
            return maidens;
        }

        public String getRuns() {
            return runs;
        }

        public String getWickets() {
            return wickets;
        }

        public String getWides() {
            return wides;
        }

        public String getNoballs() {
            return noballs;
        }
    }
}
