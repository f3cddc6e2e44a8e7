/*
 * Extends version 2 with a pedigree label format kept alongside the table definitions. The stream
 * layout is the count, then the definitions, then the label format's own serialized form, and
 * readObject fills the existing LabelFormat in place. Both new instances and instances converted
 * from version 2 start with a label made of one FieldFormatValue carrying the S_DISPLAY_ID_LABEL
 * text. updateTableDefinition and setPedigreeLabelFormat set the dirty flag, and readObject and
 * writeObject clear it. The panel handling is the same as in the earlier versions.
 */
package com.renriRo.ranchManager.data.canine;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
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

public class CanineAnimalPresentationDetails_v3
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
		// Any argument other than a version 2 instance makes this cast throw ClassCastException.
		CanineAnimalPresentationDetails_v2	prevVersion = (CanineAnimalPresentationDetails_v2) previousVersion;
		
		// Takes the version 2 table object itself rather than a copy, so changes made through
		// either instance are seen by the other.
		m_tableDefinitions = prevVersion.getTableDefinitions();
		// Builds a new default label to replace the one the constructor made. Appending to the
		// existing one instead would leave it with two display ID values.
		m_pedigreeLabelFormat	= new LabelFormat();
		FieldFormatValue	formatValue	= new FieldFormatValue(m_pedigreeLabelFormat, 0, 
														   UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(formatValue);
				
	}

	public void updateTableDefinition(TableDefinition tableDef)
	{
		m_tableDefinitions.put(tableDef.getTableID(), tableDef);
		m_isDirty	= true;	
	}

	public TableDefinition getTableDefinition(String tableDefID)
	{
		return (TableDefinition) m_tableDefinitions.get(tableDefID);	
	}

	public CanineAnimalPresentationDetails_v3()
	{
		// Pedigree labels start out showing the display ID
		m_pedigreeLabelFormat	= new LabelFormat();
		FieldFormatValue	formatValue	= new FieldFormatValue(m_pedigreeLabelFormat, 0, 
														   UIConstants.loadString("S_DISPLAY_ID_LABEL"));
		m_pedigreeLabelFormat.appendValue(formatValue);
	}
	
	/**
	 * Returns the object this instance holds, so changes made to it directly do not set the dirty
	 * flag. Only the setter does that.
	 */
	public LabelFormat getPedigreeLabelFormat()
	{
		return m_pedigreeLabelFormat;
	}
	
	public void setPedigreeLabelFormat(LabelFormat value)
	{
		// The new format is used for the next writeObject, and marking the object dirty signals
		// that a save is needed.
		m_pedigreeLabelFormat	= value;
		m_isDirty	= true;		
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
		// Reads in the same order writeObject writes: the count, then the definitions, then the
		// label format.
		int		size	= file.readInt();
		
		m_tableDefinitions	= new Hashtable();
		for(int idx = 0; idx < size; idx++)
		{
			TableDefinition		tableDefinition	= new TableDefinition();
			
			tableDefinition.readObject(file);
			m_tableDefinitions.put(tableDefinition.getTableID(), tableDefinition);			
		}
		
		// Reads into the current LabelFormat instead of creating a new one, so the default built
		// by the constructor is the object that gets filled.
		m_pedigreeLabelFormat.readObject(file);
	
		m_isDirty	= false;
	}

	@Override
	public void writeObject(DataStream file)
		throws IOException
	{
		file.writeInt(m_tableDefinitions.size());

		for(Enumeration e=m_tableDefinitions.elements(); e.hasMoreElements();)
		{
			TableDefinition		tableDefinition	= (TableDefinition) e.nextElement();			
			tableDefinition.writeObject(file);
		}
		
		// The label format is written after all the definitions, which is where readObject expects
		// it.
		m_pedigreeLabelFormat.writeObject(file);
		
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
	
	CanineAnimalPanel	m_canineAnimalPanel		= null;
	Hashtable			m_tableDefinitions		= new Hashtable();
	/**
	 * The constructor replaces this initial object, so this one is never the label that actually
	 * gets used.
	 */
	LabelFormat			m_pedigreeLabelFormat	= new LabelFormat();
	/**
	 * Set to true by updateTableDefinition and setPedigreeLabelFormat, and reset to false by
	 * readObject and writeObject.
	 */
	boolean				m_isDirty				= false;
}
