/*
 * Builds and drives a Swing form for an animal's initial event: an event-type label, a disabled
 * date field, an owner auto-complete field and a description area on one grid. initializeUI must
 * run first, because it creates every field and a blank event. setEvent then loads a stored event
 * into the fields. saveEvent turns the owner text into an owner id, possibly adding a new owner,
 * and writes owner, date and description back. Key releases that pass RanchCalculator.filterKey
 * and field actions call the inherited fireEventEditorEvent, and cleanUI undoes that wiring.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.InitialAnimalEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Listens to its own fields; setButtonBar must be called before initializeButtonBar or
 * clearButtonBar, which add and remove that panel.
 */
public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {
	/**
	 * clean up this object, so it is ready for normal garbage collection
	 */
	@Override
	public void cleanUI() {
		// Removes the same listener registrations initializeUI made, empties the date and owner
		// fields and drops all children, so initializeUI has to run again before the panel is
		// reused.
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_ownerValue.removeActionListener(this);
		m_ownerValue.removeKeyListener(this);
		m_textValue.removeKeyListener(this);
		m_dateValue.clear();
		m_ownerValue.clear();
		removeAll();
	}
	/**
	 * initialize the UI for this panel.
	 */
	@Override
	public void initializeUI() {
		setLayout(new RanchManagerGridBagLayout());
		// The blank event supplies the type label's text and is what getEvent returns until
		// setEvent replaces it.
		m_event = new InitialAnimalEvent();
		GridBagConstraints gc = new GridBagConstraints();
		
		JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"),SwingConstants.LEFT);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"),SwingConstants.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel,Font.BOLD,true);
		JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
		ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(ownerLabel,Font.BOLD,true);
		JLabel typeValue = new JLabel(m_event.getEventType(),SwingConstants.LEFT);
		typeValue.setBorder(new LineBorder(Color.gray,1,true));
		
		m_dateValue = new DateEntryField();
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_dateValue.setEnabled(false);
		
		m_ownerValue = new AutoCompleteTextField(1,new OwnerTableModel(),true);
		m_ownerValue.setText("");
		m_ownerValue.addActionListener(this);
		m_ownerValue.addKeyListener(this);
		
		m_textValue = new JTextArea();
		m_textValue.addKeyListener(this);
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane textScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(textScrollPanel, gc);
		
		// New constraints for the main grid: column 0 holds the type and date labels on rows 0 and
		// 1, column 1 their values, and columns 2 and 3 the owner label and field on row 1.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2,5,2,5);
		add(typeLabel,gc);

		gc.gridy=1;
		add(dateLabel,gc);
		
		gc.gridx=2;
		add(ownerLabel,gc);
		
		gc.gridx=1;
		gc.gridy=0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(typeValue,gc);
		gc.gridy=1;
		gc.weightx=0.0;
		add(m_dateValue,gc);
		
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx=3;
		// On rows 0 and 1 only the owner field has horizontal weight, so it takes the spare width.
		gc.weightx=1.0;
		gc.insets = new RMInsets(2,5,2,5);
		add(m_ownerValue,gc);
		
		gc.gridx=0;
		// Row 3 spans all four columns with full weight both ways, so the description grows with
		// the panel; row 2 stays empty.
		gc.gridy=3;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx=1.0;
		gc.weighty=1.0;
		gc.gridwidth=4;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2,5,2,5);
		add(descriptionPanel,gc);
	}
	/**
	 * this is called when the panel is first shown.  We need to call set focus.  The panel will not
	 * get traversed (actually be parented down to the glass) until after this method is called.
	 */
	@Override
	public void doLayout() {
		super.doLayout();
		// Runs on every layout pass, not only the first, so focus returns to the date field
		// whenever the visible panel is laid out again.
		if(isVisible())
			m_dateValue.requestFocus();
	}
	/**
	 * called to pass in the button bar for this editor
	 */
	public void setButtonBar(JPanel buttonBar) {
		m_buttonBar = buttonBar;
	}
	/**
	 * removes the button bar from this panel
	 */
	@Override
	public void clearButtonBar() {
		remove(m_buttonBar);
	}
	/**
	 * will move the button bar to this panel to the position required
	 */
	@Override
	public void initializeButtonBar() {
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0, columns 2 and 3, beside the type value, which initializeUI leaves free for the
		// button bar.
		gc.gridx=2; gc.gridy=0;gc.gridwidth=2;
		gc.weightx=1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2,5,2,0);
		add(m_buttonBar,gc);
	}
	/**
	 * called to commit the current screen values to the event
	 */
	@Override
	public boolean saveEvent() {
		try {
			// "-1" means no owner; it survives when nothing is selected, the name lookup finds no
			// match and the text is blank or the unknown-owner string, and then ends in the
			// owner-required message.
			String ownerId = "-1";
			Owner owner = null;
			boolean addNewOwner = false;
			if(m_ownerValue.getCurrentlySelectedRow()!=null) {
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			else {
				// look for potential new owner
				String newOwner = m_ownerValue.getText();
				Owner lookupOwner = new Owner();
				lookupOwner.setName(newOwner);
				// Name lookup in the owner category; an answer of "-1" is taken as no stored owner
				// with that name.
				lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
				if(!lookupOwner.getUniqueId().equals("-1")) {
					owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
					ownerId = owner.getUniqueId();
				}
				else if(newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
					// unknown owner, ask whether to add it
					int result = RanchManagerQuickAddDialog.displayMessage(newOwner,UIConstants.loadString("S_OWNER_CATEGORY"));
					// Declining the quick-add prompt ends the save with false before any owner is
					// added or anything is written to the event.
					if(result == JOptionPane.YES_OPTION) {
						owner = new Owner();
						owner.setName(newOwner);
						// The id comes from the category's sequence here, but the owner is stored
						// only below, through addEntity.
						String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
						owner.setUniqueId(nextID);
						ownerId = nextID;
						addNewOwner = true;
					}
					else {
						return false;
					}
				}
			}
			if(owner != null) {
				if(addNewOwner) {
					RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
					// A fresh table model lets the auto-complete list include the owner just
					// added, before its name is put in the field.
					m_ownerValue.setModel(new OwnerTableModel());
				}
				m_ownerValue.setText(owner.getDisplayName());
			}
			// Re-reading the selection after setText lets a row matched by the new text supply the
			// id; with no selected row, the id found or reserved above stands.
			if(m_ownerValue.getCurrentlySelectedRow() != null) {
				ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
			}
			if(ownerId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
				return false;
			}
			// Every validation failure returns before this point, so a false result from them
			// leaves the event unchanged.
			m_event.setOwner(ownerId);
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			return true;
		}
		catch(Throwable exc) {
			// Any Throwable is logged, shown in the error dialog and reported as a failed save.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return false;
		}
	}
	/**
	 * set the event to be edited
	 */
	public void setEvent(AnimalEvent event) {
		// The cast throws for any other event type. The owner model is rebuilt so owners added
		// since the last load are offered, and a null owner shows as an empty field.
		m_event = (InitialAnimalEvent)event;
		String owner = ((m_event.getOwner()==null)?"":m_event.getOwner().getDisplayName());
		m_ownerValue.setModel(new OwnerTableModel());
		m_ownerValue.setText(owner);
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
	}
	/**
	 * get the event
	 */
	public AnimalEvent getEvent() {
		return m_event;
	}
	/**
	 * current event
	 */
	protected InitialAnimalEvent m_event = null;
	/**
	 * event fields
	 */
	protected AutoCompleteTextField m_ownerValue = null;
	/**
	 * Created in initializeUI; cleanUI, setEvent, saveEvent and reset dereference these fields
	 * without checks, so initializeUI must come first.
	 */
	protected DateEntryField m_dateValue = null;
	protected JTextArea m_textValue = null;
	/**
	 * button bar
	 */
	protected JPanel m_buttonBar = null;
	/**
	 * this is called so the panel can optionally do edit type work
	 */
	public void keyPressed(KeyEvent event) {
	}
	/**
	 * called when the key is released. 
	 */
	public void keyReleased(KeyEvent event) {
		// see if this is a non data character.
		if(RanchCalculator.filterKey(event))
			return;
		// Filtered key releases and, in actionPerformed, every field action both call the
		// inherited fireEventEditorEvent; failures are logged and shown instead of leaving the
		// listener.
		try {
			fireEventEditorEvent();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	/**
	 * called when the key is typed
	 */
	public void keyTyped(KeyEvent event) {
	}
	/**
	 * called when the component that has focus on the panel completes an action.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			fireEventEditorEvent();
		}
		catch(Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	/**
	 * moves the focus back to the date field.
	 */
	public void reset() {
		// Only moves focus; field contents are kept.
		m_dateValue.requestFocus();
	}
}
