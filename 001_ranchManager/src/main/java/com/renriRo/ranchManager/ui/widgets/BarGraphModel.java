package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;

/**
 * The data of a BarGraphComponent: one bar for each x value, of height yAxisValues[i] and colour
 * colors[i]. The three arrays must have the same length.
 */
public class BarGraphModel
{
	/** The title drawn above the graph. */
	public String title = "";
	/** The title of the horizontal axis. */
	public String xAxisTitle = "";
	/** The title of the vertical axis. */
	public String yAxisTitle = "";
	/** The label of each bar. */
	public String[] xAxisValues = new String[0];
	/** The height of each bar. */
	public int[] yAxisValues = new int[0];
	/** The colour of each bar. */
	public Color[] colors = new Color[0];
}
