/*
 * Process-wide static holder through which screens pass parsed cricket data to one another. Each
 * setter replaces the stored reference and each getter returns that same reference, so a caller
 * that mutates a returned list or map changes what every other reader sees. Every field is null
 * until its setter runs, and access is not synchronized. For example, crick_StandingsActivity
 * reads the points table here and stores parsed standings here for its pager adapter.
 */
package com.belvelix.cricket.livescore;

import com.belvelix.data.CurrentMatches;
import com.belvelix.data.MiniScoreCard;
import com.belvelix.data.ResultMatches;
import com.belvelix.data.ScoreCard;
import com.belvelix.data.fixtures.Schedule;
import com.belvelix.data.news.Detail_News;
import com.belvelix.data.news.News;
import com.belvelix.data.standing.PointTableSeries;
import com.belvelix.data.standing.QualifyingGroup;

import java.util.List;
import java.util.Map;

public class SharedData {
    private static News news;
    private static Detail_News detailNews;
    private static MiniScoreCard miniScoreCard;
    private static ScoreCard scoreCard;
    private static Schedule schedule;
    private static List<CurrentMatches> currentMatches;
    private static List<ResultMatches> resultMatches;
    private static PointTableSeries pointsTable;
    /**
     * Keys are the group names taken from the "group" JSON object. The map is a HashMap built in
     * crick_StandingsActivity.parseStandings, so its key order is not the JSON order.
     */
    private static Map<String, List<QualifyingGroup>> standingsGroups;

    public static List<CurrentMatches> getCurrentMatches() {
        return currentMatches;
    }

    public static void setCurrentMatches(List<CurrentMatches> currentMatches) {
        SharedData.currentMatches = currentMatches;
    }

    public static MiniScoreCard getMiniScoreCard() {
        return miniScoreCard;
    }

    public static void setMiniScoreCard(MiniScoreCard miniScoreCard) {
        SharedData.miniScoreCard = miniScoreCard;
    }

    public static ScoreCard getScoreCard() {
        return scoreCard;
    }

    public static void setScoreCard(ScoreCard scoreCard) {
        SharedData.scoreCard = scoreCard;
    }

    public static Schedule getSchedule() {
        return schedule;
    }

    public static void setSchedule(Schedule schedule) {
        SharedData.schedule = schedule;
    }

    public static List<ResultMatches> getResultMatches() {
        return resultMatches;
    }

    public static void setResultMatches(List<ResultMatches> resultMatches) {
        SharedData.resultMatches = resultMatches;
    }

    /**
     * crick_StandingsActivity.onCreate calls a method on this result without a null check, so the
     * points table must be set before that screen is created.
     */
    public static PointTableSeries getPointsTable() {
        return pointsTable;
    }

    public static void setPointsTable(PointTableSeries pointsTable) {
        SharedData.pointsTable = pointsTable;
    }

    /**
     * StandingsPagerAdapter reads the size and key set of this map, so it must be set before that
     * adapter is attached.
     */
    public static Map<String, List<QualifyingGroup>> getStandingsGroups() {
        return standingsGroups;
    }

    public static void setStandingsGroups(Map<String, List<QualifyingGroup>> standingsGroups) {
        SharedData.standingsGroups = standingsGroups;
    }


    public static News getNews() {
        return news;
    }

    public static void setNews(News news) {
        SharedData.news = news;
    }

    public static Detail_News getDetailNews() {
        return detailNews;
    }

    public static void setDetailNews(Detail_News detailNews) {
        SharedData.detailNews = detailNews;
    }
}
