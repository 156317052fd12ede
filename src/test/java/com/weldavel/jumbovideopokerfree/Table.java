package com.weldavel.jumbovideopokerfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the app as the launcher does and draws frames through the GL stand-in.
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
        ((GLSurfaceView) activity.findViewById(R.id.glView)).requestRender();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames until loading gives way to the table, which reveals the ad container. */
    static void untilTable(Activity activity) {
        View ad = activity.findViewById(R.id.gameAdContainer);
        for (int i = 0; i < 500 && ad.getVisibility() != View.VISIBLE; i++) {
            frame(activity);
        }
    }
}
