/*
 * Builds the identification section of the sheep editor and moves data between a SheepAnimal and
 * its fields. setEntity copies an animal into the fields, and saveEntity writes them back,
 * creating a new breeder Owner first when the user confirms one. Key releases and actions in the
 * fields are sent to the registered EditorChangeListeners. Owner changes from the shared data
 * model rebuild the breeder suggestions, and edits from an OwnerPanel relabel the tag and tattoo
 * fields with that owner's locations. The constructor registers with the data model, and cleanUI
 * removes that registration.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalIDRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.rfid.RFIDWandTextField;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Edits one SheepAnimal held in m_entity. It listens to its own fields for key and action events,
 * to other editors for owner changes, and to the data model for owner create, update and delete
 * events.
 */
public class IdentificationPanel extends TitleBorderPanel
	implements KeyListener, ActionListener, EditorChangeListener, EntityChangeListener
{
	/**
	 * Lays out a two-column grid. Column 0 holds the labels in rows 0 to 10, and column 1 holds
	 * the matching input fields in the same rows. The fields take all extra width (weightx 1.0,
	 * fill BOTH). The display ID label uses the required-field colour and the country label the
	 * conditional-required colour. setEntity runs only after every field exists, because it writes
	 * into all of them.
	 */
	public IdentificationPanel( ) {
		super(UIConstants.loadString("S_IDENTIFICATION_TITLE"));
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 2, 5, 2);

		JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_DISPLAY_ID_LABEL"), SwingConstants.LEFT);
		displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
		add(displayIdLabel, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets( 0, 2, 5, 2 );
		JLabel nameLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
		add(nameLabel, gc);

		gc.gridy = 2;
		m_plasticTagLabel = new JLabel(UIConstants.loadString("S_PLASTIC_TAG_LABEL"), SwingConstants.LEFT);
		add(m_plasticTagLabel, gc);

		gc.gridy = 3;
		m_metalTagLabel = new JLabel(UIConstants.loadString("S_METAL_TAG_LABEL"), SwingConstants.LEFT);
		add(m_metalTagLabel, gc);

		gc.gridy = 4;
		JLabel brisketTagLabel = new JLabel(UIConstants.loadString("S_BRISKET_TAG_LABEL"), SwingConstants.LEFT);
		add(brisketTagLabel, gc);

		gc.gridy = 5;
		m_tattooLabel = new JLabel(UIConstants.loadString("S_TATTOO_LABEL"), SwingConstants.LEFT);
		add(m_tattooLabel, gc);

		gc.gridy = 6;
		JLabel registrationNumberLabel = new JLabel(UIConstants.loadString("S_REGISTRATION_NUMBER_LABEL"), SwingConstants.LEFT);
		add(registrationNumberLabel, gc);

		gc.gridy = 7;
		JLabel trackingIDLabel = new JLabel(UIConstants.loadString("S_TRACKING_ID_LABEL"));
		add(trackingIDLabel, gc);

		gc.gridy = 8;
		JLabel countryLabel = new JLabel(UIConstants.loadString("S_COUNTRY_LABEL"), SwingConstants.LEFT);
		countryLabel.setForeground(RanchManagerApplication.C_CONDITIONAL_REQUIRED_FIELD);
		UIHelper.updateFont(countryLabel, Font.BOLD, true);
		add(countryLabel, gc);
		
		gc.gridy = 9;
		JLabel genotypeLabel = new JLabel(UIConstants.loadString("S_SCRAPIE_GENOTYPE_LABEL"), SwingConstants.LEFT);
		add(genotypeLabel, gc);
				
		gc.gridy = 10;
		JLabel breederLabel = new JLabel(UIConstants.loadString("S_BREEDER_LABEL"), SwingConstants.LEFT);
		add(breederLabel, gc);
		
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(5, 2, 5, 2);
		m_displayIdValue = new SelectAllTextField();
		// Fixes the display ID field at a minimum and preferred width of 250 pixels while keeping
		// the height the field computes, so the column does not shrink below that.
		m_displayIdValue.setMinimumSize( new Dimension( 250, m_displayIdValue.getMinimumSize().height ) );
		m_displayIdValue.setPreferredSize( new Dimension( 250, m_displayIdValue.getPreferredSize().height ) );
		m_displayIdValue.setToolTipText(UIConstants.loadString("S_DISPLAY_NAME_TIP"));
		m_displayIdValue.addKeyListener(this);
		add(m_displayIdValue, gc);

		gc.gridy = 1;
		gc.insets = new RMInsets(0, 2, 5, 2);
		m_nameValue = new SelectAllTextField();
		m_nameValue.setToolTipText(UIConstants.loadString("S_NAME_TIP"));
		m_nameValue.addKeyListener(this);
		add(m_nameValue, gc);

		gc.gridy = 2;
		m_plasticTagValue = new SelectAllTextField();
		m_plasticTagValue.addKeyListener(this);
		add(m_plasticTagValue, gc);

		gc.gridy = 3;
		m_metalTagValue = new SelectAllTextField();
		m_metalTagValue.addKeyListener(this);
		add(m_metalTagValue, gc);
		
		gc.gridy = 4;
		m_brisketTagValue = new SelectAllTextField();
		m_brisketTagValue.addKeyListener(this);
		add(m_brisketTagValue, gc);

		gc.gridy = 5;
		m_tattooValue = new SelectAllTextField();
		m_tattooValue.addKeyListener(this);
		add(m_tattooValue, gc);

		gc.gridy = 6;
		m_registrationNumberValue = new SelectAllTextField();
		m_registrationNumberValue.setToolTipText(UIConstants.loadString("S_REGISTRATION_NUMBER_TIP"));
		m_registrationNumberValue.addKeyListener(this);
		add(m_registrationNumberValue, gc);

		gc.gridy = 7;
		m_trackingIDValue = new RFIDWandTextField();
		m_trackingIDValue.setToolTipText(UIConstants.loadString("S_TRACKING_NUMBER_TIP"));
		m_trackingIDValue.addKeyListener(this);
		add(m_trackingIDValue, gc);

		gc.gridy = 8;
		// Country and breeder use autocomplete fields backed by table models, and they also fire
		// actions. So choosing a suggestion notifies listeners through actionPerformed as well as
		// through keyReleased.
		m_countryValue = new AutoCompleteTextField(1,
											       new CountryTableModel(),
											       true);
		m_countryValue.setToolTipText(UIConstants.loadString("S_COUNTRY_TIP"));
		m_countryValue.addKeyListener(this);
		m_countryValue.addActionListener(this);
		add(m_countryValue, gc);

		gc.gridy = 9;
		m_genotypeValue = new SelectAllTextField();
		m_genotypeValue.addKeyListener(this);
		add(m_genotypeValue, gc);
		
		gc.gridy = 10;
		m_breederValue = new AutoCompleteTextField( 1,
		            								new OwnerTableModel(),
		            								true );
		m_breederValue.addActionListener(this);
		m_breederValue.addKeyListener(this);
		add(m_breederValue, gc);

		// Initial capacity of 5 that grows by 3. It must exist before any event can reach
		// fireEditorChangedEvent.
		m_listeners = new Vector( 5, 3 );
		// Starts with an empty animal so saveEntity and the getters always have an entity to work
		// on, even before a caller supplies one.
		setEntity (new SheepAnimal() );
 		RanchManagerApplication.getApplicationFrame().getHelpBroker()
			.enableHelpKey(this, 
				"sheep.editor.csh.panel.identification",
				null);
		CSH.setHelpIDString(this,"sheep.editor.csh.panel.identification");
		CSH.setHelpIDString(m_brisketTagValue,"sheep.editor.csh.field.brisketTag");
		CSH.setHelpIDString(m_countryValue, "sheep.editor.csh.field.country");
		CSH.setHelpIDString(m_displayIdValue, "sheep.editor.csh.field.displayName");
		CSH.setHelpIDString(m_metalTagValue, "sheep.editor.csh.field.metalTag");
		CSH.setHelpIDString(m_nameValue, "sheep.editor.csh.field.name");
		CSH.setHelpIDString(m_plasticTagValue,"sheep.editor.csh.field.plasticTag");
		CSH.setHelpIDString(m_registrationNumberValue, "sheep.editor.csh.field.registrationNumber");
		CSH.setHelpIDString(m_tattooValue, "sheep.editor.csh.field.tattoo");
		CSH.setHelpIDString(m_trackingIDValue, "sheep.editor.csh.field.trackingNumber");
		CSH.setHelpIDString(m_breederValue,"sheep.editor.csh.field.breeder");
		// Registered last, after the breeder field exists, because the entity callbacks read and
		// rebuild m_breederValue. cleanUI removes this registration.
		RanchManagerDataModel.getInstance().addEntityChangeListener(this);
	}

	/**
	 * Undoes the constructor's wiring. It removes this panel as a key and action listener from
	 * every field, clears the field contents, drops the data model registration and removes all
	 * child components. The panel is not usable after this.
	 */
	public void cleanUI() {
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
		m_genotypeValue.removeKeyListener(this);
		m_breederValue.removeActionListener(this);
		m_breederValue.removeKeyListener(this);
		m_brisketTagValue.clear();
		m_displayIdValue.clear();
		m_metalTagValue.clear();
		m_nameValue.clear();
		m_plasticTagValue.clear();
		m_registrationNumberValue.clear();
		m_tattooValue.clear();
		m_genotypeValue.clear();
		m_breederValue.clear();
		RanchManagerDataModel.getInstance().removeEntityChangeListener(this);
		removeAll();
	}

	/**
	 * Moves keyboard focus to the display ID field, the first required field, so a fresh entry
	 * starts there.
	 */
	public void reset () {
		m_displayIdValue.requestFocus();
		m_displayIdValue.setRequestFocusEnabled(true);
	}

	/**
	 * Replaces the edited animal and refreshes every field from it without firing editor change
	 * events. Registration number comes from the animal's purebred data, and the tracking ID and
	 * country come from its latest ID record.
	 */
	public void setEntity( SheepAnimal entity ) {
	    Owner    breeder = null;
	    
		m_entity = entity;
		m_displayIdValue.setText( m_entity.getDisplayName() );
		m_nameValue.setText( m_entity.getName() );
		m_plasticTagValue.setText( m_entity.getPlasticEarTag() );
		m_metalTagValue.setText( m_entity.getMetalEarTag() );
		m_brisketTagValue.setText( m_entity.getBrisketTag() );
		m_tattooValue.setText( m_entity.getTattoo() );
		m_registrationNumberValue.setText( m_entity.getPurebredData().getRegistrationNumber() );
		m_genotypeValue.setText( m_entity.getScrapieGenotype() );
		
		breeder = m_entity.getBreeder();
		// With no breeder, the field shows the localized "unknown" text. saveEntity treats that
		// exact text like a blank field, so saving an unchanged animal leaves its breeder id as
		// "-1".
		if (breeder != null) {
			m_breederValue.setText(m_entity.getBreeder().getDisplayName());
		}
		else {
		    m_breederValue.setText(UIMainConstants.loadString("S_UNKNOWN"));
		}
		
		// update the text for the identification fields
		RanchManagerApplication.getApplicationFrame().getCurrentYear();
		
		// Restores the plain tag and tattoo labels, dropping any owner location suffix
		// editorChanged added for a previous animal.
		m_plasticTagLabel.setText( UIConstants.loadString("S_PLASTIC_TAG_LABEL") );
		m_metalTagLabel.setText( UIConstants.loadString("S_METAL_TAG_LABEL") );
		m_tattooLabel.setText( UIConstants.loadString("S_TATTOO_LABEL") );

		// update the tracking id
		AnimalIDRecord idRecord = m_entity.getLatestAnimalIDRecord();
		// An animal that already has an ID record gets a read-only, disabled tracking ID and
		// country, because those values come from the record. Without one, both fields are cleared
		// and enabled so a first ID can be entered. The caller reads them back through
		// getTrackingID and getTrackingCountry.
		if ( idRecord != null ) {
			m_trackingIDValue.setText( idRecord.getID() );
			m_countryValue.setText( idRecord.getCountry() );
			m_trackingIDValue.setOpaque( false );
			m_trackingIDValue.setEditable( false );
			m_trackingIDValue.setEnabled( false );
			m_countryValue.setEnabled(false);
			m_trackingIDValue.setForeground( Color.black );
		}
		else {
			m_trackingIDValue.setText( "" );
			m_countryValue.setText("");
			m_trackingIDValue.setEditable( true );
			m_trackingIDValue.setOpaque(true);
			m_trackingIDValue.setEnabled(true);
			m_countryValue.setEnabled(true);
		}
	}

	/**
	 * Returns the raw field text, which may be empty. It is not written into the entity by
	 * saveEntity.
	 */
	public String getTrackingID() {
		return m_trackingIDValue.getText();
	}
	
	public String getTrackingCountry() {
		return m_countryValue.getText();
	}
	
	/**
	 * Copies the field values into m_entity and resolves the breeder. Returns false, after the
	 * plain fields have already been written, when the user declines the quick-add dialog or
	 * adding the new owner throws. In that case the breeder stays unchanged.
	 */
	public boolean saveEntity( ) {
		m_entity.setDisplayName( m_displayIdValue.getText() );
		m_entity.setName( m_nameValue.getText() );
		m_entity.setPlasticEarTag( m_plasticTagValue.getText() );
		m_entity.setMetalEarTag( m_metalTagValue.getText() );
		m_entity.setBrisketTag( m_brisketTagValue.getText() );
		m_entity.setTattoo( m_tattooValue.getText() );
		m_entity.setScrapieGenotype( m_genotypeValue.getText() );
		// Pushes a purebred data change only when the registration number actually differs, so
		// saving an untouched form records no purebred change.
		if (!m_entity.getPurebredData().getRegistrationNumber().equals(m_registrationNumberValue.getText())) {
			m_entity.getPurebredData().setRegistrationNumber(m_registrationNumberValue.getText());
			m_entity.pushPurebredDataChange(true);
		}
		
		// handle breeder
		String breederId = "-1";
		Owner breeder = null;
		
		// Trims the breeder text in the field itself, so the blank and "unknown" checks below and
		// a new owner's name all use the trimmed value.
		m_breederValue.setText(m_breederValue.getText().trim());
		// A selected suggestion gives an existing owner id directly. Otherwise free text other
		// than blank or "unknown" names a new owner, and any other text leaves breederId at "-1".
		if (m_breederValue.getCurrentlySelectedRow() != null) {
			breederId = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
		}
		else {
			// no id, is the current string blank
			String newOwner = m_breederValue.getText();
			if ((newOwner != null) && (!newOwner.trim().equals("")) && 
							          (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))) {
				// Anything but 0 from the quick-add dialog means the user did not confirm. Save
				// stops before any owner is created.
				if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0) {
					return false;
				}
				// not blank and confirmed, create the new owner
				breeder = new Owner();
				breeder.setName(newOwner);
				// The new owner takes the owner category's next sequence number as its unique id,
				// and the animal links to that same id.
				String nextID = 
				    RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
				breederId = nextID;
				breeder.setUniqueId(nextID);
			}
		}
		
		try {
			if (breeder != null) {
				// Adding the owner raises an entity-created event, which this panel also handles.
				// The model is then rebuilt and the text reset here so the new owner appears as a
				// suggestion under its display name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(breeder);
				m_breederValue.setModel(new OwnerTableModel());
				m_breederValue.setText(breeder.getDisplayName());
			}
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}

		// Set even when breederId is "-1", so clearing the field or leaving "unknown" stores no
		// breeder.
		m_entity.setBreeder(breederId);
		return true;
	}
	
	/**
	 * Fired by the country and breeder autocomplete fields. Listener errors are logged and shown
	 * rather than thrown back into Swing.
	 */
	public void actionPerformed( ActionEvent event ) { 
		try {
			fireEditorChangedEvent();
		}
		catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}
	
	public void keyPressed( KeyEvent event ) {}

	/**
	 * Every key release that RanchCalculator.filterKey does not filter out tells all listeners the
	 * editor changed.
	 */
	public void keyReleased( KeyEvent event ) {
		if ( RanchCalculator.filterKey(event) ) return; 
		try {
			fireEditorChangedEvent();
		}
		catch ( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	public void keyTyped( KeyEvent event ) {} 

	/**
	 * Reacts only to edits coming from an OwnerPanel. An owner id of "-1" means no owner, and the
	 * labels go back to their plain text. Otherwise each label gets a space and the owner's short
	 * location string. For example, a label "Plastic tag" with a short location "L" becomes
	 * "Plastic tag L".
	 */
	public void editorChanged( EditorChangeEvent event ) {
		try {
			if ( event.getSource() instanceof OwnerPanel ) {
				String ownerId = ((OwnerPanel)event.getSource()).getOwner();

				Owner owner = null;
				if ( !ownerId.equals( "-1" ) ) {
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
				}

				if ( owner != null ) {
					String idLocation = " " + UIConstants.loadIdentificationShortString( owner.getPlasticTagLocation() );
					m_plasticTagLabel.setText( UIConstants.loadString("S_PLASTIC_TAG_LABEL") + idLocation );
					idLocation = " " + UIConstants.loadIdentificationShortString( owner.getMetalTagLocation() );
					m_metalTagLabel.setText( UIConstants.loadString("S_METAL_TAG_LABEL") + idLocation );
					idLocation = " " + UIConstants.loadIdentificationShortString( owner.getTattooLocation() );
					m_tattooLabel.setText( UIConstants.loadString("S_TATTOO_LABEL") + idLocation );
					idLocation = " " + UIConstants.loadIdentificationShortString( owner.getUpcLocation() );

				}
				else {
					m_plasticTagLabel.setText( UIConstants.loadString("S_PLASTIC_TAG_LABEL") );
					m_metalTagLabel.setText( UIConstants.loadString("S_METAL_TAG_LABEL") );
					m_tattooLabel.setText( UIConstants.loadString("S_TATTOO_LABEL") );
				}
			}
		}
		catch( Throwable exc ) {
			m_nameValue.setEnabled( true );
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * The owner list changed, so the breeder suggestions are rebuilt. The selected owner's id is
	 * read before setModel replaces the model that holds the selection. The text is then reloaded
	 * from the data model so a renamed owner shows its new display name. With no selection, the
	 * field is cleared.
	 */
	public void entityUpdated( EntityChangeEvent event ) {
		try {
			if ( event.getEntity() instanceof Owner ) {
				String breeder = "-1";
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				
				m_breederValue.setModel(new OwnerTableModel());
				if (!breeder.equals("-1")) {
					Owner breederEntity = 
						(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
					m_breederValue.setText(breederEntity.getDisplayName());
				}
				else {
					m_breederValue.setText("");
				}
			}
		}
		catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * Same rebuild as entityUpdated. The selected id is captured before the model is replaced and
	 * then looked up again in the owner category. With no selection, the field is cleared.
	 */
	public void entityDeleted( EntityChangeEvent event ) {
		try {
			if ( event.getEntity() instanceof Owner ) {
				String breeder = "-1";
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				m_breederValue.setModel(new OwnerTableModel());
				if (!breeder.equals("-1")) {
					Owner breederEntity = 
						(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
					m_breederValue.setText(breederEntity.getDisplayName());
				}
				else {
					m_breederValue.setText("");
				}		
			}
		}
		 catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}

	/**
	 * Same rebuild as entityUpdated, so a newly created owner, including one added by saveEntity,
	 * becomes available as a suggestion.
	 */
	public void entityCreated( EntityChangeEvent event ) {
		try {
			if ( event.getEntity() instanceof Owner ) {
				String breeder = "-1";
				if (m_breederValue.getCurrentlySelectedRow() != null) {
					breeder = ((EntityItem) m_breederValue.getCurrentlySelectedRow()).entityId;
				}
				m_breederValue.setModel(new OwnerTableModel());
				if (!breeder.equals("-1")) {
					Owner breederEntity = 
						(Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(breeder);
					m_breederValue.setText(breederEntity.getDisplayName());
				}
				else {
					m_breederValue.setText("");
				}
			}
		}
		catch( Throwable exc ) {
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}
	
	/**
	 * Reads the breeder text before installing a fresh owner model and writes it back afterwards,
	 * so the field shows the same text whatever setModel does to it.
	 */
	public void updateOwnerModel() {
	    String value = m_breederValue.getText();
	    m_breederValue.setModel(
	    	new OwnerTableModel());
        m_breederValue.setText(value);
	}
	
	/**
	 * Duplicates are not checked, so a listener added twice is called twice per event.
	 */
	public void addEditorChangeListener( EditorChangeListener listener ) {
		m_listeners.add( listener );
	}

	public void removeEditorChangeListener( EditorChangeListener listener ) {
		m_listeners.remove( listener );
	}

	/**
	 * Builds one event with this panel as its source and delivers it to each listener in order.
	 * The size is re-read on each pass, so a listener added during dispatch is called in the same
	 * pass.
	 */
	protected void fireEditorChangedEvent() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for ( int idx = 0; idx < m_listeners.size(); idx++ ) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	private SelectAllTextField 		m_displayIdValue = null;
	private SelectAllTextField 		m_nameValue = null;
	private SelectAllTextField 		m_plasticTagValue = null;
	private SelectAllTextField 		m_metalTagValue = null;
	private SelectAllTextField 		m_brisketTagValue = null;
	private SelectAllTextField 		m_tattooValue = null;
	private SelectAllTextField 		m_registrationNumberValue = null;
	private RFIDWandTextField 		m_trackingIDValue = null;
	private AutoCompleteTextField 	m_countryValue = null;
	private SelectAllTextField m_genotypeValue = null;
	private AutoCompleteTextField 	m_breederValue = null;
	/**
	 * Kept as fields, unlike the other labels, because setEntity and editorChanged rewrite their
	 * text.
	 */
	private JLabel 					m_plasticTagLabel = null;
	private JLabel 					m_metalTagLabel = null;
	private JLabel 					m_tattooLabel = null;

	/**
	 * Holds EditorChangeListener instances, cast on each dispatch.
	 */
	private Vector 					m_listeners = null;
	/**
	 * The animal being edited. setEntity replaces it, and saveEntity writes into it.
	 */
	private SheepAnimal				m_entity = null;
}
