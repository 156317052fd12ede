/*
 * Lays out and draws a bar that holds a background, a menu button, a help button and centered
 * text. It passes press, drag and release positions on to both buttons. The text mesh is rebuilt
 * whenever the bounds or the text change, once both are known.
 */
package com.weldavel.game;

import javax.microedition.khronos.opengles.GL10;

public class TextPanel {

    private final QuadButton menuButton;
    
    private final TextButton helpButton;
    
    private final TextRenderer textRenderer;
    
    private final QuadMesh background;
    
    private String text;
    
    private TextRenderer.TextMesh content;
    
    private float width;
    
    private float height;
    
    private float offsetY;
    
    public TextPanel(TextRenderer textRenderer) {
        this.textRenderer = textRenderer;
        menuButton = new QuadButton();
        helpButton = new TextButton(textRenderer);
        background = new QuadMesh(0.0f, 0.0f, 0.0f, 1.0f);
    }
    
    private void layoutContent() {
        // setBounds and setText may come in either order; content stays null until both have run
        // with a nonzero size.
        if (width == 0.0f || height == 0.0f || text == null) {
            return;
        }
        // Leaves twice the bar height free across the width, then keeps 95% of the rest: width 800
        // and height 60 give 646.
        float maxWidth = (width - height * 2.0f) * 0.95f;
        float textWidth = TextRenderer.measureWidth(text);
        float textHeight = TextRenderer.getLineHeight();
        // Capped at 1, so text only ever shrinks. Text of 300x40 in a 646x57 box gives fitScale
        // 1.425, so the scale is 1, x is 250 and y is 10 above offsetY.
        float scale = Math.min(
            1.0f,
            ScaleUtil.fitScale(
                textWidth, textHeight,
                maxWidth, height * 0.95f
            )
        );
        float textScaledWidth = textWidth * scale;
        float textScaledHeight = textHeight * scale;
        float x = (width - textScaledWidth) / 2.0f;
        float y = (height - textScaledHeight) / 2.0f + offsetY;
        content = textRenderer.createText(
            text,
            x, y,
            scale
        );
    }
    
    public void pressAt(float x, float y) {
        menuButton.press(x, y);
        helpButton.press(x, y);
    }
    
    public void setBounds(float w, float y, float h) {
        this.width = w;
        this.height = h;
        this.offsetY = y;
        // The size and offset are stored first because layoutContent reads them.
        background.setVertices(0.0f, y, w, h);
        menuButton.layout(y, h);
        helpButton.layout(y, h, width);
        layoutContent();
    }
    
    public void setText(String value) {
        text = value;
        layoutContent();
    }
    
    public void draw(GL10 gl) {
        // The background and buttons draw with per-vertex colors and the text with textures;
        // drawing before the first layout shows no text.
        GlUtils.enterColorMode(gl);
        background.draw(gl);
        menuButton.draw(gl);
        helpButton.draw(gl);
        GlUtils.enterTextureMode(gl);
        if (content != null) {
            content.draw(gl);
        }
    }
    
    /**
     * Both release calls always run. This gives 1 for the help button and 0 for the menu button,
     * which wins if both hit, and -1 for a miss.
     */
    public int hitTest(float x, float y) {
        boolean hit = false;
        int ret = 0;
        if (helpButton.release(x, y)) {
            hit = true;
            ret = 1;
        }
        if (menuButton.release(x, y)) {
            hit = true;
            ret = 0;
        }
        return hit ? ret : -1;
    }
    
    public void dragTo(float x, float y) {
        menuButton.move(x, y);
        helpButton.move(x, y);
    }
    
}
