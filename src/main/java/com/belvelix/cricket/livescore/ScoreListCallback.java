/*
 * Callback contract with a single method that receives a URL string.
 */
package com.belvelix.cricket.livescore;

public interface ScoreListCallback {
    void updateScoreList(String url);
}
