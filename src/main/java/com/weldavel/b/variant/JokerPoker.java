package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;
import com.weldavel.poker.PayRow;
import com.weldavel.poker.ResourceIds;
import com.weldavel.poker.deck.Deck;
import com.weldavel.poker.deck.JokerDeck;

import java.util.Random;

/**
 * Joker Poker variant
 */
public class JokerPoker extends AbstractPokerEvaluator
{
   /** Evaluate a hand for kings-or-better */
   private HandResult evaluateKingsOrBetter(Card[] cards, int[] rankCounts, int[] ranks)
   {
      // Only jokers are wild here, so the wild count is the joker count. A one-joker deck gives 0
      // or 1.
      final int jokers = countWilds(cards);
      
      if (jokers == 0)
      {
         /*
          * Without a joker, we need a pair of kings or aces.
          */
         if (rankCounts[1] >= 2 || rankCounts[13] >= 2)
            return HandResult.withHeld("Kings or Better", pairedMask(ranks, rankCounts));
      }
      else if (jokers == 1)
      {
         /*
          * With a joker, one king or ace is enough; mark the joker, then the
          * highest unmarked card.
          */
         if (rankCounts[1] >= 1 || rankCounts[13] >= 1)
         {
            final HandResult result = HandResult.withHeld("Kings or Better", pairedMask(ranks, rankCounts));
            return markKicker(cards, markWildCards(cards, result));
         }
      }
      return null;
   }
   
   /** Evaluate the hand, counting two pairs */
   private HandResult evaluateWithTwoPairs(Card[] cards)
   {
      // true turns on the two pairs check.
      return evaluateHand(cards, true);
   }
   
   /** Create dealer with one joker */
   @Override
   public Deck createDealer(Random rng)
   {
      // One joker in the deck.
      return new JokerDeck(rng, 1);
   }
   
   /** Evaluate five-card hand with jokers */
   @Override
   public HandResult evaluate(Card[] cards)
   {
      final int[] ranks = ranksOf(cards);
      final int[] rankCounts = countRanks(ranks);
      
      // The full ladder down to two pairs runs first. Kings or Better applies only when nothing
      // else wins.
      HandResult result = evaluateWithTwoPairs(cards);
      
      if (result == null)
         result = evaluateKingsOrBetter(cards, rankCounts, ranks);
      
      return result != null ? result : HandResult.noWin();
   }
   
   /**
    * Evaluate hand with wild cards; two pairs are only checked when the flag
    * is set. Returns null if nothing is won.
    */
   protected HandResult evaluateHand(Card[] cards, boolean withTwoPairs)
   {
      final boolean straight = isStraight(cards);
      final boolean flush = isFlush(cards);
      final int[] ranks = ranksOf(cards);
      final boolean straightFlush = flush && straight;
      
      // A natural royal must have no wild. A royal made with a joker falls to Wild Royal Flush.
      if (straightFlush && countWilds(cards) == 0)
      {
         if (contains(ranks, 10)  && contains(ranks, 1))
            return HandResult.allHeld("Royal Flush");
      }
      
      final int[] rankCounts = countRanks(ranks);
      
      if (straightFlush && hasOnlyHighRanks(cards))
         return HandResult.allHeld("Wild Royal Flush");
      
      // Five of a kind must precede the straight flush check, matching its higher place in the pay
      // tables.
      if (canMakeFiveOfAKind(cards, rankCounts))
         return HandResult.allHeld("Five of a Kind");
      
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
      
      // The flag gates two pairs so DeucesAndJoker can leave it out.
      if (withTwoPairs)
      {
         // Two pair
         result = evaluateTwoPair(cards, rankCounts, ranks);
         if (result != null)
            return result;
      }
      
      // null lets each caller add its own lowest hand or fall back to noWin.
      return null;
   }
   
   /** Only jokers are wild */
   @Override
   public boolean isWild(Card card)
   {
      return card.isJoker();
   }
   
   /** Build the joker poker pay table rows */
   @Override
   PayRow[] buildPayRows()
   {
      return new PayRow[] {
            new PayRow("Royal", "Flush", 800),
            new PayRow("Five of", "a Kind", 200),
            new PayRow("Wild", "Royal Flush", 100),
            new PayRow("Straight", "Flush", 50),
            new PayRow("Four of", "a Kind", 20),
            new PayRow("Full", "House", 7),
            new PayRow("Flush", 5),
            new PayRow("Straight", 3),
            new PayRow("Three of", "a Kind", 2),
            new PayRow("Two", "Pairs", 1),
            new PayRow("Kings or", "Better", 1),
      };
   }
   
   @Override
   public String getName()
   {
      return "Joker Poker";
   }
   
   @Override
   public int getDescriptionKey()
   {
      return ResourceIds.StringIds.payTableDescription_JokerPoker;
   }
}
