package com.belvelix.data.news;

import java.util.List;

/**
 * The news feed: a list of stories, each fetched in full as a Detail_News by its id.
 */
public class News {
    private List<Story> stories;

    public List<Story> getStories() {
        return stories;
    }

    public static class Story {
        private String id;
        private String hline;
        private String intro;

        public String getId() {
            return id;
        }

        public String getHline() {
            return hline;
        }

        public String getIntro() {
            return intro;
        }
    }
}
