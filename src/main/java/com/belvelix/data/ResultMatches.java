package com.belvelix.data;

/**
 * One match of the results feed. srs_category stays as Gson parses it (a Double or a List), since
 * callers only test its text form.
 */
public class ResultMatches extends CurrentMatches {
    private Object srs_category;

    public Object getSrs_category() {
        return srs_category;
    }
}
