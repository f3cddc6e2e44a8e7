package com.renriRo.ranchManager.ui.widgets;

import java.awt.event.ActionListener;

/**
 * The text fields of the program (SelectAllTextField, AutoCompleteTextField and their kin), so a
 * screen can swap one kind of value field for another.
 */
public interface RMTextField
{
	/**
	 * These match JTextField's own methods, so a subclass of it only has to add clear.
	 */
	public String getText();

	public void setText(String text);

	public void addActionListener(ActionListener listener);

	public void removeActionListener(ActionListener listener);

	/**
	 * Lets go of the listeners the field set on itself.
	 */
	public void clear();
}
