/*
 * Lets the user pick a generation count from 1 to 6. It uses a centred, read-only number field
 * with arrow buttons on either side that step the value down or up. Enter in the field, losing
 * focus and each arrow click all compare the trimmed text with m_oldGenerationValue. Only when the
 * two differ do they call fireGenerationChangedEvent and then record the new text. Firing clamps
 * the value through getGeneration, enables or disables the arrows at the limits and notifies the
 * registered GenerationSelectionListeners in registration order. Every size query returns the one
 * stored m_size, whatever the layout would compute.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.ui.canine.event.GenerationSelectionEvent;
import com.renriRo.ranchManager.ui.canine.event.GenerationSelectionListener;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.UIConstants;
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
 * A widget which allows selecting a number of generations (1 to 6).
 */
public class GenerationSelector extends JPanel implements ActionListener, java.awt.event.FocusListener {
  
	/**
	 * Constructor with no arguments. Uses 3 generations as the default.
	 */
	public GenerationSelector() {
		super();

		setLayout(new RanchManagerGridBagLayout());

		GridBagConstraints aConstraint = null;
		new GregorianCalendar();
		// The default 3 is written into the field and also stored as the last reported value, so
		// no event fires for the initial value; only a later change away from 3 does.
		m_generationValue = new NumberEntryTextField(1);
		m_generationValue.setText("" + 3);
		m_oldGenerationValue = m_generationValue.getText();

		m_generationValue.addActionListener(this);
		m_generationValue.addFocusListener(this);
		// Because the field is read-only, in normal use the value changes only through the arrow
		// actions. The Enter and focus handlers still compare against the last reported value.
		m_generationValue.setEditable(false);
		m_generationValue.setHorizontalAlignment(JTextField.CENTER);

		RolloverToolBarButton leftArrow = new RolloverToolBarButton(new LeftArrowAction());
		m_leftButton = leftArrow;
		RolloverToolBarButton rightArrow = new RolloverToolBarButton(new RightArrowAction());
		m_rightButton = rightArrow;

		// Add this stuff to the panel
		aConstraint = new GridBagConstraints();
		// The row is laid out as the left arrow in column 0, the field spanning columns 1 and 2
		// with horizontal fill and all the extra width, and the right arrow in column 3.
		aConstraint.insets = new RMInsets(0, 2, 0, 2);
		aConstraint.gridx = 0;
		aConstraint.gridy = 0;
		aConstraint.fill = GridBagConstraints.NONE;
		aConstraint.anchor = GridBagConstraints.WEST;
		add(leftArrow, aConstraint);

		aConstraint.gridx = 1;
		aConstraint.fill = GridBagConstraints.HORIZONTAL;
		aConstraint.weightx = 2.0;
		aConstraint.gridwidth = 2;
		aConstraint.insets = new RMInsets(0, 0, 0, 2);
		add(m_generationValue, aConstraint);

		// One constraint object is reused for all three adds, so gridwidth, weightx and fill must
		// be reset here or the right arrow would inherit the field's values.
		aConstraint.gridx = 3;
		aConstraint.gridwidth = 1;
		aConstraint.weightx = 0.0;
		aConstraint.fill = GridBagConstraints.NONE;
		add(rightArrow, aConstraint);

		// Because there may be several listeners
		// we'll use a vector to store them
		m_listeners = new Vector(5, 3);
	}

	/**
	 * Add a listener for generation select events.
	 */
	public void addGenerationSelectionListener(GenerationSelectionListener listener) {
		// Vector keeps duplicates, so a listener added twice is notified twice per change.
		m_listeners.add(listener);
	}

	/**
	 * Remove a listener for generation select events.
	 */
	public void removeGenerationSelectionListener(GenerationSelectionListener listener) {
		// Removes only the first matching entry.
		m_listeners.remove(listener);
	}

	/**
	 * Gets the currently selected generation count, clamped to the range 1 to 6.
	 */
	public int getGeneration() {
		// Blank text is replaced by 3 before parsing. Non-numeric text makes parseInt throw
		// NumberFormatException to the caller. An out-of-range value is also written back clamped,
		// without touching m_oldGenerationValue. For example, "8" becomes "6" and returns 6, and
		// "0" becomes "1" and returns 1.
		if(m_generationValue.getText().trim().equals(""))
			m_generationValue.setText("" + 3);
		int generation = Integer.parseInt(m_generationValue.getText());
		
		if (generation > 6) {
			m_generationValue.setText("" + 6);
			return 6;
		} else if (generation < 1) {
			m_generationValue.setText("" + 1);
			return 1;
		} else {
			return generation;
		}
	}

	/**
	 * Handle the action of hitting the enter key in the text field
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
				// be sure the value can be parsed
				Integer.parseInt(m_generationValue.getText().trim());
				fireGenerationChangedEvent();
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void focusGained(FocusEvent fe) {
	}

	/**
	 * Handle losing focus from the text field
	 */
	public void focusLost(FocusEvent fe) {
		try {
			// While an event is being fired, focus changes caused by listeners return here at
			// once, so firing does not start again from inside itself.
			if (m_firingEvent)
				return;
			if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
				Integer.parseInt(m_generationValue.getText().trim());
				fireGenerationChangedEvent();
				m_oldGenerationValue = m_generationValue.getText().trim();
			}
		} catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * The preferred, minimum and maximum sizes are all the same m_size object, and any of the
	 * setters replaces it for all three. That object is returned directly, so a caller that
	 * mutates it changes this widget's size.
	 */
	public Dimension getPreferredSize() {
		return m_size;
	}

	public Dimension getMinimumSize() {
		return m_size;
	}

	public Dimension getMaximumSize() {
		return m_size;
	}

	public void setPreferredSize(Dimension size) {
		m_size = size;
	}

	public void setMinimumSize(Dimension size) {
		m_size = size;
	}

	public void setMaximumSize(Dimension size) {
		m_size = size;
	}

	public void setSize(Dimension size) {
		m_size = size;
	}

	public void setSize(int width, int height) {
		m_size = new Dimension(width, height);
	}

	public Dimension getSize() {
		return m_size;
	}

	/**
	 * Fire an event that we changed the generation count
	 */
	public void fireGenerationChangedEvent() {
		try {
			// The wait cursor is cleared both at the normal end and in the catch, so a failing
			// listener does not leave it showing.
			RanchManagerApplication.getApplicationFrame().enableWaitCursor();
			m_firingEvent = true;
			// The event is built from the text before getGeneration clamps it, so listeners
			// receive the unclamped text.
			GenerationSelectionEvent anEvent = new GenerationSelectionEvent(this, m_generationValue.getText());
			int currentGeneration = getGeneration();
			
			// The arrows are disabled at the limits. At 6 only the left arrow works, at 1 only the
			// right one, and at 2 to 5 both are enabled.
			if (currentGeneration >= 6)
				m_rightButton.setEnabled(false);
			else
				m_rightButton.setEnabled(true);
			if (currentGeneration <= 1)
				m_leftButton.setEnabled(false);
			else
				m_leftButton.setEnabled(true);
				
			// An exception thrown by one listener skips the remaining listeners and goes to the
			// error dialog in the catch.
			for (int i = 0; i < m_listeners.size(); i++)
				((GenerationSelectionListener) m_listeners.elementAt(i)).generationSelectionChanged(anEvent);
			m_firingEvent = false;
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
		} catch (Throwable exc) {
			RanchManagerApplication.getApplicationFrame().disableWaitCursor();
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/**
	 * Helper class to handle the click of the move backward arrow.
	 */
	protected class LeftArrowAction extends AbstractAction {
		public LeftArrowAction() {
			super("", UIConstants.loadImage("I_LEFT_GREEN_ARROW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DECREMENT_YEAR_TIP"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// The value is decremented here without a range check; fireGenerationChangedEvent
				// clamps it afterwards. For example, "4" becomes "3", which differs from the
				// stored "4", so an event fires and "3" is stored.
				int currentGeneration = Integer.parseInt(m_generationValue.getText().trim()) - 1;
				m_generationValue.setText("" + currentGeneration);
				if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
					fireGenerationChangedEvent();
					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Helper class to handle the click of the move forward arrow.
	 */
	protected class RightArrowAction extends AbstractAction {
		public RightArrowAction() {
			super("", UIConstants.loadImage("I_RIGHT_GREEN_ARROW"));
			putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_INCREMENT_YEAR_TIP"));
		}

		public void actionPerformed(ActionEvent e) {
			try {
				// Mirrors the left arrow with +1. For example, "5" becomes "6", an event fires,
				// and firing then disables this button.
				int currentGeneration = Integer.parseInt(m_generationValue.getText().trim()) + 1;
				m_generationValue.setText("" + currentGeneration);
				if (!m_generationValue.getText().trim().equals(m_oldGenerationValue)) {
					fireGenerationChangedEvent();
					m_oldGenerationValue = m_generationValue.getText().trim();
				}
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	protected NumberEntryTextField m_generationValue = null;
	/**
	 * The trimmed text last reported to listeners. It is compared against the field on every
	 * change path.
	 */
	protected String m_oldGenerationValue = "";

	protected Vector m_listeners = null;
	protected Dimension m_size = new Dimension(120, 25);
	/**
	 * Set true only for the duration of fireGenerationChangedEvent, and read by focusLost.
	 */
	protected boolean m_firingEvent = false;
	/**
	 * The arrow buttons are kept here so firing can enable or disable them at the range limits.
	 */
	protected RolloverToolBarButton m_leftButton = null;
	protected RolloverToolBarButton m_rightButton = null;

}
