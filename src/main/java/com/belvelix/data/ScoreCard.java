/*
 * Holds a full scorecard: up to four innings in fixed slots, the player list used to turn row ids
 * into names, and each team's short name and squad. An innings not yet played is left null, as is
 * any block the feed leaves out, so callers must check each innings before use.
 */
package com.belvelix.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A match's full scorecard. The feed's innings keys "1".."4" are renamed to first..fourth by the
 * callers before parsing.
 */
public class ScoreCard {
    private Innings innings;
    private List<Player> players;
    private Team team1;
    private Team team2;

    public Innings getInnings() {
        return innings;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    /**
     * Four fixed slots rather than a list, each typed by a subclass of First, so the third and
     * fourth innings of a short match simply stay null.
     */
    public static class Innings {
        private First first;
        private Second second;
        private Third third;
        private Fourth fourth;

        public First getFirst() {
            return first;
        }

        public Second getSecond() {
            return second;
        }

        public Third getThird() {
            return third;
        }

        public Fourth getFourth() {
            return fourth;
        }
    }

    /**
     * Separate from CurrentMatches.Team: it has no id, and its squad is a concrete ArrayList of
     * strings.
     */
    public static class Team {
        private String sName;
        private ArrayList<String> squad;

        public String getsName() {
            return sName;
        }

        public ArrayList<String> getSquad() {
            return squad;
        }
    }
}
