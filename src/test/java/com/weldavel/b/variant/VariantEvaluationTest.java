/*
 * Checks how each variant scores a five-card hand: the name its evaluator returns and, where a
 * held string is given, which cards it flags. cards turns int values into Card objects in argument
 * order and is shared with PayTableTest and PlayTest. check compares the name and renders the held
 * flags as ones and zeros, and pay turns a hand into its one-coin payout.
 */
package com.weldavel.b.variant;

import static org.junit.Assert.assertEquals;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;

import org.junit.Test;

/**
 * Card values: rank + 13 * suit (ace = 1, suits 0..3), jokers -1 and -2. Variant ids are those of
 * VariantFactory.create.
 */
public class VariantEvaluationTest {
    /**
     * Ids as VariantFactory.create takes them; PayTableTest treats 4 to 6 as the decks with
     * jokers.
     */
    static final int JOB = 0, TENS = 1, DEUCES = 3, JOKER = 4, DOUBLE_JOKER = 5, DEUCES_JOKER = 6,
            ACES_FACES = 7, BONUS = 8, DOUBLE_BONUS = 9, ACES_EIGHTS = 10, TWO_WAY = 11;

    public static Card[] cards(int... values) {
        // One Card per value in the same order, so position i of held refers to the i-th argument.
        Card[] c = new Card[values.length];
        for (int i = 0; i < values.length; i++)
            c[i] = new Card(values[i]);
        return c;
    }

    static HandResult eval(int id, int... values) {
        return VariantFactory.create(id).evaluate(cards(values));
    }

    /** held is null to skip the flags, else one '1' or '0' per card. */
    static void check(int id, String name, String held, int... values) {
        HandResult r = eval(id, values);
        assertEquals(name, r.name);
        if (held != null) {
            StringBuilder s = new StringBuilder();
            // Flags are rendered in card order, so "11100" means the first three cards count
            // toward the hand.
            for (boolean b : r.held)
                s.append(b ? '1' : '0');
            assertEquals(name + " held", held, s.toString());
        }
    }

    @Test
    public void jacksOrBetterNaturalHands() {
        // By rank + 13 * suit, 1, 10, 11, 12, 13 are the ace, ten, jack, queen and king of suit 0,
        // and all five are held.
        check(JOB, "Royal Flush", "11111", 1, 10, 11, 12, 13);
        check(JOB, "Straight Flush", null, 1, 2, 3, 4, 5);      // ace-low: not royal
        // 1, 15, 29, 43, 5 are ace, 2 of suit 1, 3 of suit 2, 4 of suit 3 and 5 of suit 0: an
        // ace-low straight in mixed suits.
        check(JOB, "Straight", null, 1, 15, 29, 43, 5);
        // 7, 20, 33 and 46 are the four sevens (7 + 13k); the ace kicker is not held.
        check(JOB, "Four of a Kind", "11110", 7, 20, 33, 46, 1);
        check(JOB, "Full House", null, 13, 26, 39, 4, 17);
        check(JOB, "Flush", null, 1, 3, 5, 8, 12);
        check(JOB, "Three of a Kind", "11100", 5, 18, 31, 9, 25);
        // 9 and 22 are nines, 4 and 17 are fours; the ace is left unheld.
        check(JOB, "Two Pairs", "11110", 9, 22, 4, 17, 1);
        // 11 and 24 are a pair of jacks; 3, 18 (a five) and 33 (a seven) are unheld.
        check(JOB, "Jacks or Better", "11000", 11, 24, 3, 18, 33);
        // The same shape with a pair of tens pays nothing here but is Tens or Better in the TENS
        // variant on the next line.
        check(JOB, "No Win", "00000", 10, 23, 3, 18, 33);
        check(TENS, "Tens or Better", "11000", 10, 23, 3, 18, 33);
    }

    @Test
    public void renamedQuadsAndLowRoyal() {
        // 1, 14, 27 and 40 are the four aces; Bonus names quads by rank, as do Aces and Faces and
        // Aces and Eights below.
        check(BONUS, "Four Aces", "11110", 1, 14, 27, 40, 5);
        check(BONUS, "Four 2,3 or 4's", null, 3, 16, 29, 42, 1);
        check(BONUS, "Four 5's Through K's", null, 13, 26, 39, 52, 1);
        check(ACES_FACES, "Four Aces", null, 1, 14, 27, 40, 5);
        check(ACES_FACES, "Four J/Q/K", null, 11, 24, 37, 50, 1);
        check(ACES_FACES, "Four 2's Through 10's", null, 10, 23, 36, 49, 1);
        check(ACES_EIGHTS, "Four Aces or Eights", null, 8, 21, 34, 47, 1);
        check(ACES_EIGHTS, "Four Sevens", null, 7, 20, 33, 46, 1);
        check(ACES_EIGHTS, "Four of a Kind", null, 13, 26, 39, 52, 1);
        // 15 to 19 are 2 through 6 of suit 1, which Two Way calls a Low Royal Flush, while 3
        // through 7 (16 to 20) stays a plain straight flush.
        check(TWO_WAY, "Low Royal Flush", null, 15, 16, 17, 18, 19);
        check(TWO_WAY, "Straight Flush", null, 16, 17, 18, 19, 20);
    }

    @Test
    public void doubleBonusPaysItsOwnQuads() {
        int[][] quads = { { 1, 14, 27, 40, 5 }, { 3, 16, 29, 42, 1 }, { 13, 26, 39, 52, 1 } };
        // Per-coin payouts of the same three quads (aces, threes, kings); in these examples Double
        // Bonus pays twice Bonus: 80 to 160, 40 to 80, 25 to 50.
        int[] bonus = { 80, 40, 25 }, doubleBonus = { 160, 80, 50 };
        for (int i = 0; i < quads.length; i++) {
            assertEquals(bonus[i], pay(BONUS, quads[i]));
            assertEquals(doubleBonus[i], pay(DOUBLE_BONUS, quads[i]));
        }
    }

    static int pay(int id, int... values) {
        // Evaluates with the same variant it pays from, then prices the name at a one-coin bet.
        return VariantFactory.create(id).getPayout(eval(id, values).name, 1, 1);
    }

    @Test
    public void deucesWild() {
        check(DEUCES, "Royal Flush", null, 1, 10, 11, 12, 13);
        // 2, 15, 28 and 41 are the four deuces; they are held and the nine is not.
        check(DEUCES, "Four Deuces", "11110", 2, 15, 28, 41, 9);
        // 15, the deuce of suit 1, stands in for the king of suit 0, and all five cards are held.
        check(DEUCES, "Wild Royal Flush", "11111", 15, 10, 11, 12, 1);   // deuce for the king
        // Two deuces (2, 15) with three sevens (7, 20, 33) make five sevens.
        check(DEUCES, "Five of a Kind", null, 2, 15, 7, 20, 33);
        check(DEUCES, "Straight", null, 2, 17, 5, 19, 33);
        // The deuce and the fives 5 and 18 are held; 35 (a nine) and 52 (a king) are not.
        check(DEUCES, "Three of a Kind", "11100", 2, 5, 18, 35, 52);
        // 13 and 26 are a natural pair of kings, which is no win in Deuces Wild.
        check(DEUCES, "No Win", null, 13, 26, 4, 19, 35);      // a natural pair does not pay
    }

    @Test
    public void jokerPoker() {
        // The joker (-1) joins the four nines 9, 22, 35 and 48 to make five of a kind.
        check(JOKER, "Five of a Kind", null, -1, 9, 22, 35, 48);
        check(JOKER, "Wild Royal Flush", null, -1, 10, 11, 12, 1);
        // The joker makes a fourth six with 6, 19 and 32, and the ace is left unheld.
        check(JOKER, "Four of a Kind", "11110", -1, 6, 19, 32, 1);
        // The joker pairs the lone king 13, so the joker and the king are held.
        check(JOKER, "Kings or Better", "11000", -1, 13, 17, 32, 48);
        check(JOKER, "Kings or Better", "11000", 13, 26, 4, 19, 35);
        check(JOKER, "Two Pairs", "11110", 9, 22, 4, 17, 1);
        // 12 and 25 are a pair of queens, below the kings the variant needs.
        check(JOKER, "No Win", null, 12, 25, 4, 19, 35);
    }

    @Test
    public void doubleJoker() {
        // Both jokers join the nines 9 and 22 to make four; the five is unheld.
        check(DOUBLE_JOKER, "Four of a Kind", "11110", -1, -2, 9, 22, 5);
        // The two jokers join the king 39 rather than the three, so the held flags mark both
        // jokers and the last card.
        check(DOUBLE_JOKER, "Three of a Kind", "11001", -1, -2, 3, 22, 39);
        check(DOUBLE_JOKER, "Two Pairs", null, 9, 22, 4, 17, 1);
        // A pair of kings with no joker pays nothing in Double Joker.
        check(DOUBLE_JOKER, "No Win", null, 13, 26, 4, 19, 35);
    }

    @Test
    public void deucesAndJoker() {
        // All four deuces plus the joker form their own row, and every card is held.
        check(DEUCES_JOKER, "Four Deuces and Joker", "11111", 2, 15, 28, 41, -1);
        check(DEUCES_JOKER, "Four Deuces", "11110", 2, 15, 28, 41, 9);
        // Natural two pairs without a wild card pay nothing in Deuces and Joker.
        check(DEUCES_JOKER, "No Win", null, 9, 22, 4, 17, 1);
        // Three wilds (joker and two deuces) make four of a kind: all three wilds score.
        check(DEUCES_JOKER, "Four of a Kind", "11101", -1, 15, 28, 8, 22);
    }
}
