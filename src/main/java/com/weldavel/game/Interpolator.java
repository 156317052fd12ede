package com.weldavel.game;

public class Interpolator {

    /**
     * Gives a at t=0 and b at t=1. t is not clamped, so t=1.5 goes past b.
     */
    public static float lerp(float t, float a, float b) {
        return (b - a) * t + a;
    }
    
}
