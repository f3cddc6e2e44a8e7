/*
 * Names integer codes from 0 to 7 for purebred blood levels. No constant is defined for 5.
 */
package com.renriRo.ranchManager.data.beef.purebred;

public class PurebredPercentage
{
    public final static int PURE_BREAD = 0;
    public final static int FULL_BLOOD = 1;
    public final static int THREE_QUARTER_BLOOD = 2;
    public final static int OTHER = 3;
    public final static int SEVEN_EIGHTS = 4;
    public final static int ONE_HALF = 6;
    public final static int MIXED = 7;
}
