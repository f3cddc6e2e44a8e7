package com.renriRo.ranchManager.ui.wildlife;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.wildlife.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.wildlife.event.GenerationSelectionListener;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides a selector for user interfaces that require the capability to
 * manage a range of pedigree generations.  Generation selectors will lock the value to
 * be a minimum of 1 generation and a maximum of 6 generations.  It supports
 * any number of GenerationSelectionListeners and translates user input into GenerationSelectionEvent objects
 * that are fired to any listening classes.  The controlling panel logic must determine
 * the appropriate generation range (including the invariant number of generations).
 * 
 */
public class GenerationSelector extends JPanel 
		implements ActionListener, FocusListener {
	
	/**
	 * Instantiates the needed components to manage wildlife data generations, including
	 * arrows to increment/decrement the range and a text field to contain the currently
	 * selected number of generations.
	 */
	public GenerationSelector() {
		// The text field starts at 3, so the first event only fires once the value moves away from
		// 3; the arrow buttons stay enabled until that first event, even though the clamp keeps
		// the value between 1 and 6.
		setLayout(new RanchManagerGridBagLayout());
		GregorianCalendar now = new GregorianCalendar();
		m_generationValue = new NumberEntryTextField(1);
		m_generationValue.setText("3");
		// Seeding the old value from the field means a constructor-set "3" is not reported as a
		// change; every change check below compares trimmed text against this string.
		m_oldGenerationValue = m_generationValue.getText();
		m_generationValue.addActionListener(this);
		m_generationValue.addFocusListener(this);
		// The field is not editable, so the arrow actions are the usual source of changes; the
		// action and focus handlers still cover programmatic edits or a subclass that turns
		// editing back on.
		m_generationValue.setEditable(false);
		m_generationValue.setHorizontalAlignment(JTextField.CENTER);

		RolloverToolBarButton leftArrow = new RolloverToolBarButton(new LeftArrowAction());
		m_leftButton = leftArrow;
		RolloverToolBarButton rightArrow = new RolloverToolBarButton(new RightArrowAction());
		m_rightButton = rightArrow;

		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets(0,2,0,2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.WEST;
		add(leftArrow,gc);
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 2;
		gc.gridwidth = 2;
		gc.insets = new RMInsets(0,0,0,2);
		add(m_generationValue,gc);
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.weightx = 0;
		gc.fill = GridBagConstraints.NONE;
		add(rightArrow,gc);
		// The listeners vector is created after the components, so no listener can be registered
		// or notified before the constructor finishes.
		m_listeners = new Vector<GenerationSelectionListener>(5,3);
	} 

	/**
	 * Registers a listener to receive information about generation changes from
	 * the generation selection graphics.
	 * 
	 * @param listener - An object that implements GenerationSelectionListener and 
	 * 		will receive updates to the generation settings.
	 */
	public void addGenerationSelectionListener(GenerationSelectionListener listener) {
		m_listeners.add(listener);
	}
	/**
	 * Removes a listener to quit receiving information about generation changes from
	 * the generation selection graphics.
	 * 
	 * @param listener - An object that implements GenerationSelectionListener and 
	 * 		will quit receiving updates to the generation settings.
	 */
	public void removeGenerationSelectionListener(GenerationSelectionListener listener) {
		m_listeners.remove(listener);
	}
	/**
	 * Retrieves the current number of generations selected while handling cleanliness
	 * of the user input (making sure that it is valid as noted above).
	 * 
	 * @return int - the currently selected number of generations.
	 */
	public int getGeneration() {
		// Blank text falls back to 3, and out-of-range values are written back clamped, so calling
		// this getter can change the displayed text. For example, "7" becomes "6" and "0" becomes
		// "1". Non-numeric text still throws NumberFormatException from parseInt.
		if (m_generationValue.getText().trim().equals(""))
			m_generationValue.setText("3");
		int generation = Integer.parseInt(m_generationValue.getText());
		if (generation > 6) {
			m_generationValue.setText("6");
			return 6;
		} else if (generation < 1) {
			m_generationValue.setText("1");
			return 1;
		} else
			return generation;
	}
	/**
	 * Invoked when an action occurs.  Checks for pressing return after entering a value and fires
	 * a generation change event if the user has entered a different (parsable) generation value.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// The parse result is unused; it only makes non-numeric text throw, so the error
			// dialog appears and no event fires. The old value then stays unchanged.
			if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
				int newValue = Integer.parseInt(m_generationValue.getText().trim());
				
				fireGenerationChangedEvent();
				// The old value is stored after listeners run, and it stores the text that
				// getGeneration may already have clamped inside the fire call.
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc,exc.getMessage()));
		}
	}
	/**
	 * Invoked when a component gains the keyboard focus.  This function is meaningless for
	 * this class and does nothing.
	 */
	public void focusGained(FocusEvent focusEvent) {
	}
	/**
	 * Invoked when a component loses the keyboard focus.  This method immediately fires a change
	 * event if the user has entered a different (parsable) generation value.
	 */
	public void focusLost(FocusEvent focusEvent) {
		try {
			// A listener can take focus away while an event is being fired; returning here stops a
			// second, nested change event.
			if (m_firingEvent) {
				return;
			}
			if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
				int newValue = Integer.parseInt(m_generationValue.getText().trim());
				
				fireGenerationChangedEvent();
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc,exc.getMessage()));
		}
	}

	// SIZE HANDLING
	/**
	 * @see JComponent#getPreferredSize
	 */	
	public Dimension getPreferredSize() {
		// All sizing goes through the single m_size field, 120x25 by default, so preferred,
		// minimum, maximum and current size are always equal. Any setter overwrites all four.
		return m_size;
	}	
	/**
	 * @see JComponent#getMinimumSize
	 */	
	public Dimension getMinimumSize() {
		return m_size;
	}	
	/**
	 * @see JComponent#getMaximumSize
	 */	
	public Dimension getMaximumSize() {
		return m_size;
	}	
	/**
	 * @see JComponent#setPreferredSize
	 */	
	public void setPreferredSize(Dimension size) {
		m_size = size;
	}	
	/**
	 * @see JComponent#setMinimumSize
	 */	
	public void setMinimumSize(Dimension size) {
		m_size = size;
	}	
	/**
	 * @see JComponent#setMaximumSize
	 */	
	public void setMaximumSize(Dimension size) {
		m_size = size;
	}	
	/**
	 * @see JComponent#setSize
	 */	
	public void setSize(Dimension size) {
		m_size = size;
	}	
	/**
	 * @see Component#setSize
	 */	
	public void setSize(int width, int height) {
		m_size = new Dimension(width, height);
	}	
	/**
	 * Gets the size of the object.
	 * 	
	 * @return Dimension - the size
	 */
	public Dimension getSize() {
		return m_size;
	}
	
	/**
	 * Notifies listeners that the generation range selected has changed and that the data
	 * being displayed needs to be regenerated for the new range.  This method runs in the
	 * current thread and will inhibit user interface input until all listeners have returned
	 * from processing the event.
	 */
	public void fireGenerationChangedEvent() {
		try {
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			m_firingEvent = true;
			GenerationSelectionEvent event = new GenerationSelectionEvent(this, m_generationValue.getText());
			int generation = getGeneration();
			// Disabling the arrows at the limits keeps clicks within 1 to 6. Without this,
			// RightArrowAction would write "7", and that raw text would go into the event.
			if (generation >= 6) {
				m_rightButton.setEnabled(false);
			} else {
				m_rightButton.setEnabled(true);
			}
			if (generation <= 1) {
				m_leftButton.setEnabled(false);
			} else {
				m_leftButton.setEnabled(true);
			}
			for (int idx=0;idx<m_listeners.size();idx++) {
				((GenerationSelectionListener)m_listeners.elementAt(idx)).generationSelectionChanged(event);
			}
			// If a listener throws, this line is skipped, m_firingEvent stays true, and focusLost
			// ignores every later change. Only the wait cursor is reset in the catch.
			m_firingEvent = false;
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(
				LogService.error(this, exc,exc.getMessage()));
		}
	}

	/**
	 * Provides the action implementation that manages clicks of the left arrow button.
	 * These clicks simply decrement the currently displayed generation value and notify
	 * listeners of the change.
	 * 
	 */
	protected class LeftArrowAction extends AbstractAction {
		/**
		 * Creates a new LeftArrowAction with appropriate icon and tooltip text.
		 */
		public LeftArrowAction() {
			super("",com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(Action.SHORT_DESCRIPTION,com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
		}
		/**
		 * Invoked when an action occurs.  Decrements the displayed generation value by one and fires
		 * a generation change event if the value has changed.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Going from 1 down to 0 writes "0"; the later fire call clamps the field back to
				// "1", but the event text is still "0".
				int year = Integer.parseInt(m_generationValue.getText().trim()) - 1;
				m_generationValue.setText(year+"");
				if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
					fireGenerationChangedEvent();
					// The old value is read after firing, so it already holds the clamped text,
					// and the next comparison uses the corrected value.
					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc,exc.getMessage()));
			}
		}
	}
	/**
	 * Provides the action implementation that manages clicks of the right arrow button.
	 * These clicks simply increment the currently displayed generation value and notify
	 * listeners of the change.
	 * 
	 */
	protected class RightArrowAction extends AbstractAction {
		/**
		 * Creates a new RightArrowAction with appropriate icon and tooltip text.
		 */
		public RightArrowAction() {
			super("",com.renriRo.ranchManager.ui.widgets.UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
			putValue(Action.SHORT_DESCRIPTION,com.renriRo.ranchManager.ui.widgets.UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
		}
		/**
		 * Invoked when an action occurs.  Increments the displayed generation value by one and fires
		 * a generation change event if the value has changed.
		 */
		public void actionPerformed(ActionEvent event) {
			try {
				// Mirrors LeftArrowAction: 6 goes up to "7", and getGeneration clamps it back to
				// "6" while firing.
				int year = Integer.parseInt(m_generationValue.getText().trim()) + 1;
				m_generationValue.setText(year+"");
				if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
					fireGenerationChangedEvent();
					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(
					LogService.error(this, exc,exc.getMessage()));
			}
		}
	}

	/** The currently selected number of generations to display */
	protected NumberEntryTextField m_generationValue = null;
	/** The last (i.e. old) value displayed for use to check against changes to the generation range */
	protected String m_oldGenerationValue = "";
	/** The set of listeners for this generation selector.  These listeners will see change events for generation range alterations */
	protected Vector m_listeners = null;
	/** The size of this panel */
	protected Dimension m_size = new Dimension(120,25);
	/** Whether the generation selector is in the process of firing an event */
	protected boolean m_firingEvent = false;
	/** The left arrow button for decreasing the number of generations */
	protected RolloverToolBarButton m_leftButton = null;
	/** The right arrow button for increasing the number of generations */
	protected RolloverToolBarButton m_rightButton = null;
}
