/*
 * Keeps the equine category's table definitions, keyed by table ID, and serves the category tab
 * through an EquineAnimalPanel that is created lazily and supplies the toolbar, actions, status
 * bar and save/cancel. updateTableDefinition marks the object dirty, and readObject and
 * writeObject clear that flag once the stream matches memory. The binary form is an int count
 * followed by that many TableDefinition records. XML and synchronization methods do nothing.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.equine.EquineAnimalPanel;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class EquineAnimalPresentationDetails_v2 implements PresentationDetails
{
	public void convertFromPrevious( PresentationDetails previousVersion )
	{
		// The cast throws ClassCastException unless given an EquineAnimalPresentationDetails_v1,
		// which stores no definitions, so the map starts empty.
		EquineAnimalPresentationDetails_v1 oldVersion = (EquineAnimalPresentationDetails_v1)previousVersion;
		m_tableDefinitions = new Hashtable();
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

	public void updateTableDefinition( TableDefinition tableDef )
	{
		// A definition whose table ID is already present replaces the old one, so the map never
		// holds two entries for one ID.
		m_tableDefinitions.put( tableDef.getTableID(), tableDef );
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition( String tableDefID )
	{
		// Returns null when no definition has that ID; Hashtable throws NullPointerException for a
		// null ID.
		Object tableDef = m_tableDefinitions.get( tableDefID );
		return (TableDefinition)tableDef;
	}

	/**
	 * Hands back the live map, not a copy; EquineAnimalPresentationDetails_v3 takes it over as is
	 * when converting.
	 */
	Hashtable getTableDefinitions()
	{
		return m_tableDefinitions;
	}

	public void readObject(DataStream file) throws IOException
	{
		int count = file.readInt();
		// Replaces the map rather than merging, so definitions held before the read are dropped;
		// if two records share an ID the later one wins and the map ends up smaller than count.
		m_tableDefinitions = new Hashtable();
		for ( int idx = 0; idx < count; idx++ )
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject( file );
			m_tableDefinitions.put( tableDef.getTableID(), tableDef );
		}
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		// Writes the count first so readObject knows how many records follow; for example, two
		// definitions give the int 2 and then their two records, in whatever order the Hashtable
		// enumerates them.
		file.writeInt( m_tableDefinitions.size() );
		Enumeration tableDefs = m_tableDefinitions.elements();
		while ( tableDefs.hasMoreElements() )
		{
			TableDefinition tableDef = (TableDefinition)tableDefs.nextElement();
			tableDef.writeObject( file );
		}
		m_isDirty = false;
	}

	public String getTitle()
	{
		return UIConstants.loadString( "S_EQUINE_ANIMAL_TITLE" );
	}
	
	private EquineAnimalPanel m_equineAnimalPanel = null;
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
		if ( m_equineAnimalPanel == null )
			return true;
		return m_equineAnimalPanel.saveOrCancel( forceSave );
	}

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
		return m_equineAnimalPanel.getOptionActions();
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
		return m_isDirty;
	}

	private Hashtable m_tableDefinitions = new Hashtable();
	private boolean m_isDirty = false;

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
