package com.weldavel.cards;

/**
 * A single card identified by an integer value, with helpful methods for
 * extracting its suit and rank information. The values -1 and -2 are jokers.
 */
public final class Card {
    public int value;
    public int rank;
    public int suit;

    /** Creates a card with the given value. */
    public Card(final int value) {
        setValue(value);
    }

    public static boolean isJokerValue(final int value) {
        return value == -1 || value == -2;
    }

    /**
     * Folds 1 to 52 into 1 to 13, so 27 gives 1. Values of 13 or less, jokers included, are
     * returned unchanged.
     */
    public static int rankOf(final int value) {
        int returnedRank = value;
        while (returnedRank > 13) {
            returnedRank -= 13;
        }
        return returnedRank;
    }

    public static int suitOf(final int value) {
        // 1 to 13 give 0, 14 to 26 give 1, 27 to 39 give 2, higher values give 3, and jokers give
        // 0.
        return value <= 13 ? 0 : value <= 26 ? 1 : value <= 39 ? 2 : 3;
    }

    public static boolean isRedSuit(final int suit) {
        return suit == 0 || suit == 3;
    }

    public static boolean isFaceRank(final int rank) {
        return rank >= 11 && rank <= 13;
    }

    /** Sets the card's value. */
    public void setValue(final int value) {
        this.value = value;
        rank = rankOf(value);
        suit = suitOf(value);
    }

    public boolean isJoker() {
        return value == -1 || value == -2;
    }

    /**
     * Compares value only. Changing value on a card held in a hash set breaks lookup.
     */
    @Override
    public boolean equals(final Object o) {
        return o instanceof Card && ((Card) o).value == this.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
