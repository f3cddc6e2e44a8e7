/*
 * Collects the date and notes for an animal's death in a modal dialog centered on the application
 * frame, and hands back an AnimalDeathEvent. The constructor builds AnimalDeathPanel, which
 * creates the shared input fields and the OK and Cancel actions, then shows the dialog; because
 * the dialog is modal, the constructor returns only once it is hidden. OkAction checks the entered
 * date, including against the earliest date passed in, and clears m_cancelled only when every
 * check passes. Both actions hide, clear and dispose the dialog, after which callers read
 * isCancelled() and getDeathEvent().
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.AnimalDeathEvent;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AnimalDeathDialog extends JDialog
{

	/**
	 * Puts the date row at the top, the notes panel in row 2 spanning both columns and taking all
	 * spare height, and the buttons in column 1 row 5; it also assigns the dialog's field, button
	 * and action members that OkAction and clear() rely on.
	 */
	public class AnimalDeathPanel extends JPanel
	{

		public AnimalDeathPanel()
		{
			super();

			// Setup our layout manager
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			// The notes area wraps at word boundaries and scrolls, and sits alone in a titled
			// panel that grows in both directions.
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DEATH_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			/* Death date */
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2, 5, 2, 5);
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_DEATH_DATE_LABEL"));
			add(saleDateLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.insets = new RMInsets(2, 5, 2, 5);
			m_deathDateValue = new DateEntryField();
			// set default date to todays date
			Date selectedDate = new Date();
			// Calendar.MONTH is zero-based, so one is added: a date in March gives 2 and is stored
			// as month 3.
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_deathDateValue.setDate(selectedDate);
			add(m_deathDateValue, gc);

			/* The description panel. */
			gc.gridx = 0;
			// The same constraints object is reused, so the weightx of 1 set for the date field
			// carries over here; grid row 1 is left empty.
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0, 2, 2, 2);
			add(descriptionPanel, gc);

			/* Okay/Cancel buttons */
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();

			// Each button is built from its action, which becomes the button's listener; clear()
			// later removes exactly these action objects.
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			gc.gridx = 1;
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Fixup some of our layout.
		 */
		public void doLayout()
		{
			// Let the default stuff get done
			super.doLayout();

			// Focus moves to the date field on every layout pass while the panel is visible, so
			// the date is ready for typing when the dialog opens or resizes.
			if (isVisible())
			{
				m_deathDateValue.requestFocus();
			}
		}

	}

	/**
	 * The action used by our okButton, which validates
	 * the entered values and builds the death event.
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// A new event is built on every click, before validation, so a rejected click
				// still leaves m_event holding the rejected values while m_cancelled stays true.
				m_event = new AnimalDeathEvent();
				m_event.setEventDate(m_deathDateValue.getDate().cloneDate());
				m_event.setDescription(m_notesValue.getText());
				// Checks run in order and only the first failing one shows a message, keeping the
				// dialog open: a year of zero or below, then a date RanchCalculator rejects, then
				// a date before m_earliestDate.
				if (m_event.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_REQUIRED"));
				}
				else if (!RanchCalculator.isDateValid(m_event.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_DEATH_DATE_INVALID"));
				}
				else if (m_event.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(AnimalDeathDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
				}
				else
				{
					// Only this branch marks the dialog as accepted; hiding it lets the blocking
					// modal show in the constructor return to the caller.
					m_cancelled = false;
					setVisible(false);
					clear();
					dispose();
				}
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Cancel the dialog.
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Sets the flag explicitly, then follows the same hide, clear and dispose sequence
				// as OK.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Stays true unless OK passes validation, so closing the window any other way reads as
	 * cancelled.
	 */
	private boolean		m_cancelled		= true;
	private DateEntryField		m_deathDateValue		= null;
	private JTextArea	m_notesValue	= null;

	private AnimalDeathEvent m_event = null;
	private JButton				m_okButton				= null;
	private JButton				m_cancelButton			= null;

	private OkAction			m_okAction				= null;
	private CancelAction		m_cancelAction			= null;

	private AnimalDeathPanel	m_animalDeathPanel		= null;

	/**
	 * Lower bound for the death date, checked with isBefore in OkAction.
	 */
	private Date				m_earliestDate			= null;

	/**
	 * Create our modal dialog for entering the death
	 * of an animal.
	 */
	public AnimalDeathDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		// Put out layout manager, size, and position the dialog
		getContentPane().setLayout(new BorderLayout());

		setSize(UIHelper.getScaledDimension(400, 500));
		// Centers the dialog over the frame: with the frame at x 100 and 1000 wide and a scaled
		// width of 400, x = 100 + 500 - 200 = 400.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);

		// Setup the basic frame stuff
		setTitle(UIConstants.loadString("S_ANIMAL_DEATH_TITLE"));

		m_animalDeathPanel = new AnimalDeathPanel();
		getContentPane().add(m_animalDeathPanel, BorderLayout.CENTER);
		// Assigned before show() below, since the modal show blocks and OkAction reads this value
		// while it is open.
		m_earliestDate = earliestDate;

		// Make sure this dialog is modal
		setModal(true);

		// And finally show ourselves
		show();
	}

	/**
	 * Get the result of this dialog
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Get the info that was entered in the dialog.
	 */
	public AnimalDeathEvent getDeathEvent()
	{
		return m_event;
	}

	/**
	 * Cleanup any loose ends that that could keep this block of memory from being freed.
	 */
	public void clear()
	{
		// Called from both actions before dispose(); it needs the buttons and actions the panel
		// constructor created.
		removeAll();

		m_animalDeathPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
}
