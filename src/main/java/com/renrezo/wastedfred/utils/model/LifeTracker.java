package com.renrezo.wastedfred.utils.model;

import java.util.ArrayList;

/**
 * Four counters per player, each starting at 3. The reset methods restore that same 3, so a new
 * default must be changed in both places.
 */
public class LifeTracker {
    private Player player;
    private ArrayList<Integer> history;

    private int firstCount = 3;
    private int secondCount = 3;
    private int thirdCount = 3;
    private int fourthCount = 3;

    public LifeTracker(Player player) {
        this.player = player;
        history = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy. Anything a caller adds goes straight into this tracker's
     * history.
     */
    public ArrayList<Integer> getHistory() {
        return history;
    }

    public void setFirstCount(int count) {
        this.firstCount = count;
    }

    public Player getPlayer() {
        return player;
    }

    public void setSecondCount(int secondCount) {
        this.secondCount = secondCount;
    }

    public int getFirstCount() {
        return firstCount;
    }

    public void setFourthCount(int fourthCount) {
        this.fourthCount = fourthCount;
    }

    public int getSecondCount() {
        return secondCount;
    }

    public void setThirdCount(int thirdCount) {
        this.thirdCount = thirdCount;
    }

    public int getFourthCount() {
        return fourthCount;
    }

    public int getThirdCount() {
        return thirdCount;
    }

    public void resetSecondCount() {
        this.secondCount = 3;
    }

    public void resetFirstCount() {
        this.firstCount = 3;
    }
    public void resetThirdCount() {
        this.thirdCount = 3;
    }
    public void resetFourthCount() {
        this.fourthCount = 3;
    }
}
