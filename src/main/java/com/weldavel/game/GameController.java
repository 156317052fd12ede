/*
 * Runs game logic on its own thread while drawing and touch input arrive from other threads, and
 * shows a loading screen until the scene reports ready. start builds the loading screen and the
 * scene, starts texture loading and then launches the loop. The loop and the touch handlers share
 * the semaphore lock, so a scene update never overlaps a touch callback. The state field drives
 * the loop: 0 asks for one update, 1 marks it done, and 2 makes the thread exit, which stop sets
 * before it disposes the scene.
 */
package com.weldavel.game;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

/**
 * A base class for game logic.
 * The (timer) update loop is running in its own thread, other callback functions
 * are executed at various places in the Android application.
 *
 * To start the game, call start(). Use sendMessage to pass messages to the handler.
 */
public abstract class GameController implements GameState {
    /**
     * Read and written by several threads, hence volatile. The loop only ever sets 1 after an
     * update, so a new 0 must be written from outside the loop before the next update can run.
     */
    public volatile int state;
    private int screenWidth, screenHeight;
    /**
     * Used only on the game thread, by updateTimer.
     */
    private long lastFrameTime;
    private boolean timerStarted;
    private final Handler handler;
    private SaveManager saveManager;
    private FrameTimer frameTimer;
    private TextureManager assets;

    private TextureCache textureCache;

    /**
     * Binary semaphore that guards the scene between the game thread and callers. It is null until
     * start, so the touch handlers must not run before start, and stop does nothing while it is
     * null.
     */
    public Semaphore lock;

    public GameController(Handler handler, TextureCache textureCache, SaveManager saveManager) {
        this.saveManager = saveManager;
        this.frameTimer = new FrameTimer();
        this.handler = handler;
        this.textureCache = textureCache;
        lock = null;
    }

    protected Scene scene;
    public abstract Scene createScene();

    public void onTouchDown(float x, float y) {
        // y is flipped on Android screens
        this.lock.acquireUninterruptibly();
        // Converts to a bottom-up y axis: with a screen height of 800, a touch at y 100 reaches
        // the scene as 700.
        this.scene.onTouchDown(x, screenHeight - y);
        this.lock.release();
    }

    /**
     * Sends an empty message through the handler.
     * See Handler.sendEmptyMessage
     */
    public void postEvent(int type) {
        this.handler.sendEmptyMessage(type);
    }

    private LoadingScene loadingScreen;

    /**
     * Requires start to have run, since the scene is created there; the loading screen is laid out
     * again only while it still exists.
     */
    public void onResize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
        this.scene.onResize(width, height);
        if (this.loadingScreen != null) {
            this.loadingScreen.layout(this.screenWidth, this.screenHeight);
        }
    }

    /**
    * Sends a message through the handler.
    * See Handler.sendMessage
    */
    public void sendMessage(Message message) {
        this.handler.sendMessage(message);
    }

    private Thread gameThread;

    public void start(TextureManager assets) {
        // State 0 lets the first loop pass run an update as soon as the thread starts.
        this.state = 0;
        this.lock = new Semaphore(1);
        this.assets = assets;

        // Construct initial objects
        this.loadingScreen = new LoadingScene(assets);
        // Uses the size from the latest onResize; if none has happened yet, both values are still
        // 0 and the next onResize lays it out again.
        this.loadingScreen.layout(this.screenWidth, this.screenHeight);
        this.scene = this.createScene();
        this.scene.load(this, assets);
        // The scene is loaded before texture loading and the game thread start, so neither sees a
        // scene that is not set up.
        this.textureCache.startLoading();

        // A fresh start makes the first ready update only record the time, instead of measuring
        // from an old lastFrameTime.
        this.timerStarted = false;
        this.gameThread = new Thread(this.gameLoop, "GameLogic");
        this.gameThread.start();
    }

    public void draw(GL10 gl) {
        // The loading screen is released on the first ready frame only; later frames skip the
        // unload.
        if (this.scene.isReady()) {
            if (this.loadingScreen != null) {
                LoadingScene.unloadTextures(assets);
                this.loadingScreen = null;
            }
            gl.glDisable(GL10.GL_BLEND);
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            this.scene.draw(gl);
        } else {
            // Until the scene is ready, the loading screen is drawn with the current asset
            // progress.
            this.loadingScreen.draw(gl, this.assets.progress());
        }
        this.frameTimer.onFrame();
    }

    Runnable gameLoop = new Runnable() {
        public void run() {
            while (true) {
                boolean inactive = true;
                do {
                    // The lock is taken before state is checked, so a touch handler cannot be
                    // inside the scene while the loop decides to update.
                    lock.acquireUninterruptibly();
                    if (state == 2) {
                        // Game is disposing, exit thread
                        lock.release();
                        return;
                    } else if (state == 0) {
                        // An update is due, keep the lock until it is done
                        inactive = false;
                    } else {
                        lock.release();
                        // Releasing the lock before sleeping lets the touch handlers and stop get
                        // in while no update is due.
                        ThreadUtils.sleepBriefly();
                    }
                } while (inactive);
                // Runs with the lock still held; state 1 marks the update as used before the lock
                // is released.
                updateTimer();
                state = 1;
                lock.release();
            }
        }
    };

    private void updateTimer() {
        if (scene.isReady()) {
            long now = System.currentTimeMillis();
            if (!this.timerStarted) {
                this.timerStarted = true;
                this.lastFrameTime = now;
            } else {
                // Caps a step at 1000 ms, so a gap of 2500 ms reaches the scene as 1000 rather
                // than one large jump. Nothing is updated while the scene is not ready, and the
                // first ready tick only records the time.
                long elapsed = Math.min(1000, now - this.lastFrameTime);
                this.scene.update(elapsed);
                this.lastFrameTime = now;
            }
        }
    }

    public void stop() {
        if (this.lock != null) {
            // Pausing and setting state 2 under the lock means the loop sees the request at its
            // next check and never starts another update.
            this.lock.acquireUninterruptibly();
            if (this.scene != null) {
                this.scene.pause();
            }
            this.state = 2;
            this.lock.release();
            // Busy-waits for the game thread to return, so dispose cannot run during an update.
            while (this.gameThread.isAlive()) {
                ThreadUtils.sleepBriefly();
            }
            if (this.scene != null) {
                this.scene.dispose();
            }
        }
    }

    public void onTouchMove(float x, float y) {
        this.lock.acquireUninterruptibly();
        this.scene.onTouchMove(x, screenHeight - y);
        this.lock.release();
    }

    public SaveManager getSaveManager() {
        return saveManager;
    }

    public void onTouchUp(float x, float y) {
        this.lock.acquireUninterruptibly();
        this.scene.onTouchUp(x, screenHeight - y);
        this.lock.release();
    }
}
