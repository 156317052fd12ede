/*
 * Ranks five-card hands where every deuce is wild, testing from the highest row to the lowest and
 * returning the first match. Straight and flush are worked out once with the deuce-aware checks,
 * and their combination is shared by the royal, wild royal and straight flush branches. Hands
 * below Three of a Kind lose.
 */
package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;

/**
 * Deuces Wild variant
 */
public class DeucesWild extends AbstractPokerEvaluator
{
   /** Check if four wild cards are present */
   private boolean hasFourWilds(Card[] cards)
   {
      return countWilds(cards) == 4;
   }
   
   /** Evaluate hand with wild cards */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      final boolean straight = isStraight(cards);
      final boolean flush = isFlush(cards);
      final int[] ranks = ranksOf(cards);
      final boolean straightFlush = flush && straight;
      
      // Natural royal flush
      if (straightFlush && !contains(ranks, 2) && contains(ranks, 10) && contains(ranks, 1))
         return HandResult.allHeld("Royal Flush");
      
      final int[] rankCounts = countRanks(ranks);
      
      // Four wild cards
      if (hasFourWilds(cards))
         return HandResult.withHeld("Four Deuces", pairedMask(ranks, rankCounts));
      
      // Wild royal flush
      if (straightFlush && hasOnlyHighRanks(cards))
         return HandResult.allHeld("Wild Royal Flush");
      
      // Five of a kind
      if (canMakeFiveOfAKind(cards, rankCounts))
         return HandResult.allHeld("Five of a Kind");
      
      // Straight flush
      if (straightFlush)
         return HandResult.allHeld("Straight Flush");
      
      HandResult result;
      
      // Four of a kind
      result = evaluateFourOfAKind(cards, rankCounts, ranks);
      if (result != null)
         return result;
      
      // Full house
      if (canMakeFullHouse(cards, rankCounts))
         return HandResult.allHeld("Full House");
      
      // Flush
      if (flush)
         return HandResult.allHeld("Flush");
      
      // Straight
      if (straight)
         return HandResult.allHeld("Straight");
      
      // Three of a kind
      result = evaluateThreeOfAKind(cards, rankCounts, ranks);
      if (result != null)
         return result;
      
      return HandResult.noWin();
   }
   
   /** Only deuces are wild */
   @Override
   public boolean isWild(Card card)
   {
      return card.rank == 2;
   }
   
   /** Build the deuces wild pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Four", "Deuces", 200),
            new PayRow("Wild", "Royal Flush", 25),
            new PayRow("Five of", "a Kind", 15),
            new PayRow("Straight", "Flush", 9),
            new PayRow("Four of", "a Kind", 5),
            new PayRow("Full", "House", 3),
            new PayRow("Flush", 2),
            new PayRow("Straight", 2),
            new PayRow("Three of", "a Kind", 1),
      };
   }
   
   @Override
   public String getName()
   {
      return "Deuces Wild";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_DeucesWild;
   }
}
