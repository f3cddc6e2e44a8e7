package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.model.AnimalType;
import com.renriRo.ranchManager.ui.reports.ReportSegment;

/**
 * A panel showing the pedigree (parents, grandparents and great-grandparents) of
 * one animal, of whatever species. Each AnimalType creates the panel for its
 * species with createGenericPedigreePanel; the inbreeding detection panel uses
 * it to show the pedigree of a proposed offspring. The panel is also a report
 * segment, so the same pedigree can be printed.
 */
public abstract class GenericPedigreePanel extends ReportSegment
{
	/**
	 * Constructor for GenericPedigreePanel.
	 */
	public GenericPedigreePanel()
	{
		// All pedigree content comes from the species subclass through setEntity. This class only
		// lets the same panel be shown on screen and printed as a report segment.
		super();
	}

	/**
	 * Show the pedigree of the animal.
	 * 
	 * @param entity the animal whose pedigree is shown
	 */
	public abstract void setEntity(AnimalType entity);

	/**
	 * Release the components of the panel.
	 */
	public abstract void cleanUI();
}
