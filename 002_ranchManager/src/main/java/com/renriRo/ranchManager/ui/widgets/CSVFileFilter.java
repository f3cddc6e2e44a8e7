package com.renriRo.ranchManager.ui.widgets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter for comma separated value files (scale imports): it shows folders and
 * files ending in ".csv".
 */
public class CSVFileFilter extends FileFilter
{

	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		return f.getName().toLowerCase().endsWith("." + EXTENSION);
	}

	public String getDescription()
	{
		return "Comma Separated Values (*." + EXTENSION + ")";
	}

	/** The extension of the files, without the dot. */
	public static final String EXTENSION = "csv";
}
