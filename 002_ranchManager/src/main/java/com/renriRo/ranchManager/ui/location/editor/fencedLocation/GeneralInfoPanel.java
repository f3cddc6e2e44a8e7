/*
 * Shows a form for a FencedLocation's name, land location, size, water type, natural feed and
 * capacity, and notifies registered listeners whenever the user edits it. setEntity copies the
 * entity's values into the six fields, and saveEntity writes the field texts back into that same
 * entity object. Key releases in any field, and action events from the two auto-complete fields,
 * are routed through fireEditorChangedEvent to every listener in m_listeners. cleanUI detaches
 * this panel from its fields and removes them, so the panel is not usable afterwards.
 */
package com.renriRo.ranchManager.ui.location.editor.fencedLocation;

import com.renriRo.ranchManager.data.location.FencedLocation;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Editor to edit {@link FencedLocation} name and general information
 */
public class GeneralInfoPanel extends JPanel implements KeyListener, ActionListener, EditorChangeListener {
	/**
	 * Constructs the panel
	 */
	public GeneralInfoPanel() {
		super();
		
		setLayout(new RanchManagerGridBagLayout());
		// One constraints object is mutated and reused for every add, so each setting (anchor,
		// insets, weights, fill) carries over to later components until it is changed again.
		GridBagConstraints gc = new GridBagConstraints();

		// setup UI components
		gc.gridx = 0;
		// Labels go in columns 0 and 2 with the default weightx of 0, so they keep their preferred
		// width while the fields in columns 1 and 3 absorb extra space.
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,2,5,2);
		JLabel displayIdLabel = new JLabel(UIConstants.loadString("S_NAME_LABEL"), SwingConstants.LEFT);
		displayIdLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(displayIdLabel, Font.BOLD, true);
		this.add(displayIdLabel, gc);
		
		gc.gridx = 2;
		JLabel locationLabel = new JLabel(UIConstants.loadString("S_LAND_LOCATION_LABEL"), SwingConstants.LEFT);
		this.add(locationLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		// Rows 1 and 2 drop the top inset, so only row 0 gets 5 pixels of padding above it.
		gc.insets = new Insets(0,2,5,2);
		JLabel sizeLabel = new JLabel(UIConstants.loadString("S_LOCATION_SIZE_LABEL"), SwingConstants.LEFT);
		this.add(sizeLabel, gc);
		
		gc.gridx = 2;
		JLabel waterTypeLabel = new JLabel(UIConstants.loadString("S_WATER_TYPE_LABEL"), SwingConstants.LEFT);
		this.add(waterTypeLabel, gc);
		
		gc.gridy = 2;
		gc.gridx = 0;
		JLabel naturalFeedTypeLabel = new JLabel(UIConstants.loadString("S_NATURAL_FEED_LABEL"), SwingConstants.LEFT);
		this.add(naturalFeedTypeLabel, gc);

		gc.gridx = 2;
		JLabel capacityLabel = new JLabel(UIConstants.loadString("S_CAPACITY_LABEL"), SwingConstants.LEFT);
		this.add(capacityLabel, gc);
		
		// Back to row 0 for the value fields; weightx 1.0 lets columns 1 and 3 share extra width,
		// and fill BOTH stretches each field into its cell. These settings stay in force for every
		// field added below.
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0D;
		gc.weighty = 0.0D;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(5,2,5,2);
		m_displayIdValue = new SelectAllTextField();
		m_displayIdValue.addKeyListener(this);
		this.add(m_displayIdValue, gc);
		
		gc.gridx = 3;
		m_locationValue = new SelectAllTextField();
		m_locationValue.addKeyListener(this);
		this.add(m_locationValue, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.insets = new Insets(0,2,5,2);
		m_sizeValue = new SelectAllTextField();
		m_sizeValue.addKeyListener(this);
		this.add(m_sizeValue, gc);
		
		gc.gridx = 3;
		// The auto-complete fields also register this panel as an ActionListener, so an action
		// event from them fires a change event even without a key release.
		m_waterTypeValue = new AutoCompleteTextField(1, new WaterTableModel(), true);
		m_waterTypeValue.addKeyListener(this);
		m_waterTypeValue.addActionListener(this);
		this.add(m_waterTypeValue, gc);

		gc.gridy = 2;
		gc.gridx = 1;
		m_naturalFeedTypeValue = new AutoCompleteTextField(1, new NaturalFeedTableModel(), true);
		m_naturalFeedTypeValue.addKeyListener(this);
		m_naturalFeedTypeValue.addActionListener(this);
		this.add(m_naturalFeedTypeValue, gc);

		gc.gridx = 3;
		m_capacityValue = new NumberEntryTextField();
		m_capacityValue.addKeyListener(this);
		this.add(m_capacityValue, gc);
		
		// Initial capacity 5, growing by 3. The list is still empty when setEntity runs below, so
		// filling the fields from the blank location notifies no outside listener.
		m_listeners = new Vector(5, 3);

		// make sure the entity is reset
		setEntity(new FencedLocation());
		
        // The result of getApplicationFrame() is dereferenced directly, so the application frame
        // must already exist before this panel is constructed.
        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "location.editor.csh.panel.fencedLocations", null);
        CSH.setHelpIDString(this, "location.editor.csh.panel.fencedLocations");
        CSH.setHelpIDString(m_displayIdValue, "location.editor.csh.field.locationName");
        CSH.setHelpIDString(m_locationValue, "location.editor.csh.field.locationLandLocation");
        CSH.setHelpIDString(m_sizeValue, "location.editor.csh.field.locationLandSize");
        CSH.setHelpIDString(m_waterTypeValue, "location.editor.csh.field.locationWaterType");
        CSH.setHelpIDString(m_naturalFeedTypeValue, "location.editor.csh.field.locationNaturalFeed");
        CSH.setHelpIDString(m_capacityValue, "location.editor.csh.field.locationCapacity");
		
	}
	
	public void cleanUI() {
		// Each listener is removed before clear() is called, so any event raised while clearing
		// never reaches this panel or its change listeners.
		m_displayIdValue.removeKeyListener(this);
		m_displayIdValue.clear();
		
		m_locationValue.removeKeyListener(this);
		m_locationValue.clear();
		
		m_sizeValue.removeKeyListener(this);
		m_sizeValue.clear();
		
		m_waterTypeValue.removeActionListener(this);
		m_waterTypeValue.removeKeyListener(this);
		m_waterTypeValue.clear();

		m_naturalFeedTypeValue.removeActionListener(this);
		m_naturalFeedTypeValue.removeKeyListener(this);
		m_naturalFeedTypeValue.clear();
		
		m_capacityValue.removeKeyListener(this);
		m_capacityValue.clear();
		
		// Only child components are removed; the field references remain, so calling setEntity
		// after this still sets their text but nothing is displayed.
		removeAll();
	}
	
	/**
	 * Moves the focus to the name field
	 */
	public void reset() {
		m_displayIdValue.requestFocus();
		m_displayIdValue.setRequestFocusEnabled(true);
	}
	
	/**
	 * Sets the entity to be edited in this editor
	 * @param location the fenced location
	 */
	public void setEntity(FencedLocation location) {
		// Keeps a reference rather than a copy, so saveEntity later modifies this same object. A
		// null location throws a NullPointerException on the next line.
		m_entity = location;
		
		// The field shows getDisplayName, but saveEntity stores its text back through setName.
		m_displayIdValue.setText(m_entity.getDisplayName());
		m_locationValue.setText(m_entity.getLocation());
		m_sizeValue.setText(m_entity.getSize());
		m_waterTypeValue.setText(m_entity.getWaterType());
		m_naturalFeedTypeValue.setText(m_entity.getNaturalFeed());
		m_capacityValue.setText(m_entity.getCapacity());
	}

	/**
	 * Saves the entity editted in this panel
	 * @return true if the entity was saved, false if there was problem saving the entity
	 */
	public boolean saveEntity() {
		
		// A name made only of spaces counts as blank. On failure the method returns before any
		// setter runs, so the entity is left entirely unchanged.
		if (m_displayIdValue.getText().trim().equals("")) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_LOCATION_NAME_REQUIRED"));
			return false;
		}
		
		// The name is stored untrimmed, and the other five fields are copied without any
		// validation, so empty text is stored as-is.
		m_entity.setName(m_displayIdValue.getText());
		m_entity.setLocation(m_locationValue.getText());
		m_entity.setSize(m_sizeValue.getText());
		m_entity.setWaterType(m_waterTypeValue.getText());
		m_entity.setNaturalFeed(m_naturalFeedTypeValue.getText());
		m_entity.setCapacity(m_capacityValue.getText());
		
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// Any Throwable thrown by a listener is logged and shown to the user instead of
			// reaching the event thread; listeners after the failing one are not called for that
			// event.
			fireEditorChangedEvent();
		}
		catch (Throwable exc) { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
	}

	/**
	 * {@inheritDoc}
	 */
	public void keyPressed(KeyEvent event) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void keyReleased(KeyEvent event) {
		// Keys that RanchCalculator.filterKey flags raise no event; any other key released in one
		// of the six fields notifies the listeners.
		if (RanchCalculator.filterKey(event) == true) {
			// ignore filtered keys
			return;
		}
		
		try {
			fireEditorChangedEvent();
		}
		catch (Throwable exc) { RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage())); }
	}

	/**
	 * {@inheritDoc}
	 */
	public void keyTyped(KeyEvent event) {
		// do nothing
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void editorChanged(EditorChangeEvent event) {
		
	}

	/**
	 * {@inheritDoc}
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		// Vector.add appends without checking for duplicates, so a listener added twice receives
		// every event twice.
		m_listeners.add(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		// Removes only the first occurrence, so a listener added twice must be removed twice.
		m_listeners.remove(listener);
	}

	/**
	 * Fires an event that the editor data changed
	 */
	protected void fireEditorChangedEvent() {
		// A single event object, with this panel as its source, is shared by all listeners, which
		// are called in the order they were added.
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}

	
	private SelectAllTextField m_displayIdValue = null;
	private SelectAllTextField m_locationValue = null;
	private SelectAllTextField m_sizeValue = null;
	private AutoCompleteTextField m_waterTypeValue = null;
	private AutoCompleteTextField m_naturalFeedTypeValue = null;
	private NumberEntryTextField m_capacityValue = null;
	private Vector m_listeners = null;
	/**
	 * Holds null until the constructor's setEntity call and is the object that saveEntity writes
	 * into.
	 */
	private FencedLocation m_entity = null;
	
}
