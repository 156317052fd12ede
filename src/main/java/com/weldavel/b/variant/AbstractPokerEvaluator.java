package com.weldavel.b.variant;

import com.weldavel.cards.Card;
import com.weldavel.poker.HandResult;

import java.util.Arrays;

/**
 * Shared wild-card evaluation for five-card hands. Subclasses choose which cards are wild by
 * overriding isWild, and every count here follows that choice.
 */
abstract class AbstractPokerEvaluator extends PayTableBase
{
   /** Check if the wild cards can fill the gaps above the lowest rank. */
   private static boolean canFormStraight(int[] sortedRanks, int wilds)
   {
      // sortedRanks must be ascending and non-empty, because the lowest non-wild rank is taken as
      // the bottom of the run. Each of the four ranks above it that is missing costs one wild.
      // Example: {3,5,6} with 2 wilds is missing 4 and 7, uses both, and returns true.
      final int base = sortedRanks[0];
      
      // Offsets 1 to 4 give the five ranks of the run. An ace-high run reaches 14 only after
      // isStraight remaps aces.
      for (int offset = 1; offset < 5; offset++)
      {
         if (!contains(sortedRanks, base + offset))
         {
            if (wilds == 0)
               return false;
            wilds--;
         }
      }
      
      return true;
   }
   
   /** Find the first non-wild card, or null if all are wild. */
   private Card findFirstNonWild(Card[] cards)
   {
      for (Card card : cards)
      {
         if (!isWild(card))
            return card;
      }
      return null;
   }
   
   private Card[] getNonWildCards(Card[] cards)
   {
      // The array is sized to the non-wild count, so it has no null slots as long as isWild
      // answers the same way here as in countWilds.
      final Card[] result = new Card[cards.length - countWilds(cards)];
      int index = 0;
      
      for (Card card : cards)
      {
         if (!isWild(card))
         {
            result[index] = card;
            index++;
         }
      }
      return result;
   }
   
   /** Mark any wild cards in the hand as held */
   protected HandResult markWildCards(Card[] cards, HandResult result)
   {
      // Mutates and returns the same result so calls can be chained. held is indexed like cards.
      for (int i = 0; i < cards.length; i++)
      {
         if (isWild(cards[i]))
            result.held[i] = true;
      }
      return result;
   }
   
   /** Evaluate Four-of-a-Kind with support for wild cards */
   protected HandResult evaluateFourOfAKind(Card[] cards, int[] rankCounts, int[] ranks)
   {
      // A natural four of a kind is checked before any wild reasoning.
      if (containsCount(rankCounts, 4))
         return HandResult.withHeld("Four of a Kind", pairedMask(ranks, rankCounts));
      
      final int wilds = countWilds(cards);
      if (wilds > 0)
      {
         /*
          * With three wild cards, mark the wild cards and the highest non-wild card.
          */
         if (wilds == 3)
            return markWildCards(cards, HandResult.withHeld("Four of a Kind", pairedMask(ranks, rankCounts)).markValue(ranks, highestNonWildRank(cards)));
         
         /*
          * Get the rank counts for the non-wild cards, to see if we have three
          * or a pair
          */
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         
         /*
          * With two wild cards any pair will work.
          */
         if (wilds == 2 && containsCount(nonWildCounts, 2))
            return markWildCards(cards, HandResult.withHeld("Four of a Kind", pairedMask(ranks, rankCounts)));
         
         /*
          * Otherwise the non-wild cards need a three-of-a-kind.
          */
         if (containsCount(nonWildCounts, 3))
            return markWildCards(cards, HandResult.withHeld("Four of a Kind", pairedMask(ranks, rankCounts)));
      }
      
      // null means no four of a kind, and the caller carries on down the ladder.
      return null;
   }
   
   /** Check if five of a kind can be made with wild cards */
   protected boolean canMakeFiveOfAKind(Card[] cards, int[] rankCounts)
   {
      // True means the wilds plus matching cards reach five of a kind. Callers report the hand as
      // Five of a Kind.
      final int wilds = countWilds(cards);
      if (wilds == 0)
         return false;
      
      if (wilds == 1)
      {
         /*
          * One wild card needs a four of a kind.
          */
         return containsCount(rankCounts, 4);
      }
      else if (wilds == 4)
      {
         /*
          * Four wild cards always make five of a kind.
          */
         return true;
      }
      else
      {
         // With two or three wilds, only non-wild counts matter: 3 wilds plus a pair, or 2 wilds
         // plus a triple, makes five.
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         if (wilds == 3)
         {
            /*
             * If we have three wild cards, all we need is a pair.
             */
            return containsCount(nonWildCounts, 2);
         }
         else if (wilds == 2)
         {
            /*
             * If we have two wild cards we need a three of a kind.
             */
            return containsCount(nonWildCounts, 3);
         }
      }
      return false;
   }
   
   /** Mark the highest unmarked card as held, counting aces high */
   protected HandResult markKicker(Card[] cards, HandResult result)
   {
      // Aces map to 14 so they beat kings. Ties keep the earliest index because the test is
      // strict. If every card is already held, nothing changes.
      int value = 0;
      int markedIndex = -1;
      
      // The loop runs over held.length, so cards must be at least that long.
      for (int i = 0, n = result.held.length; i < n; ++i)
      {
         int cardRank = cards[i].rank == 1 ? 14 : cards[i].rank;
         if (!result.held[i] && cardRank > value)
         {
            value = cardRank;
            markedIndex = i;
         }
      }
      
      if (markedIndex != -1)
         result.held[markedIndex] = true;
      
      return result;
   }
   
   /** Evaluate a three-of-a-kind combination */
   protected HandResult evaluateThreeOfAKind(Card[] cards, int[] rankCounts, int[] ranks)
   {
      if (containsCount(rankCounts, 3))
         return HandResult.withHeld("Three of a Kind", pairedMask(ranks, rankCounts));
      
      // Three or more wilds fall through to null. Exactly three wilds always gets a result from
      // evaluateFourOfAKind first.
      final int wilds = countWilds(cards);
      if (wilds == 0)
      {
         return null;
      }
      else if (wilds == 1)
      {
         /*
          * With one wild card, look at the non-wild cards and see if there is
          * a pair there.
          */
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         if (containsCount(nonWildCounts, 2))
            return markWildCards(cards, HandResult.withHeld("Three of a Kind", pairedMask(ranks, rankCounts)));
      }
      else if (wilds == 2)
      {
         /*
          * Mark the wild cards and the highest non-wild card.
          */
         return markWildCards(cards, HandResult.withHeld("Three of a Kind", pairedMask(ranks, rankCounts)).markValue(ranks,
               highestNonWildRank(cards)));
      }
      
      return null;
   }
   
   /** Check if the hand is a flush (adjusted for wild cards) */
   @Override
   protected boolean isFlush(Card[] cards)
   {
      // The suit comes from the first non-wild card, and wilds skip the suit test. A hand with no
      // non-wild card counts as a flush.
      final Card firstCard = findFirstNonWild(cards);
      
      if (firstCard != null)
      {
         final int suit = firstCard.suit;
         for (Card card : cards)
         {
            if (card.suit != suit && !isWild(card))
            {
               return false;
            }
         }
      }
      
      return true;
   }
   
   /** Check if we can make a full house, viewing wild cards as wild */
   protected boolean canMakeFullHouse(Card[] cards, int[] rankCounts)
   {
      // Without wilds, the plain rank-count check decides.
      final int wilds = countWilds(cards);
      if (wilds == 0)
         return isFullHouse(rankCounts);
      
      if (wilds == 3)
      {
         /*
          * Three wild cards always count as a full house here.
          */
         return true;
      }
      else if (wilds == 1)
      {
         /*
          * If we have one wild card, two pair in the remaining cards makes a
          * full house.
          */
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         return hasTwoPair(nonWildCounts);
      }
      else if (wilds == 2)
      {
         /*
          * If we have two wilds, a pair in the remaining cards makes a full
          * house.
          */
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         return containsCount(nonWildCounts, 2);
      }
      
      // Four or more wilds give false here.
      return false;
   }
   
   /** Evaluate a two-pair combination */
   protected HandResult evaluateTwoPair(Card[] cards, int[] rankCounts, int[] ranks)
   {
      // Two or more wilds return null. With exactly two wilds, evaluateThreeOfAKind always returns
      // a result before callers reach this method.
      final int wilds = countWilds(cards);
      
      if (wilds == 0)
      {
         if (hasTwoPair(rankCounts))
            return HandResult.withHeld("Two Pairs", pairedMask(ranks, rankCounts));
      }
      else if (wilds == 1)
      {
         /*
          * One wild card and a pair: mark the wild card, then the highest
          * unmarked card to pair with it.
          */
         final int[] nonWildCounts = countRanks(ranksOf(getNonWildCards(cards)));
         if (containsCount(nonWildCounts, 2))
         {
            final HandResult result = HandResult.withHeld("Two Pairs", pairedMask(ranks, rankCounts));
            return markKicker(cards, markWildCards(cards, result));
         }
      }
      
      return null;
   }
   
   /** Check for a straight, with wild cards */
   @Override
   protected boolean isStraight(Card[] cards)
   {
      final int wilds = countWilds(cards);
      if (wilds == 0)
      {
         /*
          * Without wild cards, use the plain check.
          */
         return super.isStraight(cards);
      }
      
      /*
       * Get the list of ranks in the hand, excluding wild cards, and sort.
       * Aces are first checked as low.
       */
      final int[] ranks = ranksOf(getNonWildCards(cards));
      // Sorting is required because canFormStraight takes index 0 as the bottom of the run.
      Arrays.sort(ranks);
      
      if (canFormStraight(ranks, wilds))
         return true;
      
      /*
       * If that didn't work, check again with the ace as high.
       */
      for (int i = 0; i < ranks.length; i++)
      {
         if (ranks[i] == 1)
            ranks[i] = 14;
      }
      
      Arrays.sort(ranks);
      return canFormStraight(ranks, wilds);
   }
   
   /** Count the number of wild cards in a hand */
   protected int countWilds(Card[] cards)
   {
      int wilds = 0;
      for (Card card : cards)
      {
         if (isWild(card))
            wilds++;
      }
      return wilds;
   }
   
   /** Find the highest-rank non-wild card */
   protected int highestNonWildRank(Card[] cards)
   {
      // The ace stays at rank 1 here, unlike markKicker. Returns 0 when every card is wild.
      int highest = 0;
      for (Card card : cards)
      {
         if (!isWild(card) && card.rank > highest)
            highest = card.rank;
      }
      return highest;
   }
   
   /**
    * Check that no non-wild card in the hand has a rank from 2 to 9.
    */
   protected boolean hasOnlyHighRanks(Card[] cards)
   {
      for (Card card : cards)
      {
         // Aces (rank 1) pass, and wilds are skipped, so deuces in Deuces Wild do not fail the
         // test.
         if (!isWild(card) && card.rank > 1 && card.rank < 10)
            return false;
      }
      return true;
   }
}
