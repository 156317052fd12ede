package com.weldavel.game;

public class ScaleUtil {

    /**
     * Returns the factor on the tighter side, so the whole texture fits. For 256x64 into 200x100,
     * 2 < 4 gives 200/256 = 0.78. The result can exceed 1.
     */
    public static float fitScale(float textureWidth, float textureHeight, float widthConstraint, float heightConstraint) {
        float aspect = textureWidth / textureHeight;
        // Scale factors.
        float widthFactor = widthConstraint / textureWidth;
        float heightFactor = heightConstraint / textureHeight;
        return widthConstraint / heightConstraint < aspect ? widthFactor : heightFactor;
    }
    
}
