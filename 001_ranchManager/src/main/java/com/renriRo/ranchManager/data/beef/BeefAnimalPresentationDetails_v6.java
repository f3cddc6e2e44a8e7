package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.FieldFormatValue;
import com.renriRo.ranchManager.data.model.LabelFormat;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;
import com.renriRo.ranchManager.utils.SortedVector;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * This class represents the presentation details for a category of data,
 * such as the icon, title, display component and so on.
 */
public class BeefAnimalPresentationDetails_v6 implements PresentationDetails
{
    // List that can be used within the application through getList and updateListData
    public static final String L_GROUPS = "L_GROUPS";

    /**
     * Starts with a label format holding one value, the display ID label at position 0, and a
     * calving year end of day 31, month 7; readObject and convertFromPrevious later replace these.
     */
    public BeefAnimalPresentationDetails_v6()
    {
      m_pedigreeLabelFormat = new LabelFormat();
      FieldFormatValue formatValue = new FieldFormatValue(m_pedigreeLabelFormat,
        0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));
      m_pedigreeLabelFormat.appendValue(formatValue);
      m_calvingYearEnd.setDay(31);
      m_calvingYearEnd.setMonth(7);
    }

    /**
   * Returns the icon to be used as the tab icon.
   */
  public Icon getHomeIcon()
  {
    return getIcon();
  }

  public long getFileLocation()
  {
    return 0;
  }

  /**
   * The argument must be a BeefAnimalPresentationDetails_v5, or the cast throws
   * ClassCastException. Table definitions, label format and calving year end are shared with the
   * old object, not copied.
   */
  public void convertFromPrevious(PresentationDetails presentationDetails)
  {
    BeefAnimalPresentationDetails_v5 oldDetails =
      (BeefAnimalPresentationDetails_v5)presentationDetails;
    m_tableDefinitions = oldDetails.getTableDefinitions();
    m_enableCCIA = oldDetails.getCCIAValue();
    m_pedigreeLabelFormat = oldDetails.getPedigreeLabelFormat();
    m_calvingYearEnd = oldDetails.getCalvingYearEnd();
    // The previous version carries no named lists, so they start empty; dirty is set so the
    // converted form gets written out.
    m_listData = new Hashtable();
    m_isDirty = true;
  }

    /**
     * Updates the details of the table definition including adding it and
     * making it dirty. Caller must make the details persistant.
     */
    public void updateTableDefinition(TableDefinition definition)
    {
        // The table ID is the key, so a definition with an ID already present replaces the earlier
        // one.
        m_tableDefinitions.put(definition.getTableID(), definition);
        m_isDirty = true;
    }

    public TableDefinition getTableDefinition(String id)
    {
        return (TableDefinition)m_tableDefinitions.get(id);
    }

    /**
     * Updates the list using the provided id as the key. Components get the list
     * via the getList.
     * @param listName Name for listData.
     * @param listData List data data, sorted as desired.
     */
    public void updateListData(String listName, SortedVector listData)
    {
      // Passing null deletes the list; either way the details become dirty even when nothing
      // changed.
      if(listData == null)
      {
        m_listData.remove(listName);
      }
      else
      {
        m_listData.put(listName, listData);
      }
      m_isDirty = true;
    }

    /**
     * Returns the requested list.
     * @return null if unable to find the list.
     */
    public SortedVector getList(String listName)
    {
      return (SortedVector)m_listData.get(listName);
    }

    /**
     * Package-private and returns the live table; changes made through it do not set the dirty
     * flag.
     */
    Hashtable getTableDefinitions()
    {
        return m_tableDefinitions;
    }

    public boolean getCCIAValue()
    {
        return m_enableCCIA;
    }

    public void setCCIAValue(boolean enable)
    {
        m_enableCCIA = enable;
        m_isDirty = true;
    }

    public LabelFormat getPedigreeLabelFormat()
    {
        return m_pedigreeLabelFormat;
    }

    public void setPedigreeLabelFormat(LabelFormat format)
    {
        m_pedigreeLabelFormat = format;
        m_isDirty = true;
    }

    public Date getCalvingYearEnd()
    {
        return m_calvingYearEnd;
    }

    public void setCalvingYearEnd(Date month)
    {
        m_calvingYearEnd = month;
        m_isDirty = true;
    }


  /**
   * File location is not kept; getFileLocation always returns 0 whatever is set here.
   */
  public void setFileLocation(long location)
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
     * Field order must match writeObject exactly: table count and tables, CCIA flag, label format,
     * calving year end, then list count and lists.
     */
    public void readObject(DataStream dataStream) throws IOException
    {
        int length = dataStream.readInt();
        m_tableDefinitions = new Hashtable();
        for(int index = 0; index < length; index++)
        {
            TableDefinition tableDefinition = new TableDefinition();
            tableDefinition.readObject(dataStream);
            m_tableDefinitions.put(tableDefinition.getTableID(), tableDefinition);
        }
        m_enableCCIA = dataStream.readBoolean();
        // Reads into the existing label format and date objects instead of new ones, so any caller
        // holding those references sees the loaded values.
        m_pedigreeLabelFormat.readObject(dataStream);
        m_calvingYearEnd.readObject(dataStream);
        
        length = dataStream.readInt();
        m_listData = new Hashtable();
        for(int index = 0; index < length; index++)
        {
        	String listName = dataStream.readUTF();
        	int listSize = dataStream.readInt();
        	// Each entry goes through addSortedElement, so a list comes back in sorted order
        	// whatever order it was written in.
        	SortedVector list = new SortedVector();	
        	for(int listIndex = 0; listIndex < listSize; listIndex++)
        	{
        		String data = dataStream.readUTF();
        		list.addSortedElement(data);
        	}
        	m_listData.put(listName, list);
        }
        // Freshly loaded data matches the stream, so it starts clean.
        m_isDirty = false;
    }

    public void writeObject(DataStream dataStream) throws IOException
    {
        // Tables are written in Hashtable enumeration order, which can differ between saves;
        // readObject keys each one by its own table ID, so order does not matter.
        dataStream.writeInt(m_tableDefinitions.size());
        Enumeration definitionsEnumeration = m_tableDefinitions.elements();
        while(definitionsEnumeration.hasMoreElements())
        {
            TableDefinition tableDefinition =
                (TableDefinition)definitionsEnumeration.nextElement();
            tableDefinition.writeObject(dataStream);
        }
        dataStream.writeBoolean(m_enableCCIA);
        m_pedigreeLabelFormat.writeObject(dataStream);
        m_calvingYearEnd.writeObject(dataStream);
        
        Enumeration listKeys = m_listData.keys();
        // The count is written before the keys are enumerated; the list must not change during the
        // write, or the count and entries disagree.
        dataStream.writeInt(m_listData.size());
        while(listKeys.hasMoreElements())
        {
        	String listKey = (String)listKeys.nextElement();
        	dataStream.writeUTF(listKey);
        	// Every stored value must be a Vector of Strings, or the casts here throw.
        	Vector list = (Vector)m_listData.get(listKey);
        	int listSize = list.size();
        	dataStream.writeInt(listSize);
        	for(int index = 0; index < listSize; index++)
        	{
        		dataStream.writeUTF((String)list.get(index));
        	}
        }
        // Writing clears the dirty flag; the caller is responsible for the stream reaching
        // storage.
        m_isDirty = false;
    }

  /**
   * Returns the title to be used for the sub tab title.
   */
  public String getTitle()
  {
    return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
  }
  
  /**
   * Returns the component that represents the category user interface.
   */
  public CategoryPanel getComponent()
  {
    // The panel is created once on first request and reused after that.
    if(m_beefAnimalPanel == null)
    {
      m_beefAnimalPanel = new BeefAnimalPanel();
    }
    return m_beefAnimalPanel;
  }
  
  /**
   * Indicates whether this entity represents a category that
   * displays as a sub tab under the main herd tab. If it is false, it
   * does not appear as a separate tab.
   */
  public boolean isTab()
  {
    return true;
  }
  
  /**
   * Returns the small icon to be used with the description of the category.
   */
  public Icon getIcon()
  {
    return UIConstants.loadImage("I_BEEF_HERD");
  }
  
  /**
   * Called when the category is about to be lost.
   * @return true if the caller may complete the request, false
   * if the panel does not want to yet.
   */
  public boolean saveOrCancel(boolean exitApp)
  {
    // With no panel created there is no pending edit, so the caller may go ahead.
    if(m_beefAnimalPanel == null)
    {
      return true;
    }
    return m_beefAnimalPanel.saveOrCancel(exitApp);
  }

  /**
   * Returns the toolbar components for the category. For those categories that have
   * a separate tab, the toolbar will be displayed on the main toolbar whenever this
   * sub tab is selected otherwise it will be displayed when selected categories 
   * are selected.
   * @return null if no toolbar
   */
  public Vector getToolBar()
  {
    // Assumes getComponent has already been called; until the panel exists this and the next three
    // methods throw NullPointerException.
    return m_beefAnimalPanel.getToolBar();
  }
  
  /**
   * Returns the vector subnav actions that are specific to this category. May
   * be null if none. This is just an array list of actions.
   */
  public Vector getSubNavActions()
  {
    return m_beefAnimalPanel.getSubNavActions();
  }

  /**
   * Returns the vector option actions that are specific to this category. May
   * be null if none. This is just an array list of actions.
   */
  public Vector getOptionActions()
  {
    return m_beefAnimalPanel.getOptionActions();
  }
    
  /**
   * If there are panels in the status bar that are specific to this
   * category, this method should return a JPanel to be placed into
   * the status panel.
   */
  public JPanel getStatusBar()
  {
    return m_beefAnimalPanel.getStatusBar();
  }

  /**
   * Returns the string to be associated with the help action
   * while this tab is selected.
   */
  public String getHelpID()
  {
    return "beef.main";
  }

  /**
   * Returns true if the entity has been modified since last serialized.
   */
  public boolean isDirty()
  {
    return m_isDirty;
  }

  /**
   * Called to request the entity to write itself to an XML file. For
   * improved performance, both the read and write XML methods deal with
   * outer and subsidiary entities.
   * @param file RMXMLFile to write to. 
   */
  public void writeXML(RMXMLFile file) throws IOException
  {
  }

  /**
   * Called to request the entity to read itself from an XML file. For
   * improved performance, both the read and write XML methods deal with
   * outer and subsidiary entities.
   * @param file RMXMLFile to read from. 
   */
  public void readXML(RMXMLFile file) throws IOException
  {
  }

  /**
   * Special for reading XML into the presentation details. Needed because not descended from
   * a parent entity.
   */
  public void readXML(String xml)
  {
  }

	/**
	 * Returns the change history which should exist, or null if the
	 * change history is to be pruned or not created yet.
	 */
	public ChangeHistory getChangeHistory()
	{
		return null;
	}
	  
	/**
	 * Method used to persist changes in Parent objects directly into the collection.
	 * @param file RMXMLFile holding the incoming changes.
	 * @return Whether changes made to the collection.
	 */
	public boolean processChangesXML(RMXMLFile file, String objectType, String objectId) throws IOException
	{
		return false;
	}
	/**
	 * Method used to write changes in Parent objects to the provided file. 
	 * @param file RMXMLFile to write the changes to.
	 * @param currentStamp Time stamp of the device and technician.
	 * @param device Name of the device being synchronized.
	 */
	public boolean writeChangesXML(RMXMLFile file, long currentStamp, String device) throws IOException
	{
		return false;
	}

	/**
	 * Method to determine if the entity has changes past the provided stamp. Combination
	 * of Parent and referenced Entity changes.
	 * @param currentStamp Current time stamp of the device and technician.
	 * @param device Device for which to get changes.
	 * @return true if changes exist, false if not.
	 */
	public boolean hasSynchChanges(long currentStamp, String device)
	{
		return false;
	}


    private BeefAnimalPanel m_beefAnimalPanel = null;
//List that can be used within the application through getList and
//updateListData
  protected Hashtable m_listData = new Hashtable();

  private Hashtable m_tableDefinitions = new Hashtable();

    private boolean m_enableCCIA = false;
    private LabelFormat m_pedigreeLabelFormat = new LabelFormat();
    private Date m_calvingYearEnd = new Date();

    private boolean m_isDirty = false;
}
