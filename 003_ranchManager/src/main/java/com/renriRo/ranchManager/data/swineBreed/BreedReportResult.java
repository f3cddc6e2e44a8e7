package com.renriRo.ranchManager.data.swineBreed;

/**
 * Identifiers of the values held in a breed report result.
 *
 */
public class BreedReportResult {
    
    /**
     * Index values for a breed report result; they start at zero.
     */
    public static final int TOTAL_SALES = 0;
    public static final int AVERAGE_PRICE_PER_POUND = 1;
    public static final int AVERAGE_SALE_WEIGHT = 2;
    
}
