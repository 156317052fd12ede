package com.weldavel.cards;

import com.weldavel.game.GlUtils;
import com.weldavel.game.TextRenderer.TextMesh;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bar of equally wide slots. Draws the slots with their icons and tracks
 * press, hover and click state for each slot.
 */
public class SlotBar {
    private final Slot[] slots;
    private FloatBuffer borderVertices;
    private FloatBuffer slotVertices;

    private final FloatBuffer highlightColors;
    private final FloatBuffer selectedColors;
    private final FloatBuffer dimColors;

    private final ShortBuffer indices;
    private final FloatBuffer colors;
    private final ShortBuffer borderIndices;

    private float slotWidth;
    private float height;

    /**
     * Slot width, height and vertex buffers are only set by layout, so call it before draw or
     * setIconAt.
     */
    public SlotBar(final int slotCount) {
        slots = new Slot[slotCount];

        for (int i = 0; i < slotCount; i++) {
            slots[i] = new Slot();
        }

        highlightColors = makeColorBuffer(0.0f, 0.0f, 0.3529412f, 0.0f, 0.49019608f, 0.7490196f);

        selectedColors = makeColorBuffer(0.15686275f, 0.0f, 0.0f, 1.0f, 0.078431375f, 0.0f);

        dimColors = makeColorBuffer(0.1f, 0.1f, 0.1f, 0.55f, 0.55f, 0.55f);

        indices =
            GlUtils.toShortBuffer(new short[] { 0, 1, 3, 0, 3, 2, 2, 3, 5, 2, 5, 4, 4, 5, 7, 4, 7, 6, });
        colors =
            GlUtils.toFloatBuffer(new float[] {
                1.0f,
                1.0f,
                1.0f,
                0.15f,
                1.0f,
                1.0f,
                1.0f,
                0.15f,
                1.0f,
                1.0f,
                1.0f,
                0.15f,
                1.0f,
                1.0f,
                1.0f,
                0.15f, });
        borderIndices = GlUtils.toShortBuffer(new short[] { 0, 1, 2, 0, 2, 3, });
    }

    /**
     * Colours for the eight slot vertices. Vertices 0, 1, 6 and 7 on the top and bottom edges get
     * the first colour and 2 to 5 get the second, so each slot shades from its edges into a solid
     * middle band.
     */
    private static FloatBuffer makeColorBuffer(final float r,
        final float g,
        final float b,
        final float r2,
        final float g2,
        final float b2) {
        return GlUtils.toFloatBuffer(new float[] { r, g, b, 1.0f, r, g, b, 1.0f, r2, g2, b2, 1.0f, r2, g2, b2, 1.0f, r2,
                                                  g2, b2, 1.0f, r2, g2, b2, 1.0f, r, g, b, 1.0f, r, g, b, 1.0f, });
    }

    /**
     * Four rows of two vertices at y 0, y1, y2 and height, with x 0 and slotWidth. The indices
     * draw three stacked quads. With height 100 the middle band spans 42.5 to 57.5.
     */
    private void buildSlotVertices() {
        final float gap = 0.15f * height;
        final float y1 = height / 2.0f - gap / 2.0f;
        final float y2 = y1 + gap;
        final float xa = slotWidth;

        slotVertices =
            GlUtils.toFloatBuffer(new float[] { 0.0f, 0.0f, 0.0f, xa, 0.0f, 0.0f, 0.0f, y1, 0.0f, xa, y1, 0.0f, 0.0f, y2,
                                               0.0f, xa, y2, 0.0f, 0.0f, height, 0.0f, xa, height, 0.0f, });
    }

    /**
     * Divider quad b wide, centred on the slot's right edge and inset b from top and bottom. With
     * slotWidth 200, b is 4, so x runs 198 to 202 and y runs 4 to height - 4.
     */
    private void buildBorderVertices() {
        final float b = Math.max(2.0f, 0.02f * slotWidth);
        final float ca = slotWidth - b / 2.0f;
        final float cb = ca + b;
        final float d = height - b;

        borderVertices = GlUtils.toFloatBuffer(new float[] { ca, b, 0.0f, cb, b, 0.0f, cb, d, 0.0f, ca, d, 0.0f, });
    }

    /**
     * Returns the width of a Slot's 'face' (ie, sans border) for this SlotBar.
     * 
     * @return The Slot's face width
     */
    public float getSlotFaceWidth() {
        return slotWidth * 0.925f;
    }

    /**
     * Sets up the size of the SlotBar, and recalculates positions of all
     * slots.
     * 
     * @param width Width of the SlotBar
     * @param height Height of the SlotBar
     */
    public void layout(final float width, final float height) {
        final int nSlots = slots.length;
        slotWidth = width / nSlots;
        this.height = height;

        // setX re-enables every slot and clears its press state, so setSlotEnabled calls made
        // before layout are lost.
        for (int i = 0; i < nSlots; i++) {
            slots[i].setX(i * slotWidth);
        }

        buildSlotVertices();
        buildBorderVertices();
    }

    /**
     * Sets the icon for the slot at the specified index.
     * 
     * @param index The index of the slot to apply the icon to
     * @param icon The Icon to set on the slot
     */
    public void setIconAt(final int index, final Icon icon) {
        slots[index].setIcon(icon);
    }

    /** Enables or disables the given slot. */
    public void setSlotEnabled(final int index, final boolean enabled) {
        slots[index].enabled = enabled;
    }

    /**
     * Draws the SlotBar and all of its Slots. The starting point of the drawing
     * position should be at the top left corner of the slot bar.
     * 
     * Note: does not clean up any of the gl settings done prior to drawing.
     * 
     * @param gl The GL10 instance
     */
    public void draw(final GL10 gl) {
        GlUtils.enterColorMode(gl);
        // Backgrounds are drawn opaque. Each pass of the loop moves the origin one slot right.
        gl.glDisable(GL10.GL_BLEND);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, slotVertices);

        final int nSlots = slots.length;

        for (int i = 0; i < nSlots; i++) {
            slots[i].drawBackground(gl);
            gl.glTranslatef(slotWidth, 0.0f, 0.0f);
        }

        gl.glEnable(GL10.GL_BLEND);
        GlUtils.blendAlpha(gl);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, borderVertices);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        // Step back to the last slot. Each divider pass steps back once more before drawing, so
        // dividers fall only on the nSlots - 1 inner edges and the translation ends at zero.
        gl.glTranslatef(-slotWidth, 0.0f, 0.0f);

        for (int i = 0, last = nSlots - 1; i < last; i++) {
            gl.glTranslatef(-slotWidth, 0.0f, 0.0f);
            gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, borderIndices);
        }

        GlUtils.blendPremultiplied(gl);
        GlUtils.enterTextureMode(gl);

        for (int i = 0; i < nSlots; i++) {
            slots[i].drawIcon(gl);
            gl.glTranslatef(slotWidth, 0.0f, 0.0f);
        }

        // Undo the icon loop so draw leaves the translation where it found it.
        gl.glTranslatef(-slotWidth * nSlots, 0.0f, 0.0f);
    }

    /**
     * Returns the height of this SlotBar.
     */
    public float getHeight() {
        return height;
    }

    /**
     * Sets a press indicator for the slot occupying the given screen area.
     */
    public void press(final float screenX, final float screenY) {
        for (final Slot slot : slots) {
            slot.press(screenX, screenY);
        }
    }

    /**
     * Updates the highlighted slot based on its pressed state.
     */
    public void hover(final float screenX, final float screenY) {
        for (final Slot slot : slots) {
            slot.hover(screenX, screenY);
        }
    }

    /**
     * Consumes a click of the slot at the given screen position and returns its
     * index. Returns -1 if no click at the location occured.
     */
    public int slotIndexAt(final float screenX, final float screenY) {
        // Every slot's click is consumed, even when another slot matches. Edges are inclusive, so
        // a point on a shared edge matches two slots and the higher index wins.
        int index = -1;
        final int nSlots = slots.length;

        for (int i = 0; i < nSlots; i++) {
            if (slots[i].consumeClick(screenX, screenY)) {
                index = i;
            }
        }

        return index;
    }

    /**
     * A single slot of the bar with an optional icon and its press and click
     * state.
     */
    private class Slot {
        /** True while a press that started on this slot is still over it */
        public boolean pressed;
        /** True if the slot can be pressed; disabled slots are drawn dimmed */
        public boolean enabled;
        /** True if a press started on this slot and has not been consumed */
        public boolean clicked;

        public boolean visible;

        private TextMesh icon;

        private float x;
        private float iconX;
        private float iconY;

        /**
         * If a given point is within this Slot's area.
         * 
         * @param x Screen X
         * @param y Screen Y
         * @return True if a point is within this Slot's area, false otherwise.
         */
        private boolean contains(final float x, final float y) {
            // Coordinates are relative to the bar's top-left corner, with y from 0 to height.
            return enabled && visible && x >= this.x && x <= this.x + slotWidth && y <= height && y >= 0.0f;
        }

        /**
         * Sets the X origin position of the upper left corner.
         * 
         * @param x Position, in pixels
         */
        public void setX(final float x) {
            this.x = x;
            enabled = true;
            visible = true;

            clicked = false;
            pressed = false;
        }

        public void press(final float screenX, final float screenY) {
            if (contains(screenX, screenY)) {
                clicked = true;
                pressed = true;
            }
        }

        /**
         * Centred on the current slotWidth and height, and layout does not recompute this, so set
         * icons after layout. An Icon whose mesh is null clears the icon and keeps the old
         * offsets.
         */
        public void setIcon(final Icon icon) {
            this.icon = icon.icon;

            if (this.icon != null) {
                iconX = (slotWidth - icon.width) / 2.0f;
                iconY = (height - icon.height) / 2.0f;
            }
        }

        public void drawBackground(final GL10 gl) {
            if (enabled) {
                // Selected colours show only while the press that started here is still over the
                // slot.
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, clicked && pressed ? selectedColors : highlightColors);
            } else {
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, dimColors);
            }

            gl.glDrawElements(GL10.GL_TRIANGLES, 18, GL10.GL_UNSIGNED_SHORT, indices);
        }

        /**
         * Sets the slot's state based on if hover area contains the slot's
         * bounds.
         */
        public void hover(final float screenX, final float screenY) {
            // clicked survives moving away, so returning to the slot highlights it again.
            pressed = clicked && contains(screenX, screenY);
        }

        public void drawIcon(final GL10 gl) {
            if (icon != null) {
                // Disabled icons are drawn dark, and the colour is restored afterwards so later
                // icons are not dimmed.
                if (!enabled) {
                    gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f);
                }

                gl.glTranslatef(iconX, iconY, 0.0f);
                icon.draw(gl);
                gl.glTranslatef(-iconX, -iconY, 0.0f);

                if (!enabled) {
                    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                }
            }
        }

        public boolean consumeClick(final float screenX, final float screenY) {
            final boolean c = clicked && contains(screenX, screenY);
            // Cleared even on a miss, so releasing outside the slot cancels the click.
            clicked = false;
            return c;
        }
    }

    public static class Icon {
        private final TextMesh icon;
        private final float width;
        private final float height;

        public Icon(final TextMesh icon, final float width, final float height) {
            this.icon = icon;
            this.width = width;
            this.height = height;
        }
    }
}
