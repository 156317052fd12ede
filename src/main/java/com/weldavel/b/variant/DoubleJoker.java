/*
 * Joker Poker played with two jokers in the deck. It drops the kings-or-better payout, so Two
 * Pairs is the lowest win, while all wild-card scoring comes from the inherited evaluateHand.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;
import com.weldavel.poker.deck.Deck;
import com.weldavel.poker.deck.JokerDeck;

import java.util.Random;

/**
 * Double Joker variant
 */
public class DoubleJoker extends JokerPoker
{
   /** Create dealer with two jokers */
   @Override
   public Deck createDealer(Random rng)
   {
      return new JokerDeck(rng, 2);
   }
   
   /** Double Joker has no kings-or-better payout */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      // Calling evaluateHand with two pairs enabled skips JokerPoker's kings-or-better fallback.
      // With both jokers dealt, any hand reaches at least Three of a Kind, since
      // evaluateThreeOfAKind holds the two wilds and the highest other card.
      final HandResult result = evaluateHand(cards, true);
      return result != null ? result : HandResult.noWin();
   }
   
   /** Build the double joker pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Wild", "Royal Flush", 100),
            new PayRow("Five of", "a Kind", 50),
            new PayRow("Straight", "Flush", 25),
            new PayRow("Four of", "a Kind", 9),
            new PayRow("Full", "House", 5),
            new PayRow("Flush", 4),
            new PayRow("Straight", 3),
            new PayRow("Three of", "a Kind", 2),
            new PayRow("Two", "Pairs", 1),
      };
   }
   
   @Override
   public String getName()
   {
      return "Double Joker";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_DoubleJoker;
   }
}
