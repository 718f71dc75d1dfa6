package com.renrezo.wastedfred.utils.model;

/**
 * Hit and miss counts for one player's turn. Both start at zero, and the setters overwrite the
 * value instead of adding to it.
 */
public class PlayerTurn {
    Player player;
    int hits = 0;
    int misses = 0;

    public PlayerTurn(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHits() {
        return hits;
    }

    public void setMisses(int misses) {
        this.misses = misses;
    }

    public int getMisses() {
        return misses;
    }
}
