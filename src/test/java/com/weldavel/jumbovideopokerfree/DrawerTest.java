/*
 * Drives the game activity through its navigation drawer, top bar, dialogs and house ad under
 * Robolectric. Each test launches the table through the Table helper, waits until it is up, then
 * acts through drawer items, top-bar taps or dialog buttons. settle and looper idles let slides
 * and posted work finish before the state is read back through Round, Table.field or the saved
 * settings. The checks cover switching variants only between rounds, saving settings, resetting
 * the balance, back handling, the ad's store link and rotation, and the logged deal event.
 */
package com.weldavel.jumbovideopokerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.weldavel.ads.AdContainer;
import com.weldavel.b.variant.PokerVariant;
import com.weldavel.b.variant.VariantFactory;
import com.weldavel.game.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * Kept so tests can change the configuration and pause and resume the activity.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private DrawerLayout drawer;

    @Before
    public void launch() throws Exception {
        controller = Table.launch();
        activity = controller.get();
        drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // GameActivityTest shows the ad stays hidden until this wait finishes, so every test
        // starts on a loaded table.
        Table.untilTable(activity);
    }

    /** Lets the drawer's slide finish, which only advances when it is drawn. */
    private void settle() {
        // Thirty steps of 16 ms give about 480 ms of frames; each computeScroll advances the
        // slide, and a longer slide would leave the drawer partly open.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer and taps the item. */
    private void choose(int itemId) {
        drawer.openDrawer(Gravity.START);
        settle();
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // The item is located by its title text and the first match is taken, so two items with
        // the same title would both hit the first one.
        CharSequence title = navigation.getMenu().findItem(itemId).getTitle();
        ArrayList<View> found = new ArrayList<>();
        navigation.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // Runs the posted work of the selection before the drawer's closing slide settles.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    private void back() {
        Table.back(activity);
        settle();
    }

    /** Taps the top bar, 96 high, at x. */
    private void tapTop(float x) {
        // With the bar 96 high, y = height - 48 lands on its middle in the coordinates Table.tap
        // takes.
        Table.tap(activity, x, Table.glView(activity).getHeight() - 48);
        settle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuButtonOpensTheDrawer() {
        // x = 40 lands near the left end of the bar, where the menu button sits; the question
        // button is tapped near the right end at width - 10.
        tapTop(40);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerItemSwitchesTheVariantOnlyBetweenRounds() throws Exception {
        choose(R.id.nav_payTable_DeucesWild);
        GameScreen screen = Table.engine(activity).getScreen();
        // Variant 3 is Deuces Wild by VariantEvaluationTest's ids; the button panel, pay table
        // overlay and checked drawer item all follow the choice.
        assertEquals(3, new Round(activity).variant);
        assertEquals("DEUCES WILD", Table.field(Table.field(screen, "buttonPanel"), "text"));
        PokerVariant shown = (PokerVariant) Table.field(Table.field(screen, "payTableRenderer"), "payTable");
        assertEquals("Deuces Wild", shown.getName());
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        assertEquals(R.id.nav_payTable_DeucesWild, navigation.getCheckedItem().getItemId());

        // Slot 3 deals, so a round is now running; choosing another variant is refused with the
        // gameInProgress toast and the variant stays 3.
        Table.slot(activity, 3);
        choose(R.id.nav_payTable_AllAmerican);
        assertEquals(3, new Round(activity).variant);
        assertEquals(activity.getString(R.string.gameInProgress), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionButtonDescribesTheVariant() {
        choose(R.id.nav_payTable_JokerPoker);
        tapTop(Table.glView(activity).getWidth() - 10);

        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Joker Poker", dialog.getTitle());
        TextView description = (TextView) dialog.getView().findViewById(R.id.lblPayTableDescription);
        // The dialog is filled from variant 4, Joker Poker: its name as the title and its
        // description string in the body.
        assertEquals(activity.getString(VariantFactory.create(4).getDescriptionKey()), description.getText().toString());
    }

    @Test
    public void settingsFlipAtOnceAreSavedOnOkAndGovernTheGame() throws Exception {
        choose(R.id.open_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GameSettings settings = Table.engine(activity).getScreen().settings;
        // All three boxes start checked, as GameSettingsTest's defaults show, and each click
        // unchecks at once.
        for (int id : new int[] {R.id.chkAutoHold, R.id.chkShowWild, R.id.chkPlaySounds}) {
            CheckedTextView box = (CheckedTextView) dialog.findViewById(id);
            assertTrue(box.isChecked());
            box.performClick();
            assertFalse(box.isChecked());
        }
        // The live settings already follow the boxes before OK is pressed.
        assertFalse(settings.autoHold || settings.showWild || settings.playSounds);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // A new GameSettings reads the stored file, so this shows that OK wrote the flags out.
        GameSettings saved = new GameSettings(RuntimeEnvironment.getApplication());
        assertFalse(saved.autoHold || saved.showWild || saved.playSounds);

        choose(R.id.nav_payTable_DeucesWild);
        SoundPlayer sounds = (SoundPlayer) Table.field(Table.engine(activity).getScreen(), "soundPlayer");
        SoundPool pool = (SoundPool) Table.field(sounds, "soundPool");
        // With sounds and auto hold off, the deal plays neither the button nor the reveal sound
        // and holds no card, not even the wild cards PlayTest shows get held otherwise.
        Table.slot(activity, 3);
        Table.play(activity, 1500);
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.btnpress));
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.newrevealcard));
        for (boolean held : new Round(activity).holds) {
            assertFalse(held);
        }
        Object cards = Table.field(Table.game(activity), "cardRenderer");
        assertEquals(false, Table.field(cards, "showWild"));
    }

    @Test
    public void balanceResetsFromTheDrawerAndFromTheInsufficientFundsDialog() throws Exception {
        // The deal takes 25 first, so the reset is seen to restore 5000 from a lower balance.
        Table.slot(activity, 3);
        choose(R.id.reset_balance);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset balance to $5000?", shadowOf(question).getMessage());
        press(question, AlertDialog.BUTTON_POSITIVE);
        assertEquals(5000, Table.balance(activity));

        // Finishes that round: frames for the deal, then slot 3 draws and 4000 frames pay it out.
        Table.play(activity, 1500);
        Table.slot(activity, 3);
        Table.play(activity, 4000);
        // From the default coin size 1, nine presses follow PlayTest's cycle up to 1000, which
        // with the default 25 hands is a bet the balance cannot cover.
        for (int i = 0; i < 9; i++) {
            Table.slot(activity, 1);
        }
        int balance = Table.balance(activity);
        // The refused deal leaves the balance untouched and shows the insufficient-funds dialog
        // instead.
        Table.slot(activity, 3);
        assertEquals(balance, Table.balance(activity));
        AlertDialog funds = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You do not have enough money to make this bet.", shadowOf(funds).getMessage());
        press(funds, AlertDialog.BUTTON_POSITIVE);
        // OK on the funds dialog opens a second dialog, and its OK resets the balance to 5000.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(funds, again);
        press(again, AlertDialog.BUTTON_POSITIVE);
        assertEquals(5000, Table.balance(activity));
    }

    @Test
    public void backClosesTheDrawerThenThePayTableThenLeaves() throws Exception {
        // Slot 0 shows the pay table overlay and tapTop(40) opens the drawer over it; each back
        // press then undoes one layer before the activity finishes.
        Table.slot(activity, 0);
        tapTop(40);
        back();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        PayTableRenderer overlay = (PayTableRenderer) Table.field(Table.engine(activity).getScreen(), "payTableRenderer");
        assertTrue(overlay.isVisible());
        back();
        assertFalse(overlay.isVisible());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void houseAdOpensTheStoreAndFollowsConfigurationAndResume() throws Exception {
        View ad = activity.findViewById(R.id.gameAdContainer);
        // The click opens a market details link for the package of the banner held in the
        // container's current field.
        ad.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + Table.field(Table.field(ad, "current"), "packageName"),
                store.getDataString());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The configuration change replaces the container; the new one must be an AdContainer,
        // visible straight away and as high as ad_container_height.
        controller.configurationChange(landscape);
        View replaced = activity.findViewById(R.id.gameAdContainer);
        assertTrue(replaced instanceof AdContainer);
        assertNotEquals(ad, replaced);
        assertEquals(View.VISIBLE, replaced.getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.ad_container_height),
                replaced.getLayoutParams().height);

        // The new container shows the first banner of its round; resuming shows the other one.
        int first = Table.banner(activity);
        // Resuming marks the container's parent active again, which moves it to the other of the
        // two banners in its round.
        controller.pause().resume();
        assertNotEquals(first, Table.banner(activity));
    }

    @Test
    public void dealLogsADealEventWithThePayTable() throws Exception {
        // Bonus Poker is variant 8, the PayTableId the deal event must carry.
        choose(R.id.nav_payTable_BonusPoker);
        Table.slot(activity, 3);
        ShadowLog.LogItem last = null;
        // Keeps the last entry under the analytics tag, which is the event of the deal just made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            last = item;
        }
        assertEquals("Deal PayTableId=8", last.msg);
    }
}
