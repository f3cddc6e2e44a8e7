/*
 * Collects a custom animal event, with its date, type, cost, cost owner and description, in a
 * modal dialog centered on the application frame, and hands back a CustomAnimalEvent. The
 * constructor stores the earliest allowed date, builds AnimalEventPanel, which creates the input
 * fields and the OK and Cancel actions, then shows the dialog and returns only once it is hidden.
 * OkAction fills the event from the fields and validates it; only a full pass clears m_cancelled.
 * Both actions hide, clear and dispose the dialog, after which callers read isCancelled() and
 * getEventInfo().
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.CustomAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.SwingConstants;

public class AnimalEventDialog extends JDialog
{
	/**
	 * The panel that contains all of our necissary info.
	 */
	public class AnimalEventPanel extends JPanel
	{
		/**
		 * Create the event panel.
		 */
		public AnimalEventPanel()
		{
			// Labels sit in column 0 rows 0 to 3, their fields in column 1 spanning three columns,
			// the description in row 4 spanning all four, and the buttons in column 3 row 5.
			super();

			// Setup the layout manager
			setLayout(new RanchManagerGridBagLayout());

			/* Notes panel */
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_DESCRIPTION_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			/* Event date */
			gc = new GridBagConstraints();
			// One constraints object is reused for the rest of the layout, so settings such as
			// fill, anchor and insets carry into later rows until changed.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
			// Date, type and cost owner labels are shown bold in the required-field color; the
			// cost label is left plain because cost is not checked.
			eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
			add(eventDateLabel, gc);

			/* Event type */
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel typeLabel = new JLabel(UIConstants.loadString("S_EVENT_TYPE_LABEL"), SwingConstants.LEFT);
			typeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(typeLabel, Font.BOLD, true);
			add(typeLabel, gc);

			/* Cost */
			gc.gridy = 2;
			JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), SwingConstants.LEFT);
			add(costLabel, gc);

			/* Cost owner */
			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_eventDateValue = new DateEntryField();
			// set default date to todays date
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so one is added to get 1 to 12: a date in December
			// gives 11, stored as 12.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_eventDateValue.setDate(selectedDate);
			add(m_eventDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_typeValue = new SelectAllTextField();
			add(m_typeValue, gc);

			/* Cost */
			gc.gridy = 2;
			m_costValue = new NumberEntryTextField(10);
			add(m_costValue, gc);

			/* Cost owner */
			gc.gridy = 3;
			// Default the cost owner to the owner with id "0"
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			// Only the display text is set here; OkAction reads getCurrentlySelectedRow() rather
			// than this text when building the event.
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			/* The description panel. */
			gc.gridx = 0;
			// gridx returns to 0 and gridwidth widens to 4, so the notes panel spans beneath both
			// the labels and the fields.
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			/* Okay/Cancel buttons */
			m_okAction = new OkAction();
			// Each button takes its action as listener; keeping both the button and the action in
			// fields lets clear() remove them.
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			gc.gridx = 3;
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

			// Focus moves to the date field on each layout pass while visible, so it is ready for
			// typing when the dialog opens or resizes.
			if (isVisible())
			{
				m_eventDateValue.requestFocus();
			}
		}

	}

	/**
	 * The action used by our okButton, which validates
	 * the entered values and builds the event info.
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
				// The event is filled from every field before any check, so a rejected click still
				// leaves m_eventInfo set while m_cancelled stays true.
				m_eventInfo = new CustomAnimalEvent();
				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setEventType(m_typeValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setCost(m_costValue.getText());
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// A missing selection in the owner field becomes the id "-1", which the last check
				// below treats the same as no owner.
				m_eventInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);
				// Checks run in this order and only the first failure shows a message: blank or
				// whitespace-only type, year zero or below, a date RanchCalculator rejects, a date
				// before m_earliestDate, then no cost owner. For example, a blank type together
				// with a bad date reports only the type.
				if ((m_typeValue.getText() == null) || m_typeValue.getText().trim().equals(""))
				{
					// Unlike the other messages, this one is shown without the dialog as its
					// parent.
					RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_TYPE_REQUIRED"));
				}
				else if (m_eventInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				}
				else if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_EVENT_DATE_INVALID"));
				}
				else if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
				}
				else if ((selection == null) || "-1".equals(selection.entityId))
				{
					RanchManagerMessageDialog.displayMessage(AnimalEventDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				}
				else
				{
					// Only this branch marks the dialog as accepted; hiding it lets the blocking
					// modal show in the constructor return.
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
	 * True until OK passes validation, so any close that skips OK reads as cancelled.
	 */
	private boolean					m_cancelled				= true;
	private DateEntryField			m_eventDateValue		= null;
	private SelectAllTextField		m_typeValue				= null;
	private NumberEntryTextField	m_costValue				= null;
	private AutoCompleteTextField	m_costOwnerValue		= null;
	private JTextArea				m_notesValue			= null;

	/**
	 * Null until OK is first clicked, and replaced on every click.
	 */
	private CustomAnimalEvent			m_eventInfo				= null;
	private JButton					m_okButton				= null;
	private JButton					m_cancelButton			= null;

	private OkAction				m_okAction				= null;
	private CancelAction			m_cancelAction			= null;

	private AnimalEventPanel		m_animalEventPanel		= null;

	/**
	 * Lower bound that the event date must not precede.
	 */
	private Date					m_earliestDate			= null;

	/**
	 * Create our modal dialog for entering a custom
	 * animal event.
	 */
	public AnimalEventDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		// Stored before the panel is built and before the modal show below, so OkAction always
		// sees it.
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		// Put out layout manager, size, and position the dialog
		getContentPane().setLayout(new BorderLayout());

		setSize(UIHelper.getScaledDimension(400, 500));
		// Centers the dialog over the frame: with the frame at y 50 and 800 tall and a scaled
		// height of 500, y = 50 + 400 - 250 = 200.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);

		// Setup the basic frame stuff
		setTitle(UIConstants.loadString("S_EVENT_TITLE"));

		m_animalEventPanel = new AnimalEventPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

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
	public CustomAnimalEvent getEventInfo()
	{
		return m_eventInfo;
	}

	/**
	 * Cleanup any loose ends that that could keep this block of memory from being freed.
	 */
	public void clear()
	{
		// Run from both actions before dispose(); it relies on the buttons and actions created in
		// the panel constructor, so it must not run before that constructor has finished.
		removeAll();

		m_animalEventPanel.removeAll();

		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
}
