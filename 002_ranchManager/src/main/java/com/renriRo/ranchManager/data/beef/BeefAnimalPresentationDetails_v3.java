package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Represents presentation details for beef animals.
 */
public class BeefAnimalPresentationDetails_v3
   implements PresentationDetails
{
   /**
    * Default constructor. Creates a new instance of this data type.
    */
   public BeefAnimalPresentationDetails_v3()
   {
   }

   /**
    * This method gets the starting location of this item on the file.
    *
    * @return long The location of this item on the file.
    */
   public long getFileLocation()
   {
      // This object is not placed at a file offset of its own, so the location is fixed at 0 and
      // setFileLocation ignores its argument.
      return 0;
   }

   /**
    * This method prepares this instance for an upgrade by converting the previous instance to this
    * one.
    *
    * @param previousVersion The previous instance of this class that this object will replace.
    */
   @Override
   public void convertFromPrevious(PresentationDetails previousVersion)
   {
      // The previous instance must be a BeefAnimalPresentationDetails_v2; any other
      // PresentationDetails makes this cast throw ClassCastException, and null passes the cast but
      // fails on the next line.
      BeefAnimalPresentationDetails_v2 v2 = (BeefAnimalPresentationDetails_v2) previousVersion;

      // The same Hashtable object is taken over, not copied, so this instance and the old one
      // share one table map from here on.
      m_tableDefinitions = v2.getTableDefinitions();
      // The flag is always reset to false on upgrade, whatever the old instance held. m_isDirty is
      // not set here, so an upgraded instance still reports clean.
      m_enableCCIA = false;
   }

   /**
    * This method writes the details of the specified table definition to be used when presenting
    * information for the table. If a definition already exists for the specified table, the
    * original presentation details will be overwritten.
    *
    * @param tableDef The definition details to be used for the specified table.
    */
   @Override
   public void updateTableDefinition(TableDefinition tableDef)
   {
      // Entries are keyed by table ID, so a second definition with the same ID replaces the first.
      // Hashtable throws NullPointerException for a null key, so getTableID() must not return
      // null.
      m_tableDefinitions.put(tableDef.getTableID(), tableDef);
      // Only this setter and the other setters raise the flag. Changing a TableDefinition obtained
      // from getTableDefinition in place does not mark this object dirty.
      m_isDirty = true;
   }

   /**
    * This method returns an instance of a table definition instance to be used when presenting
    * information for the specified table.
    *
    * @param tableDefID The identifier for the table definition to be retrieved.
    * 
    * @return TableDefinition A table definition instance to be used when displaying information for
    *         the specified table, <null/> will be returned if a definition cannot be found for the
    *         specified table.
    */
   @Override
   public TableDefinition getTableDefinition(String tableDefID)
   {
      // A missing ID gives null. Hashtable also throws NullPointerException when tableDefID itself
      // is null.
      return (TableDefinition) m_tableDefinitions.get(tableDefID);
   }

   /**
    * This method returns the internal table definition collection.
    *
    * @return Hashtable The internal table collection.
    */
   Hashtable getTableDefinitions()
   {
      // The live map is returned, not a copy. Package-private so the next version's
      // convertFromPrevious can take it over.
      return m_tableDefinitions;
   }

   /**
    * This method returns the value for the enable CCIA flag.
    *
    * @return <b>true</b> if CCIA is enabled, otherwise <b>false</b> will be returned.
    */
   @Override
   public boolean getCCIAValue()
   {
      return m_enableCCIA;
   }

   /**
    * This method updates the enable CCIA flag.
    *
    * @param value <b>true</b> if CCIA should be enabled, otherwise <b>false</b>.
    */
   @Override
   public void setCCIAValue(boolean value)
   {
      m_enableCCIA = value;
      m_isDirty = true;
   }

   /**
    * This method does nothing. The file location of this object is always 0.
    */
   @Override
   public void setFileLocation(long value)
   {
   }

   /**
    * This method returns the unique identifier of this type of object (there is only one instance
    * of this type of object). 0 will always be returned.
    *
    * @return long The unique identifier 0.
    */
   @Override
   public long getUniqueId()
   {
      return 0;
   }

   /**
    * This method does nothing. The count of this object should never exceed 1.
    */
   @Override
   public void incrementCount()
   {
   }

   /**
    * This method does nothing. The count of this object should never go below 1.
    */
   @Override
   public void decrementCount()
   {
   }

   /**
    * This method returns the reference count of this object. Zero will always be returned.
    *
    * @return int The reference count of this object.
    */
   @Override
   public int getCount()
   {
      return 0;
   }

   /**
    * This method reads the information for this object from the specified file object.
    * 
    * @param file The file object from which the data will be read.
    * 
    * @throws IOException If an error occurs reading from the file object.
    */
   @Override
   public void readObject(DataStream file)
      throws IOException
   {
      // The field order here must match writeObject exactly: the table count, that many table
      // definitions, then the CCIA flag. Reordering either side misreads every later field.
      int length = file.readInt();

      // A fresh map replaces the current one, so a read drops earlier entries instead of merging
      // with them. A count of 0 or less leaves the map empty.
      m_tableDefinitions = new Hashtable();
      for (int idx = 0; (idx < length); idx++)
      {
         TableDefinition tableDef = new TableDefinition();

         tableDef.readObject(file);
         // If two stored definitions share a table ID, the later one wins and the map ends up
         // smaller than the count read.
         m_tableDefinitions.put(tableDef.getTableID(), tableDef);
      }

      m_enableCCIA = file.readBoolean();
      // Freshly read data matches the file, so it counts as unmodified.
      m_isDirty = false;
   }

   /**
    * This method writes the information for this object to the specified file object.
    * 
    * @param file The file object to which the data will be written.
    * 
    * @throws IOException If an error occurs writing to the file object.
    */
   @Override
   public void writeObject(DataStream file)
      throws IOException
   {
      // The count written is the map size. Because keys are unique, it always equals the number of
      // definitions the loop writes.
      file.writeInt(m_tableDefinitions.size());
      // Hashtable enumeration order is not insertion order. The order does not matter because
      // readObject re-keys each definition by its ID.
      for (Enumeration values = m_tableDefinitions.elements(); (values.hasMoreElements());)
      {
         TableDefinition tableDef = (TableDefinition) values.nextElement();

         tableDef.writeObject(file);
      }

      file.writeBoolean(m_enableCCIA);
      // A completed write means the file now holds the current state.
      m_isDirty = false;
   }

   /**
    * This method returns the title of this data type.
    * 
    * @return String The title of this data type.
    */
   @Override
   public String getTitle()
   {
      return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
   }

   /**
    * This method returns the GUI component associated with this data type.
    * 
    * @return CategoryPanel The GUI component associated with this data type.
    */
   @Override
   public CategoryPanel getComponent()
   {
      // The panel is created on the first request and reused afterwards. Every later delegate
      // method relies on this having run.
      if (m_beefAnimalPanel == null)
      {
         m_beefAnimalPanel = new BeefAnimalPanel();
      }

      return m_beefAnimalPanel;
   }

   /**
    * This method returns a boolean indicating whether or not the main component associated with
    * this data type is managed by a dockable wrapper or a tabbed pane.
    * 
    * @return boolean <b>true</b> if the main component is managed via tabbed pane, <b>false</b> if
    *         the main component is managed within a dockable control.
    */
   @Override
   public boolean isTab()
   {
      return true;
   }

   /**
    * This method returns an icon that is to be used for this data type.
    * 
    * @return Icon A icon that is to be used for this data type.
    */
   @Override
   public Icon getIcon()
   {
      return UIConstants.loadImage("I_BEEF_HERD");
   }

   /**
    * This method prompts the user to save any unsaved data if needed. The method will return
    * <b>true</b> if the operation should continue (i.e. the user hasn't cancelled the operation)
    * otherwise <b>false</b> will be returned.
    * 
    * @param forceSave If this parameter is <b>true</b>, then data doesn't need to be modified to be
    *           saved. If this parameter is <b>false</b>, then only modified data will be saved.
    * 
    * @return boolean This method will return <b>true</b> if the operation should continue (i.e. the
    *         user hasn't cancelled the operation), otherwise <b>false</b> will be returned.
    */
   @Override
   public boolean saveOrCancel(boolean forceSave)
   {
      // With no panel there is nothing the user could have edited in it, so the caller may carry
      // on.
      if (m_beefAnimalPanel == null)
      {
         // The panel hasn't been loaded yet, so don't cancel.
         return true;
      }

      return m_beefAnimalPanel.saveOrCancel(forceSave);
   }

   /**
    * This method returns a vector consisting of the tool bar items needed for the main component
    * (i.e. the component returned by the GetComponent method). Note that if the returned vector is
    * null, then no tool bar items will be added.
    * 
    * @return Vector The tool bar items needed for the main component. If no tool bar items are
    *         needed for the main component (i.e. the component returned by the GetComponent method)
    *         <b>null</b> should be returned.
    */
   @Override
   public Vector getToolBar()
   {
      // Precondition: getComponent must have been called first, because the panel is only created
      // there; before that this dereferences null. The same holds for the three delegate methods
      // below.
      return m_beefAnimalPanel.getToolBar();
   }

   /**
    * This method returns a vector containing the sub-navigation actions needed for the main
    * component (i.e. the component returned by the GetComponent method). Note that if the returned
    * vector is null, then no sub-navigation actions will be added.
    *
    * @return Vector The actions needed for the sub-navigation pane for the main component. If no
    *         sub-navigation actions are needed for the main component (i.e. the component returned
    *         by the GetComponent method) <b>null</b> should be returned.
    */
   @Override
   public Vector getSubNavActions()
   {
      return m_beefAnimalPanel.getSubNavActions();
   }

   /**
    * This method returns a vector consisting of the menu items needed for the "Options" menu. This
    * menu is automatically added when the data type is activated and removed when the data type is
    * deactivated. Note that this return value must be null if no menu options are to be added for
    * the specified category.
    *
    * @return Vector The actions for the "Options" menu. If no menu items are needed for the
    *         "Options" menu, then <b>null</b> should be returned.
    */
   @Override
   public Vector getOptionActions()
   {
      return m_beefAnimalPanel.getOptionActions();
   }

   /**
    * This method returns a panel to be added to the status bar. If no panel should be added, then
    * null should be returned.
    *
    * @return JPanel The panel to be displayed in the status bar. If no status bar panel should be
    *         added, then null will be returned.
    */
   @Override
   public JPanel getStatusBar()
   {
      return m_beefAnimalPanel.getStatusBar();
   }

   /**
    * This method returns the identifier for the help file page associated with this category of
    * operations.
    *
    * @return String The identifier for the help page to be displayed if the help icon is pressed.
    */
   @Override
   public String getHelpID()
   {
      return "beef.main";
   }

   /**
    * This method returns a boolean indicating whether or not the information associated with the
    * data type has been modified since it was last loaded/saved.
    *
    * @return boolean This method will return <b>true</b> if the information associated with the
    *         data type has been modified, otherwise <b>false</b> will be returned.
    */
   @Override
   public boolean isDirty()
   {
      return m_isDirty;
   }

   /**
    * This method writes the data for this object to the specified XML file. Nothing is written.
    *
    * @param outputFile The file to which the data will be written. The cursor is expected to be
    *           positioned at the position where the opening block element will be created.
    *
    * @throws IOException If an error occurs writing to the file.
    */
   @Override
   public void writeXML(RMXMLFile outputFile)
      throws IOException
   {
   }

   /**
    * This method reads the data for this object from the specified XML file. Nothing is read.
    *
    * @param inputFile The file from which the data will be read. The cursor is expected to be
    *           positioned at the position where the opening block element will be found.
    *
    * @throws IOException If an error occurs reading from the file.
    */
   @Override
   public void readXML(RMXMLFile inputFile)
      throws IOException
   {
   }

   /**
    * This method reads the data for this object from the specified XML string. Nothing is read.
    *
    * @param value The metadata XML to be used in reading the information for this object.
    */
   @Override
   public void readXML(String value)
   {
   }

   /**
    * This method returns the history of changes to be applied when exporting data to a previous
    * version of the file format.
    *
    * @return ChangeHistory Always <b>null</b>; no change history is kept for this object.
    */
   @Override
   public ChangeHistory getChangeHistory()
   {
      // No change history is kept, so export to an older format has nothing to replay for this
      // object.
      return null;
   }

   /**
    * This method is responsible for processing the update XML file to generate the updates needed
    * for the synchronization process.
    *
    * @param changes The XML file containing the changes saved on the remote system.
    * @param incomingDevice The identifier for the device that the data is coming from.
    * @param incomingObjectId The identifier of the object associated with the incoming file.
    *
    * @return boolean This method will return <b>true</b> if data is changed, otherwise
    *         <b>false</b> will be returned.
    *
    * @throws IOException If an error occurs reading data from the file stream.
    */
   @Override
   public boolean processChangesXML(RMXMLFile changes, String incomingDevice, String incomingObjectId)
      throws IOException
   {
      // Synchronization does not carry this object: incoming changes are ignored and reported as
      // no change.
      return false;
   }

   /**
    * This method writes the list of changes that need to be reflected on the synch source device
    * and synchs the specified target device.
    *
    * @param changeFile The file where the data will be written.
    * @param synchStamp The time stamp when the last synch occurred for the specified device.
    * @param targetDevice The identifier for the device to which the changes will be sent.
    *
    * @throws IOException If an error occurs writing to the database or file.
    *
    * @return boolean Set to <b>true</b> if there is changes that will be sent to the specified
    *         device, otherwise <b>false</b> will be returned.
    */
   @Override
   public boolean writeChangesXML(RMXMLFile changeFile, long synchStamp, String targetDevice)
      throws IOException
   {
      // Nothing is ever written for a target device, matching hasSynchChanges, which also reports
      // none.
      return false;
   }

   /**
    * This method returns a boolean indicating whether or not changes need to be applied in a
    * synchronization for the specified device.
    *
    * @param synchStamp The time stamp when the last synch occurred for the specified device.
    * @param targetDevice The identifier for the device to which the changes will be sent.
    *
    * @return boolean This method will return <b>true</b> if data is changed that needs to be sent
    *         to the remote system, otherwise <b>false</b> will be returned.
    */
   @Override
   public boolean hasSynchChanges(long synchStamp, String targetDevice)
   {
      // Always false, so a synchronization never picks up presentation settings.
      return false;
   }

   /**
    * Holds the user interface component associated with this type of data.
    */
   private BeefAnimalPanel m_beefAnimalPanel = null;

   /**
    * This collection stores the definition details about the tables that need to be displayed.
    */
   private Hashtable m_tableDefinitions = new Hashtable();

   /**
    * This flag will be set to <b>true</b> if CCIA should be enabled, otherwise <b>false</b>.
    */
   private boolean m_enableCCIA = false;

   /**
    * This flag will be set to true if the information associated with this category has been
    * modified but not saved.
    */
   private boolean m_isDirty = false;
}
