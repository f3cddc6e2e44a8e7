package com.renriRo.ranchManager.ui.widgets;

import java.awt.Color;

/**
 * The data of a LineGraphComponent: one line (series) for each entry of yAxisTitles, with the
 * values yAxisValues[series][x] at the points xAxisValues, drawn in colors[series].
 */
public class LineGraphModel
{
	/** The title drawn above the graph. */
	public String title = "";
	/** The title of the horizontal axis. */
	public String xAxisTitle = "";
	/** The title of the vertical axis. */
	public String yAxisTitle = "";
	/** The labels of the points along the horizontal axis. */
	public String[] xAxisValues = new String[0];
	/** The name of each line, shown in the legend. */
	public String[] yAxisTitles = new String[0];
	/** The values of each line, one row per line and one column per x value. */
	public int[][] yAxisValues = new int[0][0];
	/** The colour of each line. */
	public Color[] colors = new Color[0];
}
