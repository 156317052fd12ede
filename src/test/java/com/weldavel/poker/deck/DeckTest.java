/*
 * Checks the decks through their card values. Standard and joker decks must hold each card once, a
 * copy must hold the same cards without sharing them, and a written deck must read back in the
 * same order.
 */
package com.weldavel.poker.deck;

import static org.junit.Assert.assertEquals;

import com.weldavel.cards.Card;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class DeckTest {
    static List<Integer> values(Deck deck) {
        List<Integer> v = new ArrayList<>();
        for (Card c : deck.getCards())
            v.add(c.value);
        return v;
    }

    static List<Integer> sorted(Deck deck) {
        List<Integer> v = values(deck);
        // Sorting with a null comparator uses natural order, so shuffled decks can be compared as
        // sets of values.
        v.sort(null);
        return v;
    }

    /**
     * Extras go first, then 1 to 52. This matches sorted output only while the extras are negative
     * and ascending, for example range(-2, -1) gives -2, -1, 1, …, 52.
     */
    static List<Integer> range(int... extra) {
        List<Integer> v = new ArrayList<>();
        for (int e : extra)
            v.add(e);
        for (int i = 1; i <= 52; i++)
            v.add(i);
        return v;
    }

    @Test
    public void standardDeckHoldsEachCardOnce() {
        assertEquals(range(), sorted(new StandardDeck(new Random(1))));
    }

    @Test
    public void jokerDeckAddsOneOrTwoJokers() {
        assertEquals(range(-1), sorted(new JokerDeck(new Random(1), 1)));
        assertEquals(range(-2, -1), sorted(new JokerDeck(new Random(1), 2)));
    }

    @Test
    public void copyDeckHoldsTheSameCardsAndDrawsIndependently() {
        Deck original = new JokerDeck(new Random(1), 2);
        List<Integer> before = values(original);
        Deck copy = new CopyDeck(new Random(2), original);
        assertEquals(sorted(original), sorted(copy));
        // Drains the copy and overwrites each drawn card's value with 7. The original's unchanged
        // values then show the two decks hold separate card objects.
        while (!copy.getCards().isEmpty())
            copy.draw().setValue(7);
        assertEquals(before, values(original));
    }

    @Test
    public void baseDeckRoundTripKeepsTheOrder() throws Exception {
        Deck deck = new JokerDeck(new Random(3), 1);
        // One card is drawn first, so the round trip is checked on a partly used deck.
        deck.draw();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        deck.write(new DataOutputStream(bytes));
        Deck read = new BaseDeck(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        // Compared unsorted, so the check covers order and not only contents.
        assertEquals(values(deck), values(read));
    }
}
