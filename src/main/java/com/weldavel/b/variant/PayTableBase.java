/*
 * Shared base for the fixed pay tables. A subclass supplies its rows through buildPayRows; the
 * base indexes them by name for ranking, looks them up by name to pay wins, deals from a shuffled
 * 52-card deck, and treats no card as wild. It also provides static rank helpers that subclass
 * evaluate methods use, working on rank arrays where 1 is the ace.
 */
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
	 * This field initializer runs before the subclass constructor body and the subclass's own
	 * field initializers. buildPayRows is therefore called on a half-built object, and an override
	 * that read its own fields would see them unset.
	 */
	private final PayRow[] payRows = buildPayRows();
	private final HashMap<String, Integer> indexByName;

	PayTableBase() {
		int numRows = payRows.length;
		indexByName = new HashMap<String, Integer>(numRows);
		// The index is reversed: the last (lowest) row gets 0 and the first gets the highest
		// value. With 11 rows, "Royal Flush" maps to 10 and "Jacks or Better" to 0. With a
		// duplicate fullName, the later put wins, which is the row placed higher in the array.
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
	
	protected static int[] countRanks(int[] ranks) {
		// The array has size 14 so ranks 1 to 13 index directly and index 0 stays unused. Ranks of
		// 0 or below are skipped, while a rank above 13 would throw.
		int[] counts = new int[14];
		for (int rank : ranks)
			if (rank > 0)
				counts[rank]++;
		return counts;
	}
	
	protected static boolean[] pairedMask(int[] ranks, int[] rankCounts) {
		// Marks each position whose rank appears at least twice; for example, ranks {3,3,2,5,5}
		// give {T,T,F,T,T}. Positions with a non-positive rank stay false.
		boolean[] paired = new boolean[ranks.length];
		for (int i = 0; i < ranks.length; i++)
			if (ranks[i] > 0)
				paired[i] = rankCounts[ranks[i]] >= 2;
		return paired;
	}

	private PayRow findRow(String name) {
		// Searches in row order and returns the first match, the same row indexByName ranks a
		// duplicate by. It returns null when nothing matches, and getPayout turns that into 0.
		for (PayRow row : payRows) 
			if (row.fullName.equals(name))
				return row;
		return null;
	}

	protected static boolean isFullHouse(int[] rankCounts) {
		// Needs one rank with exactly three cards and another with exactly two, so a four of a
		// kind never counts here.
		return (containsCount(rankCounts, 3) && containsCount(rankCounts, 2));
	}
	
	protected static boolean containsCount(int[] rankCounts, int count) {
		boolean result = false;
		for (int rankCount : rankCounts) {
			if (rankCount == count) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	protected static boolean hasTwoPair(int[] rankCounts) {
		// Counts only ranks with exactly two cards and returns on the second one. Three of a kind
		// plus a pair therefore does not count as two pair.
		boolean haveFirst = false;
		for (int rankCount : rankCounts) {
			if (rankCount == 2) {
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
	 * An empty array throws on ranks[0], and duplicates fail because each value must be one more
	 * than the last.
	 */
	private static boolean isConsecutive(int[] ranks) {
		// Expects ranks sorted ascending; for example, {9,10,11,12,13} passes.
		int v = ranks[0];
		for (int e : ranks)
			if (e == v)
				v++;
			else
				return false;

		return true;
	}

	// Public API
	
	@Override
	public int getHandRank(String name) {
		// An unknown name gives -1, which ranks below every listed row.
		Integer idx = indexByName.get(name);
		return idx == null ? -1 : idx.intValue();
	}
	
	@Override
	public int getPayout(String name, int coins, int betAmount) {
		// The payout is multiplier × betAmount × coins; for example, 25 × 5 × 1 = 125. A name with
		// no row, such as "No Win", pays 0.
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
		int len = c.length;
		// With zero or one card, the hand counts as a flush.
		if (len > 1) {
			int suit = c[0].suit;
			for (int i = 1; i < len; i++)
				if (c[i].suit != suit) {
					return false;
				}
		}
		return true;
	}
	
	protected boolean isStraight(Card[] c) {
		int[] ranks = ranksOf(c);
		// Sorting lets isConsecutive scan upward. A,2,3,4,5 sorts to 1..5 and passes on the first
		// try.
		Arrays.sort(ranks);

		boolean result = false;
		if (isConsecutive(ranks))
			result = true;
		else {
			// The second try counts aces high, so 10,J,Q,K,A becomes 10..14 after re-sorting.
			// ranksOf returns a new array, so the cards themselves are not touched.
			for (int i = 0; i < ranks.length; i++)
				if (ranks[i] == 1)
					ranks[i] = 14;
			Arrays.sort(ranks);
			result = isConsecutive(ranks);
		}
		return result;
	}

	@Override
	public PayRow[] createPayTable() {
		// Returns the internal array itself, so a caller that changes it also changes what findRow
		// and getPayout see.
		return payRows;
	}
}
