/*
 * Draws a "?" label right-aligned against a given edge with a dark highlight behind it, and tracks
 * a touch gesture: release returns true only when the press began and ended inside the bounds.
 * layout must run before drawing or touch handling, since it creates both the label mesh and the
 * bounds.
 */
package com.weldavel.game;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button showing a "?" label, highlighted while pressed.
 */
public class TextButton {
    private final QuadMesh background;
    private TextRenderer.TextMesh label;
    private final TextRenderer renderer;

    private RectF bounds;

    private boolean pressed = false;
    private boolean hovered;

    private boolean contains(float x, float y) {
        return x >= bounds.left && x <= bounds.right && y >= bounds.bottom && y <= bounds.top;
    }

    TextButton(TextRenderer renderer) {
        this.renderer = renderer;
        this.background = new QuadMesh(0.15f, 0.15f, 0.15f, 1);
    }

    public void press(float x, float y) {
        this.hovered = this.pressed = contains(x, y);
    }

    public void layout(float bottom, float height, float right) {
        final float margin = 18;
        final float yMargin = 2;
        float lineHeight = TextRenderer.getLineHeight();
        float textWidth = TextRenderer.measureWidth("?");
        float yHeight = height - yMargin * 2;
        // The scale is capped at 1, so the label never grows beyond its natural line height but
        // can shrink to fit the height minus 2 units at top and bottom.
        float size = Math.min(1, ScaleUtil.fitScale(textWidth, lineHeight, yHeight, yHeight));
        textWidth *= size;

        // The label sits margin units left of right and is centered in the reduced height: with
        // height 68 and scale 1, yHeight is 64 and the text starts exactly at bottom.
        label = renderer.createText("?", right - textWidth - margin, (yHeight - lineHeight * size) / 2 + bottom, size);

        float left = right - textWidth - 2 * margin;
        this.background.setVertices(left, bottom, right - left + left, height);
        this.bounds = new RectF(left, bottom + height, right, bottom);
    }

    public void draw(GL10 gl) {
        gl.glDisable(GL10.GL_BLEND);
        GlUtils.enterColorMode(gl);
        if (this.pressed && this.hovered) {
            this.background.draw(gl);
        }

        gl.glEnable(GL10.GL_BLEND);
        GlUtils.enterTextureMode(gl);
        label.draw(gl);
    }

    public void move(float x, float y) {
        if (this.pressed) {
            this.hovered = contains(x, y);
        }
    }

    public boolean release(float x, float y) {
        if (this.pressed) {
            this.pressed = false;
            return contains(x, y);
        } else {
            return false;
        }
    }
}
