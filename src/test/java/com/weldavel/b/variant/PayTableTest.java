/*
 * Checks the pay tables of variant ids 0 to 11 from VariantFactory.create. Payouts must scale with
 * coins, and row ranks must count down from the top row. Every name a variant gives to the sample
 * hands must pay something, and every row of every table must be produced by at least one sample
 * hand.
 */
package com.weldavel.b.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldavel.poker.PayRow;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PayTableTest {
    /** One hand for every pay row of every variant; hands with jokers go only to joker decks. */
    static final int[][] HANDS = {
            { 1, 10, 11, 12, 13 }, { 15, 16, 17, 18, 19 }, { 9, 10, 11, 12, 13 },
            { 1, 14, 27, 40, 5 }, { 3, 16, 29, 42, 1 }, { 7, 20, 33, 46, 1 }, { 8, 21, 34, 47, 1 },
            { 11, 24, 37, 50, 1 }, { 13, 26, 39, 52, 1 }, { 13, 26, 39, 4, 17 }, { 1, 3, 5, 8, 12 },
            { 6, 20, 34, 48, 10 }, { 5, 18, 31, 9, 25 }, { 9, 22, 4, 17, 1 }, { 11, 24, 3, 18, 33 },
            { 10, 23, 3, 18, 33 }, { 13, 26, 4, 19, 35 }, { 2, 15, 28, 41, 9 }, { 15, 10, 11, 12, 13 },
            { 2, 15, 7, 20, 33 }, { -1, 13, 17, 32, 48 }, { -1, 9, 22, 35, 48 },
            { -1, 10, 11, 12, 13 }, { 2, 15, 28, 41, -1 } };

    @Test
    public void payoutMultipliesTheRowByCoins() {
        PokerVariant job = VariantFactory.create(0);
        // At five coins the royal row pays 4000; a name with no row, such as No Win, pays 0 rather
        // than failing.
        assertEquals(4000, job.getPayout("Royal Flush", 5, 1));
        assertEquals(0, job.getPayout("No Win", 5, 1));
    }

    @Test
    public void rowIndexRunsInReverse() {
        PokerVariant job = VariantFactory.create(0);
        // The lowest-paying row is rank 0 and Royal Flush is 8, so ranks grow toward the top of
        // the table; a name outside the table gets -1.
        assertEquals(8, job.getHandRank("Royal Flush"));
        assertEquals(0, job.getHandRank("Jacks or Better"));
        assertEquals(-1, job.getHandRank("No Win"));
    }

    @Test
    public void everyHandNamePaysAndEveryRowIsReached() {
        for (int id = 0; id < 12; id++) {
            PokerVariant v = VariantFactory.create(id);
            // Ids 4 to 6 are the joker decks (JOKER, DOUBLE_JOKER, DEUCES_JOKER in
            // VariantEvaluationTest); only they evaluate hands holding a negative value.
            boolean jokers = id >= 4 && id <= 6;
            Set<String> names = new HashSet<>();
            for (int[] hand : HANDS) {
                // A negative value marks a joker, so hands with jokers are skipped for every deck
                // without one.
                if (!jokers && Arrays.stream(hand).min().getAsInt() < 0)
                    continue;
                String name = v.evaluate(VariantEvaluationTest.cards(hand)).name;
                // Every name the evaluator produces, except No Win, must pay at one coin; this
                // catches a name the table has no paying row for.
                if (!name.equals("No Win"))
                    assertTrue(v.getName() + ": " + name, v.getPayout(name, 1, 1) > 0);
                names.add(name);
            }
            // The converse check: a new pay row needs a hand in HANDS that the variant evaluates
            // to that row's fullName, or this assertion fails.
            for (PayRow row : v.createPayTable())
                assertTrue(v.getName() + " never makes " + row.fullName, names.contains(row.fullName));
        }
    }
}
