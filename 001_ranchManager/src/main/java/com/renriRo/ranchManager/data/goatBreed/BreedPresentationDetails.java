/*
 * Builds the breed category's UI pieces, a BreedPanel created on first use together with the
 * title, icons and help ID, and stores a ChangeHistory in the binary data stream. Toolbar,
 * sub-navigation and status-bar requests are passed to the panel, so getComponent must have run
 * before them. The XML forms hold only an empty GoatBreedPresentationDetails element, and reading
 * XML or converting from an earlier version starts a fresh change history.
 */
package com.renriRo.ranchManager.data.goatBreed;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goatBreed.BreedPanel;
import com.renriRo.ranchManager.ui.goatBreed.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Image;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This is the class which creates the components related to breed.  It can also be called as the 
 * location of information global to breeds
 */

public class BreedPresentationDetails implements PresentationDetails
{
	private Vector m_toolBar = null;
	private BreedPanel m_breedPanel = null;
	/**
	 * The only state written by writeObject; it is replaced by a new history on conversion, on
	 * binary read and on XML read.
	 */
	private ChangeHistory m_changeHistory = new ChangeHistory();
	
	@Override
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// Nothing is taken from the earlier version; the history simply starts empty.
		m_changeHistory = new ChangeHistory();
	}
	
	
	@Override
	public boolean hasSynchChanges(long lastSyncStamp, String targetDevice)
	{
		// Breed presentation never reports pending sync changes or unsaved edits.
		return false;
	}
	
	
	@Override
	public Vector getOptionActions()
	{
		return null;
	}
	
	
	@Override
	public boolean isDirty()
	{
		return false;
	}
	
	
	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_BREED_TITLE");
	}
	

	@Override
	public CategoryPanel getComponent()
	{
		// The panel is built once and the same instance is returned afterwards; saveOrCancel
		// treats a null panel as nothing to save.
		if (m_breedPanel == null)
			m_breedPanel = new BreedPanel();
		
		return m_breedPanel;
	}
	
	
	@Override
	public boolean isTab()
	{
		return false;
	}
	
	
	@Override
	public Icon getIcon()
	{
		Image bullImage;
		
		bullImage = UIConstants.loadImage("I_BREED").getImage();
		// Scaled to 21 by 21 before UIHelper's scaling is applied; the home icon uses a separate
		// round image at 44 by 44.
		bullImage = bullImage.getScaledInstance(UIHelper.getScaledWidth(21), UIHelper.getScaledHeight(21), Image.SCALE_SMOOTH);
		
		return new ImageIcon(bullImage);
	}


	@Override
	public Icon getHomeIcon()
	{
		Image bullImage = UIConstants.loadImage("I_BREED_ROUND").getImage();
		
		bullImage = bullImage.getScaledInstance(UIHelper.getScaledWidth(44), UIHelper.getScaledHeight(44), Image.SCALE_SMOOTH);
		return new ImageIcon(bullImage);
	}
	
	
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// A new history is made before reading, so the one read replaces whatever this object
		// held.
		m_changeHistory = new ChangeHistory();
		m_changeHistory.readObject(file);
	}
	
	
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// The binary form is only the change history, so it must mirror readObject.
		m_changeHistory.writeObject(file);
	}
	
	
	@Override
	public boolean saveOrCancel(boolean enableSave)
	{
		// With no panel nothing was edited, so the caller may proceed.
		if (m_breedPanel == null)
			return true;
		
		return m_breedPanel.saveOrCancel(enableSave);
	}
	
	
	@Override
	public Vector getToolBar()
	{
		// Requires getComponent to have created the panel first; the same holds for the
		// sub-navigation and status-bar methods.
		return m_breedPanel.getToolBar();
	}
	
	
	@Override
	public Vector getSubNavActions()
	{
		return m_breedPanel.getSubNavActions();
	}
	
	
	@Override
	public JPanel getStatusBar()
	{
		return m_breedPanel.getStatusBar();
	}
	
	
	@Override
	public String getHelpID()
	{
		return "breed.main";
	}
	
	
	@Override
	public void writeXML(RMXMLFile file) throws IOException
	{
		// The element is always empty; no breed-level settings go into XML.
		file.writeStartToken("GoatBreedPresentationDetails");
		file.writeEndToken("GoatBreedPresentationDetails");
	}
	
	
	@Override
	public void readXML(RMXMLFile file) throws IOException
	{
		// readThrough consumes the element, whose text readXML(String) ignores; the change history
		// is then reset.
		readXML(file.readThrough("GoatBreedPresentationDetails"));
		m_changeHistory = new ChangeHistory();
	}
	
	
	@Override
	public void readXML(String document) {}
	
	
	@Override
	public boolean processChangesXML(RMXMLFile file, String deviceId, String objectId) throws IOException
	{
		// Consumes the element and reports success without changing any state.
		readXML(file.readThrough("GoatBreedPresentationDetails"));
		
		return true;
	}
	
	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long lastSyncStamp, String targetDevice) throws IOException
	{
		// Writes the same empty element whatever the stamp or device, and reports that something
		// was written.
		file.writeStartToken("GoatBreedPresentationDetails");
		file.writeEndToken("GoatBreedPresentationDetails");
		
		return true;
	}
	
	
	@Override
	public ChangeHistory getChangeHistory()
	{
		return m_changeHistory;
	}
}
