/*
 * Turns strings into textured quad meshes using a font atlas of 8 by 8 glyph cells. Only
 * characters from '!' to '`' produce quads, a space only advances the pen, and every other
 * character is dropped; countGlyphs and measureWidth apply the same rules. Each TextMesh
 * constructor first counts glyphs to size its buffers exactly, then appendGlyphs writes vertices,
 * texture coordinates, optional colors and indices, and finally every buffer is rewound so GL
 * reads from the start. The height argument is a scale factor applied to the 64-unit line height
 * and to each glyph width.
 */
package com.weldavel.game;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Helper class for drawing text.
 */
public class TextRenderer {
    /**
     * Indexed by character minus '!', giving each glyph's advance in unscaled units; the same
     * index also picks the glyph's atlas cell.
     */
    private static final int[] glyphWidths = {0x15, 0x1f, 0x2d, 0x25, 0x42, 0x2d, 0x11, 0x1c, 0x1c, 0x25,
                                              0x2d, 0x13, 0x19, 0x13, 0x24, 0x25, 0x25, 0x25, 0x25, 0x25,
                                              0x25, 0x25, 0x25, 0x25, 0x25, 0x15, 0x15, 0x2d, 0x2d, 0x2d,
                                              0x20, 0x32, 0x28, 0x28, 0x26, 0x2b, 0x24, 0x22, 0x2a, 0x2c,
                                              0x1c, 0x1d, 0x28, 0x21, 0x31, 0x2c, 0x2c, 0x26, 0x2c, 0x29,
                                              0x25, 0x23, 0x2a, 0x28, 0x3b, 0x28, 0x26, 0x24, 0x1c, 0x24,
                                              0x1c, 0x2d, 0x25, 0x25};

    // Texture holding the glyph atlas (8x8 cells).
    private final TextureManager.Texture fontTexture;

    public TextRenderer(TextureManager textures) {
        this.fontTexture = textures.loadTexture("tex/font/v.png");
    }

    /**
     * Unscaled line height. Glyph widths are measured against it, so a glyph of width 64 would
     * fill its whole atlas cell horizontally.
     */
    public static float getLineHeight() {
        return 64;
    }

    public static class TextMesh {
        private final TextureManager.Texture fontTexture;
        private FloatBuffer vertices;
        private FloatBuffer uvs;
        private FloatBuffer colors;
        private ShortBuffer indices;

        /**
         * Each glyph needs 4 vertices of 3 floats, 4 texture coordinates of 2 floats, 6 indices
         * for two triangles and, when colored, 4 RGBA colors. Example: 5 glyphs need 60 vertex
         * floats, 40 UV floats, 30 indices and 80 color floats.
         */
        private void allocateBuffers(int glyphCount, boolean withColor) {
            // Allocate OpenGL buffers
            int verticesPerGlyph = 4;
            int verticesCount = 3 * verticesPerGlyph * glyphCount;
            int uvCount = 2 * uvsPerGlyph * glyphCount;
            int indicesCount = 3 * 2 * glyphCount;

            if (withColor) {
                colors = GlUtils.allocFloatBuffer(4 * verticesPerGlyph * glyphCount);
            }
            vertices = GlUtils.allocFloatBuffer(verticesCount);
            uvs = GlUtils.allocFloatBuffer(uvCount);
            indices = GlUtils.allocShortBuffer(indicesCount);
        }

        private static final int uvsPerGlyph = 4;

        /**
         * Writes one quad per drawable character starting at buffer slot glyphIndex and returns
         * the next free slot, so several runs can share one mesh. The buffers' current positions
         * must line up with glyphIndex, which holds when each call is given the value returned by
         * the previous one.
         */
        private int appendGlyphs(CharSequence text, float x, float y, float height, int glyphIndex, Color2 color) {
            // Add each glyph
            final int textLength = text.length();
            final float bottom = y;
            final float top = y + (height * getLineHeight());

            for (int i = 0; i < textLength; ++i) {
                char c = text.charAt(i);
                if (c == ' ') {
                    // Skip a space character
                    x += 16 * height;
                    continue;
                } else if (c < '!' || c >= 'a') {
                    // Skip unsupported characters
                    continue;
                }

                final int index = c - '!';

                float glyphWidth = glyphWidths[index];
                float glyphStride = glyphWidth * height;
                final float right = x + glyphStride;
                final float left = x;
                // Rows are counted upward from the atlas's last row: index 10 lies in row 1, so
                // cellY is 6 and cellX is 2, giving u from 0.25 and v from 0.75 to 0.875.
                final int cellY = (7 - (index / 8));
                final int cellX = index % 8;

                // Write coordinates
                vertices.put(left);  vertices.put(bottom);  vertices.put(0);
                vertices.put(right); vertices.put(bottom);  vertices.put(0);
                vertices.put(right); vertices.put(top);     vertices.put(0);
                vertices.put(left);  vertices.put(top);     vertices.put(0);

                // Write colors
                if (color != null) {
                    for (int j = 0; j < 4; ++j) {
                        colors.put(color.red);
                        colors.put(color.green);
                        colors.put(color.blue);
                        colors.put(color.alpha);
                    }
                }

                // Write UV coordinate
                final float uLeft = cellX * 0.125f;
                // Only the glyph's own share of its cell is sampled. A glyph 32 units wide uses
                // 32/64 of a cell, so uRight is uLeft plus 0.0625, and at height 1 its quad is 32
                // units wide, which keeps texture and geometry in proportion.
                final float uRight = uLeft + (glyphWidth / getLineHeight()) * 0.125f;
                final float vTop = cellY * 0.125f;
                final float vBottom = vTop + 0.125f;
                uvs.put(uLeft);  uvs.put(vTop);
                uvs.put(uRight); uvs.put(vTop);
                uvs.put(uRight); uvs.put(vBottom);
                uvs.put(uLeft);  uvs.put(vBottom);

                // Write 2 triangles
                indices.put((short)(4 * glyphIndex + 0)); indices.put((short)(4 * glyphIndex + 1));
                indices.put((short)(4 * glyphIndex + 2)); indices.put((short)(4 * glyphIndex + 0));
                indices.put((short)(4 * glyphIndex + 2)); indices.put((short)(4 * glyphIndex + 3));

                x += glyphStride;
                glyphIndex++;
            }
            return glyphIndex;
        }

        private TextMesh(CharSequence text, float x, float y, float height, TextureManager.Texture fontTexture, Color2 color) {
            this.fontTexture = fontTexture;
            // Spaces and dropped characters add no quad, so the buffers are sized from countGlyphs
            // rather than from the text length.
            int glyphCount = countGlyphs(text);

            allocateBuffers(glyphCount, color != null);
            appendGlyphs(text, x, y, height, 0, color);

            ((Buffer) vertices).position(0);
            ((Buffer) uvs).position(0);
            ((Buffer) indices).position(0);
            if (color != null) {
                ((Buffer) colors).position(0);
            }
        }

        private TextMesh(TextRun[] textRuns, float height, TextureManager.Texture fontTexture) {
            this.fontTexture = fontTexture;
            int glyphCount = 0;
            boolean withColor = false;
            for (TextRun run: textRuns) {
                glyphCount += countGlyphs(run.text);
                if (run.color != null) {
                    withColor = true;
                }
            }

            allocateBuffers(glyphCount, withColor);

            // The glyph index carries over between runs, so their quads do not overlap in the
            // buffers. Uncolored runs are written white when the mesh has colors.
            int glyphIndex = 0;
            for (TextRun run: textRuns) {
                Color2 color = withColor && run.color == null ? new Color2(1, 1, 1, 1) : run.color;
                glyphIndex = appendGlyphs(run.text, run.x, run.y, height, glyphIndex, color);
            }

            ((Buffer) vertices).position(0);
            ((Buffer) uvs).position(0);
            ((Buffer) indices).position(0);
            if (withColor) {
                ((Buffer) colors).position(0);
            }
        }

        public void draw(GL10 gl) {
            fontTexture.bind();
            GlUtils.enterTextureMode(gl);
            // Meshes built without a color skip the color array, so their tint comes from whatever
            // GL color is current. The array is disabled again after drawing, so later uncolored
            // draws do not read this buffer.
            if (colors != null) {
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
            }
            gl.glEnable(GL10.GL_BLEND);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvs);
            // The capacity is six times the glyph count, so every written glyph is drawn.
            gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);
            if (colors != null) {
                gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            }
        }
    }

    public static class TextRun {
        final String text;
        final float x;
        final float y;
        /**
         * Null means the run has no color of its own.
         */
        final Color2 color;

        public TextRun(String text, float x, float y) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = null;
        }

        public TextRun(String text, float x, float y, Color2 color) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.color = color;
        }
    }

    /**
     * Returns the unscaled advance of the text as appendGlyphs lays it out; multiply by the height
     * factor to get the drawn width. Example: "A B" measures the width of A plus 16 plus the width
     * of B.
     */
    public static int measureWidth(CharSequence text) {
        int width = 0;
        int length = text.length();
        for (int i = 0; i < length; ++i) {
            int glyph = text.charAt(i);
            if (glyph == 32) {
                width += 16;
            } else if (glyph >= 33 && glyph < 97) {
                width += glyphWidths[glyph - 33];
            }
        }
        return width;
    }

    /**
     * Must agree with appendGlyphs on which characters produce a quad, since the buffers are sized
     * from this count. Spaces are excluded because they only advance the pen.
     */
    public static int countGlyphs(CharSequence text) {
        int glyphCount = 0;
        final int textLength = text.length();
        for (int i = 0; i < textLength; ++i) {
            char c = text.charAt(i);
            // Skip unsupported characters and spaces
            if (c < '!' || c >= 'a') { continue; }
            glyphCount++;
        }
        return glyphCount;
    }

    /**
     * No color buffer is built, so the drawn tint depends on the current GL color.
     */
    public TextMesh createText(String text, float x, float y, float height) {
        return new TextMesh(text, x, y, height, this.fontTexture, null);
    }

    public TextMesh createColoredText(String text, float x, float y, float height, Color2 color) {
        return new TextMesh(text, x, y, height, this.fontTexture, color);
    }

    public TextMesh createTextFromRuns(TextRun[] textRuns, float height) {
        return new TextMesh(textRuns, height, this.fontTexture);
    }
}
