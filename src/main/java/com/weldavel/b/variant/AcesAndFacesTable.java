/*
 * Aces and Faces pay table built on the Jacks or Better evaluation. Every four of a kind is
 * renamed into one of three bonus rows: four aces (80), four jacks, queens or kings (40), or four
 * 2's through 10's (25).
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds.StringIds;

public class AcesAndFacesTable extends JacksOrBetter {

	public AcesAndFacesTable() {
		super();
	}

	@Override
	public HandResult evaluate(Card[] cards) {
		HandResult hand = super.evaluate(cards);
		
		if (hand.name.equals("Four of a Kind")) {
			// Index 1 is the ace and 11 to 13 are jack, queen and king. The final else catches
			// every other quad, so the generic "Four of a Kind" name never survives here. That
			// matters because this table has no such row, and an unmatched name pays 0.
			int[] rankCounts = countRanks(ranksOf(cards));
			if (rankCounts[1] == 4)
				hand.name = "Four Aces";
			else if ((rankCounts[11] == 4) || (rankCounts[12] == 4) || (rankCounts[13] == 4))
				hand.name = "Four J/Q/K";
			else
				hand.name = "Four 2's Through 10's";
		}
		
		return hand;
	}

	@Override
	PayRow[] buildPayRows() {
		// Row order sets the reversed index getHandRank(name) returns, so reordering rows changes
		// it.
		return new PayRow[] { 
				new PayRow("Royal", "Flush", 800),
				new PayRow("Four", "Aces", 80), 
				new PayRow("Straight", "Flush", 50),
				new PayRow("Four", "J/Q/K", 40),
				new PayRow("Four 2's", "Through 10's", 25),
				new PayRow("Full", "House", 8),
				new PayRow("Flush", 5),
				new PayRow("Straight", 4),
				new PayRow("Three of", "a Kind", 3),
				new PayRow("Two", "Pairs", 2),
				new PayRow("Jacks or", "Better", 1)
			};
	}

	@Override
	public String getName() {
		return "Aces and Faces";
	}

	@Override
	public int getDescriptionKey() {
		return StringIds.payTableDescription_AcesAndFaces;
	}
}
