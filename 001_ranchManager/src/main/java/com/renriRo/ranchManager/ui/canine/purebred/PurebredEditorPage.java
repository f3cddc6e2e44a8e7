/*
 * Abstract Swing panel that subclasses fill in to load the purebred data of a CanineAnimal into
 * editor fields, write edits back, accept a percentage id, notify EditorChangeListener objects and
 * clear their fields. It also takes on the FocusResetable contract.
 */
package com.renriRo.ranchManager.ui.canine.purebred;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;

import javax.swing.JPanel;

/**
 ** Base class for pages that show and edit
 ** the purebred data of a canine animal.
 ***********************************************************************************************/
public abstract class PurebredEditorPage
	extends JPanel
	implements FocusResetable {
	
	//Constructor
	public PurebredEditorPage() {
		super();
	}
	
	public abstract void setEntity(CanineAnimal entity);
	
	public abstract void saveEntity();
	
	/**
	 * The value is a percentage id like those in PercentageTableModel.
	 */
	public abstract void setPercentageValue(int value);
	
	public abstract void addEditorChangeListener(EditorChangeListener listener);
	
	public abstract void removeEditorChangeListener(EditorChangeListener listener);
	
	public abstract void cleanUI();
}
