/*
 * Builds and caches text sprites for a fixed set of button labels, all at one scale chosen in
 * resize so the widest label fits the given box. Sprites are created lazily per index and
 * discarded on each resize. Until resize has run, scale is 0 and new sprites would be built at
 * that scale. getBetSprite and getHandsSprite map coin sizes and hand counts to label indices and
 * return null for values that have no label.
 */
package com.weldavel.jumbovideopokerfree;

import com.weldavel.cards.SlotBar;
import com.weldavel.game.ScaleUtil;
import com.weldavel.game.TextRenderer;

import java.util.Arrays;

class LabelCache {
    private float scale;

    private final TextRenderer textFactory;
    /**
     * One slot per entry in labels. The indices used by the switches below depend on that order.
     */
    private final SlotBar.Icon[] cache = new SlotBar.Icon[17];
    private static final String[] labels = {
        "DEAL", "DRAW", "PAY TABLE", "COIN SIZE: 1", "COIN SIZE: 2",
        "COIN SIZE: 5", "COIN SIZE: 10", "COIN SIZE: 25", "COIN SIZE: 50",
        "COIN SIZE:100", "COIN SIZE:200", "COIN SIZE:500", "COIN SIZE:1000",
        "HANDS: 1", "HANDS: 5", "HANDS: 10", "HANDS: 25"
    };

    LabelCache(TextRenderer textFactory) {
        this.textFactory = textFactory;
    }

    SlotBar.Icon getLabelSprite(int labelId) {
        if (this.cache[labelId] == null) {
            // Measured at unit scale and then multiplied, so the Icon's size matches text created
            // at this.scale.
            float w = TextRenderer.measureWidth(labels[labelId]) * this.scale;
            float h = TextRenderer.getLineHeight() * this.scale;

            this.cache[labelId] = new SlotBar.Icon(this.textFactory.createText(labels[labelId], 0f, 0f, this.scale), w, h);
        }
        return this.cache[labelId];
    }

    public void resize(float w, float h) {
        // The scale fits the widest label and one line height into w by h, so every label fits at
        // the same scale.
        float maxW = 0f, maxH = TextRenderer.getLineHeight(), labelW;

        for (String label: labels) {
            labelW = TextRenderer.measureWidth(label);
            if (labelW > maxW) {
                maxW = labelW;
            }
        }
        // Cached sprites were built at the old scale, so they are dropped and rebuilt on demand.
        Arrays.fill(this.cache, null);
        this.scale = ScaleUtil.fitScale(maxW, maxH, w, h);
    }

    SlotBar.Icon getBetSprite(int bet) {
        SlotBar.Icon sprite;

        switch (bet) {
            case 1:
                sprite = getLabelSprite(3);
                break;
            case 2:
                sprite = getLabelSprite(4);
                break;
            case 5:
                sprite = getLabelSprite(5);
                break;
            case 10:
                sprite = getLabelSprite(6);
                break;
            case 25:
                sprite = getLabelSprite(7);
                break;
            case 50:
                sprite = getLabelSprite(8);
                break;
            case 100:
                sprite = getLabelSprite(9);
                break;
            case 200:
                sprite = getLabelSprite(10);
                break;
            case 500:
                sprite = getLabelSprite(11);
                break;
            case 1000:
                sprite = getLabelSprite(12);
                break;
            // Coin sizes outside the listed ones have no label and give null, which callers must
            // handle.
            default:
                sprite = null;
                break;
        }
        return sprite;
    }

    SlotBar.Icon getHandsSprite(int hands) {
        SlotBar.Icon sprite;

        switch (hands) {
            case 1:
                sprite = getLabelSprite(13);
                break;
            case 5:
                sprite = getLabelSprite(14);
                break;
            case 10:
                sprite = getLabelSprite(15);
                break;
            case 25:
                sprite = getLabelSprite(16);
                break;
            default:
                sprite = null;
                break;
        }
        return sprite;
    }
}
