package com.belvelix.data;

import java.util.List;

/**
 * A match's commentary feed: the match fields plus the ball-by-ball lines and the batsmen at the
 * crease (striker first).
 */
public class MiniScoreCard extends CurrentMatches {
    private List<CommLines> commlines;
    private List<CurrentBatsman> batsman;

    public List<CommLines> getCommlines() {
        return commlines;
    }

    public List<CurrentBatsman> getBatsman() {
        return batsman;
    }

    public static class CurrentBatsman {
        private String fours;
        private String sixes;

        public String getFours() {
            return fours;
        }

        public String getSixes() {
            return sixes;
        }
    }
}
