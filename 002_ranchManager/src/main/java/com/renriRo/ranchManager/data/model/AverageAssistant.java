package com.renriRo.ranchManager.data.model;

/**
 * This is just a class to help report average values. It holds a total and a count
 */
public class AverageAssistant
{
    /**
     * The caller divides m_total by m_count to get the average; a count of zero has no average.
     */
    public int m_count = 0;
    public double m_total = 0;
}
