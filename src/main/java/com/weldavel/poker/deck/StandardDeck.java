/*
 * Builds the 52 cards valued 1 to 52 and shuffles them with the given Random, so the same seed
 * gives the same deal order.
 */
package com.weldavel.poker.deck;

import com.weldavel.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class StandardDeck extends BaseDeck {	
	public StandardDeck(Random random) {
		cards = new ArrayList<Card>(52);
		
		// Generate Cards
		for (int i = 1; i <= 52; i++)
			cards.add(new Card(i));

		// Shuffle deck
		Collections.shuffle(cards, random);
	}
}
