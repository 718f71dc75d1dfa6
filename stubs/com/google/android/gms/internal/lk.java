/*
 * Stand-in for an ad client internal class that can't be had here: only what ll.java needs to
 * compile. Nothing in the app uses either.
 */
package com.google.android.gms.internal;

final class lk {

    lk a;

    void f() {
    }
}
