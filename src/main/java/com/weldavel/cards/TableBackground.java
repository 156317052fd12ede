/*
 * Draws a textured background band tinted with a palette colour; the constructor loads the texture
 * and takes its tint from palette index 0. setBounds must run before draw, because the quad is
 * only created there.
 */
package com.weldavel.cards;

import com.weldavel.game.Quad;
import com.weldavel.game.TextureManager;
import com.weldavel.game.TextureManager.Texture;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the tiled table texture, tinted with a palette colour.
 */
public class TableBackground {
    private final float[] tint;
    private final Texture texture;

    private Quad quad;

    public TableBackground(final TextureManager textureManager) {
        texture = textureManager.loadTexture("tex/table/bg.png");
        tint = new float[3];
        setColorIndex(0);
    }

    /** Sets the draw area and resets the tiling texture coordinates. */
    public void setBounds(final float width, final float top, final float bottom) {
        final float height = bottom - top;
        // Texture coordinates span width/128 by height/128, so a 640-wide area runs from 0 to 5
        // across.
        quad = new Quad(0.0f, top, width, height, 0.0f, 0.0f, width / 128.0f, height / 128.0f);
    }

    public void setColorIndex(final int index) {
        ColorPalette.setColor(index, tint);
    }

    public void draw(final GL10 gl) {
        texture.bind();
        gl.glColor4f(tint[0], tint[1], tint[2], 1.0f);
        quad.draw(gl);
        // Restores white so later draws are not tinted.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
