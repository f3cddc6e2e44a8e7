package com.renriRo.ranchManager.ui.main;

/**
 * The File menu action that imports the data recorded on a handheld device,
 * for any of the animal categories listed in the pocket configuration. The
 * guide (device selection, device preparation and import pages) is the one
 * the cattle action opens, so this action is that action under its general
 * name.
 */
public class ImportHandheldData extends ImportHandheldCattleData
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ImportHandheldData()
	{
		// Nothing is overridden, so any change to the cattle action's guide also changes what this
		// menu entry opens.
		super();
	}
}
