/*
 * Builds a shuffled deck of the 52 cards valued 1 to 52, plus one or two jokers valued -1 and -2.
 */
package com.weldavel.poker.deck;

import com.weldavel.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class JokerDeck extends BaseDeck {
	public JokerDeck(Random random, int numberOfJokers) {
		cards = new ArrayList<Card>(52 + numberOfJokers);
		
		// Generate Cards
		for (int i = 1; i <= 52; i++)
			cards.add(new Card(i));

		// Add jokers
		if (numberOfJokers == 2) {
			cards.add(new Card(-1));
			cards.add(new Card(-2));
		}
		else if (numberOfJokers == 1) {
			cards.add(new Card(-1));
		}
		
		// Shuffle deck
		Collections.shuffle(cards, random);
	}
}
