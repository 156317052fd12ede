/*
 * Keeps all of Bonus Poker's evaluation, including the split of Four of a Kind into aces, 2-4 and
 * 5-K names, and only replaces the pay table, the game's name and its description key.
 */
package com.weldavel.b.variant;

import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Double Bonus variant
 */
public class DoubleBonus extends BonusPoker
{
   /** Build the double bonus pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      // Here the two lower quad rows sit above the straight flush, which pays the same 50 as four
      // 5s through kings.
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Four", "Aces", 160),
            new PayRow("Four", "2,3 or 4's", 80),
            new PayRow("Four 5's", "Through K's", 50),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Full", "House", 10),
            new PayRow("Flush", 7),
            new PayRow("Straight", 5),
            new PayRow("Three of", "a Kind", 3),
            new PayRow("Two", "Pairs", 1),
            new PayRow("Jacks or", "Better", 1),
      };
   }
   
   @Override
   public String getName()
   {
      return "Double Bonus";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_DoubleBonus;
   }
}
