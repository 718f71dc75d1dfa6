package com.renrezo.wastedfred.utils.model;

/**
 * Holds one name, score and rank entry. Every field starts null and only the constructors set it,
 * so any getter may return null.
 */
public class PlayerRecord {

    private Long id = null;
    private String name = null;
    private Integer score = null;
    private Integer rank = null;
    private String note = null;

    public PlayerRecord() {
    }

    public PlayerRecord(String name, Integer score, Integer rank) {
        this.name = name;
        this.score = score;
        this.rank = rank;
    }

    public PlayerRecord(String name, Integer score, Integer rank, String note) {
        this.name = name;
        this.score = score;
        this.rank = rank;
        this.note = note;
    }

    public String getName() {
        return name;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getScore() {
        return score;
    }


    public String getNote(){
        return this.note;
    }

}
