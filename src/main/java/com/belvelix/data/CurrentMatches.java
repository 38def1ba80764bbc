/*
 * Holds one match entry as plain nested data: a header, the two teams, and a miniscore with the
 * batting and bowling sides, the two batsmen at the crease and the current bowler. Every field is
 * private, with a getter and no setter or constructor, so values can only be filled by
 * reflection-based parsing of the feed. A key missing from the feed leaves its field null. Scores,
 * overs and rates are all kept as text, so callers must parse them and allow for null or
 * non-numeric values.
 */
package com.belvelix.data;

/**
 * One match of the current-matches feed. ResultMatches and MiniScoreCard share this shape.
 */
public class CurrentMatches {
    private String srs;
    private String datapath;
    private Header header;
    private Team team1;
    private Team team2;
    /**
     * Null when the feed sends no miniscore block, so the striker, bowler and score getters below
     * are reachable only after a null check here.
     */
    private Miniscore miniscore;

    public String getSrs() {
        return srs;
    }

    public String getDatapath() {
        return datapath;
    }

    public Header getHeader() {
        return header;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public Miniscore getMiniscore() {
        return miniscore;
    }

    /**
     * The match header's values are raw feed strings with no parsing, so comparing mchState or
     * formatting startdt and stTme is left to the caller, who must also handle null.
     */
    public static class Header {
        private String mchState;
        private String status;
        private String mchDesc;
        private String mnum;
        private String startdt;
        private String stTme;

        public String getMchState() {
            return mchState;
        }

        public String getStatus() {
            return status;
        }

        public String getMchDesc() {
            return mchDesc;
        }

        public String getMnum() {
            return mnum;
        }

        public String getStartdt() {
            return startdt;
        }

        public String getStTme() {
            return stTme;
        }
    }

    /**
     * The getter names getsName and getfName keep the field's lower-case second letter; if the
     * parser maps feed keys by field name, renaming the fields changes which keys are read.
     */
    public static class Team {
        private String id;
        private String sName;
        private String fName;

        public String getId() {
            return id;
        }

        public String getsName() {
            return sName;
        }

        public String getfName() {
            return fName;
        }
    }

    /**
     * The live state of the innings in play; overs, crr and rrr stay as the feed wrote them, so a
     * rate such as 7.50 is never rounded or recomputed here.
     */
    public static class Miniscore {
        private String batteamid;
        private String bowlteamid;
        private String batteamscore;
        private String bowlteamscore;
        private String overs;
        private String bowlteamovers;
        private String prevOvers;
        private String cprtshp;
        private String crr;
        private String rrr;
        /**
         * Both batsmen share the Striker type; which one is on strike depends only on which field
         * the feed fills.
         */
        private Striker striker;
        private Striker nonStriker;
        private Bowler bowler;

        public String getBatteamid() {
            return batteamid;
        }

        public String getBowlteamid() {
            return bowlteamid;
        }

        public String getBatteamscore() {
            return batteamscore;
        }

        public String getBowlteamscore() {
            return bowlteamscore;
        }

        public String getOvers() {
            return overs;
        }

        public String getBowlteamovers() {
            return bowlteamovers;
        }

        public String getPrevOvers() {
            return prevOvers;
        }

        public String getCprtshp() {
            return cprtshp;
        }

        public String getCrr() {
            return crr;
        }

        public String getRrr() {
            return rrr;
        }

        public Striker getStriker() {
            return striker;
        }

        public Striker getNonStriker() {
            return nonStriker;
        }

        public Bowler getBowler() {
            return bowler;
        }
    }

    /**
     * Runs, balls and strikeRate arrive as separate strings, so the strike rate is not derived
     * from runs and balls here and may disagree with them if the feed does.
     */
    public static class Striker {
        private String fullName;
        private String runs;
        private String balls;
        private String strikeRate;

        public String getFullName() {
            return fullName;
        }

        public String getRuns() {
            return runs;
        }

        public String getBalls() {
            return balls;
        }

        public String getStrikeRate() {
            return strikeRate;
        }
    }

    /**
     * Unlike First.Bowler, which holds only an id, this bowler carries the full name directly, so
     * no player lookup is needed to show it.
     */
    public static class Bowler {
        private String fullName;
        private String overs;
        private String maidens;
        private String runs;
        private String wicket;
        private String economiRates;

        public String getFullName() {
            return fullName;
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

        public String getWicket() {
            return wicket;
        }

        public String getEconomiRates() {
            return economiRates;
        }
    }
}
