/*
 * Declares the presentation side of a category: its Swing panel, title, icons, toolbar and action
 * vectors, status bar, help id, save-or-cancel handling, conversion from a previous instance, and
 * its change history with a check for synch changes.
 */
package com.renriRo.ranchManager.data.model;

import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface PresentationDetails extends RandomIOCapable, XMLSerializable
{
	public String getTitle();
  public CategoryPanel getComponent();
  public boolean isTab();
	public Icon getIcon();
  public Icon getHomeIcon();
	public Vector getToolBar();
	public Vector getSubNavActions();
  public Vector getOptionActions();
	public JPanel getStatusBar();
  public boolean isDirty();
  public boolean saveOrCancel(boolean toSave);
  public void convertFromPrevious(PresentationDetails prevPD);
	public String getHelpID();
	public ChangeHistory getChangeHistory();
  public boolean hasSynchChanges(long sychIndexStamp, String sourceDevice);
}
