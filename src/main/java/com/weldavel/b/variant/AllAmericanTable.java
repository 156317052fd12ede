/*
 * All American pay table that keeps the inherited Jacks or Better evaluation and only changes the
 * payouts.
 */
package com.weldavel.b.variant;

import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds.StringIds;

public class AllAmericanTable extends JacksOrBetter {

	public AllAmericanTable() {
		super();
	}

	@Override
	PayRow[] buildPayRows() {
		// Full House, Flush and Straight all pay 8, and Two Pairs pays the same 1 as Jacks or
		// Better. getHandRank still tells them apart by their row position.
		return new PayRow[] { 
				new PayRow("Royal", "Flush", 800),
				new PayRow("Straight", "Flush", 200), 
				new PayRow("Four of", "a Kind", 30),
				new PayRow("Full", "House", 8),
				new PayRow("Flush", 8),
				new PayRow("Straight", 8),
				new PayRow("Three of", "a Kind", 3),
				new PayRow("Two", "Pairs", 1),
				new PayRow("Jacks or", "Better", 1)
			};
	}

	@Override
	public String getName() {
		return "All American";
	}

	@Override
	public int getDescriptionKey() {
		return StringIds.payTableDescription_AllAmerican;
	}
}
