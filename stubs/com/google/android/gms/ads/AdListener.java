/*
 * Stand-in for the ad network's listener, which can't run here: a() is "loaded", c() is "closed".
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }
}
