package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.deck.Deck;

import java.util.Random;

/** Poker game variant interface */
public interface PokerVariant
{
   /** Get the rank of a hand's pay row, 0 for the lowest row */
   int getHandRank(String handName);
   
   /** Get the payout for a hand with stake and bonus information */
   int getPayout(String handName, int stake, int bonus);
   
   /** Create a dealer for this variant */
   Deck createDealer(Random random);
   
   /** Evaluate a five-card hand */
   HandResult evaluate(Card[] holding);
   
   /** Check if a card is wild */
   boolean isWild(Card card);
   
   /** Get the name of this game */
   String getName();
   
   /** Get description key for string localization */
   int getDescriptionKey();
   
   /** Create pay table rows */
   PayRow[] createPayTable();
}
