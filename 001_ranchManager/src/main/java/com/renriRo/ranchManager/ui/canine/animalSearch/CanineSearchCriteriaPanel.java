/*
 * Builds the form for searching canine animals and runs the search over every animal in the canine
 * data category, handing the matches to the owning search page. Two identification rows and three
 * characteristic rows each pair an in-place menu, whose current text names the attribute, with a
 * value field. The search reads each pair as a SearchCriteria and keeps only animals that match
 * all of them. Choosing a different characteristic swaps in a value field suited to it, and
 * entity-change callbacks from the shared data model rebuild breed and owner fields and reset the
 * location fields. A second action reads tags from an RFID wand and lists the animals carrying
 * those tracking numbers, plus the tags that matched no animal; cleanUI undoes the listener setup
 * made by the constructor.
 */
package com.renriRo.ranchManager.ui.canine.animalSearch;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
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
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.canine.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.canine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.canine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.canine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.canine.editor.SireTableModel;
import com.renriRo.ranchManager.ui.canine.editor.StatusTableModel;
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
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel listens to two things itself: action events from the characteristic menus and the area
 * field, and entity changes from the data model. Searches are started through the separate
 * SearchAction instance instead.
 */
public class CanineSearchCriteriaPanel
  extends JPanel implements ActionListener, EntityChangeListener
{
  /**
   * Lays out five bordered groups in a grid, top to bottom: identification, characteristics,
   * note-event criteria, general text beside location, and a bar holding the managed-date field,
   * the adult filter and the two search buttons. The page is kept so that results can be pushed
   * back to it.
   */
  public CanineSearchCriteriaPanel(CanineAnimalSearchPage canineAnimalSearchPage)
  {
    super();
    setLayout(new RanchManagerGridBagLayout());
    
    m_canineSearchPage = canineAnimalSearchPage;
    
    // One SearchAction instance is shared by the search button and by every value field, so
    // pressing Enter in a field and clicking the button run the same search. cleanUI and the field
    // swaps remove this same instance again, so it must stay a single stored object.
    m_searchAction = new SearchAction();
    m_searchButton = new RolloverToolBarButton(m_searchAction);
    // The RFID button gets its own action, which is not stored because nothing else triggers it.
    m_rfidSearchButton = new RolloverToolBarButton(new RFIDSearchAction());

    JPanel lnPanel = new JPanel();
    lnPanel.setLayout(new RanchManagerGridBagLayout());
    TitledBorder lnBorder = new TitledBorder(new LineBorder(Color.darkGray), UIConstants.loadString("S_IDENTIFICATION_TITLE"), TitledBorder.LEFT, TitledBorder.TOP); 
    lnBorder.setTitleColor(Color.black); 
    lnPanel.setBorder(lnBorder);
    // The menu's current text doubles as the criterion key: SearchCriteria.isMatch compares it
    // against the same loaded strings, so the item labels here and the branches there must stay in
    // step. The first row starts on display name and the second on UPC code.
    m_idSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")); 
    JMenuItem menuItem = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_PRE_TITLES_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_POST_TITLES_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
    m_idSearchCriteria1.add(menuItem); 
    // Identification row layout is menu, field, menu, field in columns 0 to 3. Only the fields get
    // horizontal fill and weight, so they take up the extra width.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,10,5,5);
    constraints.anchor = GridBagConstraints.NORTHWEST;
    lnPanel.add(m_idSearchCriteria1, constraints); 
    m_idSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")); 
    menuItem = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_PRE_TITLES_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_POST_TITLES_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
    m_idSearchCriteria2.add(menuItem); 
    constraints.gridx = 2;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,10,5,5);
    lnPanel.add(m_idSearchCriteria2, constraints);
    // RFID-capable text fields whose action events go straight to the search action. That action
    // filters by action command only for auto-complete fields, so every action event from these
    // fields runs a search.
    m_idSearchValue1 = new RFIDWandTextField();
    m_idSearchValue1.addActionListener(m_searchAction);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,0,5,10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    lnPanel.add(m_idSearchValue1, constraints); 
    m_idSearchValue2 = new RFIDWandTextField();
    m_idSearchValue2.addActionListener(m_searchAction);
    constraints.gridx = 3;
    constraints.gridy = 0;
    lnPanel.add(m_idSearchValue2, constraints); 

    constraints = new GridBagConstraints();
    constraints.gridx = 0; 
    constraints.gridy = 0; 
    constraints.fill = GridBagConstraints.BOTH; 
    constraints.weightx = 1.0; 
    constraints.weighty = 1.0; 
    // Initial placement of the identification panel. It is added again further down with the final
    // constraints, and Container.add on a component already in this panel removes it before
    // re-adding it.
    add(lnPanel, constraints);

    m_characteristicsPanel = new JPanel();
    m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());
    lnBorder = new TitledBorder(new LineBorder(Color.darkGray), 
    		UIConstants.loadString("S_CHARACTERISTICS_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
    lnBorder.setTitleColor(Color.black);
    m_characteristicsPanel.setBorder(lnBorder);
    // Each characteristic menu lists the same eight attributes. The three menus start on gender,
    // breed and owner, which matches the value fields built below.
    m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_GENDER_SEARCH_LABEL")); 
    menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
    m_characteristicsSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
    m_characteristicsSearchCriteria1.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_TESTS_LABEL"));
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
    // The characteristic row alternates menu and value field: menus in columns 0, 2 and 4, fields
    // in columns 1, 3 and 5. actionPerformed and the three entity-change handlers reuse these
    // column numbers when they swap fields, so a layout change here has to be repeated there.
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,10,5,5);
    constraints.anchor = GridBagConstraints.NORTHWEST;
    m_characteristicsPanel.add(m_characteristicsSearchCriteria1, constraints);
    // This panel listens to each characteristic menu so that a new choice replaces the value field
    // next to it.
    m_characteristicsSearchCriteria1.addActionListener(this);
    m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_BREED_SEARCH_LABEL")); 
    menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
    m_characteristicsSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
    m_characteristicsSearchCriteria2.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_TESTS_LABEL"));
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
    m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants.loadString("S_OWNER_TITLE")); 
    menuItem = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
    m_characteristicsSearchCriteria3.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
    m_characteristicsSearchCriteria3.add(menuItem);
    menuItem = new JMenuItem(UIConstants.loadString("S_TESTS_LABEL"));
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

    // The initial value fields match each menu's starting label. The cast to JComponent is needed
    // because the fields are held as RMTextField.
    m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new GenderTableModel());
    m_characteristicsSearchValue1.addActionListener(m_searchAction);
    
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,0,5,10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints); 
    m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
    m_characteristicsSearchValue2.addActionListener(m_searchAction);
    constraints.gridy = 0;
    constraints.gridx = 3;
    m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    // The owner field passes false as the third argument, as every owner field built in this class
    // does, while gender and breed use the two-argument constructor.
    m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(), false);
    m_characteristicsSearchValue3.addActionListener(m_searchAction);
    constraints.gridy = 0;
    constraints.gridx = 5;
    m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
 
    JPanel searchPanel = new JPanel();
    searchPanel.setLayout(new RanchManagerGridBagLayout());
    TitledBorder searchBorder = new TitledBorder(new LineBorder(Color.darkGray), UIConstants.loadString("S_GENERAL_SEARCH_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
    searchBorder.setTitleColor(Color.black);
    searchPanel.setBorder(searchBorder);
    // Free-text field whose value becomes the "general" criterion, matched through the animal's
    // own containsString.
    m_generalValue = new SelectAllTextField(20);
    m_generalValue.addActionListener(m_searchAction);
    JLabel label = new JLabel(UIConstants.loadString("S_GENERAL_SEARCH_LABEL"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,10,5,5);
    constraints.anchor = GridBagConstraints.NORTHWEST;
    searchPanel.add(label, constraints);    
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(0,0,5,10);
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1.0;
    searchPanel.add(m_generalValue, constraints);
    
    JPanel locationPanel = new JPanel();
    locationPanel.setLayout(new RanchManagerGridBagLayout());
    TitledBorder locationBorder = new TitledBorder(new LineBorder(Color.darkGray), UIConstants.loadString("S_LOCATION_SEARCH"), TitledBorder.LEFT, TitledBorder.TOP);
    locationBorder.setTitleColor(Color.black);
    locationPanel.setBorder(locationBorder);
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.insets = new RMInsets(2,10,2,10);
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    // The area field's selection drives the location field's choices. This panel listens to it and
    // rebuilds the location model from the chosen area's fenced locations in actionPerformed.
    m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
    m_areaValue.addActionListener(this);
    constraints.gridx = 1;
    constraints.insets = new RMInsets(2,2,2,2);
    locationPanel.add(m_areaValue, constraints);
    // The location field starts with an empty model until an area is chosen.
    m_locationValue = new AutoCompleteTextField(1, new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    constraints.gridx = 3;
    constraints.insets = new RMInsets(2,2,2,10);
    locationPanel.add(m_locationValue, constraints);
    // The labels go in columns 0 and 2 without fill or weight, so only the two fields stretch.
    constraints.gridx = 0;
    constraints.weightx = 0.0;
    constraints.insets = new RMInsets(2,10,2,2);
    constraints.fill = GridBagConstraints.NONE;
    JLabel areaLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_AREA_LABEL"), JLabel.LEFT);
    locationPanel.add(areaLabel, constraints);
    constraints.gridx = 2;
    JLabel locationLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_LABEL"), JLabel.LEFT);
    locationPanel.add(locationLabel, constraints);

    JPanel tbPanel = new JPanel();
    tbPanel.setLayout(new RanchManagerGridBagLayout());
    
    constraints = new GridBagConstraints();
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new RMInsets(2,15,2,2);
    JLabel m_managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_LABEL") + " On", JLabel.LEFT);
    // A date here limits results to animals managed on that date. A date that
    // RanchCalculator.isDateValid rejects turns this filter off in both searches.
    m_managedValue = new DateEntryField();
    tbPanel.add(m_managedLabel, constraints);
    constraints.gridx = 1;
    constraints.insets = new RMInsets(2,3,2,2);
    tbPanel.add(m_managedValue, constraints);

    constraints.gridx = 2;
    constraints.insets = new RMInsets(2,15,2,2);
    // When checked, only animals that isAdult reports as adult on today's date pass, in both
    // searches.
    m_adultValue = new JCheckBox(UIConstants.loadString("S_ADULT_ANIMAL_LABEL"),false);
    tbPanel.add(m_adultValue,constraints);
    constraints.gridx = 3;
    constraints.weightx = 1.0;
    constraints.weighty = 0;
    constraints.insets = new RMInsets(2,10,2,2);
    tbPanel.add(new JPanel(),constraints); // just to consume remaining space   

    constraints.gridx = 4;
    constraints.fill = GridBagConstraints.NONE;
    constraints.weightx = 0.0;
    // A non-floatable toolbar holding the RFID and regular search buttons at the right end of the
    // bar.
    JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
    toolBar.setFloatable(false);
    toolBar.add(m_rfidSearchButton);
    toolBar.add(m_searchButton);
    tbPanel.add(toolBar,constraints);

    m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
    // The height is fixed at 135 pixels while the panel keeps its own preferred width.
    m_noteSearchPanel.setPreferredSize(new Dimension(m_noteSearchPanel.getPreferredSize().width,135));
        
    // Final layout of this panel: rows 0 to 2 span both columns, row 3 puts the general search and
    // location groups side by side, and row 4 spans both columns again for the button bar.
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weightx = 1;
    constraints.weighty = 0.0;
    constraints.gridwidth = 2;  
    add(lnPanel, constraints);
    constraints.gridy = 1;     
    add(m_characteristicsPanel,constraints);
    constraints.gridy = 2;
    add(m_noteSearchPanel,constraints);    
    constraints.gridy = 3; 
    constraints.gridwidth = 1;  
    add(searchPanel, constraints);
    // gridx moves to column 1 for the location group and then back to 0, so the row 4 bar starts
    // at the left edge.
    constraints.gridx++; 
    add(locationPanel, constraints);   
    constraints.gridx--;
    constraints.gridwidth = 2;  
    constraints.gridy = 4;     
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.weighty = 0;
    add(tbPanel,constraints);
    
    // Registers with the shared data model singleton so that entity create, update and delete
    // events reach the three handlers below. cleanUI removes this registration.
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
  }
  
  /**
   * Teardown removes the listeners attached in the constructor and during field swaps, unregisters
   * from the data model, clears the menus and fields, and finally removes all child components, so
   * the panel shows nothing afterwards.
   */
  public void cleanUI()
  {
    m_idSearchValue1.removeActionListener(m_searchAction);
    m_idSearchValue2.removeActionListener(m_searchAction);
    m_characteristicsSearchCriteria1.removeActionListener(this);
    m_characteristicsSearchCriteria2.removeActionListener(this);
    m_characteristicsSearchCriteria3.removeActionListener(this);
    // The value fields are whatever the last swap installed, so the removal works on the fields
    // held now, not on the ones built in the constructor.
    m_characteristicsSearchValue1.removeActionListener(m_searchAction);
    m_characteristicsSearchValue2.removeActionListener(m_searchAction);
    m_characteristicsSearchValue3.removeActionListener(m_searchAction);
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
        
    removeAll();
  }

  // ******
  // implements ActionListener
  // ******
  public void actionPerformed(ActionEvent anEvent)
  {
    // Handles two kinds of source: the area field, whose selection rebuilds the location choices,
    // and the three characteristic menus, whose new choice replaces the matching value field. Any
    // other source would fail the InPlaceMenu cast below; only these four components register this
    // panel as their listener.
    if (anEvent.getSource() == m_areaValue)
    {
      // A selected row is an EntityItem whose entityId is loaded from the location category.
      // Having no selection, or an id that loads nothing, both leave the location field with an
      // empty model.
      if (m_areaValue.getCurrentlySelectedRow() != null)
      {
        String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
        Location areaLocation = (Location)RanchManagerDataModel.getInstance().retrieveDataCategory("LocationCategory").loadEntity(locationId);
        
        if (areaLocation == null)
        {
          m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        }
        else
        {
          // Example: choosing an area with three fenced locations gives the location field those
          // three as its auto-complete choices.
          m_locationValue.setModel(new IdentifiableTableModel(areaLocation.getFencedLocations(), com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        }
        
        // The old location text is cleared because it may name a fenced location of the previous
        // area.
        m_locationValue.setText("");
      }
      else
      {
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        m_locationValue.setText("");
      }
    }
    else
    {
      RMTextField valueField = null;
      // The menu's text is the newly chosen label, and it selects the field type. Enumerated
      // attributes get auto-complete fields backed by table models, and tests gets a plain
      // select-all field.
      String value = ((InPlaceMenu)anEvent.getSource()).getText();

      if (value.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
        valueField = new AutoCompleteTextField(1, new GenderTableModel());
      else if (value.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        valueField = new AutoCompleteTextField(1, new BreedTableModel());
      else if (value.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
        valueField = new AutoCompleteTextField(1, new CalvingEaseTableModel(), true);
      else if (value.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
        valueField = new AutoCompleteTextField(1, new StatusTableModel(true));
      else if (value.equals(UIConstants.loadString("S_TESTS_LABEL")))
        valueField = new SelectAllTextField();
      else if (value.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
      {
        // Sire and dam fields start filled with the unknown label. Picking either one therefore
        // restricts a search to animals with no sire or no dam, through the special case in
        // SearchCriteria.isMatch, until the user changes the text.
        valueField = new AutoCompleteTextField(1, new SireTableModel(false));
        valueField.setText(UIMainConstants.loadString("S_UNKNOWN"));
      }
      else if (value.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
      {
        valueField = new AutoCompleteTextField(1, new DamTableModel(false));
        valueField.setText(UIMainConstants.loadString("S_UNKNOWN"));
      }
      else if (value.equals(UIConstants.loadString("S_OWNER_TITLE")))
      {
    	// The owner field starts empty, so it adds no restriction until a value is entered.
    	valueField = new AutoCompleteTextField(1, new OwnerTableModel(),false); 
    	valueField.setText("");
      }
      
      // These constraints match the ones the constructor uses for value fields, starting at column
      // 1. The branches below move the field to column 3 or 5 for the second and third menus.
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      // For each slot, the old field is detached from the search action and removed before the new
      // one takes its place, so the discarded field no longer triggers searches.
      if (anEvent.getSource() == m_characteristicsSearchCriteria1)
      {
        m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
        m_characteristicsSearchValue1.removeActionListener(m_searchAction);
        m_characteristicsSearchValue1 = valueField;
        m_characteristicsSearchValue1.addActionListener(m_searchAction);
        constraints.gridy = 0;
      }
      else if (anEvent.getSource() == m_characteristicsSearchCriteria2)
      {
        m_characteristicsSearchValue2.removeActionListener(m_searchAction);
        m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
        m_characteristicsSearchValue2 = valueField;
        m_characteristicsSearchValue2.addActionListener(m_searchAction);
        constraints.gridy = 0;
        constraints.gridx = 3;
      }
      else if (anEvent.getSource() == m_characteristicsSearchCriteria3)
      {
        m_characteristicsSearchValue3.removeActionListener(m_searchAction);
        m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
        m_characteristicsSearchValue3 = valueField;
        m_characteristicsSearchValue3.addActionListener(m_searchAction);
        constraints.gridy = 0;
        constraints.gridx = 5;
      }
      // revalidate is needed because a component was added after the panel was shown; without it
      // the layout would not be recomputed. repaint clears what the old field had drawn.
      m_characteristicsPanel.add((JComponent)valueField, constraints);
      m_characteristicsPanel.revalidate();
      m_characteristicsPanel.repaint();
    }
  }
  
   // ******
  // implements EntityChangeListener
  // ******
  public void entityUpdated(EntityChangeEvent anEvent)
  {
    // The event is not inspected, so any entity update rebuilds every characteristic slot
    // currently set to breed or owner, each with a newly constructed table model. Text typed into
    // such a field is lost because the field is replaced. The breed and owner checks are separate
    // ifs, but a menu shows only one label at a time, so at most one of them applies to each slot.
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }

    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }
    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }

    // The area text and model are reset, and the location field goes back to an empty model,
    // discarding any area or location the user had entered.
    m_areaValue.setText("");
    m_locationValue.setText("");
    m_areaValue.setModel(new LocationTableModel());
    m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
  } 

  // ******
  // implements EntityChangeListener
  // ******
  public void entityDeleted(EntityChangeEvent anEvent)
  {
    // Same rebuild as entityUpdated: slots showing breed or owner get new fields with newly built
    // models, and the area and location fields are reset.
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }

    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }
    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }

    m_areaValue.setText("");
    m_locationValue.setText("");
    m_areaValue.setModel(new LocationTableModel());
    m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
  }
  
  // ******
  // implements EntityChangeListener
  // ******
  public void entityCreated(EntityChangeEvent anEvent)
  {   
    // Same rebuild as the other two handlers, run after any entity is created.
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }

    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new BreedTableModel());
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }
    if (m_characteristicsSearchCriteria1.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue1.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
      m_characteristicsSearchValue1 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue1.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 1; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, constraints);
    }
    if (m_characteristicsSearchCriteria2.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue2.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
      m_characteristicsSearchValue2 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue2.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 3; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, constraints);
    }

    if (m_characteristicsSearchCriteria3.getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
    {
      m_characteristicsSearchValue3.removeActionListener(m_searchAction);
      m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
      m_characteristicsSearchValue3 = new AutoCompleteTextField(1, new OwnerTableModel(),false);
      m_characteristicsSearchValue3.addActionListener(m_searchAction);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.insets = new RMInsets(0,0,5,10);
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.weightx = 1.0;
      constraints.gridx = 5; 
      constraints.gridy = 0;
      m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, constraints);
    }

    m_areaValue.setText("");
    m_locationValue.setText("");
    m_areaValue.setModel(new LocationTableModel());
    m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0], com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
  }

  /**
   * Action shared by the search button and the value fields. It shows the wait cursor around
   * performSearch and reports any Throwable through the error dialog.
   */
  public class SearchAction
  extends AbstractAction
  {
    public SearchAction()
    {
      // Empty text, so the toolbar button shows only the icon, with the tooltip set below.
      super("", // button display name
            UIConstants.loadImage("I_SEARCH")); // icon file

      putValue(Action.SHORT_DESCRIPTION, 
               UIConstants.loadString("S_PERFORM_SEARCH_TIP"));
    }

    // ****
    // implements ActionListener
    // ****
    public void actionPerformed(ActionEvent anEvent)
    {
      // Other sources, such as the button, the RFID text fields and the general field, always run
      // the search. Auto-complete fields run it only for the "editCompleted" command.
      try
      {
        // auto-complete fields only trigger a search once editing is completed
        if ((anEvent.getSource() instanceof AutoCompleteTextField) &&
            (anEvent.getActionCommand().equals("editCompleted") == false))
          return;
        
        // The wait cursor is switched off on both paths. performSearch catches Throwable itself,
        // so this catch handles failures outside it, such as in the cursor calls.
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        CanineSearchCriteriaPanel.this.performSearch();
        
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        // The string returned by LogService.error is what the error dialog receives.
        String errorGuid = LogService.error(this, exc, exc.getMessage());
        
        RanchManagerErrorDialog.displayError(errorGuid);
      }
    }
  }

  /**
   * Same wait-cursor and error handling as SearchAction, but it runs performRFIDSearch and has no
   * event filtering, because only the RFID button uses it.
   */
  public class RFIDSearchAction
  extends AbstractAction
  {
    public RFIDSearchAction()
    {
      super("", // button display name
            UIConstants.loadImage("I_RFID_SEARCH")); // icon file

      putValue(Action.SHORT_DESCRIPTION, 
               UIConstants.loadString("S_RFID_SEARCH_TIP"));
    }

    // ****
    // implements ActionListener
    // ****
    public void actionPerformed(ActionEvent anEvent)
    {
      try
      {
        RanchManagerApplication.getApplicationFrame().enableWaitCursor();

        CanineSearchCriteriaPanel.this.performRFIDSearch();
        
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      }
      catch (Throwable exc)
      {
        RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        String errorGuid = LogService.error(this, exc, exc.getMessage());
        
        RanchManagerErrorDialog.displayError(errorGuid);
      }
    }
  }
  
  /**
   * Loads every animal in the canine category and keeps those that pass each test in turn: the
   * managed-date and adult filters, all six SearchCriteria, the optional area and location match,
   * and the note-event criteria. The results replace the search page's data. Errors are logged and
   * shown, and the progress bar and status text are reset in every case.
   */
  protected void performSearch()
  {
    JProgressBar progressModel = RanchManagerApplication.getProgressBar();

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
    
    try
    {
      // Six criteria: two identification, three characteristic and the general text. Any criterion
      // with a blank value matches everything, so an empty form keeps every animal that passes the
      // other filters.
      SearchCriteria[] searchCriteria = new SearchCriteria[6];
      
      searchCriteria[0] = new SearchCriteria(m_idSearchCriteria1.getText(), m_idSearchValue1.getText());
      searchCriteria[1] = new SearchCriteria(m_idSearchCriteria2.getText(), m_idSearchValue2.getText());
      searchCriteria[2] = new SearchCriteria(m_characteristicsSearchCriteria1.getText(), m_characteristicsSearchValue1.getText());
      searchCriteria[3] = new SearchCriteria(m_characteristicsSearchCriteria2.getText(), m_characteristicsSearchValue2.getText());
      searchCriteria[4] = new SearchCriteria(m_characteristicsSearchCriteria3.getText(), m_characteristicsSearchValue3.getText());
      searchCriteria[5] = new SearchCriteria("general", m_generalValue.getText());
      
      // Initial capacity 10, growing by 5.
      Vector searchResults = new Vector(10,5);

      DataCategory canineCategory = 
          RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
      
      Enumeration animalIds = canineCategory.getEntityIds();
      
      // Progress runs from 0 to the category's count and advances as animals are checked.
      progressModel.setValue(0);
      progressModel.setMinimum(0);
      progressModel.setMaximum(canineCategory.getCount());
      int count = 0;
      
      // Today's date is computed once and used for both the adult check and the current-location
      // lookup.
      Date now = new Date();
      now.initializeToToday();

      // The note-event criteria are read once before the loop. Each animal is checked against them
      // last, only after all other tests pass.
      Vector noteEventSearchCriteria = m_noteSearchPanel.getData();
      
      while (animalIds.hasMoreElements())
      {
        String id = (String)animalIds.nextElement();
        CanineAnimal animal = (CanineAnimal)canineCategory.loadEntity(id);
        
        // Example: with no valid managed date and the adult box unchecked, both halves are true
        // and every animal goes on to the criteria. With the box checked, a non-adult animal is
        // skipped without further checks but still counts toward progress.
        if (((RanchCalculator.isDateValid(m_managedValue.getDate()) == false) ||
             (animal.isManagedOn(m_managedValue.getDate()) == true)) &&
            ((m_adultValue.isSelected() == false) || 
             (animal.isAdult(now) == true)))
        {
          boolean matchesSearch = true;
          
          // perform the search
          for (int idx=0; idx<searchCriteria.length; ++idx)
          {
            // The criteria are combined with AND: the first one that fails ends the loop.
            if (searchCriteria[idx].isMatch(animal) == false)
            {
              matchesSearch = false;
              break;
            }
          }

          // search for area
          if ((matchesSearch == true) &&
              (m_areaValue.getText().trim().equals("") == false))
          {
            // The area filter runs only when the area text is non-blank. An animal with no current
            // location fails. Otherwise its area's display name must equal the area text after
            // trimming, case-sensitively, and if the location text is non-blank, the fenced
            // location's display name must equal that text too.
            ResidentID currentLocation = animal.getCurrentLocation(now);
            if (currentLocation == null)
            {
              matchesSearch = false;
            }
            else if (currentLocation.getLocation().getDisplayName().trim().equals(m_areaValue.getText().trim()))
            {
              // Example: area "North" with a blank location matches an animal currently in North
              // in any fenced location; with location "Pen 2" as well, only animals in Pen 2 of
              // North match.
              if (m_locationValue.getText().trim().equals("") == false)
              {
                if (currentLocation.getFencedLocation().getDisplayName().trim().equals(m_locationValue.getText().trim()))
                  matchesSearch = true;
                else
                  matchesSearch = false;
              }
              else               
                matchesSearch = true;
            }
            else
            {
              matchesSearch = false;
            }
          } 

          if (matchesSearch == true)
          {
            // Only animals that passed every earlier test reach the note-event search.
            if (animal.performNoteEventSearch(noteEventSearchCriteria) == true)
              searchResults.add(animal);   
          }
        }
        
        // Progress is pushed every tenth animal. With 25 animals it is set to 10 and then 20, and
        // the finally block later resets it to 0.
        if (((count+1) % 10) == 0)
          progressModel.setValue(count+1);
        
        ++count;
      }
      
      // setData receives an empty vector when nothing matched, so an earlier result list is
      // replaced.
      m_canineSearchPage.setData(searchResults);
    }
    catch (Throwable exc)
    {
      // The wait cursor is turned off here as well, before the dialog opens.
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      String errorGuid = LogService.error(this, exc, "Error performing Search.");

      RanchManagerErrorDialog.displayError(errorGuid);
    }
    finally
    {
      // Runs on success and failure alike, clearing the progress bar and the status line.
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");
    }
  }
  
  /**
   * Reads the tags stored in the configured RFID wand, then scans every canine animal that passes
   * the managed-date and adult filters and collects each animal with a tracking number equal to a
   * read tag. The results go to the search page, and tags that matched no animal are listed in a
   * results dialog. Wand errors get a plain message; other failures are logged and shown.
   */
  protected void performRFIDSearch()
  {
    JProgressBar progressModel = RanchManagerApplication.getProgressBar();

    RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));
    
    try
    {
      RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().getPresentationDetails();
      RFIDWandConfiguration config = presDetails.getRFIDWandConfiguration();
      
      // The reader implementation is chosen at run time from the class name in the RFID
      // configuration and created through its no-argument constructor. A missing or unsuitable
      // class ends up in the Throwable catch.
      RFIDWand wand = (RFIDWand)Class.forName(config.getReaderClassName()).newInstance();
      wand.setConfiguration(config);
      
      // Each element is treated as a String tag below.
      Vector eids = wand.readTagsFromMemory();
      
      Vector searchResults = new Vector(10,5);
      // With no tags read, the page is given an empty result right away. The scan below still
      // runs, finds nothing and sets the empty result again, and because the found and read counts
      // are both 0, no dialog appears.
      if (eids.size() == 0)
      {
        m_canineSearchPage.setData(searchResults);
      }
      
      DataCategory canineCategory = 
          RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory");
      
      Enumeration animalIds = canineCategory.getEntityIds();
      
      progressModel.setValue(0);
      progressModel.setMinimum(0);
      progressModel.setMaximum(canineCategory.getCount());
      int count = 0;
      
      // Used as a set of the tags that matched at least one animal: the value is never read, only
      // whether a key is present.
      Hashtable eidsFound = new Hashtable();

      Date now = new Date();
      now.initializeToToday();

      while (animalIds.hasMoreElements())
      {
        String id = (String)animalIds.nextElement();
        CanineAnimal animal = (CanineAnimal)canineCategory.loadEntity(id);
        
        if (((RanchCalculator.isDateValid(m_managedValue.getDate()) == false) ||
             (animal.isManagedOn(m_managedValue.getDate()) == true)) &&
            ((m_adultValue.isSelected() == false) || 
             (animal.isAdult(now) == true)))
        {
          // perform the search
          for (int idx=0; idx<eids.size(); ++idx)
          {
            // Each read tag is trimmed for the comparison but stored untrimmed, which is the same
            // form the not-found check below looks up. An animal matching two tags is added once
            // for each matching tag.
            String aEid = (String)eids.get(idx); 
            
            if (animal.hasTrackingNumber(aEid.trim()))
            {
              eidsFound.put(aEid, "found");
              searchResults.add(animal);
            }
          }
        }
        
        if (((count+1) % 10) == 0)
          progressModel.setValue(count+1);
        
        ++count;
      }
      
      m_canineSearchPage.setData(searchResults);      

      // Example: tags A, B and C are read and animals are found for A and C. The found count of 2
      // differs from 3, so B is collected and shown in the dialog.
      if (eidsFound.size() != eids.size())
      {
        Vector notFoundEids = new Vector();
        for (int idx=0; idx<eids.size(); ++idx)
        {
          Object f = eidsFound.get(eids.get(idx));
          if (f == null)
            notFoundEids.add(eids.get(idx));
        }
        
        // Progress and status are cleared before the dialog opens, rather than waiting for the
        // finally block.
        progressModel.setValue(0);
        RanchManagerApplication.setStatusText("");
        
        new RFIDSearchResultslDialog(notFoundEids);
      }
    }
    catch (RFIDWandException rwe)
    {
      // A wand failure is shown as a message rather than logged as an error.
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_RFID_WAND_ERROR"));
    }
    catch (Throwable exc)
    {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      String errorGuid = LogService.error(this, exc, "Error performing Search.");

      RanchManagerErrorDialog.displayError(errorGuid);
    }
    finally
    {
      progressModel.setValue(0);
      RanchManagerApplication.setStatusText("");
    }
  }

  /**
   * One attribute and value pair from the form. The attribute is identified by the localized label
   * text the menu showed, or by the literal "general" for the free-text field.
   */
  public class SearchCriteria
  {
    public SearchCriteria(String aTagName, String aValue)
    {
      m_tagName = aTagName;
      m_value = aValue;
    }

    /**
     * A null or blank value matches every animal. Otherwise the label picks the comparison:
     * case-insensitive substring for display name, name, titles and tests; case-insensitive exact
     * match after trimming for brisket tag, tattoo, registration number, breed, owner, sire and
     * dam; exact, case-sensitive match against the localized string for gender and status; a
     * tracking-number lookup for UPC code; and containsString for general. An unrecognised label
     * matches nothing.
     */
    public boolean isMatch(CanineAnimal anAnimal)
    {
    	// The owner comparison uses the owner for the application's current year.
    	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
      if ((m_value == null) ||
          (m_value.trim().equals("")))
        return true;
      
      if (m_tagName.equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")))
      {
        // Example: the value " Max " becomes "max" and matches display name "Maxwell", because
        // "maxwell".indexOf("max") is 0.
        if (anAnimal.getDisplayName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
      {
        if (anAnimal.getName().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_PRE_TITLES_LABEL")))
      {
        if (anAnimal.getPreTitles().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_POST_TITLES_LABEL")))
      {
        if (anAnimal.getPostTitles().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
      {
        if (anAnimal.getBrisketTag().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
      {
        if (anAnimal.getTattoo().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
      {
        // An animal without purebred data cannot match a registration number.
        if (anAnimal.getPurebredData() == null)
          return false;
        
        if (anAnimal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals(m_value.trim().toLowerCase()))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")))
      {
        // Returns the tracking-number lookup directly, unlike the branches that fall through to
        // false.
        return anAnimal.hasTrackingNumber(m_value.trim());
      }
      else if (m_tagName.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
      {
        // The animal's gender code is turned into localized text and compared with the value
        // without trimming or case folding.
        if (UIConstants.loadGenderString(anAnimal.getGender()).equals(m_value))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
      {
        if ((anAnimal.getBreed() != null) &&
            (anAnimal.getBreed().getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE")))
      {
        // No owner for the current year means no match.
        if ((anAnimal.getOwnerForYear(currentYear) != null) &&
            (anAnimal.getOwnerForYear(currentYear).getDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
            return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_TESTS_LABEL")))
      {
        if (anAnimal.getTests().trim().toLowerCase().indexOf(m_value.trim().toLowerCase()) != -1)
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
      {
        if (UIConstants.loadStatusString(anAnimal.getStatus()).equals(m_value))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
      {
        // The unknown label, compared untrimmed, matches animals with no sire. Any other value is
        // compared with the sire's unique display name.
        if ((m_value.equals(UIMainConstants.loadString("S_UNKNOWN"))) && 
            (anAnimal.getSire() == null))
          return true;
        
        if ((anAnimal.getSire() != null) &&
            (anAnimal.getSire().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
          return true;
      }
      else if (m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
      {
        if ((m_value.equals(UIMainConstants.loadString("S_UNKNOWN"))) &&
            (anAnimal.getDam() == null))
          return true;

        if ((anAnimal.getDam() != null) &&
            (anAnimal.getDam().getUniqueDisplayName().trim().toLowerCase().equals(m_value.trim().toLowerCase())))
          return true;
      }
      else if (m_tagName.equals("general"))
      {
        // Returns directly, so containsString on the trimmed text is the whole test for the
        // general field.
        return anAnimal.containsString(m_value.trim());
      }

      return false;
    }
    
    /**
     * Label text of the chosen attribute, or "general".
     */
    protected String m_tagName = null;
    /**
     * User-entered text, kept untrimmed; each comparison trims it as needed.
     */
    protected String m_value = null;      
  }
  
  /**
   * Kept as a field because value fields are swapped in and out of it after construction.
   */
  protected JPanel m_characteristicsPanel = null;
  
  /**
   * Identification menu and field pairs, read in this order as criteria 0 and 1.
   */
  protected InPlaceMenu m_idSearchCriteria1 = null;
  protected RFIDWandTextField m_idSearchValue1 = null;
  
  protected InPlaceMenu m_idSearchCriteria2 = null;
  protected RFIDWandTextField m_idSearchValue2 = null;
  
  /**
   * Characteristic menus and their current value fields. The fields are replaced whenever a menu
   * choice changes or a breed or owner slot is rebuilt, so they must be read through these fields
   * rather than through an instance kept elsewhere.
   */
  protected InPlaceMenu m_characteristicsSearchCriteria1 = null;
  protected InPlaceMenu m_characteristicsSearchCriteria2 = null;
  protected InPlaceMenu m_characteristicsSearchCriteria3 = null;
  protected RMTextField m_characteristicsSearchValue1 = null;
  protected RMTextField m_characteristicsSearchValue2 = null;
  protected RMTextField m_characteristicsSearchValue3 = null;
  
  /**
   * The area selection drives the location field's model.
   */
  protected AutoCompleteTextField m_areaValue = null;
  protected AutoCompleteTextField m_locationValue = null;
  
  protected SelectAllTextField m_generalValue = null;
  
  /**
   * Shared listener for the search button and the value fields, and also the instance passed when
   * removing those listeners.
   */
  protected SearchAction m_searchAction = null;
  protected RolloverToolBarButton m_searchButton = null;
  protected RolloverToolBarButton m_rfidSearchButton = null;
  /**
   * Receives results through setData.
   */
  protected CanineAnimalSearchPage m_canineSearchPage = null;
  
  /**
   * Optional managed-on date filter and adult-only filter, applied before any criteria in both
   * searches.
   */
  protected DateEntryField m_managedValue = null;
  protected JCheckBox m_adultValue = null;
  
  /**
   * Supplies the note-event criteria that each candidate is checked against last.
   */
  protected NoteEventSearchCriteriaPanel m_noteSearchPanel = null;
}
