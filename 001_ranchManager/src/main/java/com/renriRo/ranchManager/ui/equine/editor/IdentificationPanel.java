/*
 * Edits the identification fields of one EquineAnimal inside a titled grid of label and field
 * pairs. setEntity copies the animal into the fields, and saveEntity copies the edited text back,
 * possibly creating a new Owner for the breeder through a quick-add dialog. Key releases and
 * autocomplete actions notify registered EditorChangeListeners. In the other direction, events
 * from OwnerPanel and CharacteristicsPanel relabel fields here, and owner changes in the data
 * model rebuild the breeder list. The constructor registers with the data model singleton, and
 * cleanUI must be called to unregister it and strip the panel.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.AnimalIDRecord;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.equineBreed.Breed;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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
import javax.swing.SwingConstants;

/**
 * Both an event source and a listener: it hands editor changes out to its own listener list and
 * takes in editor changes from other panels and entity changes from the data model.
 */
public class IdentificationPanel extends TitleBorderPanel implements KeyListener, ActionListener, EditorChangeListener, EntityChangeListener  {

	public IdentificationPanel() {
		super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));
    	setLayout(new RanchManagerGridBagLayout());

		// One constraints object is reused for every cell: column 0 gets one label per row, with
		// gridy advanced before each add.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;  gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		// Only the first row gets a top inset of 5; every later row uses 0 so the rows sit evenly
		// below it.
		gc.insets = new RMInsets(5,2,5,2);
		JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), SwingConstants.LEFT);
		// The display ID label is styled as a required field, and the country label below as a
		// conditionally required one; the other labels keep the default look.
		displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
		add(displayIdLabel, gc);
		gc.insets = new RMInsets(0,2,5,2);
		gc.gridy++;
		JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
		add(nameLabel, gc);
	
		gc.gridy++;
		// Markings, microchip, tattoo and registration labels are kept in fields because setEntity
		// and editorChanged rewrite their text later.
		m_markingsLabel = new JLabel(UIConstants.loadString("S_MARKINGS_LABEL"), SwingConstants.LEFT);
		add(m_markingsLabel, gc);
	
		gc.gridy++;
		m_microchipLabel = new JLabel(UIConstants.loadString("S_MICROCHIP_LABEL"), SwingConstants.LEFT);
		add(m_microchipLabel, gc);
	
		gc.gridy++;
		JLabel brandLabel = new JLabel(UIConstants.loadString("S_BRAND_LABEL"), SwingConstants.LEFT);
		add(brandLabel, gc);
	
		gc.gridy++;
		JLabel passportLabel = new JLabel(UIConstants.loadString("S_PASSPORT_LABEL"), SwingConstants.LEFT);
		add(passportLabel, gc);
	
		gc.gridy++;
		JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
		add(brisketTagLabel, gc);
	
		gc.gridy++;
		m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), SwingConstants.LEFT);
		add(m_tattooLabel, gc);
	
		gc.gridy++;
		m_regNoLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
		add(m_regNoLabel, gc);

		gc.gridy++;
		JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
		add(trackingIDLabel, gc);
		
		gc.gridy++;
		JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(countryLabel, Font.BOLD, true);
		add(countryLabel, gc);
		
		gc.gridy++;
		JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), SwingConstants.LEFT);
		add(breederLabel, gc);
	
		// Returning gridy to 0 in column 1 puts each field on the same row as its label, in the
		// same order; weightx 1 gives the extra width to this column.
		gc.gridy = 0;
		gc.gridx++;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5,2,5,2);
		m_displayIdValue = new SelectAllTextField();
		// Fixing both minimum and preferred width at 250 sets the width of the field column, and
		// fill BOTH stretches the other fields to match.
		m_displayIdValue.setMinimumSize(new Dimension(250, m_displayIdValue.getMinimumSize().height));
		m_displayIdValue.setPreferredSize(new Dimension(250, m_displayIdValue.getPreferredSize().height));
		m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
		m_displayIdValue.addKeyListener(this);
		add(m_displayIdValue, gc);
		gc.insets = new RMInsets(0,2,5,2);
		gc.gridy++;
		m_nameValue = new SelectAllTextField();
		m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
		m_nameValue.addKeyListener(this);
		add(m_nameValue, gc);
	
		gc.gridy++;
		m_markingsValue = new SelectAllTextField();
		m_markingsValue.addKeyListener(this);
		add(m_markingsValue, gc);
	
		gc.gridy++;
		m_microchipValue = new SelectAllTextField();
		m_microchipValue.addKeyListener(this);
		add(m_microchipValue, gc);
	
		gc.gridy++;
		m_brandValue = new SelectAllTextField();
		m_brandValue.addKeyListener(this);
		add(m_brandValue, gc);
	
		gc.gridy++;
		m_passportValue = new SelectAllTextField();
		m_passportValue.addKeyListener(this);
		add(m_passportValue, gc);
	
		gc.gridy++;
		m_brisketTagValue = new SelectAllTextField();
		m_brisketTagValue.addKeyListener(this);
		add(m_brisketTagValue, gc);
	
		gc.gridy++;
		m_tattooValue = new SelectAllTextField();
		m_tattooValue.addKeyListener(this);
		add(m_tattooValue, gc);
	
		gc.gridy++;
		m_registrationNumberValue = new SelectAllTextField();
		m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
		m_registrationNumberValue.addKeyListener(this);
		add(m_registrationNumberValue, gc);

		gc.gridy++;
		m_trackingIDValue = new SelectAllTextField();
		m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
		m_trackingIDValue.addKeyListener(this);
		add(m_trackingIDValue, gc);
		
		gc.gridy++;
		// Country and breeder also take action events, so picking an autocomplete entry reports a
		// change just as typing does.
		m_countryValue = new AutoCompleteTextField(
				1, new CountryTableModel(), true);
    	m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		add(m_countryValue, gc);
		
		gc.gridy++;
	    m_breederValue = new AutoCompleteTextField(
				1, new OwnerTableModel(), true);
		m_breederValue.addActionListener(this);
		m_breederValue.addKeyListener(this);
		add(m_breederValue, gc);

		// Editor change listeners, held in a Vector with room for 5 that grows by 3.
		m_listeners = new Vector(5,3);

		// Loading a blank animal means m_entity is never null, so saveEntity can be called before
		// any real entity is set.
		setEntity(new EquineAnimal());

		// This registration keeps the panel reachable from the singleton model until cleanUI
		// removes it.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);		
	}

	/**
	 * cleanUI - removes any listeners it may have installed.
	 */
	public void cleanUI() {
		// Detaches this panel from every field it listened to, so no further editor change events
		// fire once teardown starts.
		m_displayIdValue.removeKeyListener(this);
		m_nameValue.removeKeyListener(this);
		m_markingsValue.removeKeyListener(this);
		m_microchipValue.removeKeyListener(this);
		m_brandValue.removeKeyListener(this);
		m_passportValue.removeKeyListener(this);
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
		m_microchipValue.clear();
		m_brandValue.clear();
		m_passportValue.clear();
		m_nameValue.clear();
		m_markingsValue.clear();
		m_registrationNumberValue.clear();
		m_tattooValue.clear();
		m_breederValue.clear();
		// After removeAll the panel has no children and is not rebuilt here, so it is not meant
		// for reuse after cleanUI.
		removeAll();
	
	
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);		
	}

	/**
	 * reset - resets the UI.
	 */
	public void reset() {
		// Moves focus to the display ID field, the first required one.
		m_displayIdValue.requestFocus();	
		m_displayIdValue.setRequestFocusEnabled(true);
	}

	/**
	 * setEntity - this method unpacks a horse entity into the UI.
	 * 
	 * @param entity
	 */
	public void setEntity(EquineAnimal entity) {
		// The entity is kept by reference; saveEntity later writes the edits straight into this
		// same object.
		m_entity = entity;
		m_displayIdValue.setText(m_entity.getDisplayName());
		m_nameValue.setText(m_entity.getName());
		m_markingsValue.setText(m_entity.getMarkings());
		m_microchipValue.setText(m_entity.getMicrochip());
		m_brandValue.setText(m_entity.getBrand());
		m_passportValue.setText(m_entity.getPassport());
		m_brisketTagValue.setText(m_entity.getBrisketTag());
		m_tattooValue.setText(m_entity.getTattoo());
		// Assumes getPurebredData never returns null; the same assumption holds in saveEntity.
		m_registrationNumberValue.setText(m_entity.getPurebredData().getRegistrationNumber());
		Breed breed = m_entity.getBreed();
		// With no breed, the registration label keeps whatever text it last had.
		if (breed != null) {
			m_regNoLabel.setText(breed.getRegNo1Name());
		}
		Owner breeder = m_entity.getBreeder();
		if (breeder != null) {
			m_breederValue.setText(m_entity.getBreeder().getDisplayName());
		} else {
			// A missing breeder shows the Unknown text, which saveEntity treats the same as an
			// empty field.
			m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}

		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		// Reset to the plain labels, dropping any location suffix added by editorChanged for a
		// previous owner.
		m_markingsLabel.setText(UIConstants.loadString("S_MARKINGS_LABEL"));
		m_microchipLabel.setText(UIConstants.loadString("S_MICROCHIP_LABEL"));
		m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
		AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
		// An existing tracking ID other than "N/A" is shown read-only, and country is locked with
		// it. With no record, or an "N/A" record, both stay editable; the country is prefilled
		// only when a record exists.
		if (idRecord != null && !idRecord.getID().equals("N/A")) {
			m_trackingIDValue.setText(idRecord.getID());
			m_countryValue.setText(idRecord.getCountry());
			m_trackingIDValue.setOpaque(false);
			m_trackingIDValue.setEditable(false);
			m_trackingIDValue.setEnabled(false);
			m_countryValue.setEnabled(false);
			m_trackingIDValue.setForeground(Color.black);
		} else {
			m_trackingIDValue.setText("");
			if (idRecord != null) {
				m_countryValue.setText(idRecord.getCountry());
			} else {
				m_countryValue.setText("");
			}
			m_trackingIDValue.setEditable(true);
			m_trackingIDValue.setOpaque(true);
			m_trackingIDValue.setEnabled(true);
			m_countryValue.setEnabled(true);
		}
	}

	/**
	 * @return the tracking ID that was entered.
	 */
	public String getTrackingID() {
		// Returns the field text as shown, so for a locked record this is the recorded ID rather
		// than new input.
		return m_trackingIDValue.getText();
	}

	/**
	 * @return the name of the issuing country.
	 */
	public String getTrackingCountry() {
		return m_countryValue.getText();
	}
	
	/**
	 * saveEntity - takes the data in the UI and updates the entity.
	 */
	public boolean saveEntity() {
		// The plain text fields are written first and unconditionally, so they stay applied even
		// when the breeder step below returns false.
		m_entity.setDisplayName(m_displayIdValue.getText());
		m_entity.setName(m_nameValue.getText());
		m_entity.setMarkings(m_markingsValue.getText());
		m_entity.setMicrochip(m_microchipValue.getText());
		m_entity.setBrand(m_brandValue.getText());
		m_entity.setPassport(m_passportValue.getText());
		m_entity.setBrisketTag(m_brisketTagValue.getText());
		m_entity.setTattoo(m_tattooValue.getText());
		// Only a changed registration number is written and pushed with
		// pushPurebredDataChange(true); unchanged text causes no push.
		if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText())) {
			m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
			m_entity.pushPurebredDataChange(true);
		}

		// "-1" means no breeder; the same value stands for "none" in the entity listeners and in
		// the owner ID read in editorChanged.
		String breederId = "-1";
		Owner breeder = null;
		// The trimmed text is written back so the field shows exactly the value that is checked
		// below.
		m_breederValue.setText(m_breederValue.getText().trim());
		// A selected autocomplete row names an existing owner, so its entityId is used directly
		// and no dialog appears.
		if (m_breederValue.getCurrentlySelectedRow() != null) {
			breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
		} else {
			String newOwner = m_breederValue.getText();
			// Empty text or the Unknown text leaves breederId at "-1", which clears the breeder on
			// the entity.
			if (newOwner == null || newOwner.trim().equals("") ||
					newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
			} else {
			   // Any other typed name is treated as a new owner. OK builds an Owner with the next
			   // OwnerCategory sequence number; cancelling returns false, leaving the breeder as
			   // it was.
			   int result = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));
			   if (result == JOptionPane.OK_OPTION) {
				   breeder = new Owner();
				   breeder.setName(newOwner);
				   String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				   breederId = nextID;
				   breeder.setUniqueId(nextID);					
			   } else {
				   return false;
			   }
			}
		}
		
		try {
			if (breeder != null) {
				// The new owner is added to the category before the entity points at it. The
				// breeder model is then rebuilt so the owner appears in the list, and the field
				// shows its display name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
				m_breederValue.setModel(new OwnerTableModel());
				m_breederValue.setText(breeder.getDisplayName());
			}
		} catch (Throwable exc) {
			// A failed add returns false without setting the breeder on the entity.
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		
		// Runs only on success; the entity stores the breeder by ID string, here an existing ID, a
		// new sequence number or "-1".
		m_entity.setBreeder(breederId);
		return true;
	}

	/**
	 * actionPerformed - the country or breeder was changed.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Errors thrown by listeners are shown in an error dialog rather than passed back into
			// the Swing event code.
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * keyPressed - not used.
	 */
	public void keyPressed(KeyEvent event) { }
	
	/**
	 * keyReleased - fired when text is entered in fields.  Filter non-text keys.
	 */
	public void keyReleased(KeyEvent event) {
		// Keys for which RanchCalculator.filterKey returns true end here without notifying
		// listeners.
		if (RanchCalculator.filterKey(event)) return;
		try {
			fireEditorChangedEvent();
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * keyTyped - not used.
	 */
	public void keyTyped(KeyEvent event) { }

	/**
	 * entityUpdated - we want to check if the owner was updated.  If it
	 * was then reset the breeder list so it is up to date.  Try to
	 * preserve the current selection.
	 */
	public void entityUpdated(EntityChangeEvent event) {
		try {
			// Only owner changes matter here, because they are the only entities shown in the
			// breeder list.
			if (event.getEntity() instanceof Owner) {
				String breederId = "-1";
				// The selected ID is captured before setModel, since the new model replaces the
				// current selection.
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				// Rebuilding the model picks up the changed owner list; reloading the owner by ID
				// then shows its current name, so a renamed selected owner appears with the new
				// name.
				m_breederValue.setModel(new OwnerTableModel());
				if (!breederId.equals("-1")) {
					Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
					m_breederValue.setText(ownerEntity.getDisplayName());
				} else {
					// With nothing selected, the field is cleared, including any typed name not
					// yet saved.
					m_breederValue.setText("");
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * entityDeleted - we want to check if the owner was deleted.  If it
	 * was then reset the breeder list so it is up to date.  Try to
	 * preserve the current selection.
	 */
	public void entityDeleted(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String breederId = "-1";
				// Same steps as entityUpdated: keep the selected ID, rebuild the list, then reload
				// the owner by that ID.
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				m_breederValue.setModel(new OwnerTableModel());
				if (!breederId.equals("-1")) {
					Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
					m_breederValue.setText(ownerEntity.getDisplayName());
				} else {
					m_breederValue.setText("");
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * entityCreated - we want to check if the owner was added.  If it
	 * was then reset the breeder list so it is up to date.  Try to
	 * preserve the current selection.
	 */
	public void entityCreated(EntityChangeEvent event) {
		try {
			if (event.getEntity() instanceof Owner) {
				String breederId = "-1";
				// Same steps again for a created owner, so a newly added owner becomes selectable
				// without losing the current choice.
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breederId = ((EntityItem)m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				m_breederValue.setModel(new OwnerTableModel());
				if (!breederId.equals("-1")) {
					Owner ownerEntity = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breederId);
					m_breederValue.setText(ownerEntity.getDisplayName());
				} else {
					m_breederValue.setText("");
				}
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * editorChanged - another editor was modified.  We may need to update
	 * to terminology used on this tab.
	 * 
	 * @param event
	 */
	public void editorChanged(EditorChangeEvent event) {
		try {
			// A change in OwnerPanel adds the owner's metal tag location to the microchip and
			// tattoo labels. For example, an owner whose location loads as a short string S turns
			// the label into the microchip text followed by " S".
			if (event.getSource() instanceof OwnerPanel) {
				String ownerId = ((OwnerPanel)event.getSource()).getOwner();
				Owner owner = null;
				// "-1" from the owner panel means no owner, which leaves owner null and brings
				// back the default labels.
				if (!ownerId.equals("-1")) {
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
				} 

				//	If the owner is null then the default labels are used.
				if (owner != null) {
					String idLocation = " " + UIConstants.loadIdentificationShortString(owner.getMetalTagLocation());
					m_microchipLabel.setText( UIConstants.loadString("S_MICROCHIP_LABEL") + idLocation);
					m_tattooLabel.setText( UIConstants.loadString("S_TATTOO_LABEL") + idLocation);

					idLocation = " " + UIConstants.loadIdentificationShortString(owner.getUpcLocation());
				} else {
					m_microchipLabel.setText(UIConstants.loadString("S_MICROCHIP_LABEL"));
					m_tattooLabel.setText(UIConstants.loadString("S_TATTOO_LABEL"));
				}
			} else if (event.getSource() instanceof CharacteristicsPanel) {
				// A change in CharacteristicsPanel renames the registration label after the chosen
				// breed, or restores the default when no breed is set.
				Breed breed = ((CharacteristicsPanel)event.getSource()).getBreed();
				if (breed != null) {
					m_regNoLabel.setText(breed.getRegNo1Name());
				} else {
					m_regNoLabel.setText(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"));
				}
			}
		} catch (Throwable exc) {
			// The name field is enabled again before the error is shown.
			m_nameValue.setEnabled(true);
			RanchManagerErrorDialog.displayError(
					LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * addEditorChangeListener - add an editor change listener.  Basiclly there were 
	 * some fields in where we may need to update labels based on changes to other
	 * panels.
	 * 
	 * @param listener
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// No duplicate check: a listener added twice is notified twice per change.
		m_listeners.add(listener);
	}

	/**
	 * removeEditorChangeListener - remove an editor change listener.
	 * 
	 * @param listener
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		// Vector.remove drops only the first matching entry.
		m_listeners.remove(listener);
	}

	/**
	 * fireEditorChangedEvent - tell all registered listeners that the
	 * editor has changed.
	 */
	protected void fireEditorChangedEvent() {
		// A new event with this panel as its source is built for each call, and listeners are
		// called in the order they were added, on the calling thread.
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx=0; idx<m_listeners.size(); idx++) {
			EditorChangeListener listener = (EditorChangeListener)m_listeners.elementAt(idx);
			listener.editorChanged(event);
		}		
	}
	
	/**
	 * Text fields for the animal's identifiers; setEntity fills them and saveEntity reads them
	 * back.
	 */
	private SelectAllTextField 		m_displayIdValue = null;
	private SelectAllTextField 		m_nameValue = null;	
	private SelectAllTextField 		m_markingsValue = null;	
	private SelectAllTextField 		m_microchipValue = null;	
	private SelectAllTextField 		m_brandValue = null;	
	private SelectAllTextField 		m_passportValue = null;	
	private SelectAllTextField 		m_brisketTagValue = null;	
	private SelectAllTextField 		m_tattooValue = null;
	private SelectAllTextField 		m_registrationNumberValue = null;
	private SelectAllTextField		m_trackingIDValue = null;
	/**
	 * The country field has its text set from the tracking record, and getTrackingCountry reads
	 * it, but saveEntity never writes it to the entity.
	 */
	private AutoCompleteTextField	m_countryValue = null;
    /**
     * Breeder field whose selected row, or else its typed text, decides the breeder ID in
     * saveEntity.
     */
    private AutoCompleteTextField 	m_breederValue = null;
    private JLabel 					m_markingsLabel = null;
    private JLabel					m_microchipLabel = null;
    private JLabel					m_tattooLabel = null;
    private JLabel					m_regNoLabel = null;
    /**
     * Registered EditorChangeListeners, in the order they were added.
     */
    private Vector 					m_listeners = null;
    /**
     * The animal being edited; setEntity replaces it and saveEntity writes into it.
     */
    private EquineAnimal			m_entity = null;
}
