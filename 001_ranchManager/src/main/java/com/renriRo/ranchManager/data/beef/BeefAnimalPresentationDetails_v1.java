package com.renriRo.ranchManager.data.beef;

import com.renriRo.ranchManager.data.model.ChangeHistory;
import com.renriRo.ranchManager.data.model.DataStream;
import com.renriRo.ranchManager.data.model.PresentationDetails;
import com.renriRo.ranchManager.data.synchronization.RMXMLFile;
import com.renriRo.ranchManager.ui.beef.BeefAnimalPanel;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.CategoryPanel;

import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * The earliest stored version holds no data. It exists so older files can be read and then
 * converted upward, and every data and sync method here does nothing.
 */
public class BeefAnimalPresentationDetails_v1 implements PresentationDetails
{
	public long getFileLocation() {
		// no file location for this version
		return 0;
	}

	//-----------------------------------------
	// PresentationDetails Interface Methods
	//   And member functions
	//-----------------------------------------

	/**
	 * Return the icon shown for the home page.
	 *
	 * @return the icon
	 */
	@Override
	public Icon getHomeIcon()
	{
		// The home page reuses the standard icon, unscaled.
		return getIcon();
	}

	@Override
	public boolean isDirty()
	{
		// There is never unsaved state, since this version has no fields.
		return false;
	}

	@Override
	public void convertFromPrevious(PresentationDetails previousVersion)
	{
		// nothing to convert
	}

	public void setFileLocation(long value) {
		// operation not valid for this object		
	}
	
	public long getUniqueId() {
		// operation not valid for this object
		return 0;
	}
	
	public void incrementCount() {
		// operation not valid for this object
		
	}
	
	public void decrementCount() {
		// operation not valid for this object		
	}

	public int getCount() {
		// operation not valid for this object
		return 0;
	}

	//-----------------------------------------
	// Overridden ManagerData Methods
	//   And member functions
	//-----------------------------------------

	/**
	 * Read the data from a stream.
	 *
	 * @param file -the stream to read from.
	 *
	 * @exception IOException
	 */
	@Override
	public void readObject(DataStream file) throws IOException
	{
		// no data in v1
	}

	/**
	 * Write the data to a stream.
	 *
	 * @param file -the stream to write to.
	 *
	 * @exception IOException
	 */
	@Override
	public void writeObject(DataStream file) throws IOException
	{
		// nothing to write for this version
	}

	/**
	 * Get the panel title string.
	 *
	 * @return the title -a tab title.
	 */
	@Override
	public String getTitle()
	{
		return UIConstants.loadString("S_BEEF_ANIMAL_TITLE");
	}

	/**
	 * Get the main panel for the presentation details.
	 *
	 * @return the presentation panel.
	 */
	@Override
	public CategoryPanel getComponent()
	{
		// The panel is created lazily on first request and reused after that.
		if (m_beefAnimalPanel == null)
			m_beefAnimalPanel = new BeefAnimalPanel();
		return m_beefAnimalPanel;
	}

	/**
	 * Should  the Panel be a tab.
	 *
	 * @return  true if the panel should be a tab.
	 */
	@Override
	public boolean isTab()
	{
		return true;
	}

	/**
	 * Return the icon for this presentation detail.
	 *
	 * @return the icon
	 */
	@Override
	public Icon getIcon()
	{
		// The image is returned at its natural size, with no display scaling.
		return UIConstants.loadImage("I_BEEF_HERD");
	}

	/**
	 * Ask if it is ok to close this category. Also call
	 * any cancel functions before closing the category.
	 *
	 * @return true if ok to close
	 * @param forceSave the flag if the save should happen
	 */
	@Override
	public boolean saveOrCancel(boolean forceSave)
	{
		// If the panel was never shown there is nothing to save, so closing is allowed.
		if (m_beefAnimalPanel == null)
			return true;
		return m_beefAnimalPanel.saveOrCancel(forceSave);
	}

	/**
	 * Return a vector of the following structures:
	 *	[] [0]: Action Display Name
	 *     [1]: Icon name
	 *     [2]: Command Key
	 *     [3]: Description
	 *  This vector contains the data to place
	 * the buttons on the toolbar. Place the
	 * Actions in the order to be displayed from
	 * left to right.
	 *
	 * @return Vector of button data
	 */
	@Override
	public Vector getToolBar()
	{
		// This requires getComponent to have run first; otherwise the panel is null.
		return m_beefAnimalPanel.getToolBar();
	}

	/**
	 * Return a vector of the following structures:
	 *	[] [0]: Section Name
	 *     [1]: Section Description Name
	 *     [2]: Command Key
	 *  These are the actions to be displayed in
	 * the Nav bar. Place the sub nav commands
	 * in the order to be displayed from top
	 * to bottom.
	 *
	 * @return Vector of button data
	 */
	@Override
	public Vector getSubNavActions()
	{
		return m_beefAnimalPanel.getSubNavActions();

	}

	/**
	 * Callers must handle null here, unlike the current version, which delegates to the panel.
	 */
	@Override
	public Vector getOptionActions() {
		// No options for this presentation detail
		return null;
	}
	
	/**
	 * Return a panel containing the Action buttons
	 * for display in the status bar.
	 *
	 * @return Panel containing the buttons
	 */
	@Override
	public JPanel getStatusBar()
	{
		return m_beefAnimalPanel.getStatusBar();
	}

	/**
	 * Return the JavaHelp ID for the help to display
	 * for this category. This value needs to match
	 * the ID in the module specific help file.
	 *
	 * @return String Help ID
	 */
	@Override
	public String getHelpID()
	{
		return "beef.main";
	}

	//-----------------------------------------
	// Overridden RMXMLAble Methods
	//   And member functions
	//-----------------------------------------

	@Override
	public void writeXML(RMXMLFile file) throws IOException {
		// no downgrade for lowest version, do nothing		
	}
	
	@Override
	public void readXML(RMXMLFile file) throws IOException {
		// no upgrade for lowest version, do nothing
	}
	
	/**
	 * Process incoming change records; not supported for this version.
	 * 
	 * @param file -file containing the change data
	 * @param incomingDevice -the device the changes came from
	 * @param incomingObjectId -the object the changes belong to
	 */
	@Override
	public boolean processChangesXML(RMXMLFile file, String incomingDevice, String incomingObjectId) throws IOException {
		// Invalid for this object
		return false;		
	}
	
	/**
	 * Write updates to the passed in file.
	 * 
	 * @param targetDevice -the unique ID of the target device, used to get only updates for that device
	 *
	 * @throws IOException
	 */	
	@Override
	public boolean writeChangesXML(RMXMLFile file, long synchStamp, String targetDevice) throws IOException{
		// Invalid for this object
		return false;
	}
	
	@Override
	public void readXML(String data) {
		// Not valid for this object
	}
	
	@Override
	public ChangeHistory getChangeHistory() {
		// Callers must handle a null history for this version.
		return null;
	}
	
	/**
	 * Indicates whether synchronization changes exist for this file.
	 * 
	 * @param synchStamp -local synchronization stamp
	 * @param targetDevice -remote device unique identifier
	 * @return boolean True if synch changes exist
	 */
	@Override
	public boolean hasSynchChanges(long synchStamp, String targetDevice) {
		// There is never anything to synchronize.
		return false;		
	}
	
	//-----------------------------------------
	// Private Members
	//-----------------------------------------
	private BeefAnimalPanel m_beefAnimalPanel = null;
}
