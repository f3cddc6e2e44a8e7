package com.renriRo.ranchManager.ui.swine.purebred;

import com.renriRo.ranchManager.data.swine.SwineAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;

import javax.swing.JPanel;

/**
 * This is base class of all purebred type editor pages
 */
abstract public class PurebredEditorPage extends JPanel implements FocusResetable
{
	/**
	 * Loads the page's fields from the given animal; saveEntity writes them back to it.
	 */
	public abstract void setEntity(SwineAnimal entity);
	public abstract void saveEntity();
	public abstract void setPercentageValue(int value);
	public abstract void addEditorChangeListener(EditorChangeListener listener);
	public abstract void removeEditorChangeListener(EditorChangeListener listener);
	/**
	 * Releases listeners and components before the page is discarded.
	 */
	public abstract void cleanUI();
}
