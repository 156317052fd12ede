/*
 * Collects colored stops in a list for subclasses to turn into geometry; PolylineMesh.build reads
 * them in insertion order.
 */
package com.weldavel.game;

import java.util.LinkedList;
import java.util.List;

public abstract class Polyline {
    protected List<Point> points;
    /**
     * Alpha defaults to 1, fully opaque.
     */
    public void addPoint(float position, float red, float green, float blue) {
        points.add(new Point(position, red, green, blue, 1f));
    }

    public void addPoint(float position, float red, float green, float blue, float alpha) {
        points.add(new Point(position, red, green, blue, alpha));
    }

    public Polyline() {
        points = new LinkedList<Point>();
    }

    static class Point {
        float[] values;
        /**
         * Passed to Interpolator.lerp with the mesh's bottom and top to place the stop vertically.
         */
        float position;

        Point(float position, float red, float green, float blue, float alpha) {
            values = new float[4];
            values[0] = red;
            values[1] = green;
            values[2] = blue;
            values[3] = alpha;
            this.position = position;
        }
    }
}
