package com.torletia.video.entity;

/**
 * A search word: a hot word from the server or one of the user's own saved searches.
 */
public class SearchWord {
    private String word;

    public SearchWord() {
    }

    public SearchWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
