/*
 * Float helpers for linear interpolation and range clamping.
 */
package com.weldavel.game;

public class Interpolator {

    public static float lerp(float t, float a, float b) {
        // Not clamped: t=0.5, a=2, b=6 gives 4.
        return (b - a) * t + a;
    }

    /**
     * Limits value to the range min..max.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
    
}
