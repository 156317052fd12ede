/*
 * Sizes cards at a 47:64 aspect ratio with ScaleUtil.fitScale and sets their position and spacing
 * fields. Each layout method overwrites every field, so the fields reflect only the last call.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.game.ScaleUtil;

class CardLayout {
    float cardWidth;
    float cardHeight;
    float stride;
    float gap;
    float x;
    float y;
    float minX;
    float maxX;

    /**
     * Fits one card into a fifth of w. For example, sw 100 and cardWidth 80 give x = (100 - 80) *
     * 5 / 2 = 50.
     */
    void layoutCardsFit(float w, float h) {
        final float sw = w / 5f;
        final float scale = ScaleUtil.fitScale(47f, 64f, sw, h);

        this.cardWidth = 47f * scale;
        this.cardHeight = 64f * scale;
        this.gap = this.cardWidth;
        this.x = (sw - this.cardWidth) * 5f / 2f;
        this.y = (h - this.cardHeight) / 2f;
        this.stride = w;
        this.minX = 0f;
        this.maxX = 0f;
    }

    void layoutCardRow(float w, float h, float screenW, int numCards) {
        final float sw = w / 2.5f;
        final float scale = ScaleUtil.fitScale(47f, 64f, sw, h);

        this.cardWidth = 47f * scale;
        this.cardHeight = 64f * scale;
        this.gap = this.cardWidth / 3.25f;

        /* 4 gaps between cards */
        final float cardSpace = this.cardWidth + 4f * this.gap;

        // Example: cardWidth 65 gives gap 20, cardSpace 145 and stride min(w, 217.5).
        this.stride = Math.min(w, 1.5f * cardSpace);

        /* center cards */
        final float remainingSpace = screenW - numCards * this.stride;
        // margin is half of each stride's spare width beyond cardSpace; minX and maxX bound the
        // whole row of numCards strides.
        final float margin = (this.stride - cardSpace) / 2f;

        this.x = remainingSpace / 2f + margin;
        this.y = (h - this.cardHeight) / 2f;
        this.minX = this.x - margin;
        this.maxX = this.minX + this.stride * numCards;
    }
}
