/*
 * Aces and Eights pay table built on the Jacks or Better evaluation. Only a four of a kind is
 * renamed, into the bonus rows this table pays: four aces or eights pays 80 and four sevens pays
 * 50, while other quads keep the generic 25 row. The held marks from the base result are left as
 * they are.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds.StringIds;

public class AcesAndEightsTable extends JacksOrBetter {

	public AcesAndEightsTable() {
		super();
	}

	@Override
	public HandResult evaluate(Card[] cards) {
		HandResult hand = super.evaluate(cards);
		
		if (hand.name.equals("Four of a Kind")) {
			// Counts are indexed by rank, so index 1 is the ace, 8 the eight and 7 the seven. The
			// new names must equal a row's fullName; for example, "Four Aces" joined with "or
			// Eights" gives "Four Aces or Eights", otherwise getPayout would find no row.
			int[] rankCounts = countRanks(ranksOf(cards));
			if ((rankCounts[1] == 4) || (rankCounts[8] == 4))
				hand.name = "Four Aces or Eights";
			else if (rankCounts[7] == 4)
				hand.name = "Four Sevens";
		}
		
		return hand;
	}

	@Override
	PayRow[] buildPayRows() {
		return new PayRow[] { 
			new PayRow("Royal", "Flush", 800),
			new PayRow("Straight", "Flush", 50), 
			new PayRow("Four Aces", "or Eights", 80),
			new PayRow("Four", "Sevens", 50),
			new PayRow("Four of", "a Kind", 25),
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
		return "Aces and Eights";
	}

	@Override
	public int getDescriptionKey() {
		return StringIds.payTableDescription_AcesAndEights;
	}
}
