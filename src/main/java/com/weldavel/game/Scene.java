package com.weldavel.game;

import javax.microedition.khronos.opengles.GL10;

/**
 * The interface for a scene. Generics parameter is used to extract only
 * the non-graphics information.
 */
public interface Scene<T extends GameState> {
    void load(T state, TextureManager textureManager);

    void draw(GL10 gl);
    void pause();
    void dispose();

    /**
     * Milliseconds since the previous update, at most 1000.
     */
    void update(long delta);

    boolean isReady();

    /**
     * y is measured from the bottom of the screen.
     */
    void onTouchDown(float x, float y);
    void onTouchMove(float x, float y);
    void onTouchUp(float x, float y);

    void onResize(int width, int height);
}
