/*
 * Draws a GL frame only when the shared GameController signals one is ready, by polling
 * controller.state under controller.lock. onSurfaceCreated sets fixed GL state, builds a
 * TextureManager for the new context and hands it to controller.start. onSurfaceChanged sets a
 * pixel-unit projection.
 */
package com.weldavel.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread. The frame handshake with GameController goes through controller.lock and
 * controller.state.
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    private final GameController controller;
    
    private final Context context;
    
    private final TextureCache textureCache;
    
    private TextureManager textureManager;
    
    public GameRenderer(GameController controller, Context context, TextureCache textureCache) {
        this.controller = controller;
        this.context = context;
        this.textureCache = textureCache;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Polls until state is 1, which draws, or 2, which returns with no drawing and the state
        // left as it is. Any other value releases the lock and yields before the next try. On
        // break the lock stays held.
        while (true) {
            controller.lock.acquireUninterruptibly();
            if (controller.state == 1) {
                break;
            } else if (controller.state == 2) {
                controller.lock.release();
                return;
            }
            controller.lock.release();
            ThreadUtils.sleepBriefly();
        }
        // Uploads at most one queued texture before drawing.
        textureManager.processQueue();
        gl.glLoadIdentity();
        controller.draw(gl);
        // Reset while the lock is still held, so the controller sees 0 only once drawing has
        // finished.
        controller.state = 0;
        controller.lock.release();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        controller.onResize(width, height);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Maps x 0..width and y 0..height onto the viewport, so drawing uses pixel units with the
        // origin at the bottom-left.
        GLU.gluOrtho2D(
            gl,
            0, width,
            0, height
        );
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_DITHER);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glLineWidth(1.5f);
        // Built for each created surface because it keeps this gl, and onDrawFrame needs it to
        // exist.
        textureManager = new TextureManager(context, textureCache, gl);
        controller.start(textureManager);
    }
    
}
