/*
 * Adds a table of TableDefinition objects, keyed by table ID, to the canine tab and stores it in
 * the binary DataStream form. writeObject emits a count followed by each definition, and
 * readObject rebuilds the table from that same layout. A dirty flag is set by
 * updateTableDefinition and cleared after either stream operation, and isDirty reports it.
 * convertFromPrevious upgrades a version 1 instance, which holds no definitions, to an empty
 * table. The panel is handled as in version 1: it is created lazily by getComponent, and toolbar,
 * action and status-bar queries are forwarded to it.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.canine.CanineAnimalPanel;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

public class CanineAnimalPresentationDetails_v2
	implements PresentationDetails
{
	@Override
	public ChangeHistory getChangeHistory()
	{
		return null;
	}

	public long getFileLocation()
	{
		return 0;
	}

	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId)
			throws IOException
	{
		return false;
	}

	@Override
	public void readXML(RMXMLFile file)
			throws IOException
	{
	}

	@Override
	public void readXML(String data)
	{
	}

	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice)
			throws IOException
	{
		return false;
	}

	@Override
	public void writeXML(RMXMLFile file)
			throws IOException
	{
	}

	@Override
	public boolean hasSynchChanges(long synchStamp, String targetDevice)
	{
		return false;
	}

	@Override
	public Icon getHomeIcon()
	{
		return getIcon();
	}

	@Override
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// The previous version holds no table definitions; the cast only checks its type
		CanineAnimalPresentationDetails_v1	prevVersion = (CanineAnimalPresentationDetails_v1) previousVersion;
		
		// Any definitions this object already held are dropped, so a converted instance always
		// starts with an empty table.
		m_tableDefinitions = new Hashtable();
	}

	/**
	 * Stores the definition under its own ID, replacing any earlier one with the same ID. It also
	 * marks the object dirty so the next writeObject saves it.
	 */
	public void updateTableDefinition(TableDefinition tableDef)
	{
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty	= true;	
	}

	/**
	 * Returns null for an ID that has never been stored.
	 */
	public TableDefinition getTableDefinition(String tableDefID)
	{
		return (TableDefinition) m_tableDefinitions.get(tableDefID);	
	}

	/**
	 * Package-private, and it returns the field itself, so the caller works on the same table this
	 * object uses.
	 */
	Hashtable getTableDefinitions()
	{
		return m_tableDefinitions;	
	}

	public void setFileLocation(long value)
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

	@Override
	public void readObject(DataStream file)
		throws IOException
	{
		// The layout is an int count followed by that many definitions. Each entry is keyed by
		// getTableID after it is read, so two stored definitions with the same ID collapse into
		// one: for a count of 2 with both IDs "A", the second one is kept.
		int		size	= file.readInt();
		
		m_tableDefinitions	= new Hashtable();
		for(int idx = 0; idx < size; idx++)
		{
			TableDefinition		tableDefinition	= new TableDefinition();
			
			tableDefinition.readObject(file);
			m_tableDefinitions.put(tableDefinition.getTableID(), tableDefinition);			
		}
		
		// A freshly loaded table matches its stored form, so it starts clean.
		m_isDirty	= false;
	}

	@Override
	public void writeObject(DataStream file)
		throws IOException
	{
		// The count is written first so readObject knows how many definitions follow.
		file.writeInt(m_tableDefinitions.size());

		// Hashtable enumeration order is not fixed, so definitions may appear in a different order
		// between saves. readObject does not depend on that order because it keys entries by ID.
		for(Enumeration e=m_tableDefinitions.elements(); e.hasMoreElements();)
		{
			TableDefinition		tableDefinition	= (TableDefinition) e.nextElement();			
			tableDefinition.writeObject(file);
		}
		
		// The stored form now matches memory, so the dirty flag is cleared.
		m_isDirty	= false;
	}

	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_CANINE_ANIMAL_TITLE");
	}

	@Override
	public CategoryPanel getComponent()
	{
		if(m_canineAnimalPanel == null)
		{
			m_canineAnimalPanel = new CanineAnimalPanel();			
		}
		return m_canineAnimalPanel;		
	}

	@Override
	public boolean isTab()
	{
		return true;
	}

	@Override
	public Icon getIcon()
	{
		return UIConstants.loadImage("I_CANINE_HERD");
	}

	@Override
	public boolean saveOrCancel(boolean forceSave)
	{
		if(m_canineAnimalPanel == null)
		{
			return true;			
		}
		return m_canineAnimalPanel.saveOrCancel(forceSave);
	}

	@Override
	public Vector getToolBar()
	{
		// Needs getComponent to have run first, because the panel is created only there.
		return m_canineAnimalPanel.getToolBar();		
	}

	@Override
	public Vector getSubNavActions()
	{
		return m_canineAnimalPanel.getSubNavActions();
	}

	@Override
	public Vector getOptionActions()
	{
		return m_canineAnimalPanel.getOptionActions();
	}

	@Override
	public JPanel getStatusBar()
	{
		return m_canineAnimalPanel.getStatusBar();		
	}

	@Override
	public String getHelpID()
	{
		return "canine.main";
	}

	@Override
	public boolean isDirty()
	{
		return m_isDirty;
	}
	
	private CanineAnimalPanel	m_canineAnimalPanel	= null;
	private	Hashtable			m_tableDefinitions	= new Hashtable();
	/**
	 * Set to true by updateTableDefinition and reset to false by readObject and writeObject.
	 */
	private boolean				m_isDirty			= false;
}
