/*
 * Jacks or Better with a second top-paying straight flush. The inherited result is checked
 * afterwards, and a straight flush holding a 2 and a 6 is renamed so that it pays on its own 800
 * row, while the usual royal keeps its name.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Two Way Royal variant
 */
public class TwoWayRoyal extends JacksOrBetter
{
   /** A straight flush holding a 2 and a 6 is named a low royal flush */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      final HandResult result = super.evaluate(cards);
      
      if (result.name.equals("Straight Flush"))
      {
         final int[] ranks = ranksOf(cards);
         final int[] rankCounts = countRanks(ranks);
         
         // Rank counts are rebuilt from the cards. For 2, 3, 4, 5, 6 of one suit both counts are 1
         // and the name changes, whereas 3 through 7 lacks the 2 and stays a Straight Flush.
         if (rankCounts[2] == 1 && rankCounts[6] == 1)
            result.name = "Low Royal Flush";
      }
      
      return result;
   }
   
   /** Build the two way royal pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Low Royal", "Flush", 800),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Four of", "a Kind", 40),
            new PayRow("Full", "House", 6),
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
      return "Two Way Royal";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_TwoWayRoyal;
   }
}
