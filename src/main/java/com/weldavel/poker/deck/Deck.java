package com.weldavel.poker.deck;

import com.weldavel.cards.Card;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

// Abstraction of a deck to supply cards in a specific drawing order
public interface Deck {
	public Card draw();
	public abstract void write(DataOutput out) throws IOException;
	/**
	 * CopyDeck reads this list to copy a deck's cards.
	 */
	public abstract ArrayList<Card> getCards();
}
