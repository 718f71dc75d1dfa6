package com.renrezo.wastedfred.utils.model;

/**
 * Action and drink counts for one player. Both start at zero, and the setters overwrite the
 * value instead of adding to it.
 */
public class PlayerTurn {
    Player player;
    int actions = 0;
    int drinks = 0;

    public PlayerTurn(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public void setActions(int actions) {
        this.actions = actions;
    }

    public int getActions() {
        return actions;
    }

    public void setDrinks(int drinks) {
        this.drinks = drinks;
    }

    public int getDrinks() {
        return drinks;
    }
}
