package com.renriRo.ranchManager.ui.widgets;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter for the Excel files the tables are printed to: it shows folders and
 * files ending in ".xls".
 */
public class ExcelFileFilter extends FileFilter
{

	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		// Folders always pass so the user can browse into them. Lower-casing the name lets ".XLS"
		// match too.
		return f.getName().toLowerCase().endsWith("." + EXTENSION);
	}

	public String getDescription()
	{
		return "Excel (*." + EXTENSION + ")";
	}

	/** The extension of the files, without the dot. */
	public static final String EXTENSION = "xls";
}
