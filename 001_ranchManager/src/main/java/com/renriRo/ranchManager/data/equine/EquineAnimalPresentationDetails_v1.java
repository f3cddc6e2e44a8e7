/*
 * Supplies the equine animal category's tab. Its title and herd icon come from UIConstants
 * resources. Its panel is an EquineAnimalPanel created on first request, and the toolbar,
 * sub-navigation, status bar and save/cancel are taken from that panel. It holds no persisted
 * data, so binary and XML reads and writes touch nothing, and it never reports itself dirty or
 * changed for synchronization.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class EquineAnimalPresentationDetails_v1 implements PresentationDetails
{
	/**
	 * Nothing is carried over, since this class has no fields to fill from another object.
	 */
	public void convertFromPrevious( PresentationDetails previousVersion )
	{

	}

	public long getFileLocation( )
	{
		return 0;
	}

	public void setFileLocation( long value )
	{
	}

	public long getUniqueId()
	{
		return 0;
	}

	public void incrementCount()
	{
	}

	public void decrementCount()
	{
	}

	public int getCount()
	{
		return 0;
	}

	/**
	 * Reads no bytes, so the stream position stays where the caller left it; writeObject likewise
	 * writes nothing.
	 */
	public void readObject(DataStream file) throws IOException
	{
	}

	public void writeObject(DataStream file) throws IOException
	{
	}

	public String getTitle()
	{
		return UIConstants.loadString( "S_EQUINE_ANIMAL_TITLE" );
	}
	
	private EquineAnimalPanel m_equineAnimalPanel = null;
	/**
	 * Creates the panel once and returns the same instance afterwards, so panel state lasts across
	 * calls.
	 */
	public CategoryPanel getComponent()
	{
		if ( m_equineAnimalPanel == null )
			m_equineAnimalPanel = new EquineAnimalPanel();
		return m_equineAnimalPanel;
	}

	public boolean isTab()
	{
		return true;
	}

	public Icon getIcon()
	{
		return UIConstants.loadImage( "I_EQUINE_HERD" );
	}

	public Icon getHomeIcon()
	{
		return getIcon();
	}

	public boolean saveOrCancel(boolean forceSave)
	{
		// With no panel yet there is nothing to save or discard, so the call reports success.
		if ( m_equineAnimalPanel == null )
			return true;
		return m_equineAnimalPanel.saveOrCancel( forceSave );
	}

	/**
	 * Reads the panel field directly, so getComponent must have run first; the same holds for
	 * getSubNavActions and getStatusBar.
	 */
	public Vector getToolBar()
	{
		return m_equineAnimalPanel.getToolBar();
	}

	public Vector getSubNavActions()
	{
		return m_equineAnimalPanel.getSubNavActions();
	}

	public Vector getOptionActions()
	{
		return null;
	}

	public JPanel getStatusBar()
	{
		return m_equineAnimalPanel.getStatusBar();
	}

	public String getHelpID()
	{
		return "equine.main";
	}

	public boolean isDirty()
	{
		return false;
	}

	public ChangeHistory getChangeHistory()
	{
		return null;
	}

	public boolean writeChangesXML( RMXMLFile file, long synchStamp, String targetDevice ) throws IOException
	{
		return false;
	}

	public boolean processChangesXML( RMXMLFile file, String incomingDevice, String incomingObjectId ) throws IOException
	{
		return false;
	}

	public void readXML( String fragment )
	{
	}

	public void readXML( RMXMLFile file ) throws IOException
	{
	}

	public void writeXML( RMXMLFile file ) throws IOException
	{
	}

	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}
}
