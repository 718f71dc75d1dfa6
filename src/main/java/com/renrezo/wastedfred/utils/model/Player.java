package com.renrezo.wastedfred.utils.model;

import android.graphics.Bitmap;

/**
 * A new player has no id, name or avatar and is neither active nor ready. getId stays null until
 * setId is called.
 */
public class Player {

    private Long id = null;
    private String name = null;

    private Bitmap avatar = null;
    private boolean active = false;
    private boolean ready = false;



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

    public void setActive(boolean active) {
        this.active = active;
    }

    public Long getId() {
        return id;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public boolean isActive() {
        return active;
    }


    public boolean isReady() {
        return ready;
    }

}
