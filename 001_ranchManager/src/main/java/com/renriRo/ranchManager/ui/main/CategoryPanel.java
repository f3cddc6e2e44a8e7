package com.renriRo.ranchManager.ui.main;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base for panels that show one category; subclasses supply its editor and view panels by view
 * type.
 */
public abstract class CategoryPanel extends JPanel {
	
	public abstract void cleanUI();
	
	/**
	 * this is the normal 'leaf node selected' UI panel
	 */
	public abstract void showEditor();
	/**
	 * this is the normal 'leaf node selected' UI panel
	 * @param viewType
	 */
	public abstract void showEditor(ViewIdentifier viewType);
	
	/**
	 * this focuses UI component which maintains the provided view type and informational state. 
	 * @param viewType
	 */
	public abstract void showView(ViewIdentifier viewType);
	
	/**
	 * subclasses should provide access to data view panels which they maintain
	 */
	public abstract JComponent getView(ViewIdentifier viewType);
	/**
	 * available in all subclasses but is @Overridden if needed...
	 * 
	 */
	public void viewSelected() {}
	
	public CategoryPanel() {
		super();
	}
	
	public CategoryPanel(LayoutManager layout) {
		super(layout);
	}
	
}
