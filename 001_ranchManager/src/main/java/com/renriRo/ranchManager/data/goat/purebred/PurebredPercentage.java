/*
 * Named integer codes for how purebred a goat is. The values skip 5, so code should compare
 * against these constants rather than treat the codes as positions.
 */
package com.renriRo.ranchManager.data.goat.purebred;

public class PurebredPercentage
{
    public static final int PURE_BREAD = 0;
    public static final int FULL_BLOOD = 1;
    public static final int THREE_QUARTER_BLOOD = 2;
    public static final int OTHER = 3;
    public static final int SEVEN_EIGHTS = 4;
    public static final int ONE_HALF = 6;
    public static final int MIXED = 7;
}
