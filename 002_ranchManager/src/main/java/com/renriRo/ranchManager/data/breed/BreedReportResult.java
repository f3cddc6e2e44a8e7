/*
 * Fixed indices 0, 1 and 2 for total sales, average price per pound and average sale weight.
 */
package com.renriRo.ranchManager.data.breed;

public class BreedReportResult
{
    public final static int TOTAL_SALES = 0;
    public final static int AVERAGE_PRICE_PER_POUND = TOTAL_SALES + 1;
    public final static int AVERAGE_SALE_WEIGHT = AVERAGE_PRICE_PER_POUND + 1;
}
