package com.renrezo.wastedfred.utils.model;

import android.graphics.Bitmap;

/**
 * A new player has no id, name or avatar and is neither selected nor a favourite. getId stays null
 * until setId is called.
 */
public class Player {

    private Long id = null;
    private String name = null;

    private Bitmap avatar = null;
    private boolean selected = false;
    private boolean favourite = false;



    public Player() {

    }

    public String getName() {
        return name;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public boolean isSelected() {
        return selected;
    }


    public boolean isFavourite() {
        return favourite;
    }

}
