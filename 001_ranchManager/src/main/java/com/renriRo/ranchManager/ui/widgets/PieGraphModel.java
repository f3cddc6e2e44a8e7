package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;

/**
 * The data of a PieGraphComponent: one slice for each x value, sized by its share of the sum of
 * yAxisValues and drawn in colors[i]. The three arrays must have the same length. The axis titles
 * are kept so a bar graph model can be copied over as it is; the pie shows neither axis.
 */
public class PieGraphModel
{
	/** The title drawn above the graph. */
	public String title = "";
	/** The title of the horizontal axis of the bar graph the data comes from. */
	public String xAxisTitle = "";
	/** The title of the vertical axis of the bar graph the data comes from. */
	public String yAxisTitle = "";
	/** The label of each slice. */
	public String[] xAxisValues = new String[0];
	/** The value of each slice. */
	public int[] yAxisValues = new int[0];
	/** The colour of each slice. */
	public Color[] colors = new Color[0];
}
