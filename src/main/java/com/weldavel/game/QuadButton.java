/*
 * Draws a square button made of three white bars over a dark highlight, and tracks one touch
 * gesture. press records whether the touch began inside, move updates the hover flag while
 * pressed, and release reports a tap only if the gesture both began and ended inside. The
 * highlight is drawn only while the button is both pressed and hovered.
 */
package com.weldavel.game;

import android.graphics.RectF;

import javax.microedition.khronos.opengles.GL10;

/**
 * A button drawn as three horizontal bars, highlighted while pressed.
 */
public class QuadButton {
    private final QuadMesh[] bars;
    private final QuadMesh background;

    /**
     * Built with top above bottom, matching the bottom-up y used by contains. It is null until
     * layout, so press, move and release need layout to have run first.
     */
    private RectF bounds;

    private boolean pressed = false;
    private boolean hovered;

    private boolean contains(float x, float y) {
        return x >= bounds.left && x <= bounds.right && y >= bounds.bottom && y <= bounds.top;
    }

    QuadButton() {
        this.background = new QuadMesh(0.15f, 0.15f, 0.15f, 1);
        this.bars = new QuadMesh[3];
        this.bars[0] = new QuadMesh(1, 1, 1, 1);
        this.bars[1] = new QuadMesh(1, 1, 1, 1);
        this.bars[2] = new QuadMesh(1, 1, 1, 1);
    }

    public void layout(float bottom, float size) {
        final float margin = 8;
        final float margin2 = margin * 2;
        final float innerSize = size - margin2;
        final float barWidth = innerSize / 8;
        final float barCount = 3;

        // Example with size 80: innerSize is 64, barWidth 8 and width 96. The bars sit at
        // bottom+16, +32 and +48, each 64 wide and 8 high, and the hit box spans x 0 to 96.
        final float width = 2 * (barWidth + margin) + innerSize;

        this.background.setVertices(0, bottom, width - margin, innerSize);
        for (int i = 0; i < barCount; ++i) {
            this.bars[i].setVertices(barWidth, bottom + margin + barWidth * (1+i*2), innerSize, barWidth);
        }

        bounds = new RectF(0, bottom + size, width, bottom);
    }

    public void draw(GL10 gl) {
        gl.glDisable(GL10.GL_BLEND);
        GlUtils.enterColorMode(gl);
        if (this.pressed && this.hovered) {
            this.background.draw(gl);
        }
        for (int i = 0; i < 3; ++i) {
            this.bars[i].draw(gl);
        }

        gl.glEnable(GL10.GL_BLEND);
        GlUtils.enterTextureMode(gl);
    }

    public void press(float x, float y) {
        this.hovered = this.pressed = contains(x, y);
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
