/*
 * Plays rounds of the game activity through Table's slot taps, frame steps and touches, then reads
 * each state back through Round. The tests cover dealing, holding, drawing and paying, bet and
 * hand cycling, the pay table overlay, hand inspection, and saving across pause and resume. deal
 * and draw both press slot 3 and then run enough frames for the animation to end. Payouts are
 * checked against the variant's own evaluator and pay table.
 */
package com.weldavel.jumbovideopokerfree;

import static com.weldavel.b.variant.VariantEvaluationTest.cards;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;

import com.weldavel.b.variant.PokerVariant;
import com.weldavel.b.variant.VariantFactory;
import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private ActivityController<? extends Activity> controller;
    private Activity activity;

    @Before
    public void launch() throws Exception {
        controller = Table.launch();
        activity = controller.get();
        Table.untilTable(activity);
    }

    /** DEAL, then frames until the five cards are shown. */
    private Round deal() throws Exception {
        Table.slot(activity, 3);
        // 1500 frames let all five cards be revealed so the round reaches HOLDING.
        Table.play(activity, 1500);
        return new Round(activity);
    }

    /** DRAW, then frames until every hand is paid. */
    private Round draw() throws Exception {
        Table.slot(activity, 3);
        // 4000 frames let every hand be drawn and paid, even at the default 25 hands.
        Table.play(activity, 4000);
        return new Round(activity);
    }

    @Test
    public void tapOnDealRunsItsSlot() throws Exception {
        Table.slot(activity, 3);

        Round round = new Round(activity);
        // Right after the tap the round is still dealing with fewer than five cards shown, yet the
        // stake is already taken: 5000 - 25.
        assertEquals(Round.DEALING, round.state);
        assertTrue(round.shown[0] < 5);
        assertEquals(5000 - 25, Table.balance(activity));
    }

    @Test
    public void roundDealsHoldsDrawsAndPaysEveryHand() throws Exception {
        Round dealt = deal();
        assertEquals(Round.HOLDING, dealt.state);
        assertEquals(5, dealt.shown[0]);
        PokerVariant variant = VariantFactory.create(dealt.variant);
        Card[] hand = cards(dealt.cards[0]);
        HandResult scoring = variant.evaluate(hand);
        for (int i = 0; i < 5; i++) {
            // With auto hold on, a card is held exactly when the evaluation marks it or the
            // variant treats it as wild.
            assertEquals(scoring.held[i] || variant.isWild(hand[i]), dealt.holds[i]);
        }

        // Release a held card, or hold the first when none is, so at least one card is drawn.
        int toggled = 0;
        // Scanning down from 4 leaves toggled at the lowest held index, or 0 if none is held; for
        // holds 0, 1, 1, 0, 1 it is 1.
        for (int i = 4; i >= 0; i--) {
            toggled = dealt.holds[i] ? i : toggled;
        }
        Table.holdCard(activity, toggled);
        Round held = new Round(activity);
        assertNotEquals(dealt.holds[toggled], held.holds[toggled]);

        Round paid = draw();
        assertEquals(Round.PAYING, paid.state);
        int total = 0;
        boolean different = false;
        for (int h = 0; h < paid.hands; h++) {
            for (int i = 0; i < 5; i++) {
                // Held cards stay the same in every hand, and a drawn card never repeats any of
                // the five dealt cards.
                if (held.holds[i]) {
                    assertEquals(dealt.cards[0][i], paid.cards[h][i]);
                } else {
                    for (int dealtCard : dealt.cards[0]) {
                        assertNotEquals(dealtCard, paid.cards[h][i]);
                    }
                    // Set once any hand draws a different card than hand 0 at the same position.
                    different |= paid.cards[h][i] != paid.cards[0][i];
                }
            }
            assertEquals(variant.evaluate(cards(paid.cards[h])).name, paid.results[h].name);
            // Each hand is priced at the round's bet, and the sum must equal the round's winnings
            // and the balance change.
            total += variant.getPayout(paid.results[h].name, paid.bet, 1);
        }
        assertTrue("each hand draws its own replacements", different);
        assertEquals(total, paid.winnings);
        assertEquals(5000 - 25 + total, Table.balance(activity));
    }

    @Test
    public void coinSizeAndHandsCycleOnlyBetweenRounds() throws Exception {
        // Slot 1 cycles the coin size and wraps from 1000 back to 1; slot 2 cycles the hands 1, 5,
        // 10, 25 and wraps, so the defaults are 1 coin and 25 hands, matching the 25 taken per
        // deal.
        for (int coins : new int[] {2, 5, 10, 25, 50, 100, 200, 500, 1000, 1}) {
            Table.slot(activity, 1);
            assertEquals(coins, new Round(activity).bet);
        }
        for (int hands : new int[] {1, 5, 10, 25, 1}) {
            Table.slot(activity, 2);
            assertEquals(hands, new Round(activity).hands);
        }

        // Once a deal has started, slots 1 and 2 are ignored, so bet and hands stay at 1.
        Table.slot(activity, 3);
        Table.slot(activity, 1);
        Table.slot(activity, 2);
        Round round = new Round(activity);
        assertEquals(1, round.bet);
        assertEquals(1, round.hands);
    }

    @Test
    public void payTableOverlayTogglesAndBackHidesIt() throws Exception {
        PayTableRenderer overlay = (PayTableRenderer) Table.field(Table.engine(activity).getScreen(), "payTableRenderer");
        Table.slot(activity, 0);
        assertTrue(overlay.isVisible());
        Table.slot(activity, 0);
        assertFalse(overlay.isVisible());

        Table.slot(activity, 0);
        // Back hides a visible overlay instead of finishing the activity.
        Table.back(activity);
        assertFalse(overlay.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pressingAHandAfterARoundInspectsItUntilRelease() throws Exception {
        deal();
        Round paid = draw();
        VideoPokerGame game = Table.game(activity);
        HandView inspector = (HandView) Table.field(game, "hoverHighlight");
        CardLayout cells = (CardLayout) Table.field(game, "cellLayout");
        // Aims at the horizontal centre of cell 5, offset by the layout's left edge, and the
        // middle of its row.
        float x = cells.minX + (Float) Table.call(game, "cellCenterX", int.class, 5);
        float y = (Float) Table.call(game, "cellY", int.class, 5) + (Float) Table.field(game, "rowHeight") / 2;

        Table.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // One frame lets the press reach the inspector, which then shows hand 1 + 5 = 6 of the
        // results with its cards.
        Table.frame(activity);
        HandResult shown = (HandResult) Table.field(inspector, "payResult");
        assertEquals(paid.results[1 + 5].name, shown.name);
        Card[] cards = (Card[]) Table.field(inspector, "cards");
        for (int i = 0; i < 5; i++) {
            assertEquals(paid.cards[1 + 5][i], cards[i].value);
        }

        Table.touch(activity, MotionEvent.ACTION_UP, x, y);
        Table.frame(activity);
        // Releasing the touch clears the inspected result.
        assertNull(Table.field(inspector, "payResult"));
    }

    @Test
    public void pauseSavesTheRoundAndBalanceAndResumeRestoresThem() throws Exception {
        Round before = deal();
        int balance = Table.balance(activity);

        controller.pause();
        // Pausing writes the save, so a fresh GameView already reads the post-deal balance.
        assertEquals(balance, new GameView(RuntimeEnvironment.getApplication()).getAccount().chips);
        controller.resume();
        // Runs up to 200 frames until the resumed screen is ready; the round must come back
        // holding the same cards, holds and balance.
        for (int i = 0; i < 200 && !Table.engine(activity).getScreen().isReady(); i++) {
            Table.frame(activity);
        }

        Round after = new Round(activity);
        assertEquals(Round.HOLDING, after.state);
        assertArrayEquals(before.cards[0], after.cards[0]);
        assertArrayEquals(before.holds, after.holds);
        assertEquals(balance, Table.balance(activity));
    }
}
