package com.torletia.video.entity;

/**
 * Votes a work has and its rank in its group.
 */
public class VoteData {
    private int score;
    private String rank;

    public int getScore() {
        return score;
    }

    public String getRank() {
        return rank;
    }
}
