/*
 * Scores a five-card hand with no wild cards by testing hand types from highest to lowest and
 * returning the first match. The lowest paying pair is decided by checkJacksOrBetter, a protected
 * hook that TensOrBetter overrides to lower the minimum pair. BonusPoker and TwoWayRoyal instead
 * rename the result this method returns.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Jacks or Better variant
 */
public class JacksOrBetter extends PayTableBase implements PokerVariant
{
   /**
    * Check if rank counts contain a pair of jacks, queens, kings or aces
    */
   private static boolean hasJacksOrBetterPair(int[] rankCounts)
   {
      // Counts are indexed by rank, with the ace at 1 and jacks to kings at 11 to 13, so a pair of
      // jacks, queens, kings or aces qualifies and a pair of tens does not.
      return rankCounts[1] >= 2 || rankCounts[11] >= 2 || rankCounts[12] >= 2 || rankCounts[13] >= 2;
   }
   
   /** Evaluate five-card hand without wild cards */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      final boolean straight = isStraight(cards);
      final boolean flush = isFlush(cards);
      final int[] ranks = ranksOf(cards);
      
      // The straight flush is tested before four of a kind because it ranks higher; one holding
      // both a 10 and an ace is named royal.
      if (flush && straight)
      {
         if (contains(ranks, 10)  && contains(ranks, 1))
            return HandResult.allHeld("Royal Flush");
         return HandResult.allHeld("Straight Flush");
      }
      
      final int[] rankCounts = countRanks(ranks);
      
      if (containsCount(rankCounts, 4))
         return HandResult.withHeld("Four of a Kind", pairedMask(ranks, rankCounts));
      
      if (isFullHouse(rankCounts))
         return HandResult.allHeld("Full House");
      
      if (flush)
         return HandResult.allHeld("Flush");
      
      if (straight)
         return HandResult.allHeld("Straight");
      
      if (containsCount(rankCounts, 3))
         return HandResult.withHeld("Three of a Kind", pairedMask(ranks, rankCounts));
      
      if (hasTwoPair(rankCounts))
         return HandResult.withHeld("Two Pairs", pairedMask(ranks, rankCounts));
      
      // Returns null when no pair is high enough, for example 7, 7, 3, 9, K, which then ends in
      // noWin.
      HandResult result = checkJacksOrBetter(ranks, rankCounts);
      if (result != null)
         return result;
      
      return HandResult.noWin();
   }
   
   /** Build the Jacks or Better pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Four of", "a Kind", 25),
            new PayRow("Full", "House", 9),
            new PayRow("Flush", 6),
            new PayRow("Straight", 4),
            new PayRow("Three of", "a Kind", 3),
            new PayRow("Two", "Pairs", 2),
            new PayRow("Jacks or", "Better", 1),
      };
   }
   
   /** Check for pairs of jacks, queens, kings, or aces */
   protected HandResult checkJacksOrBetter(int[] ranks, int[] rankCounts)
   {
      if (hasJacksOrBetterPair(rankCounts))
         return HandResult.withHeld("Jacks or Better", pairedMask(ranks, rankCounts));
      
      return null;
   }
   
   @Override
   public String getName()
   {
      return "Jacks or Better";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_JacksOrBetter;
   }
}
