/*
 * Holds eleven fixed colours, given as 0–255 RGB values and stored as 0–1 floats. HandRenderer
 * indexes them by hand rank for its stripes and label text.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.game.Vector3;

class ColorPalette {
    static final Vector3[] colors = new Vector3[]{makeColor(0, 125, 222), makeColor(16, 255, 16), makeColor(255, 16, 16), makeColor(255, 202, 0),
            makeColor(209, 40, 0), makeColor(190, 0, 190), makeColor(188, 220, 54), makeColor(127, 42, 255), makeColor(200, 254, 109), makeColor(240, 50, 240), makeColor(255, 255, 255)};

    /**
     * Dividing by 255 maps 255 to 1.0 and 128 to about 0.502.
     */
    private static Vector3 makeColor(int r, int g, int b) {
        return new Vector3(r / 255.0F, g / 255.0F, b / 255.0F);
    }
}
