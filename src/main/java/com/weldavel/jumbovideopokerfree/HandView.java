package com.weldavel.jumbovideopokerfree;

import com.weldavel.cards.Card;
import com.weldavel.cards.CardRenderer;
import com.weldavel.game.GlUtils;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.TextureManager;
import com.weldavel.poker.HandResult;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a framed copy of a five-card hand with its result label. Cards not held are darkened, and
 * a pointer triangle points toward an anchor x.
 */
public class HandView {
    private final TextRenderer textFactory;
    private final CardRenderer cardRenderer;
    private final Card cards[];

    private final HashMap<String, TextRenderer.TextMesh> labelCache;
    private final ShortBuffer heldFrameIndices;
    private final ShortBuffer frameIndices;
    private final ShortBuffer heldLineIndices;
    private final ShortBuffer lineIndices;

    /**
     * Holds 30 floats, with vertex n starting at float 3n. The x of vertices 4 to 9 sits at 12,
     * 15, 18, 21, 24 and 27, which setResult overwrites.
     */
    private final FloatBuffer frameVertices;
    private final FloatBuffer frameColors;
    private final FloatBuffer lineColors;

    private float margin;
    private float handWidth;
    private float baseY;
    private float screenWidth;
    private float screenHeight;
    private float cardSpacing;
    private float offsetX;
    private float offsetY;
    private float top;
    private float animY;
    private HandResult payResult;

    HandView(TextureManager textures, TextRenderer textFactory) {
        this.textFactory = textFactory;
        this.cardRenderer = new CardRenderer(textures, false);
        this.cards = new Card[5];
        this.labelCache = new HashMap<>(8);

        /*
            Two triangles for the frame rect plus one pointer triangle, and a
            line loop around the same outline. The first pair of index sets
            uses the pointer at vertices 7-9, the second the one at 4-6.
         */
        this.heldFrameIndices = GlUtils.toShortBuffer(new short[] {
            0, 1, 2, 0, 2, 3, 7, 8, 9
        });
        ((Buffer) this.heldFrameIndices).position(0);
        this.frameIndices = GlUtils.toShortBuffer(new short[] {
            0, 1, 2, 0, 2, 3, 4, 5, 6
        });
        ((Buffer) this.frameIndices).position(0);
        // This loop runs along the y1 edge with a detour through tip vertex 8.
        this.heldLineIndices = GlUtils.toShortBuffer(new short[] {
            0, 7, 8, 9, 1, 2, 3
        });
        ((Buffer) this.heldLineIndices).position(0);
        // This loop runs along the y2 edge from vertex 2 through the pointer (5, tip 6, 4) to
        // vertex 3.
        this.lineIndices = GlUtils.toShortBuffer(new short[]{
            0, 1, 2, 5, 6, 4, 3
        });
        ((Buffer) this.lineIndices).position(0);

        /* 10 vertices, 3 floats per vertex, 4 bytes per float */
        this.frameVertices = ByteBuffer.allocateDirect(10 * 3 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        /* 10 vertices, 4 color components per vertex, 4 bytes per float */
        this.frameColors = ByteBuffer.allocateDirect(4 * 10 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();
        /* border line color, same layout */
        this.lineColors = ByteBuffer.allocateDirect(4 * 10 * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer();

        for (int i = 0; i < 10; i++) {
            this.frameColors.put(0f); // r
            this.frameColors.put(0f); // g
            this.frameColors.put(0f); // b
            this.frameColors.put(1f); // a
            this.lineColors.put(1f); // r
            this.lineColors.put(1f); // g
            this.lineColors.put(1f); // b
            this.lineColors.put(1f); // a
        }
        ((Buffer) this.frameColors).position(0);
        ((Buffer) this.lineColors).position(0);
    }

    /**
     * Labels are keyed by the result name as given but drawn uppercase. This reads margin,
     * handWidth and the card renderer height, so resize must have set them. The text is centered
     * in the margin band starting at card height.
     */
    private void ensureLabel() {
        if (this.payResult == null) {
            return;
        }

        final String key = this.payResult.name;

        if (!this.labelCache.containsKey(key)) {
            final String s = this.payResult.name.toUpperCase();
            final float h = TextRenderer.getLineHeight();
            final float w = TextRenderer.measureWidth(s);
            final float scale = ScaleUtil.fitScale(w, h, this.handWidth, this.margin);

            final float x =
                (this.handWidth - w * scale) / 2.0f;
            final float y =
                (this.margin - h * scale) / 2.0f + this.cardRenderer.height;

            this.labelCache.put(key, this.textFactory.createText(s, x, y,
                scale));
        }
    }

    /**
     * After this, draw does nothing until the next setResult.
     */
    void clearResult() {
        this.payResult = null;
    }

    /**
     * Writes all 30 frame floats from position 0 and resets the pointer x values to x1. setResult
     * must therefore run afterwards to place the pointer.
     */
    void resize(float w, float h, float baseY) {
        this.screenWidth = w;
        this.screenHeight = h;
        this.baseY = baseY;

        /* label margin: a fifth of half the height, at most one text line */
        h *= 0.5f;
        // For example, h 400 halves to 200 and a fifth of that is 40, so the margin is 40 unless a
        // text line is shorter.
        this.margin = Math.min((h / 5f), TextRenderer.getLineHeight());

        /* keep 5% horizontal padding */
        w *= 0.95f;

        /* five cards and six gaps of a sixth card width span six card widths */
        final float scale = ScaleUtil.fitScale(47f, 64f,
            /* width */
            w / 6f,
            /* height */
                h - this.margin);

        final float cardW = 47f * scale;
        final float cardH = 64f * scale;

        this.cardSpacing = cardW / 6f;
        this.handWidth = cardW * 6f;
        this.top = this.margin + cardH;

        // The card size must be set before ensureLabel, which reads cardRenderer.height for the
        // label y.
        this.cardRenderer.setSize(cardW, cardH);
        // Labels are rebuilt because their scale depends on handWidth and margin.
        this.labelCache.clear();
        ensureLabel();

        /* frame vertices */
        final float x1 = 0f, x2 = x1 + this.handWidth,
            y1 = 0f, y2 = Math.round(this.top + y1);

        /* bounding rect */
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y1); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x2); // x
        this.frameVertices.put(y1); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x2); // x
        this.frameVertices.put(y2); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y2); // y
        this.frameVertices.put(0f); // z

        /* pointer beyond the y2 edge, x is set in setResult */
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y2); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y2); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y2 + 20f); // y
        this.frameVertices.put(0f); // z

        /* pointer beyond the y1 edge, x is set in setResult */
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y1); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y1 - 20f); // y
        this.frameVertices.put(0f); // z
        this.frameVertices.put(x1); // x
        this.frameVertices.put(y1); // y
        this.frameVertices.put(0f); // z

        ((Buffer) this.frameVertices).position(0);
    }

    void draw(GL10 gl, boolean showWild) {
        if (this.payResult == null) {
            return;
        }

        this.cardRenderer.showWild = showWild;

        float shift = this.animY - this.offsetY;
        float y = this.offsetY, drawTop = this.offsetY + this.top + shift;
        ShortBuffer fi, li;

        // The frame follows animY while its top stays below screenHeight + baseY, with the pointer
        // on the y1 side. Otherwise it stays at offsetY with the pointer on the y2 side.
        if (drawTop < this.screenHeight + this.baseY) {
            /* the frame fits at the hand's position */
            y += shift;
            fi = this.heldFrameIndices;
            li = this.heldLineIndices;
        } else {
            fi = this.frameIndices;
            li = this.lineIndices;
        }

        GlUtils.enterColorMode(gl);

        /* translate to frame position */
        gl.glTranslatef(this.offsetX, y, 0f);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.frameColors);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.frameVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, 9, GL10.GL_UNSIGNED_SHORT, fi);

        gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.lineColors);
        gl.glDrawElements(GL10.GL_LINE_LOOP, 7, GL10.GL_UNSIGNED_SHORT, li);

        GlUtils.enterTextureMode(gl);

        /* translate to first card position */
        gl.glTranslatef(this.cardSpacing, 0, 0f);

        for (int i = 0; i < 5; i++) {
            this.cardRenderer.drawCard(gl, this.cards[i]);

            /* darken not held cards */
            if (!this.payResult.held[i]) {
                // Cards not held get a 75% black overlay.
                gl.glColor4f(0f, 0f, 0f, 0.75f);
                GlUtils.blendAlpha(gl);
                this.cardRenderer.drawFrameState(gl, false);
                /* white color means that color won't change texel color */
                gl.glColor4f(1f, 1f, 1f, 1f);
            }
            /* translate to next card position */
            gl.glTranslatef(this.cardRenderer.width + this.cardSpacing,
                    0, 0f);
        }
        /* translate back to label position */
        gl.glTranslatef(-(5 * this.cardRenderer.width +
            this.cardSpacing * 6f), 0, 0f);
        // An entry exists here because ensureLabel runs in setResult and again after each clear in
        // resize.
        this.labelCache.get(this.payResult.name).draw(gl);

        /* revert translation */
        gl.glTranslatef(-this.offsetX, -y, 0f);
    }

    /**
     * Copies the first five cards, so cards needs at least five entries. offsetY is rowBottom less
     * the frame height, rounded. offsetX centers the hand on handAnchorX and keeps it 4 px
     * from both edges. If handWidth exceeds screenWidth - 8, the right clamp wins and offsetX
     * falls below 4.
     */
    void setResult(Card cards[], HandResult result, float rowBottom, float rowTop,
        float handAnchorX) {
        System.arraycopy(cards, 0, this.cards, 0, 5);
        this.payResult = result;
        ensureLabel();

        this.animY = rowTop;
        this.offsetY = Math.round(rowBottom - this.top);
        this.offsetX = Math.round(handAnchorX - this.handWidth / 2f);

        if (this.offsetX < 4f) {
            this.offsetX = 4f;
        }
        if (this.offsetX + this.handWidth > this.screenWidth - 4f) {
            this.offsetX = this.screenWidth - this.handWidth - 4f;
        }

        final float pointerWidth = 20f;
        final float pointerHalf = Math.round(pointerWidth / 2f);
        // pointerX is the pointer's left x in frame coordinates. The base is 20 wide with the tip
        // at its middle, so the tip sits at handAnchorX. For example, anchor 300 and offsetX 100
        // give 190, a base from 190 to 210 and a tip at 200.
        final float pointerX = Math.round(handAnchorX - pointerHalf - this.offsetX);

        /* x of the pointer vertices */
        ((Buffer) this.frameVertices).position(12);
        this.frameVertices.put(pointerX);
        ((Buffer) this.frameVertices).position(15);
        this.frameVertices.put(pointerX + pointerWidth);
        ((Buffer) this.frameVertices).position(18);
        this.frameVertices.put(pointerX + pointerHalf);
        ((Buffer) this.frameVertices).position(21);
        this.frameVertices.put(pointerX);
        ((Buffer) this.frameVertices).position(24);
        this.frameVertices.put(pointerX + pointerHalf);
        ((Buffer) this.frameVertices).position(27);
        this.frameVertices.put(pointerX + pointerWidth);

        ((Buffer) this.frameVertices).position(0);
    }
}
