package com.weldavel.game;

public class FrameTimer {
    private long startNanos;
    private int frameCount;

    // Called once per drawn frame; nothing is measured at the moment.
    public void onFrame() {
    }

    /**
     * The start time is taken when the timer is constructed.
     */
    public FrameTimer() {
        this.startNanos = System.nanoTime();
        this.frameCount = 0;
    }
}
