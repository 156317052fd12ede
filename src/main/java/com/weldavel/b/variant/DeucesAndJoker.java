/*
 * Scores hands where every deuce and the joker are wild. Four deuces are settled first, with or
 * without the joker, and every other hand goes through the inherited joker evaluation with two
 * pairs switched off, so Three of a Kind is the lowest win.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Deuces and Joker variant
 */
public class DeucesAndJoker extends JokerPoker
{
   /**
    * Check if a hand contains a joker
    */
   private static boolean hasJoker(Card[] cards)
   {
      for (Card card : cards)
      {
         if (card.isJoker())
            return true;
      }
      return false;
   }

   @Override
   public HandResult evaluate(Card[] cards)
   {
      // Check for four deuces, with or without joker
      int numDeuces = 0;
      // Deuces are counted by rank alone. Four of them with the joker make five wild cards, a hand
      // caught here before the shared evaluation; four without the joker would otherwise be
      // reported as Five of a Kind by canMakeFiveOfAKind.
      for (Card card : cards)
      {
         if (card.rank == 2)
            numDeuces++;
      }

      if (numDeuces == 4)
      {
         if (hasJoker(cards))
            return HandResult.allHeld("Four Deuces and Joker");
         else
         {
            final int[] ranks = ranksOf(cards);
            final int[] rankCounts = countRanks(ranks);
            return HandResult.withHeld("Four Deuces", pairedMask(ranksOf(cards), rankCounts));
         }
      }

      // Fall back to standard joker evaluation
      final HandResult result = evaluateHand(cards, false);
      return result != null ? result : HandResult.noWin();
   }

   @Override
   public boolean isWild(Card card)
   {
      // Because deuces count as wild here, the inherited countWilds, isFlush and isStraight all
      // treat them as fillers, and a natural royal needs neither a deuce nor the joker.
      return card.rank == 2 || card.isJoker();
   }

   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Four Deuces", "and Joker", 2000),
            new PayRow("Royal", "Flush", 800),
            new PayRow("Four", "Deuces", 25),
            new PayRow("Wild", "Royal Flush", 12),
            new PayRow("Five of", "a Kind", 9),
            new PayRow("Straight", "Flush", 6),
            new PayRow("Four of", "a Kind", 3),
            new PayRow("Full", "House", 3),
            new PayRow("Flush", 3),
            new PayRow("Straight", 2),
            new PayRow("Three of", "a Kind", 2),
      };
   }

   @Override
   public String getName()
   {
      return "Deuces and Joker";
   }

   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_DeucesAndJoker;
   }
}
