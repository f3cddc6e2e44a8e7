/*
 * Extends the goat animal presentation settings with a dairy-letter-years flag alongside the table
 * definitions and pedigree label format. Conversion from v3 adopts that version's table map and
 * label format objects by reference and sets the new flag to false. Serialization appends the flag
 * as a boolean after the tables and label format, so readObject and writeObject must stay in that
 * order. Setters and table updates mark the object dirty, while reading or writing clears the
 * flag. The panel is built lazily by getComponent, and the toolbar, action and status-bar getters
 * go through it.
 */
package com.renriRo.ranchManager.data.goat;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class GoatAnimalPresentationDetails_v4 implements PresentationDetails
{
	/**
	 * The field initializer's LabelFormat is replaced here by a default that holds one
	 * FieldFormatValue, built with 0 and the localized display-ID label.
	 */
	public GoatAnimalPresentationDetails_v4()
	{
		FieldFormatValue	fieldValue;

		m_pedigreeLabelFormat = new LabelFormat();
		
		fieldValue =
			new FieldFormatValue(
				m_pedigreeLabelFormat,
				0,
				UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue( fieldValue);
	}

	public Icon getHomeIcon()
	{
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
		GoatAnimalPresentationDetails_v3	v3Presentation;

		// The cast throws ClassCastException unless the argument is a v3 instance.
		v3Presentation = (GoatAnimalPresentationDetails_v3)previousVersion;
		// Shares the v3 map and label format objects rather than copying them, so later edits
		// affect both instances.
		m_tableDefinitions = v3Presentation.getTableDefinitions();

		m_pedigreeLabelFormat = v3Presentation.getPedigreeLabelFormat();
		
		// The v3 data has no such flag, so converted data starts with it off; conversion does not
		// mark the object dirty.
		m_useDairyLetterYears = false;
}

	public void updateTableDefinition( TableDefinition tableDef)
	{
		// Replacing a definition that has the same table ID counts as a change that needs saving.
		m_tableDefinitions.put( tableDef.getTableID(), tableDef);
		m_isDirty = true;
	}
	
	public TableDefinition getTableDefinition( String tableDefID)
	{
		// Returns null for an unknown ID.
		return (TableDefinition)m_tableDefinitions.get( tableDefID);
	}

	Hashtable getTableDefinitions()
	{
		// Returns the live map rather than a copy.
		return m_tableDefinitions;
	}
	
	public LabelFormat getPedigreeLabelFormat()
	{
		return( m_pedigreeLabelFormat);
	}

	public void setPedigreeLabelFormat( LabelFormat value)
	{
		m_pedigreeLabelFormat = value;
		m_isDirty = true;
	}

	/**
	 * Returns false unless set by readObject or setUseDairyLetterYears.
	 */
	public boolean useDairyLetterYears()
	{
		return( m_useDairyLetterYears);
	}
	
	public void setUseDairyLetterYears( boolean value)
	{
		m_useDairyLetterYears = value;
		m_isDirty = true;
	}
	
	public void readObject( DataStream file)
		throws IOException
	{
		TableDefinition tableDef;
		int length;
		int idx;

		// Layout is an int count, the TableDefinition records, the pedigree label format, then one
		// boolean; it must mirror writeObject exactly.
		length = file.readInt();
		// A new map means the read replaces any earlier definitions, and duplicate IDs keep the
		// last record.
		m_tableDefinitions = new Hashtable();
		for( idx = 0; idx < length; ++idx)
		{
			tableDef = new TableDefinition();
			tableDef.readObject( file);
			m_tableDefinitions.put( tableDef.getTableID(), tableDef);
		}
		
		// Fills the existing label format object, which the constructor or conversion has set.
		m_pedigreeLabelFormat.readObject( file);

		// The flag is read last because writeObject writes it after the label format.
		m_useDairyLetterYears = file.readBoolean();
		
		m_isDirty = false;
	}

	public void writeObject( DataStream file)
		throws IOException
	{
		TableDefinition tableDef;
		Enumeration elements;

		file.writeInt( m_tableDefinitions.size());
		// Enumeration order is unspecified, but readObject re-keys each record by its ID.
		elements = m_tableDefinitions.elements();
		while( elements.hasMoreElements() == true)
		{
			tableDef = (TableDefinition)elements.nextElement();
			tableDef.writeObject( file);
		}

		m_pedigreeLabelFormat.writeObject( file);

		file.writeBoolean( m_useDairyLetterYears);
		
		m_isDirty = false;
	}

	public String getTitle()
	{
		return( UIConstants.loadString("S_GOAT_ANIMAL_TITLE"));
	}

	public CategoryPanel getComponent()
	{
		// The panel is built once and reused.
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
		// Without a panel nothing is pending, so true is returned.
		if( m_goatAnimalPanel == null)
			return( true);
		return( m_goatAnimalPanel.saveOrCancel( forceSave));
	}
	
	public Vector getToolBar()
	{
		// Uses the panel directly, so getComponent must have been called first.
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

	/**
	 * These fields have package access, unlike the private fields of the earlier versions.
	 */
	GoatAnimalPanel	m_goatAnimalPanel = null;
	Hashtable	 			m_tableDefinitions = new Hashtable();
	LabelFormat					m_pedigreeLabelFormat = new LabelFormat();
	boolean							m_useDairyLetterYears = false;
	
	boolean							m_isDirty = false;
	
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
