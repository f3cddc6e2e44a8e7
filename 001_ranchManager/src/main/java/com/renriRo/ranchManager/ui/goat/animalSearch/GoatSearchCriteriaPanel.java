/*
 * Builds the criteria form for the goat search page and runs goat searches from it, either from
 * the criteria the user entered or from tags read out of an RFID wand. The constructor lays out
 * the identification, characteristics, note-event, general, location and managed/adult controls,
 * then registers the panel with the data model for entity changes. Choosing a different
 * characteristic in an InPlaceMenu swaps the value field beside it. Entity change events rebuild
 * the breed and owner fields and reset the location fields, so their choice lists follow the
 * model. SearchAction and RFIDSearchAction call performSearch or performRFIDSearch, which scan
 * every GoatAnimal in the category and pass the matches to the parent GoatAnimalSearchPage through
 * setData, while cleanUI undoes the constructor's listener registrations.
 */
package com.renriRo.ranchManager.ui.goat.animalSearch;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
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
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.goat.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.goat.editor.DamTableModel;
import com.renriRo.ranchManager.ui.goat.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.goat.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.goat.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.goat.editor.SireTableModel;
import com.renriRo.ranchManager.ui.goat.editor.StatusTableModel;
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
 * An instance of this class will be placed within a GoatAnimalSearchPage.
 * It allows the user to enter search values which are querried on the
 * underlying data model.  See the performSearch method for more information.
 * 
 */
public class GoatSearchCriteriaPanel extends JPanel implements ActionListener, EntityChangeListener
{
	/**
	 * Constructor
	 * 
	 */
	public GoatSearchCriteriaPanel(GoatAnimalSearchPage goatSearchPage) 
	{
		// The panel and each titled sub-panel use RanchManagerGridBagLayout, so every add below
		// passes GridBagConstraints that give the cell, fill and weights.
		this.setLayout(new RanchManagerGridBagLayout());
		m_goatSearchPage = goatSearchPage;
		// One SearchAction instance is shared: the search button and every value field's action
		// listener point to it, and cleanUI removes that same instance. It must exist before any
		// field registers it.
		m_searchAction = new SearchAction();
		m_searchButton = new RolloverToolBarButton(m_searchAction);
		// The RFID button gets its own action, which reads tags from the wand instead of using the
		// typed criteria.
		m_rfidSearchButton = new RolloverToolBarButton(new RFIDSearchAction());
		JPanel idPanel = new JPanel();
		idPanel.setLayout(new RanchManagerGridBagLayout());
		// The identification sub-panel holds two menu/value pairs in one row: the menus sit at
		// columns 0 and 2 and the text fields at columns 1 and 3.
		TitledBorder titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 
			1), UIConstants.loadString("S_IDENTIFICATION_TITLE"), 
			TitledBorder.LEFT, TitledBorder.TOP);
		titledBorder.setTitleColor(Color.black);
		idPanel.setBorder(titledBorder);
		// The menu's current text is the criterion name that performSearch passes to
		// SearchCriteria, so the first identification pair starts as a display-name search. Each
		// item text must equal a label that SearchCriteria.isMatch compares against, or that
		// criterion never matches.
		m_idSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		JMenuItem searchCriteria = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_MICROCHIP"));
		m_idSearchCriteria1.add(searchCriteria);
		// This constraints object is reused across several adds. A field set for one component,
		// such as the anchor here or the fill and weightx later, carries over to the next add
		// unless it is changed again.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 10, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		idPanel.add(m_idSearchCriteria1, gridBagConstraints);
		// The second pair offers the same nine items and starts on the UPC code criterion, which
		// isMatch resolves through hasTrackingNumber.
		m_idSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		searchCriteria = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
		m_idSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_MICROCHIP"));
		m_idSearchCriteria2.add(searchCriteria);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 10, 5, 5);
		idPanel.add(m_idSearchCriteria2, gridBagConstraints);
		// Identification values are typed into RFIDWandTextField instances; their action events go
		// to the shared search action, which runs a search.
		m_idSearchValue1 = new RFIDWandTextField();
		m_idSearchValue1.addActionListener(m_searchAction);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		idPanel.add(m_idSearchValue1, gridBagConstraints);
		m_idSearchValue2 = new RFIDWandTextField();
		m_idSearchValue2.addActionListener(m_searchAction);
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		idPanel.add(m_idSearchValue2, gridBagConstraints);
		// A fresh constraints object drops the earlier insets, anchor and fill before the whole
		// identification panel is placed in the outer grid.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		this.add(idPanel, gridBagConstraints);
		
		//Create the characteristics panel
		m_characteristicsPanel = new JPanel();
		// The characteristics sub-panel holds three menu/value pairs in row 0, at columns 0-1, 2-3
		// and 4-5. actionPerformed and the entity change handlers use the same value columns (1, 3
		// and 5) when they replace a field.
		m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());
		titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 
			1), UIConstants.loadString("S_CHARACTERISTICS_TITLE"), 
			TitledBorder.LEFT, TitledBorder.TOP);
		titledBorder.setTitleColor(Color.black);
		m_characteristicsPanel.setBorder(titledBorder);
		// Each characteristics menu lists the same eight criteria. The text it shows after a
		// selection decides which AutoCompleteTextField actionPerformed builds and which branch
		// SearchCriteria.isMatch takes.
		m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		searchCriteria = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria1.add(searchCriteria);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 10, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria1, gridBagConstraints);
		// Unlike the identification menus, the characteristics menus report to this panel, so that
		// actionPerformed can swap the value field to suit the new criterion.
		m_characteristicsSearchCriteria1.addActionListener(this);
		m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		searchCriteria = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria2.add(searchCriteria);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 2;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria2, gridBagConstraints);
		m_characteristicsSearchCriteria2.addActionListener(this);
		// The third pair starts on owner, matching the OwnerTableModel field created for it below.
		m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants.loadString("S_OWNER_TITLE"));
		searchCriteria = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		searchCriteria = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
		m_characteristicsSearchCriteria3.add(searchCriteria);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 4;
		m_characteristicsPanel.add(m_characteristicsSearchCriteria3, gridBagConstraints);
		m_characteristicsSearchCriteria3.addActionListener(this);
		// The first value fields match the menus' starting texts: gender, breed and owner. Each
		// one is an AutoCompleteTextField backed by a table model that supplies its choices.
		m_characteristicsSearchValue1 = new AutoCompleteTextField(
			1, new GenderTableModel());
		m_characteristicsSearchValue1.addActionListener(m_searchAction);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		m_characteristicsSearchValue2 = new AutoCompleteTextField(
			1, new BreedTableModel());
		m_characteristicsSearchValue2.addActionListener(m_searchAction);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 3;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		// The owner field uses the three-argument constructor with false, the same form that
		// actionPerformed and the change handlers use when they rebuild an owner field.
		m_characteristicsSearchValue3 = new AutoCompleteTextField(
			1, new OwnerTableModel(), false);
		m_characteristicsSearchValue3.addActionListener(m_searchAction);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 5;
		m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		
		//Create the general panel
		JPanel generalPanel = new JPanel();
		generalPanel.setLayout(new RanchManagerGridBagLayout());
		titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 1), 
			UIConstants.loadString("S_GENERAL_SEARCH_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
		titledBorder.setTitleColor(Color.black);
		generalPanel.setBorder(titledBorder);
		// The general text box feeds the "general" criterion, which isMatch answers with
		// GoatAnimal.containsString.
		m_generalValue = new SelectAllTextField(20);
		m_generalValue.addActionListener(m_searchAction);
		JLabel label = new JLabel(UIConstants.loadString("S_GENERAL_SEARCH_LABEL"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 10, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		generalPanel.add(label, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		generalPanel.add(m_generalValue, gridBagConstraints);
		
		//Create the location panel
		JPanel locationPanel = new JPanel();
		locationPanel.setLayout(new RanchManagerGridBagLayout());
		TitledBorder newTitledBorder = new TitledBorder(new LineBorder(
			Color.darkGray, 1), UIConstants.loadString("S_LOCATION_SEARCH"), 
			TitledBorder.LEFT, TitledBorder.TOP);
		newTitledBorder.setTitleColor(Color.black);
		locationPanel.setBorder(newTitledBorder);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new RMInsets(2, 10, 2, 10);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Area and location form a two-level lookup. The area field lists locations from
		// LocationTableModel, and the location field starts with an empty FencedLocation list
		// until an area is chosen.
		m_areaValue = new AutoCompleteTextField(
			1, 
			new LocationTableModel());
		// The area field reports to this panel, not to the search action, so choosing an area
		// reloads the location field's choices in actionPerformed instead of starting a search.
		m_areaValue.addActionListener(this);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new RMInsets(2, 2, 2, 2);
		locationPanel.add(m_areaValue, gridBagConstraints);
		// The location field has no action listener. performSearch reads its text, and only when
		// the area text is not blank.
		m_locationValue = new AutoCompleteTextField(
			1, 
			new IdentifiableTableModel(new com.renriRo.ranchManager.data.location.FencedLocation[] {}, 
				com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
		gridBagConstraints.gridx = 3;
		gridBagConstraints.insets = new RMInsets(2, 2, 2, 10);
		locationPanel.add(m_locationValue, gridBagConstraints);
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.insets = new RMInsets(2, 10, 2, 2);
		gridBagConstraints.fill = GridBagConstraints.NONE;
		label = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
			"S_AREA_LABEL"), SwingConstants.LEFT);
		locationPanel.add(label, gridBagConstraints);
		gridBagConstraints.gridx = 2;
		label = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
			"S_LOCATION_LABEL"), SwingConstants.LEFT);
		locationPanel.add(label, gridBagConstraints);

		//Create the bottom row panel and the search toolbar buttons
		JLabel managedValueLabel = null;
		// The bottom row holds the managed-on date, the managed-in-year and adult check boxes, a
		// stretching filler and the search toolbar.
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new RanchManagerGridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new RMInsets(2, 15, 2, 2);
		// The label text is the loaded label with a fixed " On" appended.
		managedValueLabel = new JLabel(UIConstants.loadString("S_MANAGED_LABEL") + " On", SwingConstants.LEFT);
		m_managedValue = new DateEntryField();
		rightPanel.add(managedValueLabel, gridBagConstraints);
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new RMInsets(2, 3, 2, 2);
		rightPanel.add(m_managedValue, gridBagConstraints);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.insets = new RMInsets(2, 15, 2, 2);
		// Both check boxes start unchecked, which leaves their filters off in performSearch until
		// the user ticks them.
		m_managedInYearValue = new JCheckBox(UIConstants.loadString("S_MANAGED_IN_YEAR_LABEL"), false);
		rightPanel.add(m_managedInYearValue, gridBagConstraints);
		gridBagConstraints.gridx = 3;
		gridBagConstraints.insets = new RMInsets(2, 15, 2, 2);
		m_adultValue = new JCheckBox(UIConstants.loadString("S_ADULT_ANIMAL_LABEL"), false);
		rightPanel.add(m_adultValue, gridBagConstraints);
		gridBagConstraints.gridx = 4;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new RMInsets(2, 10, 2, 2);
		// This empty panel takes all spare width (weightx 1.0), which pushes the toolbar at column
		// 5 to the right edge.
		rightPanel.add(new JPanel(), gridBagConstraints);
		
		//Create the toolbar holding the search buttons
		gridBagConstraints.gridx = 5;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.weightx = 0.0;
		// The toolbar cannot be dragged out. It holds the RFID search button first and then the
		// regular search button.
		JToolBar rightToolBar = new JToolBar(SwingConstants.HORIZONTAL);
		rightToolBar.setFloatable(false);
		rightToolBar.add(m_rfidSearchButton);
		rightToolBar.add(m_searchButton);
		rightPanel.add(rightToolBar, gridBagConstraints);			

		//Add the note event search panel
		m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
		// Only the height is forced, to 135 pixels; the width stays at the note panel's own
		// preferred width.
		Dimension panelDim = m_noteSearchPanel.getPreferredSize();
		m_noteSearchPanel.setPreferredSize(new Dimension(panelDim.width, 135));

		//Layout the panel items
		//Add the identification
		gridBagConstraints = new GridBagConstraints();
		// Outer layout: the identification, characteristics and note-event panels span two columns
		// in rows 0-2, the general and location panels share row 3, and the bottom row spans row
		// 4.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 2;
		// idPanel was added once already. Container.add first removes a component from its current
		// parent, so these constraints are the ones that place it.
		this.add(idPanel, gridBagConstraints);
		gridBagConstraints.gridy = 1;
		this.add(m_characteristicsPanel, gridBagConstraints);
		gridBagConstraints.gridy = 2;
		this.add(m_noteSearchPanel, gridBagConstraints);
		gridBagConstraints.gridy = 3;
		// gridwidth drops to 1 so the general and location panels sit side by side in row 3, then
		// returns to 2 for the full-width bottom row.
		gridBagConstraints.gridwidth = 1;
		this.add(generalPanel, gridBagConstraints);
		gridBagConstraints.gridx++;
		this.add(locationPanel, gridBagConstraints);
		gridBagConstraints.gridx--;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weighty = 0.0;
		this.add(rightPanel, gridBagConstraints);
		
		// Registering here makes the model call entityUpdated, entityDeleted and entityCreated on
		// this panel; cleanUI removes the registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}

	/**
	 * This method cleans up the UI before removing it from
	 * being displayed.
	 * 
	 */
	public void cleanUI() 
	{
		// Detaches the shared search action from the value fields and detaches this panel from the
		// menus, so later events from these widgets start no searches or field swaps.
		m_idSearchValue1.removeActionListener(m_searchAction);
		m_idSearchValue2.removeActionListener(m_searchAction);
		m_characteristicsSearchCriteria1.removeActionListener(this);
		m_characteristicsSearchCriteria2.removeActionListener(this);
		m_characteristicsSearchCriteria3.removeActionListener(this);
		m_characteristicsSearchValue1.removeActionListener(m_searchAction);
		m_characteristicsSearchValue2.removeActionListener(m_searchAction);
		m_characteristicsSearchValue3.removeActionListener(m_searchAction);
		// Unregistering from the data model stops the entity change handlers from rebuilding
		// fields on a panel that is being taken down.
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		// The menus and value fields are cleared through their own clear methods after their
		// listeners are removed.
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
		// The general field is unhooked from the search action, then every child component is
		// removed from this panel.
		m_generalValue.removeActionListener(m_searchAction);
		this.removeAll();
	}

	/**
	 * This method is called when the UI needs to handle a user action.  This
	 * is called when a menu item is selected or when the user has finished
	 * editing a field.  This handles the management for the lookup views.
	 * 
	 */
	public void actionPerformed(final ActionEvent action) 
	{
		// Two kinds of source reach this handler. The area field's choice rebuilds the location
		// choices. A characteristics menu's new text replaces the value field beside that menu.
		if(action.getSource() == m_areaValue)
		{
			// With no selected row, for example when the typed text matches no entry, the location
			// list is emptied and its text cleared.
			if(m_areaValue.getCurrentlySelectedRow() != null)
			{
				// The selected row is an EntityItem. Its entityId loads the Location from the
				// "LocationCategory" data category.
				String locationID = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
				DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory");
				Location location = (Location)category.loadEntity(locationID);
				// If the id loads no Location, the location field falls back to an empty
				// FencedLocation list, so fences from an earlier area are no longer offered.
				if(location == null)
				{
					m_locationValue.setModel(
						new IdentifiableTableModel(
							new com.renriRo.ranchManager.data.location.FencedLocation[] {},	
							com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				}
				else
				{
					// The location field's choices become the chosen area's fenced locations,
					// labelled with the location type string.
					m_locationValue.setModel(
						new IdentifiableTableModel(
							location.getFencedLocations(),	
							com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				}
				// The location text is cleared on every area change, so a fence name from the
				// previous area does not stay in the field.
				m_locationValue.setText("");
			}
			else
			{
				m_locationValue.setModel(
					new IdentifiableTableModel(
						new com.renriRo.ranchManager.data.location.FencedLocation[] {},	
						com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
				m_locationValue.setText("");
			}
		}
		else
		{
			// Any other source is taken to be an InPlaceMenu. Its text, already set to the chosen
			// item, names the criterion the new field must serve.
			RMTextField newField = null;
			//Create the new field
			String action_value = ((InPlaceMenu)action.getSource()).getText();
			// Each label gets a newly built AutoCompleteTextField with the matching table model,
			// so its choices reflect the data model at the moment of selection.
			if(action_value.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new GenderTableModel());
			}
			else if(action_value.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new BreedTableModel());
			}
			else if(action_value.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new HornsTableModel());
			}
			else if(action_value.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
			}
			else if(action_value.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new StatusTableModel(true));
			}
			else if(action_value.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
			{
				// Sire and dam fields start with the localized "unknown" text. isMatch treats that
				// value as matching animals with no sire or dam recorded.
				newField = new AutoCompleteTextField(1, new SireTableModel(false));
				newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			else if(action_value.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
			{
				newField = new AutoCompleteTextField(1, new DamTableModel(false));
				newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
			}
			else if(action_value.equals(UIConstants.loadString("S_OWNER_TITLE")))
			{
				// The owner field starts empty, so the new criterion matches every animal until a
				// value is entered.
				newField = new AutoCompleteTextField(1, new OwnerTableModel(), false);
				newField.setText("");
			}	
			
			// Columns 1, 3 and 5 hold the value fields for menus 1, 2 and 3. Column 1 is set here
			// as the default, and the branches below change gridx for menus 2 and 3.
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			// For the menu that fired, the old field leaves the panel and the shared search
			// action. The new field takes over its member slot and the listener, so performSearch
			// then reads the new field's text.
			if(action.getSource() == m_characteristicsSearchCriteria1)
			{
				m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
				m_characteristicsSearchValue1.removeActionListener(m_searchAction);
				m_characteristicsSearchValue1 = newField;
				m_characteristicsSearchValue1.addActionListener(m_searchAction);
				gridBagConstraints.gridy = 0;
			}
			else if(action.getSource() == m_characteristicsSearchCriteria2)
			{
				m_characteristicsSearchValue2.removeActionListener(m_searchAction);
				m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
				m_characteristicsSearchValue2 = newField;
				m_characteristicsSearchValue2.addActionListener(m_searchAction);
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridx = 3;
			}
			else if(action.getSource() == m_characteristicsSearchCriteria3)
			{
				m_characteristicsSearchValue3.removeActionListener(m_searchAction);
				m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
				m_characteristicsSearchValue3 = newField;
				m_characteristicsSearchValue3.addActionListener(m_searchAction);
				gridBagConstraints.gridy = 0;
				gridBagConstraints.gridx = 5;
			}
			// The new field is added at the chosen column. revalidate and repaint make the panel,
			// which is already on screen, lay out and redraw the swapped component.
			m_characteristicsPanel.add((JComponent)newField, gridBagConstraints);
			m_characteristicsPanel.revalidate();
			m_characteristicsPanel.repaint();
		}
	}

	/**
	 * This method is called when an entity is updated.
	 * 
	 * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
	 */
	public void entityUpdated(final EntityChangeEvent event) 
	{
		//Need to update the current view if it is a breed or owner
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			// Any value field serving the breed criterion is rebuilt from a new BreedTableModel at
			// its own column (1, 3 or 5), so its choices follow the changed model. Text typed into
			// the old field is discarded.
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		// The checks for the three menus are independent, so one event can rebuild several breed
		// fields, with the second menu's field at column 3 and the third's at column 5.
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// Owner fields are rebuilt the same way with the three-argument OwnerTableModel form. The
		// event argument is never inspected, so a change of any kind triggers these rebuilds.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// Location lookups are reset on every change: both texts are cleared, the area list is
		// reloaded and the location list stays empty until an area is chosen again.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new com.renriRo.ranchManager.data.location.FencedLocation[] {}, 
			com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/**
	 * This method is called when an entity is deleted.
	 * 
	 * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
	 */
	public void entityDeleted(final EntityChangeEvent event) 
	{
		//Need to update the current view if it is a breed or owner
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			// Deletion follows the same steps as entityUpdated. Breed fields at columns 1, 3 and 5
			// are rebuilt from a fresh BreedTableModel, so a deleted breed drops out of the
			// choices.
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// Owner fields are rebuilt the same way, so a deleted owner is no longer offered.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// The location fields are reset as after an update, dropping both the typed text and any
		// area or fence that no longer exists.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new com.renriRo.ranchManager.data.location.FencedLocation[] {}, 
			com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/**
	 * This method is called when an entity is created.
	 * 
	 * @param event com.renriRo.ranchManager.data.model.event.EntityChangeEvent
	 */
	public void entityCreated(final EntityChangeEvent event) 
	{
		//Need to update the current view if it is a breed or owner
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			// Creation repeats the breed rebuild, so a newly created breed appears in the choices
			// of every breed field.
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// Owner fields are rebuilt as well, so a newly created owner can be chosen at once.
		if(m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue1.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
			m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue1.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue2.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
			m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue2.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, gridBagConstraints);
		}
		if(m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
		{
			m_characteristicsSearchValue3.removeActionListener(m_searchAction);
			m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
			m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
			m_characteristicsSearchValue3.addActionListener(m_searchAction);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new RMInsets(0, 0, 5, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.gridx = 5;
			gridBagConstraints.gridy = 0;
			m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, gridBagConstraints);
		}
		// Resetting the area list here makes a newly created location available for the next area
		// choice.
		m_areaValue.setText("");
		m_locationValue.setText("");
		m_areaValue.setModel(new LocationTableModel());
		m_locationValue.setModel(new IdentifiableTableModel(new com.renriRo.ranchManager.data.location.FencedLocation[] {}, 
			com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
	}

	/** 
	 * This method is called when the user requests that a search be performed.
	 * This goes looks at the criteria entered by the user in each of the
	 * fields and filters the GoatAnimal model based on the values.  A full
	 * table read is done when the search occurs.
	 * 
	 */
	protected void performSearch() 
	{
		// The application's shared progress bar and status line report the scan. Both are reset in
		// the finally block, whether the search succeeds or fails.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));

		// Any Throwable raised while building criteria or scanning goats is logged and shown in an
		// error dialog instead of reaching the caller.
		try
		{
			// Six criteria are built from the current widget texts: two identification, three
			// characteristics and the general text. A criterion with a blank value matches every
			// animal, so an empty form keeps every goat that passes the date and check-box
			// filters.
			SearchCriteria[] criteria = new SearchCriteria[6];
			//Setup the identification portion of the criteria
			criteria[0] = new SearchCriteria(m_idSearchCriteria1.getText(), 
				m_idSearchValue1.getText());
			criteria[1] = new SearchCriteria(m_idSearchCriteria2.getText(),
				m_idSearchValue2.getText());
			//Setup the characteristics portion of the criteria
			criteria[2] = new SearchCriteria(m_characteristicsSearchCriteria1.getText(),
				m_characteristicsSearchValue1.getText());
			criteria[3] = new SearchCriteria(m_characteristicsSearchCriteria2.getText(),
				m_characteristicsSearchValue2.getText());
			criteria[4] = new SearchCriteria(m_characteristicsSearchCriteria3.getText(),
				m_characteristicsSearchValue3.getText());
			//Setup the general criteria
			criteria[5] = new SearchCriteria("general", m_generalValue.getText());
			// The result vector starts with room for 10 goats and grows by 5 at a time.
			Vector results = new Vector(10, 5);
			// Every goat is loaded one at a time from the "GoatAnimalCategory" category, so search
			// time grows with the number of animals.
			DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
			Enumeration ids = category.getEntityIds();
			// The bar's maximum is the category count, so its value shows how many goats have been
			// scanned.
			progressModel.setValue(0);
			progressModel.setMinimum(0);
			progressModel.setMaximum(category.getCount());
			int count = 0;
			GoatAnimal goat = null;
			// today is used both for the adult check and to find each goat's current location.
			Date today = new Date();
			today.initializeToToday();
			// The current year from the application frame feeds the managed-in-year filter.
			// SearchCriteria.isMatch reads it again for owner matching.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			
			//Grab a vector of Note Event search criteria
			Vector noteEventCrit = m_noteSearchPanel.getData();			
			
			// Order of tests for each goat: managed date, managed-in-year, adult, the six
			// criteria, location, then note events. Each later stage runs only if the earlier ones
			// passed, and a goat is added only when all of them pass.
			while(ids.hasMoreElements())
			{
				goat = (GoatAnimal)category.loadEntity((String)ids.nextElement());
				// A filter is skipped when it is off. An invalid or empty managed date, an
				// unticked managed-in-year box or an unticked adult box lets every goat through
				// that filter.
				if((RanchCalculator.isDateValid(m_managedValue.getDate()) == false || goat.isManagedOn(m_managedValue.getDate())) && 
					(m_managedInYearValue.isSelected() == false || goat.isManagedForYear(currentYear)) && 
					(m_adultValue.isSelected() == false || goat.isAdult(today)))
				{
					// The criteria loop stops at the first criterion that fails, so all six must
					// match.
					boolean isMatch = true;
					for(int i = 0; i < criteria.length; i++)
					{
						if(criteria[i].isMatch(goat) == false)
						{
							isMatch = false;
							break;
						}
					}
					//Check the location if needed
					if(isMatch && m_areaValue.getText().trim().equals("") == false)
					{
						// Location is compared by trimmed display names, not ids. A goat with no
						// current location fails whenever area text has been entered.
						ResidentID residentLocation = goat.getCurrentLocation(today);
						if(residentLocation == null)
						{
							isMatch = false;
						}
						else
						{
							// Example: with area "North " and a blank location, any goat whose
							// current location's display name trims to "North" matches, whatever
							// its fence. Entering location "Pen 2" also requires the fenced
							// location's display name to equal "Pen 2". Both comparisons are
							// case-sensitive.
							if(residentLocation.getLocation().getDisplayName().trim().equals(m_areaValue.getText().trim()))
							{
								if(m_locationValue.getText().trim().equals("") == false)
								{
									if(residentLocation.getFencedLocation().getDisplayName().trim().equals(m_locationValue.getText().trim()))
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
					}
					//Check any note events
					if(isMatch && goat.performNoteEventSearch(noteEventCrit))
						results.add(goat);
				}
				// Example: with 25 goats, the bar is set to 10 after the 10th goat and to 20 after
				// the 20th. The last 5 goats are never shown before the finally block resets the
				// bar to 0.
				if(((count + 1) % 10) == 0)
				{
					progressModel.setValue(count + 1);
				}
				count++;	
			}
			//Update the result set
			m_goatSearchPage.setData(results);
		}
		catch(Throwable exc)
		{
			// SearchAction turned the wait cursor on before calling this method, so it is turned
			// off here before the error is logged and shown.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
		}
		finally
		{
			// Runs on success and on failure, so the bar and status line never stay in their
			// searching state.
			progressModel.setValue(0);
			RanchManagerApplication.setStatusText("");
		}
	}
	
	/**
	 * Finds the goats whose tracking numbers match the tags stored in the RFID wand's memory,
	 * applying only the managed-date and adult filters. Any tags that match no goat are then
	 * listed in a dialog.
	 */
	protected void performRFIDSearch()
	{
		JProgressBar progressModel = RanchManagerApplication.getProgressBar();
		RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));

		try
		{
			//Get the RFIDWand reader used to get all of the tags
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
			// The wand settings come from the data model's presentation details, and that
			// configuration names the reader implementation's class.
			RFIDWandConfiguration wandConfig = presDetails.getRFIDWandConfiguration();
			// The reader class is loaded by name and created through its no-argument constructor,
			// then given the configuration before reading. A class that cannot be loaded or
			// created raises an exception, which the Throwable handler below catches.
			RFIDWand rfidReader = (RFIDWand)Class.forName(wandConfig.getReaderClassName()).newInstance();
			rfidReader.setConfiguration(wandConfig);
			// Each element of the returned vector is treated as a tag string.
			Vector eids = rfidReader.readTagsFromMemory();

			Vector results = new Vector(10, 5);
			// When no tags were read, the page receives an empty result at once. The scan below
			// still runs and sets the result again.
			if(eids.size() == 0)
				m_goatSearchPage.setData(results);
			DataCategory category = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory");
			Enumeration ids = category.getEntityIds();
			progressModel.setValue(0);
			progressModel.setMinimum(0);
			progressModel.setMaximum(category.getCount());
			int count = 0;
			GoatAnimal goat = null;
			
			//Keep table so we know which ones were found on the rfid tag reader
			Hashtable matches = new Hashtable();
			
			// Here today is used only for the adult filter.
			Date today = new Date();
			today.initializeToToday();
			while(ids.hasMoreElements())
			{
				goat = (GoatAnimal)category.loadEntity((String)ids.nextElement());
				// Only the managed-date and adult filters apply. The managed-in-year box and the
				// typed criteria are not read here.
				if((RanchCalculator.isDateValid(m_managedValue.getDate()) == false || goat.isManagedOn(m_managedValue.getDate())) && 
					(m_adultValue.isSelected() == false || goat.isAdult(today)))
				{
					// Each tag is trimmed and tested against the goat. A goat that matches two
					// tags is added to the results twice.
					for(int i = 0; i < eids.size(); i++)
					{
						String eid = (String)eids.get(i);

						if(goat.hasTrackingNumber(eid.trim()) == true)
						{
							// A found tag is stored under its untrimmed text, the same key that
							// the mismatch check below looks up.
							matches.put(eid, "found");
							results.add(goat);
						}						
					}
				}
				// Progress updates every 10 goats, as in performSearch.
				if(((count + 1) % 10) == 0)
				{
					progressModel.setValue(count + 1);
				}
				count++;	
			}
			//Update the result set
			m_goatSearchPage.setData(results);
			
			//Now check the tags which weren't found
			if(matches.size() != eids.size())		
			{
				// When the number of entries in matches differs from the number of tags read, each
				// tag with no entry in matches is collected, in read order.
				Vector mismatches = new Vector();
				for(int i = 0; i < eids.size(); i++)
				{
					if(matches.get(eids.get(i)) == null)
						mismatches.add(eids.get(i));
				}
				// The progress bar and status are reset before the mismatch dialog is created; the
				// finally block repeats the reset.
				progressModel.setValue(0);
				RanchManagerApplication.setStatusText("");
				// The dialog is built from the unmatched tags and is not kept in a field.
				new RFIDSearchResultslDialog(mismatches);
			}
		}
		catch(RFIDWandException exc)
		{
			// A wand failure produces a plain message instead of the logged error dialog.
			// RFIDSearchAction turns the wait cursor off after this method returns.
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
		}
		finally
		{
			// Always resets the progress bar and status, including after a wand error.
			progressModel.setValue(0);
			RanchManagerApplication.setStatusText("");
		}
	}
	
	/**
	 * This class contains a criteria used for assisting
	 * in doing the actual search.  This performs the matching 
	 * algorithm and is only used by the outer class panel when
	 * search is performed.
	 * 
	 */
	public class SearchCriteria 
	{
		/** 
		 * This is the name of the goat field to perform the comparison on.
		 */
		protected String m_tagName = null;

		/** 
		 * The value to be checked against for the field.
		 */
		protected String m_value = null;

		/**
		 * Constructor
		 * 
		 * @param tagName java.lang.String the name of the tag to check
		 * @param value java.lang.String the value of the tag to check
		 */
		public SearchCriteria(final String tagName, final String value) 
		{
			// The tag name is the menu label text, or "general", and selects the comparison. The
			// value is the raw field text, which isMatch trims only where a branch calls trim.
			m_tagName = tagName;
			m_value = value;
		}

		/**
		 * This method takes a goat animal and determines if the
		 * animal matches the criteria.  It is either case
		 * sensitive or insensitive depending on the type of
		 * filtering being performed on the field.
		 * 
		 * @return boolean
		 * @param animal com.renriRo.ranchManager.data.goat.GoatAnimal
		 */
		public boolean isMatch(final com.renriRo.ranchManager.data.goat.GoatAnimal animal) 
		{
			// The current year is fetched on every call, before the blank check, and only the
			// owner comparison uses it.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
			// A null or blank value means the criterion is unused, so it matches any animal.
			if(m_value == null || m_value.trim().equals(""))
				return true;

			// Branches are chosen by comparing the tag with localized labels, so the menu items
			// and these checks must load the same strings. Display name and name use a trimmed,
			// case-insensitive substring test: " Bil" matches "Billy Goat" because "billy goat"
			// contains "bil". A failing test falls through to the final return false.
			if(m_tagName.equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")))
			{
				//Check for the expected partial match
				if(animal.getDisplayName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
					return true;
			}
			else if(m_tagName.equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
			{
				//Check for the expected partial match
				if(animal.getName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
					return true;				
			}
			else if(m_tagName.equals(UIConstants.loadString("S_PLASTIC_TAG_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getPlasticEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}	
			else if(m_tagName.equals(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getMetalEarTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}	
			else if(m_tagName.equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getBrisketTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}
			else if(m_tagName.equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getTattoo().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}	
			else if(m_tagName.equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
			{
				//Check for the expected match
				//If there isn't a purebred entry, then return false
				if(animal.getPurebredData() == null)
				{
					// The registration number criterion needs purebred data, so an animal without
					// it never matches.
					return false;
				}
				// The plastic, metal, brisket, tattoo and registration tests compare whole values
				// after trimming and lowering case, so "a12" matches "A12 " but not "A123". The
				// UPC and microchip branches below return their test result directly.
				if(animal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}
			else if(m_tagName.equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")))
			{
				//Check for the expected match
				return animal.hasTrackingNumber(m_value.trim());
			}	
			else if(m_tagName.equals(UIConstants.loadString("S_MICROCHIP")))
			{
				//Check for the expected match
				return animal.getMicrochip().trim().toLowerCase().equals(m_value.trim().toLowerCase());
			}	
			else if(m_tagName.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(UIConstants.loadGenderString(animal.getGender()).equals(m_value))
				{
					// Gender compares the localized gender name with the raw value exactly, with
					// no trimming or case folding.
					return true;
				}
			}
			else if(m_tagName.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getBreed() != null && animal.getBreed().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					// Breed needs a non-null breed, and owner needs a non-null owner for the
					// current year. Their display names are then compared trimmed and
					// case-insensitive.
					return true;
				}
			}
			else if(m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE")))
			{
				//Check for the expected match
				if(animal.getOwnerForYear(currentYear) != null && animal.getOwnerForYear(currentYear).getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if(m_tagName.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(UIConstants.loadHornsString(animal.getHorns()).equals(m_value))
				{
					// Horns and, further down, status compare the localized string with the value
					// exactly as entered, as gender does.
					return true;
				}
			}
			else if(m_tagName.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(animal.getBirthEase().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
					return true;				
			}
			else if(m_tagName.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(UIConstants.loadStatusString(animal.getStatus()).equals(m_value))
				{
					return true;
				}
			}
			else if(m_tagName.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && animal.getSire() == null)
					return true;
				// Sire and dam: the localized "unknown" value matches animals with no parent
				// recorded. Otherwise the parent's unique display name is compared trimmed and
				// case-insensitive, so an animal with a known sire fails an "unknown" search
				// unless the sire's name equals that text.
				if(animal.getSire() != null && animal.getSire().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}	
			}
			else if(m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
			{
				//Check for the expected match
				if(m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) && animal.getDam() == null)
					return true;
				if(animal.getDam() != null && animal.getDam().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
				{
					return true;
				}
			}
			else if(m_tagName.equals("general"))
			{
				// The general criterion passes the trimmed text to containsString and returns its
				// answer.
				return animal.containsString(m_value.trim());	
			}
			
			//Default it to a fail to perform the goat animal match
			return false;
		}
	}
	
	/**
	 * This class is used to perform the actual search.
	 * 
	 */
	public class SearchAction extends AbstractAction 
	{
		/**
		 * Constructor
		 * 
		 */
		public SearchAction() 
		{
			// The action shows only the search icon and a tooltip; the empty name keeps the
			// toolbar button free of text.
			super("", UIConstants.loadImage("I_SEARCH"));
			this.putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_PERFORM_SEARCH_TIP"));
		}

		/**
		 * This method handles the event when the user requests
		 * the search to be run.
		 * 
		 * @param action java.awt.event.ActionEvent
		 */
		public void actionPerformed(final java.awt.event.ActionEvent action) 
		{
			try
			{
				// A source that is an AutoCompleteTextField starts a search only on the
				// "editCompleted" command, so its other action events leave the results alone.
				// Every other source, the toolbar button included, always runs the search.
				if((action.getSource() instanceof AutoCompleteTextField) && 
					action.getActionCommand().equals("editCompleted") == false)
					return;
				// The wait cursor brackets the search. If anything is thrown, the catch turns the
				// cursor off and shows the logged error.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				GoatSearchCriteriaPanel.this.performSearch();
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
	 * This class is used to perform the RFID search.
	 * 
	 */
	public class RFIDSearchAction extends AbstractAction 
	{
		/**
		 * Constructor
		 * 
		 */
		public RFIDSearchAction() 
		{
			// Like SearchAction, this shows only its icon and a tooltip.
			super("", UIConstants.loadImage("I_RFID_SEARCH"));
			this.putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_RFID_SEARCH_TIP"));
		}

		/**
		 * This method handles the event when the user requests
		 * the search to be run.
		 * 
		 * @param action java.awt.event.ActionEvent
		 */
		public void actionPerformed(final java.awt.event.ActionEvent action) 
		{
			try
			{
				// performRFIDSearch catches its own failures, so this catch sees only what escapes
				// that method; the cursor is turned off on both paths.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor();
				GoatSearchCriteriaPanel.this.performRFIDSearch();
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			}
			catch(Throwable exc)
			{
				RanchManagerApplication.getApplicationFrame().disableWaitCursor();
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	//Protected members
	/**
	 * Panel containing the search criteria for the characteristics of
	 * the goat animal.
	 */
	protected JPanel m_characteristicsPanel = null;
	/**
	 * The identification search criteria.
	 */
	protected com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_idSearchCriteria1 = null;
	/**
	 * The identification search value.
	 */
	protected com.renriRo.ranchManager.ui.rfid.RFIDWandTextField m_idSearchValue1 = null;
	/**
	 * The identification search criteria.
	 */
	protected com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_idSearchCriteria2 = null;
	/**
	 * The identification search value.
	 */
	protected com.renriRo.ranchManager.ui.rfid.RFIDWandTextField m_idSearchValue2 = null;
	/**
	 * The characteristics search criteria.
	 */
	protected com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_characteristicsSearchCriteria1 = null;
	/**
	 * The characteristics search criteria.
	 */
	protected com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_characteristicsSearchCriteria2 = null;
	/**
	 * The characteristics search criteria.
	 */
	protected com.renriRo.ranchManager.ui.widgets.InPlaceMenu m_characteristicsSearchCriteria3 = null;
	/**
	 * The characteristics search value.
	 */
	protected RMTextField m_characteristicsSearchValue1 = null;
	/**
	 * The characteristics search value.
	 */
	protected RMTextField m_characteristicsSearchValue2 = null;
	/**
	 * The characteristics search value.
	 */
	protected RMTextField m_characteristicsSearchValue3 = null;
	/**
	 * The area portion of location based search.
	 */
	protected com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField m_areaValue = null;
	/**
	 * The location value portion of location based search.
	 */
	protected com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField m_locationValue = null;
	/**
	 * The general text the user is searching on.
	 */
	protected com.renriRo.ranchManager.ui.widgets.SelectAllTextField m_generalValue = null;
	/**
	 * The search action.
	 */
	protected com.renriRo.ranchManager.ui.goat.animalSearch.GoatSearchCriteriaPanel.SearchAction m_searchAction = null;
	/**
	 * The search button used by the search criteria panel.
	 */
	protected RolloverToolBarButton m_searchButton = null;

	/**
	 * Toolbar button that runs RFIDSearchAction; it sits before m_searchButton in the bottom
	 * toolbar.
	 */
	protected RolloverToolBarButton m_rfidSearchButton = null;
	
	/**
	 * The parent search page.
	 */
	protected com.renriRo.ranchManager.ui.goat.animalSearch.GoatAnimalSearchPage m_goatSearchPage = null;
	/**
	 * The date on which the animal must be managed.
	 */
	protected com.renriRo.ranchManager.ui.widgets.DateEntryField m_managedValue = null;
	/**
	 * Has the animal been managed in the current year.
	 */
	protected javax.swing.JCheckBox m_managedInYearValue = null;
	/**
	 * Must the animal be an adult animal.
	 */
	protected javax.swing.JCheckBox m_adultValue = null;
	
	/**
	 * Note-event criteria panel. performSearch reads its getData vector once per search and passes
	 * it to each candidate goat's performNoteEventSearch.
	 */
	protected com.renriRo.ranchManager.ui.main.NoteEventSearchCriteriaPanel m_noteSearchPanel = null;
}
