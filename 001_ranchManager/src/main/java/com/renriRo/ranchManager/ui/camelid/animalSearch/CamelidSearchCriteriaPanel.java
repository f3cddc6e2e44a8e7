/*
 * Builds and runs the camelid search form: two identification menu and value pairs, three
 * characteristics menu and value pairs, a general text field, an area and location pair, a
 * note-event panel, a managed-on date, an adult checkbox and two toolbar buttons. Pressing Enter
 * in a value field or clicking the search button runs performSearch, which loads each animal in
 * the camelid data category, applies the date and adult filters and then ANDs the six
 * SearchCriteria, the area and location test and the note-event test before handing the matches to
 * the search page. The RFID button instead reads tags from a wand built from the presentation
 * details and hands over the animals carrying those tags, then lists the tags that matched
 * nothing. The constructor registers the panel with the shared data model, and cleanUI undoes that
 * registration. Each characteristics value field is replaced when its menu changes, and whenever
 * any entity changes while that menu shows Breed or Owner.
 */
package com.renriRo.ranchManager.ui.camelid.animalSearch;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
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
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.DamTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.SireTableModel;
import com.renriRo.ranchManager.ui.camelid.editor.StatusTableModel;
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
 * The SearchCriteriaPanel is responsible for displaying the panel with criteria on it as well as
 * the button for searching.
 */
public class CamelidSearchCriteriaPanel extends JPanel
								   implements ActionListener , EntityChangeListener {

	/**
	 * Creates the criteria panel for the given search page.
	 */
	public CamelidSearchCriteriaPanel( CamelidAnimalSearchPage searchPage ) {
		// The page is laid out on a grid; each child is added with its own constraints object
		// further down.
		setLayout( new RanchManagerGridBagLayout() ) ;
		m_camelidSearchPage = searchPage ;
		// A single SearchAction instance serves as both the search button's action and the action
		// listener of every value field, so cleanUI and the field swaps can detach it by identity.
		m_searchAction = new SearchAction() ;
		m_searchButton = new RolloverToolBarButton( m_searchAction ) ;
		// The RFID action is created inline and kept only by its button.
		m_rfidSearchButton = new RolloverToolBarButton( new RFIDSearchAction() ) ;
			
		
		JPanel identificationPanel = new JPanel() ;
   		identificationPanel.setLayout( new RanchManagerGridBagLayout() ) ;
   		// The identification group gets a titled line border, as do the characteristics, general
   		// and location groups below.
   		TitledBorder idBorder = new TitledBorder( new LineBorder( Color.darkGray ),
   								UIConstants.loadString( "S_IDENTIFICATION_TITLE" ) ,
   								TitledBorder.LEFT, TitledBorder.TOP ) ; 
   	 	idBorder.setTitleColor( Color.black ) ; 		
   	 	identificationPanel.setBorder( idBorder ) ;
   	 	
		// Each criteria menu lists the eight identification labels and starts on the label passed
		// to its constructor. SearchCriteria.isMatch compares the menu text against these same
		// loaded strings, so a label added here needs a matching branch there or it will match
		// nothing.
		m_idSearchCriteria1 = new InPlaceMenu( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) ) ;
		JMenuItem menuItem ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria1.add( menuItem ) ;
		// One constraints object is reused for all four cells of this row. Values set for an
		// earlier cell, such as the NORTHWEST anchor and later fill and weightx, carry over to the
		// next cell unless they are reset.
		GridBagConstraints IdSearchCriteria1GridBagConstraints = new GridBagConstraints() ;
		IdSearchCriteria1GridBagConstraints.gridx = 0 ;
		IdSearchCriteria1GridBagConstraints.gridy = 0 ;
		IdSearchCriteria1GridBagConstraints.insets = new RMInsets( 0, 10, 5, 5 ) ;
		IdSearchCriteria1GridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
		identificationPanel.add( m_idSearchCriteria1 , IdSearchCriteria1GridBagConstraints ) ;

   		// The second menu starts on the UPC code, so by default the first pair searches by display
   		// name and the second by tracking number.
   		m_idSearchCriteria2 = new InPlaceMenu( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) ;
		m_idSearchCriteria2.add( menuItem ) ;
		// The menus occupy columns 0 and 2 and the value fields columns 1 and 3, so each menu sits
		// directly left of its value.
		IdSearchCriteria1GridBagConstraints.gridx = 2 ;
		IdSearchCriteria1GridBagConstraints.gridy = 0 ;
		IdSearchCriteria1GridBagConstraints.insets = new RMInsets( 0, 10, 5, 5 ) ;
		identificationPanel.add( m_idSearchCriteria2 , IdSearchCriteria1GridBagConstraints ) ;
		
		// Enter in this field fires the shared search action, which starts a search.
		m_idSearchValue1 = new RFIDWandTextField() ;
		m_idSearchValue1.addActionListener( m_searchAction ) ;
		IdSearchCriteria1GridBagConstraints.gridx = 1 ;
		IdSearchCriteria1GridBagConstraints.gridy = 0 ;
		IdSearchCriteria1GridBagConstraints.insets = new RMInsets( 0, 0, 5, 10 ) ;
		// The horizontal fill and weightx of 1.0 set here also apply to the second value field, so
		// both value columns share the extra width equally.
		IdSearchCriteria1GridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
		IdSearchCriteria1GridBagConstraints.weightx = 1.0 ;
		identificationPanel.add( m_idSearchValue1 , IdSearchCriteria1GridBagConstraints ) ;
		
		m_idSearchValue2 = new RFIDWandTextField() ;
		m_idSearchValue2.addActionListener( m_searchAction ) ;
		IdSearchCriteria1GridBagConstraints.gridx = 3 ;
		IdSearchCriteria1GridBagConstraints.gridy = 0 ;
		identificationPanel.add( m_idSearchValue2 , IdSearchCriteria1GridBagConstraints ) ;
		
    	GridBagConstraints idPanelGridBagConstraints = new GridBagConstraints() ;
    	idPanelGridBagConstraints.gridx = 0 ;
		idPanelGridBagConstraints.gridy = 0 ;
		idPanelGridBagConstraints.fill = GridBagConstraints.BOTH ;
		idPanelGridBagConstraints.weightx = 1.0 ;
		idPanelGridBagConstraints.weighty = 1.0 ;
		// The identification panel is added again further down with the page constraints.
		// Container.add first removes a component from its current parent, so that later placement
		// is the one that takes effect.
		add( identificationPanel , idPanelGridBagConstraints ) ;
		
		/*********************************************
         * Create the criteria panel
         ********************************/	        
		m_characteristicsPanel = new JPanel() ;
		m_characteristicsPanel.setLayout( new RanchManagerGridBagLayout() ) ;
		idBorder = new TitledBorder( new LineBorder( Color.darkGray ),
   								UIConstants.loadString( "S_CHARACTERISTICS_TITLE" ) ,
   								TitledBorder.LEFT, TitledBorder.TOP ) ; 
   	 	idBorder.setTitleColor( Color.black ) ; 		
   	 	m_characteristicsPanel.setBorder( idBorder ) ;

		// All three characteristics menus offer the same eight choices and start on Gender, Breed
		// and Owner. This panel listens to each one, so a new choice reaches actionPerformed,
		// which rebuilds the matching value field.
		m_characteristicsSearchCriteria1 = new InPlaceMenu( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_COLOR_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BIRTH_EASE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_STATUS_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_SIRE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_DAM_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_OWNER_TITLE" ) ) ;
		m_characteristicsSearchCriteria1.add( menuItem ) ;
		// In this row the menus take columns 0, 2 and 4 and their value fields columns 1, 3 and 5.
		// The same column numbers are used when the fields are swapped later.
		GridBagConstraints moreCriteria1GridBagConstraints = new GridBagConstraints() ;
		moreCriteria1GridBagConstraints.gridx = 0 ;
		moreCriteria1GridBagConstraints.gridy = 0 ;
		moreCriteria1GridBagConstraints.insets = new RMInsets( 0, 10, 5, 5 ) ;
		moreCriteria1GridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
		m_characteristicsPanel.add( m_characteristicsSearchCriteria1 , moreCriteria1GridBagConstraints ) ;
		m_characteristicsSearchCriteria1.addActionListener( this ) ;
		
		m_characteristicsSearchCriteria2 = new InPlaceMenu( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_COLOR_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BIRTH_EASE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_STATUS_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_SIRE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_DAM_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_OWNER_TITLE" ) ) ;
		m_characteristicsSearchCriteria2.add( menuItem ) ;
  		moreCriteria1GridBagConstraints.gridy = 0 ;
  		moreCriteria1GridBagConstraints.gridx = 2 ;
		m_characteristicsPanel.add( m_characteristicsSearchCriteria2 , moreCriteria1GridBagConstraints ) ;
		m_characteristicsSearchCriteria2.addActionListener( this ) ;

		m_characteristicsSearchCriteria3 = new InPlaceMenu( UIConstants.loadString( "S_OWNER_TITLE" ) ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_COLOR_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_BIRTH_EASE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_STATUS_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_SIRE_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_DAM_SEARCH_LABEL" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
		menuItem = new JMenuItem( UIConstants.loadString( "S_OWNER_TITLE" ) ) ;
		m_characteristicsSearchCriteria3.add( menuItem ) ;
  		moreCriteria1GridBagConstraints.gridy = 0 ;
  		moreCriteria1GridBagConstraints.gridx = 4 ;
		m_characteristicsPanel.add( m_characteristicsSearchCriteria3 , moreCriteria1GridBagConstraints ) ;
		m_characteristicsSearchCriteria3.addActionListener( this ) ;
		
		// The initial value fields are built exactly as actionPerformed builds them for Gender,
		// Breed and Owner, so the form looks the same as it would if the user reselected those
		// choices.
		m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new GenderTableModel() ) ;
		m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
		moreCriteria1GridBagConstraints.gridx = 1 ;
		moreCriteria1GridBagConstraints.gridy = 0 ;
		moreCriteria1GridBagConstraints.insets = new RMInsets( 0, 0, 5, 10 ) ;
		moreCriteria1GridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
		moreCriteria1GridBagConstraints.weightx = 1.0 ;
		// The value fields are held as RMTextField and cast to JComponent whenever they are added
		// to or removed from the panel.
		m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , moreCriteria1GridBagConstraints ) ;
		
		m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
		m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
		moreCriteria1GridBagConstraints.gridy = 0 ;
		moreCriteria1GridBagConstraints.gridx = 3 ;
		m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , moreCriteria1GridBagConstraints ) ;
		
		// The owner field is built with a third argument of false, the same as in actionPerformed
		// and the entity handlers.
		m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
		m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
		moreCriteria1GridBagConstraints.gridy = 0 ;
		moreCriteria1GridBagConstraints.gridx = 5 ;
		m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , moreCriteria1GridBagConstraints ) ;
					
		/*********************************************
		 * Create the General panel
		 ********************************/	        
		JPanel generalPanel = new JPanel() ;
		generalPanel.setLayout( new RanchManagerGridBagLayout() ) ;
		TitledBorder generalBorder = new TitledBorder( new LineBorder( Color.darkGray ),
			UIConstants.loadString( "S_GENERAL_SEARCH_TITLE" ) ,
			TitledBorder.LEFT, TitledBorder.TOP ) ; 
			generalBorder.setTitleColor( Color.black ) ; 		
			generalPanel.setBorder( generalBorder ) ;
	
		// The general field is matched through CamelidAnimal.containsString. Enter in it starts a
		// search.
		m_generalValue = new SelectAllTextField( 20 ) ;
		m_generalValue.addActionListener( m_searchAction ) ;
		// The label takes column 0 with left padding. The field goes in column 1 and alone takes
		// the extra width.
		JLabel label = new JLabel( UIConstants.loadString( "S_GENERAL_SEARCH_LABEL" ) ) ;
		GridBagConstraints generalCriteriaGridBagConstraints = new GridBagConstraints() ;
		generalCriteriaGridBagConstraints.gridx = 0 ;
		generalCriteriaGridBagConstraints.gridy = 0 ;
		generalCriteriaGridBagConstraints.insets = new RMInsets( 0, 10, 5, 5 ) ;
		generalCriteriaGridBagConstraints.anchor = GridBagConstraints.NORTHWEST ;
		generalPanel.add( label , generalCriteriaGridBagConstraints ) ;
		
		generalCriteriaGridBagConstraints.insets = new RMInsets( 0, 0, 5, 10 ) ;
		generalCriteriaGridBagConstraints.gridx = 1 ;
		generalCriteriaGridBagConstraints.gridy = 0 ;
		generalCriteriaGridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
		generalCriteriaGridBagConstraints.weightx = 1.0 ;
		generalPanel.add( m_generalValue , generalCriteriaGridBagConstraints ) ;
		
		/*********************************************
		 * Create the location panel
		 ********************************/	        
		JPanel locationPanel = new JPanel() ;
		locationPanel.setLayout( new RanchManagerGridBagLayout() ) ;
		TitledBorder locationBorder = new TitledBorder( new LineBorder( Color.darkGray ),
			UIConstants.loadString( "S_LOCATION_SEARCH" ) ,
			TitledBorder.LEFT, TitledBorder.TOP ) ; 
		locationBorder.setTitleColor( Color.black ) ; 		
		locationPanel.setBorder( locationBorder ) ;
		// The constraints start at column 0, but the first add is moved to column 1. The fields
		// take columns 1 and 3; the labels are added afterwards in columns 0 and 2 with no fill or
		// weight, so only the fields stretch.
		GridBagConstraints locationsGridBagConstraints = new GridBagConstraints() ;
		locationsGridBagConstraints.gridx = 0 ;
		locationsGridBagConstraints.gridy = 0 ;
		locationsGridBagConstraints.insets = new RMInsets( 2, 10, 2, 10 ) ;
		locationsGridBagConstraints.weightx = 1.0 ;
		locationsGridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
    	
		// The area field notifies this panel rather than the search action. Choosing an area
		// therefore reloads the location choices in actionPerformed and does not start a search.
		m_areaValue = new AutoCompleteTextField( 1 , new LocationTableModel() ) ;
		m_areaValue.addActionListener( this ) ;
		locationsGridBagConstraints.gridx = 1 ;
		locationsGridBagConstraints.insets = new RMInsets( 2, 2, 2, 2 ) ;
		locationPanel.add( m_areaValue , locationsGridBagConstraints ) ;
	    
		// The location field starts with an empty list of fenced locations and is filled only once
		// an area is chosen. It has no action listener, so nothing happens when it fires.
		m_locationValue = new AutoCompleteTextField( 1, 
															new IdentifiableTableModel( new FencedLocation[0] ,
															com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
		locationsGridBagConstraints.gridx = 3 ;
		locationsGridBagConstraints.insets = new RMInsets( 2, 2, 2, 10 ) ;
		locationPanel.add( m_locationValue , locationsGridBagConstraints ) ;
	    
		locationsGridBagConstraints.gridx = 0 ;
		locationsGridBagConstraints.weightx = 0.0 ;
		locationsGridBagConstraints.insets = new RMInsets( 2, 10, 2, 2 ) ;
		locationsGridBagConstraints.fill = GridBagConstraints.NONE ;
		JLabel areaLabel = new JLabel( com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_AREA_LABEL" ) , SwingConstants.LEFT ) ;
		locationPanel.add( areaLabel , locationsGridBagConstraints ) ;
	    
		locationsGridBagConstraints.gridx = 2 ;
		JLabel locationlabel = new JLabel( com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_LABEL" ) , SwingConstants.LEFT ) ;
		locationPanel.add( locationlabel , locationsGridBagConstraints ) ;
	    
		/*********************************************
		 * Create the tool bar panel with the managed date and adult filters
    	 ********************************/
    	JPanel toolBarPanel = new JPanel() ;
	    toolBarPanel.setLayout( new RanchManagerGridBagLayout() ) ;
 		GridBagConstraints toolBarGridBagConstraints = new GridBagConstraints() ;
    	toolBarGridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
		toolBarGridBagConstraints.insets = new RMInsets( 2, 15, 2, 2 ) ;
  		// When this field holds a date that RanchCalculator.isDateValid accepts, both searches
  		// keep only animals that are managed on that date.
  		JLabel m_managedLabel = new JLabel( UIConstants.loadString( "S_MANAGED_LABEL" ) + " On" , SwingConstants.LEFT ) ; 
   		m_managedValue = new DateEntryField() ;
  		toolBarPanel.add( m_managedLabel , toolBarGridBagConstraints ) ;
  		
    	toolBarGridBagConstraints.gridx = 1 ;
  		toolBarGridBagConstraints.insets = new RMInsets( 2, 3, 2, 2 ) ;
   		toolBarPanel.add( m_managedValue , toolBarGridBagConstraints) ;
 		
    	toolBarGridBagConstraints.gridx = 2 ;
		toolBarGridBagConstraints.insets = new RMInsets( 2, 15, 2, 2 ) ;
  		// The checkbox is unchecked at first. When it is checked, both searches keep only animals
  		// for which isAdult(today) returns true.
  		m_adultValue = new JCheckBox( UIConstants.loadString( "S_ADULT_ANIMAL_LABEL" ) , false ) ;
   		toolBarPanel.add( m_adultValue , toolBarGridBagConstraints) ;
 		
    	// An empty filler panel with weightx 1.0 takes up the free width and pushes the toolbar to
    	// the right edge.
    	toolBarGridBagConstraints.gridx = 3 ;
    	toolBarGridBagConstraints.weightx = 1.0 ;
    	toolBarGridBagConstraints.weighty = 0.0 ;
  		toolBarGridBagConstraints.insets = new RMInsets( 2, 10, 2, 2 ) ;
   		toolBarPanel.add( new JPanel() , toolBarGridBagConstraints) ;
 		
    	toolBarGridBagConstraints.gridx = 4 ;
    	toolBarGridBagConstraints.fill = GridBagConstraints.NONE ;
    	toolBarGridBagConstraints.weightx = 0.0 ;
		// The toolbar is fixed in place and holds the RFID button to the left of the search
		// button.
		JToolBar rightToolBar = new JToolBar( SwingConstants.HORIZONTAL ) ;
	    rightToolBar.setFloatable( false ) ;
	    rightToolBar.add( m_rfidSearchButton ) ;
	    rightToolBar.add( m_searchButton ) ;
	    toolBarPanel.add( rightToolBar , toolBarGridBagConstraints ) ;
	    
		m_noteSearchPanel = new NoteEventSearchCriteriaPanel() ;
		// The note panel keeps its own preferred width, but its preferred height is pinned to 135.
		m_noteSearchPanel.setPreferredSize( new Dimension( m_noteSearchPanel.getPreferredSize().width , 135 ) ) ; 

		/**************************************************************
		 * Add all the panels to the criteria page panel
		 *************************************************************/
		GridBagConstraints pageGridBagLayoutConstraints = new GridBagConstraints() ;
		pageGridBagLayoutConstraints.gridx = 0 ;
		pageGridBagLayoutConstraints.gridy = 0 ;
		pageGridBagLayoutConstraints.fill = GridBagConstraints.HORIZONTAL ;
		pageGridBagLayoutConstraints.weightx = 1.0 ;
		pageGridBagLayoutConstraints.weighty = 0.0 ;
		pageGridBagLayoutConstraints.gridwidth = 2 ;
		this.add( identificationPanel , pageGridBagLayoutConstraints ) ;
    	
    	pageGridBagLayoutConstraints.gridy = 1 ;
		this.add( m_characteristicsPanel , pageGridBagLayoutConstraints ) ;
    	
    	pageGridBagLayoutConstraints.gridy = 2 ;
		add( m_noteSearchPanel , pageGridBagLayoutConstraints ) ;
		
    	pageGridBagLayoutConstraints.gridy = 3 ;
    	pageGridBagLayoutConstraints.gridwidth = 1 ;
		this.add( generalPanel , pageGridBagLayoutConstraints ) ;
    	// Moves to column 1 so that the location panel sits to the right of the general panel.
    	pageGridBagLayoutConstraints.gridx++ ;
		this.add( locationPanel , pageGridBagLayoutConstraints ) ;
		    	
    	// Returns to column 0 and spans two columns again for the toolbar row.
    	pageGridBagLayoutConstraints.gridx-- ;
    	pageGridBagLayoutConstraints.gridwidth = 2 ;
    	pageGridBagLayoutConstraints.gridy = 4 ;
    	pageGridBagLayoutConstraints.fill = GridBagConstraints.HORIZONTAL ;
    	pageGridBagLayoutConstraints.weighty = 0.0 ;
		this.add( toolBarPanel , pageGridBagLayoutConstraints ) ;
		
		// From here on the data model calls entityCreated, entityUpdated and entityDeleted on this
		// panel. cleanUI is the only place that removes the registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener( this ) ;
	}
	
	/**
	 * Tears the panel down: it detaches the shared search action and the menu listeners, leaves
	 * the data model's listener list, clears the menus and fields and finally removes every child.
	 * Nothing in this class rebuilds the children, so the panel cannot be shown again after this
	 * call.
	 */
	public void cleanUI() {
		m_idSearchValue1.removeActionListener( m_searchAction );
		m_idSearchValue2.removeActionListener( m_searchAction );
		m_characteristicsSearchCriteria1.removeActionListener( this );
		m_characteristicsSearchCriteria2.removeActionListener( this );
		m_characteristicsSearchCriteria3.removeActionListener( this );
		m_characteristicsSearchValue1.removeActionListener( m_searchAction );
		m_characteristicsSearchValue2.removeActionListener( m_searchAction );
		m_characteristicsSearchValue3.removeActionListener( m_searchAction );
		// After this the model no longer calls the entity handlers, which would otherwise keep
		// swapping value fields in this panel.
		RanchManagerDataModel.getInstance().removeEntityChangeListener( this ) ;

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
		m_generalValue.removeActionListener( m_searchAction ) ;

		// This empties the panel itself; the child panels and fields are no longer attached to it.
		removeAll();
	}
	
	/**
	 * The actionPerformed method is called when the area selection or one of the
	 * characteristics criteria menus changes. A new area reloads the available
	 * locations; a new criteria replaces its value field with a matching one.
	 * 
	 * @param event the event to be handled.
	 */
	public void actionPerformed( ActionEvent event ) {
		// The area field is the only non-menu source that reaches this method. It is handled first
		// and returns before the InPlaceMenu cast below.
		if ( event.getSource() == m_areaValue ) {
			// With no row selected, the else branch empties the location list.
			if ( m_areaValue.getCurrentlySelectedRow() != null ) {
				// The selected row's entity id is looked up in the location category. A null
				// result, where no location is found for that id, also gives an empty list.
				String locationId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId ;
				Location location = (Location)RanchManagerDataModel.getInstance().
									 retrieveDataCategory( "LocationCategory" ).loadEntity( locationId ) ;
				if ( location == null ) {
					m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0] , 
																com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
				}
				else {
					// The fenced locations of the chosen area become the only choices offered by
					// the location field.
					m_locationValue.setModel( new IdentifiableTableModel( location.getFencedLocations() , 
																com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
				}
				// Clearing the location text stops a location from the previous area lingering;
				// performSearch would reject every animal because that name never matches a
				// residence in the new area.
				m_locationValue.setText( "" ) ;
			}
			else {
				m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0] , 
															com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
				m_locationValue.setText( "" ) ;
			}
			// The return keeps the area event away from the criteria-menu code below.
			return ;
		}
		
		RMTextField valueField = null ;
		// Apart from the area field, only the three characteristics menus have this panel as a
		// listener, so the cast holds for every source that can get here.
		String value = ((InPlaceMenu)event.getSource()).getText() ;
		// The menu text chooses the kind of replacement field. Each choice gets the same field
		// type that the matching isMatch branch expects.
		if ( value.equals( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new GenderTableModel() ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_COLOR_LABEL" ) ) ) {
	  	 	// Color has no list of choices. A plain field is used, and isMatch compares it trimmed
	  	 	// and case-insensitively.
	  	 	valueField = new SelectAllTextField() ;
		}
		else if ( value.equals( UIConstants.loadString( "S_BIRTH_EASE_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new CalvingEaseTableModel() , true ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_STATUS_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new StatusTableModel( true ) ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_SIRE_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new SireTableModel( false ) ) ;
	  	 	// The sire field is prefilled with the Unknown label. isMatch treats that exact text
	  	 	// as matching animals that have no sire, so choosing Sire at once narrows the search
	  	 	// to such animals until the text is changed.
	  	 	valueField.setText( UIMainConstants.loadString( "S_UNKNOWN" ) ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_DAM_SEARCH_LABEL" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new DamTableModel( false ) ) ;
	  	 	// Dam behaves like Sire: the Unknown text matches animals whose dam is null.
	  	 	valueField.setText( UIMainConstants.loadString( "S_UNKNOWN" ) ) ;
		}
		else if ( value.equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
	  	 	valueField = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
	  	 	valueField.setText( "" ) ;
		}
  		
		// These constraints repeat the constructor's value-cell settings. gridx stays 1 for the
		// first menu and is moved to 3 or 5 for the others.
		GridBagConstraints criteria1GridBagConstraints = new GridBagConstraints() ;
 		criteria1GridBagConstraints.gridx = 1 ;
   		criteria1GridBagConstraints.insets = new RMInsets( 0, 0, 5, 10 ) ;
   		criteria1GridBagConstraints.fill = GridBagConstraints.HORIZONTAL ;
   		criteria1GridBagConstraints.weightx = 1.0 ;
   		
   		// For whichever menu fired, the old field is detached from the search action and removed,
   		// the new one is stored and attached, and its column is chosen to match the constructor
   		// layout.
   		if ( event.getSource() == m_characteristicsSearchCriteria1 ) {
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1.removeActionListener( m_searchAction );
			m_characteristicsSearchValue1 = valueField;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
    	 	criteria1GridBagConstraints.gridy = 0 ;
		}		
		else if ( event.getSource() == m_characteristicsSearchCriteria2 ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction );
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = valueField;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
    	 	criteria1GridBagConstraints.gridy = 0 ;
    	 	criteria1GridBagConstraints.gridx = 3 ;
		}
		else if ( event.getSource() == m_characteristicsSearchCriteria3 ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction );
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = valueField;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
    	 	criteria1GridBagConstraints.gridy = 0 ;
    	 	criteria1GridBagConstraints.gridx = 5 ;
		}
	 		
   		// The panel's children change while it is on screen. revalidate lays out the new field and
   		// repaint clears the old one; without them the old field could stay visible.
   		m_characteristicsPanel.add( (JComponent)valueField , criteria1GridBagConstraints ) ;
   		m_characteristicsPanel.revalidate() ;
   		m_characteristicsPanel.repaint() ;
	}

	/**
	 * This method is called when a entity is updated.
	 * 
	 * @param event the event that happened.
	 */
	public void entityUpdated( EntityChangeEvent event ) {
		// The event is not inspected, so every create, update or delete in the model comes here
		// whatever the entity type. Each slot currently showing Breed or Owner gets a new field,
		// so its list reflects the current breeds or owners; any text typed in the old field is
		// lost with it.
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			// The same remove, replace and reattach sequence as in actionPerformed, using the
			// column of the slot (1, 3 or 5).
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}		
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
		// The owner checks run after the breed checks. A slot can match only one label, so each
		// slot is rebuilt at most once per event.
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
   	 	
    	// After any model change the area and location texts are cleared, the area list is rebuilt
    	// and the location list is emptied, so the user must choose the area again.
    	m_areaValue.setText( "" ) ;
    	m_locationValue.setText( "" ) ;
    	m_areaValue.setModel( new LocationTableModel() ) ;
    	m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0] , 
    			com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
	}
	
	/**
	 * This method is called when a entity is deleted.
	 * 
	 * @param event the event that happened.
	 */
	public void entityDeleted( EntityChangeEvent event ) {
		// This handler repeats entityUpdated's rebuild of the Breed and Owner fields, so deleted
		// breeds and owners drop out of their lists.
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}		
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
   	 	
    	// As in entityUpdated, the area and location pair is reset because the deleted entity may
    	// have been a location.
    	m_areaValue.setText( "" ) ;
    	m_locationValue.setText( "" ) ;
    	m_areaValue.setModel( new LocationTableModel() ) ;
    	m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0] , 
    			com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
	}
	
	/**
	 * This method is called when a entity is created.
	 * 
	 * @param event the event that happened.
	 */
	public void entityCreated( EntityChangeEvent event ) {
		// This handler repeats entityUpdated's rebuild, so new breeds and owners show up in the
		// lists at once.
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}		
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new BreedTableModel() ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria1.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue1.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue1 );
			m_characteristicsSearchValue1 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue1.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
			gc.gridx = 1 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue1 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria2.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue2.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue2 );
			m_characteristicsSearchValue2 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue2.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 3 ;
			gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue2 , gc ) ;
		}
		if ( m_characteristicsSearchCriteria3.getText().equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
			m_characteristicsSearchValue3.removeActionListener( m_searchAction ) ;
			m_characteristicsPanel.remove( (JComponent)m_characteristicsSearchValue3 );
			m_characteristicsSearchValue3 = new AutoCompleteTextField( 1 , new OwnerTableModel() , false ) ;
    	 	m_characteristicsSearchValue3.addActionListener( m_searchAction ) ;
			GridBagConstraints gc = new GridBagConstraints() ;
			gc.insets = new RMInsets( 0, 0, 5, 10 ) ;
				gc.fill = GridBagConstraints.HORIZONTAL ;
				gc.weightx = 1.0 ;
	    	 	gc.gridx = 5 ;
	    	 	gc.gridy = 0 ;
				m_characteristicsPanel.add( (JComponent)m_characteristicsSearchValue3 , gc ) ;
		}
   	 	
    	// As in entityUpdated, the area list is rebuilt so a newly created location can be chosen.
    	m_areaValue.setText( "" ) ;
    	m_locationValue.setText( "" ) ;
    	m_areaValue.setModel( new LocationTableModel() ) ;
    	m_locationValue.setModel( new IdentifiableTableModel( new FencedLocation[0] , 
    			com.renriRo.ranchManager.ui.location.UIConstants.loadString( "S_LOCATION_TYPE_LABEL" ) ) ) ;
	}
	
	/**
	 * Matches every camelid against the criteria on the panel and hands the
	 * matching animals to the search page.
	 */
	protected void performSearch() {
		// The application-wide progress bar and status text are reused. The finally block resets
		// both, on success and on failure alike.
		JProgressBar progressModel = RanchManagerApplication.getProgressBar() ;
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_PERFORM_SEARCH" ) ) ;
		try {
			// Six criteria are read from the form at the moment of the search: two identification,
			// three characteristics and one general. A blank value matches every animal, so slots
			// left empty do not filter.
			SearchCriteria[] searchCriteria = new SearchCriteria[6] ;
			searchCriteria[0] = new SearchCriteria( m_idSearchCriteria1.getText() , m_idSearchValue1.getText() ) ;
			searchCriteria[1] = new SearchCriteria( m_idSearchCriteria2.getText() , m_idSearchValue2.getText() ) ;
			searchCriteria[2] = new SearchCriteria( m_characteristicsSearchCriteria1.getText() ,
													m_characteristicsSearchValue1.getText() ) ;
			searchCriteria[3] = new SearchCriteria( m_characteristicsSearchCriteria2.getText() ,
													m_characteristicsSearchValue2.getText() ) ;
			searchCriteria[4] = new SearchCriteria( m_characteristicsSearchCriteria3.getText() ,
													m_characteristicsSearchValue3.getText() ) ;
			// The literal "general" is the tag name isMatch recognises for the free-text search.
			searchCriteria[5] = new SearchCriteria( "general" , m_generalValue.getText() ) ;
			Vector searchResults = new Vector( 10 , 5 ) ;
			DataCategory camelidCategory = RanchManagerDataModel.getInstance().
											retrieveDataCategory( "CamelidAnimalCategory" ) ;
			Enumeration animalIds = camelidCategory.getEntityIds() ;
			progressModel.setValue( 0 ) ;
			progressModel.setMinimum( 0 ) ;
			// The bar's maximum is the number of animals in the category, and count advances once
			// for each animal enumerated.
			progressModel.setMaximum( camelidCategory.getCount() ) ;
			int count = 0 ;
			// One today value serves both the adult test and the current-residence lookup.
			Date today = new Date() ;
			today.initializeToToday() ;
			// The note-event criteria are read once before the loop, not once per animal.
			Vector noteEventCriteria = m_noteSearchPanel.getData() ;
			while ( animalIds.hasMoreElements() ) {
				String animalId = (String)animalIds.nextElement() ;
				CamelidAnimal currentAnimal = (CamelidAnimal)camelidCategory.loadEntity( animalId ) ;
				// An animal must pass both filters before any criteria are checked: the managed-on
				// test applies only to a valid date, and the adult test only when the box is
				// checked. Animals that fail are still counted for progress.
				if ( ( !RanchCalculator.isDateValid( m_managedValue.getDate() ) ||
						currentAnimal.isManagedOn( m_managedValue.getDate() ) ) &&
						( !m_adultValue.isSelected() || currentAnimal.isAdult( today ) ) ) {
					boolean isMatch = true ;
					// The criteria are ANDed together, and the loop stops at the first one that
					// fails.
					for ( int idx = 0 ; idx < searchCriteria.length ; idx++ ) {
						if ( !searchCriteria[idx].isMatch( currentAnimal ) ) {
							isMatch = false ;
							break ;
						}
					}
					
					// the area, and optionally the location, must match the animal's current residence
					if ( isMatch && !m_areaValue.getText().trim().equals( "" ) ) {
						// The residence is taken as of today. An animal with no current location
						// never matches a non-blank area.
						ResidentID location = currentAnimal.getCurrentLocation( today ) ;
						if ( location == null ) {
							isMatch = false ;
						}
						else if ( location.getLocation().getDisplayName().trim().equals( m_areaValue.getText().trim() ) ) {
							if ( !m_locationValue.getText().trim().equals( "" ) ) {
								if ( location.getFencedLocation().getDisplayName().trim().
										equals( m_locationValue.getText().trim() ) ) {
									isMatch = true ;
								}
								else {
									isMatch = false ;
								}
							}
							else {
								isMatch = true ;
							}
						}
						else {
							isMatch = false ;
						}
					}
					// The note-event test runs last and only for animals that passed everything
					// else.
					if ( isMatch && currentAnimal.performNoteEventSearch( noteEventCriteria ) ) {
						searchResults.add( currentAnimal ) ;
					}
				}
				// The bar moves every tenth animal. With 25 animals it shows 10 and then 20 and
				// never reaches 25 before finally sets it back to 0.
				if ( (count + 1) % 10 == 0 ) {
					progressModel.setValue( count + 1 ) ;
				}
				count++ ;
			}
			// The results reach the page in the order the category enumerates its ids.
			m_camelidSearchPage.setData( searchResults ) ;
		}
		catch( Throwable exc ) {
			// The error is logged and shown. The page keeps its previous results because setData
			// was not reached, and the method returns normally, so the caller's own cursor reset
			// still runs.
			RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
			RanchManagerErrorDialog.displayError( LogService.error( this , exc , "Error performing Search." ) ) ;
		}
		finally {
			progressModel.setValue( 0 ) ;
			RanchManagerApplication.setStatusText( "" ) ;
		}
	}
	
	/**
	 * Reads the tags stored in the RFID wand, hands the animals carrying them to the
	 * search page and lists the tags that matched no animal.
	 */
	protected void performRFIDSearch() {
		JProgressBar progressModel = RanchManagerApplication.getProgressBar() ;
		RanchManagerApplication.setStatusText( UIConstants.loadString( "S_PERFORM_SEARCH" ) ) ;
		try {
			// The wand settings come from the data model's presentation details.
			RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails)RanchManagerDataModel.getInstance().
															getPresentationDetails() ;
			RFIDWandConfiguration rfidConfig = presDetails.getRFIDWandConfiguration() ;
			// The reader class named in the configuration is loaded by name and created through
			// its no-argument constructor. A missing class or one that is not an RFIDWand ends in
			// the Throwable handler and the error dialog.
			RFIDWand wand = (RFIDWand)Class.forName( rfidConfig.getReaderClassName() ).newInstance() ;
			wand.setConfiguration( rfidConfig ) ;
			// Each element read from the wand's memory is used as a String tag id below.
			Vector eids = wand.readTagsFromMemory() ;
			Vector searchResults = new Vector( 10 , 5 ) ;
			// With no tags nothing can match. The scan below still runs, the page ends up with an
			// empty list, and no mismatch dialog appears because both counts are zero.
			if ( eids.size() == 0 ) {
				m_camelidSearchPage.setData( searchResults ) ;
			}
			DataCategory camelidCategory = RanchManagerDataModel.getInstance().
											retrieveDataCategory( "CamelidAnimalCategory" ) ;
			Enumeration animalIds = camelidCategory.getEntityIds() ;
			progressModel.setValue( 0 ) ;
			progressModel.setMinimum( 0 ) ;
			progressModel.setMaximum( camelidCategory.getCount() ) ;
			int count = 0 ;
			// The table is used as a set of matched tags. Keys are the untrimmed tag strings,
			// while each lookup on an animal uses the trimmed tag.
			Hashtable matches = new Hashtable() ;
			Date today = new Date() ;
			today.initializeToToday() ;
			while ( animalIds.hasMoreElements() ) {
				String animalId = (String)animalIds.nextElement() ;
				CamelidAnimal currentAnimal = (CamelidAnimal)camelidCategory.loadEntity( animalId ) ;
				// The managed-on and adult filters apply here too. A tag carried only by a
				// filtered-out animal is therefore reported as unmatched.
				if ( ( !RanchCalculator.isDateValid( m_managedValue.getDate() ) ||
						currentAnimal.isManagedOn( m_managedValue.getDate() ) ) &&
						( !m_adultValue.isSelected() || currentAnimal.isAdult( today ) ) ) {
					// An animal is added once for each read tag it carries, so one carrying two
					// read tags appears twice in the results.
					for ( int idx = 0 ; idx < eids.size() ; idx++ ) {
						String eid = (String)eids.get( idx ) ;
						if ( currentAnimal.hasTrackingNumber( eid.trim() ) ) {
							matches.put( eid , "found" ) ;
							searchResults.add( currentAnimal ) ;
						}
					}
				}
				if ( (count + 1) % 10 == 0 ) {
					progressModel.setValue( count + 1 ) ;
				}
				count++ ;
			}
			m_camelidSearchPage.setData( searchResults ) ;
			
			// report the tags that did not match any animal
			if ( matches.size() != eids.size() ) {
				Vector mismatches = new Vector() ;
				for ( int idx = 0 ; idx < eids.size() ; idx++ ) {
					if ( matches.get( eids.get( idx ) ) == null ) {
						mismatches.add( eids.get( idx ) ) ;
					}
				}
				// Progress and status are reset before the dialog opens, not left for the finally
				// block.
				progressModel.setValue( 0 ) ;
				RanchManagerApplication.setStatusText( "" ) ;
				new RFIDSearchResultslDialog( mismatches ) ;
			}
		}
		catch( RFIDWandException exc ) {
			// Wand failures get a plain message rather than the logged error dialog. The method
			// then returns normally, so RFIDSearchAction clears the wait cursor.
			RanchManagerMessageDialog.displayMessage( UIConstants.loadString( "E_RFID_WAND_ERROR" ) ) ;
		}
		catch( Throwable exc ) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
			RanchManagerErrorDialog.displayError( LogService.error( this , exc , "Error performing Search." ) ) ;
		}
		finally {
			progressModel.setValue( 0 ) ;
			RanchManagerApplication.setStatusText( "" ) ;
		}
	}
	
	/**
	 * The SearchAction class performs the search and passes the
	 * results to the search page.
	 */
	public class SearchAction extends AbstractAction {

		/**
		 * Constructor that sets the icon and tool tip on the action.
		 */
		public SearchAction() {
			// The button shows only the search icon; its tooltip carries the text.
			super( "" , UIConstants.loadImage( "I_SEARCH" ) ) ;
			putValue( Action.SHORT_DESCRIPTION , UIConstants.loadString( "S_PERFORM_SEARCH_TIP" ) ) ;
		}
		
		/**
		 * The public method called when the search button or enter
		 * is pressed.
		 */
		public void actionPerformed( ActionEvent event ) {
			try {
				// Action events from an AutoCompleteTextField start a search only when their
				// command is "editCompleted"; other commands from those fields are ignored. Events
				// from any other source, such as the button or a plain text field, always search.
				if ( (event.getSource() instanceof AutoCompleteTextField) &&
				 		 (!event.getActionCommand().equals( "editCompleted" )) ) {
					return ;
				}
				// The wait cursor covers the whole search. performSearch handles its own errors,
				// so this catch mainly covers the cursor calls and the source check.
				RanchManagerApplication.getApplicationFrame().enableWaitCursor() ;
				performSearch() ;
				RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
			}
			catch( Throwable exc ) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
				RanchManagerErrorDialog.displayError( LogService.error( this , exc , exc.getMessage() ) );
			}
		}
		
	}
	
	/**
	 * The RFIDSearchAction performs the RFID search and passes the
	 * results to the search page.
	 */
	public class RFIDSearchAction extends AbstractAction {

		/**
		 * Constructor that sets the icon and tool tip on the action.
		 */
		public RFIDSearchAction() {
			// Same layout as SearchAction: an icon with a tooltip.
			super( "" , UIConstants.loadImage( "I_RFID_SEARCH" ) ) ;
			putValue( Action.SHORT_DESCRIPTION , UIConstants.loadString( "S_RFID_SEARCH_TIP" ) ) ;
		}
		
		/**
		 * The public method called when the RFID search button
		 * is pressed.
		 */
		public void actionPerformed( ActionEvent event ) {
			try {
				RanchManagerApplication.getApplicationFrame().enableWaitCursor() ;
				// The wait cursor covers the wand read and the scan. performRFIDSearch catches its
				// own errors and returns normally, so the cursor is cleared on this line.
				performRFIDSearch() ;
				RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
			}
			catch( Throwable exc ) {
				RanchManagerApplication.getApplicationFrame().disableWaitCursor() ;
				RanchManagerErrorDialog.displayError( LogService.error( this , exc , exc.getMessage() ) );
			}
		}
		
	}
	
	/**
	 * The SearchCriteria class is nested class within the search panel which stores
	 * individual criteria from the screen, and matches an animal to the criteria.
	 */
	public class SearchCriteria {
		
		/**
		 * The SearchCriteria constructor takes the tag name to search on and the
		 * value passed in.
		 * 
		 * @param tagName
		 * @param value
		 */
		public SearchCriteria( String tagName , String value ) {
			// The tag name is the menu label (or "general") captured when the search ran. It picks
			// the isMatch branch by string equality.
			m_tagName = tagName ;
			m_value = value ;
		}

		/**
		 * The isMatch method takes the animal passed in and compares it to the criteria.
		 * 
		 * @param animal the animal to compare to the search criteria.
		 * @return true if the animal matches, or if there is no value to match.
		 */
		public boolean isMatch( CamelidAnimal animal ) {
			// The year used by the owner test comes from the application frame. It is read on
			// every call, even when the value is blank.
			int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear() ;
			// A null or blank value matches every animal, which is how unused criteria slots stay
			// neutral.
			if ( (m_value == null) || (m_value.trim().equals( "" )) ) {
				// an empty value matches all
				return true ;
			}

			/***********************************************************
			 * There is a value to check
			 **********************************************************/
			else {

				// check the display name
				if ( m_tagName.equals( UIConstants.loadString( "S_DISPLAY_NAME_SEARCH_LABEL" ) ) ) {
					// Display name and name use a trimmed, case-insensitive substring match: the
					// value "belle" matches "Bluebelle".
					if ( animal.getDisplayName().trim().toLowerCase().indexOf( m_value.trim().toLowerCase() ) != -1 ) {
						return true ;
					}
				}

				// check the name
				else if ( m_tagName.equals( UIConstants.loadString( "S_NAME_SEARCH_LABEL" ) ) ) {
					if ( animal.getName().trim().toLowerCase().indexOf( m_value.trim().toLowerCase() ) != -1 ) {
						return true ;
					}
				}

				// check the plastic ear tag
				else if ( m_tagName.equals( UIConstants.loadString( "S_PLASTIC_TAG_SEARCH_LABEL" ) ) ) {
					// Tags, tattoo and registration number need a whole-string match after
					// trimming, ignoring case: " A12 " matches "a12" but not "A123".
					if ( animal.getPlasticEarTag().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}

				// check the metal ear tag
				else if ( m_tagName.equals( UIConstants.loadString( "S_METAL_TAG_SEARCH_LABEL" ) ) ) {
					if ( animal.getMetalEarTag().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}

				// check the brisket ear tag
				else if ( m_tagName.equals( UIConstants.loadString( "S_BRISKET_TAG_SEARCH_LABEL" ) ) ) {
					if ( animal.getBrisketTag().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}
		
				// check the tattoo
				else if ( m_tagName.equals( UIConstants.loadString( "S_TATTOO_SEARCH_LABEL" ) ) ) {
					if ( animal.getTattoo().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}
		
				// check the registration number
				else if ( m_tagName.equals( UIConstants.loadString( "S_REGISTRATION_NUMBER_SEARCH_LABEL" ) ) ) {
					// An animal without purebred data cannot match a registration number.
					if ( animal.getPurebredData() == null ) {
						return false ;
					}
					if ( animal.getPurebredData().getRegistrationNumber().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}
		
				// check for the UPC number
				else if ( m_tagName.equals( UIConstants.loadString( "S_UPC_CODE_SEARCH_LABEL" ) ) ) {
					// The UPC branch returns the tracking-number test directly, the same test the
					// RFID search uses.
					return animal.hasTrackingNumber( m_value.trim() ) ;
				}
				
				// Gender
				else if ( m_tagName.equals( UIConstants.loadString( "S_GENDER_SEARCH_LABEL" ) ) ) {
					// Gender compares the loaded gender label with the raw value using exact,
					// case-sensitive equals and no trimming, so the value must equal a label as
					// shown in the list.
					if ( UIConstants.loadGenderString( animal.getGender() ).equals( m_value ) ) {
						return true ;
					}
				}
				
				// Breed
				else if ( m_tagName.equals( UIConstants.loadString( "S_BREED_SEARCH_LABEL" ) ) ) {
					// A missing breed never matches. Otherwise the breed's display name is
					// compared trimmed and ignoring case.
					if ( (animal.getBreed() != null) &&
					 		 (animal.getBreed().getDisplayName().trim().toLowerCase().equals( m_value.trim().toLowerCase() )) ) {
						return true ;
					}
				}

				// Owner
				else if ( m_tagName.equals( UIConstants.loadString( "S_OWNER_TITLE" ) ) ) {
					// The owner recorded for the current year is used. If none is recorded the
					// animal does not match.
					if ( (animal.getOwnerForYear( currentYear ) != null) && 
					 		 (animal.getOwnerForYear( currentYear ).getDisplayName().trim().toLowerCase().equals( m_value.trim().toLowerCase() )) ) {
						return true ;
					}
				}

				// Color
				else if ( m_tagName.equals( UIConstants.loadString( "S_COLOR_LABEL" ) ) ) {
					// Color and birth ease use the same trimmed, case-insensitive whole-string
					// match as the tags.
					if ( animal.getColor().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}

				// Birth Ease
				else if ( m_tagName.equals( UIConstants.loadString( "S_BIRTH_EASE_SEARCH_LABEL" ) ) ) {
					if ( animal.getBirthEase().trim().toLowerCase().equals( m_value.trim().toLowerCase() ) ) {
						return true ;
					}
				}

				// Status
				else if ( m_tagName.equals( UIConstants.loadString( "S_STATUS_SEARCH_LABEL" ) ) ) {
					// Like gender, status compares the loaded label with the raw value using exact
					// equals.
					if ( UIConstants.loadStatusString( animal.getStatus() ).equals( m_value ) ) {
						return true ;
					}
				}

				// Sire
				else if ( m_tagName.equals( UIConstants.loadString( "S_SIRE_SEARCH_LABEL" ) ) ) {
					// Only the exact Unknown text, untrimmed and case-sensitive, matches animals
					// with no sire. Any other value is compared with the sire's unique display
					// name, trimmed and ignoring case.
					if ( m_value.equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) && (animal.getSire() == null) ) {
						return true ;
					}
					if ( (animal.getSire() != null) && (animal.getSire().getUniqueDisplayName().trim().toLowerCase().equals( m_value.trim().toLowerCase() )) ) {
						return true ;
					}
				}

				// Dam
				else if ( m_tagName.equals( UIConstants.loadString( "S_DAM_SEARCH_LABEL" ) ) ) {
					// Dam follows the same two tests as Sire, using the dam.
					if ( m_value.equals( UIMainConstants.loadString( "S_UNKNOWN" ) ) && (animal.getDam() == null) ) {
						return true ;
					}
					if ( (animal.getDam() != null) && (animal.getDam().getUniqueDisplayName().trim().toLowerCase().equals( m_value.trim().toLowerCase() )) ) {
						return true ;
					}
				}
				
				/*****************************************
				 * This is a general search
				 ****************************************/
				else if ( m_tagName.equals( "general" ) ) {
					// The free-text search passes the trimmed value to the animal's own
					// containsString test and returns its result.
					return animal.containsString( m_value.trim() ) ;
				}
	
				// Reached when a comparison failed or the tag name matched none of the branches.
				// For example, a display-name search with no substring hit ends here.
				return false ;
			}
		}

		protected String m_tagName = null ;
		protected String m_value = null ;
	}
	
	/**
	 * Holds the characteristics menus and the value fields that are swapped in and out of it.
	 */
	protected JPanel m_characteristicsPanel = null ;
	protected InPlaceMenu m_idSearchCriteria1 = null ;
	protected RFIDWandTextField m_idSearchValue1 = null ;
	protected InPlaceMenu m_idSearchCriteria2 = null ;
	protected RFIDWandTextField m_idSearchValue2 = null ;
	protected InPlaceMenu m_characteristicsSearchCriteria1 = null ;
	protected InPlaceMenu m_characteristicsSearchCriteria2 = null ;
	protected InPlaceMenu m_characteristicsSearchCriteria3 = null ;
	/**
	 * These three fields are replaced at run time. Code should always read them through these
	 * fields, because any reference kept elsewhere goes stale after a swap.
	 */
	protected RMTextField m_characteristicsSearchValue1 = null ;
	protected RMTextField m_characteristicsSearchValue2 = null ;
	protected RMTextField m_characteristicsSearchValue3 = null ;
	/**
	 * Choosing an area in this field rebuilds the list of choices in the location field.
	 */
	protected AutoCompleteTextField m_areaValue = null ;
	protected AutoCompleteTextField m_locationValue = null ;
	protected SelectAllTextField m_generalValue = null ;
	/**
	 * Shared by the button and the value fields, so it must be the same instance that cleanUI and
	 * the swaps remove.
	 */
	protected SearchAction m_searchAction = null ;
	protected RolloverToolBarButton m_searchButton = null ;
	protected RolloverToolBarButton m_rfidSearchButton = null ;
	/**
	 * The page that receives the result Vector from both searches.
	 */
	protected CamelidAnimalSearchPage m_camelidSearchPage = null ;
	/**
	 * Read on every search; a date that is not valid turns the managed filter off.
	 */
	protected DateEntryField m_managedValue = null ;
	protected JCheckBox m_adultValue = null ;
	/**
	 * Its getData result is passed to each animal's note-event search.
	 */
	protected NoteEventSearchCriteriaPanel m_noteSearchPanel = null ;
}
