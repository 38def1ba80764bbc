package com.belvelix.data.news;

import java.util.List;

/**
 * One full news story: its headline and its HTML paragraphs in order.
 */
public class Detail_News {
    private String hline;
    private List<String> story;

    public String getHline() {
        return hline;
    }

    public List<String> getStory() {
        return story;
    }
}
