/*
 * Holds one rectangle as four 3D positions and four texture coordinates in direct buffers, drawn
 * as a triangle fan through an index buffer that every instance shares. The constructors and the
 * set methods write both arrays in the same corner order, so each position keeps its texture
 * coordinate. draw binds both pointers and draws; bindPointers followed by drawIndices splits
 * those two steps.
 */
package com.weldavel.game;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a 4-vertex triangle fan in the order bottom-left, bottom-right, top-right,
 * top-left.
 */
public class Quad {
    
    /**
     * Indices 0..3 visit the four corners once in fan order; every Quad draws through this one
     * buffer.
     */
    private static final ShortBuffer INDICES;
    
    static {
        INDICES = GlUtils.toShortBuffer(new short[] { 0, 1, 2, 3 });
    }
    
    private FloatBuffer texCoords;
    
    private FloatBuffer vertices;
    
    public Quad() {
        super();
        // A unit square at the origin that shows the whole texture.
        initBuffers(0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f);
    }
    
    public Quad(float u0, float v0, float u1, float v1) {
        super();
        initBuffers(0.0f, 0.0f, 1.0f, 1.0f, u0, v0, u1, v1);
    }
    
    /**
     * A w by h quad at the origin. Passing 0, 0, 0, 0, 1, 1, as LoadingScene does, gives a
     * zero-size quad until setVertices runs.
     */
    public Quad(float w, float h, float u0, float v0, float u1, float v1) {
        super();
        initBuffers(0.0f, 0.0f, w, h, u0, v0, u1, v1);
    }
    
    public Quad(float x, float y, float w, float h, float u0, float v0, float u1, float v1) {
        super();
        initBuffers(x, y, w, h, u0, v0, u1, v1);
    }
    
    private void initBuffers(float x, float y, float w, float h, float u0, float v0, float u1, float v1) {
        // Corners are (x,y), (x+w,y), (x+w,y+h) and (x,y+h), each with z 0.
        float[] positions = {
            x, y, 0.0f,
            x + w, y, 0.0f,
            x + w, y + h, 0.0f,
            x, y + h, 0.0f
        };
        float[] texCoords = {
            u0, v0,
            u1, v0,
            u1, v1,
            u0, v1
        };
        // Four bytes per float in native order, then rewound so GL reads from the start.
        ByteBuffer b;
        b = ByteBuffer.allocateDirect(positions.length * 4);
        b.order(ByteOrder.nativeOrder());
        vertices = b.asFloatBuffer();
        vertices.put(positions);
        vertices.position(0);
        b = ByteBuffer.allocateDirect(texCoords.length * 4);
        b.order(ByteOrder.nativeOrder());
        this.texCoords = b.asFloatBuffer();
        this.texCoords.put(texCoords);
        this.texCoords.position(0);
    }
    
    public static void drawIndices(GL10 gl) {
        // Draws with whatever vertex and texture pointers are current, such as those set by
        // bindPointers.
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, INDICES);
    }
    
    /**
     * Writes from the current position, which each setter leaves at 0, so the corners are
     * overwritten in place without allocating.
     */
    public void setVertices(float x, float y, float w, float h) {
        float x2 = x + w;
        float y2 = y + h;
        vertices.put(x);
        vertices.put(y);
        vertices.put(0.0f);
        vertices.put(x2);
        vertices.put(y);
        vertices.put(0.0f);
        vertices.put(x2);
        vertices.put(y2);
        vertices.put(0.0f);
        vertices.put(x);
        vertices.put(y2);
        vertices.position(0);
    }
    
    public void setRect(float w, float h, float u0, float v0, float u1, float v1) {
        setRectWithTexCoords(0.0f, 0.0f, w, h, u0, v0, u1, v1);
    }
    
    public void setRectWithTexCoords(float x, float y, float w, float h, float u0, float v0, float u1, float v1) {
        setVertices(x, y, w, h);
        setTexCoords(u0, v0, u1, v1);
    }
    
    /**
     * Expects texture mode and a bound texture.
     */
    public void draw(GL10 gl) {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, INDICES);
    }
    
    /**
     * Uses the same corner order as the positions: u0,v0 goes with the first corner and u1,v1 with
     * the opposite corner.
     */
    public void setTexCoords(float u0, float v0, float u1, float v1) {
        texCoords.put(u0);
        texCoords.put(v0);
        texCoords.put(u1);
        texCoords.put(v0);
        texCoords.put(u1);
        texCoords.put(v1);
        texCoords.put(u0);
        texCoords.put(v1);
        texCoords.position(0);
    }
    
    public void bindPointers(GL10 gl) {
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
    }
    
}
