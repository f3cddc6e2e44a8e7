/*
 * Builds the wildlife animal search form, filters every wildlife animal in the data model against
 * it, and hands the matches to the owning search page. The constructor lays out identification,
 * characteristics, note-event, general-text, location and managed-date/adult controls, and wires
 * each value field to one shared SearchAction. Choosing a different characteristic in one of the
 * three characteristic menus swaps in a new auto-complete field with a suitable model, and any
 * entity change in the data model rebuilds the breed and owner fields and resets the area and
 * location fields. performSearch builds six SearchCriteria objects that must all match, then
 * applies the area, location and note-event filters; performRFIDSearch instead matches tags read
 * from an RFID wand. cleanUI must be called when the panel is discarded, because the constructor
 * registers the panel with the shared data model singleton.
 */
package com.renriRo.ranchManager.ui.wildlife.animalSearch;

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
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.NoteEventSearchCriteriaPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.rfid.RFIDWand;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.InPlaceMenu;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RMTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.DamTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.SireTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.StatusTableModel;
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
import javax.swing.Action;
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
 * The panel for the wildlife animal search criteria.
 */
public class WildlifeSearchCriteriaPanel extends JPanel implements ActionListener,
                                                                   EntityChangeListener
{
    
	/**
	 * Lays out four titled sub-panels plus a note-event panel and a tool row on one grid, and
	 * registers with the data model only at the end, once every field that the change handlers
	 * touch has been assigned.
	 */
	public WildlifeSearchCriteriaPanel(WildlifeAnimalSearchPage page)
	{
		super();
		setLayout(new RanchManagerGridBagLayout());
		m_wildlifeSearchPage = page;
		// One SearchAction instance serves the search button and every value field, so pressing
		// enter in any of them runs the same full search; the same instance is also what cleanUI
		// and the swap code detach.
		m_searchAction = new SearchAction();
		m_searchButton = new RolloverToolBarButton(m_searchAction);
		
		// The RFID button gets its own action and is not attached to any text field, so an RFID
		// search only starts from the toolbar.
		m_rfidSearchButton = new RolloverToolBarButton(new RFIDSearchAction());
				
		// Identification panel
		JPanel identificationPanel = new JPanel();
		identificationPanel.setLayout(new RanchManagerGridBagLayout());
		
		TitledBorder identificationBorder = new TitledBorder(new LineBorder(Color.darkGray), 
															 UIConstants.loadString("S_IDENTIFICATION_TITLE"),
															 TitledBorder.LEFT, TitledBorder.TOP);
		identificationBorder.setTitleColor(Color.black);
		identificationPanel.setBorder(identificationBorder);
		
		// Both identification menus offer the same eight labels; the chosen label text is later
		// used directly as the tag name in SearchCriteria.isMatch, so each menu item must use the
		// very same localized strings that isMatch compares against.
		m_idSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		JMenuItem menuItem = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

	    menuItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria1.add(menuItem);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 10, 5, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		identificationPanel.add(m_idSearchCriteria1, constraints);
		
		// The second identification menu starts on the UPC label, so by default the first box
		// searches display names and the second searches tracking numbers.
		m_idSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		menuItem = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

	    menuItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria2.add(menuItem);
		
		// The constraints object is reused, so this menu keeps the NORTHWEST anchor and insets set
		// for the first menu and, added before fill and weight are set, does not stretch.
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 10, 5, 5);
		identificationPanel.add(m_idSearchCriteria2, constraints);

	    // These fields take the RFID-capable text field type, and no menu listener is attached to
	    // the identification menus, so changing their label only changes which tag the same field
	    // is matched against.
	    m_idSearchValue1 = new RFIDWandTextField();
	    m_idSearchValue1.addActionListener(m_searchAction);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 0, 5, 10);
		// From here on the reused constraints stretch horizontally with weight 1.0, so the value
		// columns 1 and 3 share the extra width while the menu columns stay at preferred size.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		identificationPanel.add(m_idSearchValue1, constraints);

	    m_idSearchValue2 = new RFIDWandTextField();
	    m_idSearchValue2.addActionListener(m_searchAction);
		constraints.gridx = 3;
		constraints.gridy = 0;
		identificationPanel.add(m_idSearchValue2, constraints);
	    	    
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// This first add of the identification panel fills both directions; the panel is added
		// again further down with the final row layout.
		this.add(identificationPanel, constraints);
		
		// Characteristics panel
		m_characteristicsPanel = new JPanel();
		m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());
		
		identificationBorder = new TitledBorder(new LineBorder(Color.darkGray), 
												UIConstants.loadString("S_CHARACTERISTICS_TITLE"),
												TitledBorder.LEFT, TitledBorder.TOP);
		identificationBorder.setTitleColor(Color.black);
		m_characteristicsPanel.setBorder(identificationBorder);
		
		// Three characteristic menus share the same eight labels; unlike the identification menus
		// they report selections to this panel, whose actionPerformed replaces the matching value
		// field.
		m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

	    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria1.add(menuItem);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 10, 5, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria1, constraints);
		m_characteristicsSearchCriteria1.addActionListener(this);
		
		// Defaults across the row are gender, breed and owner, matching the table models given to
		// the three initial value fields below.
		m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

	    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria2.add(menuItem);

		constraints.gridy = 0;
		constraints.gridx = 2;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria2, constraints);
		m_characteristicsSearchCriteria2.addActionListener(this);
		
		// Menu columns are 0, 2 and 4 and value columns 1, 3 and 5; actionPerformed and the entity
		// change handlers rely on this same mapping when they swap fields in.
		m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants.loadString("S_OWNER_TITLE"));
		menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

	    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(menuItem);

		menuItem = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria3.add(menuItem);

		constraints.gridy = 0;
		constraints.gridx = 4;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria3, constraints);
		m_characteristicsSearchCriteria3.addActionListener(this);
		
	    // The initial model must agree with the menu's starting label, because isMatch interprets
	    // the field's text according to the label shown in the menu.
	    m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
	    														  new GenderTableModel());
	    m_characteristicsSearchValue1.addActionListener(m_searchAction);
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 0, 5, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);

	    m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
	    														  new BreedTableModel());
	    m_characteristicsSearchValue2.addActionListener(m_searchAction);
		constraints.gridy = 0;
		constraints.gridx = 3;
		m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);

	    // The owner field is built with the extra false argument, and every later rebuild of an
	    // owner field repeats that argument.
	    m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
	    														  new OwnerTableModel(), false);
	    m_characteristicsSearchValue3.addActionListener(m_searchAction);
		constraints.gridy = 0;
		constraints.gridx = 5;
		m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
	    	    

		// General Search panel
		JPanel generalSearchPanel = new JPanel();
		generalSearchPanel.setLayout(new RanchManagerGridBagLayout());
		
		identificationBorder = new TitledBorder(new LineBorder(Color.darkGray), 
												UIConstants.loadString("S_GENERAL_SEARCH_TITLE"),
												TitledBorder.LEFT, TitledBorder.TOP);
		identificationBorder.setTitleColor(Color.black);
		generalSearchPanel.setBorder(identificationBorder);
				
		// The general field feeds the sixth criterion, whose tag name is the fixed string
		// "general" rather than a menu label.
		m_generalValue = new SelectAllTextField(20);
		m_generalValue.addActionListener(m_searchAction);
		
		JLabel label = new JLabel(UIConstants.loadString("S_GENERAL_SEARCH_LABEL"));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 10, 5, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		generalSearchPanel.add(label, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(0, 0, 5, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		generalSearchPanel.add(m_generalValue, constraints);
				
		// Location panel
		JPanel locationPanel = new JPanel();
		locationPanel.setLayout(new RanchManagerGridBagLayout());
		
		identificationBorder = new TitledBorder(new LineBorder(Color.darkGray),
											    UIConstants.loadString("S_LOCATION_SEARCH"),
											    TitledBorder.LEFT, TitledBorder.TOP);
		identificationBorder.setTitleColor(Color.black);
		locationPanel.setBorder(identificationBorder);		

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new RMInsets(2, 10, 2, 10);
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// The area field is listened to by this panel, not by the search action, so an action
		// event from it reloads the fenced-location choices instead of running a search.
		m_areaValue = new AutoCompleteTextField(1, 
												new LocationTableModel());
		m_areaValue.addActionListener(this);
		constraints.gridx = 1;
		constraints.insets = new RMInsets(2, 2, 2, 2);
		locationPanel.add(m_areaValue, constraints);
		// The location field starts with an empty fenced-location list and is only filled once an
		// area row is selected in actionPerformed.
		m_locationValue = new AutoCompleteTextField(1, 
												    new IdentifiableTableModel(new FencedLocation[0], 
												    						   com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		constraints.gridx = 3;			
		constraints.insets = new RMInsets(2, 2, 2, 10);
		locationPanel.add(m_locationValue, constraints);
		
		// Labels go in columns 0 and 2 with no weight and no fill so the two auto-complete fields
		// in columns 1 and 3 take all the width.
		constraints.gridx = 0;			
		constraints.weightx = 0.0;
		constraints.insets = new RMInsets(2, 10, 2, 2);
		constraints.fill = GridBagConstraints.NONE;
		JLabel areaLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_AREA_LABEL"),
									  SwingConstants.LEFT);
		locationPanel.add(areaLabel, constraints);
		
		constraints.gridx = 2;			
		JLabel locationLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_LABEL"),
									      SwingConstants.LEFT);
		locationPanel.add(locationLabel, constraints);
				
		JPanel toolPanel = new JPanel();
		toolPanel.setLayout(new RanchManagerGridBagLayout());
		
		constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new RMInsets(2, 15, 2, 2);

		// The managed date is optional: performSearch and performRFIDSearch skip the managed
		// filter whenever RanchCalculator reports this date as invalid.
		JLabel label1 = new JLabel(UIConstants.loadString("S_MANAGED_LABEL") + " On", SwingConstants.LEFT);
		m_managedValue = new DateEntryField();
		toolPanel.add(label1, constraints);
		constraints.gridx = 1;
		constraints.insets = new RMInsets(2, 3, 2, 2);
		toolPanel.add(m_managedValue, constraints);
		
		constraints.gridx = 2;
		constraints.insets = new RMInsets(2, 15, 2, 2);
		// When checked, both searches keep only animals for which isAdult is true on today's date.
		m_adultValue = new JCheckBox(UIConstants.loadString("S_ADULT_ANIMAL_LABEL"), false);
		toolPanel.add(m_adultValue, constraints);
		
		constraints.gridx = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new RMInsets(2, 10, 2, 2);
		// An empty panel with weight 1.0 in column 3 soaks up spare width, pushing the toolbar in
		// column 4 to the right edge.
		toolPanel.add(new JPanel(), constraints);
		
		constraints.gridx = 4;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 0.0;
		
		// The toolbar is not floatable so the two search buttons stay fixed in the tool row.
		JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
		rightToolBar.setFloatable(false);
		rightToolBar.add(m_rfidSearchButton);
		rightToolBar.add(m_searchButton);
		
		toolPanel.add(rightToolBar, constraints);
		
		m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
		// Only the height is forced, to 135 pixels; the width stays the note panel's own preferred
		// width.
		m_noteSearchPanel.setPreferredSize(new Dimension(m_noteSearchPanel.getPreferredSize().width, 135));
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.gridwidth = 2;
		// The identification panel is added a second time; Container.add detaches a child before
		// adding it, so these row-0, two-column constraints are the ones that take effect.
		this.add(identificationPanel, constraints);

		constraints.gridy = 1;
		this.add(m_characteristicsPanel, constraints);

		constraints.gridy = 2;
		this.add(m_noteSearchPanel, constraints);
		
		// Row 3 splits into two single columns, the general search on the left and the location
		// panel on the right, before row 4 spans both again for the tool row.
		constraints.gridy =  3;
		constraints.gridwidth = 1;
		this.add(generalSearchPanel, constraints);		
		
		constraints.gridx++;
		this.add(locationPanel, constraints);
		
		constraints.gridx--;
		constraints.gridwidth = 2;
		constraints.gridy = 4;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0.0;
		this.add(toolPanel, constraints);
				
		// Registering with the singleton keeps this panel reachable from the data model; cleanUI
		// removes the registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);		
	}
    
    /**
     * Clean up the UI.
     */
    public void cleanUI()
    {
    	// Detaches every listener added in the constructor or by the swap code so the discarded
    	// fields no longer run searches or notify this panel.
    	m_idSearchValue1.removeActionListener(m_searchAction);
    	m_idSearchValue2.removeActionListener(m_searchAction);
    	m_characteristicsSearchCriteria1.removeActionListener(this);
    	m_characteristicsSearchCriteria2.removeActionListener(this);
    	m_characteristicsSearchCriteria3.removeActionListener(this);
    	m_characteristicsSearchValue1.removeActionListener(m_searchAction);
    	m_characteristicsSearchValue2.removeActionListener(m_searchAction);
    	m_characteristicsSearchValue3.removeActionListener(m_searchAction);
    	// Unregistering here stops the breed, owner, area and location rebuilds that any later
    	// entity change would otherwise perform on a panel no longer in use.
    	RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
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
    	// After this call the panel holds no child components.
    	removeAll();
    }
    	
	/**
	 * Create the replacement GUI components appropriate for the menu item just selected.
	 * @see java.awt.event.ActionListener
	 */
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		// Only the area field and the three characteristic menus send events here; the area case
		// returns early so the menu-swap code below never sees it.
		if (e.getSource() == m_areaValue)
		{
			if (m_areaValue.getCurrentlySelectedRow() != null)
			{
				// The selected row is an EntityItem whose id is used to load the full Location
				// from the location category, because the row alone does not carry its fenced
				// locations.
				String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
				Location location = 
						(Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
				// A null load falls back to an empty list, the same state as when no row is
				// selected, so the location field never offers fenced locations from an earlier
				// area.
				if (location == null)
				{
					m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], 
				    									com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				}
				else
				{
					m_locationValue.setModel(new IdentifiableTableModel(location.getFencedLocations(), 
																		com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				}
				// The location text is cleared because a fenced location picked under the previous
				// area would no longer belong to the list.
				m_locationValue.setText("");	
			}
			else
			{
				m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], 
																	com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				m_locationValue.setText("");				
			}
			return;
		}
		
		// The replacement is chosen by comparing the menu's current text with the localized
		// labels, in the same way isMatch later decides how to compare the value.
		RMTextField replacement = null;
		String value = ((InPlaceMenu)e.getSource()).getText();
		if (value.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
		{
			replacement = new AutoCompleteTextField(1,
			 										new GenderTableModel());
		}
		else if (value.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			replacement = new AutoCompleteTextField(1,
			 										new BreedTableModel());
		}
		else if (value.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
		{
			replacement = new AutoCompleteTextField(1,
			 										new HornsTableModel());
		}
		else if (value.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
		{
			// Birth ease is the only characteristic whose field is built with the extra true
			// argument.
			replacement = new AutoCompleteTextField(1,
			 										new CalvingEaseTableModel(), true);
		}
		else if (value.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
		{
			replacement = new AutoCompleteTextField(1,
			 										new StatusTableModel(true));
		}
		else if (value.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
		{
			// Sire and dam fields start with the localized unknown text, which isMatch treats as
			// matching animals that have no sire or dam; for example, choosing Sire and searching
			// at once keeps only animals whose getSire() is null.
			replacement = new AutoCompleteTextField(1,
			 										new SireTableModel(false));
			replacement.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}
		else if (value.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
		{
			replacement = new AutoCompleteTextField(1,
			 										new DamTableModel(false));
			replacement.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}
		else if (value.equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			// The owner field is explicitly emptied so a fresh owner slot does not filter anything
			// until a value is chosen, since isMatch ignores blank values.
			replacement = new AutoCompleteTextField(1,
			 										new OwnerTableModel(), false);		
			replacement.setText("");
		}

		// Column 1 is the default; the second and third branches move it to 3 and 5, matching the
		// grid positions set up in the constructor.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.insets = new RMInsets(0, 0, 5, 10);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		// In each branch the old field loses the shared search action and is removed from the
		// panel, so only the visible field can start a search.
		if (e.getSource() == m_characteristicsSearchCriteria1)
		{
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsSearchValue1 = replacement;
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			constraints.gridy =  0;
		}
		else if (e.getSource() == m_characteristicsSearchCriteria2)
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = replacement;
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			constraints.gridy =  0;
			constraints.gridx =  3;
		}
		else if (e.getSource() == m_characteristicsSearchCriteria3)
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = replacement;
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			constraints.gridy =  0;
			constraints.gridx =  5;
		}
		
		// The panel is revalidated and repainted because a component was removed and another added
		// after the panel was already laid out.
		m_characteristicsPanel.add((JComponent) replacement, constraints);
		m_characteristicsPanel.revalidate();
		m_characteristicsPanel.repaint();
	}
	
	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener
	 */
	public void entityUpdated(EntityChangeEvent event)
	{
		// The event is not examined: any entity update rebuilds each breed or owner slot with a
		// freshly built table model, so their choices reflect the change; nothing typed in the old
		// field is copied to the new one.
		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy = 0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		// Owner slots are rebuilt with the false argument, the same as at construction and in
		// actionPerformed; the column again follows the slot, 1, 3 or 5.
		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		// The area and location fields are reset to a fresh location list and an empty
		// fenced-location list, so the user must pick the area again before a location can be
		// chosen.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
														    com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener
	 */
	public void entityDeleted(EntityChangeEvent event)
	{
		// Deletions get the same rebuild as updates, so a deleted breed or owner disappears from
		// the suggestions of any slot currently showing that characteristic.
		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		// Area and location are reset the same way as after an update, dropping any selection that
		// may refer to a deleted location.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
														    com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/**
	 * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener
	 */
	public void entityCreated(EntityChangeEvent event)
	{
		// Creations get the same rebuild, so a newly created breed or owner becomes selectable in
		// any slot currently showing that characteristic.
		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 1;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1, constraints);
		}

		if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 3;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2, constraints);
		}

		if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
			 														  new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);

			GridBagConstraints constraints = new GridBagConstraints();
			constraints.insets = new RMInsets(0, 0, 5, 10);
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridx = 5;
			constraints.gridy =  0;
			m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3, constraints);
		}

		// As in the other two handlers, the area and location text is cleared and both models are
		// rebuilt.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], 
														    com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}
	
	/**
	 * The action that will perform the search.
	 */
	public class SearchAction extends AbstractAction
	{
		/**
		 * The button shows only the search icon, with the tooltip as its description.
		 */
		public SearchAction()
		{
			super("", UIConstants.loadImage("I_SEARCH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_PERFORM_SEARCH_TIP"));
		} 

		public void actionPerformed(ActionEvent e) 
		{
			try
			{
				// Auto-complete fields only trigger a search once editing is completed.
				if ((e.getSource() instanceof AutoCompleteTextField) &&
					(e.getActionCommand().equals("editCompleted") == false))
				{
					return;
				}
		        // The wait cursor is switched on around the search and switched off again both on
		        // normal return and in the catch below.
		        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				performSearch();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exception)
			{
		        // Any throwable, including runtime errors, is turned into a logged error shown in
		        // a dialog instead of escaping into the Swing event dispatch.
		        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exception, exception.getMessage()));
			}
		}
	}

	/**
	 * The action that will perform the RFID search.
	 */
	public class RFIDSearchAction extends AbstractAction
	{
		public RFIDSearchAction()
		{
			super("", UIConstants.loadImage("I_RFID_SEARCH"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_RFID_SEARCH_TIP"));
		} 

		/**
		 * Every event runs the RFID search; unlike SearchAction there is no auto-complete
		 * filtering because only the toolbar button uses this action.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			try
			{
		        // performRFIDSearch catches wand errors itself and returns normally, so the wait
		        // cursor is still switched off on the following line in that case.
		        RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				performRFIDSearch();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exception)
			{
		        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exception, exception.getMessage()));
			}
		}
	}
	
	/**
	 * Represents the given search criteria.
	 */
	public class SearchCriteria
	{
		/**
		 * Construct the criteria.
		 * @param tagName The name of the tag.
		 * @param value  The value for that tag.
		 */
		public SearchCriteria(String tagName, String value)
		{
			// The tag name is the text of a menu label or the literal "general"; isMatch decides
			// by comparing it against the localized labels.
			m_tagName = tagName;
			m_value   = value;
		}
		
		/**
		 * Determine if the given animal meets the criteria.
		 * @param animal The animal to evaluate.
		 * @return true means it is a match.
		 */
		public boolean isMatch(WildlifeAnimal animal)
		{
			// The application's current year is read on every call even though only the owner
			// comparison uses it.
			int year = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			// Ignore blank values
			if ((m_value == null) || (m_value.trim().equals("")))
			{
				// A null or blank value means the criterion is unused and passes every animal, so
				// an empty form matches every animal that passes the other filters.
				return true;
			}

			// Display name and name are substring matches after trimming and lowercasing; for
			// example, value " Bell " matches display name "Bluebell" because "bell" is found at
			// index 4.
			if (m_tagName.equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")))
			{
				if (animal.getDisplayName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
			{
				if (animal.getName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL")))
			{
				// Tag, tattoo, registration and birth-ease matches are exact after trimming and
				// lowercasing both sides; for example, "A12" matches a stored tag of "a12 ".
				if (animal.getPlasticEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL")))
			{
				if (animal.getMetalEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
			{
				if (animal.getBrisketTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
			{
				if (animal.getTattoo().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
			{
				// Animals without purebred data can never match a registration number search.
				if (animal.getPurebredData() == null)
				{
					return false;
				}
				if (animal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")))
			{
				// The UPC check returns the tracking-number test directly, trimming only the
				// search value before it is passed.
				return animal.hasTrackingNumber(m_value.trim());
			}
			else if (m_tagName.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
			{
				// Gender, horns and status compare the localized display string of the animal's
				// value against the untrimmed search text, case-sensitively, so the text must
				// equal the string the auto-complete list offers.
				if (UIConstants.loadGenderString(animal.getGender()).equals(m_value))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
			{
				if ((animal.getBreed() != null) &&
					(animal.getBreed().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE")))
			{
				// The owner is the one recorded for the application's current year, not for
				// today's date; an animal with no owner that year never matches.
				if ((animal.getOwnerForYear(year) != null) &&
					(animal.getOwnerForYear(year).getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
			{
				if (UIConstants.loadHornsString(animal.getHorns()).equals(m_value))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
			{
				if (animal.getBirthEase().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
			{
				if (UIConstants.loadStatusString(animal.getStatus()).equals(m_value))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
			{
				// The localized unknown text matches animals with no sire; any other text, or
				// unknown when a sire exists, is compared with the sire's display name,
				// case-insensitively.
				if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && (animal.getSire() == null))
				{
					return true;
				}
				if ((animal.getSire() != null) &&
					(animal.getSire().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
				{
					return true;
				}
			}
			else if (m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
			{
				if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && (animal.getDam() == null))
				{
					return true;
				}
				if ((animal.getDam() != null) &&
					(animal.getDam().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
				{
					return true;
				}
			}
			else if (m_tagName.equals("general"))
			{
				// The general criterion delegates to the animal's own containsString with the
				// trimmed value.
				return animal.containsString(m_value.trim());
			}
			
			// Reached when the chosen comparison failed or when the tag name matches no known
			// label, so an unrecognised tag with a non-blank value excludes every animal.
			return false;
		}
		
		/**
		 * Both strings are set once in the constructor and read only by isMatch.
		 */
		protected String m_tagName = null;
		protected String m_value   = null;
	}
	
	/**
	 * Perform the given search.
	 */
	protected void performSearch()
	{
		// The shared progress bar and status line are claimed for the duration of the search and
		// always reset in the finally block.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
		
        try
        {
			// All six criteria must pass for an animal to match; the two identification boxes, the
			// three characteristic slots and the general text are combined with AND, and blank
			// ones pass.
			SearchCriteria[] searchCriteria = new SearchCriteria[6];
			searchCriteria[0] = new SearchCriteria(m_idSearchCriteria1.getText(), m_idSearchValue1.getText());
			searchCriteria[1] = new SearchCriteria(m_idSearchCriteria2.getText(), m_idSearchValue2.getText());
			searchCriteria[2] = new SearchCriteria(m_characteristicsSearchCriteria1.getText(), m_characteristicsSearchValue1.getText());
			searchCriteria[3] = new SearchCriteria(m_characteristicsSearchCriteria2.getText(), m_characteristicsSearchValue2.getText());
			searchCriteria[4] = new SearchCriteria(m_characteristicsSearchCriteria3.getText(), m_characteristicsSearchValue3.getText());
			searchCriteria[5] = new SearchCriteria("general", m_generalValue.getText());
			
	  		// The Vector starts with room for 10 animals and grows by 5 at a time.
	  		Vector results = new Vector(10, 5);
	  		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
	  		Enumeration entities = category.getEntityIds();
	  		
	  		// The bar maximum is the category's entity count, so the bar fills as the enumeration
	  		// advances one animal per loop pass.
	  		progressModel.setValue(0);
			progressModel.setMinimum(0);
	  		progressModel.setMaximum(category.getCount());
	  		int i = 0;
	  		
	  		// Today's date, computed once before the loop, is used both for the adult test and for
	  		// each animal's current location.
	  		Date currentDate = new Date();
	  		currentDate.initializeToToday();
	  		// The note-event criteria are read once and applied to each animal after all other
	  		// filters pass.
	  		Vector noteCriteria = m_noteSearchPanel.getData();
	  		
	  		while(entities.hasMoreElements())
	  		{
	  			String id = (String)entities.nextElement();
	  			WildlifeAnimal animal = (WildlifeAnimal)category.loadEntity(id);

	  			// The managed filter applies only when the managed date is valid and the adult
	  			// filter only when the box is checked; an animal failing either is skipped without
	  			// evaluating any criterion.
	  			if (((RanchCalculator.isDateValid(m_managedValue.getDate()) == false) ||
	  				 (animal.isManagedOn(m_managedValue.getDate()))) &&
	  				((m_adultValue.isSelected() == false) ||
	  				 (animal.isAdult(currentDate))))
	  			{
		  			// The loop stops at the first criterion that fails, so later criteria are not
		  			// evaluated for that animal.
		  			boolean isMatch = true;
		  			for (int j  = 0; j < searchCriteria.length; j++)
		  			{ 
		  				if (searchCriteria[j].isMatch(animal) == false)
		  				{
		  					isMatch = false;
		  					break;
		  				}
					}
	  				// The area filter only runs when the area text is non-blank; unlike the
	  				// criteria, the area and location names are compared trimmed but
	  				// case-sensitively.
	  				if (isMatch && (m_areaValue.getText().trim().equals("") == false))
	  				{
	  					// An animal with no current location as of today fails any area search.
	  					ResidentID baseLocation  = animal.getCurrentLocation(currentDate);
	  					if (baseLocation == null)
	  					{
	  						isMatch = false;
	  					}
	  					else if (baseLocation.getLocation().getDisplayName().trim().equals(m_areaValue.getText().trim()))
	  					{
	  						// With an area but no location text, any fenced location within that
	  						// area matches; with location text, the fenced location's display name
	  						// must also be equal.
	  						if (m_locationValue.getText().trim().equals("") == false)
	  						{
	  							if (baseLocation.getFencedLocation().getDisplayName().trim().equals(m_locationValue.getText().trim()))
	  							{
	  								isMatch = true;
	  							}
	  							else
	  							{
	  								isMatch = false;
	  							}
	  						}
	  						else
	  						{
	  							isMatch = true;
	  						}
	  					}
	  					else
	  					{
	  						isMatch = false;
	  					}
	  				}
	  				// The note-event search is the last test and only runs for animals that passed
	  				// everything else.
	  				if (isMatch && animal.performNoteEventSearch(noteCriteria))
	  				{
		  				results.add(animal);
	  				}
	  			}
	  			// The bar is updated every tenth animal; for 25 animals it is set to 10 and 20,
	  			// and the finally block then resets it to 0.
	  			if (((i + 1) % 10) == 0)
	  			{
	  				progressModel.setValue(i + 1);
	  			}
	  			i++;
			}
			// The page receives the full result list only after the whole category has been
			// scanned.
			m_wildlifeSearchPage.setData(results, true);
		}
        catch(Throwable exception)
		{
	        // The wait cursor is released here as well as in SearchAction, and a generic error
	        // message is logged with the exception.
	        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exception, "Error performing Search."));
		}
		finally
		{
	        // The progress bar and status line are cleared whether the search succeeded or failed.
	        progressModel.setValue(0);
  		  	RanchManagerApplication.setStatusText("");
		}
	}
	
	/**
	 * Perform the search on the tags read from the RFID wand.
	 */
	protected void performRFIDSearch()
	{
		// The RFID search uses only the managed and adult filters; the text criteria, area,
		// location and note-event filters are not applied.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
        try
        {
        	// The wand reader class is named in the presentation details, so the RFID hardware is
        	// chosen by configuration.
        	RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
        	RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration();
        	// Class.forName with newInstance requires the configured class to be loadable and to
        	// have a public no-argument constructor; any failure here lands in the generic catch
        	// below.
        	RFIDWand wand = (RFIDWand)Class.forName(rfidConfig.getReaderClassName()).newInstance();
        	wand.setConfiguration(rfidConfig);
        	// The tags read from the wand's memory are strings, each compared trimmed against the
        	// animals' tracking numbers.
        	Vector eids = wand.readTagsFromMemory();  
		
	  		Vector results = new Vector(10, 5);
	  		// With no tags the page is given an empty result now; the scan below still runs but
	  		// cannot add anything, and the later setData call passes another empty list.
	  		if (eids.size() == 0)
	  		{
	  			m_wildlifeSearchPage.setData(results, true);
	  		}
	  		DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory");
	  		Enumeration entities = category.getEntityIds();
	  		
	  		progressModel.setValue(0);
			progressModel.setMinimum(0);
	  		progressModel.setMaximum(category.getCount());
	  		int iteration = 0;
	  		
	  		// Records which tags matched at least one animal, keyed by the tag string as read, so
	  		// unmatched tags can be reported afterwards.
	  		Hashtable matches = new Hashtable();
			Date currentDate = new Date();
	  		currentDate.initializeToToday();
	  		
	  		while(entities.hasMoreElements())
	  		{
	  			String id = (String)entities.nextElement();
	  			WildlifeAnimal animal = (WildlifeAnimal)category.loadEntity(id);

	  			// Same managed-date and adult pre-filter as performSearch, with the adult test on
	  			// today's date.
	  			if (((RanchCalculator.isDateValid(m_managedValue.getDate()) == false) ||
		  				 (animal.isManagedOn(m_managedValue.getDate()))) &&
		  				((m_adultValue.isSelected() == false) ||
		  				 (animal.isAdult(currentDate))))
	  			{
		  			// Each tag is checked against each animal, so an animal matching two tags is
		  			// added to the results once per matching tag.
		  			for (int j  = 0; j < eids.size(); j++)
		  			{ 
		  				String eid = (String)eids.get(j);
		  				if (animal.hasTrackingNumber(eid.trim()))
		  				{
		  					// The stored value is only a marker; only the presence of the key
		  					// matters.
		  					matches.put(eid, "found");
		  					results.add(animal);
		  				}
		  			}
	  			}
	  			if (((iteration + 1) % 10) == 0)
	  			{
	  				progressModel.setValue(iteration + 1);
	  			}
	  			iteration++;
			}
			// Unlike performSearch, the page receives false as the second argument for RFID
			// results.
			m_wildlifeSearchPage.setData(results, false);
			// When some tags were not matched, those tags are collected in their read order and
			// shown in a dialog.
			if (matches.size() != eids.size())
			{
				// Report on tags not found
				Vector mismatches = new Vector();
				for (int i = 0; i < eids.size(); i++)
				{
					if (matches.get(eids.get(i)) == null)
					{
						mismatches.add(eids.get(i));
					}
				}
				// The progress bar and status line are reset before the dialog opens, so they are
				// already clear while it is displayed.
				progressModel.setValue(0);
				RanchManagerApplication.setStatusText("");
				new RFIDSearchResultslDialog(mismatches);
			}
        }
        catch(RFIDWandException exception)
        {
			// Wand failures show a fixed localized message instead of logging an error; the wait
			// cursor is left to the caller, which disables it after this method returns.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
        }
        catch(Throwable exception)
		{
	        // Any other failure, including one from loading the reader class, releases the wait
	        // cursor and is logged and shown as a search error.
	        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exception, "Error performing Search."));
		}
		finally
		{
	        // The progress bar and status line are cleared in every case.
	        progressModel.setValue(0);
  		  	RanchManagerApplication.setStatusText("");
		}
	}	

	/**
	 * Kept as a field because actionPerformed and the entity change handlers remove and add value
	 * fields in this panel after construction.
	 */
	protected JPanel                      m_characteristicsPanel = null;
	protected InPlaceMenu                 m_idSearchCriteria1    = null;
	/**
	 * Both identification value fields stay the same objects for the panel's life; only their menu
	 * labels change.
	 */
	protected RFIDWandTextField 		  m_idSearchValue1       = null;
	protected InPlaceMenu                 m_idSearchCriteria2    = null;
	protected RFIDWandTextField           m_idSearchValue2       = null;
	/**
	 * The three characteristic menus map to value columns 1, 3 and 5 of the characteristics panel.
	 */
	protected InPlaceMenu                 m_characteristicsSearchCriteria1 = null;
	protected InPlaceMenu                 m_characteristicsSearchCriteria2 = null;
	protected InPlaceMenu                 m_characteristicsSearchCriteria3 = null;
	/**
	 * Declared as RMTextField because actionPerformed can replace them with a new field, and they
	 * are cast to JComponent whenever added to or removed from the panel.
	 */
	protected RMTextField 	        	  m_characteristicsSearchValue1 	= null;
	protected RMTextField         		  m_characteristicsSearchValue2	    = null;
	protected RMTextField         		  m_characteristicsSearchValue3    	= null;
	/**
	 * The area selection drives the location field's model; both are reset after any entity
	 * change.
	 */
	protected AutoCompleteTextField       						m_areaValue     = null;
	protected AutoCompleteTextField       						m_locationValue = null;
	/**
	 * The general text is passed to the animal's containsString search.
	 */
	protected SelectAllTextField		  m_generalValue         		= null;
	/**
	 * The shared action that every value field and the search button invoke; it must be detached
	 * from any field that is replaced or discarded.
	 */
	protected SearchAction                m_searchAction      = null;
	protected RolloverToolBarButton       m_searchButton      = null;
	protected RolloverToolBarButton       m_rfidSearchButton  = null;
	/**
	 * Receives the result list at the end of each search.
	 */
	protected WildlifeAnimalSearchPage    m_wildlifeSearchPage  = null;
	/**
	 * An invalid date in this field disables the managed filter in both searches.
	 */
	protected DateEntryField              m_managedValue        = null;
	/**
	 * When selected, both searches drop animals that are not adults on today's date.
	 */
	protected JCheckBox				      m_adultValue          = null;
	/**
	 * Supplies the note-event criteria that each candidate animal must satisfy in performSearch.
	 */
	protected NoteEventSearchCriteriaPanel m_noteSearchPanel    = null;
}
