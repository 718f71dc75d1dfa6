package com.renrezo.wastedfred.utils.model;

import java.util.ArrayList;

/**
 * One player's pins, and the turns left on the robot, dumb, friend and hyena pins, each starting
 * at 3. The reset methods restore that same 3, so a new default must be changed in both places.
 */
public class LifeTracker {
    private Player player;
    private ArrayList<Integer> history;

    private int robotCount = 3;
    private int dumbCount = 3;
    private int friendCount = 3;
    private int hyenaCount = 3;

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

    public void setRobotCount(int count) {
        this.robotCount = count;
    }

    public Player getPlayer() {
        return player;
    }

    public void setDumbCount(int dumbCount) {
        this.dumbCount = dumbCount;
    }

    public int getRobotCount() {
        return robotCount;
    }

    public void setHyenaCount(int hyenaCount) {
        this.hyenaCount = hyenaCount;
    }

    public int getDumbCount() {
        return dumbCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getHyenaCount() {
        return hyenaCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void resetDumbCount() {
        this.dumbCount = 3;
    }

    public void resetRobotCount() {
        this.robotCount = 3;
    }
    public void resetFriendCount() {
        this.friendCount = 3;
    }
    public void resetHyenaCount() {
        this.hyenaCount = 3;
    }
}
