/*
 * A deck that draws from the front of a card list and saves or restores it as a marker int, a card
 * count and each card's value. Subclasses fill and shuffle the list; the no-argument constructor
 * leaves it null until they do.
 */
package com.weldavel.poker.deck;

import com.weldavel.cards.Card;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class BaseDeck implements Deck {	
	protected ArrayList<Card> cards;
	
	BaseDeck() {
		
	}
	
	public BaseDeck(DataInput in) throws IOException {
		// The leading int is the marker that write emits as 1; it is read and then discarded.
		in.readInt();
		int number = in.readInt();
		cards = new ArrayList<Card>(number);
		while (number-- > 0)
			cards.add(new Card(in.readInt()));
	}

	@Override
	public Card draw() {
		// Removing index 0 makes the list's front the top of the deck. Drawing from an empty deck
		// throws IndexOutOfBoundsException.
		return cards.remove(0);
	}

	@Override
	public void write(DataOutput out) throws IOException {
		int number = cards.size();
		out.writeInt(1);
		out.writeInt(number);
		for (int i = 0; i < number; i++)
			out.writeInt(cards.get(i).value);
	}

	@Override
	public ArrayList<Card> getCards() {
		// Returns the live list, so a CopyDeck built from it sees only the cards not yet drawn.
		return cards;
	}
}
