/*
 * Runnable whose run method calls f on the a field of the lk passed to the constructor; the
 * boolean flag is stored alongside it.
 */
package com.google.android.gms.internal;

final class ll implements Runnable {

    ll(lk source, boolean flag) {
        this.b = source;
        this.a = flag;
    }

    @Override
    public final void run() {
        b.a.f();
    }

    private boolean a;
    private lk b;
}
