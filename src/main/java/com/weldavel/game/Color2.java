package com.weldavel.game;

/**
 * An RGB color utility class. Uses 4 floats instead of 3 for OpenGL interfacing.
 */
public class Color2 {
    /**
     * These are written into GL color arrays in red, green, blue, alpha order.
     */
    public float red, green, blue, alpha;
    public Color2(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
