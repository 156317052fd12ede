/*
 * Draws a row of hand labels. Each is a dark panel with a 3-unit coloured stripe along one edge,
 * and its text alternates between a hand name and its payout multiplier. layout writes every
 * panel's geometry from positions given by setPosition. setHoldLabels then picks which panels
 * appear and colours their stripes by hand rank through ColorPalette, and all of them go out in
 * one indexed draw. rebuildLabels builds the text meshes from the variant's pay table once both
 * setLabelSet and a nonzero layout width have been given.
 */
package com.weldavel.jumbovideopokerfree;

import android.graphics.PointF;

import com.weldavel.game.Color2;
import com.weldavel.game.GlUtils;
import com.weldavel.game.QuadMesh;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextRenderer;
import com.weldavel.game.Vector3;
import com.weldavel.poker.PayRow;
import com.weldavel.b.variant.PokerVariant;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

class HandRenderer {
    private final TextRenderer textFactory;
    private final QuadMesh background;
    private final QuadMesh highlight;
    /**
     * Text meshes keyed by a pay row's full name: normalLabels holds the hand name, countLabels
     * the X multiplier.
     */
    private final HashMap<String, TextRenderer.TextMesh> normalLabels;
    private final HashMap<String, TextRenderer.TextMesh> countLabels;
    private final PointF[] positions;
    private float width;
    private float height;
    /**
     * Number of panels from the last layout; must not exceed capacity.
     */
    private int count;
    /**
     * Milliseconds into a 2500 ms cycle, kept below 2500 by advanceAnimation.
     */
    private long animTime = 0L;
    private String[] labels;
    /**
     * Index count from the last setHoldLabels; zero means no panels are drawn.
     */
    private int indexCount;
    private FloatBuffer colorBuffer;
    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private PokerVariant labelSet;

    HandRenderer(TextRenderer factory, int capacity) {
        textFactory = factory;
        background = new QuadMesh(0.02435F, 0.02435F, 0.02435F, 0.893F);
        highlight = new QuadMesh(1.0F, 1.0F, 1.0F, 1.0F);
        int paletteSize = ColorPalette.colors.length;
        normalLabels = new HashMap<>(paletteSize);
        countLabels = new HashMap<>(paletteSize);
        positions = new PointF[capacity];

        for (int index = 0; index < capacity; ++index) {
            positions[index] = new PointF();
        }

        // Each entry has four dark background vertices followed by four stripe vertices whose alpha is 1.
        float[] colors = new float[capacity * 16 * 4];
        int offset = 0;
        for (int entry = 0; entry < capacity; ++entry) {
            for (int vertex = 0; vertex < 4; ++vertex) {
                colors[offset++] = 0.02435F;
                colors[offset++] = 0.02435F;
                colors[offset++] = 0.02435F;
                colors[offset++] = 0.893F;
            }

            for (int vertex = 0; vertex < 4; ++vertex) {
                // Skipping RGB leaves each stripe black until setHoldLabels writes its colour.
                offset += 3;
                colors[offset] = 1.0F;
                ++offset;
            }
        }

        colorBuffer = GlUtils.toFloatBuffer(colors);
        // Eight vertices of three floats per entry; indices are 12 per entry, two triangles for
        // the panel and two for the stripe.
        vertexBuffer = GlUtils.toFloatBuffer(new float[capacity * 4 * 3 * 2]);
        indexBuffer = GlUtils.allocShortBuffer(capacity * 12);
    }

    /**
     * Appends one triangle at the index buffer's current position; setHoldLabels rewinds that
     * position after writing.
     */
    private void putIndices(short first, short second, short third) {
        indexBuffer.put(first);
        indexBuffer.put(second);
        indexBuffer.put(third);
    }

    private void rebuildLabels() {
        // Does nothing until both a variant and a nonzero width are set; setLabelSet and layout
        // both call it, so whichever runs second builds the meshes.
        if (this.labelSet != null && this.width != 0.0F) {
            this.normalLabels.clear();
            this.countLabels.clear();
            PayRow[] rows = this.labelSet.createPayTable();
            float twoLineWidth = 0.0F;
            float oneLineWidth = 0.0F;

            // The first pass finds the widest single-line name and the widest line of any two-word
            // name, so every label of a kind shares one scale.
            for (PayRow payRow : rows) {
                if (payRow.secondWord != null) {
                    float firstWidth = TextRenderer.measureWidth(payRow.firstWord.toUpperCase());
                    float secondWidth = TextRenderer.measureWidth(payRow.secondWord.toUpperCase());
                    twoLineWidth = Math.max(twoLineWidth, Math.max(firstWidth, secondWidth));
                } else {
                    oneLineWidth = Math.max(oneLineWidth, TextRenderer.measureWidth(payRow.fullName.toUpperCase()));
                }
            }

            float halfHeight = this.height / 2.0F;
            float lineHeight = TextRenderer.getLineHeight();
            // Scales come from ScaleUtil.fitScale for the widest text. One-line labels get the
            // full panel height, and each line of a two-line label gets half of it.
            float oneLineScale = ScaleUtil.fitScale(oneLineWidth, lineHeight, this.width, this.height);
            float twoLineScale = ScaleUtil.fitScale(twoLineWidth, lineHeight, this.width, halfHeight);
            // Centres one line vertically: with height 100, line height 20 and scale 2, the label
            // starts at y 30.
            float oneLineY = (this.height - lineHeight * oneLineScale) / 2.0F;
            // The bottom line is centred in the lower half and the top line sits the same distance
            // into the upper half. With height 100, line height 20 and scale 2, bottom is 5 and
            // top is 55.
            float bottom = (halfHeight - lineHeight * twoLineScale) / 2.0F;
            float top = bottom + halfHeight;

            for (PayRow row : rows) {
                // The hand rank is used as a palette index, so it must be between 0 and 10 for
                // every row.
                int colorIndex = this.labelSet.getHandRank(row.fullName);
                Color2 color = ColorPalette.colors[colorIndex].toColor();
                TextRenderer.TextMesh mesh;
                if (row.secondWord != null) {
                    String firstLine = row.firstWord.toUpperCase();
                    String secondLine = row.secondWord.toUpperCase();
                    float firstWidth = TextRenderer.measureWidth(firstLine) * twoLineScale;
                    float secondWidth = TextRenderer.measureWidth(secondLine) * twoLineScale;
                    // Each line is centred across the width on its own.
                    float x1 = (this.width - firstWidth) / 2.0F;
                    float x2 = (this.width - secondWidth) / 2.0F;
                    TextRenderer.TextRun[] runs = new TextRenderer.TextRun[]{new TextRenderer.TextRun(firstLine, x1, top, color), new TextRenderer.TextRun(secondLine, x2, bottom, color)};
                    mesh = this.textFactory.createTextFromRuns(runs, twoLineScale);
                } else {
                    String text = row.fullName.toUpperCase();
                    float textWidth = TextRenderer.measureWidth(text) * oneLineScale;
                    float x = (this.width - textWidth) / 2.0F;
                    mesh = this.textFactory.createColoredText(text, x, oneLineY, oneLineScale, color);
                }

                this.normalLabels.put(row.fullName, mesh);
                // The multiplier shows the payout for one coin, so a payout of 9 gives X9. It uses
                // the one-line scale computed from the names.
                String countText = "X" + Integer.toString(row.payoutFor(1));
                float countWidth = TextRenderer.measureWidth(countText) * oneLineScale;
                float countX = (this.width - countWidth) / 2.0F;
                TextRenderer.TextMesh countMesh = this.textFactory.createColoredText(countText, countX, oneLineY, oneLineScale, color);
                this.countLabels.put(row.fullName, countMesh);
            }
        }
    }

    private void drawLabel(GL10 gl, String key) {
        // The first half of each animation cycle shows the hand name, the second half its multiplier.
        HashMap<String, TextRenderer.TextMesh> meshes = this.animTime < 1250L ? this.normalLabels : this.countLabels;
        // A key with no mesh draws nothing.
        TextRenderer.TextMesh text = meshes.get(key);
        if (text != null) {
            text.draw(gl);
        }

    }

    public void resetAnimation() {
        this.animTime = 0L;
    }

    /**
     * Must follow setPosition for every visible index.
     */
    void layout(float areaWidth, float areaHeight, int visibleCount) {
        this.width = areaWidth;
        // Each panel is half the area height. With areaHeight 200 the panel covers y 0 to 99 and
        // the stripe 99 to 102, relative to the panel's position.
        this.height = areaHeight / 2.0F;
        float panelHeight = this.height - 1.0F;
        float stripeOffset = this.height - 1.0F;
        // background and highlight stay at the origin for drawHighlight, whose caller does the
        // translating.
        this.background.setVertices(0.0F, 0.0F, this.width, this.height - 1.0F);
        this.highlight.setVertices(0.0F, this.height - 1.0F, this.width, 3.0F);
        this.rebuildLabels();
        this.count = visibleCount;
        // Per panel, the four panel corners come first, then the four stripe corners, matching the
        // colour layout and the indices from setHoldLabels.
        for (int index = 0; index < visibleCount; ++index) {
            PointF pos = this.positions[index];
            float right = pos.x + this.width;
            this.vertexBuffer.put(pos.x);
            this.vertexBuffer.put(pos.y);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(right);
            this.vertexBuffer.put(pos.y);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(right);
            this.vertexBuffer.put(pos.y + panelHeight);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(pos.x);
            this.vertexBuffer.put(pos.y + panelHeight);
            this.vertexBuffer.put(0.0F);
            float stripeY = pos.y + stripeOffset;
            this.vertexBuffer.put(pos.x);
            this.vertexBuffer.put(stripeY);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(right);
            this.vertexBuffer.put(stripeY);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(right);
            this.vertexBuffer.put(stripeY + 3.0F);
            this.vertexBuffer.put(0.0F);
            this.vertexBuffer.put(pos.x);
            this.vertexBuffer.put(stripeY + 3.0F);
            this.vertexBuffer.put(0.0F);
        }

        ((Buffer) this.vertexBuffer).position(0);
    }

    void setPosition(int index, float x, float y) {
        this.positions[index].set(x, y);
    }

    public void advanceAnimation(long elapsed) {
        // Wraps within 2500 ms: at 2400 with 300 elapsed it becomes 200, which is back in the name
        // half.
        this.animTime += elapsed;
        this.animTime %= 2500L;
    }

    void setLabelSet(PokerVariant variant) {
        this.labelSet = variant;
        this.rebuildLabels();
    }

    public void draw(GL10 gl) {
        GlUtils.enterColorMode(gl);

        // Before any setHoldLabels call indexCount is 0, so no panels are drawn.
        if (this.indexCount > 0) {
            gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.colorBuffer);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
            gl.glDrawElements(GL10.GL_TRIANGLES, this.indexCount, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
        }

        GlUtils.enterTextureMode(gl);

        // Each label is drawn at its panel by translating there and back, which leaves the matrix
        // as it was.
        for (int index = 0; index < this.count; ++index) {
            if (this.labels != null && this.labels[index] != null) {
                PointF pos = this.positions[index];
                gl.glTranslatef(pos.x, pos.y, 0.0F);
                this.drawLabel(gl, this.labels[index]);
                gl.glTranslatef(-pos.x, -pos.y, 0.0F);
            }
        }

        // Restores white so later drawing is not tinted by the last colour set.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws at the current origin, so the caller sets the position. A getHandRank result of -1 means
     * the key has no pay row, and nothing is drawn.
     */
    void drawHighlight(GL10 gl, String key) {
        int colorIndex = this.labelSet.getHandRank(key);
        if (colorIndex != -1) {
            GlUtils.enterColorMode(gl);
            this.background.draw(gl);
            Vector3 color = ColorPalette.colors[colorIndex];
            // The stripe takes the rank's palette colour with alpha 0.893, the same alpha as the
            // panel.
            this.highlight.setColors(color.x, color.y, color.z, 0.893F);
            this.highlight.draw(gl);
            GlUtils.enterTextureMode(gl);
            this.drawLabel(gl, key);
            gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * labels needs at least count entries, so call this after layout, which sets count. Null
     * entries get no indices, so their panels and text are skipped.
     */
    public void setHoldLabels(String[] labels) {
        this.labels = labels;
        for (int index = 0; index < this.count; ++index) {
            if (labels[index] != null) {
                int colorIndex = this.labelSet.getHandRank(labels[index]);
                Vector3 color = ColorPalette.colors[colorIndex];
                // Entry 2 has vertexBase 16: its panel uses vertices 16 to 19 and its stripe 20 to
                // 23, whose colours start at float (16 + 4) * 4 = 80.
                int vertexBase = index * 4 * 2;
                this.putIndices((short) vertexBase, (short) (vertexBase + 1), (short) (vertexBase + 2));
                this.putIndices((short) vertexBase, (short) (vertexBase + 2), (short) (vertexBase + 3));
                this.putIndices((short) (vertexBase + 4), (short) (vertexBase + 5), (short) (vertexBase + 6));
                this.putIndices((short) (vertexBase + 4), (short) (vertexBase + 6), (short) (vertexBase + 7));
                ((Buffer) this.colorBuffer).position((vertexBase + 4) * 4);
                for (int vertex = 0; vertex < 4; ++vertex) {
                    this.colorBuffer.put(color.x);
                    this.colorBuffer.put(color.y);
                    this.colorBuffer.put(color.z);
                    this.colorBuffer.put(1.0F);
                }
            }
        }

        ((Buffer) this.colorBuffer).position(0);
        // Three labelled panels give 3 × 12 = 36 indices.
        this.indexCount = this.indexBuffer.position();
        ((Buffer) this.indexBuffer).position(0);
    }
}
