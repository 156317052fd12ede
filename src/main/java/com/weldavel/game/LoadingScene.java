/*
 * Draws a loading screen: a text image, an icon image above the middle of the screen, and a
 * progress bar whose fill follows a 0..1 progress value. layout derives every position from the
 * surface size and must run before draw, because draw reads the bar edges and the vertex buffer
 * that layout fills. The bar has twelve indexed vertices. Four outer and four inner corners form a
 * border two units thick, and four more form the fill, whose right edge draw moves each frame.
 */
package com.weldavel.game;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class LoadingScene {
    
    private final TextureManager.Texture iconTexture;
    private final TextureManager.Texture textTexture;
    private final Quad iconQuad;
    private final Quad textQuad;
    private FloatBuffer vertexBuffer;
    private final FloatBuffer colorBuffer;
    private final ShortBuffer indexBuffer;
    private float barLeft;
    private float barRight;
    
    LoadingScene(TextureManager mgr) {
        super();
        // Loaded at once rather than queued, so this screen can draw before any queued texture is
        // ready; unloadTextures frees the same two paths.
        this.iconTexture = mgr.getOrLoad("tex/ui/loading_icon.png", true);
        this.textTexture = mgr.getOrLoad("tex/ui/loading_text.png", true);
        this.iconQuad = new Quad(0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
        this.textQuad = new Quad(0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f);
        // Twelve vertices of three floats each: 0..3 are the outer corners, 4..7 the inner corners
        // and 8..11 the fill.
        this.vertexBuffer = GlUtils.allocFloatBuffer(36);
        this.colorBuffer = GlUtils.toFloatBuffer(new float[] {
            // Progress bar border, outer corners (dark gray).
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            // Progress bar border, inner corners (same dark gray).
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            0.211f, 0.211f, 0.211f, 1.0f,
            // Progress bar fill (red).
            0.9019608f, 0.078431375f, 0.03137255f, 1.0f,
            0.9019608f, 0.078431375f, 0.03137255f, 1.0f,
            0.9019608f, 0.078431375f, 0.03137255f, 1.0f,
            0.9019608f, 0.078431375f, 0.03137255f, 1.0f
        });
        this.indexBuffer = GlUtils.toShortBuffer(new short[] {
            // Border strips between the outer and inner rectangles.
            0, 1, 5, 0, 5, 4,
            5, 1, 2, 5, 2, 6,
            7, 6, 2, 7, 2, 3,
            0, 4, 7, 0, 7, 3,
            // Fill.
            8, 9, 10, 8, 10, 11
        });
    }

    public static void unloadTextures(TextureManager mgr) {
        mgr.unload("tex/ui/loading_icon.png");
        mgr.unload("tex/ui/loading_text.png");
    }

    public void layout(int width, int height) {
        // For an 800x480 surface, padding is 24 and the text fits 256x64 at scale 1, placed at
        // (272, 152). The icon comes out 691.2x172.8 at y 264.
        float padding = height * 0.05f;
        float scale;
        float textWidth;
        float textHeight;
        scale = ScaleUtil.fitScale(256.0f, 64.0f, Math.min(0.9f * width, 256.0f), Math.min(height * 0.2f * 0.9f, 64.0f));
        textWidth = scale * 256.0f;
        textHeight = scale * 64.0f;
        float textX = (width - textWidth) / 2.0f;
        // The text's upper edge sits at 45% of the height.
        float textY = height * 0.45f - textHeight;
        textQuad.setVertices(textX, textY, textWidth, textHeight);
        float topY = height / 2.0f + padding;
        float iconWidth;
        float iconHeight;
        // The icon starts one padding above the middle and may use 90% of the height left between
        // its start and one padding below the top edge.
        scale = ScaleUtil.fitScale(1024.0f, 256.0f, Math.min(1024.0f, 0.95f * width), Math.min(256.0f, 0.9f * (height - padding - topY)));
        iconWidth = scale * 1024.0f;
        iconHeight = scale * 256.0f;
        float iconX = (width - iconWidth) / 2.0f;
        iconQuad.setVertices(iconX, topY, iconWidth, iconHeight);
        float barTrackWidth = width * 0.7f;
        float trackLeft = (width - barTrackWidth) / 2.0f;
        float trackRight = trackLeft + barTrackWidth;
        // The bar sits one padding below the text and is half the text height tall. In the example
        // it spans y 96 to 128 and x 120 to 680.
        float trackTop = textY - padding - textHeight / 2.0f;
        float trackBottom = textY - padding;
        vertexBuffer.put(trackLeft);
        vertexBuffer.put(trackTop);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(trackRight);
        vertexBuffer.put(trackTop);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(trackRight);
        vertexBuffer.put(trackBottom);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(trackLeft);
        vertexBuffer.put(trackBottom);
        vertexBuffer.put(0.0f);
        // The inner edges are inset 2 units, which gives the border its thickness and the fill its
        // range.
        this.barLeft = trackLeft + 2.0f;
        this.barRight = trackRight - 2.0f;
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackTop + 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barRight);
        vertexBuffer.put(trackTop + 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barRight);
        vertexBuffer.put(trackBottom - 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackBottom - 2.0f);
        vertexBuffer.put(0.0f);
        // Vertices 8 and 9 both start at barLeft, as do 10 and 11, so the fill has zero width
        // until draw moves 9 and 10.
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackTop + 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackTop + 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackBottom - 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.put(this.barLeft);
        vertexBuffer.put(trackBottom - 2.0f);
        vertexBuffer.put(0.0f);
        vertexBuffer.position(0);
    }

    public void draw(GL10 gl, float progress) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        GlUtils.enterTextureMode(gl);
        this.textTexture.bind();
        this.textQuad.draw(gl);
        this.iconTexture.bind();
        this.iconQuad.draw(gl);
        GlUtils.enterColorMode(gl);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.colorBuffer);
        // Progress 0.25 with barLeft 122 and barRight 678 gives 261.
        float fillX = Interpolator.lerp(progress, this.barLeft, this.barRight);
        // Floats 27 and 30 are the x values of vertices 9 and 10, which form the fill's right
        // edge.
        vertexBuffer.position(27);
        vertexBuffer.put(fillX);
        vertexBuffer.position(30);
        vertexBuffer.put(fillX);
        vertexBuffer.position(0);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, this.indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, this.indexBuffer);
    }
    
}
