/*
 * Reuses the Jacks or Better ranking and only splits its Four of a Kind result into three names by
 * the rank of the four matching cards, so each kind of quad can pay on its own row of the table
 * built below.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Bonus Poker variant
 */
public class BonusPoker extends JacksOrBetter
{
   /** Special four-of-a-kind evaluation for bonus poker */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      final HandResult result = super.evaluate(cards);
      
      if (result.name.equals("Four of a Kind"))
      {
         final int[] ranks = ranksOf(cards);
         final int[] rankCounts = countRanks(ranks);
         
         // Rank counts are indexed by rank with the ace at 1, so four aces are tested first, then
         // four 2s, 3s or 4s. Any other quad, such as four 9s, falls to the last name, and the new
         // names line up with the two-part labels of the rows below.
         if (rankCounts[1] == 4)
            result.name = "Four Aces";
         else if (rankCounts[2] == 4 || rankCounts[3] == 4 || rankCounts[4] == 4)
            result.name = "Four 2,3 or 4's";
         else
            result.name = "Four 5's Through K's";
      }
      
      return result;
   }

   /** Build the bonus poker pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Four", "Aces", 80),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Four", "2,3 or 4's", 40),
            new PayRow("Four 5's", "Through K's", 25),
            new PayRow("Full", "House", 8),
            new PayRow("Flush", 5),
            new PayRow("Straight", 4),
            new PayRow("Three of", "a Kind", 3),
            new PayRow("Two", "Pairs", 2),
            new PayRow("Jacks or", "Better", 1),
      };
   }

   @Override
   public String getName()
   {
      return "Bonus Poker";
   }

   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_BonusPoker;
   }
}
