/*
 * Records an animal's initial event. The form shows the event type, a date, an owner that is
 * picked or typed into an auto-complete field, and a free-text description, and saveEvent writes
 * them onto an InitialAnimalEvent. initializeUI must run first because it creates every field and
 * a blank event. setEvent loads an existing event into the fields, saveEvent copies the fields
 * back onto that same object, and getEvent returns it. Key releases and actions in the fields call
 * fireEventEditorEvent so the editor's listeners hear of edits, and cleanUI detaches them and
 * empties the panel.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.InitialAnimalEvent;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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
import javax.swing.border.LineBorder;

public class InitialEventEditor extends AnimalEventEditor implements KeyListener, ActionListener {

    /**
     * Undoes initializeUI so the discarded fields stop firing editor events, then clears the date
     * and owner and removes every child; initializeUI must run again before reuse.
     */
    public void cleanUI() {
	m_dateValue.removeKeyListener(this);
	m_dateValue.removeActionListener(this);
        m_ownerValue.removeActionListener(this);
        m_ownerValue.removeKeyListener(this);
        m_textValue.removeKeyListener(this);

        m_dateValue.clear();
        m_ownerValue.clear();
	removeAll();
    }

    public void initializeUI() {

	GridBagConstraints gc;
        final JLabel            typeLabel;
        final JLabel            dateLabel;
        final JLabel            ownerLabel;
        final JScrollPane       scrollBox;
	TitleBorderPanel	pnlDescription;
        final JLabel            typeValue;

	setLayout(new RanchManagerGridBagLayout());
        // A blank event backs the form until setEvent replaces it, and its event type fills the
        // read-only type label.
        m_event = new InitialAnimalEvent();

	gc = new GridBagConstraints();
	typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), JLabel.LEFT);
        dateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"), JLabel.LEFT);
        dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(dateLabel,Font.BOLD,true);
        ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_TITLE"));
        ownerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(ownerLabel,Font.BOLD,true);

	typeValue = new JLabel(m_event.getEventType(), JLabel.LEFT);
	typeValue.setBorder(new LineBorder(Color.gray, 1, true));

	m_dateValue = new DateEntryField();
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        // The date cannot be typed here: it shows what setEvent loads, and saveEvent copies it
        // back unchanged.
        m_dateValue.setEnabled(false);

        // saveEvent reads this field's selected row, or treats unmatched text as a new owner to
        // create.
        m_ownerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
        m_ownerValue.setText("");
        m_ownerValue.addActionListener(this);
        m_ownerValue.addKeyListener(this);


        // Description
        m_textValue = new JTextArea();
        m_textValue.addKeyListener(this);
        m_textValue.setLineWrap(true);
        m_textValue.setWrapStyleWord(true);
        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
        scrollBox = new JScrollPane(m_textValue);
        pnlDescription = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
        pnlDescription.setLayout(new RanchManagerGridBagLayout());
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        pnlDescription.add(scrollBox, gc);
	
	// Labels go in column 0 and the type and date values in column 1, with the owner label and
	// field in columns 2 and 3 of row 1 and the description across all four columns on row 3; row
	// 0, columns 2 and 3 are left for the button bar.
	gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
	gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
	gc.insets = new RMInsets(2, 5, 2, 5);
        add(typeLabel, gc);
	gc.gridy++;
	add(dateLabel, gc);
	gc.gridx += 2;
	add(ownerLabel, gc);

        gc.gridx = 1;
        gc.gridy = 0;
	gc.fill = GridBagConstraints.HORIZONTAL;
	add(typeValue, gc);
	gc.gridy++;
	// The type value keeps the default weightx of 0 and the date is set to 0, so extra width goes
	// to the owner column, whose weight is 1.
	gc.weightx = 0.0;
        add(m_dateValue, gc);
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.gridx+=2;
	gc.weightx = 1.0;
	gc.insets = new RMInsets(2, 5, 2, 5);
        add(m_ownerValue, gc);

        gc.gridx = 0;
        gc.gridy = 3;
	gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
	gc.gridwidth = 4;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new RMInsets(2, 5, 2, 5);
        add(pnlDescription, gc);
    }

    /**
     * Every layout pass while the panel is showing pulls focus back to the date field.
     */
    public void doLayout() {
        super.doLayout();
        if (isVisible()) {
            m_dateValue.requestFocus();
        }
    }

    public void setButtonBar(final JPanel buttonBar) {
        m_buttonBar = buttonBar;
    }

    public void clearButtonBar() {
        remove(m_buttonBar);
    }

    /**
     * Right-aligns the bar from setButtonBar in row 0, columns 2 to 3, beside the type value;
     * setButtonBar must run first.
     */
    public void initializeButtonBar() {
        final GridBagConstraints gc;

        gc = new GridBagConstraints();
        gc.gridx = 2;
        gc.gridy = 0;
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.anchor = GridBagConstraints.EAST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new RMInsets(2, 5, 2, 0);

        add(m_buttonBar, gc);
    }

    /**
     * Resolves an owner ID, then copies owner, date and description onto m_event and returns true.
     * It returns false if the user declines a new owner, if no ID is found, or if anything throws,
     * in which case the error is logged and shown.
     */
    public boolean saveEvent() {
        try {
            // -1 means no owner, and it blocks the save unless something below replaces it.
            String    ownerID = "-1";

            Owner owner = null;

            // should have either a selected row or autocomplete will be working
            if (m_ownerValue.getCurrentlySelectedRow() != null) {
                ownerID = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
            } else {
                // With no row picked, blank text or the localized unknown-owner string counts as
                // no owner. Any other name is offered as a new owner, and any answer but Yes
                // aborts the save.
                String newOwner = m_ownerValue.getText();
                if ((newOwner != null) && (!newOwner.trim().equals("")) &&
                    (!newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))) {
                    // we have a new owner -- verify that they fit
                    if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != JOptionPane.YES_OPTION) {
                        return(false);
                    }
                    owner = new Owner();
                    owner.setName(newOwner);
                    // The new owner's ID is the owner category's next sequence number, so the
                    // event can point at it.
                    String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
                    ownerID = nextID;
                    owner.setUniqueId(nextID);
                }
            }

            if (owner != null) {
                RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
                // Stores the owner first, then gives the field a fresh OwnerTableModel so the new
                // owner is a choice, and shows its display name.
                m_ownerValue.setModel(new OwnerTableModel());
                m_ownerValue.setText(owner.getDisplayName());
            }

            // Re-reads the selection after a possible model reset; a resolved row's ID overrides
            // the generated one.
            if (m_ownerValue.getCurrentlySelectedRow() != null) {
                ownerID = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
            }

	    // Reached with blank or unknown-owner text, or with a selected row whose ID is -1.
	    if (ownerID.equals("-1")) {
		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_OWNER_REQUIRED"));
		return(false);
	    }
            m_event.setOwner(ownerID);

	    m_event.setEventDate(m_dateValue.getDate());
	    m_event.setDescription(m_textValue.getText());

	    return(true);
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            return(false);
        }
    }
    
    /**
     * The cast accepts only InitialAnimalEvent, and a missing owner shows as empty text.
     */
    public void setEvent(AnimalEvent event) {
        m_event = (InitialAnimalEvent)event;
        String owner = (m_event.getOwner() == null) ? "" : m_event.getOwner().getDisplayName();
        m_ownerValue.setModel(new OwnerTableModel());
        m_ownerValue.setText(owner);
        m_dateValue.setDate(m_event.getEventDate());
	m_textValue.setText(m_event.getDescription());
    }

    public AnimalEvent getEvent() {
        return(m_event);
    }

    // key listener methods
    public void keyPressed(KeyEvent event) {
    }

    /**
     * Keys that RanchCalculator.filterKey does not filter notify listeners; failures are logged
     * and shown rather than thrown.
     */
    public void keyReleased(KeyEvent event) {
        if (RanchCalculator.filterKey(event))
            return;

        try {
            fireEventEditorEvent();
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
	}
    }

    public void keyTyped(KeyEvent event) {
    }
    
    // action listener
    public void   actionPerformed(ActionEvent e) {
        // Action events from the date and owner fields notify listeners in the same way.
        try {
            fireEventEditorEvent();
        }
        catch (Throwable t) {
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
        }
    }

    /**
     * Only moves focus; field values are untouched.
     */
    public void reset() {
        m_dateValue.requestFocus();
    }


    /**
     * Holds a blank event after initializeUI and the caller's event after setEvent; saveEvent
     * changes it in place.
     */
    protected InitialAnimalEvent  m_event = null;
    protected AutoCompleteTextField   m_ownerValue = null;
    protected DateEntryField      m_dateValue = null;
    protected JTextArea           m_textValue = null;
    protected JPanel    m_buttonBar = null;
}
