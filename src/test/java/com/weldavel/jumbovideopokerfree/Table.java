package com.weldavel.jumbovideopokerfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Launches the app as the launcher does, draws frames through the GL stand-in, touches the table
 * as a player does and reads the game through its own types.
 */
final class Table {
    private Table() {
    }

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Draws one frame, then runs what the game posted to the main thread. */
    static void frame(Activity activity) {
        glView(activity).requestRender();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames until loading gives way to the table, which reveals the ad container. */
    static void untilTable(Activity activity) {
        View ad = activity.findViewById(R.id.gameAdContainer);
        for (int i = 0; i < 500 && ad.getVisibility() != View.VISIBLE; i++) {
            frame(activity);
        }
        // The view shrank for the ad: the next frame reports the new size.
        frame(activity);
    }

    /** Lets the game run for about the given time, a frame every 50 ms. */
    static void play(Activity activity, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            frame(activity);
        }
    }

    static GLSurfaceView glView(Activity activity) {
        return (GLSurfaceView) activity.findViewById(R.id.glView);
    }

    /** Sends one touch event at x, y, which the game counts from the bottom of the view. */
    static void touch(Activity activity, int action, float x, float yFromBottom) {
        GLSurfaceView view = glView(activity);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() - yFromBottom, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap, down then up, and two frames, so the game's update has run it. */
    static void tap(Activity activity, float x, float yFromBottom) {
        touch(activity, MotionEvent.ACTION_DOWN, x, yFromBottom);
        touch(activity, MotionEvent.ACTION_UP, x, yFromBottom);
        frame(activity);
        frame(activity);
    }

    /** The resource id of the banner the house ad shows. */
    static int banner(Activity activity) {
        ImageView ad = (ImageView) activity.findViewById(R.id.gameAdContainer);
        return shadowOf(ad.getDrawable()).getCreatedFromResId();
    }

    /** Presses and releases the Back key. */
    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Taps one of the four slots of the bottom bar, which is 96 high. */
    static void slot(Activity activity, int index) {
        tap(activity, (index + 0.5f) * glView(activity).getWidth() / 4, 48);
    }

    /** Taps a card of the hold row. */
    static void holdCard(Activity activity, int index) throws Exception {
        VideoPokerGame game = game(activity);
        CardLayout layout = (CardLayout) field(game, "holdLayout");
        float top = (Float) field(game, "topOffset");
        tap(activity, layout.x + index * layout.gap + layout.cardWidth / 2,
                top + layout.y + layout.cardHeight / 2);
    }

    static GameEngine engine(Activity activity) throws Exception {
        return (GameEngine) field(activity, "game");
    }

    static VideoPokerGame game(Activity activity) throws Exception {
        return (VideoPokerGame) field(engine(activity).getScreen(), "game");
    }

    static int balance(Activity activity) throws Exception {
        return engine(activity).getProfile().getAccount().chips;
    }

    static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static Object call(Object target, String name, Class<?> type, Object arg) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(target, arg);
    }
}
