/*
 * Hosts the game: a GL surface whose renderer draws a GameEngine and whose touches are forwarded
 * to it, plus a navigation drawer for pay table choice, balance reset and settings. The engine
 * reports back through MessageHandler, whose message codes open dialogs, the drawer or the pay
 * table view, reveal the ad container, or log an analytics event. When the application has no
 * texture cache at create time, the engine and surface are never built and the activity finishes
 * on its first resume. Variant ids map to drawer items in both onNavigationItemSelected and
 * getCheckedPayTableItem, and the two mappings must match.
 */
package com.weldavel.jumbovideopokerfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.weldavel.ads.AdContainer;
import com.weldavel.ads.BaseAdContainer;
import com.weldavel.game.GameApplication;
import com.weldavel.game.GameRenderer;

import java.lang.ref.WeakReference;

public class GameActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set only when onCreate finds a texture cache; null otherwise, which is why onPause checks
     * it.
     */
    private GLSurfaceView glSurface;
    /**
     * Built with the texture cache and a MessageHandler for this activity; null on the closing
     * path.
     */
    private GameEngine game;
    /**
     * True when onCreate could not set up the game; onResume then finishes instead of resuming the
     * null surface.
     */
    private boolean closeOnResume;
    /**
     * Shared negative-button handler that only cancels its dialog.
     */
    private static class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Delivers engine messages to the activity on the thread that owns the handler's looper.
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the activity reachable; messages arriving after
         * it is collected are dropped.
         */
        private final WeakReference<GameActivity> activityRef;

        MessageHandler(GameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GameActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }

            // Codes: 1 insufficient funds dialog, 2 show ad, 3 open drawer, 4 pay table for the
            // variant in arg1, 5 log a deal with arg1. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    activity.showInsufficientFundsDialog();
                    break;
                case 2:
                    activity.showAd();
                    break;
                case 3:
                    activity.openDrawer();
                    break;
                case 4:
                    new PayTableDialog(activity).showPayTable(msg.arg1);
                    break;
                case 5:
                    activity.logDeal(msg);
                    break;
            }
        }
    }

    /**
     * Sends a Deal event tagged with the pay table id from arg1; analytics is assigned in onCreate
     * before the engine that sends these messages exists.
     */
    private void logDeal(Message msg) {
        Bundle params = new Bundle();
        params.putInt("PayTableId", msg.arg1);
        this.analytics.logEvent("Deal", params);
    }

    /**
     * The variant changes only when isIdle returns true. Otherwise a toast is shown and
     * nothing changes.
     */
    private void selectPayTable(int id) {
        GameScreen screen = this.game.getScreen();

        if (screen.isIdle()) {
            screen.setVariant(id);
        } else {
            Toast.makeText(this, R.string.gameInProgress, Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * Syncs the drawer's checked item to the current variant before making the ad container
     * visible.
     */
    private void showAd() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setCheckedItem(getCheckedPayTableItem());
        findViewById(R.id.gameAdContainer)
            .setVisibility(View.VISIBLE);
    }

    private void showResetDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Yes calls resetBalance; No, back or tapping outside cancels without changes.
        alert.setMessage("Reset balance to $5000?")
                .setCancelable(true)
                .setPositiveButton("Yes",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                resetBalance();
                            }
                        })
                .setNegativeButton("No", new CancelClickListener());
        alert.create()
                .show();
    }

    /**
     * Reached through message code 1. Its reset button only opens the confirmation dialog, so a
     * reset always takes a second confirmation.
     */
    private void showInsufficientFundsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage("You do not have enough money to make this bet.")
                .setCancelable(true)
                .setPositiveButton("Reset balance",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                showResetDialog();
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Ok", new CancelClickListener());
        alert.create()
                .show();
    }

    private void openSettings() {
        // The dialog receives the current screen's settings object itself.
        new SettingsDialog(this).showSettingsDialog(this.game.getScreen()
            .settings);
    }

    private void openDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Menu ids map to variant ids 0, 2, 3, 4, 6, 7, 8 and 11; reset and settings open dialogs
     * instead. The drawer closes for every item, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_payTable_JacksOrBetter) {
            selectPayTable(0);
        } else if (id == R.id.nav_payTable_AllAmerican) {
            selectPayTable(2);
        } else if (id == R.id.nav_payTable_DeucesWild) {
            selectPayTable(3);
        } else if (id == R.id.nav_payTable_JokerPoker) {
            selectPayTable(4);
        } else if (id == R.id.nav_payTable_DeucesAndJoker) {
            selectPayTable(6);
        } else if (id == R.id.nav_payTable_AcesAndFaces) {
            selectPayTable(7);
        } else if (id == R.id.nav_payTable_BonusPoker) {
            selectPayTable(8);
        } else if (id == R.id.nav_payTable_TwoWayRoyal) {
            selectPayTable(11);
        } else if (id == R.id.reset_balance) {
            showResetDialog();
        } else if (id == R.id.open_settings) {
            openSettings();
        }
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Inverse of the mapping in onNavigationItemSelected. Returns 0 when game or screen is null or
     * the variant has no drawer item; for example, variant 1 or 5 gives 0.
     */
    public int getCheckedPayTableItem() {
        int menuItem = 0;
        if (game != null && game.getScreen() != null) {
            switch (game.getScreen()
                    .getVariantId()) {
                case 0:
                    menuItem = R.id.nav_payTable_JacksOrBetter;
                    break;
                case 2:
                    menuItem = R.id.nav_payTable_AllAmerican;
                    break;
                case 3:
                    menuItem = R.id.nav_payTable_DeucesWild;
                    break;
                case 4:
                    menuItem = R.id.nav_payTable_JokerPoker;
                    break;
                case 6:
                    menuItem = R.id.nav_payTable_DeucesAndJoker;
                    break;
                case 7:
                    menuItem = R.id.nav_payTable_AcesAndFaces;
                    break;
                case 8:
                    menuItem = R.id.nav_payTable_BonusPoker;
                    break;
                case 11:
                    menuItem = R.id.nav_payTable_TwoWayRoyal;
            }
        }
        return menuItem;
    }

    /**
     * Resets chips on the account returned by the profile's getAccount().
     */
    public void resetBalance() {
        this.game.getProfile()
            .getAccount()
            .resetChips();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, then lets the screen hide the pay table. Only when
        // hidePayTable returns false does the activity handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (!this.game.getScreen()
            .hidePayTable()) {
            super.onBackPressed();
        }
    }
    /**
     * Rebuilds the ad container for the new configuration. The old child of gameAdContainerLayout
     * is replaced by a new AdContainer that takes over its id, visibility and layout params, with
     * the height re-read from resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Resources res = getResources();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());

        FrameLayout layout = (FrameLayout) findViewById(R.id.gameAdContainerLayout);
        View view = layout.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Must come after updateConfiguration, so the dimension resolves for the new
        // configuration, for example a different orientation.
        params.height = (int) res.getDimension(R.dimen.ad_container_height);

        AdContainer container = new AdContainer(this);

        // Copying the id lets later lookups by that id, as in showAd, onPause and onResume, find
        // the replacement view.
        container.setId(view.getId());
        container.setVisibility(view.getVisibility());
        container.setLayoutParams(params);
        // The old view is removed only after its params and state have been copied onto the new
        // container.
        layout.removeAllViews();
        layout.addView(container);
    }

    /**
     * Forwards the coordinates of each down, up and move event to the engine and consumes it. Any
     * other action value, such as cancel or a pointer event whose action carries an index, returns
     * false and is not consumed.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean swallow = true;
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    final float x = event.getX();
                    final float y = event.getY();

                    if (action == MotionEvent.ACTION_DOWN) {
                        game.onTouchDown(x, y);
                    } else if (action == MotionEvent.ACTION_UP) {
                        game.onTouchUp(x, y);
                    } else {
                        game.onTouchMove(x, y);
                    }
                    break;
                default:
                    swallow = false;
                    break;
            }
            return swallow;
        }
    };
    
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before the engine is created, so logDeal never runs before analytics exists.
        this.analytics = FirebaseAnalytics.getInstance(this);
        // Hardware volume keys then adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_game);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        GameApplication application = (GameApplication) getApplication();

        // The engine and the renderer share the application's texture cache; without it neither is
        // created.
        if (application != null && application.hasTextureCache()) {
            this.closeOnResume = false;
            this.game = new GameEngine(new MessageHandler(this),
                    application.textureCache, getApplicationContext());
            this.glSurface = (GLSurfaceView) findViewById(R.id.glView);
            this.glSurface.setRenderer(new GameRenderer(this.game, this,
                    application.textureCache));
            this.glSurface.setOnTouchListener(this.touchListener);
        } else {
            // Only logs and marks the activity for closing; game and glSurface stay null.
            Log.e("GameActivity", application == null ?
                    "Closing activity application is null" :
                    "Closing activity application is in bad state");
            this.closeOnResume = true;
        }
    }

    /**
     * Stops the engine and pauses the GL surface, each only if it was created, then tells the ad
     * container its parent is inactive.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.game != null) {
            this.game.stop();
        }
        if (this.glSurface != null) {
            this.glSurface.onPause();
        }
        ((BaseAdContainer) findViewById(R.id.gameAdContainer))
            .setParentActive(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The closing path ends here, so glSurface, which is null in that case, is never touched.
        if (this.closeOnResume) {
            finish();
        } else {
            // Mirrors onPause. It resumes rendering, re-checks the drawer item for the current
            // variant and reactivates the ad container.
            this.glSurface.onResume();
            ((NavigationView) findViewById(R.id.nav_view))
                    .setCheckedItem(getCheckedPayTableItem());
            ((BaseAdContainer) findViewById(R.id.gameAdContainer))
                    .setParentActive(true);
        }
    }
}
