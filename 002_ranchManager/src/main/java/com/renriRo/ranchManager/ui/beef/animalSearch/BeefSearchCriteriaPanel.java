/*
 * Builds the beef-animal search form and runs searches over the BeefAnimalCategory entities,
 * handing matching animals to the owning BeefAnimalSearchPage through setData. The constructor
 * lays out five rows: two identification criteria, three characteristic criteria, a note-event
 * panel, a general text and location row, and a tool row with the managed-date, adult and search
 * controls. Each criterion pairs an InPlaceMenu label with a value field, and performSearch wraps
 * each pair in a SearchCriteria that must match before the location and note filters apply.
 * performRFIDSearch instead matches tag numbers read from a wand configured by reflection.
 * Data-model change events and menu choices rebuild the characteristic value fields in place, so
 * cleanUI must run to detach the listeners this panel registers.
 */
package com.renriRo.ranchManager.ui.beef.animalSearch;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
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
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.beef.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.beef.editor.DamTableModel;
import com.renriRo.ranchManager.ui.beef.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.beef.editor.HornsTableModel;
import com.renriRo.ranchManager.ui.beef.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.beef.editor.SireTableModel;
import com.renriRo.ranchManager.ui.beef.editor.StatusTableModel;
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
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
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
import java.awt.Insets;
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
 * BeefSearchCriteriaPanel is used to allow the user to specify the search
 * criteria that are used to find all of the animals that match the criteria.
 * 
 */
public class BeefSearchCriteriaPanel extends JPanel implements ActionListener,
        EntityChangeListener {

    /**
     * Constructor.
     * 
     * @param page
     *            The BeefAnimalSearchPage associated with this panel.
     */
    public BeefSearchCriteriaPanel(BeefAnimalSearchPage page) {
        // The outer grid has two columns; most rows span both, and only the general-search and
        // location panels sit side by side.
        setLayout(new RanchManagerGridBagLayout());

        // The page is kept so both search paths can pass their result vectors back through
        // setData.
        m_beefSearchPage = page;
        // One SearchAction instance is shared by the toolbar button and every value field, so
        // pressing Enter in any field and clicking the button run the same performSearch; cleanUI
        // relies on it being the same instance when it removes the listeners.
        m_searchAction = new SearchAction();
        m_searchButton = new RolloverToolBarButton(m_searchAction);
        // The RFID button gets its own action and is not registered on any field, so a wand search
        // only runs when the button is pressed.
        m_rfidSearchButton = new RolloverToolBarButton(new RFIDSearchAction());

        // Local panel holding the two identification criteria; it has no field, so only the
        // constructor can reach it.
        JPanel panel = new JPanel();
        panel.setLayout(new RanchManagerGridBagLayout());

        TitledBorder border = new TitledBorder(new LineBorder(Color.darkGray),
                UIConstants.loadString("S_IDENTIFICATION_TITLE"),
                TitledBorder.LEFT,
                TitledBorder.TOP);
        border.setTitleColor(Color.black);

        panel.setBorder(border);
        // The InPlaceMenu text starts as the display-name label, and the same eight labels are
        // added to both identification menus. Whatever text the menu shows is passed as the tag
        // name to SearchCriteria, so these strings must stay identical to the ones isMatch
        // compares against.
        m_idSearchCriteria1 = new InPlaceMenu(UIConstants
                .loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        JMenuItem item = new JMenuItem(UIConstants
                .loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_BRISKET_TAG_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        m_idSearchCriteria1.add(item);

        // This one constraints object is mutated and reused for several adds; GridBagLayout copies
        // constraints when a component is added, so later changes do not move components that were
        // already added.
        GridBagConstraints requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 10, 5, 5);
        requirementBag.anchor = GridBagConstraints.NORTHWEST;
        panel.add(m_idSearchCriteria1, requirementBag);

        // The second identification menu starts on the UPC code label, so by default the form
        // offers a name search beside a tracking-number search.
        m_idSearchCriteria2 = new InPlaceMenu(UIConstants
                .loadString("S_UPC_CODE_SEARCH_LABEL"));
        item = new JMenuItem(UIConstants
                .loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_PLASTIC_TAG_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_METAL_TAG_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_BRISKET_TAG_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        m_idSearchCriteria2.add(item);

        // Menus sit in columns 0 and 2 and their value fields in columns 1 and 3; the anchor and
        // the insets set earlier still apply here.
        requirementBag.gridx = 2;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 10, 5, 5);
        panel.add(m_idSearchCriteria2, requirementBag);

        // Registering the shared search action means an action event from this field starts a full
        // criteria search.
        m_idSearchValue1 = new RFIDWandTextField();
        m_idSearchValue1.addActionListener(m_searchAction);
        requirementBag.gridx = 1;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 0, 5, 10);
        // The horizontal fill and weightx of 1.0 set here are still in force for the second value
        // field at column 3, so both fields share the spare width equally while the menus keep
        // their natural size.
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weightx = 1.0;
        panel.add(m_idSearchValue1, requirementBag);

        m_idSearchValue2 = new RFIDWandTextField();
        m_idSearchValue2.addActionListener(m_searchAction);
        requirementBag.gridx = 3;
        requirementBag.gridy = 0;
        panel.add(m_idSearchValue2, requirementBag);

        // A fresh constraints object lets the identification panel fill all of cell (0,0); this
        // placement is later replaced by the second add of the same panel.
        requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.fill = GridBagConstraints.BOTH;
        requirementBag.weightx = 1.0;
        requirementBag.weighty = 1.0;
        add(panel, requirementBag);

        // Kept in a field because actionPerformed and the three entity-change handlers remove and
        // re-add value fields in this panel at columns 1, 3 and 5.
        m_characteristicsPanel = new JPanel();
        m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());

        border = new TitledBorder(new LineBorder(Color.darkGray),
                UIConstants.loadString("S_CHARACTERISTICS_TITLE"),
                TitledBorder.LEFT,
                TitledBorder.TOP);
        border.setTitleColor(Color.black);

        m_characteristicsPanel.setBorder(border);
        // The first characteristic menu starts on Gender. All three characteristic menus hold the
        // same nine labels, and each label has a matching branch both in actionPerformed, which
        // builds the value field, and in SearchCriteria.isMatch, which tests it.
        m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants
                .loadString("S_GENDER_SEARCH_LABEL"));
        item = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria1.add(item);
        item = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
        m_characteristicsSearchCriteria1.add(item);

        requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 10, 5, 5);
        requirementBag.anchor = GridBagConstraints.NORTHWEST;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria1,
                requirementBag);
        // The menu notifies this panel, not the search action, so choosing a label swaps the value
        // field instead of running a search.
        m_characteristicsSearchCriteria1.addActionListener(this);

        // The second characteristic menu starts on Group, and the field created for column 3 below
        // matches that choice.
        m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants
                .loadString("S_GROUP_LABEL"));
        item = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria2.add(item);
        item = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
        m_characteristicsSearchCriteria2.add(item);

        requirementBag.gridy = 0;
        requirementBag.gridx = 2;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria2,
                requirementBag);
        m_characteristicsSearchCriteria2.addActionListener(this);

        // The third characteristic menu starts on Owner, and the field created for column 5 below
        // matches that choice.
        m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants
                .loadString("S_OWNER_TITLE"));
        item = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_HORNS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants
                .loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria3.add(item);
        item = new JMenuItem(UIConstants.loadString("S_GROUP_LABEL"));
        m_characteristicsSearchCriteria3.add(item);

        requirementBag.gridy = 0;
        requirementBag.gridx = 4;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria3,
                requirementBag);
        m_characteristicsSearchCriteria3.addActionListener(this);

        // The initial field at column 1 uses the gender model to match the menu's starting Gender
        // label; these constraints are then reused for columns 3 and 5.
        m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                new GenderTableModel());
        m_characteristicsSearchValue1.addActionListener(m_searchAction);
        requirementBag.gridx = 1;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 0, 5, 10);
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weightx = 1.0;
        // Value fields are held as RMTextField and cast to JComponent for layout, so any field
        // swapped in here must also be a Swing component.
        m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                requirementBag);

        // The group list comes from the beef category's type manager. The casts assume that
        // category's manager and presentation details are the beef-specific classes; any other
        // type would throw ClassCastException while the panel is being built.
        RanchManagerDataModel dataModel = RanchManagerDataModel.getInstance();
        BeefAnimalTypeManager manager = (BeefAnimalTypeManager) dataModel
                .retrieveDataCategory("BeefAnimalCategory")
                .getEntityTypeManager();

        BeefAnimalPresentationDetails details = (BeefAnimalPresentationDetails) manager
                .getPresentationDetails();
        // Group suggestions come from the presentation details list named L_GROUPS, the same
        // source actionPerformed uses when Group is picked again later.
        m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                new ListTableModel(UIConstants.loadString("S_GROUP_LABEL"),
                        details.getList("L_GROUPS")));
        m_characteristicsSearchValue2.addActionListener(m_searchAction);
        requirementBag.gridy = 0;
        requirementBag.gridx = 3;
        m_characteristicsPanel
                .add((JComponent) m_characteristicsSearchValue2, requirementBag);

        // Built with the same arguments as the owner field created in actionPerformed and in the
        // entity-change handlers, so the owner column behaves the same however the field was
        // created.
        m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                new OwnerTableModel(), false);
        m_characteristicsSearchValue3.addActionListener(m_searchAction);
        requirementBag.gridy = 0;
        requirementBag.gridx = 5;
        m_characteristicsPanel
                .add((JComponent) m_characteristicsSearchValue3, requirementBag);

        // Holds the free-text field whose value becomes the "general" criterion and is tested with
        // BeefAnimal.containsString.
        JPanel generalSearchPanel = new JPanel();
        generalSearchPanel.setLayout(new RanchManagerGridBagLayout());

        border = new TitledBorder(new LineBorder(Color.darkGray),
                UIConstants.loadString("S_GENERAL_SEARCH_TITLE"),
                TitledBorder.LEFT,
                TitledBorder.TOP);
        border.setTitleColor(Color.black);
        generalSearchPanel.setBorder(border);

        // Enter in this field also runs performSearch through the shared action.
        m_generalValue = new SelectAllTextField(20);
        m_generalValue.addActionListener(m_searchAction);

        JLabel label = new JLabel(UIConstants
                .loadString("S_GENERAL_SEARCH_LABEL"));
        requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 10, 5, 5);
        requirementBag.anchor = GridBagConstraints.NORTHWEST;
        generalSearchPanel.add(label, requirementBag);

        requirementBag.gridx = 1;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(0, 0, 5, 10);
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weightx = 1.0;
        generalSearchPanel.add(m_generalValue, requirementBag);

        // Holds the area and fenced-location fields, which filter on each animal's current
        // location after the other criteria have matched.
        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new RanchManagerGridBagLayout());

        border = new TitledBorder(new LineBorder(Color.darkGray),
                UIConstants.loadString("S_LOCATION_SEARCH"),
                TitledBorder.LEFT,
                TitledBorder.TOP);
        border.setTitleColor(Color.black);
        locationPanel.setBorder(border);

        // Field cells sit in columns 1 and 3 with horizontal fill; labels are added afterwards in
        // columns 0 and 2 with no fill and no weight.
        requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.insets = new Insets(2, 10, 2, 10);
        requirementBag.weightx = 1.0;
        requirementBag.fill = GridBagConstraints.HORIZONTAL;

        // The area field reports to this panel rather than to the search action, so choosing an
        // area reloads the fenced-location choices in actionPerformed instead of searching.
        m_areaValue = new AutoCompleteTextField(1, new LocationTableModel());
        m_areaValue.addActionListener(this);
        requirementBag.gridx = 1;
        requirementBag.insets = new Insets(2, 2, 2, 2);
        locationPanel.add(m_areaValue, requirementBag);

        // Starts with an empty FencedLocation array, so it offers no suggestions until an area
        // with fenced locations has been picked.
        m_locationValue = new AutoCompleteTextField(1,
                new IdentifiableTableModel(new FencedLocation[0],
                        com.renriRo.ranchManager.ui.location.UIConstants
                                .loadString("S_LOCATION_TYPE_LABEL")));
        requirementBag.gridx = 3;
        requirementBag.insets = new Insets(2, 2, 2, 10);
        locationPanel.add(m_locationValue, requirementBag);

        // The same constraints are changed for the labels: column 0 with no weight or fill, so the
        // labels keep their natural width.
        requirementBag.gridx = 0;
        requirementBag.weightx = 0.0;
        requirementBag.insets = new Insets(2, 10, 2, 2);
        requirementBag.fill = GridBagConstraints.NONE;

        JLabel areaLabel = new JLabel(
                com.renriRo.ranchManager.ui.location.UIConstants
                        .loadString("S_AREA_LABEL"), SwingConstants.LEFT);
        locationPanel.add(areaLabel, requirementBag);

        requirementBag.gridx = 2;
        JLabel locLabel = new JLabel(
                com.renriRo.ranchManager.ui.location.UIConstants
                        .loadString("S_LOCATION_LABEL"), SwingConstants.LEFT);
        locationPanel.add(locLabel, requirementBag);

        // The tool row holds, from left to right, the managed-date filter, the adult checkbox, a
        // stretching filler and the toolbar.
        JPanel toolPanel = new JPanel();
        toolPanel.setLayout(new RanchManagerGridBagLayout());

        requirementBag = new GridBagConstraints();
        requirementBag.fill = GridBagConstraints.HORIZONTAL;

        requirementBag.insets = new Insets(2, 15, 2, 2);
        // The label text is the loaded managed label with " On" appended, which reads as a
        // managed-on date filter.
        JLabel managedLabel = new JLabel(UIConstants
                .loadString("S_MANAGED_LABEL")
                + " On", SwingConstants.LEFT);
        // performSearch and performRFIDSearch only apply this date when
        // RanchCalculator.isDateValid accepts it, so leaving the field blank or invalid turns the
        // managed filter off.
        m_managedValue = new DateEntryField();
        toolPanel.add(managedLabel, requirementBag);
        requirementBag.gridx = 1;
        requirementBag.insets = new Insets(2, 3, 2, 2);
        toolPanel.add(m_managedValue, requirementBag);

        requirementBag.gridx = 2;
        requirementBag.insets = new Insets(2, 15, 2, 2);
        // Starts unchecked; when it is checked, both search paths keep only animals for which
        // isAdult returns true for today's date.
        m_adultValue = new JCheckBox(UIConstants
                .loadString("S_ADULT_ANIMAL_LABEL"), false);
        toolPanel.add(m_adultValue, requirementBag);

        // An empty panel with weightx 1.0 takes up the spare width and pushes the toolbar to the
        // right edge.
        requirementBag.gridx = 3;
        requirementBag.weightx = 1.0;
        requirementBag.weighty = 0.0;
        requirementBag.insets = new Insets(2, 10, 2, 2);
        toolPanel.add(new JPanel(), requirementBag);

        // Fill and weight are reset so the toolbar keeps its natural size.
        requirementBag.gridx = 4;
        requirementBag.fill = GridBagConstraints.NONE;
        requirementBag.weightx = 0.0;
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        // A non-floatable toolbar cannot be dragged out, so the search buttons stay in this row.
        toolBar.setFloatable(false);
        toolBar.add(m_rfidSearchButton);
        toolBar.add(m_searchButton);
        toolPanel.add(toolBar, requirementBag);

        // The note panel keeps its preferred width but is fixed at 135 pixels high; its getData
        // result becomes the note-event criteria in performSearch.
        m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
        m_noteSearchPanel.setPreferredSize(new Dimension(m_noteSearchPanel
                .getPreferredSize().width, 135));
        // Outer rows: 0 identification, 1 characteristics, 2 notes, 3 general and location side by
        // side, 4 tools.
        requirementBag = new GridBagConstraints();
        requirementBag.gridx = 0;
        requirementBag.gridy = 0;
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weightx = 1.0;
        requirementBag.weighty = 0.0;
        requirementBag.gridwidth = 2;
        // Adding the identification panel again moves it, since Swing takes a component out of its
        // old position before adding it; these full-width, horizontally filled constraints are the
        // ones that stay in effect.
        add(panel, requirementBag);

        requirementBag.gridy += 1;
        add(m_characteristicsPanel, requirementBag);

        requirementBag.gridy += 1;
        add(m_noteSearchPanel, requirementBag);

        requirementBag.gridy += 1;
        requirementBag.gridwidth = 1;
        add(generalSearchPanel, requirementBag);

        // gridx goes from 0 to 1 so the location panel sits beside the general panel in row 3,
        // each one column wide.
        requirementBag.gridx++;
        add(locationPanel, requirementBag);

        // gridx goes back to 0 and the width is restored to 2 so the tool row spans the whole
        // panel.
        requirementBag.gridx--;
        requirementBag.gridwidth = 2;
        requirementBag.gridy = 4;
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weighty = 0.0;
        add(toolPanel, requirementBag);

        // Registration with the shared data model lasts until cleanUI removes it; until then every
        // create, update or delete reaches the three entity handlers below.
        dataModel.addEntityChangeListener(this);
    }

    /**
     * cleanUI removes the listeners of this panel and clears its fields and
     * components.
     */
    public void cleanUI() {
        // Listeners are removed before the fields are cleared, so clearing cannot fire a search or
        // a field swap while the panel is being torn down.
        m_idSearchValue1.removeActionListener(m_searchAction);
        m_idSearchValue2.removeActionListener(m_searchAction);
        m_characteristicsSearchCriteria1.removeActionListener(this);
        m_characteristicsSearchCriteria2.removeActionListener(this);
        m_characteristicsSearchCriteria3.removeActionListener(this);
        m_characteristicsSearchValue1.removeActionListener(m_searchAction);
        m_characteristicsSearchValue2.removeActionListener(m_searchAction);
        m_characteristicsSearchValue3.removeActionListener(m_searchAction);
        // Removing this listener stops data-model events from reaching a panel that is no longer
        // shown.
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
        // Clears the three characteristic menus, then their current value fields, then the
        // identification menus and fields.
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
        // The general field's listener is removed last, after the clears above.
        m_generalValue.removeActionListener(m_searchAction);
        // removeAll empties the outer container, so this panel cannot be shown again without being
        // rebuilt by the constructor.
        removeAll();
    }

    /**
     * actionPerformed is called whenever the user changes the area or one of
     * the characteristics criteria.
     */
    public void actionPerformed(ActionEvent event) {
        // Area events come from an AutoCompleteTextField, not an InPlaceMenu, so they are handled
        // here and the method returns before the menu cast below.
        if (event.getSource() == m_areaValue) {
            // A selected row is an EntityItem whose entityId names a LocationCategory entity; with
            // no selected row the location choices are emptied instead.
            if (m_areaValue.getCurrentlySelectedRow() != null) {
                String id = ((EntityItem) m_areaValue
                        .getCurrentlySelectedRow()).entityId;
                DataCategory category = RanchManagerDataModel.getInstance()
                        .retrieveDataCategory("LocationCategory");
                // If loadEntity returns null for that id, the location field falls back to an
                // empty model as though no area were chosen.
                Location loc = (Location) category.loadEntity(id);
                if (loc == null) {
                    m_locationValue
                            .setModel(new IdentifiableTableModel(
                                    new FencedLocation[0],
                                    com.renriRo.ranchManager.ui.location.UIConstants
                                            .loadString("S_LOCATION_TYPE_LABEL")));
                } else {
                    // The location suggestions are the chosen area's fenced locations, shown under
                    // the location-type label.
                    m_locationValue
                            .setModel(new IdentifiableTableModel(
                                    loc.getFencedLocations(),
                                    com.renriRo.ranchManager.ui.location.UIConstants
                                            .loadString("S_LOCATION_TYPE_LABEL")));
                }
                // The old location text is cleared in both branches, because a fenced-location
                // name from the previous area would not belong to the new one.
                m_locationValue.setText("");
            } else {
                m_locationValue.setModel(new IdentifiableTableModel(
                        new FencedLocation[0],
                        com.renriRo.ranchManager.ui.location.UIConstants
                                .loadString("S_LOCATION_TYPE_LABEL")));
                m_locationValue.setText("");
            }
            // Stops here; the code below casts the event source to InPlaceMenu, which an area
            // event is not.
            return;
        }

        // Menu branch: the source menu's current text picks which kind of value field to build,
        // and the source menu itself decides which of the three columns receives it.
        RMTextField newField = null;
        // Comparing against the loaded label strings means these branches depend on the same
        // localized texts that were added to the menus in the constructor.
        String text = ((InPlaceMenu) event.getSource()).getText();
        if (text.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL"))) {
            // Gender, breed and horns fields each get a new table model built at the moment the
            // label is chosen.
            newField = new AutoCompleteTextField(1, new GenderTableModel());
        } else if (text.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            newField = new AutoCompleteTextField(1, new BreedTableModel());
        } else if (text.equals(UIConstants.loadString("S_HORNS_SEARCH_LABEL"))) {
            newField = new AutoCompleteTextField(1, new HornsTableModel());
        } else if (text.equals(UIConstants
                .loadString("S_BIRTH_EASE_SEARCH_LABEL"))) {
            // Birth ease is the only characteristic built with the three-argument constructor
            // passing true.
            newField = new AutoCompleteTextField(1, new CalvingEaseTableModel(),
                    true);
        } else if (text.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL"))) {
            // The status model is built with true; the status criterion is later matched by exact,
            // case-sensitive comparison with loadStatusString.
            newField = new AutoCompleteTextField(1, new StatusTableModel(true));
        } else if (text.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL"))) {
            // Sire and dam fields start filled with the Unknown text. With that value isMatch
            // selects only animals whose sire or dam is null, so choosing Sire and searching
            // straight away lists animals with no recorded sire.
            newField = new AutoCompleteTextField(1, new SireTableModel(false));
            newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
        } else if (text.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL"))) {
            newField = new AutoCompleteTextField(1, new DamTableModel(false));
            newField.setText(UIMainConstants.loadString("S_UNKNOWN"));
        } else if (text.equals(UIConstants.loadString("S_OWNER_TITLE"))) {
            // Owner and group fields start empty, so until text is typed they match every animal
            // because isMatch returns true for a blank value.
            newField = new AutoCompleteTextField(1, new OwnerTableModel(), false);
            newField.setText("");
        } else if (text.equals(UIConstants.loadString("S_GROUP_LABEL"))) {
            // Same lookup as in the constructor, repeated so the group list is read from the
            // presentation details at the moment Group is chosen.
            RanchManagerDataModel dataModel = RanchManagerDataModel
                    .getInstance();
            BeefAnimalTypeManager manager = (BeefAnimalTypeManager) dataModel
                    .retrieveDataCategory("BeefAnimalCategory")
                    .getEntityTypeManager();

            BeefAnimalPresentationDetails details = (BeefAnimalPresentationDetails) manager
                    .getPresentationDetails();
            newField = new AutoCompleteTextField(1, new ListTableModel(
                    UIConstants.loadString("S_GROUP_LABEL"), details
                            .getList("L_GROUPS")));
            newField.setText("");
        }

        // Columns 1, 3 and 5 hold the value fields; gridx 1 is the default here, used for the
        // first menu.
        GridBagConstraints requirementBag = new GridBagConstraints();
        requirementBag.gridx = 1;
        requirementBag.insets = new Insets(0, 0, 5, 10);
        requirementBag.fill = GridBagConstraints.HORIZONTAL;
        requirementBag.weightx = 1.0;
        // For each slot the old field is taken out of the panel and loses the search listener,
        // then the new field takes its place and gains it, so exactly one field per slot runs
        // searches.
        if (event.getSource() == m_characteristicsSearchCriteria1) {
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            // The field reference is replaced, so performSearch reads from the new field from now
            // on.
            m_characteristicsSearchValue1 = newField;
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            requirementBag.gridy = 0;
        } else if (event.getSource() == m_characteristicsSearchCriteria2) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = newField;
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            requirementBag.gridy = 0;
            requirementBag.gridx = 3;
        } else if (event.getSource() == m_characteristicsSearchCriteria3) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = newField;
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            requirementBag.gridy = 0;
            requirementBag.gridx = 5;
        }
        // The new field is added at the chosen cell, and revalidate followed by repaint makes the
        // change visible at once.
        m_characteristicsPanel.add((JComponent) newField, requirementBag);
        m_characteristicsPanel.revalidate();
        m_characteristicsPanel.repaint();
    }

    /**
     * Runs on every entity update without inspecting the event, so any change in the data model
     * rebuilds the breed and owner fields and resets the location filter.
     */
    public void entityUpdated(EntityChangeEvent event) {
        // Any slot whose menu shows Breed gets a new field with a fresh BreedTableModel built
        // after the change; text typed in the old field is lost.
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        // Same rebuild for the second slot, placed at column 3.
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        // Same rebuild for the third slot, placed at column 5.
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }
        // Owner slots are rebuilt the same way with a new OwnerTableModel and the same arguments
        // used elsewhere for owner fields.
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }

        // Both location fields are cleared and the area field gets a fresh LocationTableModel,
        // while the fenced-location field goes back to an empty model until an area is chosen
        // again.
        m_areaValue.setText("");
        m_locationValue.setText("");
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(
                new FencedLocation[0],
                com.renriRo.ranchManager.ui.location.UIConstants
                        .loadString("S_LOCATION_TYPE_LABEL")));
    }

    /**
     * Runs on every entity deletion and performs the same rebuild as entityUpdated: breed and
     * owner slots get new fields, and the location filter is reset.
     */
    public void entityDeleted(EntityChangeEvent event) {
        // Breed slots are checked first and owner slots second; a slot can match only one label,
        // so at most one rebuild happens per slot.
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }

        // Resetting the area model here means a deleted location no longer appears among the area
        // suggestions.
        m_areaValue.setText("");
        m_locationValue.setText("");
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(
                new FencedLocation[0],
                com.renriRo.ranchManager.ui.location.UIConstants
                        .loadString("S_LOCATION_TYPE_LABEL")));
    }

    /**
     * Runs on every entity creation and rebuilds the same fields as the update and delete
     * handlers, so newly created breeds, owners or locations can be offered.
     */
    public void entityCreated(EntityChangeEvent event) {
        // A slot showing Breed gets a new BreedTableModel so the field is backed by a model built
        // after the new entity exists.
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_BREED_SEARCH_LABEL"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }
        // Owner slots are rebuilt the same way at columns 1, 3 and 5.
        if (m_characteristicsSearchCriteria1.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue1
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 1;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue1,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria2.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue2
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 3;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue2,
                    requirementBag);
        }
        if (m_characteristicsSearchCriteria3.getText().equals(
                UIConstants.loadString("S_OWNER_TITLE"))) {
            m_characteristicsSearchValue3
                    .removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent) m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(1,
                    new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints requirementBag = new GridBagConstraints();
            requirementBag.insets = new Insets(0, 0, 5, 10);
            requirementBag.fill = GridBagConstraints.HORIZONTAL;
            requirementBag.weightx = 1.0;
            requirementBag.gridx = 5;
            requirementBag.gridy = 0;
            m_characteristicsPanel.add((JComponent) m_characteristicsSearchValue3,
                    requirementBag);
        }

        // The area and location fields are reset last, exactly as in the other two handlers.
        m_areaValue.setText("");
        m_locationValue.setText("");
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(
                new FencedLocation[0],
                com.renriRo.ranchManager.ui.location.UIConstants
                        .loadString("S_LOCATION_TYPE_LABEL")));
    }

    /**
     * performSearch is called to perform the search and update the results
     */
    protected void performSearch() {
        // Scans every beef animal once. An animal is kept only if it passes, in order, the
        // managed-date and adult filters, all six SearchCriteria, the area and location filter,
        // and finally the note-event search.
        JProgressBar progress = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants
                .loadString("S_PERFORM_SEARCH"));
        try {
            // Six criteria: two identification, three characteristics and the general text. A
            // blank value in any of them matches every animal, so only filled fields narrow the
            // result.
            SearchCriteria[] searchCriteria = new SearchCriteria[6];
            searchCriteria[0] = new SearchCriteria(m_idSearchCriteria1
                    .getText(), m_idSearchValue1.getText());
            searchCriteria[1] = new SearchCriteria(m_idSearchCriteria2
                    .getText(), m_idSearchValue2.getText());
            searchCriteria[2] = new SearchCriteria(
                    m_characteristicsSearchCriteria1.getText(),
                    m_characteristicsSearchValue1.getText());
            searchCriteria[3] = new SearchCriteria(
                    m_characteristicsSearchCriteria2.getText(),
                    m_characteristicsSearchValue2.getText());
            searchCriteria[4] = new SearchCriteria(
                    m_characteristicsSearchCriteria3.getText(),
                    m_characteristicsSearchValue3.getText());
            // The literal "general" is the tag name that isMatch routes to
            // BeefAnimal.containsString; no menu supplies it.
            searchCriteria[5] = new SearchCriteria("general", m_generalValue
                    .getText());

            // The result vector starts with room for 10 animals and grows by 5 at a time.
            Vector data = new Vector(10, 5);
            DataCategory category = RanchManagerDataModel.getInstance()
                    .retrieveDataCategory("BeefAnimalCategory");
            // The ids are enumerated and each animal is loaded by id inside the loop.
            Enumeration enum1 = category.getEntityIds();
            progress.setValue(0);
            progress.setMinimum(0);
            // The bar runs from 0 to the category count, so its maximum equals the number of
            // animals the loop will visit.
            progress.setMaximum(category.getCount());

            int count = 0;
            boolean match;
            BeefAnimal animal = null;
            String id = null;
            // Today's date is built once and used for every isAdult and getCurrentLocation call in
            // the loop.
            Date now = new Date();
            now.initializeToToday();

            // The note criteria are read once before the loop; each animal that passes everything
            // else is tested against them.
            Vector searchCriteria2 = m_noteSearchPanel.getData();

            while (enum1.hasMoreElements()) {
                id = (String) enum1.nextElement();

                animal = (BeefAnimal) category.loadEntity(id);
                // Each filter is skipped when it is off: an invalid managed date or an unchecked
                // adult box lets the animal through that test without calling isManagedOn or
                // isAdult.
                if ((RanchCalculator.isDateValid(m_managedValue.getDate()) == false
                        || animal.isManagedOn(m_managedValue.getDate()))
                        && (m_adultValue.isSelected() == false || animal.isAdult(now))) {
                    match = true;
                    // The loop stops at the first criterion that fails, so later criteria are not
                    // evaluated for that animal.
                    for (int i = 0; i < searchCriteria.length; i++) {
                        if (searchCriteria[i].isMatch(animal) == false) {
                            match = false;
                            break;
                        }
                    }
                    // The location filter applies only when the area text is not blank after
                    // trimming.
                    if (match && m_areaValue.getText().trim().equals("") == false) {
                        // An animal with no current location for today cannot match a requested
                        // area.
                        ResidentID cLocation = animal.getCurrentLocation(now);
                        if (cLocation == null) {
                            match = false;
                        } else {
                            // Names are compared after trimming but with case kept. For example,
                            // area "North Ranch" with a blank location matches every animal
                            // currently anywhere in North Ranch, while a filled location must also
                            // equal the current fenced location's display name.
                            if (cLocation.getLocation().getDisplayName().trim()
                                    .equals(m_areaValue.getText().trim())) {
                                if (m_locationValue.getText().trim().equals("") == false) {
                                    if (cLocation.getFencedLocation()
                                            .getDisplayName().trim().equals(
                                                    m_locationValue.getText()
                                                            .trim())) {
                                        match = true;
                                    } else {
                                        match = false;
                                    }
                                } else {
                                    match = true;
                                }
                            } else {
                                match = false;
                            }
                        }
                    }

                    // Only animals that have passed every earlier test reach the note-event
                    // search, which is the last filter.
                    if (match) {
                        if (animal.performNoteEventSearch(searchCriteria2)) {
                            data.add(animal);
                        }
                    }
                }

                // The bar is updated once every ten animals: with 25 animals it is set to 10 and
                // then 20, and the finally block resets it to 0.
                if ((count + 1) % 10 == 0) {
                    progress.setValue(count + 1);
                }
                count++;
            }

            // The matches go to the page with true as the second argument; performRFIDSearch
            // passes false.
            m_beefSearchPage.setData(data, true);
        } catch (Throwable htStab) {
            // On any failure the wait cursor is cleared here and the error is logged and shown in
            // an error dialog.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, htStab,
                    "Error performing Search."));
        } finally {
            // Runs whether or not the search failed, so the progress bar and status text never
            // stay set after a search.
            progress.setValue(0);
            RanchManagerApplication.setStatusText("");
        }
    }

    /**
     * performRFIDSearch is called to perform the search and update the results
     */
    protected void performRFIDSearch() {
        // Reads tag numbers stored in the RFID wand and lists the beef animals that carry them,
        // applying only the managed-date and adult filters; the form's text criteria are not used.
        JProgressBar progress = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants
                .loadString("S_PERFORM_SEARCH"));
        try {
            RanchManagerDataModel dataModel = RanchManagerDataModel
                    .getInstance();
            RanchManagerPresentationDetails presDetails = (RanchManagerPresentationDetails) dataModel
                    .getPresentationDetails();
            RFIDWandConfiguration configuration = presDetails
                    .getRFIDWandConfiguration();
            // The wand class is loaded by the name in the RFID configuration and created with its
            // no-argument constructor, so a wrong class name throws here and ends in the generic
            // error branch.
            RFIDWand wand = (RFIDWand) (Class.forName(
                            configuration.getReaderClassName())
                            .newInstance());
            wand.setConfiguration(configuration);

            // Each element of the returned vector is read as a String tag number.
            Vector tags = wand.readTagsFromMemory();
            Vector data = new Vector(10, 5);
            // With no tags the page receives an empty result; the scan below still runs but can
            // add nothing, because the inner tag loop has no iterations.
            if (tags.size() == 0) {
                m_beefSearchPage.setData(data, true);
            }

            DataCategory category = dataModel
                    .retrieveDataCategory("BeefAnimalCategory");
            Enumeration enum1 = category.getEntityIds();
            progress.setValue(0);
            progress.setMinimum(0);
            progress.setMaximum(category.getCount());

            int count = 0;
            BeefAnimal animal = null;
            String id = null;
            // Records each tag matched by at least one animal, keyed by the tag exactly as read,
            // so it can be compared with the wand's list afterwards.
            Hashtable foundTags = new Hashtable();
            Date now = new Date();
            now.initializeToToday();

            while (enum1.hasMoreElements()) {
                id = (String) enum1.nextElement();
                animal = (BeefAnimal) category.loadEntity(id);

                // Same managed-date and adult filters as performSearch, with the same rule that an
                // invalid date or an unchecked box skips that test.
                if ((RanchCalculator.isDateValid(m_managedValue.getDate()) == false
                        || animal.isManagedOn(m_managedValue.getDate()))
                        && (m_adultValue.isSelected() == false || animal.isAdult(now))) {
                    for (int i = 0; i < tags.size(); i++) {
                        String tag = (String) tags.get(i);
                        // Tags are trimmed before hasTrackingNumber is called, but foundTags is
                        // keyed by the untrimmed tag so that the later lookup with tags.get(i)
                        // finds it.
                        if (animal.hasTrackingNumber(tag.trim())) {
                            // data receives the animal once for each tag it matches.
                            foundTags.put(tag, "found");
                            data.add(animal);
                        }
                    }
                }
                if ((count + 1) % 10 == 0) {
                    progress.setValue(count + 1);
                }
                count++;
            }

            // The results are handed to the page before any dialog about unmatched tags appears.
            m_beefSearchPage.setData(data, false);
            // A size difference means some read tags matched no animal. For example, 3 tags with 2
            // found gives a dialog listing the one missing tag.
            if (foundTags.size() != tags.size()) {
                Vector errorTags = new Vector();
                for (int i = 0; i < tags.size(); i++) {
                    if (foundTags.get(tags.get(i)) == null) {
                        errorTags.add(tags.get(i));
                    }
                }
                // The bar and status text are reset here, before the dialog opens, instead of
                // waiting for the finally block.
                progress.setValue(0);
                RanchManagerApplication.setStatusText("");
                new RFIDSearchResultslDialog(errorTags);
            }
        } catch (RFIDWandException htStab) {
            // Wand failures get a plain message dialog instead of the logged error dialog used for
            // other failures.
            RanchManagerMessageDialog.displayMessage(UIConstants
                    .loadString("E_RFID_WAND_ERROR"));
        } catch (Throwable htStab) {
            // Any other failure clears the wait cursor and is logged and shown, as in
            // performSearch.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, htStab,
                    "Error performing Search."));
        } finally {
            // Runs after every outcome, so the progress bar and status text are always reset.
            progress.setValue(0);
            RanchManagerApplication.setStatusText("");
        }
    }

    /**
     * Shared by the search button and every value field; it shows the wait cursor for the length
     * of performSearch and reports any uncaught failure.
     */
    public class SearchAction extends AbstractAction {

        /**
         * Constructor.
         */
        public SearchAction() {
            // The action has an icon and a tooltip but empty text, so the toolbar button shows
            // only the icon.
            super("", UIConstants.loadImage("I_SEARCH"));
            putValue(SHORT_DESCRIPTION, UIConstants
                    .loadString("S_PERFORM_SEARCH_TIP"));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // An AutoCompleteTextField fires other action commands as well; only
                // "editCompleted" runs a search, so other events from those fields do not start a
                // scan.
                if (e.getSource() instanceof AutoCompleteTextField) {
                    if (e.getActionCommand().equals("editCompleted") == false) {
                        return;
                    }
                }
                // The wait cursor is turned on before the search and off after it; the catch
                // branch also turns it off if the search throws.
                RanchManagerApplication.getApplicationFrame()
                        .enableWaitCursor();
                performSearch();
                RanchManagerApplication.getApplicationFrame()
                        .disableWaitCursor();
            } catch (Throwable ex) {
                RanchManagerApplication.getApplicationFrame()
                        .disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, ex,
                        ex.getMessage()));
            }
        }
    }

    /**
     * Bound only to the RFID toolbar button; it wraps performRFIDSearch with the wait cursor and
     * reports failures the same way SearchAction does.
     */
    public class RFIDSearchAction extends AbstractAction {

        /**
         * Constructor.
         */
        public RFIDSearchAction() {
            super("", UIConstants.loadImage("I_RFID_SEARCH"));
            putValue(SHORT_DESCRIPTION, UIConstants
                    .loadString("S_RFID_SEARCH_TIP"));
        }

        /**
         * Unlike SearchAction it does not check the event source, since only the button fires it.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                RanchManagerApplication.getApplicationFrame()
                        .enableWaitCursor();
                performRFIDSearch();
                RanchManagerApplication.getApplicationFrame()
                        .disableWaitCursor();
            } catch (Throwable ex) {
                RanchManagerApplication.getApplicationFrame()
                        .disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, ex,
                        ex.getMessage()));
            }
        }
    }

    /**
     * Pairs a menu label with the text the user entered; isMatch picks the comparison by matching
     * the label against the loaded label strings.
     */
    public class SearchCriteria {

        /**
         * Constructor.
         * 
         * @param tagName
         *            The name of the tag being searched.
         * @param value
         *            The value of the tag being searched.
         */
        public SearchCriteria(String tagName, String value) {
            m_tagName = tagName;
            m_value = value;
        }

        /**
         * isMatch is called to see if the specified animal matches the search
         * parameters.
         * 
         * @param animal
         *            The animal to check
         * @return true if it matches, false otherwise
         */
        public boolean isMatch(BeefAnimal animal) {
            // The owner test compares against the owner for the application frame's current year;
            // the value is looked up on every call, even for other labels.
            int maxYear = RanchManagerApplication.getApplicationFrame()
                    .getCurrentYear();

            // A null or blank value means the criterion is unused, so it accepts every animal;
            // this check comes before the label is examined.
            if (m_value == null || m_value.trim().equals("")) {
                return true;
            }
            // Display name and name match on a case-insensitive substring: the value "bes" matches
            // the display name "Bessie".
            if (m_tagName.equals(UIConstants
                    .loadString("S_DISPLAY_NAME_SEARCH_LABEL"))) {
                if (animal.getDisplayName().trim().toLowerCase().indexOf(
                        m_value.trim().toLowerCase()) != -1) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_NAME_SEARCH_LABEL"))) {
                if (animal.getName().trim().toLowerCase().indexOf(
                        m_value.trim().toLowerCase()) != -1) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_PLASTIC_TAG_SEARCH_LABEL"))) {
                // Plastic, metal and brisket tags, tattoo, birth ease, group and breed all require
                // the whole trimmed value to equal the field, ignoring case.
                if (animal.getPlasticEarTag().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_METAL_TAG_SEARCH_LABEL"))) {
                if (animal.getMetalEarTag().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_BRISKET_TAG_SEARCH_LABEL"))) {
                if (animal.getBrisketTag().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_TATTOO_SEARCH_LABEL"))) {
                if (animal.getTattoo().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"))) {
                // An animal without purebred data can never match a registration number.
                if (animal.getPurebredData() == null) {
                    return false;
                } else {
                    if (animal.getPurebredData().getRegistrationNumber().trim()
                            .toLowerCase().equals(
                                    m_value.trim().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_UPC_CODE_SEARCH_LABEL"))) {
                // UPC code searches go through hasTrackingNumber, the same check performRFIDSearch
                // uses for wand tags.
                return animal.hasTrackingNumber(m_value.trim());
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_GENDER_SEARCH_LABEL"))) {
                // Gender, horns and status compare the loaded display string with the raw value
                // exactly, without trimming and with case kept, so the text must equal what the
                // field's model offers.
                if (UIConstants.loadGenderString(animal.getGender()).equals(
                        m_value) == true) {
                    return true;
                } else {
                    return false;
                }

            } else if (m_tagName.equals(UIConstants
                    .loadString("S_BREED_SEARCH_LABEL"))) {
                // An animal with no breed never matches a breed criterion.
                if (animal.getBreed() != null) {
                    String data = animal.getBreed().getDisplayName().trim()
                            .toLowerCase();
                    if (data.equals(m_value.trim().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE"))) {
                // Matches only if the animal has an owner for the current year and that owner's
                // display name equals the value, ignoring case and outer spaces.
                if (animal.getOwnerForYear(maxYear) != null
                        && animal.getOwnerForYear(maxYear).getDisplayName()
                                .trim().toLowerCase().equals(
                                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_HORNS_SEARCH_LABEL"))) {
                if (UIConstants.loadHornsString(animal.getHorns()).equals(
                        m_value) == true) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_BIRTH_EASE_SEARCH_LABEL"))) {
                if (animal.getBirthEase().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_STATUS_SEARCH_LABEL"))) {
                if (UIConstants.loadStatusString(animal.getStatus()).equals(
                        m_value) == true) {
                    return true;
                } else {
                    return false;
                }
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_SIRE_SEARCH_LABEL"))) {
                // The Unknown text matches only animals with no sire. Any other value needs a sire
                // whose unique display name equals the value, ignoring case and outer spaces, so
                // an animal with no sire fails it.
                if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN"))
                        && animal.getSire() == null) {
                    return true;
                } else if (animal.getSire() == null) {
                    return false;
                } else {
                    String text = animal.getSire().getUniqueDisplayName()
                            .trim().toLowerCase();
                    if (text
                            .equals(m_value.trim().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL"))) {
                // The dam test follows the same rules as the sire test above, using getDam and its
                // unique display name.
                if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN"))
                        && animal.getDam() == null) {
                    return true;
                } else if (animal.getDam() == null) {
                    return false;
                } else {
                    String text = animal.getDam().getUniqueDisplayName().trim()
                            .toLowerCase();
                    if (text
                            .equals(m_value.trim().toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } else if (m_tagName.equals("general")) {
                // The general criterion passes the trimmed value to containsString, which decides
                // how the animal's data is searched.
                return animal.containsString(m_value.trim());
            } else if (m_tagName.equals(UIConstants
                    .loadString("S_GROUP_LABEL"))) {
                // Group is compared as trimmed, case-insensitive equality with the animal's group.
                if (animal.getGroup().trim().toLowerCase().equals(
                        m_value.trim().toLowerCase())) {
                    return true;
                } else {
                    return false;
                }
            }

            // Any label not handled above rejects every animal whenever a value has been entered.
            return false;
        }

        /**
         * The label text shown by the criterion's menu, or "general" for the free-text field.
         */
        protected String m_tagName = null;

        /**
         * The text from the paired value field, kept as entered; each branch decides whether to
         * trim it.
         */
        protected String m_value = null;
    }

    /**
     * The container whose value fields are swapped at columns 1, 3 and 5.
     */
    protected JPanel m_characteristicsPanel = null;

    /**
     * Label chooser for the first identification field; its text is the tag name of criterion 0.
     */
    protected InPlaceMenu m_idSearchCriteria1 = null;

    /**
     * Value for criterion 0; it fires the shared search action.
     */
    protected RFIDWandTextField m_idSearchValue1 = null;

    /**
     * Label chooser for the second identification field; its text is the tag name of criterion 1.
     */
    protected InPlaceMenu m_idSearchCriteria2 = null;

    /**
     * Value for criterion 1; it fires the shared search action.
     */
    protected RFIDWandTextField m_idSearchValue2 = null;

    /**
     * Choosing a label in this menu replaces m_characteristicsSearchValue1 through
     * actionPerformed.
     */
    protected InPlaceMenu m_characteristicsSearchCriteria1 = null;

    protected InPlaceMenu m_characteristicsSearchCriteria2 = null;

    protected InPlaceMenu m_characteristicsSearchCriteria3 = null;

    /**
     * Replaced whenever its menu changes or a breed or owner field is rebuilt, so other code must
     * read this field rather than keep a reference to an old value field.
     */
    protected RMTextField m_characteristicsSearchValue1 = null;

    protected RMTextField m_characteristicsSearchValue2 = null;

    protected RMTextField m_characteristicsSearchValue3 = null;

    /**
     * Area chosen from the location model; a blank value turns the location filter off.
     */
    protected AutoCompleteTextField m_areaValue = null;

    /**
     * Offers the fenced locations of the chosen area; a blank value accepts any fenced location in
     * that area.
     */
    protected AutoCompleteTextField m_locationValue = null;

    /**
     * Free text for the "general" criterion.
     */
    protected SelectAllTextField m_generalValue = null;

    /**
     * The single shared search action; the same instance must be used when registering and
     * removing it as a listener.
     */
    protected SearchAction m_searchAction = null;

    protected RolloverToolBarButton m_searchButton = null;

    protected RolloverToolBarButton m_rfidSearchButton = null;

    /**
     * Receives the result vectors from both search methods.
     */
    protected BeefAnimalSearchPage m_beefSearchPage = null;

    /**
     * Managed-on date; ignored when RanchCalculator.isDateValid rejects it.
     */
    protected DateEntryField m_managedValue = null;

    /**
     * When checked, restricts both searches to animals that are adult as of today.
     */
    protected JCheckBox m_adultValue = null;

    /**
     * Supplies the note-event criteria applied last in performSearch.
     */
    protected NoteEventSearchCriteriaPanel m_noteSearchPanel = null;
}
