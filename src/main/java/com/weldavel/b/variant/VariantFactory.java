/*
 * Maps a numeric game id to a new variant instance, and any unlisted id falls back to Jacks or
 * Better.
 */
package com.weldavel.b.variant;

/** Factory for creating poker game variants */
public class VariantFactory
{
   /** Create a poker variant by ID */
   public static PokerVariant create(int id)
   {
      switch (id)
      {
         case 1:
            return new TensOrBetter();
         case 2:
            return new AllAmericanTable();
         case 3:
            return new DeucesWild();
         case 4:
            return new JokerPoker();
         case 5:
            return new DoubleJoker();
         case 6:
            return new DeucesAndJoker();
         case 7:
            return new AcesAndFacesTable();
         case 8:
            return new BonusPoker();
         case 9:
            return new DoubleBonus();
         case 10:
            return new AcesAndEightsTable();
         case 11:
            return new TwoWayRoyal();
         default:
            return new JacksOrBetter();
      }
   }
   
   /**
    * True for ids 3 and 6, the Deuces Wild and Deuces and Joker variants, whose isWild counts rank
    * 2 as wild.
    */
   public static boolean isDeucesWild(int variant)
   {
      return variant == 3
            || variant == 6;
   }
}
