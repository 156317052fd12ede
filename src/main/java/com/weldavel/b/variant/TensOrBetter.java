/*
 * Jacks or Better with the minimum paying pair lowered to tens. It overrides only the pair hook
 * that JacksOrBetter.evaluate calls last, plus the pay table, name and description key.
 */
package com.weldavel.b.variant;

import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Tens or Better variant
 */
public class TensOrBetter extends JacksOrBetter
{
   private static boolean hasTensOrBetterPair(int[] rankCounts)
   {
      // Index 10 is added to the ace and jack-to-king checks, so 10, 10, 3, 7, K now wins as Tens
      // or Better instead of losing.
      return rankCounts[1] >= 2 || rankCounts[10] >= 2 || rankCounts[11] >= 2 || rankCounts[12] >= 2 || rankCounts[13] >= 2;
   }
   
   @Override
   protected HandResult checkJacksOrBetter(int[] ranks, int[] rankCounts)
   {
      if (hasTensOrBetterPair(rankCounts))
         return HandResult.withHeld("Tens or Better", pairedMask(ranks, rankCounts));
      return null;
   }
   
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Four of", "a Kind", 25),
            new PayRow("Full", "House", 6),
            new PayRow("Flush", 5),
            new PayRow("Straight", 4),
            new PayRow("Three of", "a Kind", 3),
            new PayRow("Two", "Pairs", 2),
            new PayRow("Tens or", "Better", 1),
      };
   }
   
   @Override
   public String getName()
   {
      return "Tens or Better";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_TensOrBetter;
   }
}
