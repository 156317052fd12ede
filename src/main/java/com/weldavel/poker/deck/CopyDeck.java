/*
 * Builds a new deck from another deck's remaining cards: it makes a fresh Card from each value,
 * then shuffles the copy with the given Random, leaving the source list's order unchanged.
 */
package com.weldavel.poker.deck;

import com.weldavel.cards.Card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CopyDeck extends BaseDeck {	
	public CopyDeck(Random random, Deck original) {
		ArrayList<Card> originalCards = original.getCards();
		int numberOfCards = originalCards.size();
		cards = new ArrayList<Card>(numberOfCards);
		
		// Generate Cards
		for (int i = 0; i < numberOfCards; i++)
			cards.add(new Card(originalCards.get(i).value));

		// Shuffle deck
		Collections.shuffle(cards, random);
	}
}
