package com.renrezo.wastedfred.utils.model;

/**
 * One row of the game table. Every field starts null and only the constructors set it, so any
 * getter may return null.
 */
public class PlayerRecord {

    private Long id = null;
    private String name = null;
    private Integer value = null;
    private Integer type = null;
    private String extra = null;

    public PlayerRecord() {
    }

    public PlayerRecord(String name, Integer value, Integer type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public PlayerRecord(String name, Integer value, Integer type, String extra) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }


    public String getExtra(){
        return this.extra;
    }

}
