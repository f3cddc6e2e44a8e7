/*
 * Supplies the goat animal category's presentation settings: its title, icon, help ID and a panel
 * built on first request, to which the toolbar, action and status-bar getters delegate. It also
 * keeps table definitions keyed by table ID. These are written to a DataStream as a count followed
 * by each definition, and readObject must consume them in the same order. An update marks the
 * object dirty, and a read or write clears that flag. The count, file-location, unique-ID, sync
 * and XML members are empty or return fixed values.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.goat.GoatAnimalPanel;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class GoatAnimalPresentationDetails_v2 implements PresentationDetails
{
	public GoatAnimalPresentationDetails_v2()
	{
	}

	public Icon getHomeIcon()
	{
		// The home icon is the same image that getIcon loads.
		return( getIcon());
	}
	
	public long getFileLocation()
	{
		return( 0);
	}

	public void setFileLocation( long value)
	{
	}

	public boolean hasSynchChanges( long synchStamp, String targetDevice)
	{
		return( false);
	}

	public long getUniqueId()
	{
		return( 0);
	}

	public void incrementCount()
	{
	}

	public void decrementCount()
	{
	}

	public int getCount()
	{
		return( 0);
	}

	public void convertFromPrevious( PresentationDetails previousVersion)
	{
		GoatAnimalPresentationDetails_v1 v1Presentation;

		// The cast throws ClassCastException unless the argument is a v1 instance; after
		// conversion the table-definition map is empty.
		v1Presentation = (GoatAnimalPresentationDetails_v1)previousVersion;

		m_tableDefinitions = new Hashtable();
	}

	public void updateTableDefinition( TableDefinition tableDef)
	{
		// Because the map is keyed by table ID, putting a definition whose ID is already stored
		// replaces the old one.
		m_tableDefinitions.put( tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}
	
	public TableDefinition getTableDefinition( String tableDefID)
	{
		// Returns null when no definition is stored under that ID.
		return (TableDefinition)m_tableDefinitions.get( tableDefID);
	}

	/**
	 * Returns the live map rather than a copy, so a caller that keeps it shares this object's
	 * definitions.
	 */
	Hashtable getTableDefinitions()
	{
		return m_tableDefinitions;
	}
	
	public void readObject( DataStream file)
		throws IOException
	{
		TableDefinition tableDef;
		int length;
		int idx;

		length = file.readInt();
		// A fresh map is built so that reading fully replaces earlier state instead of merging
		// with it.
		m_tableDefinitions = new Hashtable();
		for( idx = 0; idx < length; ++idx)
		{
			tableDef = new TableDefinition();
			tableDef.readObject( file);
			// If two records share an ID, the later one wins; three records with two sharing an ID
			// leave two entries.
			m_tableDefinitions.put( tableDef.getTableID(), tableDef);
		}
		m_isDirty = false;
	}

	public void writeObject( DataStream file)
		throws IOException
	{
		TableDefinition tableDef;
		Enumeration elements;

		// The count goes first so readObject knows how many records follow; the records come in
		// Hashtable enumeration order, which is harmless because reading keys them by ID again.
		file.writeInt( m_tableDefinitions.size());
		elements = m_tableDefinitions.elements();
		while( elements.hasMoreElements() == true)
		{
			tableDef = (TableDefinition)elements.nextElement();
			tableDef.writeObject( file);
		}
		m_isDirty = false;
	}

	public String getTitle()
	{
		return( UIConstants.loadString("S_GOAT_ANIMAL_TITLE"));
	}

	public CategoryPanel getComponent()
	{
		// The panel is created once and reused by every later call.
		if( m_goatAnimalPanel == null)
			m_goatAnimalPanel = new GoatAnimalPanel();
		return( m_goatAnimalPanel);
	}

	public boolean isTab()
	{
		return( true);
	}

	public Icon getIcon()
	{
		return( (Icon)UIConstants.loadImage("I_GOAT_HERD"));
	}

	public boolean saveOrCancel( boolean forceSave)
	{
		// When no panel was ever created there is nothing to save, so true is returned.
		if( m_goatAnimalPanel == null)
			return( true);
		return( m_goatAnimalPanel.saveOrCancel( forceSave));
	}
	
	public Vector getToolBar()
	{
		// These getters dereference the panel, which exists only after getComponent has been
		// called.
		return( m_goatAnimalPanel.getToolBar());
	}

	public Vector getSubNavActions()
	{
		return( m_goatAnimalPanel.getSubNavActions());
	}

	public Vector getOptionActions()
	{
		return( m_goatAnimalPanel.getOptionActions());
	}

	public JPanel getStatusBar()
	{
		return m_goatAnimalPanel.getStatusBar();
	}

	public String getHelpID()
	{
		return( "goat.main");
	}

	public boolean isDirty()
	{
		return( m_isDirty);
	}

	private GoatAnimalPanel m_goatAnimalPanel = null;
	private Hashtable 			m_tableDefinitions = new Hashtable();

	private boolean					m_isDirty = false;
	
	public ChangeHistory getChangeHistory()
	{
		return( null);
	}

	public boolean processChangesXML( RMXMLFile filePackage, String sourceDevice, String objectID)
		throws IOException
	{
		return( false);
	}

	public void readXML( String fileData)
	{
	}

	public void readXML( RMXMLFile filePackage)
		throws IOException
	{
	}

	public boolean writeChangesXML( RMXMLFile destinationFile, long targetSyncStamp, String targetDestination)
		throws IOException
	{
		return( false);
	}

	public void writeXML( RMXMLFile destinationFile)
		throws IOException
	{
	}

}
