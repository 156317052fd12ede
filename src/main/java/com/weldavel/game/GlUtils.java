/*
 * Static helpers for GL10 drawing. They load asset bitmaps flipped vertically and wrap arrays in
 * direct, native-order NIO buffers that the GL pointer calls read. They also switch client state
 * and blend mode between textured drawing and per-vertex-color drawing.
 */
package com.weldavel.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlUtils {
    
    public static Bitmap loadBitmap(Context ctx, String path) throws IOException {
        InputStream is = ctx.getAssets().open(path);
        Bitmap b = BitmapFactory.decodeStream(is);
        is.close();
        Matrix m = new Matrix();
        // Flips the rows so the bitmap's bottom row is uploaded first. This matches the y-up
        // projection, where v=0 is at the bottom.
        m.setScale(1.0f, -1.0f);
        Bitmap ret = Bitmap.createBitmap(
            b, 0, 0, b.getWidth(), b.getHeight(),
            m, false
        );
        // Only the flipped copy is returned; the decoded source bitmap is freed here.
        b.recycle();
        return ret;
    }
    
    public static FloatBuffer allocFloatBuffer(int n) {
        // Four bytes per float, in the direct, native-order storage the GL pointer calls read; the
        // position starts at 0.
        ByteBuffer b = ByteBuffer.allocateDirect(4 * n);
        b.order(ByteOrder.nativeOrder());
        return b.asFloatBuffer();
    }
    
    public static FloatBuffer toFloatBuffer(float[] data) {
        ByteBuffer b = ByteBuffer.allocateDirect(4 * data.length);
        b.order(ByteOrder.nativeOrder());
        FloatBuffer ret = b.asFloatBuffer();
        ret.put(data);
        // Rewound so GL reads from the first element.
        ret.position(0);
        return ret;
    }
    
    public static ShortBuffer allocShortBuffer(int n) {
        ByteBuffer b = ByteBuffer.allocateDirect(2 * n);
        b.order(ByteOrder.nativeOrder());
        return b.asShortBuffer();
    }
    
    public static ShortBuffer toShortBuffer(short[] data) {
        ByteBuffer b = ByteBuffer.allocateDirect(2 * data.length);
        b.order(ByteOrder.nativeOrder());
        ShortBuffer ret = b.asShortBuffer();
        ret.put(data);
        ret.position(0);
        return ret;
    }
    
    /**
     * Texture mode and color mode are exclusive: each one turns off the other's array and
     * texturing state.
     */
    public static void enterTextureMode(GL10 gl) {
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
    
    public static void enterColorMode(GL10 gl) {
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
    
    public static void blendPremultiplied(GL10 gl) {
        // For colors already multiplied by alpha; blendAlpha below multiplies the source by its
        // own alpha instead.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    public static void blendAlpha(GL10 gl) {
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
    
}
