/*
 * Builds a Swing panel of sheep search criteria and runs two kinds of scan over every animal in
 * the sheep data category, passing the matches to the owning search page. The typed search pairs
 * each in-place menu's label with its value field as a SearchCriteria, keeps an animal only if
 * every criterion matches, then filters by area and fenced location and by the note-event panel's
 * criteria. The RFID search builds a wand from the configured reader class, reads its stored tags,
 * collects animals carrying any of them, and lists the tags that matched no animal. Both searches
 * are gated by the managed-on date and the adult checkbox. The constructor registers the panel as
 * an entity change listener, and the change handlers rebuild the breed and owner fields and reset
 * the location fields; cleanUI removes the listeners the constructor attached.
 */
package com.renriRo.ranchManager.ui.sheep.animalSearch;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.RanchManagerPresentationDetails;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.rfid.RFIDWandConfiguration;
import com.renriRo.ranchManager.data.rfid.RFIDWandException;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.sheep.SheepAnimalPresentationDetails;
import com.renriRo.ranchManager.data.sheep.SheepAnimalTypeManager;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.NoteEventSearchCriteriaPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.rfid.RFIDWand;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.DamTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.SireTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.StatusTableModel;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RMTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.IdentifiableTableModel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Search criteria panel for searching for sheep.  
 */
public class SheepSearchCriteriaPanel extends JPanel implements ActionListener, EntityChangeListener
{
	/**
	 * Class used to perform searches
	 */
	public class SearchAction extends AbstractAction 
	{
		/**
		 * Constructor
		 */
		public SearchAction()
		{
			// The action has an empty name and only an icon, so the toolbar button shows no text;
			// the tooltip comes from the loaded string.
			super("", UIConstants.loadImage("I_SEARCH"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_PERFORM_SEARCH_TIP"));
		}
		/**
		 * Performs the search; auto complete fields only trigger it once editing is completed
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Throwable is caught, so Errors as well as exceptions are logged and shown in the
			// error dialog. The wait cursor is turned off again in the catch because the normal
			// disable call after performSearch is skipped when something throws.
			try
			{
				// AutoCompleteTextField sources can fire with other action commands; any command
				// other than "editCompleted" returns here without searching. Events from plain
				// text fields and from the button always go on to the search.
				if(e.getSource() instanceof AutoCompleteTextField)
				{
					if(!e.getActionCommand().equals("editCompleted"))
						return;
				}					
				// The wait cursor is shown for the whole scan, which loads every sheep entity and
				// can take a while.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				performSearch();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Class used to perform RFID searches
	 */
	public class RFIDSearchAction extends AbstractAction 
	{
		/**
		 * Constructor
		 */
		public RFIDSearchAction()
		{
			// As with the typed search, the button carries only an icon and a tooltip.
			super("", UIConstants.loadImage("I_RFID_SEARCH"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_RFID_SEARCH_TIP"));
		}
		/**
		 * Performs the RFID search
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Same cursor and error handling as SearchAction; performRFIDSearch also catches wand
			// failures itself and shows them as a message.
			try
			{
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				performRFIDSearch();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Class used to hold the search criteria
	 */
	public class SearchCriteria
	{
		/**
		 * Constructor
		 */
		public SearchCriteria(String tagName, String value)
		{
			// The tag name is the text currently shown by a criteria menu, or the internal
			// "general" marker, and isMatch compares it against loaded label strings. The value is
			// the raw text of the paired field.
			m_tagName = tagName;
			m_value = value;
		}
		/**
		 * Returns true if the passed sheep entity matches the information in this search criteria
		 */
		public boolean isMatch(SheepAnimal sheep)
		{
			// The current year comes from the application frame rather than from today's date;
			// only the owner branch uses it.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// A null or blank value matches every animal, so fields the user leaves empty do not
			// narrow the search. For example, a value of "   " trims to "" and returns true before
			// any field of the animal is read.
			if(m_value == null || m_value.trim().equals(""))
				return true;
			// Display name and name use a case-insensitive substring test after trimming. For
			// example, the value "Ew" becomes "ew", and "big ewe 12".indexOf("ew") is 4, which is
			// not -1, so the animal matches.
			if(m_tagName.equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")))
			{
				if(sheep.getDisplayName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
			{
				if(sheep.getName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL")))
			{
				// Plastic, metal, brisket and tattoo tags need whole-string equality after
				// trimming and lowercasing. For example, "A12 " matches a stored "a12", but "A1"
				// does not match it.
				if(sheep.getPlasticEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL")))
			{
				if(sheep.getMetalEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
			{
				if(sheep.getBrisketTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
			{
				if(sheep.getTattoo().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
			{
				// An animal with no purebred data never matches a registration number search, even
				// when the value is non-blank.
				if(sheep.getPurebredData() == null)
					return false;
				else if(sheep.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(
																					m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")))
			{
				// The UPC branch returns hasTrackingNumber directly with the trimmed value and
				// does no lowercasing here. The RFID search uses the same check.
				return sheep.hasTrackingNumber(m_value.trim());
			}
			else if(m_tagName.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
			{
				// Gender compares the localized gender string with the untrimmed value using
				// case-sensitive equals, so the text must be exactly what the gender autocomplete
				// offers.
				if(UIConstants.loadGenderString(sheep.getGender()).equals(m_value))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
			{
				// An animal with no breed never matches. Otherwise the breed's display name is
				// compared case-insensitively after trimming.
				if(sheep.getBreed() == null)
					return false;
				else if(sheep.getBreed().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE")))
			{
				// The owner is looked up for the application's current year; an animal with no
				// owner recorded for that year is excluded.
				if(sheep.getOwnerForYear(currentYear) == null)
					return false;
				else if(sheep.getOwnerForYear(currentYear).getDisplayName().trim().toLowerCase().equals(
																		m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
			{
				// Like gender, horns is an exact, case-sensitive match against the localized horns
				// string.
				if(UIConstants.loadHornsString(sheep.getHorns()).equals(m_value))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
			{
				// Birth ease is whole-string, case-insensitive equality after trimming.
				if(sheep.getBirthEase().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
			{
				// Status is an exact, case-sensitive match against the localized status string.
				if(UIConstants.loadStatusString(sheep.getStatus()).equals(m_value))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
			{
				// The loaded "unknown" string selects animals with no sire. actionPerformed
				// pre-fills the sire field with it, so choosing the sire menu without typing finds
				// only animals without a sire. Known sires are compared by their unique display
				// name, case-insensitively.
				if(m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && 
					sheep.getSire() == null)
					return true;
				else if(sheep.getSire() == null)
					return false;
				else if(sheep.getSire().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
			{
				// Same rules as the sire branch: "unknown" selects animals with no dam, and a
				// known dam is matched by unique display name.
				if(m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && 
					sheep.getDam() == null)
					return true;
				else if(sheep.getDam() == null)
					return false;
				else if(sheep.getDam().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			else if(m_tagName.equals("general"))
			{
				// "general" is the internal tag performSearch gives the free-text field; matching
				// is left entirely to the animal's containsString with the trimmed value.
				return sheep.containsString(m_value.trim());
			}
			else if(m_tagName.equals(UIConstants.loadString("S_GROUP_LABEL")))
			{
				// Group is whole-string, case-insensitive equality after trimming.
				if(sheep.getGroup().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;
			}
			// Reached when a branch's test fails, or when the tag name equals none of the labels.
			// With a non-blank value, an unrecognised tag therefore rejects every animal.
			return false;
		}
		
		//
		// Attributes
		//
		protected String m_tagName = null;
		/**
		 * Both fields are set only by the constructor; a criterion is built fresh for each search,
		 * so it never outlives the field text it was read from.
		 */
		protected String m_value = null;
	}
	
	/**
	 * Constructor
	 * @param sheepSearchPage search page that displays the results
	 */
	public SheepSearchCriteriaPanel(SheepAnimalSearchPage sheepSearchPage)
	{
		// Create the panel
		setLayout(new RanchManagerGridBagLayout());
		
		// Save the search page
		m_sheepSearchPage = sheepSearchPage;

		// Initialize the search action for the panel 
		m_searchAction = new SearchAction();
		// One SearchAction instance is shared by the button and by every value field's action
		// listener. Removal in cleanUI and in the field swaps relies on passing this same
		// instance.
		m_searchButton = new RolloverToolBarButton(m_searchAction);
		
		// Initialize the RFID search action
		m_rfidSearchButton = new RolloverToolBarButton(new RFIDSearchAction());
		
		////////////////////////////////////////////////////////////////////////////////
		//
		// Identification
		//
		////////////////////////////////////////////////////////////////////////////////
		JPanel idPanel = new JPanel();
		idPanel.setLayout(new RanchManagerGridBagLayout());
		TitledBorder idBorder = new TitledBorder(new LineBorder(Color.darkGray), 
			   UIConstants.loadString("S_IDENTIFICATION_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
		idBorder.setTitleColor(Color.black);
		idPanel.setBorder(idBorder);
		
		// The first identification menu starts on the display-name label. Whatever item is
		// selected becomes the menu text, which performSearch passes to SearchCriteria as the tag
		// name.
		m_idSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		JMenuItem mi = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria1.add(mi);		

		// Grid layout of the identification row: menus sit in columns 0 and 2, and the value
		// fields in columns 1 and 3 get weight 1.0 so they share the spare width.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new RMInsets(0,10,5,5);
		c.anchor = GridBagConstraints.NORTHWEST;
		idPanel.add(m_idSearchCriteria1, c);
		
		// The second menu starts on the UPC label, so two different identifiers are offered by
		// default; it lists the same eight labels as the first menu.
		m_idSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		mi = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria2.add(mi);		

		c.gridx = 2;
		c.gridy = 0;
		c.insets = new RMInsets(0,10,5,5);
		idPanel.add(m_idSearchCriteria2, c);
				
		// Pressing enter or otherwise firing an action in either identification field runs the
		// typed search through the shared action.
		m_idSearchValue1 = new RFIDWandTextField();
		m_idSearchValue1.addActionListener(m_searchAction);
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new RMInsets(0,0,5,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		idPanel.add(m_idSearchValue1, c);
		
		m_idSearchValue2 = new RFIDWandTextField();
		m_idSearchValue2.addActionListener(m_searchAction);
		c.gridx = 3;
		c.gridy = 0;
		idPanel.add(m_idSearchValue2, c);

		// idPanel is added to the main panel here and again in the main layout below. Adding a
		// component a second time to the same container replaces its earlier place, so the later
		// constraints are the ones in effect.
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(idPanel, c);
		
		////////////////////////////////////////////////////////////////////////////////
		//
		// Characteristics
		//
		////////////////////////////////////////////////////////////////////////////////
		m_characteristicsPanel = new JPanel();
		m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());
		idBorder = new TitledBorder(new LineBorder(Color.darkGray), 
			   UIConstants.loadString("S_CHARACTERISTICS_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
		idBorder.setTitleColor(Color.black);
		m_characteristicsPanel.setBorder(idBorder);
		
		// The three characteristics menus start on gender, group and owner. Each offers the same
		// nine labels, and the label text must match one of the branches in isMatch and
		// actionPerformed.
		m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		mi = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria1.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
		m_characteristicsSearchCriteria1.add(mi);		

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new RMInsets(0,10,5,5);
		c.anchor = GridBagConstraints.NORTHWEST;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria1, c);
		// Menu changes go to this panel's actionPerformed, not to the search, so that the value
		// field in that column can be swapped for one suited to the new label.
		m_characteristicsSearchCriteria1.addActionListener(this);

		m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_GROUP_LABEL"));
		mi = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria2.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
		m_characteristicsSearchCriteria2.add(mi);		

		c.gridy = 0;
		c.gridx = 2;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria2, c);
		m_characteristicsSearchCriteria2.addActionListener(this);

		m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants.loadString("S_OWNER_TITLE"));
		mi = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);
		mi = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria3.add(mi);		
		mi = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
		m_characteristicsSearchCriteria3.add(mi);		

		c.gridy = 0;
		c.gridx = 4;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria3, c);
		m_characteristicsSearchCriteria3.addActionListener(this);
		
		// The starting value fields must agree with the menus' starting labels (gender in column
		// 1, group in column 3, owner in column 5), because actionPerformed rebuilds a field only
		// when its menu changes.
		m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new GenderTableModel());
		m_characteristicsSearchValue1.addActionListener(m_searchAction);
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new RMInsets(0,0,5,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);

		// Get the type manager
		SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance().
			   retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
		SheepAnimalPresentationDetails presDetails = 
			   (SheepAnimalPresentationDetails)typeManager.getPresentationDetails();

		m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), presDetails.getList("L_GROUPS")));
		m_characteristicsSearchValue2.addActionListener(m_searchAction);
		c.gridy = 0;
		c.gridx = 3;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
					
		m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
		m_characteristicsSearchValue3.addActionListener(m_searchAction);
		c.gridy = 0;
		c.gridx = 5;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);

		////////////////////////////////////////////////////////////////////////////////
		//
		// General
		//
		////////////////////////////////////////////////////////////////////////////////
		JPanel generalPanel = new JPanel();
		generalPanel.setLayout(new RanchManagerGridBagLayout());
		TitledBorder generalBorder = new TitledBorder(new LineBorder(Color.darkGray), 
			   UIConstants.loadString("S_GENERAL_SEARCH_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
		generalBorder.setTitleColor(Color.black);
		generalPanel.setBorder(generalBorder);
		// The free-text general field, 20 columns wide; its text becomes the "general" criterion,
		// which delegates to the animal's containsString.
		m_generalValue = new SelectAllTextField(20);
		m_generalValue.addActionListener(m_searchAction);

		JLabel generalLabel = new JLabel(UIConstants.loadString("S_GENERAL_SEARCH_LABEL"));
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new RMInsets(0,10,5,5);
		c.anchor = GridBagConstraints.NORTHWEST;
		generalPanel.add(generalLabel, c);
				
		c.gridx = 1;
		c.gridy = 0;
		c.insets = new RMInsets(0,0,5,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		generalPanel.add(m_generalValue, c);		

		////////////////////////////////////////////////////////////////////////////////
		//
		// Location
		//
		////////////////////////////////////////////////////////////////////////////////
		JPanel locationPanel = new JPanel();
		locationPanel.setLayout(new RanchManagerGridBagLayout());
		TitledBorder locationBorder = new TitledBorder(new LineBorder(Color.darkGray), 
			   UIConstants.loadString("S_LOCATION_SEARCH"), TitledBorder.LEFT, TitledBorder.TOP);
		locationBorder.setTitleColor(Color.black);
		locationPanel.setBorder(locationBorder);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new RMInsets(2,10,2,10);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		// The area field notifies this panel rather than the search action, so choosing an area
		// refills the fenced-location suggestions instead of running a search.
		m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
		m_areaValue.addActionListener(this);
		c.gridx = 1;
		c.insets = new RMInsets(2,2,2,2);
		locationPanel.add(m_areaValue, c);
		// The fenced-location field starts with an empty array as its model and gets real choices
		// only after an area is selected.
		m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], 
				com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		c.gridx = 3;
		c.insets = new RMInsets(2,2,2,10);
		locationPanel.add(m_locationValue, c);
		
		// The labels in columns 0 and 2 have no fill and zero weight, so the value fields in
		// columns 1 and 3 take all the extra width.
		c.gridx = 0;
		c.weightx = 0.0;
		c.insets = new RMInsets(2,10,2,2);
		c.fill = GridBagConstraints.NONE;
		JLabel areaDetailsLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
																	   "S_AREA_LABEL"), SwingConstants.LEFT);
		locationPanel.add(areaDetailsLabel, c);
		
		c.gridx = 2;
		JLabel locationDetailsLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
		                                                               "S_LOCATION_LABEL"), SwingConstants.LEFT);
		locationPanel.add(locationDetailsLabel, c);		
		
		////////////////////////////////////////////////////////////////////////////////
		//
		// Search Toolbar
		//
		////////////////////////////////////////////////////////////////////////////////
		JPanel searchToolBarPanel = new JPanel();
		searchToolBarPanel.setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 15, 2, 2);		
		// The loaded managed label has " On" appended to it in code, not in the string resource.
		JLabel managedLbl = new JLabel(UIConstants.loadString("S_MANAGED_LABEL") + " On", SwingConstants.LEFT);	
		// When this date is valid, only animals managed on that date are searched; an empty or
		// invalid date turns the filter off in both searches.
		m_managedValue = new DateEntryField();
		searchToolBarPanel.add(managedLbl, gc);								
		gc.gridx = 1;
		gc.insets = new RMInsets(2, 3, 2, 2);		
		searchToolBarPanel.add(m_managedValue, gc);				
		gc.gridx = 2;
		gc.insets = new RMInsets(2, 15, 2, 2);		
		// When ticked, both searches keep only animals that are adult as of today; unticked, age
		// is ignored.
		m_adultValue = new JCheckBox(UIConstants.loadString("S_ADULT_ANIMAL_LABEL"), false);
		searchToolBarPanel.add(m_adultValue, gc);				
		
		// An empty, weighted JPanel acts as a spacer that pushes the button toolbar to the right
		// edge.
		gc.gridx = 3; gc.weightx = 1.0; gc.weighty = 0.0;
		gc.insets = new RMInsets(2,10,2,2);		
		searchToolBarPanel.add(new JPanel(), gc);

		gc.gridx = 4;		
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		// A fixed, non-floatable toolbar holds the RFID and typed search buttons side by side.
		JToolBar buttonToolBar = new JToolBar(JToolBar.HORIZONTAL);
		buttonToolBar.setFloatable(false);
		buttonToolBar.add(m_rfidSearchButton);
		buttonToolBar.add(m_searchButton);
		searchToolBarPanel.add(buttonToolBar, gc);
										
		// The note panel's getData vector is read once per search and passed to each remaining
		// animal's performNoteEventSearch.
		m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
		
		// Fix the preferred height of the note search panel
		m_noteSearchPanel.setPreferredSize(new Dimension(m_noteSearchPanel.getPreferredSize().width, 135));
		
		////////////////////////////////////////////////////////////////////////////////
		//
		// Main panel
		//
		////////////////////////////////////////////////////////////////////////////////
		c = new GridBagConstraints();
		// Main rows: identification in row 0, characteristics in row 1, notes in row 2, general
		// and location side by side in row 3, and the toolbar in row 4. Gridwidth 2 spans both
		// columns in every row except row 3.
		c.gridx = 0;
		c.gridy = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 2;
		add(idPanel, c);
		
		c.gridy = 1;
		add(m_characteristicsPanel, c);
		
		c.gridy = 2;
		add(m_noteSearchPanel, c);
		
		c.gridy = 3;	
		c.gridwidth = 1;	
		add(generalPanel, c);
		c.gridx++;
		add(locationPanel, c);

		// gridx is moved back to 0 and gridwidth restored to 2 so the toolbar row spans the whole
		// width under the two half-width panels.
		c.gridx--; c.gridwidth = 2; c.gridy = 4; 
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 0.0;
		add(searchToolBarPanel, c);

		// Register for events
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}

	/**
	 * Cleans the UI elements in this panel
	 */
	public void cleanUI()
	{
		// Detaches the shared search action from each value field and this panel from each
		// characteristics menu, so the fields stop driving searches and menu swaps once the panel
		// is torn down.
		m_idSearchValue1.removeActionListener(m_searchAction);
		m_idSearchValue2.removeActionListener(m_searchAction);
		m_characteristicsSearchCriteria1.removeActionListener(this);
		m_characteristicsSearchCriteria2.removeActionListener(this);
		m_characteristicsSearchCriteria3.removeActionListener(this);				
		m_characteristicsSearchValue1.removeActionListener(m_searchAction);
		m_characteristicsSearchValue2.removeActionListener(m_searchAction);
		m_characteristicsSearchValue3.removeActionListener(m_searchAction);

		// The data model instance keeps this panel as a listener until it is removed, so entity
		// changes would otherwise keep rebuilding fields on a discarded panel.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);

		// Clears the menus and value fields, then removes all child components from the panel.
		m_characteristicsSearchCriteria1.clear();
		m_characteristicsSearchCriteria2.clear();
		m_characteristicsSearchCriteria3.clear();
		m_characteristicsSearchValue1.clear();
		m_characteristicsSearchValue2.clear();
		m_characteristicsSearchValue3.clear();
		m_idSearchCriteria1.clear();
		m_idSearchCriteria2.clear();
		m_idSearchValue1.clear();
		m_idSearchValue2.clear();
		m_generalValue.removeActionListener(m_searchAction);

		removeAll();
	}

	/**
	 * Listens for changes of the area field and of the characteristics in place menus
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Two kinds of source reach this method: the area field and the three characteristics
		// menus. The area case is handled first and returns.
		if (evt.getSource() == m_areaValue)
		{
			// With a row selected, its EntityItem id loads the Location, and that location's
			// fenced locations become the second field's suggestions. If the load returns null, or
			// no row is selected, the suggestions become an empty array.
			if (m_areaValue.getCurrentlySelectedRow() != null)
			{
				String entityId = ((EntityItem) m_areaValue.getCurrentlySelectedRow()).entityId;

				// Load location
				Location loc = (Location) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("LocationCategory").loadEntity(entityId);

				// Load and populate model
				if (loc == null)
				{
					m_locationValue.setModel(
							new IdentifiableTableModel(new FencedLocation[0],
									com.renriRo.ranchManager.ui.location.UIConstants
											.loadString("S_LOCATION_TYPE_LABEL")));
				}
				else
				{
					m_locationValue.setModel(
							new IdentifiableTableModel(loc.getFencedLocations(),
									com.renriRo.ranchManager.ui.location.UIConstants
											.loadString("S_LOCATION_TYPE_LABEL")));
				}

				// Clear previous value
				m_locationValue.setText("");
			}
			else
			{
				m_locationValue.setModel(
						new IdentifiableTableModel(new FencedLocation[0],
								com.renriRo.ranchManager.ui.location.UIConstants
										.loadString("S_LOCATION_TYPE_LABEL")));

				// Clear previous value
				m_locationValue.setText("");
			}
			return;
		}
		
		// Stays null if the menu text matches none of the labels below; every label the menus
		// offer has a branch.
		RMTextField newField = null;
		
		// Get the current value
		String actionString = ((InPlaceMenu)evt.getSource()).getText();
		
		// Find out what the new textfield should be
		if(actionString.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new GenderTableModel());
		} 
		else if(actionString.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new BreedTableModel());
		}
		else if(actionString.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new HornsTableModel());
		}
		else if(actionString.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
		}		
		else if(actionString.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new StatusTableModel(true));
		}
		else if(actionString.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new SireTableModel(false));
			newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}
		else if(actionString.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
		{
			newField = new AutoCompleteTextField(1, new DamTableModel(false));
			newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}
		else if(actionString.equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			newField = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			newField.setText("");
		}
		else if(actionString.equals(UIConstants.loadString("S_GROUP_LABEL")))
		{
			// Get the type manager
			SheepAnimalTypeManager typeManager = (SheepAnimalTypeManager)RanchManagerDataModel.getInstance().
				   retrieveDataCategory("SheepAnimalCategory").getEntityTypeManager();
			SheepAnimalPresentationDetails presDetails = 
				   (SheepAnimalPresentationDetails)typeManager.getPresentationDetails();

			newField = new AutoCompleteTextField(1,
				new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"), 
				presDetails.getList("L_GROUPS")));
			newField.setText("");
		}
		
		// Create the proper constraints
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.insets = new RMInsets(0,0,5,10);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;

		// Modify the layout
		if(evt.getSource() == m_characteristicsSearchCriteria1)
		{
			// The old field is taken off the panel and detached from the shared action before its
			// reference is replaced, so the discarded field cannot start searches. The new field
			// is attached to the same action.
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsSearchValue1 = newField;
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			c.gridy = 0;
		}
		else if(evt.getSource() == m_characteristicsSearchCriteria2)
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = newField;
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			c.gridy = 0;
			c.gridx = 3;
		}
		else if(evt.getSource() == m_characteristicsSearchCriteria3)
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = newField;
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			c.gridy = 0;
			c.gridx = 5;
		}
		// revalidate lays the panel out again with the new field and repaint redraws it; without
		// them the swapped field may not appear until the next layout pass.
		m_characteristicsPanel.add((JComponent)newField, c);
		m_characteristicsPanel.revalidate();
		m_characteristicsPanel.repaint();
	}
	
	/**
	 * @see EntityChangeListener#entityUpdated
	 */
	public void entityUpdated(EntityChangeEvent evt)
	{
		// Runs for any entity update, whatever its type. Each column whose menu shows breed gets a
		// new field with a fresh BreedTableModel; text typed in that field is lost.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

		// if the user has selected owner, make sure the list is up to date
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

		// Area and location text are cleared and the area model rebuilt. The location model is
		// emptied until an area is selected again, since the old fenced locations may no longer
		// apply.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(
					new IdentifiableTableModel(new FencedLocation[0], 
					com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));

	}
	
	/**
	 * @see EntityChangeListener#entityDeleted
	 */
	public void entityDeleted(EntityChangeEvent evt)
	{
		// Same rebuild as entityUpdated: breed and owner fields in the matching columns are
		// replaced with fresh models, then area and location are reset.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

		// if the user has selected owner, make sure the list is up to date
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

	
		// Area and location are reset as in entityUpdated.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(
					new IdentifiableTableModel(new FencedLocation[0], 
					com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	
	}
	/**
	 * @see EntityChangeListener#entityCreated
	 */
	public void entityCreated(EntityChangeEvent evt)
	{
		// Same rebuild as entityUpdated, so newly created breeds or owners appear in the
		// suggestions.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

		// if the user has selected owner, make sure the list is up to date
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, c);
		}

		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 3;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, c);
		}

		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new RMInsets(0,0,5,10);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.gridx = 5;
			c.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, c);
		}

	
		// Area and location are reset as in the other change handlers.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(
					new IdentifiableTableModel(new FencedLocation[0], 
					com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/**
	 * Perform a search
	 */
	protected void performSearch()
	{
		// Get the progress bar to use
		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		// The status text and the application-wide progress bar show the scan; the finally block
		// clears both whether or not the search succeeds.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));

		try
		{
			// Build the search criteria
			SearchCriteria criteria[] = new SearchCriteria[6];
			criteria[0] = new SearchCriteria(m_idSearchCriteria1.getText(), m_idSearchValue1.getText());
			criteria[1] = new SearchCriteria(m_idSearchCriteria2.getText(), m_idSearchValue2.getText());
			criteria[2] = new SearchCriteria(m_characteristicsSearchCriteria1.getText(), m_characteristicsSearchValue1.getText());
			criteria[3] = new SearchCriteria(m_characteristicsSearchCriteria2.getText(), m_characteristicsSearchValue2.getText());
			criteria[4] = new SearchCriteria(m_characteristicsSearchCriteria3.getText(), m_characteristicsSearchValue3.getText());
			criteria[5] = new SearchCriteria("general", m_generalValue.getText());
			
			Vector results = new Vector(10, 5);
			
			// Load the sheep category
			DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
			
			// Loop through all of the entities
			Enumeration keyEnumeration = sheepCategory.getEntityIds();
			// The progress maximum is the category's entity count, and the bar moves every tenth
			// animal. For example, with 25 animals it shows 10 and 20, then finally resets it to 0
			// without ever showing 25.
			progressBar.setValue(0);
			progressBar.setMinimum(0);
			progressBar.setMaximum(sheepCategory.getCount());
			int key = 0;
			// Today's date is used both for the adult test and for looking up each animal's
			// current location.
			Date compareDate = new Date();
			compareDate.initializeToToday();
			Vector noteEventCriteria = m_noteSearchPanel.getData();
			
			// Iterate through the keys
			while(keyEnumeration.hasMoreElements())
			{
				// Load the sheep
				String entityId = (String)keyEnumeration.nextElement();
				// Every entity id in the category is loaded and cast to SheepAnimal, so the scan
				// costs one load per animal whether or not it matches.
				SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(entityId);

				// See if this animal is managed if they set the on date
				if(!RanchCalculator.isDateValid(m_managedValue.getDate()) || animal.isManagedOn(m_managedValue.getDate()))
				{
					if(!m_adultValue.isSelected() || animal.isAdult(compareDate))
					{
						boolean matchFound = true;
						
						// Check to see if the animal matches
						for(int j = 0; j < criteria.length; j++)
						{
							// If the animal does not match, break out of the loop
							if(!criteria[j].isMatch(animal))
							{
								matchFound = false;
								break;
							}
						}
						
						// Make sure the animal is in the right location
						if(matchFound && !m_areaValue.getText().trim().equals(""))
						{
							// Get the animal's current location
							ResidentID currentLocation = animal.getCurrentLocation(compareDate);
							if(currentLocation == null)
								matchFound = false;
							else if(!currentLocation.getLocation().getDisplayName().trim().equals(
															   m_areaValue.getText().trim()))
								matchFound = false;
						    else if (!m_locationValue.getText().trim().equals(""))
							{
								// Check to see if the location matches
								if (currentLocation.getFencedLocation().getDisplayName().trim().equals(
									m_locationValue.getText().trim()))
								{
									// matchFound is already true on this path, so only the false
									// branch changes the outcome.
									matchFound = true;
								}
								else
								{
									matchFound = false;
								}
							}
						}
						
						// Test the notes
						if(matchFound)
						{
							// The note-event test runs last, only for animals that passed every
							// other filter.
							if(!animal.performNoteEventSearch(noteEventCriteria))
								matchFound = false;
						}
						
						// If we had a match, add it to the list
						if(matchFound)
							results.add(animal);
					}
				}
				
				// update the progress
				if(((key + 1) % 10) == 0)
					progressBar.setValue(key + 1);
					
				key++;
			}
			

			// The result vector goes to the search page in one call after the scan. The second
			// argument is true here but false in the RFID search.
			m_sheepSearchPage.setData(results, true);
		}
		catch(Throwable exc)
		{
			// After an error the wait cursor is turned off and the error logged and shown; finally
			// then resets the progress bar and status text.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
		}
		finally
		{
			progressBar.setValue(0);
			RanchManagerApplication.setStatusText("");
		}
	}
	
	/**
	 * Perform an RFID search
	 */
	protected void performRFIDSearch()
	{
		// Get the progress bar to use
		JProgressBar progressBar = RanchManagerApplication.getProgressBar();
		// Same progress and status handling as the typed search.
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));

		try
		{
			// Load the configuration
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) RanchManagerDataModel
					.getInstance().getPresentationDetails();
			// The wand configuration is read from the data model's presentation details on every
			// RFID search, so configuration changes take effect on the next search.
			RFIDWandConfiguration configuration = presDetails.getRFIDWandConfiguration();
			// The reader class is loaded by name from the configuration and created with
			// newInstance, which needs a public no-argument constructor. A missing class or a type
			// that is not an RFIDWand ends in the Throwable handler.
			RFIDWand reader = (RFIDWand)Class.forName(configuration.getReaderClassName()).newInstance();
			reader.setConfiguration(configuration);
			// The tags held in the wand's memory come back as a Vector whose elements the loop
			// casts to String.
			Vector eids = reader.readTagsFromMemory();
			Vector results = new Vector(10, 5);
			
			// With no tags read, an empty result is shown at once. The scan below still runs,
			// finds nothing, and setData is called again with the same empty vector.
			if(eids.size() == 0)
				m_sheepSearchPage.setData(results, true);
			
			// Load the sheep category
			DataCategory sheepCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory");
			
			// Setup the progress bar
			Enumeration keyEnumeration = sheepCategory.getEntityIds();
			progressBar.setValue(0);
			progressBar.setMinimum(0);
			progressBar.setMaximum(sheepCategory.getCount());
			int key = 0;
			// Records each tag that matched at least one animal; the "found" value is only a
			// marker, since only the presence of the key is tested.
			Hashtable tracking = new Hashtable();
			Date compareDate = new Date();
			compareDate.initializeToToday();
			
			// Iterate through the animals
			while(keyEnumeration.hasMoreElements())
			{
				// Load the sheep
				String entityId = (String)keyEnumeration.nextElement();
				SheepAnimal animal = (SheepAnimal)sheepCategory.loadEntity(entityId);
				
				// See if this animal is managed if they set the on date
				if(!RanchCalculator.isDateValid(m_managedValue.getDate()) || animal.isManagedOn(m_managedValue.getDate()))
					if(!m_adultValue.isSelected() || animal.isAdult(compareDate))
						for(int i = 0; i < eids.size(); i++)
						{
							String eid = (String)eids.get(i);
							if(animal.hasTrackingNumber(eid.trim()))
							{
								tracking.put(eid, "found");
								results.add(animal);
							}
						}
				
				// update the progress
				if(((key + 1) % 10) == 0)
					progressBar.setValue(key + 1);
					
				key++;
			}
			
			// Display the results
			m_sheepSearchPage.setData(results, false);

			// Report the tags that matched no animal
			if(tracking.size() != eids.size())
			{
				Vector mismatch = new Vector();
				for(int i = 0; i < eids.size(); i++)
					if(tracking.get(eids.get(i)) == null)
						mismatch.add(eids.get(i));
				// Progress and status are cleared before the results dialog opens; finally clears
				// them again.
				progressBar.setValue(0);
				RanchManagerApplication.setStatusText("");
				new RFIDSearchResultslDialog(mismatch);
			}
		}
		catch(RFIDWandException exc)
		{
			// Wand failures are shown as a plain message without logging. This catch must stay
			// ahead of the Throwable catch, or the broader handler would take these exceptions
			// first.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
		}
		finally
		{
			progressBar.setValue(0);
			RanchManagerApplication.setStatusText("");
		}
	}
	//
	// Attributes
	//
	protected JPanel m_characteristicsPanel = null;
	/**
	 * The identification menus' texts become the tag names of the first two criteria.
	 */
	protected InPlaceMenu m_idSearchCriteria1 = null;
	protected RFIDWandTextField m_idSearchValue1 = null;
	protected InPlaceMenu m_idSearchCriteria2 = null;
	protected RFIDWandTextField m_idSearchValue2 = null;
	protected InPlaceMenu m_characteristicsSearchCriteria1 = null;
	protected InPlaceMenu m_characteristicsSearchCriteria2 = null;
	protected InPlaceMenu m_characteristicsSearchCriteria3 = null;
	/**
	 * Typed as RMTextField because the field type changes with the chosen label. These references
	 * are replaced by actionPerformed and by the entity handlers, and each is cast to JComponent
	 * when added or removed.
	 */
	protected RMTextField m_characteristicsSearchValue1 = null;
	protected RMTextField m_characteristicsSearchValue2 = null;
	protected RMTextField m_characteristicsSearchValue3 = null;
	/**
	 * The area field drives the suggestions of the fenced-location field through actionPerformed.
	 */
	protected AutoCompleteTextField m_areaValue = null;
	protected AutoCompleteTextField m_locationValue = null;
	protected SelectAllTextField m_generalValue = null;
	/**
	 * The single action instance attached to every search value field and the search button.
	 */
	protected SearchAction m_searchAction = null;
	protected RolloverToolBarButton m_searchButton = null;
	protected RolloverToolBarButton m_rfidSearchButton = null;
	/**
	 * Receives each search's results through setData.
	 */
	protected SheepAnimalSearchPage m_sheepSearchPage = null;
	protected DateEntryField m_managedValue = null;
	protected JCheckBox m_adultValue = null;
	protected NoteEventSearchCriteriaPanel m_noteSearchPanel = null;
}
