package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.deck.Deck;
import com.weldavel.poker.deck.StandardDeck;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

abstract class PayTableBase implements PokerVariant {
	/**
	 * Runs before any subclass constructor body, so buildPayRows must not read subclass fields,
	 * which are still unset then.
	 */
	private final PayRow[] payRows = buildPayRows();
	private final HashMap<String, Integer> indexByName;

	PayTableBase() {
		int numRows = payRows.length;
		indexByName = new HashMap<String, Integer>(numRows);
		// Indices run in reverse: with 11 rows, the first row maps to 10 and the last to 0. A
		// repeated fullName keeps its earlier row's index.
		for (int i = 0, rr = numRows - 1; i < numRows; i++, rr--)
			indexByName.put(payRows[rr].fullName, i);
	}
	
	// Return true if the value is in the target array
	protected static boolean contains(int[] target, int value) {
		boolean contains = false;
		for (int e : target) {
			if (e == value) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	/**
	 * Counts indexed by rank 1..13. Values of 0 or below are skipped, and a value above 13 throws.
	 */
	protected static int[] countRanks(int[] vals) {
		int[] aces = new int[14];
		for (int v : vals)
			if (v > 0)
				aces[v]++;
		return aces;
	}
	
	protected static boolean[] pairedMask(int[] vals, int[] aces) {
		boolean[] paired = new boolean[vals.length];
		for (int i = 0; i < vals.length; i++)
			if (vals[i] > 0)
				paired[i] = aces[vals[i]] >= 2;
		return paired;
	}

	private PayRow findRow(String name) {
		for (PayRow row : payRows) 
			if (row.fullName.equals(name))
				return row;
		return null;
	}

	protected static boolean isFullHouse(int[] aceCounts) {
		return (containsRank(aceCounts, 3) && containsRank(aceCounts, 2));
	}
	
	/**
	 * Matches the count exactly, so a count of 4 satisfies neither 3 nor 2.
	 */
	protected static boolean containsRank(int[] aceCounts, int rank) {
		boolean result = false;
		for (int ac : aceCounts) {
			if (ac == rank) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Needs two separate counts of exactly 2; a full house has only one.
	 */
	protected static boolean hasTwoPair(int[] aceCounts) {
		boolean haveFirst = false;
		for (int ac : aceCounts) {
			if (ac == 2) {
				if (haveFirst)
					return true;
				else
					haveFirst = true;
			}
		}
		return false;
	}

	protected static int[] ranksOf(Card[] hand) {
		int[] values = new int[hand.length];
		for (int i = 0; i < hand.length; i++)
			values[i] = hand[i].rank;
		return values;
	}

	/**
	 * An empty array throws on hand[0], and duplicates fail because each value must be one more
	 * than the last.
	 */
	private static boolean isConsecutive(int[] hand) {
		boolean result = false;
		int v = hand[0];
		for (int e : hand)
			if (e == v)
				v++;
			else
				return false;

		result = true;
		return result;
	}

	// Public API
	
	@Override
	public int getPayout(String name) {
		// Returns the reversed row index built in the constructor, or -1 for an unknown name.
		Integer idx = indexByName.get(name);
		return idx == null ? -1 : idx.intValue();
	}
	
	@Override
	public int getPayout(String name, int coins, int betAmount) {
		PayRow row = findRow(name);
		return row != null ? row.payoutWithCoins(coins, betAmount) : 0;
	}
	
	@Override
	public Deck createDealer(Random random) {
		return new StandardDeck(random);
	}
	
	@Override
	public boolean isWild(Card card) {
		return false;
	}
	
	// methods that must be overridden to make a concrete pay table
	abstract PayRow[] buildPayRows();

	protected boolean isFlush(Card[] c) {
		boolean result = false;
		int len = c.length;
		// Zero or one card counts as a flush.
		if (len > 1) {
			int suit = c[0].suit;
			for (int i = 1; i < len; i++)
				if (c[i].suit != suit) {
					return false;
				}
		}
		result = true;
		return result;
	}
	
	protected boolean isStraight(Card[] c) {
		int[] hValues = ranksOf(c);
		Arrays.sort(hValues);

		boolean result = false;
		if (isConsecutive(hValues))
			result = true;
		else {
			// Retries with aces as 14 for ace-high, e.g. {1,10,11,12,13} becomes {10,11,12,13,14}.
			for (int i = 0; i < hValues.length; i++)
				if (hValues[i] == 1)
					hValues[i] = 14;
			Arrays.sort(hValues);
			result = isConsecutive(hValues);
		}
		return result;
	}

	@Override
	public PayRow[] createPayTable() {
		// Hands out the internal array itself, not a copy.
		return payRows;
	}
}
