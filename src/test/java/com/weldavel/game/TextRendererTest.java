/*
 * Checks that createTextFromRuns gives a run without a colour white vertices even when a coloured
 * run follows, while the coloured run keeps its own colour. The test reads the mesh's private
 * per-vertex colour buffer by reflection.
 */
package com.weldavel.game;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import org.junit.Test;

public class TextRendererTest {
    @Test
    public void uncoloredRunBeforeAColoredOneIsWhiteAndKeepsTheOtherColorInPlace() throws Exception {
        TextRenderer renderer = new TextRenderer(new TextureManager(null, null, null));
        TextRenderer.TextMesh mesh = renderer.createTextFromRuns(new TextRenderer.TextRun[] {
                new TextRenderer.TextRun("A", 0, 0),
                new TextRenderer.TextRun("B", 50, 0, new Color2(1, 0, 0, 1)) }, 1);
        Field field = TextRenderer.TextMesh.class.getDeclaredField("colors");
        field.setAccessible(true);
        float[] colors = new float[32];                 // 2 glyphs, 4 vertices of RGBA each
        ((FloatBuffer) field.get(mesh)).get(colors);
        // The first 16 floats are four white RGBA vertices for A; the last 16 are four red (1, 0,
        // 0, 1) vertices for B.
        assertArrayEquals(new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
                1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 0, 0, 1 }, colors, 0);
    }
}
