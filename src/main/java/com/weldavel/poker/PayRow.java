/*
 * One line of a pay table: a label of one or two words, whose joined fullName is the key that hand
 * names are matched against, plus a multiplier that turns a bet into a payout.
 */
package com.weldavel.poker;

public class PayRow {
	public final String fullName;
	public final String firstWord;
	public final String secondWord;
	private final int multiplier;
	
	public PayRow(String firstWord, int multiplier) {
		this.fullName = firstWord;
		this.firstWord = firstWord;
		this.secondWord = null;
		this.multiplier = multiplier;
	}
	
	public PayRow(String firstWord, String secondWord, int multiplier) {
		// The two words are joined with a single space; for example, "Four of" and "a Kind" give
		// "Four of a Kind", the name an evaluator must produce.
		this.fullName = firstWord + " " + secondWord;
		this.firstWord = firstWord;
		this.secondWord = secondWord;
		this.multiplier = multiplier;
	}
	
	public int payoutFor(int coins) {
		return multiplier * coins;
	}
	
	public int payoutWithCoins(int coins, int betAmount) {
		// Multiplies the row's multiplier by betAmount and then by coins, using plain int
		// arithmetic.
		return payoutFor(betAmount) * coins;
	}
}
