/*
 * Draws playing cards with OpenGL ES 1.x in several textured passes: a frame, a corner value and
 * suit, pips, a face image, a wild mark or a joker, and a thin shadow ring. The constructor loads
 * textures and builds texture coordinates and the 52 per-card index buffers, none of which depend
 * on size. setSize must run before any draw, because it builds every vertex buffer and quad layout
 * from width and height through one cached card-bounds rectangle, which it clears first. The
 * corner glyphs and pips of every card share one vertex and texcoord buffer pair, and each card's
 * index buffer picks which quads are drawn. Layout is y-up: each RectF here keeps the larger y in
 * top.
 */
package com.weldavel.cards;

import android.graphics.RectF;

import com.weldavel.game.GlUtils;
import com.weldavel.game.Quad;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CardRenderer extends Geometry
{
    /**
     * Set only by setSize; all vertex positions are fractions of width and height, so drawing
     * before setSize finds null vertex buffers.
     */
    public float width;
    public float height;
    /**
     * Width of the selected frame, always 0.4 of width.
     */
    public float smallWidth;

    /**
     * When true, rank-2 cards show the wild image and only their corner value and suit, with no
     * pips.
     */
    public boolean showWild = true;

    /**
     * Picks the small value and blank textures and turns the shadow off.
     */
    final boolean small;
    /**
     * One buffer per card code, at slot suit * 13 + value - 1; the first 12 indices draw the value
     * and suit quads, any rest draws pips.
     */
    private final ShortBuffer[] cardIndexBuffers;

    private final Quad frame;
    private final Quad selectedFrame;
    private final Quad wildRed;
    private final Quad wildBlack;
    private final Quad jokerImage;
    private final Quad jokerText;

    /**
     * 0 draws the shadow and centre image; any other value draws highlightQuad in their place.
     */
    public int highlightMode = 0;

    // textures
    private final TextureManager.Texture valuesTexture;
    private final TextureManager.Texture jokerTexture;
    private final TextureManager.Texture jokerTextTexture;
    private final TextureManager.Texture wildTexture;
    private final TextureManager.Texture blankTexture;
    private final TextureManager.Texture backgroundTexture;

    private Quad iconQuad;
    private Quad highlightQuad;
    private final TextureManager.Texture gradTexture;
    private final TextureManager.Texture[] faceTextures;

    // card colors
    public int colorScheme = 2;
    /**
     * Tint for the gradient border pass, filled by applyColorScheme.
     */
    private float[] colorRgb = new float[3];

    public CardRenderer(TextureManager textures, boolean small)
    {
        this.small = small;

        // make the card meshes
        cardIndexBuffers = new ShortBuffer[52];
        // Only texture layout is needed here; the matching vertices wait for setSize.
        buildCardMeshes();

        // frames and fixed-texture quads
        frame = new Quad();
        selectedFrame = new Quad();
        wildRed = new Quad(0.5f, 0, 1f, 1f);
        wildBlack = new Quad(0, 0, 0.5f, 1f);
        // The u limits 167/256 and 45/64 crop the textures to the 167 and 45 pixel widths that
        // layoutJokerQuads fits.
        jokerImage = new Quad(0, 0, 167f / 256f, 1f);
        jokerText = new Quad(0, 0, 45f / 64f, 1f);

        // load textures
        valuesTexture = textures.loadTexture("tex/cards/" + (small? "values_small.png" : "values.png"));
        jokerTexture = textures.loadTexture("tex/cards/joker.png");
        jokerTextTexture = textures.loadTexture("tex/cards/joker_text.png");
        wildTexture = textures.loadTexture("tex/cards/wild.png");
        blankTexture = textures.loadTexture("tex/cards/" + (small? "blank_small.png" : "blank.png"));

        // backgrounds and borders
        this.backgroundTexture = textures.loadTexture("tex/cards/plain_background.png");
        this.gradTexture = textures.loadTexture("tex/cards/grad.png");

        // face card textures, indexed by suit * 3 + face
        String[] faceCodes = {"j", "q", "k"};
        String[] suitCodes = {"h", "s", "c", "d"};
        faceTextures = new TextureManager.Texture[12];
        for (int i = 0; i < 3; i++)
        {
            String face = faceCodes[i];
            for (int j = 0; j < 4; j++)
            {
                String suit = suitCodes[j];
                TextureManager.Texture texture = textures.loadTexture("tex/cards/" + face + suit + ".png");
                faceTextures[j * 3 + i] = texture;
            }
        }

        // create quads
        this.iconQuad = new Quad(0, 0, 0, 0, 0, 0, 1f, 1f);
        // The texture region is 0.9 wide (0.05 to 0.95) and 0.82 tall (0.18 to 1), the same aspect
        // layoutIcons fits it to.
        this.highlightQuad = new Quad(0, 0, 0, 0, 0.05f, 0.18f, 0.95f, 1f);

        // options
        applyColorScheme();
    }

    private void drawCardFace(GL10 gl, int code, boolean selected)
    {
        // The code is split into rank and suit by Card; a suit outside 0..3 draws nothing at all,
        // not even the frame.
        int suit = Card.suitOf(code);
        if (suit < 0 || suit > 3)
        {
            return;
        }

        blankTexture.bind();
        if (selected) selectedFrame.draw(gl);
        else frame.draw(gl);

        int value = Card.rankOf(code);
        boolean isJoker = Card.isJokerValue(code);

        ////// draw value in a separate pass
        if (isJoker)
        {
            // background
            float red = value == -1 ? 1 : 0;
            gl.glColor4f(red, 0, 0, 1);
            jokerTextTexture.bind();
            jokerText.draw(gl);

            // foreground
            gl.glColor4f(1, 1, 1, 1);
            jokerTexture.bind();
            jokerImage.draw(gl);
        }
        else
        {
            // only the value and suit quads are drawn when selected or for a shown wild card
            boolean valueAndSuitOnly = selected || (showWild && value == 2);
            // 12 indices are the value quad and the suit quad, 6 each; code must lie in 1..52 or
            // the array lookup throws.
            int indexCount = valueAndSuitOnly ? 12 : cardIndexBuffers[code - 1].capacity();
            // Glyph and pip texels are multiplied by this colour: red suits red, the rest black.
            gl.glColor4f(Card.isRedSuit(suit) ? 1 : 0, 0, 0, 1);
            valuesTexture.bind();
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, cardTexCoords);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cardVertices);
            // All value quads share one rectangle and all suit quads another, so only the
            // texcoords chosen by the index buffer tell cards apart.
            gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, cardIndexBuffers[code - 1]);
        }

        ///// the guts of the card --- the part that isn't obscured by the border
        if (highlightMode == 0)
        {
            // shadow
            if (!selected && !small)
            {
                // Runs with the value pass's texture and tint still bound, since drawShadow binds
                // none.
                drawShadow(gl);
            }

            // no actual icon
            if (selected || isJoker){}
            // face cards
            else if (Card.isFaceRank(value))
            {
                // 11 maps to 0, 12 to 1 and anything else to 2; for example suit 2 with value 12
                // binds faceTextures[7].
                int index = value == 11? 0 : (value == 12? 1 : 2);
                gl.glColor4f(1, 1, 1, 1);
                faceTextures[index + suit * 3].bind();
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, faceTexCoordBuffer);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, faceVertexBuffer);
                gl.glDrawElements(GL10.GL_TRIANGLES, faceIndexCount, GL10.GL_UNSIGNED_SHORT, faceIndexBuffer);
            }
            // wild card
            else if (showWild && value == 2)
            {
                wildTexture.bind();
                // The wild texture holds the black mark in its left half and the red one in its
                // right, matching the u ranges set in the constructor.
                if (Card.isRedSuit(suit)) wildRed.draw(gl);
                else wildBlack.draw(gl);
            }
        }
        // draw the highlight quad when highlighting a card
        else
        {
            highlightQuad.draw(gl);
        }

        // Resets the tint so later draws are not coloured by the last pass.
        gl.glColor4f(1, 1, 1, 1);
    }

    /**
     * Both passes reuse the pointers bound once by bindPointers: the background first, then the
     * tinted gradient over the same geometry.
     */
    private void drawFrame(GL10 gl, Quad border)
    {
        // border
        border.bindPointers(gl);

        // background
        backgroundTexture.bind();
        Quad.drawIndices(gl);

        // gradient border
        gl.glColor4f(colorRgb[0], colorRgb[1], colorRgb[2], 1);
        gradTexture.bind();
        Quad.drawIndices(gl);

        gl.glColor4f(1, 1, 1,1);
    }

    private void applyColorScheme()
    {
        // Values outside 0..6 leave colorRgb as it was, all zero before the first call. Only the
        // constructor calls this, so assigning colorScheme later does not change the tint.
        switch (colorScheme)
        {
            case 0: // cyan
                colorRgb[0] = 0f;
                colorRgb[1] = 1f;
                colorRgb[2] = 1f;
                break;
            case 1: // near black
                colorRgb[0] = 0.025f;
                colorRgb[1] = 0.025f;
                colorRgb[2] = 0.025f;
                break;
            case 2: // blue
                colorRgb[0] = 0f;
                colorRgb[1] = 0f;
                colorRgb[2] = 1f;
                break;
            case 3: // green
                colorRgb[0] = 0f;
                colorRgb[1] = 1f;
                colorRgb[2] = 0f;
                break;
            case 4: // pink
                colorRgb[0] = 208f / 255f;
                colorRgb[1] = 9f / 255f;
                colorRgb[2] = 138f / 255f;
                break;
            case 5: // red
                colorRgb[0] = 1f;
                colorRgb[1] = 0f;
                colorRgb[2] = 0f;
                break;
            case 6: // yellow
                colorRgb[0] = 1f;
                colorRgb[1] = 1f;
                colorRgb[2] = 0f;
                break;
        }
    }

    ////////////// quad computing

    private FloatBuffer cardVertices;
    private FloatBuffer cardTexCoords;
    private RectF cachedBounds;

    private void layoutWildQuads()
    {
        // bounds
        RectF rect = getCardBounds();
        // The card bounds shrink by 4 in each axis, and a 64 by 128 box scaled by fitScale is
        // placed in that space; both quads share the position and differ only in texture half.
        float boundsWidth = rect.right - rect.left - 4;
        // top holds the larger y here, so the height is top - bottom; RectF.height() would come
        // out negative.
        float boundsHeight = rect.top - rect.bottom - 4;

        // scale
        float scale = ScaleUtil.fitScale(64, 128, boundsWidth, boundsHeight);
        float qWidth = 64 * scale;
        float qHeight = 128 * scale;
        float x = rect.left + boundsWidth / 2 - (qWidth / 2);
        float y = rect.bottom + boundsHeight / 2 - (qHeight / 2);
        wildRed.setVertices(x, y, qWidth, qHeight);
        wildBlack.setVertices(x, y, qWidth, qHeight);
    }

    //////////// shadow

    private void drawShadow(GL10 gl)
    {
        // Blending is off so the ring is opaque; it is always re-enabled afterwards, whatever its
        // state before.
        gl.glDisable(GL10.GL_BLEND);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, shadowTexCoords);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, shadowVertices);
        gl.glDrawElements(GL10.GL_TRIANGLES, shadowIndexCount, GL10.GL_UNSIGNED_SHORT, shadowIndices);
        gl.glEnable(GL10.GL_BLEND);
    }

    /////////////// joker stuff

    private void layoutJokerQuads()
    {
        // fit image
        RectF rect = getCardBounds();
        // The joker image is a 167 by 256 box scaled by fitScale and centred on the card bounds.
        float w = rect.right - rect.left;
        float h = rect.top - rect.bottom;
        float scale = ScaleUtil.fitScale(167, 256, w, h);
        float qw = 167 * scale;
        float qh = 256 * scale;
        float qx = rect.left + w / 2 - (qw / 2);
        float qy = rect.bottom + h / 2 - (qh / 2);
        jokerImage.setVertices(qx, qy, qw, qh);

        // fit text
        float tx = 0.01576657f * width;
        float ty = height * 0.9453125f;
        float tw = 0.25752065f * width - tx;
        float th = ty - (height / 2);

        scale = ScaleUtil.fitScale(45, 256, tw, th);
        float fitWidth = 45 * scale;
        float fitHeight = 256 * scale;

        // base is top-left, need bottom left
        ty -= fitHeight;

        // center
        tx += tw / 2;
        // ty was lowered by fitHeight so the text hangs from the top of the column; these lines
        // centre it across tw.
        tx -= fitWidth / 2;

        jokerText.setVertices(tx, ty, fitWidth, fitHeight);
    }

    //////////// card meshes

    private FloatBuffer shadowVertices;
    private FloatBuffer shadowTexCoords;
    private ShortBuffer shadowIndices;
    private int shadowIndexCount;

    private void buildCardMeshes()
    {
        // Layout of texCoords: floats 0..103 hold the 13 value quads at 8 each, 104..135 the 4
        // suit quads, and 136 onward the pips.
        float[] pipTexCoords = buildTexCoords();
        // 13 value quads and 4 suit quads, 4 corners of 2 floats each, before the pip coordinates
        float[] texCoords = new float[136 + pipTexCoords.length];
        System.arraycopy(pipTexCoords, 0, texCoords, 136, pipTexCoords.length);
        // Starts at -1 because every write pre-increments.
        int texIndex = -1;
        int c = 0;

        // card bases
        for (int value = 1; value <= 13; value++)
        {
            float startY = vStart(value);
            float endY = vEnd(value);
            float startX = uStart(value);
            float endX = uEnd(value);

            // texture corners of the value
            texIndex++;
            texCoords[texIndex] = startX;
            texCoords[++texIndex] = startY;

            texCoords[++texIndex] = endX;
            texCoords[++texIndex] = startY;

            texCoords[++texIndex] = endX;
            texCoords[++texIndex] = endY;

            texCoords[++texIndex] = startX;
            texCoords[++texIndex] = endY;

            // c is value - 1, so value 5 uses vertices 16..19.
            short startIndex = (short) (4 * c);
            short secondIndex = (short) (startIndex + 1);
            short thirdIndex = (short) (startIndex + 2);
            short fourthIndex = (short) (startIndex + 3);

            for (int k = 0; k < 4; k++)
            {
                // suit quads follow the 13 value quads
                short start = (short)(52 + (4 * k));
                // Suit k uses vertices 52 + 4k, so k = 3 uses 64..67.
                short[] indices = new short[]{
                        // value quad
                        startIndex, secondIndex, thirdIndex,
                        startIndex, thirdIndex, fourthIndex,

                        // suit quad
                        start, (short) (start + 1), (short) (start + 2),
                        start, (short) (start + 2), (short) (start + 3)
                };
                // Only values below 11 get pips. 68 is 17 quads times 4 vertices, the first pip
                // vertex, where buildCardVertices appends the pip positions. Each result goes to
                // slot k * 13 + c.
                short[] extra = value < 11? buildIndices(c, k, 16 + 52) : new short[]{};
                short[] all = new short[indices.length + extra.length];
                System.arraycopy(indices, 0, all, 0, indices.length);
                System.arraycopy(extra, 0, all, indices.length, extra.length);

                // buffer all
                cardIndexBuffers[k * 13 + c] = GlUtils.toShortBuffer(all);
            }

            c++;
        }

        // suit quads
        for (int suit = 0; suit < 4; suit++)
        {
            // Each suit takes a quarter of u, inset by 0.0078125 on both sides, so suit 2 spans u
            // 0.5078125 to 0.7421875 and v 0.0078125 to 0.2421875.
            float buffer = 0.0078125f;

            float startX = suit * 0.25f + buffer;
            float endX = 0.25f + suit * 0.25f - buffer;

            texCoords[++texIndex] = startX;
            texCoords[++texIndex] = buffer;

            texCoords[++texIndex] = endX;
            texCoords[++texIndex] = buffer;

            texCoords[++texIndex] = endX;
            texCoords[++texIndex] = 0.2421875f;

            texCoords[++texIndex] = startX;
            texCoords[++texIndex] = 0.2421875f;
        }

        // set it
        this.cardTexCoords = GlUtils.toFloatBuffer(texCoords);
    }

    private void buildCardVertices()
    {
        float[] pipVertices = computePipVertices();
        // The value rectangle sits at the top left, 0.0315w to 0.2628w by 0.7734h to 0.9453h, and
        // the suit rectangle directly below it, 0.5703h to 0.75h.
        float startX = 0.03153314f * width;
        float endX = 0.26277617f * width;
        float startY = 0.7734375f * height;
        float endY = 0.9453125f * height;
        float startX2 = 0.01576657f * width;
        float endX2 = 0.25752065f * width;
        float startY2 = 0.5703125f * height;
        float endY2 = 0.75f * height;
        // 17 quads of 4 vertices with 3 floats each, z is left at 0
        float[] vertices = new float[4 * 3 * 17 + pipVertices.length];
        // Pre-incremented writes fill x and y; each bare index++ skips z, which the new array
        // already holds at 0.
        int index = -1;

        // standard card vertices
        for (int i = 0; i < 13; i++)
        {
            vertices[++index] = startX;
            vertices[++index] = startY;
            index++;

            vertices[++index] = endX;
            vertices[++index] = startY;
            index++;

            vertices[++index] = endX;
            vertices[++index] = endY;
            index++;

            vertices[++index] = startX;
            vertices[++index] = endY;
            index++;
        }

        // suit quads
        for (int i = 0; i < 4; i++)
        {
            vertices[++index] = startX2;
            vertices[++index] = startY2;
            index++;

            vertices[++index] = endX2;
            vertices[++index] = startY2;
            index++;

            vertices[++index] = endX2;
            vertices[++index] = endY2;
            index++;

            vertices[++index] = startX2;
            vertices[++index] = endY2;
            index++;
        }

        // pip vertices follow the quads
        int borderIndex = index + 1;
        // borderIndex is 204, which is vertex 68, the start index buildCardMeshes gave
        // buildIndices.
        for (int i = 0; i < pipVertices.length; i++)
        {
            vertices[borderIndex + i] = pipVertices[i];
        }
        cardVertices = GlUtils.toFloatBuffer(vertices);
    }

    private void buildShadow()
    {
        // full size is card bounds, grownSize is that grown by 1 on all sides
        RectF fullSize = getCardBounds();
        // Grown by 1 on each side; top gets +1 because y is up.
        RectF grownSize = new RectF(fullSize.left - 1, fullSize.top + 1, fullSize.right + 1, fullSize.bottom - 1);
        // The 8 indices below form 8 triangles, two per side, covering only the 1-unit ring
        // between the inner and outer rectangles.
        float[] vertices = new float[] {
            grownSize.left, grownSize.bottom, 0, // outer bottom left
            grownSize.right, grownSize.bottom, 0, // outer bottom right
            fullSize.right, fullSize.bottom, 0, // inner bottom right
            fullSize.left, fullSize.bottom, 0, // inner bottom left
            fullSize.left, fullSize.top, 0, // inner top left
            fullSize.right, fullSize.top, 0, // inner top right
            grownSize.right, grownSize.top, 0, // outer top right
            grownSize.left, grownSize.top, 0, // outer top left
        };

        float start = 22f / 256f;
        float end = 86f / 256f;
        // Every vertex samples the same texel, so the ring is one flat colour times the current
        // tint.
        float[] texCoords = new float[] {
                start, end,
                start, end,
                start, end,
                start, end,
                start, end,
                start, end,
                start, end,
                start, end,
        };

        shadowVertices = GlUtils.toFloatBuffer(vertices);
        shadowTexCoords = GlUtils.toFloatBuffer(texCoords);
        shadowIndices = GlUtils.toShortBuffer(new short[]{
                0, 1, 2,
                0, 2, 3,
                0, 3, 4,
                0, 4, 7,
                2, 1, 6,
                2, 6, 5,
                4, 5, 6,
                4, 6, 7
        });

        // 24 indices, 8 triangles.
        shadowIndexCount = shadowIndices.capacity();
    }

    ///////// card finder

    private RectF getCardBounds()
    {
        // caching!
        if (cachedBounds == null)
        {
            // original and target rects
            float x1 = 0.25752065f * width;
            // Computed once per size and then reused; setSize clears it.
            float x2 = 0.90920556f * width;
            float y1 = 0.0703125f * height;
            float y2 = 0.9453125f * height;
            // Built with top = y2, the larger y. For a 100 by 200 size the region is x 25.75 to
            // 90.92 and y 14.06 to 189.06.
            RectF bounds = new RectF(x1, y2, x2, y1);

            // scale
            float boundsWidth = bounds.width();
            float boundsHeight = bounds.top - bounds.bottom;
            // A 162 by 256 box scaled by fitScale is centred in that region, and the result
            // becomes the card bounds.
            float scale = ScaleUtil.fitScale(162, 256, boundsWidth, boundsHeight);
            float qWidth = 162 * scale;
            float qHeight = 256 * scale;
            float qX = bounds.left + boundsWidth / 2 - qWidth / 2;
            float qY = bounds.bottom + boundsHeight / 2 - qHeight / 2;

            // done, cache it for future calls
            float top = qY + qHeight;
            this.cachedBounds = new RectF(qX, top, qWidth + qX, qY);
        }

        return this.cachedBounds;
    }

    ////// icons

    private void layoutIcons()
    {
        // highlight quad, centered horizontally in the lower half
        float buffer = height * 0.02f;
        // The buffer is 2% of height: the highlight fits in the lower half less the buffer, sits
        // at y = buffer and is centred across the full width.
        float scale = ScaleUtil.fitScale(0.9f, 0.82f, width, (height / 2f) - buffer);
        float qWidth = 0.9f * scale;
        float qHeight = 0.82f * scale;
        float qX = (width - qWidth) / 2;
        float qY = buffer;
        highlightQuad.setVertices(qX, qY, qWidth, qHeight);

        // square icon in the upper half, minus inner frame padding
        float maxHeight = height * 0.46f;
        float frameLeft = 0.25752065f * width;
        float maxWidth = width - frameLeft;
        // For 100 by 200: maxHeight 92 and maxWidth 74.25 give size 74.25, qX 25.75 and qY
        // 108.875, centred in the upper half right of the frame strip.
        float size = Math.min(maxHeight, maxWidth);
        qX = frameLeft + (maxWidth - size) / 2;
        qY = (maxHeight - size) / 2 + height / 2;
        iconQuad.setVertices(qX, qY, size, size);
    }

    // face vertex and texcoord buffers
    private FloatBuffer faceVertexBuffer;
    private FloatBuffer faceTexCoordBuffer;
    private ShortBuffer faceIndexBuffer;
    private int faceIndexCount;

    // build
    private void buildFaceMesh()
    {
        // original and target rects
        RectF bounds = getCardBounds();
        // The card bounds split at midY into two halves that show the same face texture.
        float w = bounds.width();
        float h = bounds.top - bounds.bottom;
        float x1 = bounds.left;
        float y1 = bounds.bottom;
        float x2 = x1 + w;
        float y2 = y1 + h;
        float midY = y1 + (h / 2);

        // vertex buffer
        float[] vertices = new float[] {
                // top half
                x1, midY, 0,
                x2, midY, 0,
                x2, y2, 0,
                x1, y2, 0,

                // bottom half
                x1, y1, 0,
                x2, y1, 0,
                x2, midY, 0,
                x1, midY, 0
        };
        // Positions are rebuilt on every setSize; texcoords and indices depend on no size and are
        // built on the first call only.
        faceVertexBuffer = GlUtils.toFloatBuffer(vertices);

        // set static buffers
        if (faceTexCoordBuffer == null)
        {
            // The bottom half's coordinates are the top's turned 180 degrees: v is 0 at midY in
            // both halves and 1 at the outer edge, and u is flipped below.
            float[] texCoords = new float[] {
                    // top half
                    0, 0,
                    0.6328125f, 0,
                    0.6328125f, 1,
                    0, 1,

                    // bottom half, rotated
                    0.6328125f, 1,
                    0, 1,
                    0, 0,
                    0.6328125f, 0
            };
            faceTexCoordBuffer = GlUtils.toFloatBuffer(texCoords);

            // index buffer is also static
            faceIndexBuffer = GlUtils.toShortBuffer(new short[] {
                    // top half
                    0, 1, 2,
                    0, 2, 3,
                    // bottom half
                    4, 5, 6,
                    4, 6, 7
            });
            // 12 indices, two quads.
            faceIndexCount = faceIndexBuffer.capacity();
        }
    }

    /**
     * pip vertices, laid out on a grid of three columns by four rows inside the card bounds.
     */
    private float[] computePipVertices()
    {
        // cell size, constrained by the lesser axis
        RectF bounds = getCardBounds();
        // Cells are a third of the width by a quarter of the height, and pips use the smaller
        // side.
        float cardWidth = bounds.width();
        float cardHeight = bounds.top - bounds.bottom;
        float horizontal = cardWidth / 3;
        float vertical = cardHeight / 4;
        float smallest = Math.min(vertical, horizontal);
        float halfSize = smallest / 2;
        float rowWidth = horizontal * 3;

        // Since rowWidth equals cardWidth and vertical * 4 equals cardHeight, these reduce to x =
        // bounds.left + cardWidth / 2 and y = bounds.bottom + halfSize / 2.
        return buildVertices(smallest, halfSize, cardWidth / 2 + bounds.left - rowWidth / 2 + rowWidth / 2,
                bounds.bottom + cardHeight / 2 - vertical * 4 / 2 + halfSize / 2);
    }

    public void setSize(float width, float height)
    {
        // Must come before the builds below, or they would reuse bounds from the old size.
        cachedBounds = null;

        // framebuffer dimensions
        this.width = width;
        this.smallWidth = this.width * 0.4f;
        this.height = height;

        // just regular and highlighted frames
        frame.setRect(this.width, this.height, 0, 0, 0.7432656f, 1f);
        // 0.29730627 is 0.4 times 0.7432656, matching smallWidth = 0.4 * width, so the narrow
        // frame keeps the full frame's texture-to-width ratio.
        selectedFrame.setRect(smallWidth, this.height, 0, 0, 0.29730627f, 1);

        // build common meshes
        buildCardVertices();
        buildShadow();
        buildFaceMesh();
        layoutJokerQuads();
        layoutIcons();
        layoutWildQuads();
    }

    public void drawFrame(GL10 gl)
    {
        // Draws the background and the tinted gradient border, unlike drawFrameState, which draws
        // only the blank frame.
        drawFrame(gl, frame);
    }

    public void drawCardCode(GL10 gl, int card)
    {
        drawCardFace(gl, card, false);
    }

    public void drawCard(GL10 gl, Card card)
    {
        // The card's value field is passed on as its full code, suit included.
        drawCardCode(gl, card.value);
    }

    public final void drawFrameState(GL10 gl, boolean selected)
    {
        // Draws only the blank-textured frame and sets no colour, so the current tint applies.
        blankTexture.bind();
        if (selected) selectedFrame.draw(gl);
        else frame.draw(gl);
    }

    public void drawSelectedFrame(GL10 gl)
    {
        // The same two passes as drawFrame, on the narrow frame.
        drawFrame(gl, selectedFrame);
    }

    public void drawSelectedCard(GL10 gl, Card card)
    {
        // The selected form draws the narrow frame and the corner value and suit only, with no
        // pips, shadow or centre image.
        drawCardFace(gl, card.value, true);
    }
}
