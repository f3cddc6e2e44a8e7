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

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * Represents presentation details for beef animals.
 */
public class BeefAnimalPresentationDetails_v5
   implements PresentationDetails
{
   /**
    * Default constructor. Creates a new instance of this data type.
    */
   public BeefAnimalPresentationDetails_v5()
   {
      // Replaces the instance made by the field initializer so that a new object starts with the
      // display ID label as its only value, at position 0.
      m_pedigreeLabelFormat = new LabelFormat();
      FieldFormatValue displayValue = new FieldFormatValue(m_pedigreeLabelFormat,
         0, UIConstants.loadString("S_DISPLAY_ID_LABEL"));

      m_pedigreeLabelFormat.appendValue(displayValue);

      // Default calving year end: day 31 of month 7.
      m_calvingYearEnd.setDay(31);
      // m_calvingYearEnd is already non-null here, because field initializers run before the
      // constructor body.
      m_calvingYearEnd.setMonth(7);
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
      // The previous instance must be a BeefAnimalPresentationDetails_v4; any other type makes
      // this cast throw ClassCastException.
      BeefAnimalPresentationDetails_v4 v4 = (BeefAnimalPresentationDetails_v4) previousVersion;

      // The table map and, on the next lines, the pedigree format are shared with the old
      // instance, not copied.
      m_tableDefinitions = v4.getTableDefinitions();
      m_enableCCIA = v4.getCCIAValue();
      // The pedigree format is carried over as it was, instead of being reset to the default the
      // constructor builds.
      m_pedigreeLabelFormat = v4.getPedigreeLabelFormat();

      // Default calving year end: day 31 of month 7.
      m_calvingYearEnd = new Date();
      m_calvingYearEnd.setDay(31);
      m_calvingYearEnd.setMonth(7);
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
      // A null ID makes Hashtable throw NullPointerException.
      m_tableDefinitions.put(tableDef.getTableID(), tableDef);
      // Mutating a TableDefinition in place, without calling this method, does not set the flag.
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
      // A missing ID gives null. A null tableDefID makes Hashtable throw NullPointerException.
      return (TableDefinition) m_tableDefinitions.get(tableDefID);
   }

   /**
    * This method returns the internal table definition collection.
    *
    * @return Hashtable The internal table collection.
    */
   Hashtable getTableDefinitions()
   {
      // The live map is returned for use by the package.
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
    * This method returns the internal pedigree label format instance.
    *
    * @return LabelFormat The internal pedigree label format instance.
    */
   public LabelFormat getPedigreeLabelFormat()
   {
      // The live instance is returned. Edits made through it are saved with this object but do not
      // set m_isDirty.
      return m_pedigreeLabelFormat;
   }

   /**
    * This method updates the value for the internal pedigree label format instance.
    *
    * @param value The value to be used for the internal pedigree label format instance.
    */
   public void setPedigreeLabelFormat(LabelFormat value)
   {
      // The reference is stored as given. A null value makes both readObject and writeObject throw
      // NullPointerException.
      m_pedigreeLabelFormat = value;
      m_isDirty = true;
   }

   /**
    * This method returns the internal calving year end date.
    *
    * @return Date The internal calving year end date.
    */
   public Date getCalvingYearEnd()
   {
      // The live Date is returned. Changing it directly does not mark this object dirty.
      return m_calvingYearEnd;
   }

   /**
    * This method updates the value for the calving year end date.
    *
    * @param value The value to be used for the calving year end date.
    */
   public void setCalvingYearEnd(Date value)
   {
      // The reference is stored as given. A null value makes readObject and writeObject throw
      // NullPointerException.
      m_calvingYearEnd = value;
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
      // Only one instance of this type exists, so its ID is fixed at 0.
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
      // The field order must match writeObject exactly: table count, table definitions, CCIA flag,
      // pedigree format, then calving year end. Each new field is appended after the previous
      // version's fields.
      int length = file.readInt();

      // A fresh map replaces the current one, so no earlier entries survive the read.
      m_tableDefinitions = new Hashtable();
      for (int idx = 0; (idx < length); idx++)
      {
         TableDefinition tableDef = new TableDefinition();

         tableDef.readObject(file);
         // When stored IDs repeat, the later definition wins.
         m_tableDefinitions.put(tableDef.getTableID(), tableDef);
      }

      m_enableCCIA = file.readBoolean();
      // Both the format and the date are read into the existing objects, which must not be null.
      m_pedigreeLabelFormat.readObject(file);
      m_calvingYearEnd.readObject(file);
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
      // The count always equals the number of definitions the loop writes, because map keys are
      // unique.
      file.writeInt(m_tableDefinitions.size());
      // Enumeration order is arbitrary. The reader re-keys each definition by its ID, so order
      // does not matter.
      for (Enumeration values = m_tableDefinitions.elements(); (values.hasMoreElements());)
      {
         TableDefinition tableDef = (TableDefinition) values.nextElement();

         tableDef.writeObject(file);
      }

      file.writeBoolean(m_enableCCIA);
      m_pedigreeLabelFormat.writeObject(file);
      // Must remain the last field written, matching the order in readObject.
      m_calvingYearEnd.writeObject(file);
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
      // The panel is created lazily on the first request and reused afterwards.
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
      // With no panel nothing can be unsaved in it, so the operation continues.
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
      // Precondition: getComponent must run first, because the panel is only created there. The
      // same holds for the three delegate methods below.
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
      // No change history is kept for exporting to an older format.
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
      // Synchronization ignores this object and always reports that no data changed.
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
      // Nothing is ever written for a target device.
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
      // Always false, so presentation settings never take part in a synchronization.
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
    * This format will be used when displaying an animal's pedigree.
    */
   private LabelFormat m_pedigreeLabelFormat = new LabelFormat();

   /**
    * This date defines when the calving year ends.
    */
   private Date m_calvingYearEnd = new Date();

   /**
    * This flag will be set to true if the information associated with this category has been
    * modified but not saved.
    */
   private boolean m_isDirty = false;
}
