/*
 * Shows a modal dialog in which the user types in a new ancestor goat, then checks the entries and
 * hands back a built GoatAnimal. The constructor builds the DirectEnterPanel form, centres the
 * dialog over the application frame and blocks in show() until OkAction or CancelAction hides it.
 * The caller then reads isCancelled() and getAnimal(). OkAction resolves the owner and breed
 * fields, offering a quick add for typed names not in the lists, and fills a GoatAnimal and an
 * AnimalIDRecord from the fields. It then runs a chain of checks, and each failed check leaves the
 * dialog open. Both actions finish by hiding the dialog, calling clear() and disposing it.
 */
package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.AnimalIDRecord;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goatBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.EnumItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The form widgets are fields of the outer class so that the inner panel can build them and the
 * inner actions can read them. m_cancelled and m_animal carry the result back to whoever
 * constructed the dialog.
 */
public class AnimalDirectEnterDialog extends JDialog {

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    /**
     * Constructs the dialog for directly entering a new ancestor animal.
     * @param child the child animal, may be null.
     * @param defaultGender the gender preset for the new animal.
     * @param defaultBreed the breed preset for the new animal.
     */
    public AnimalDirectEnterDialog( GoatAnimal child, int defaultGender, String defaultBreed ) {
        // The application frame becomes the owner, so this modal dialog blocks input to that
        // frame.
        super( RanchManagerApplication.getApplicationFrame() );

        // Used only by the check in OkAction that a parent was born before the child; a null child
        // skips that check.
        m_child = child;

        Dimension dim = RanchManagerApplication.getApplicationFrame().getSize();
        Point loc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout( new BorderLayout() );
        // Both branches request the same scaled 650 by 450 size.
        if ( RanchManagerApplication.isWindows() ) {
            setSize( UIHelper.getScaledDimension(650, 450) );
        } else {
            setSize( UIHelper.getScaledDimension(650, 450) );
        }

        // Centres the dialog over the frame. With a frame at (100, 50) sized 1000 by 800 and a
        // dialog that stays 650 by 450 after scaling, x is 100 + 500 - 325 = 275 and y is 50 + 400
        // - 225 = 225. getSize() is read here, so setSize must come first.
        setLocation( loc.x + ( dim.width / 2 ) - ( getSize().width / 2 ),
                     loc.y + ( dim.height / 2 ) - ( getSize().height / 2 ) );


        setTitle( UIConstants.loadString("S_CREATE_DESCENDANT") );

        m_directEnterPanel = new DirectEnterPanel(defaultGender, defaultBreed);
        getContentPane().add( m_directEnterPanel, BorderLayout.CENTER );

        // Modality must be set before show(). For a modal dialog show() does not return until one
        // of the actions hides it, so when the constructor returns, m_cancelled and m_animal
        // already hold the outcome.
        setModal( true );
        show();
    } // end AnimalDirectEnterDialog()

    //--------------------------------------------------------------------------
    // Other methods
    //--------------------------------------------------------------------------

    public boolean isCancelled() {
        // Stays true unless OkAction passes every check, so closing the window any other way also
        // reads as cancelled.
        return m_cancelled;
    } // end isCancelled
    
    /**
     * DirectEnterPanel
     *
     */
    public class DirectEnterPanel extends JPanel {

        //-----------------------------------------------------------------------
        // Constructors
        //-----------------------------------------------------------------------

        /**
         * Creates the DirectEnterPanel.
         */
        public DirectEnterPanel(int defaultGender, String defaultBreed) {

            // The panel creates every entry widget into the outer class's fields before laying
            // them out; OkAction and clear() rely on these being non-null.
            setLayout( new RanchManagerGridBagLayout() );

            m_displayNameValue = new SelectAllTextField();
            m_trackingIDValue = new SelectAllTextField();
            m_countryValue = new AutoCompleteTextField( 1, new CountryTableModel(), true );
            m_genderValue = new AutoCompleteTextField( 1, new GenderTableModel() );
            // Gender is fixed by the caller: the field shows the preset text and is disabled, so
            // the user cannot change it.
            m_genderValue.setText(UIConstants.loadGenderString(defaultGender));
            m_genderValue.setEnabled(false);
            
            m_breedValue = new AutoCompleteTextField( 1, new BreedTableModel(), true );
            // The breed preset is only text. OkAction first looks for a selected row and falls
            // back to the typed text, offering it as a new breed, only when no row is selected.
            m_breedValue.setText( defaultBreed );
            m_hornsValue = new AutoCompleteTextField( 1, new HornsTableModel() );
            // Horns start with the horned text; OkAction reads the horns value from the field's
            // selected row, not from this text.
            m_hornsValue.setText(UIConstants.loadString("S_HORNED"));
            m_birthDateValue = new DateEntryField();
            m_purebredValue = new JCheckBox( UIConstants.loadString("S_PURE_BREAD_LABEL"), false );
            m_raisedValue = new JCheckBox( UIConstants.loadString("S_RAISED_LABEL"), false );
            
            // The owner list is built with false here, while OkAction rebuilds it with the
            // no-argument OwnerTableModel after a quick add.
            m_buyerValue = new AutoCompleteTextField( 1, new OwnerTableModel(false), true );

            m_nameValue = new SelectAllTextField();
            m_plasticTagValue = new SelectAllTextField();
            m_metalTagValue = new SelectAllTextField();
            m_brisketTagValue = new SelectAllTextField();
            m_tattooValue = new SelectAllTextField();
            m_registrationNumberValue = new SelectAllTextField();     
            m_birthWeightValue = new NumberEntryTextField();
            m_birthEaseValue = new AutoCompleteTextField( 1, new CalvingEaseTableModel(), true );
            
            m_markAnimalValue = new JCheckBox( UIConstants.loadString("S_MARK_ANIMAL_LABEL"), false );
            m_twinValue = new JCheckBox( UIConstants.loadString("S_TWIN_LABEL"), false);

            // One GridBagConstraints object is reused for every add, so each step changes only
            // what differs from the previous component. Settings such as gridwidth, fill and
            // weightx carry over until they are set again.
            GridBagConstraints gc = new GridBagConstraints();

            // Add labels.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.WEST;
            // Only row 0 gets a top inset of 10, which gives the form a top margin; later rows use
            // a top inset of 0.
            gc.insets = new RMInsets( 10, 5, 5, 5 );
            JLabel displayNameLabel = new JLabel( UIConstants.loadString("S_DISPLAY_ID_LABEL") );
            // Labels coloured with C_REQUIRED_FIELD mark fields that OkAction checks before
            // accepting. C_CONDITIONAL_REQUIRED_FIELD marks birth date and country: birth date is
            // checked only when the raised box is ticked, and country only when a tracking ID is
            // given.
            displayNameLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont(displayNameLabel, Font.BOLD, true);
            add( displayNameLabel, gc );
            gc.gridy++;
            gc.insets = new RMInsets( 0, 5, 5, 5 );
            JLabel nameLabel = new JLabel( UIConstants.loadString("S_NAME_LABEL") );
            add( nameLabel, gc );
            gc.gridy++;
            JLabel metalTagLabel = new JLabel( UIConstants.loadString("S_METAL_TAG_LABEL") );
            add( metalTagLabel, gc );
            gc.gridy++;
            JLabel tattooLabel = new JLabel( UIConstants.loadString("S_TATTOO_LABEL") );
            add( tattooLabel, gc );
            gc.gridy++;
            JLabel trackingIDLabel = new JLabel( UIConstants.loadString("S_TRACKING_ID_LABEL") );
            add( trackingIDLabel, gc );
            gc.gridy++;
            JLabel genderLabel = new JLabel( UIConstants.loadString("S_GENDER_LABEL") );
            genderLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont(genderLabel, Font.BOLD, true);
            add( genderLabel, gc );
            gc.gridy++;
            JLabel breedLabel = new JLabel( UIConstants.loadString("S_BREED_LABEL") );
            breedLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont(breedLabel, Font.BOLD, true);
            add( breedLabel, gc );
            gc.gridy++;
            JLabel birthDateLabel = new JLabel( UIConstants.loadString("S_BIRTH_DATE_LABEL") );
            birthDateLabel.setForeground( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
            UIHelper.updateFont(birthDateLabel, Font.BOLD, true);

            add( birthDateLabel, gc );
            gc.gridy++;
            JLabel birthEaseLabel = new JLabel( UIConstants.loadString("S_BIRTH_EASE_LABEL") );
            add( birthEaseLabel, gc );
            gc.gridy++;
            JLabel buyerLabel = new JLabel( UIConstants.loadString("S_OWNER_TITLE") );
            buyerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont(buyerLabel, Font.BOLD, true);
            add( buyerLabel, gc );

            // Add value fields.
            gc.gridx++;
            // In value column 1, display name, breed and owner span three columns and stretch
            // across the second label column, in rows 0, 6 and 9.
            gc.gridy = 0;
            gc.insets = new RMInsets( 10, 0, 5, 5 );
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.gridwidth = 3;
            add( m_displayNameValue, gc );
            gc.gridy = 6;
            gc.insets = new RMInsets( 0, 0, 5, 5 );
            add( m_breedValue, gc );
            gc.gridy = 9;
            add( m_buyerValue, gc );

            gc.gridy = 1;
            // gridwidth drops back to 1, so the remaining fields occupy column 1 only and leave
            // columns 2 and 3 for the second label and value column.
            gc.gridwidth = 1;
            add( m_nameValue, gc );
            gc.gridy = 2;
            add( m_metalTagValue, gc );
            gc.gridy = 3;
            add( m_tattooValue, gc );
            gc.gridy = 4;
            add( m_trackingIDValue, gc );
            gc.gridy = 5;
            add( m_genderValue, gc );
            gc.gridy = 7;
            add( m_birthDateValue, gc );
            gc.gridy = 8;
            add( m_birthEaseValue, gc );

            gc.gridx++;
            // Column 2 holds the second set of labels. fill NONE and weightx 0 keep it at label
            // width, so the spare width goes to the value columns.
            gc.gridy = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.weightx = 0;
            JLabel plasticTagLabel = new JLabel( UIConstants.loadString("S_PLASTIC_TAG_LABEL"), SwingConstants.LEFT );            
            add( plasticTagLabel, gc );
            
            gc.gridy++;
            JLabel brisketTagLabel = new JLabel( UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT );
            add( brisketTagLabel, gc );
            gc.gridy++;
            JLabel registrationNumLabel = new JLabel( UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT );
            add( registrationNumLabel, gc );
            gc.gridy++;
            JLabel countryLabel = new JLabel( UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT );
            countryLabel.setForeground( RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD );
            UIHelper.updateFont(countryLabel, Font.BOLD, true);
            add( countryLabel, gc );
            gc.gridy++;
            JLabel hornsLabel = new JLabel( UIConstants.loadString("S_HORNS_LABEL"), SwingConstants.LEFT );
            hornsLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont(hornsLabel, Font.BOLD, true);
            add( hornsLabel, gc );
            // Row 6 is skipped in this column because the breed field spans it.
            gc.gridy = 7;
            JLabel birthWeightLabel = new JLabel( UIConstants.loadString("S_BIRTH_WEIGHT_LABEL"), SwingConstants.LEFT );
            add( birthWeightLabel, gc );
            
            // Row 10 places the four check boxes side by side, one each in columns 0 to 3.
            gc.gridy = 10;
            gc.gridx = 0;
            add( m_purebredValue, gc );
            gc.gridx++;
            add( m_raisedValue, gc );
            gc.gridx++;
            add( m_twinValue, gc );
            gc.gridx++;
            add( m_markAnimalValue, gc );
            
            gc.gridx = 3;
            gc.gridy = 9;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 2;
            add( new JPanel(), gc );
            
            // Column 3 holds the values for the second label column, row for row.
            gc.gridy = 1;
            gc.gridx = 3;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            add( m_plasticTagValue, gc );
            gc.gridy = 2;
            add( m_brisketTagValue, gc );
            gc.gridy = 3;
            add( m_registrationNumberValue, gc );
            gc.gridy = 4;
            add( m_countryValue, gc );
            gc.gridy = 5;
            add( m_hornsValue, gc );
            gc.gridy = 7;
            add( m_birthWeightValue, gc );

            // An empty panel in row 11 with weighty 1 takes all spare height, which pushes the
            // button row to the bottom of the dialog.
            gc.gridx = 0;
            gc.gridy = 11;
            gc.gridwidth = 4;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            add( new JPanel(), gc );

            // Add OK button.
            m_okAction = new OkAction();
            // A button built from an action takes its text from the action and registers the
            // action as its listener. The stored button and action references let clear() undo
            // that link later.
            JButton okButton = new JButton( m_okAction );
            m_okButton = okButton;

            // Add Cancel button.
            m_cancelAction = new CancelAction();
            JButton cancelButton = new JButton( m_cancelAction );
            m_cancelButton = cancelButton;


            JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            buttonPanel.add( okButton );
            buttonPanel.add( cancelButton );
            // The button panel sits in column 3 of row 12, anchored to the bottom-right corner.
            gc.gridx = 3;
            gc.gridy = 12;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets( 0, 2, 2, 0 );
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add( buttonPanel, gc );


        } // end DirectEnterPanel()

        //-----------------------------------------------------------------------
        // Other methods
        //-----------------------------------------------------------------------

        /**
         * Override doLayout to request focus for the display ID field
         * whenever the panel is laid out while visible.
         */
        public void doLayout() {
            // Focus returns to the display ID field on every layout pass while the panel is
            // visible, not only on the first one.
            super.doLayout();

            if ( isVisible() ) {
                m_displayNameValue.requestFocus();
            } // end if()
        } // end doLayout()

    } // end DirectEnterPanel

    /**
     * Null until OkAction succeeds; it stays null after a cancel or a window close.
     */
    public GoatAnimal getAnimal() {
        return m_animal;
    } // end getAnimal()

    /**
     * Called by both actions after the dialog is hidden and before dispose. It empties the text
     * and date widgets, strips the components from the dialog and its panel, and detaches the two
     * actions from their buttons. The four check boxes keep their state.
     */
    public void clear() {
        m_displayNameValue.clear();
        m_genderValue.clear();
        m_breedValue.clear();
        m_hornsValue.clear();
        m_birthDateValue.clear();        
        m_buyerValue.clear();
        m_trackingIDValue.clear();
        m_countryValue.clear();
        m_birthWeightValue.clear();
        m_birthEaseValue.clear();
        
        m_nameValue.clear();
        m_plasticTagValue.clear();
        m_metalTagValue.clear();
        m_brisketTagValue.clear();
        m_tattooValue.clear();
        m_registrationNumberValue.clear();
        
        removeAll();
        m_directEnterPanel.removeAll();

        // Each button holds its action as a listener because it was built from that action; these
        // calls remove that link.
        m_okButton.removeActionListener( m_okAction );
        m_cancelButton.removeActionListener( m_cancelAction );
    } // end clear()

    /**
     * Turns the form into a GoatAnimal in three stages. First it resolves the owner and breed ids,
     * then it copies every field onto a new animal and ID record, then it checks the result. Any
     * failed check shows a message and returns, leaving the dialog open with all entries kept.
     */
    public class OkAction extends AbstractAction {

        public OkAction() {
            super( UIMainConstants.loadString("S_OK") );
        } // end OkAction()

        public void actionPerformed( ActionEvent ev ) {
            try {
                Owner newOwner = null;
                Breed newBreed = null;

                // -1 means no owner was resolved. A selected list row wins. Otherwise, non-blank
                // text other than the unknown string is offered as a new owner. Blank or unknown
                // text leaves -1.
                String ownerID = "-1";
                if ( m_buyerValue.getCurrentlySelectedRow() != null ) {
                    ownerID = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
                } else {
                    String ownerText = m_buyerValue.getText();
                    if ( ownerText != null && !ownerText.trim().equals("") && !ownerText.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) ) {
                        // New owner; a choice of 0 confirms the quick add
                        int choice = RanchManagerQuickAddDialog.displayMessage(ownerText, UIConstants.loadString("S_OWNER_CATEGORY"));
                        // Declining the quick add returns at once and leaves the dialog open, so
                        // the user can pick or retype an owner.
                        if ( choice == 0 ) {
                            newOwner = new Owner();
                            newOwner.setName(ownerText);
                            // The new Owner takes the next OwnerCategory sequence number as its
                            // id. It is added to the category only after the breed is also
                            // resolved, so declining the breed prompt adds nothing.
                            String uniqueID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                            newOwner.setUniqueId(uniqueID);
                            ownerID = uniqueID;
                        } else {
                            return;
                        } // end if ( choice == 0 )
                    }
                } // end if ( m_buyerValue.getCurrentlySelectedRow() )
                
                    // Breed is resolved the same way as the owner, with -1 as the unresolved value
                    // and GoatBreedCategory supplying the id for a quick-added breed.
                    String breedID = "-1";
                    if ( m_breedValue.getCurrentlySelectedRow() != null ) {
                        breedID = ((EntityItem)m_breedValue.getCurrentlySelectedRow()).entityId;
                    } else {
                        String breedText = m_breedValue.getText();
                        if ( breedText != null && !breedText.trim().equals("")&& !breedText.trim().equals(UIMainConstants.loadString("S_UNKNOWN")) ) {
                            // New breed; a choice of 0 confirms the quick add
                            int choice = RanchManagerQuickAddDialog.displayMessage(breedText, UIConstants.loadString("S_BREED_CATEGORY"));
                            if ( choice == 0 ) {
                                newBreed = new Breed();
                                newBreed.setName(breedText);
                                String uniqueID = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").getNextSequenceNumber();
                                newBreed.setUniqueId(uniqueID);
                                breedID = uniqueID;
                            } else {
                                return;
                            } // end if ( choice == 0 )
                        } // end if ( m_breedValue.getText() )
                    } // end if ( m_breedValue.getCurrentlySelectedRow() )

                // Quick-added owners and breeds enter the data model here, before any validation,
                // so they stay in their categories even if a later check rejects the animal. The
                // field then gets a fresh list model and shows the new entry's display name.
                if ( newOwner != null ) {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
                    m_buyerValue.setModel(new OwnerTableModel());
                    m_buyerValue.setText(newOwner.getDisplayName());
                } // end if ( newOwner != null )
                if ( newBreed != null ) {
                    RanchManagerDataModel.getInstance().retrieveDataCategory("GoatBreedCategory").addEntity(newBreed);
                    m_breedValue.setModel(new BreedTableModel());
                    m_breedValue.setText(newBreed.getDisplayName());
                } // end if ( newBreed != null )
                
                // The animal and its ID record are filled from the fields before any check runs;
                // the checks then read the values back from the animal.
                GoatAnimal newAnimal = new GoatAnimal();
                AnimalIDRecord idRecord = new AnimalIDRecord();
                
                newAnimal.setDisplayName(m_displayNameValue.getText());
                // The animal and the ID record each receive their own cloneDate() result, and the
                // record's start date equals the birth date.
                newAnimal.setBirthDate(m_birthDateValue.getDate().cloneDate());
                idRecord.setStartDate(m_birthDateValue.getDate().cloneDate());
                newAnimal.setPurebred(m_purebredValue.isSelected());
                // This value is overwritten by the raised check box further down, and the
                // birth-date check sees that later value.
                newAnimal.setRaised(false);
                
                EntityItem item = new EntityItem( "-1", "" );
                // When breedID is still -1, the field's selected row is consulted again, and a
                // null row gives -1. Otherwise the resolved or newly created id is used.
                item = (breedID.equals("-1") ? (EntityItem)m_breedValue.getCurrentlySelectedRow() : new EntityItem(breedID,""));
                newAnimal.setBreed( item == null ? "-1" : item.entityId );

                EnumItem enumItem = (EnumItem) m_genderValue.getCurrentlySelectedRow();
                // Gender and horns come only from the selected rows' enum values, with -1 when no
                // row is selected; the checks below reject -1.
                newAnimal.setGender( enumItem == null ? -1 : enumItem.enumValue );
                enumItem = (EnumItem) m_hornsValue.getCurrentlySelectedRow();
                newAnimal.setHorns( enumItem == null ? -1 : enumItem.enumValue );
                // The same owner id is placed on both the animal and the ID record.
                item = ownerID.equals("-1") ? (EntityItem)m_buyerValue.getCurrentlySelectedRow() : new EntityItem(ownerID, "");
                newAnimal.setOwner( item == null ? "-1" : item.entityId );
                
                idRecord.setOwner( item == null ? "-1" : item.entityId );
                // Tracking ID and country are copied onto the record now, but the record is
                // attached to the animal only if a tracking ID was entered.
                idRecord.setID(m_trackingIDValue.getText());
                idRecord.setCountry(m_countryValue.getText());
                             
                newAnimal.setName(m_nameValue.getText());
                newAnimal.setPlasticEarTag(m_plasticTagValue.getText());
                newAnimal.setMetalEarTag(m_metalTagValue.getText());
                newAnimal.setBrisketTag(m_brisketTagValue.getText());
                newAnimal.setTattoo(m_tattooValue.getText());
                newAnimal.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());   
               
                newAnimal.setBirthWeight(m_birthWeightValue.getText());
                newAnimal.setBirthEase(m_birthEaseValue.getText());
                newAnimal.setTwin(m_twinValue.isSelected());
                newAnimal.setMarkAnimal(m_markAnimalValue.isSelected());
                newAnimal.setRaised(m_raisedValue.isSelected());
    
                // Validate the result
                if ( newAnimal.getDisplayName() == null || newAnimal.getDisplayName().trim().equals( "" ) ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_DISPLAY_NAME_REQUIRED"));
                    return;
                } // end if ( newAnimal.getDisplayName() == null )

                if ( newAnimal.getGender() == -1 ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_GENDER_REQUIRED"));
                    return;
                } // end if
                
                if ( newAnimal.getHorns() == -1 ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_HORNS_REQUIRED"));
                    return;
                } // end if

                if ( newAnimal.getBreed() == null ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_BREED_REQUIRED"));
                    return;
                } // end if ( newAnimal.getBreed() == null )
                
                // A raised animal must have a birth year above 0; further down, a year of 0 is
                // treated as no date entered.
                if ( newAnimal.isRaised() && newAnimal.getBirthDate().getYear() <= 0 ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_BIRTH_DATE_REQUIRED"));
                    return;
                } // end if ( newAnimal.getBirthDate().getYear() <= 0 )
                
                // Only a date with a nonzero year goes through RanchCalculator.isDateValid, so an
                // empty date passes when the animal is not raised.
                if ( newAnimal.getBirthDate().getYear() != 0 && !RanchCalculator.isDateValid(newAnimal.getBirthDate()) ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_INVALID_BIRTH_DATE"));
                    return;
                } // end if ( newAnimal.getBirthDate() not valid )
                
                // A non-blank tracking ID requires a non-blank country. Only then is the ID record
                // inserted, so an animal without a tracking ID gets no ID record.
                if ( m_trackingIDValue.getText() != null && !m_trackingIDValue.getText().trim().equals("") ) {
                    if ( m_countryValue.getText() == null || m_countryValue.getText().trim().equals("") ) {
                        RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_COUNTRY_REQUIRED"));
                        return;
                    }
                    newAnimal.insertAnimalIDRecord(idRecord);
                }

                if ( newAnimal.getOwner() == null ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_OWNER_REQUIRED"));
                    return;
                } // end if ( newAnimal.getOwner() == null )
                               
                // Skipped when either birth year is 0 or there is no child. isOnOrAfter also
                // rejects equal dates, so a parent and child born on the same day fail this check.
                if ( newAnimal.getBirthDate().getYear() != 0 && m_child != null && m_child.getBirthDate().getYear() != 0 ) {
                    // Verify that the parent was born before the child.
                    if (newAnimal.getBirthDate().isOnOrAfter(m_child.getBirthDate()) ) {
                        RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_CHILD_OLDER_THAN_PARENT"));
                        return;
                    } // end if ( newAnimal.getBirthDate().isOnOrAfter(m_child.getBirthDate()) )
                } // end if ( newAnimal.getBirthDate().getYear() != 0 && m_child != null )

                // lookupIDByEntity returns -1 when no animal in GoatAnimalCategory matches. A
                // match whose id differs from this animal's unique id means the name is already
                // taken.
                String nameMatch = RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").lookupIDByEntity(newAnimal);
                if ( !nameMatch.equals("-1") && !nameMatch.equals(newAnimal.getUniqueId()) ) {
                    RanchManagerMessageDialog.displayMessage(AnimalDirectEnterDialog.this,  UIConstants.loadString("E_NAME_ALREADY_EXISTS"));
                    return;
                } // end if
                
                // The result fields are set before the dialog is hidden, so the caller sees them
                // once the constructor's blocking show() returns.
                m_cancelled = false;
                m_animal = newAnimal;
                AnimalDirectEnterDialog.this.setVisible(false);
                clear();
                AnimalDirectEnterDialog.this.dispose();
            } // end try
            catch ( Throwable exc ) {
                // Any exception is logged and shown in an error dialog; the dialog stays open and
                // m_cancelled keeps its value.
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            } // end  catch
        } // end actionPerformed()
    } // end OkAction

    //=========================================================================
    // CancelAction
    //=========================================================================
    public class CancelAction extends AbstractAction {

        public CancelAction() {
            super( UIMainConstants.loadString("S_CANCEL") );
        } // end CancelAction()

        public void actionPerformed( ActionEvent ev ) {
            try {
                // m_animal is left untouched, so getAnimal() returns null after a cancel.
                m_cancelled = true;
                AnimalDirectEnterDialog.this.setVisible(false);
                clear();
                AnimalDirectEnterDialog.this.dispose();
            } // end try
            catch ( Throwable exc ) {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            } // end catch
        } // end actionPerformed()

    } // end CancelAction

  //--------------------------------------------------------------------------
  // Instance Variables
  //--------------------------------------------------------------------------
  
    private boolean m_cancelled = true;

    /**
     * Form widgets built by DirectEnterPanel and read by OkAction and clear(); they remain null
     * until the panel constructor runs.
     */
    private SelectAllTextField m_displayNameValue         =   null;
    private AutoCompleteTextField m_genderValue            =   null;
    private AutoCompleteTextField m_breedValue             =   null;
    private AutoCompleteTextField m_hornsValue             =   null;
    private DateEntryField m_birthDateValue         =   null;
    private JCheckBox m_purebredValue               =   null;
    private JCheckBox m_raisedValue               =   null;
    private AutoCompleteTextField m_buyerValue              =   null;
    private JButton m_okButton                      =   null;
    private JButton m_cancelButton                  =   null;

    /**
     * Kept so that clear() can detach these actions from their buttons.
     */
    private OkAction m_okAction                     =   null;
    private CancelAction m_cancelAction             =   null;

    private DirectEnterPanel m_directEnterPanel     =   null;
    
    private SelectAllTextField m_trackingIDValue            =   null;
    private AutoCompleteTextField m_countryValue            =   null;
    private NumberEntryTextField m_birthWeightValue            =   null;
    private AutoCompleteTextField m_birthEaseValue            =   null;
    private JCheckBox m_markAnimalValue              =   null;
    private JCheckBox m_twinValue              =   null;
    
    private SelectAllTextField m_nameValue                  =   null;
    private SelectAllTextField m_plasticTagValue            =   null;
    private SelectAllTextField m_metalTagValue              =   null;
    private SelectAllTextField m_brisketTagValue            =   null;
    private SelectAllTextField m_tattooValue                =   null;
    private SelectAllTextField m_registrationNumberValue    =   null;

    /**
     * Set only by a successful OkAction and returned by getAnimal().
     */
    private GoatAnimal m_animal                     =   null;
    private GoatAnimal m_child                        =   null;
    
} // end AnimalDirectEnterDialog
