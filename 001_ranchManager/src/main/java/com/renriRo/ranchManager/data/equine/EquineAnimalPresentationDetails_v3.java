/*
 * Holds the equine category's table definitions, keyed by table ID, plus a pedigree label format.
 * It serves the category tab through a lazily created EquineAnimalPanel that supplies the toolbar,
 * actions, status bar and save/cancel. Both update methods mark the object dirty, and readObject
 * and writeObject clear the flag. The binary layout is an int count, that many TableDefinition
 * records, then one LabelFormat record, so both methods must keep this order. XML and
 * synchronization methods do nothing.
 */
package com.renriRo.ranchManager.data.equine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class EquineAnimalPresentationDetails_v3 implements PresentationDetails
{
	/**
	 * The constructor body runs after the field initialisers, so the empty LabelFormat from the
	 * field is replaced by one holding a single value built from the display-id label string.
	 */
	public EquineAnimalPresentationDetails_v3()
	{
		// default pedigree label shows the display id
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue formatValue = new FieldFormatValue( m_pedigreeLabelFormat, 0, UIConstants.loadString( "S_DISPLAY_ID_LABEL" ) );
		m_pedigreeLabelFormat.appendValue( formatValue );
	}

	public void convertFromPrevious( PresentationDetails previousVersion )
	{
		// Takes the older object's table map itself rather than a copy, so both objects share one
		// Hashtable; the label format gets the same default as the constructor because the older
		// class had none.
		EquineAnimalPresentationDetails_v2 oldVersion = (EquineAnimalPresentationDetails_v2)previousVersion;
		m_tableDefinitions = oldVersion.getTableDefinitions();
		m_pedigreeLabelFormat = new LabelFormat();
		FieldFormatValue formatValue = new FieldFormatValue( m_pedigreeLabelFormat, 0, UIConstants.loadString( "S_DISPLAY_ID_LABEL" ) );
		m_pedigreeLabelFormat.appendValue( formatValue );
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
		m_tableDefinitions.put( tableDef.getTableID(), tableDef );
		m_isDirty = true;
	}

	public TableDefinition getTableDefinition( String tableDefID )
	{
		Object tableDef = m_tableDefinitions.get( tableDefID );
		return (TableDefinition)tableDef;
	}

	public LabelFormat getPedigreeLabelFormat()
	{
		return m_pedigreeLabelFormat;
	}

	/**
	 * Stores the caller's object, so later changes made through that reference show up here
	 * without setting the dirty flag.
	 */
	public void setPedigreeLabelFormat( LabelFormat value )
	{
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}

	public void readObject(DataStream file) throws IOException
	{
		int count = file.readInt();
		// Starts a fresh map, so definitions held before the read are dropped; a repeated table ID
		// keeps the last record.
		m_tableDefinitions = new Hashtable();
		for ( int idx = 0; idx < count; idx++ )
		{
			TableDefinition tableDef = new TableDefinition();
			tableDef.readObject( file );
			m_tableDefinitions.put( tableDef.getTableID(), tableDef );
		}
		// Read only after all table records, matching the order writeObject uses; the format is
		// read into the existing object rather than a new one.
		m_pedigreeLabelFormat.readObject( file );
		m_isDirty = false;
	}

	public void writeObject(DataStream file) throws IOException
	{
		// For example, with one definition the stream gets the int 1, that record, then the label
		// format record.
		file.writeInt( m_tableDefinitions.size() );
		Enumeration tableDefs = m_tableDefinitions.elements();
		while ( tableDefs.hasMoreElements() )
		{
			TableDefinition tableDef = (TableDefinition)tableDefs.nextElement();
			tableDef.writeObject( file );
		}
		m_pedigreeLabelFormat.writeObject( file );
		m_isDirty = false;
	}
	public String getTitle()
	{
		return UIConstants.loadString( "S_EQUINE_ANIMAL_TITLE" );
	}
	
	/**
	 * The panel is created on the first getComponent call; getToolBar, getSubNavActions,
	 * getOptionActions and getStatusBar use it directly, so getComponent must come first.
	 */
	EquineAnimalPanel m_equineAnimalPanel = null;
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

	/**
	 * These fields are package-visible; m_isDirty is false after construction, reads and writes,
	 * and true after either update method.
	 */
	Hashtable m_tableDefinitions = new Hashtable();
	LabelFormat m_pedigreeLabelFormat = new LabelFormat();
	boolean m_isDirty = false;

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
