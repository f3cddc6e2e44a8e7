package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalDeathEvent;
import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editor for a death event: a required date and a free-text description, copied into an
 * AnimalDeathEvent only when saveEvent passes its checks.
 */
@SuppressWarnings("serial")
public class DeathEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Listeners are removed before the date is cleared, so clearing fires no change notification
	 * back into this editor.
	 */
	public void cleanUI() {
		// remove the listeners from the UI components
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		
		m_dateValue.clear();
		
		this.removeAll();
		
	}

	
	public void initializeUI() {
		// add the components for this UI
		setLayout(new RanchManagerGridBagLayout());
		
		// perform a little initialization
		m_event = new AnimalDeathEvent();
		
		// create the label for the death event date
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), JLabel.LEFT);
		dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(dateLabel, Font.BOLD, true);
		
		// create the field for the death event date
	    m_dateValue = new DateEntryField();
	    m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
	    
	    // create the text area for the death event description
	    m_textValue = new JTextArea();
	    m_textValue.addKeyListener(this);
	    m_textValue.setLineWrap(true);
	    m_textValue.setWrapStyleWord(true);
	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));		

		// add the scroll bar
	    JScrollPane textScrollPanel = new JScrollPane(m_textValue);
	    
	    // create a border panel using a grid bag layout
	    // the text area will display inside this panel
	    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
	    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	    
	    // now add the text area to the description panel
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add(textScrollPanel, gc);
	    	    
		// add the label
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(dateLabel, gc);
		
		gc.gridx = 1; gc.gridy = 0;
		gc.weightx = 0.0; gc.gridwidth = 1;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(m_dateValue, gc);
				
		// The empty panel takes up the spare width so that the date field keeps its preferred
		// size.
		gc.gridx = 2; gc.weightx = 1.0; gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = 2;
		add(new JPanel(), gc);
		
		gc.gridx = 0; gc.gridy = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0; gc.weighty = 1.0;
		gc.gridwidth = 5;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new RMInsets(2, 5, 2, 5);
		add(descriptionPanel, gc);
		
	}
	
	
	/**
	 * Focus goes to the date field each time a visible editor is laid out, so the first required
	 * field is ready for typing.
	 */
	public void doLayout () {
		super.doLayout();

		if (isVisible()) {
			m_dateValue.requestFocus();
		}
	}
	
	public void setButtonBar(JPanel buttonBar) { m_buttonBar = buttonBar; }
	
	/**
	 * Column 4 on row 0 lies inside the five-column span of the description row, placing the bar
	 * at the right end of the date row; m_buttonBar must be set first.
	 */
	public void initializeButtonBar () {
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 4; gc.gridy = 0;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.fill = GridBagConstraints.NONE;
	    gc.insets = new RMInsets(2, 2, 2, 0);
	    this.add(m_buttonBar, gc);
	}
	
	public void clearButtonBar () {
		this.remove(m_buttonBar);
		
	}
	
	/**
	 * Returns false and leaves m_event untouched when the date is blank or invalid; the date and
	 * description are written only after both checks pass.
	 */
	public boolean saveEvent() {
		try {
			// make sure the event date is set and it is valid
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			else if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			
			return true;
		}
		catch (Throwable exc) {
			// Any failure while reading or storing the values is logged and shown to the user, and
			// the method then falls through to return false.
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		return false;
	}
	
	/**
	 * The cast throws ClassCastException if the event is not an AnimalDeathEvent, and it happens
	 * before any field is touched.
	 */
	public void setEvent(AnimalEvent event) {
		m_event = (AnimalDeathEvent) event;
		
		// now update the values in the editor
		m_textValue.setText(m_event.getDescription());
		m_dateValue.setDate(event.getEventDate());
		
	}
	
	public AnimalEvent getEvent() {
		return m_event;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 
	 */
	public void keyPressed(KeyEvent event) {
		
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 
	 */
	public void keyReleased(KeyEvent event) {
		// Keys accepted by filterKey are ignored and raise no change notification.
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			// notify anyone who cares that the editor has changed
			fireEventEditorEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 
	 */
	public void keyTyped(KeyEvent event) {
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// notify anyone who cares that the editor has changed
			fireEventEditorEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void reset() {
	   // set the focus
	   m_dateValue.requestFocus();
	}
	

	protected AnimalDeathEvent m_event = null;
	protected JTextArea m_textValue = null;
	protected JPanel m_buttonBar = null;
    protected DateEntryField m_dateValue = null;
}
