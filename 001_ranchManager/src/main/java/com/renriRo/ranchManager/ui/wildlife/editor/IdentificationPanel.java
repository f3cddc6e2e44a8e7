/*
 * Builds a Swing form for viewing and editing a WildlifeAnimal's identification fields, and writes
 * the edited values back to that animal on demand. The constructor lays out labels in grid column
 * 0 and input fields in column 1, shows a blank animal, and registers the panel with the
 * RanchManagerDataModel singleton. setEntity fills the fields from an animal; saveEntity copies
 * them back and resolves the breeder either from the autocomplete selection or by creating a new
 * Owner once the user confirms. Key releases and autocomplete actions are passed on to registered
 * EditorChangeListeners as EditorChangeEvents, and Owner create, update and delete events from the
 * data model rebuild the breeder list. cleanUI undoes every registration the constructor made, so
 * callers must invoke it when discarding the panel.
 */
package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalIDRecord;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * IdentificationPanel displays and edits the identification data of a wildlife animal
 * (display id, name, tags, tattoo, registration number, tracking id, country and breeder).
 */

public class IdentificationPanel extends TitleBorderPanel implements KeyListener,
                                                        ActionListener,
                                                        EditorChangeListener,
                                                        EntityChangeListener
{

    /**
     * IdentificationPanel construct a new panel
     *
     *
     */
    public IdentificationPanel()
    {
        super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));

        // One GridBagConstraints object is reused for every add: labels go down column 0 with
        // gridy++, then column 1 restarts at row 0 so each field sits beside its label.
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        // Only the first row gets a top inset of 5; later rows use 0 because the previous row's
        // bottom inset of 5 already spaces them.
        gc.insets = new RMInsets(5,2,5,2);
        JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"),JLabel.LEFT);
        // The display id is drawn in bold with the required-field color, while country further
        // down uses the conditionally-required color.
        displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(displayIdLabel, Font.BOLD,true);
        add(displayIdLabel,gc);

        gc.gridy++;
        gc.insets = new RMInsets(0,2,5,2);
        JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"),JLabel.LEFT);
        add(nameLabel,gc);

        gc.gridy++;
        // The plastic tag, metal tag and tattoo labels are kept in fields because setEntity and
        // editorChanged rewrite their text later.
        m_plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"),JLabel.LEFT);
        add(m_plasticTagLabel,gc);

        gc.gridy++;
        m_metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"),JLabel.LEFT);
        add(m_metalTagLabel,gc);

        gc.gridy++;
        JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"),JLabel.LEFT);
        add(brisketTagLabel,gc);

        gc.gridy++;
        m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"),JLabel.LEFT);
        add(m_tattooLabel,gc);

        gc.gridy++;
        JLabel registrationNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"),JLabel.LEFT);
        add(registrationNumberLabel,gc);

        gc.gridy++;
        JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
        add(trackingIDLabel,gc);

        gc.gridy++;
        JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"),JLabel.LEFT);
        countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
        UIHelper.updateFont(countryLabel,Font.BOLD,true);
        add(countryLabel,gc);

        gc.gridy++;
        JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"),JLabel.LEFT);
        add(breederLabel,gc);


        // In column 1, weightx 1.0 and fill BOTH let the fields take all extra width; anchor and
        // insets are reset for the new column.
        gc.gridy = 0;
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(5,2,5,2);
        m_displayIdValue = new SelectAllTextField();
        // Fixes a width of 250 while keeping the field's own height; because column 1 is shared,
        // this also sets the column's minimum width.
        m_displayIdValue.setMinimumSize(new Dimension(250,m_displayIdValue.getMinimumSize().height));
        m_displayIdValue.setPreferredSize(new Dimension(250,m_displayIdValue.getPreferredSize().height));
        m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
        // Every input field reports to keyReleased, so any typed change reaches the editor
        // listeners.
        m_displayIdValue.addKeyListener(this);
        add(m_displayIdValue,gc);

        gc.gridy++;
        gc.insets = new RMInsets(0,2,5,2);
        m_nameValue = new SelectAllTextField();
        m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
        m_nameValue.addKeyListener(this);
        add(m_nameValue,gc);

        gc.gridy++;
        m_plasticTagValue = new SelectAllTextField();
        m_plasticTagValue.addKeyListener(this);
        add(m_plasticTagValue,gc);

        gc.gridy++;
        m_metalTagValue = new SelectAllTextField();
        m_metalTagValue.addKeyListener(this);
        add(m_metalTagValue,gc);

        gc.gridy++;
        m_brisketTagValue = new SelectAllTextField();
        m_brisketTagValue.addKeyListener(this);
        add(m_brisketTagValue,gc);

        gc.gridy++;
        m_tattooValue = new SelectAllTextField();
        m_tattooValue.addKeyListener(this);
        add(m_tattooValue,gc);

        gc.gridy++;
        m_registrationNumberValue = new SelectAllTextField();
        m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
        m_registrationNumberValue.addKeyListener(this);
        add(m_registrationNumberValue,gc);

        gc.gridy++;
        // The tracking id uses RFIDWandTextField; setEntity may lock it when the animal already
        // has an ID record.
        m_trackingIDValue = new RFIDWandTextField();
        m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
        m_trackingIDValue.addKeyListener(this);
        add(m_trackingIDValue,gc);

        gc.gridy++;
        // Country and breeder are autocomplete fields backed by table models; they also report
        // action events, so picking an entry notifies listeners as well as typing does.
        m_countryValue = new AutoCompleteTextField(1,new CountryTableModel(),true);
        m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
        m_countryValue.addKeyListener(this);
        m_countryValue.addActionListener(this);
        add(m_countryValue,gc);

        gc.gridy++;
        m_breederValue = new AutoCompleteTextField(1,new OwnerTableModel(),true);
        m_breederValue.addActionListener(this);
        m_breederValue.addKeyListener(this);
        add(m_breederValue,gc);

        // The listener Vector starts with capacity 5 and grows by 3; it is created before
        // setEntity runs.
        m_listeners = new Vector(5,3);
        // Shows a new, empty WildlifeAnimal so m_entity is set and the fields are filled before a
        // caller supplies a real animal.
        setEntity(new WildlifeAnimal());
        
        // The singleton keeps a reference to this panel until cleanUI removes it, and until then
        // it calls the entityCreated, entityUpdated and entityDeleted handlers below.
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    }

    /**
     * cleanUI remove listeners, clear fields, and remove ui elements
     *
     *
     */
    public void cleanUI()
    {
        // Removes exactly the key and action listeners the constructor attached to each field.
        m_displayIdValue.removeKeyListener(this);
        m_nameValue.removeKeyListener(this);
        m_plasticTagValue.removeKeyListener(this);
        m_metalTagValue.removeKeyListener(this);
        m_brisketTagValue.removeKeyListener(this);
        m_tattooValue.removeKeyListener(this);
        m_registrationNumberValue.removeKeyListener(this);
        m_trackingIDValue.removeKeyListener(this);
        m_countryValue.removeKeyListener(this);
        m_countryValue.removeActionListener(this);
        m_breederValue.removeActionListener(this);
        m_breederValue.removeKeyListener(this);

        m_brisketTagValue.clear();
        m_displayIdValue.clear();
        m_metalTagValue.clear();
        m_nameValue.clear();
        m_plasticTagValue.clear();
        m_registrationNumberValue.clear();
        m_tattooValue.clear();
        m_breederValue.clear();

        // Removes the child components first, then unregisters from the data model so no further
        // Owner events reach this panel.
        removeAll();
        RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
    }


    /**
     * reset move the focus to the first element
     *
     */
    public void reset()
    {
        m_displayIdValue.requestFocus();
        m_displayIdValue.setRequestFocusEnabled(true);
    }


    /**
     * setEntity display the identification data of the specified animal
     *
     * @param entity WildlifeAnimal
     */
    public void setEntity(WildlifeAnimal entity)
    {
        // saveEntity later writes the form's values into this same object.
        m_entity = entity;
        m_displayIdValue.setText(m_entity.getDisplayName());
        m_nameValue.setText(m_entity.getName());
        m_plasticTagValue.setText(m_entity.getPlasticEarTag());
        m_metalTagValue.setText(m_entity.getMetalEarTag());
        m_brisketTagValue.setText(m_entity.getBrisketTag());
        m_tattooValue.setText(m_entity.getTattoo());
        m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());
        
        Owner breeder = m_entity.getBreeder();
        // For a missing breeder the field shows the localized "unknown" text; saveEntity treats
        // that exact text as meaning no breeder.
        if (breeder != null) {
        	m_breederValue.setText(m_entity.getBreeder().getDisplayName());
        } else {
        	m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
        }
        
        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        // Resets the three labels to their plain text, dropping any location suffix that
        // editorChanged added for a previous owner.
        m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
        m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
        m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));

        // let's get the tracking ID of this animal
        AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
        // When the animal has an ID record, its tracking id and country are shown read-only and
        // disabled; only an animal without a record lets the user enter them.
        if (idRecord != null)
        {
            m_trackingIDValue.setText(idRecord.getID());
            m_countryValue.setText(idRecord.getCountry());
            m_trackingIDValue.setOpaque(false);
            m_trackingIDValue.setEditable(false);
            m_trackingIDValue.setEnabled(false);
            m_countryValue.setEnabled(false);
            m_trackingIDValue.setForeground(Color.black);
        }
        else
        {
            // Clears and re-enables both fields, because the panel may be reused for a new animal
            // after showing a locked one.
            m_trackingIDValue.setText("");
            m_countryValue.setText("");
            m_trackingIDValue.setEditable(true);
            m_trackingIDValue.setOpaque(true);
            m_trackingIDValue.setEnabled(true);
            m_countryValue.setEnabled(true);
        }
    }


    /**
     * getTrackingID the tracking id currently entered
     *
     * @return String
     */
    public String getTrackingID()
    {
        // Returns the field text even when it is locked, in which case it equals the ID record's
        // id.
        return m_trackingIDValue.getText();
    }

    /**
     * getTrackingCountry the tracking country currently entered
     *
     * @return String
     */
    public String getTrackingCountry()
    {
        // Reads the autocomplete's current text, which may be typed rather than chosen from the
        // list.
        return m_countryValue.getText();
    }

    /**
     * saveEntity write the entered values back to the animal, adding a new breeder if needed
     *
     * @return boolean false if the save was cancelled or failed
     */
    public boolean saveEntity()
    {
        // The plain text fields are copied to the entity every time, before any breeder check that
        // could make this method return false.
        m_entity.setDisplayName(m_displayIdValue.getText());
        m_entity.setName(m_nameValue.getText());
        m_entity.setPlasticEarTag(m_plasticTagValue.getText());
        m_entity.setMetalEarTag(m_metalTagValue.getText());
        m_entity.setBrisketTag(m_brisketTagValue.getText());
        m_entity.setTattoo(m_tattooValue.getText());
        
        // The registration number is written, and pushPurebredDataChange(true) called, only when
        // the text differs from the stored value.
        if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText()))
        {
            m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
            m_entity.pushPurebredDataChange(true);
        }
        
        // "-1" is the no-breeder value, the same one the entity-change handlers and editorChanged
        // test for.
        String breederId = "-1";
        // The trimmed text is written back into the field, so the checks below and any new owner's
        // name use the trimmed value.
        m_breederValue.setText(m_breederValue.getText().trim());
        
        // use the selected breeder, or offer to create one from the entered name
        Owner breeder = null;
        // A row selected in the autocomplete takes priority over typed text; its EntityItem id
        // becomes the breeder id.
        if (m_breederValue.getCurrentlySelectedRow() != null) {
            breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
        } else {
            String newOwner = m_breederValue.getText();
    		// Blank text, or the unknown text that setEntity shows, leaves breederId at "-1"; any
    		// other unmatched name asks to create a new owner.
    		if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
    			// If the user declines, the method returns false without setting the breeder,
    			// though the text fields above are already written to m_entity.
    			if (RanchManagerQuickAddDialog.displayMessage(newOwner,UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.OK_OPTION)
                {
                	return false;
                }
                breeder = new Owner();
                breeder.setName(newOwner);
                // The new owner takes the next sequence number of OwnerCategory as its unique id,
                // and the animal links to the breeder by that same id.
                String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                breederId = nextID; 
                breeder.setUniqueId(nextID);
    		}
        }
		try {
	        if (breeder != null)
	        {
	            // After the owner is added, the breeder model is rebuilt so the list contains the
	            // new owner, and the field shows its display name.
	            RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
	            m_breederValue.setModel(new OwnerTableModel());
	            m_breederValue.setText(breeder.getDisplayName());
	        }
		} catch (Throwable exc) {
	    	// Any failure is logged and shown to the user; returning false skips setBreeder, so
	    	// the animal keeps its previous breeder.
	    	RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
	    	return false;
		}
		
        // Stores the breeder id: a selected owner's id, a newly created owner's id, or "-1".
        m_entity.setBreeder(breederId);
        return true;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent event)
    {
        try{
            // Action events from the country and breeder fields are passed on as editor changes;
            // any error is reported in a dialog and not rethrown.
            fireEditorChangedEvent();
        }catch(Throwable exc){
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
     */
    public void keyPressed(KeyEvent event){}

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
     */
    public void keyReleased(KeyEvent event){
        // Keys for which RanchCalculator.filterKey returns true fire no editor change.
        if (RanchCalculator.filterKey(event))
            return;

        try{
            fireEditorChangedEvent();
        }catch(Throwable exc){
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    public void keyTyped(KeyEvent event){}

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityUpdated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityUpdated(EntityChangeEvent event)
    {
        try {
            // Any Owner event rebuilds the breeder model. The selected id is captured first
            // because setModel replaces the list the selection came from, and the owner is then
            // reloaded so a renamed owner shows its new name.
            if (event.getEntity() instanceof Owner) //conditional check to verify its an owner,also finds subclasses
            {
                // we need to refresh the table
                String breederId = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if(!breederId.equals("-1"))
                {
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
                    m_breederValue.setText(ownerEntity.getDisplayName());
                }
                else
                {
                    // With no selected row, the field is emptied, which also discards any typed
                    // name that was not chosen from the list.
                    m_breederValue.setText("");
                }
            }
        }catch(Throwable exc){
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityDeleted(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityDeleted(EntityChangeEvent event)
    {
        try {
            // Runs the same rebuild-and-restore steps as entityUpdated, triggered by any Owner
            // deletion.
            if (event.getEntity() instanceof Owner)
            {
                // we need to refresh the table
                String breederId = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if(!breederId.equals("-1"))
                {
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
                    m_breederValue.setText(ownerEntity.getDisplayName());
                }
                else
                {
                    m_breederValue.setText("");
                }
            }
        }catch(Throwable exc){
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /* (non-Javadoc)
     * @see com.renriRo.ranchManager.data.model.event.EntityChangeListener#entityCreated(com.renriRo.ranchManager.data.model.event.EntityChangeEvent)
     */
    public void entityCreated(EntityChangeEvent event)
    {
        try {
            // Runs the same rebuild-and-restore steps as entityUpdated, so a newly created owner
            // appears in the breeder list.
            if (event.getEntity() instanceof Owner)
            {
                // we need to refresh the table
                String breederId = "-1";
                if (m_breederValue.getCurrentlySelectedRow() != null)
                {
                    breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
                }
                m_breederValue.setModel(new OwnerTableModel());
                if(!breederId.equals("-1"))
                {
                    Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
                    m_breederValue.setText(ownerEntity.getDisplayName());
                }
                else
                {
                    m_breederValue.setText("");
                }
            }
        }catch(Throwable exc){
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * editorChanged fired when a sub-panel displayed by this panel has changed.
     * Reacts to a change in an owner panel by showing the owner's
     * identification locations in the tag and tattoo labels.
     *
     * @param event EditorChangeEvent
     */
    public void editorChanged(EditorChangeEvent event)
    {
        try
        {
            // Only events from an OwnerPanel are handled; its getOwner returns an owner id, with
            // "-1" meaning none.
            if(event.getSource() instanceof OwnerPanel)
            {
                String ownerId = ((OwnerPanel)event.getSource()).getOwner();
                Owner owner = null;
                if (!ownerId.equals("-1"))
                {
                    owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
                }

                // update the locations
                if (owner != null)
                {
                    // get locations
                    String idLocation = " " + UIConstants.loadIdentificationShortString(owner.getPlasticTagLocation());
                    // Each label gets a space and the owner's short location string appended, for
                    // example the plastic-tag label text followed by " " and the result of
                    // loadIdentificationShortString for the plastic-tag location.
                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL")+idLocation);
                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getMetalTagLocation());
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL")+idLocation);
                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getTattooLocation());
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL")+idLocation);
                    idLocation = " " + UIConstants.loadIdentificationShortString(owner.getUpcLocation());
                }
                else
                {
                    // With no owner, the labels go back to their plain text, the same text
                    // setEntity uses.
                    m_plasticTagLabel.setText(UIConstants.loadString("S_PLASTIC_TAG_LABEL"));
                    m_metalTagLabel.setText(UIConstants.loadString("S_METAL_TAG_LABEL"));
                    m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
                }
            }
        }catch(Throwable exc){
            m_nameValue.setEnabled(true);
            RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
        }
    }

    /**
     * addEditorChangeListener add a listener to be notified when the editor makes a change
     *
     * @param listener EditorChangeListener
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Duplicates are not checked, so a listener added twice is notified twice per event.
        m_listeners.add(listener);
    }

    /**
     * removeEditorChangeListener remove the listener
     *
     * @param listener EditorChangeListener
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        // Vector.remove drops only the first matching entry.
        m_listeners.remove(listener);
    }

    /**
     * fireEditorChangedEvent fire the event to all listeners
     */
    protected void fireEditorChangedEvent()
    {
        // A single event with this panel as its source is shared by all listeners, which are
        // called in the order they were added.
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int idx = 0; idx < m_listeners.size(); idx++)
        {
            ((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
        }
    }

    //  **********  Instance variables *************
    private SelectAllTextField m_displayIdValue = null;
    private SelectAllTextField m_nameValue = null;
    private SelectAllTextField m_plasticTagValue = null;
    private SelectAllTextField m_metalTagValue = null;
    private SelectAllTextField m_brisketTagValue = null;
    private SelectAllTextField m_tattooValue = null;
    private SelectAllTextField m_registrationNumberValue = null;
    /**
     * Locked by setEntity when the animal has an ID record; read back through getTrackingID.
     */
    private RFIDWandTextField m_trackingIDValue = null;
    private AutoCompleteTextField m_countryValue = null;
    /**
     * Its selected row is the source of the breeder id in saveEntity and in the entity-change
     * handlers.
     */
    private AutoCompleteTextField m_breederValue = null;
    private JLabel m_plasticTagLabel = null;
    private JLabel m_metalTagLabel = null;
    private JLabel m_tattooLabel = null;
    /**
     * Holds EditorChangeListener objects, cast back to that type in fireEditorChangedEvent.
     */
    private Vector m_listeners = null;
    /**
     * The animal being edited; setEntity sets it at construction, so it refers to the blank
     * WildlifeAnimal until replaced.
     */
    private WildlifeAnimal m_entity = null;
}
