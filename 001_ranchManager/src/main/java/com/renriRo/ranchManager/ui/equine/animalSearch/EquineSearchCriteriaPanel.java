/*
 * Builds the equine animal search form and runs the search over every stored equine animal. The
 * constructor lays out five sections: identification, characteristics, note/event, general text
 * and location, plus a toolbar row. It registers the panel with the shared data model, so the
 * entity callbacks can rebuild the breed and owner fields and reset the location fields when data
 * changes. Enter in a text field, a finished auto-complete edit or the search button all go
 * through SearchAction to performSearch. performSearch turns the six criterion slots into
 * SearchCriteria objects, filters each animal and hands the matches to the search page. cleanUI
 * undoes the listener wiring and the data model registration made by the constructor.
 */
package com.renriRo.ranchManager.ui.equine.animalSearch;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.data.location.Location;
import com.renriRo.ranchManager.data.location.ResidentID;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.BreedTableModel;
import com.renriRo.ranchManager.ui.equine.editor.CalvingEaseTableModel;
import com.renriRo.ranchManager.ui.equine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.equine.editor.GenderTableModel;
import com.renriRo.ranchManager.ui.equine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.equine.editor.SireTableModel;
import com.renriRo.ranchManager.ui.equine.editor.StatusTableModel;
import com.renriRo.ranchManager.ui.location.editor.LocationTableModel;
import com.renriRo.ranchManager.ui.main.NoteEventSearchCriteriaPanel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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
 * Serves two roles. It is the ActionListener for the three characteristics menus and the area
 * field; the value fields report to SearchAction instead. Once the constructor registers it with
 * the data model, it is also the EntityChangeListener.
 */
public class EquineSearchCriteriaPanel  extends JPanel implements ActionListener, EntityChangeListener
{
    /**
     * Takes the search page that later receives the results. Every field that drives a search is
     * wired to the one shared SearchAction. Registration with the data model is the last step, so
     * by the time any entity callback can run, all the menus and fields it touches already exist.
     */
    public EquineSearchCriteriaPanel(EquineAnimalSearchPage searchPage)
    {
        setLayout(new RanchManagerGridBagLayout());

        m_equineSearchPage = searchPage;
        // One action instance is shared by the toolbar button and every value field, so all of
        // them end up in the same performSearch.
        m_searchAction = new SearchAction();
        m_searchButton = new RolloverToolBarButton(m_searchAction);

        // Identification row: two menu/value pairs, where the label shown on each menu decides
        // which animal attribute its text is compared with.
        JPanel identificationPanel = new JPanel();
        identificationPanel.setLayout(new RanchManagerGridBagLayout());
        TitledBorder titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 1),
            UIConstants.loadString("S_IDENTIFICATION_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
        titledBorder.setTitleColor(Color.black);
        identificationPanel.setBorder(titledBorder);

        // The first identification slot starts on the display-name label. Its menu offers all
        // eight identification labels. Whatever label is showing when the search runs becomes the
        // SearchCriteria tag for the text typed in column 1.
        m_idSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        JMenuItem newMenu = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_MARKINGS_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_MICROCHIP_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        m_idSearchCriteria1.add(newMenu);
        // Menus sit in columns 0 and 2 and their value fields in columns 1 and 3. One constraints
        // object is changed and reused for each add, so a setting made earlier (such as the
        // anchor) carries over to every later component unless it is overwritten.
        GridBagConstraints idSearchConstraints = new GridBagConstraints();
        idSearchConstraints.gridx = 0;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 10, 5, 5);
        idSearchConstraints.anchor = GridBagConstraints.NORTHWEST;
        identificationPanel.add(m_idSearchCriteria1, idSearchConstraints);

        // The second slot starts on the UPC label. By default, then, one slot searches display
        // names by substring and the other searches tracking numbers through hasTrackingNumber.
        m_idSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        newMenu = new JMenuItem(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_NAME_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_MARKINGS_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_MICROCHIP_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_TATTOO_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL"));
        m_idSearchCriteria2.add(newMenu);
        idSearchConstraints.gridx = 2;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 10, 5, 5);
        identificationPanel.add(m_idSearchCriteria2, idSearchConstraints);

        // Enter in this field fires m_searchAction. The field is not an AutoCompleteTextField, so
        // SearchAction searches at once instead of waiting for an editCompleted command.
        m_idSearchValue1 = new SelectAllTextField();
        m_idSearchValue1.addActionListener(m_searchAction);
        idSearchConstraints.gridx = 1;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
        // Horizontal fill with weightx 1 lets the value columns take the spare width while the
        // menus keep their preferred size. These settings stay on the shared constraints, so they
        // also apply to the second value field.
        idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
        idSearchConstraints.weightx = 1;
        identificationPanel.add(m_idSearchValue1, idSearchConstraints);

        m_idSearchValue2 = new SelectAllTextField();
        m_idSearchValue2.addActionListener(m_searchAction);
        idSearchConstraints.gridx = 3;
        idSearchConstraints.gridy = 0;
        identificationPanel.add(m_idSearchValue2, idSearchConstraints);

        // The identification panel is added here with fill BOTH and weighty 1, and added again
        // further down with the final layout. Container.add first takes a component out of its
        // current parent, so only the later constraints stay in effect.
        idSearchConstraints = new GridBagConstraints();
        idSearchConstraints.gridx = 0;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.fill = GridBagConstraints.BOTH;
        idSearchConstraints.weightx = 1;
        idSearchConstraints.weighty = 1;
        add(identificationPanel, idSearchConstraints);

        //
        //  Start the second panel
        //
        m_characteristicsPanel = new JPanel();
        m_characteristicsPanel.setLayout(new RanchManagerGridBagLayout());
        titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 1),
            UIConstants.loadString("S_CHARACTERISTICS_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
        titledBorder.setTitleColor(Color.black);
        m_characteristicsPanel.setBorder(titledBorder);

        // The three characteristics menus offer the same seven labels and start on gender, breed
        // and owner. Each menu reports to this panel, so choosing a label replaces the value field
        // in the column to its right.
        m_characteristicsSearchCriteria1 = new InPlaceMenu(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        newMenu = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria1.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria1.add(newMenu);
        // Menus go in columns 0, 2 and 4 and values in 1, 3 and 5. actionPerformed and the entity
        // callbacks use the same gridx values when they add replacement fields, so changing a
        // column here means changing it in all of those places.
        idSearchConstraints = new GridBagConstraints();
        idSearchConstraints.gridx = 0;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 10, 5, 5);
        idSearchConstraints.anchor = GridBagConstraints.NORTHWEST;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria1, idSearchConstraints);
        // Because the menu listens to this panel and not to SearchAction, picking a label only
        // swaps the field; it does not start a search.
        m_characteristicsSearchCriteria1.addActionListener(this);

        m_characteristicsSearchCriteria2 = new InPlaceMenu(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        newMenu = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria2.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria2.add(newMenu);
        idSearchConstraints.gridy = 0;
        idSearchConstraints.gridx = 2;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria2, idSearchConstraints);
        m_characteristicsSearchCriteria2.addActionListener(this);

        m_characteristicsSearchCriteria3 = new InPlaceMenu(UIConstants.loadString("S_OWNER_TITLE"));
        newMenu = new JMenuItem(UIConstants.loadString("S_GENDER_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BREED_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_STATUS_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_SIRE_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_DAM_SEARCH_LABEL"));
        m_characteristicsSearchCriteria3.add(newMenu);
        newMenu = new JMenuItem(UIConstants.loadString("S_OWNER_TITLE"));
        m_characteristicsSearchCriteria3.add(newMenu);
        idSearchConstraints.gridy = 0;
        idSearchConstraints.gridx = 4;
        m_characteristicsPanel.add(m_characteristicsSearchCriteria3, idSearchConstraints);
        m_characteristicsSearchCriteria3.addActionListener(this);

        // Each starting value field uses the table model that matches its menu's starting label:
        // gender, breed and owner. The owner field is built with the extra false argument, the
        // same form used whenever an owner field is rebuilt, so the slot behaves the same before
        // and after a swap.
        m_characteristicsSearchValue1 = new AutoCompleteTextField(
            1, new GenderTableModel());
        m_characteristicsSearchValue1.addActionListener(m_searchAction);
        idSearchConstraints.gridx = 1;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
        idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
        idSearchConstraints.weightx = 1;
        // The value fields are typed as RMTextField, so a cast to JComponent is needed every time
        // one of them is added to or removed from the panel.
        m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);

        m_characteristicsSearchValue2 = new AutoCompleteTextField(
            1, new BreedTableModel());
        m_characteristicsSearchValue2.addActionListener(m_searchAction);
        idSearchConstraints.gridy = 0;
        idSearchConstraints.gridx = 3;
        m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);

        m_characteristicsSearchValue3 = new AutoCompleteTextField(
            1, new OwnerTableModel(), false);
        m_characteristicsSearchValue3.addActionListener(m_searchAction);
        idSearchConstraints.gridy = 0;
        idSearchConstraints.gridx = 5;
        m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);

        //
        //  The general information panel
        //
        JPanel generalSearchPanel = new JPanel();
        generalSearchPanel.setLayout(new RanchManagerGridBagLayout());
        titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 1),
            UIConstants.loadString("S_GENERAL_SEARCH_TITLE"), TitledBorder.LEFT, TitledBorder.TOP);
        titledBorder.setTitleColor(Color.black);
        generalSearchPanel.setBorder(titledBorder);

        // General search text, 20 columns wide. Its text becomes the sixth SearchCriteria under
        // the literal tag "general", which isMatch passes to containsString.
        m_generalValue = new SelectAllTextField(20);
        m_generalValue.addActionListener(m_searchAction);
        JLabel label = new JLabel(UIConstants.loadString("S_GENERAL_SEARCH_LABEL"));
        idSearchConstraints = new GridBagConstraints();
        idSearchConstraints.gridx = 0;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 10, 5, 5);
        idSearchConstraints.anchor = GridBagConstraints.NORTHWEST;
        generalSearchPanel.add(label, idSearchConstraints);

        idSearchConstraints.gridx = 1;
        idSearchConstraints.gridy = 0;
        idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
        idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
        idSearchConstraints.weightx = 1;
        generalSearchPanel.add(m_generalValue, idSearchConstraints);

        //
        //  The location search panel
        //
        JPanel locationPanel = new JPanel();
        locationPanel.setLayout(new RanchManagerGridBagLayout());
        titledBorder = new TitledBorder(new LineBorder(Color.darkGray, 1),
            UIConstants.loadString("S_LOCATION_SEARCH"), TitledBorder.LEFT, TitledBorder.TOP);
        titledBorder.setTitleColor(Color.black);
        locationPanel.setBorder(titledBorder);

        // Location row: labels in columns 0 and 2, fields in 1 and 3. The field constraints are
        // set first and reused. The labels then get weightx 0 and fill NONE, so the two fields
        // share all the spare width.
        GridBagConstraints locationConstraint = new GridBagConstraints();
        locationConstraint.gridx = 0;
        locationConstraint.gridy = 0;
        locationConstraint.insets = new RMInsets(2, 10, 2, 10);
        locationConstraint.weightx = 1;
        locationConstraint.fill = GridBagConstraints.HORIZONTAL;
        // The area field reports to this panel, not to SearchAction. Choosing an area therefore
        // refreshes the location choices, and Enter here does not start a search.
        m_areaValue = new AutoCompleteTextField(
            1, new LocationTableModel());
        m_areaValue.addActionListener(this);
        locationConstraint.gridx = 1;
        locationConstraint.insets = new RMInsets(2, 2, 2, 2);
        locationPanel.add(m_areaValue, locationConstraint);

        // The location field starts with an empty FencedLocation array, so it offers no choices
        // until an area is picked. It has no listener of its own.
        m_locationValue = new AutoCompleteTextField(
            1, new IdentifiableTableModel(new FencedLocation[0],
                com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
        locationConstraint.gridx = 3;
        locationConstraint.insets = new RMInsets(2, 2, 2, 10);
        locationPanel.add(m_locationValue, locationConstraint);

        locationConstraint.gridx = 0;
        locationConstraint.weightx = 0;
        locationConstraint.insets = new RMInsets(2, 10, 2, 2);
        locationConstraint.fill = GridBagConstraints.NONE;
        // These labels are locals despite the m_ prefix; nothing else in the class refers to them.
        JLabel m_areaNameLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
            "S_AREA_LABEL"), SwingConstants.LEFT);
        locationPanel.add(m_areaNameLabel, locationConstraint);
        locationConstraint.gridx = 2;
        JLabel m_locationLabel = new JLabel(com.renriRo.ranchManager.ui.location.UIConstants.loadString(
            "S_LOCATION_LABEL"), SwingConstants.LEFT);
        locationPanel.add(m_locationLabel, locationConstraint);


        //
        //  Build the tool bar panel
        //
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout());
        // Toolbar row: managed-date label and field, adult check box, an empty filler panel and
        // the search button. The first add uses the default relative gridx. Later adds name
        // columns 1 to 4 explicitly.
        GridBagConstraints left = new GridBagConstraints();
        left.fill = GridBagConstraints.HORIZONTAL;
        left.insets = new RMInsets(2, 15, 2, 2);

        JLabel m_managedLabel =  new JLabel(UIConstants.loadString("S_MANAGED_LABEL") + " On",
            SwingConstants.LEFT);
        // performSearch applies this date only when RanchCalculator.isDateValid accepts it.
        // Otherwise the managed-on filter is skipped.
        m_managedValue = new DateEntryField();
        toolbarPanel.add(m_managedLabel, left);
        left.gridx = 1;
        left.insets = new RMInsets(2, 3, 2, 2);
        toolbarPanel.add(m_managedValue, left);

        left.gridx = 2;
        left.insets = new RMInsets(2, 15, 2, 2);
        // Starts unchecked. When checked, only animals for which isAdult(today) is true stay in
        // the results.
        m_adultValue = new JCheckBox(UIConstants.loadString("S_ADULT_ANIMAL_LABEL"), false);
        toolbarPanel.add(m_adultValue, left);

        left.gridx = 3;
        left.weightx = 1.0;
        left.weighty = 0.0;
        left.insets = new RMInsets(2, 10, 2, 2);
        // The filler takes weightx 1 at column 3 and absorbs the spare width, which pushes the
        // toolbar holding the search button to the right edge.
        toolbarPanel.add(new JPanel(), left);

        left.gridx = 4;
        left.fill = GridBagConstraints.NONE;
        left.weightx = 0;
        JToolBar rightToolBar = new JToolBar(JToolBar.HORIZONTAL);
        rightToolBar.setFloatable(false);
        rightToolBar.add(m_searchButton);
        toolbarPanel.add(rightToolBar, left);

        //  Notes and events search panel
        m_noteSearchPanel = new NoteEventSearchCriteriaPanel();
        Dimension noteSize = m_noteSearchPanel.getPreferredSize();
        m_noteSearchPanel.setPreferredSize(new Dimension(noteSize.width, 135));

        //
        //  Assemble the overall search page
        GridBagConstraints searchConstraints = new GridBagConstraints();
        searchConstraints.gridx = 0;
        searchConstraints.gridy = 0;
        searchConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchConstraints.weightx = 1.0;
        searchConstraints.weighty = 0;
        searchConstraints.gridwidth = 2;
        add(identificationPanel, searchConstraints);
        searchConstraints.gridy = 1;
        add(m_characteristicsPanel, searchConstraints);
        searchConstraints.gridy = 2;
        add(m_noteSearchPanel, searchConstraints);

        searchConstraints.gridy = 3;
        searchConstraints.gridwidth = 1;
        add(generalSearchPanel, searchConstraints);
        // gridx++ puts the location panel in column 1 beside the general panel. The gridx-- below
        // returns to column 0 so the toolbar starts at the left edge.
        searchConstraints.gridx++;
        add(locationPanel, searchConstraints);

        searchConstraints.gridx--;
        searchConstraints.gridwidth = 2;
        searchConstraints.gridy = 4;
        searchConstraints.fill = GridBagConstraints.HORIZONTAL;
        searchConstraints.weighty = 0.0;
        add(toolbarPanel, searchConstraints);

        // The data model keeps this panel as a listener, and so keeps calling the three entity
        // callbacks, until cleanUI removes it.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }


    /**
     * Reverses the constructor's wiring. It detaches SearchAction and this panel from the menus
     * and value fields and unregisters from the data model. It then clears every menu and value
     * field and removes all child components. After it runs, nothing is left to display and entity
     * changes no longer reach this panel.
     */
    public void cleanUI()
    {
        // Removing the listener from the fields currently held in the fields matters because
        // actionPerformed and the entity callbacks may have replaced the originals since
        // construction.
        m_idSearchValue1.removeActionListener(m_searchAction);
        m_idSearchValue2.removeActionListener(m_searchAction);
        m_characteristicsSearchCriteria1.removeActionListener(this);
        m_characteristicsSearchCriteria2.removeActionListener(this);
        m_characteristicsSearchCriteria3.removeActionListener(this);
        m_characteristicsSearchValue1.removeActionListener(m_searchAction);
        m_characteristicsSearchValue2.removeActionListener(m_searchAction);
        m_characteristicsSearchValue3.removeActionListener(m_searchAction);

        // Unregistering comes before the clearing below, so no entity callback can replace a
        // characteristics field while the panel is being torn down.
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

        // removeAll empties this container; its sub-panels are not cleared of their own children.
        removeAll();
    }


    /**
     * Handles two kinds of source. The area field refreshes the location choices. Any other source
     * is cast to InPlaceMenu, and the menu's newly shown label decides which value field replaces
     * the one beside it.
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Area branch: the location model is rebuilt from the chosen area's fenced locations. The
        // location text is then cleared so a location picked under the previous area is not
        // carried over.
        if (ae.getSource() == m_areaValue)
        {
            //  Change the models for the various values based on the area selected.
            if (m_areaValue.getCurrentlySelectedRow() != null)
            {
                // The selected row is an EntityItem whose entityId is loaded from
                // "LocationCategory". If that load returns null, the same empty model is used as
                // when nothing is selected.
                String areaId = ((EntityItem)m_areaValue.getCurrentlySelectedRow()).entityId;
                Location currentLocation = (Location)RanchManagerDataModel.getInstance().
                    retrieveDataCategory("LocationCategory").loadEntity(areaId);
                if (currentLocation == null)
                    m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
                       com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                else
                    m_locationValue.setModel(new IdentifiableTableModel(currentLocation.getFencedLocations(),
                        com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                m_locationValue.setText("");
            }
            else
            {
                m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
                       com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
                m_locationValue.setText("");
            }
        }
        else
        {
            // The menu's label is compared with the localized label strings to pick the new
            // field's model. Sire and dam fields start with the localized unknown text, which
            // SearchCriteria matches to animals with no sire or dam recorded. So switching a slot
            // to sire and searching without typing returns only animals whose sire is missing. The
            // owner field starts blank, so it filters nothing until text is entered.
            RMTextField newField = null;
            String newText = ((InPlaceMenu)ae.getSource()).getText();
            if (newText.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
                newField = new AutoCompleteTextField(
                    1, new GenderTableModel());
            else if (newText.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
                newField = new AutoCompleteTextField(
                    1, new BreedTableModel());
            else if (newText.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
                newField = new AutoCompleteTextField(
                    1, new CalvingEaseTableModel(), true);
            else if (newText.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
                newField = new AutoCompleteTextField(
                    1, new StatusTableModel(true));
            else if (newText.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
            {
                newField = new AutoCompleteTextField(
                    1, new SireTableModel(false));
                ((AutoCompleteTextField)newField).
                    setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            else if (newText.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
            {
                newField = new AutoCompleteTextField(
                    1, new DamTableModel(false));
                ((AutoCompleteTextField)newField).
                    setText(UIMainConstants.loadString("S_UNKNOWN"));
            }
            else if (newText.equals(UIConstants.loadString("S_OWNER_TITLE")))
            {
                newField = new AutoCompleteTextField(
                    1, new OwnerTableModel() , false);
                ((AutoCompleteTextField)newField).
                    setText("");
            }
            // The constraints are rebuilt from defaults. Slot 1 keeps gridx 1, and slots 2 and 3
            // override it to 3 and 5. All use gridy 0, which matches the constructor, so the new
            // field takes the old field's cell.
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.gridx = 1;
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;

            // Only the slot whose menu fired is touched. The old field is taken off the panel and
            // detached from SearchAction before the new one is stored, so it can no longer trigger
            // a search, and its typed text is dropped.
            if (ae.getSource() == m_characteristicsSearchCriteria1)
            {
                m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
                m_characteristicsSearchValue1.removeActionListener(m_searchAction);
                // Once the field holds the new component, performSearch and cleanUI work on it
                // instead of the old one.
                m_characteristicsSearchValue1 = newField;
                m_characteristicsSearchValue1.addActionListener(m_searchAction);
                idSearchConstraints.gridy = 0;
            }
            else if (ae.getSource() == m_characteristicsSearchCriteria2)
            {
                m_characteristicsSearchValue2.removeActionListener(m_searchAction);
                m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
                m_characteristicsSearchValue2 = newField;
                m_characteristicsSearchValue2.addActionListener(m_searchAction);
                idSearchConstraints.gridy = 0;
                idSearchConstraints.gridx = 3;
            }
            else if (ae.getSource() == m_characteristicsSearchCriteria3)
            {
                m_characteristicsSearchValue3.removeActionListener(m_searchAction);
                m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
                m_characteristicsSearchValue3 = newField;
                m_characteristicsSearchValue3.addActionListener(m_searchAction);
                idSearchConstraints.gridy = 0;
                idSearchConstraints.gridx = 5;
            }
            // The new field is added with the rebuilt constraints, and the panel is laid out and
            // painted again so it shows at once.
            m_characteristicsPanel.add((JComponent)newField, idSearchConstraints);
            m_characteristicsPanel.revalidate();
            m_characteristicsPanel.repaint();
        }
    }


    /**
     * Runs for any entity update; the event itself is never inspected. Each characteristics slot
     * currently showing the breed or owner label is rebuilt with a fresh model so its choices
     * reflect current data, and any text typed in it is discarded. Slots showing other labels are
     * left as they are. The area and location fields are reset in every case.
     */
    public void entityUpdated(EntityChangeEvent ece)
    {
        // Each slot is tested against the breed label and then the owner label. The gridx in each
        // block (1, 3 or 5) must equal that slot's column from the constructor so the new field
        // lands in the same cell.
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }
        // Owner fields are rebuilt with the same three-argument form the constructor and
        // actionPerformed use, so a refreshed owner slot behaves like a freshly chosen one.
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }

        //  Clear out the location area
        m_areaValue.setText("");
        m_locationValue.setText("");
        // A new LocationTableModel lets added, renamed or removed areas show up in the area
        // choices. The location model is emptied because no area is selected after the reset, just
        // as at construction.
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
           com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    }


    /**
     * Same rebuild as entityUpdated, so a deleted breed, owner or location stops appearing among
     * the choices, and the reset area and location text cannot still name the deleted entity.
     */
    public void entityDeleted(EntityChangeEvent ece)
    {
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }

        //  Clear out the location area
        m_areaValue.setText("");
        m_locationValue.setText("");
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
           com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    }


    /**
     * Same rebuild as entityUpdated, so a newly created breed, owner or location becomes available
     * in the auto-complete choices.
     */
    public void entityCreated(EntityChangeEvent ece)
    {
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new BreedTableModel());
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria1.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue1.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue1);
            m_characteristicsSearchValue1 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue1.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 1;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue1, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria2.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue2.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue2);
            m_characteristicsSearchValue2 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue2.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 3;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue2, idSearchConstraints);
        }
        if (m_characteristicsSearchCriteria3.
            getText().equals(UIConstants.loadString("S_OWNER_TITLE")))
        {
            m_characteristicsSearchValue3.
                removeActionListener(m_searchAction);
            m_characteristicsPanel.remove((JComponent)m_characteristicsSearchValue3);
            m_characteristicsSearchValue3 = new AutoCompleteTextField(
                1, new OwnerTableModel(), false);
            m_characteristicsSearchValue3.addActionListener(m_searchAction);
            GridBagConstraints idSearchConstraints = new GridBagConstraints();
            idSearchConstraints.insets = new RMInsets(0, 0, 5, 10);
            idSearchConstraints.fill = GridBagConstraints.HORIZONTAL;
            idSearchConstraints.weightx = 1;
            idSearchConstraints.gridx = 5;
            idSearchConstraints.gridy = 0;
            m_characteristicsPanel.add((JComponent)m_characteristicsSearchValue3, idSearchConstraints);
        }

        //  Clear out the location area
        m_areaValue.setText("");
        m_locationValue.setText("");
        m_areaValue.setModel(new LocationTableModel());
        m_locationValue.setModel(new IdentifiableTableModel(new FencedLocation[0],
           com.renriRo.ranchManager.ui.location.UIConstants.loadString("S_LOCATION_TYPE_LABEL")));
    }


    /**
     * Loads every equine animal and keeps those that pass all filters. The filters run in this
     * order: the managed-on date and adult check, then all six SearchCriteria, then the area and
     * location, then the note/event criteria. The status text and the shared progress bar show
     * progress, and both are reset in the finally block whether the search succeeds or fails.
     */
    protected void performSearch()
    {
        JProgressBar progressModel = RanchManagerApplication.getProgressBar();
        RanchManagerApplication.setStatusText(UIConstants.loadString("S_PERFORM_SEARCH"));

        try
        {
            // Six slots in a fixed order: 0 and 1 identification, 2 to 4 characteristics, 5
            // general. Each tag is the label shown on the slot's menu at the moment of the search.
            SearchCriteria[] searchValues = new SearchCriteria[6];

            searchValues[0] = new SearchCriteria(m_idSearchCriteria1.getText(),
                m_idSearchValue1.getText());

            searchValues[1] = new SearchCriteria(m_idSearchCriteria2.getText(),
                m_idSearchValue2.getText());

            searchValues[2] = new SearchCriteria(m_characteristicsSearchCriteria1.getText(),
                m_characteristicsSearchValue1.getText());

            searchValues[3] = new SearchCriteria(m_characteristicsSearchCriteria2.getText(),
                m_characteristicsSearchValue2.getText());

            searchValues[4] = new SearchCriteria(m_characteristicsSearchCriteria3.getText(),
                m_characteristicsSearchValue3.getText());

            searchValues[5] = new SearchCriteria("general", m_generalValue.getText());

            // Vector with initial capacity 10 that grows by 5 elements whenever it fills.
            Vector searchResults = new Vector(10,5);

            DataCategory equineCategory =  RanchManagerDataModel.getInstance().
                retrieveDataCategory("EquineAnimalCategory");

            // Only ids are enumerated; each animal is loaded one by one inside the loop, so every
            // stored animal is loaded on every search.
            Enumeration equineAnimalEnumeration = equineCategory.getEntityIds();
            EquineAnimal currentAnimal = null;
            String animalId = null;

            progressModel.setValue(0);
            progressModel.setMinimum(0);
            // The maximum equals the category count, so the bar measures how many animals have
            // been visited, not how many matched.
            progressModel.setMaximum(equineCategory.getCount());

            int numberLoaded = 0;

            // One date for the whole run, used for both the adult test and the current-location
            // lookup.
            Date today = new Date();
            today.initializeToToday();

            // The note/event criteria are read once before the loop, so every animal is tested
            // against the same vector.
            Vector noteEventCriteria = m_noteSearchPanel.getData();

            while (equineAnimalEnumeration.hasMoreElements())
            {
                //  This could take a while for large databases so show a progress bar.
                animalId = (String)equineAnimalEnumeration.nextElement();
                currentAnimal = (EquineAnimal)equineCategory.loadEntity(animalId);

                // First gate. The managed-on test applies only when the entered date is valid, and
                // the adult test only when the box is checked. Example: an invalid date with the
                // box unchecked lets every animal through to the criteria loop.
                if ((!RanchCalculator.isDateValid(m_managedValue.getDate()) ||
                     (currentAnimal.isManagedOn(m_managedValue.getDate()))) &&
                     (!m_adultValue.isSelected() || (currentAnimal.isAdult(today))))
                {
                    boolean isMatch = true;
                    // The criteria combine with AND; the first failing one stops the loop. A blank
                    // slot returns true from isMatch, so with all six slots empty every animal
                    // that passed the first gate stays a candidate.
                    for (int idx = 0; idx < searchValues.length; idx++)
                    {
                        if (! searchValues[idx].isMatch(currentAnimal))
                        {
                            isMatch = false;
                            break;
                        }
                    }
                    if (isMatch)
                    {
                        // The area filter applies only when the area text is not blank. Trimmed
                        // display names are compared case-sensitively, unlike the lowercase
                        // comparisons in SearchCriteria. An animal with no current location for
                        // today is excluded. The location text is checked only when the area
                        // matches, and a blank location accepts any fenced location in that area.
                        if (!m_areaValue.getText().trim().equals(""))
                        {
                            ResidentID currentId = currentAnimal.getCurrentLocation(today);
                            if (currentId == null)
                                isMatch = false;
                            else if (currentId.getLocation().getDisplayName().
                                trim().equals(m_areaValue.getText().trim()))
                            {
                                if (!m_locationValue.getText().trim().equals(""))
                                {
                                    if (currentId.getFencedLocation().getDisplayName().trim().
                                        equals(m_locationValue.getText().trim()))
                                        isMatch = true;
                                    else
                                        isMatch = false;
                                }
                                else
                                    isMatch = true;
                            }
                            else
                                isMatch = false;
                        }
                    }
                    //  Perform note and event search.  Only do this if we still have a match.
                    if (isMatch)
                    {
                        // The note/event search runs last and only for animals that passed every
                        // other filter.
                        if (currentAnimal.performNoteEventSearch(noteEventCriteria))
                            searchResults.add(currentAnimal);
                    }
                }
                // The bar moves only on every tenth animal: after the 10th it shows 10, after the
                // 20th it shows 20. With 25 animals it stops at 20 before the finally block resets
                // it to 0.
                if ((numberLoaded + 1) % 10 == 0)
                    progressModel.setValue(numberLoaded + 1);

                numberLoaded ++;
            }

            // The page always gets the result vector, even when it is empty, so an earlier result
            // list is replaced.
            m_equineSearchPage.setData(searchResults, true);
        }
        catch (Throwable exc)
        {
            // Any Throwable ends the loop. The results gathered so far are not passed to the page,
            // the wait cursor is released here, and the logged error is shown in a dialog.
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, "Error performing Search."));
        }
        finally
        {
            // Runs on success and on failure, so neither the progress bar nor the status text
            // keeps a stale value.
            progressModel.setValue(0);
            RanchManagerApplication.setStatusText("");
        }
    }


    /**
     * Icon-only action (empty name) with a tooltip, shared by the toolbar button and every value
     * field that triggers a search.
     */
    public class SearchAction extends AbstractAction
    {
        public SearchAction()
        {
            super("", UIConstants.loadImage("I_SEARCH"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_PERFORM_SEARCH_TIP"));
        }


        /**
         * Filters out auto-complete events that do not mean a finished edit. Otherwise it runs
         * performSearch with the application's wait cursor shown.
         */
        public void actionPerformed(ActionEvent ae)
        {
            try
            {
                //  Auto complete fields only trigger a search once editing is completed
                if ((ae.getSource() instanceof AutoCompleteTextField) &&
                    (!ae.getActionCommand().equals("editCompleted")))
                {
                    // An AutoCompleteTextField fires other action commands as the user types or
                    // picks. Returning early for those keeps a search from running on every
                    // intermediate change; only "editCompleted" gets through.
                    return;
                }

                // performSearch catches every Throwable itself and releases the cursor in its own
                // catch. The catch below therefore sees only failures from the cursor calls or the
                // source check, and it also releases the cursor.
                RanchManagerApplication.getApplicationFrame().enableWaitCursor();
                performSearch();
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            }
            catch (Throwable exc)
            {
                RanchManagerApplication.getApplicationFrame().disableWaitCursor();
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
          }
        }
    }


    /**
     * One search condition: a tag, which is a localized menu label or the literal "general",
     * paired with the user's text. An inner class, so each instance belongs to an enclosing panel.
     */
    public class SearchCriteria
    {
        public SearchCriteria(String searchTag, String theValue)
        {
            m_tagName = searchTag;
            m_value = theValue;
        }


        /**
         * Decides whether one animal satisfies this condition. A null or blank value matches
         * everything. Name fields match by substring, and most other fields by exact equality
         * after trimming and lowercasing. Gender and status compare localized strings exactly. A
         * tag with no branch, or a failed comparison, returns false.
         */
        public boolean isMatch(EquineAnimal currentAnimal)
        {
            // The year comes from the application frame, not from the current date, and is used
            // only by the owner branch. It is read before the blank check, so it is fetched on
            // every call.
            int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
            // This early return is what lets unused slots drop out. Example: slot 1 with an empty
            // field imposes no condition at all.
            if ((m_value == null) || (m_value.trim().equals("")))
                return true;

            if (m_tagName.equals(UIConstants.loadString("S_DISPLAY_NAME_SEARCH_LABEL")))
            {
                // Case-insensitive substring test on trimmed text: the value "star" matches the
                // display name "Lucky Star".
                if (currentAnimal.getDisplayName().trim().toLowerCase().
                    indexOf(m_value.trim().toLowerCase()) != -1)
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_NAME_SEARCH_LABEL")))
            {
                if (currentAnimal.getName().trim().toLowerCase().
                    indexOf(m_value.trim().toLowerCase()) != -1)
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_MARKINGS_SEARCH_LABEL")))
            {
                // Markings, microchip, brisket tag, tattoo, registration number, breed, owner and
                // birth ease need the whole value to match after trimming and lowercasing: "ABC "
                // equals "abc", but "AB" does not match "ABC".
                if (currentAnimal.getMarkings().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_MICROCHIP_SEARCH_LABEL")))
            {
                if (currentAnimal.getMicrochip().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_BRISKET_TAG_SEARCH_LABEL")))
            {
                if (currentAnimal.getBrisketTag().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_TATTOO_SEARCH_LABEL")))
            {
                if (currentAnimal.getTattoo().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_REGISTRATION_NUMBER_SEARCH_LABEL")))
            {
                // An animal without purebred data can never match a non-blank registration number.
                if (currentAnimal.getPurebredData() == null)
                    return false;

                if (currentAnimal.getPurebredData().getRegistrationNumber().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_UPC_CODE_SEARCH_LABEL")))
            {
                // The UPC branch returns the tracking-number test directly and trims the value
                // first.
                return currentAnimal.hasTrackingNumber(m_value.trim());
            }
            else if (m_tagName.equals(UIConstants.loadString("S_GENDER_SEARCH_LABEL")))
            {
                // Gender compares the localized gender string with the raw value, without trimming
                // or case folding, so the text must be exactly as the gender choices show it.
                if (UIConstants.loadGenderString(currentAnimal.getGender()).equals(m_value))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_BREED_SEARCH_LABEL")))
            {
                // An animal with no breed recorded cannot match a non-blank breed value.
                if (currentAnimal.getBreed() != null)
                    if (currentAnimal.getBreed().getDisplayName().
                        trim().toLowerCase().equals(m_value.trim().toLowerCase()))
                        return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_OWNER_TITLE")))
            {
                // The owner for the application's current year is used; an animal with no owner
                // for that year cannot match.
                if (currentAnimal.getOwnerForYear(currentYear) != null)
                    if (currentAnimal.getOwnerForYear(currentYear).getDisplayName().
                        trim().toLowerCase().equals(m_value.trim().toLowerCase()))
                        return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_BIRTH_EASE_SEARCH_LABEL")))
            {
                if (currentAnimal.getBirthEase().trim().toLowerCase().
                    equals(m_value.trim().toLowerCase()))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_STATUS_SEARCH_LABEL")))
            {
                // Like gender, status compares the localized status string with the untrimmed
                // value, case-sensitively.
                if (UIConstants.loadStatusString(currentAnimal.getStatus()).equals(m_value))
                    return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_SIRE_SEARCH_LABEL")))
            {
                // The localized unknown text matches an animal with no sire. Otherwise the sire's
                // unique display name is compared case-insensitively. An animal that has a sire
                // whose name differs from the unknown text falls through to false.
                if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) &&
                    (currentAnimal.getSire() == null))
                    return true;
                if (currentAnimal.getSire() != null)
                    if (currentAnimal.getSire().getUniqueDisplayName().
                        trim().toLowerCase().equals(m_value.trim().toLowerCase()))
                        return true;
            }
            else if (m_tagName.equals(UIConstants.loadString("S_DAM_SEARCH_LABEL")))
            {
                // Same rule as the sire branch, applied to the dam.
                if (m_value.equals(UIMainConstants.loadString("S_UNKNOWN")) &&
                    (currentAnimal.getDam() == null))
                    return true;
                if (currentAnimal.getDam() != null)
                    if (currentAnimal.getDam().getUniqueDisplayName().
                        trim().toLowerCase().equals(m_value.trim().toLowerCase()))
                        return true;
            }
            else if (m_tagName.equals("general"))
            {
                // The "general" tag is only ever set by slot 5 in performSearch; containsString
                // receives the trimmed value.
                return currentAnimal.containsString(m_value.trim());
            }
            // Reached when a comparison fails or the tag matches no branch. In the latter case a
            // non-blank value excludes every animal.
            return false;
        }

        /**
         * The tag is compared by string equality, so it only works while the menu label strings
         * and the strings tested in isMatch come from the same loadString keys.
         */
        protected String m_tagName = null;
        protected String m_value = null;
    }


    /**
     * Host of the three characteristics menu/value pairs. Replacement fields are added to it
     * directly.
     */
    protected JPanel m_characteristicsPanel = null;
    /**
     * The identification menus and their text fields are created once and never replaced.
     */
    protected InPlaceMenu m_idSearchCriteria1 = null;
    protected SelectAllTextField m_idSearchValue1 = null;
    protected InPlaceMenu m_idSearchCriteria2 = null;
    protected SelectAllTextField m_idSearchValue2 = null;
    protected InPlaceMenu m_characteristicsSearchCriteria1 = null;
    protected InPlaceMenu m_characteristicsSearchCriteria2 = null;
    protected InPlaceMenu m_characteristicsSearchCriteria3 = null;
    /**
     * These three references change at run time whenever a menu label is picked or a breed or
     * owner slot is rebuilt after an entity change. Code reading them must always go through the
     * field, not through a copy taken earlier.
     */
    protected RMTextField m_characteristicsSearchValue1 = null;
    protected RMTextField m_characteristicsSearchValue2 = null;
    protected RMTextField m_characteristicsSearchValue3 = null;
    /**
     * The area field drives the location field's model, and its trimmed text is the area filter
     * used in performSearch.
     */
    protected AutoCompleteTextField m_areaValue = null;
    /**
     * Its model is replaced each time the area selection changes or an entity change resets the
     * location fields.
     */
    protected AutoCompleteTextField m_locationValue = null;
    protected SelectAllTextField m_generalValue = null;
    protected SearchAction m_searchAction = null;
    protected RolloverToolBarButton m_searchButton = null;
    /**
     * Receives each result vector through setData.
     */
    protected EquineAnimalSearchPage m_equineSearchPage = null;
    /**
     * Managed-on date; ignored by performSearch unless it passes RanchCalculator.isDateValid.
     */
    protected DateEntryField m_managedValue = null;
    protected JCheckBox m_adultValue = null;
    /**
     * Supplies the note/event criteria vector that performSearch passes to each surviving animal.
     */
    protected NoteEventSearchCriteriaPanel m_noteSearchPanel = null;
}
