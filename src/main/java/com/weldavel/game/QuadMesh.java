/*
 * Holds one flat-colored rectangle in direct native-order buffers for OpenGL ES client arrays. It
 * stores four xyz corners counter-clockwise from bottom-left, four identical RGBA colors, and a
 * shared index list drawn as a fan, which gives triangles 0-1-2 and 0-2-3. The setters overwrite
 * the buffers in place, so a mesh can be moved or recolored without reallocating.
 */
package com.weldavel.game;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A single quad with one color, drawn as a triangle fan.
 */
public class QuadMesh {
    /**
     * 16 floats: four corners times RGBA.
     */
    private final FloatBuffer colors = ByteBuffer
        .allocateDirect(16*4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    /**
     * 12 floats: four corners times xyz; allocateDirect zero-fills it.
     */
    private final FloatBuffer vertices = ByteBuffer
        .allocateDirect(4*4*3)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer();
    /**
     * Shared by every instance, since all quads use the same corner order.
     */
    private static final ShortBuffer indices;
    static {
        indices = GlUtils.toShortBuffer(new short[]{0, 1, 2, 3});
    }

    public QuadMesh(float x, float y, float width, float height, float red, float green, float blue, float alpha) {
        setVertices(x, y, width, height);

        setColors(red, green, blue, alpha);
    }

    public QuadMesh(float red, float green, float blue, float alpha) {
        setColors(red, green, blue, alpha);
    }

    /**
     * The vertices stay all zero until setVertices is called, so the quad covers no area.
     */
    public QuadMesh() {
        setColors(0, 0, 0, 1);
    }

    public void setVertices(float x, float y, float width, float height) {
        vertices.put(x);  vertices.put(y);  vertices.put(0);
        vertices.put(x + width); vertices.put(y); vertices.put(0);
        vertices.put(x + width); vertices.put(y + height); vertices.put(0);
        // The last z coordinate keeps its zero from allocation
        vertices.put(x);  vertices.put(y + height);
        ((Buffer) vertices).position(0);
    }

    public void draw(GL10 gl) {
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, indices);
    }

    /**
     * Each call fills exactly 16 floats from position 0. The rewind at the end keeps the next call
     * from overflowing the buffer and lets GL read from the first corner.
     */
    public void setColors(float red, float green, float blue, float alpha) {
        // Set all four corners to the same color
        this.colors.put(red); this.colors.put(green); this.colors.put(blue);   this.colors.put(alpha);
        this.colors.put(red); this.colors.put(green); this.colors.put(blue);   this.colors.put(alpha);
        this.colors.put(red); this.colors.put(green); this.colors.put(blue);   this.colors.put(alpha);
        this.colors.put(red); this.colors.put(green); this.colors.put(blue);   this.colors.put(alpha);

        // Reset buffer position
        ((Buffer) this.colors).position(0);
    }
}
