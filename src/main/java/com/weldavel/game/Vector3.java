/*
 * Three public floats; toColor reads x, y, z as red, green, blue, opaque.
 */
package com.weldavel.game;

public class Vector3 {
    public float x, y, z;
    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Color2 toColor() {
        return new Color2(x, y, z, 1);
    }
}
