package com.renrezo.wastedfred.utils.tasks;

/**
 * A runnable that keeps calling {@link #doWork()} until it is stopped. The loop stops itself
 * after each pass.
 */
abstract public class RepeatingTask implements Runnable {

    /*
    volatile so that a stop requested from another thread is seen by the loop in run().
     */
    private volatile boolean stopped = false;

    private void setStopped(boolean stopped) {
        if (this.stopped != stopped) {
            this.stopped = stopped;
        }
    }

    abstract public void doWork();

    public void stop() {
        setStopped(true);
    }

    @Override
    public void run() {

        while (!stopped) {
            doWork();
            // Stopping after each pass means doWork() runs at most once per run(); a stop() before
            // run() skips it entirely.
            stop();
        }
    }

}
