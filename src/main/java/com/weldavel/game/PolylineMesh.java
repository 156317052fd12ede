package com.weldavel.game;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Represents a list of horizontal lines, colored at each point.
 * The area between two neighbouring lines is filled with two triangles.
 * For ease of use, the colors are added from bottom to top.
 * After all colors are added, the mesh can be built via @build
 * and it is ready to be drawn.
 */
public class PolylineMesh extends Polyline {
    private FloatBuffer vertices;
    private FloatBuffer colors;
    private ShortBuffer indices;

    public void draw(GL10 gl) {
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * Needs at least two points. One point gives no triangles, and zero points make the index size
     * negative, which allocateDirect rejects. For example, 3 points give 6 vertices and 12
     * indices.
     */
    public void build(float x, float y, float width, float height) {
        int pointCount = points.size();

        // Allocate buffers
        ByteBuffer vertexBuffer = ByteBuffer.allocateDirect(2 * pointCount * 3 * 4);
        vertexBuffer.order(ByteOrder.nativeOrder());
        vertices = vertexBuffer.asFloatBuffer();

        ByteBuffer colorBuffer = ByteBuffer.allocateDirect(2 * pointCount * 4 * 4);
        colorBuffer.order(ByteOrder.nativeOrder());
        colors = colorBuffer.asFloatBuffer();

        ByteBuffer indexBuffer = ByteBuffer.allocateDirect((pointCount - 1) * 2 * 3 * 2);
        indexBuffer.order(ByteOrder.nativeOrder());
        indices = indexBuffer.asShortBuffer();

        float right = x + width;
        float top = y + height;

        // Write vertex positions and colors
        for (int i = 0; i < pointCount; ++i) {
            Point point = points.get(i);
            // Each point becomes a left and a right vertex at the same height: vertices 2i and
            // 2i+1.
            float y2 = Interpolator.lerp(point.position, y, top);

            vertices.put(x); vertices.put(y2); vertices.put(0);
            vertices.put(right); vertices.put(y2); vertices.put(0);

            for (int j = 0; j < 2; ++j) {
                colors.put(point.values[0]);
                colors.put(point.values[1]);
                colors.put(point.values[2]);
                colors.put(point.values[3]);
            }
        }

        ((Buffer) colors).position(0);
        ((Buffer) vertices).position(0);

        // Write triangle indices
        for (int i = 0; i < pointCount - 1; ++i) {
            // Joins line i to line i+1 with two triangles: left, right, upper right and left,
            // upper right, upper left.
            int j = 2 * i;
            indices.put((short)(j + 0)); indices.put((short)(j + 1)); indices.put((short)(j + 3));
            indices.put((short)(j + 0)); indices.put((short)(j + 3)); indices.put((short)(j + 2));
        }

        ((Buffer) indices).position(0);
    }
}
