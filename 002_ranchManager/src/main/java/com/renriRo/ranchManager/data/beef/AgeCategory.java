package com.renriRo.ranchManager.data.beef;

/**
 * This class represents the different beef animal age categories.
 */
public class AgeCategory
{
   /**
    * Age groups as int codes; ALL selects every group.
    */
   public static final int CALF = 0;
   public static final int YEARLING = 1;
   public static final int TWO_YEAR = 2;
   public static final int THREE_YEAR = 3;
   public static final int ADULT = 4;
   public static final int ALL = 5;
}
