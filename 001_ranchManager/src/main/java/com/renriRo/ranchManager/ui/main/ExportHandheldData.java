package com.renriRo.ranchManager.ui.main;

/**
 * The File menu action that exports the project to a handheld device, for
 * any of the animal categories listed in the pocket configuration. The guide
 * (device selection, device preparation and export pages) is the one the
 * cattle action opens, so this action is that action under its general name.
 */
public class ExportHandheldData extends ExportHandheldCattleData
{
	//==================================================
	// CONSTRUCTORS
	//==================================================

	public ExportHandheldData()
	{
		// Nothing is overridden, so any change to the cattle action's guide also changes what this
		// menu entry opens.
		super();
	}
}
