/*
 * A modal Swing dialog collects one animal weigh-in: event date, weight, optional cost, cost owner
 * and notes. When OK passes its checks, the dialog keeps them as a WeighAnimalEvent. The
 * constructor builds the panel and then calls show() on the modal dialog, so it blocks until the
 * OK or Cancel action hides and disposes it. Callers should read isCancelled() first and only then
 * getEventInfo(). Both actions write to the outer dialog's shared fields, and only a fully
 * validated OK sets m_cancelled to false.
 */
package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/**
 * This class provides a simplified GUI interface for weighing an animal
 *
 */
public class WeighAnimalShortDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound for the event date: OK rejects earlier dates and quotes this
	 * date in its message.
	 */
	public WeighAnimalShortDialog(final Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());

		m_earliestDate = earliestDate;

		// The parent frame's size and location are read up front so the dialog can be centred over
		// it.
		final Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		final Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());

		setSize(UIHelper.getScaledDimension(400, 350));

		// getSize() here returns the size set just above, so setSize must come first. Example:
		// parent x=100, width 1000, dialog width 400 gives x = 100 + 500 - 200 = 400.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), parentLoc.y
				+ (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));

		m_animalEventPanel = new WeighAnimalPanel();
		getContentPane().add(m_animalEventPanel, BorderLayout.CENTER);

		// Modality must be set before show(), so that show() blocks and the constructor returns
		// only after the dialog closes.
		setModal(true);
		show();

	}

	/**
	 * Stays true unless OK passed every check, including when the window is closed without either
	 * button.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Null if OK was never pressed. An event built by a rejected OK attempt stays here while
	 * isCancelled() remains true.
	 */
	public WeighAnimalEvent getEventInfo()
	{
		return m_eventInfo;
	}

	/**
	 * Lays out labels in column 0 and inputs in column 1 across three columns, then the notes
	 * panel across row 4 and the buttons in column 3 of row 5.
	 */
	public class WeighAnimalPanel extends JPanel
	{
		public WeighAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());

			// Notes wrap at word boundaries inside a scroll pane that fills the titled notes
			// panel.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));

			final JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			final TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants
					.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			// These constraints place the scroll pane inside the notes panel. The notes panel
			// itself is added to this panel only at row 4, further down.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			final JLabel eventDateLabel = new JLabel(UIConstants.loadString("S_EVENT_DATE_LABEL"));
			// Date, weight and cost owner are coloured as required fields, and these are the three
			// that OK checks. Cost is left plain and is never checked.
			eventDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(eventDateLabel, Font.BOLD, true);
			add(eventDateLabel, gc);

			gc.gridy = 1;
			// Rows after the first drop the top inset to keep the labels closely spaced.
			gc.insets = new RMInsets(0, 5, 5, 5);
			final JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"),
					JLabel.LEFT);
			weightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			add(weightLabel, gc);

			gc.gridy = 2;
			final JLabel costLabel = new JLabel(UIConstants.loadString("S_COST_LABEL"), JLabel.LEFT);
			add(costLabel, gc);

			gc.gridy = 3;
			final JLabel costOwnerLabel = new JLabel(
					UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_eventDateValue = new DateEntryField();
			// The date defaults to today. Calendar.MONTH counts from zero, so March is 2 and is
			// stored as 3.
			final Date selectedDate = new Date();
			final GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_eventDateValue.setDate(selectedDate);
			add(m_eventDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_weightValue = new NumberEntryTextField(6);
			add(m_weightValue, gc);

			gc.gridy = 2;
			m_costValue = new NumberEntryTextField(10);
			add(m_costValue, gc);

			gc.gridy = 3;
			// The owner text is prefilled with the display name of the owner entity with id "0".
			// OK reads the field's selected row, not this text.
			final Owner productOwner = (Owner) RanchManagerDataModel.getInstance()
					.retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,
					new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			gc.gridx = 0;
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);

			// The actions and buttons are kept in fields so that clear() can detach the listeners
			// later.
			m_okAction = new OkAction();
			final JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			m_cancelAction = new CancelAction();
			final JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			// The button panel sits in the last column of the bottom row, anchored to the lower
			// right.
			gc.gridx = 3;
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);

		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.Component#doLayout()
		 */
		public void doLayout()
		{
			super.doLayout();

			// Focus goes to the date field on every layout pass while the panel is visible, so it
			// lands there when the dialog appears and again after a resize.
			if (isVisible())
			{
				m_eventDateValue.requestFocus();
			}
		}
	}

	/**
	 * Empties the dialog and the panel and detaches both actions from their buttons. Both actions
	 * call this after hiding and before dispose().
	 */
	public void clear()
	{
		removeAll();
		m_animalEventPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * Accepts the OK action.
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent event)
		{

			try
			{

				// A fresh event is built and filled on every OK press, before any check. A failed
				// check returns with the dialog still open and m_cancelled unchanged.
				m_eventInfo = new WeighAnimalEvent();

				m_eventInfo.setEventDate(m_eventDateValue.getDate());
				m_eventInfo.setAnimalWeight(m_weightValue.getText());
				m_eventInfo.setDescription(m_notesValue.getText());
				m_eventInfo.setWeighCost(m_costValue.getText());

				final EntityItem ownerSelection = (EntityItem) m_costOwnerValue
						.getCurrentlySelectedRow();
				// When no owner row is selected the value "-1" is stored, and the owner check
				// below rejects it.
				m_eventInfo.setCostOwner((ownerSelection == null) ? "-1" : ownerSelection.entityId);

				// Weight is only checked for being non-blank here.
				if (m_weightValue.getText() == null || m_weightValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(UIConstants
							.loadString("E_WEIGHT_SHORT_REQUIRED"));
					return;
				}

				// A year of zero or less is treated as no date entered.
				if (m_eventInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
							.loadString("E_EVENT_DATE_REQUIRED"));
					return;
				}

				if (!RanchCalculator.isDateValid(m_eventInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
							.loadString("E_EVENT_DATE_INVALID"));
					return;
				}

				// Dates before m_earliestDate are rejected, and the message shows that date
				// formatted by RanchCalculator.
				if (m_eventInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
							.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator
									.getDateString(m_earliestDate)));
					return;
				}

				if (ownerSelection == null || ownerSelection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalShortDialog.this, UIConstants
							.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				// This is the only place m_cancelled becomes false, after all five checks have
				// passed.
				m_cancelled = false;

				setVisible(false);

				clear();
				dispose();

			}
			catch (Throwable exc)
			{
				// Any failure is logged and shown in an error dialog, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}

		}
	}

	/**
	 * Cancels the update.
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent event)
		{

			try
			{

				// Set before hiding so the constructor's caller, resuming after show() returns,
				// sees the cancellation.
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
	 * Defaults to true so that closing the dialog any other way counts as cancelled.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_eventDateValue = null;
	private NumberEntryTextField m_weightValue = null;
	private NumberEntryTextField m_costValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private WeighAnimalEvent m_eventInfo = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;

	private WeighAnimalPanel m_animalEventPanel = null;

	/**
	 * Set once by the constructor and read only by OK's date-range check.
	 */
	private Date m_earliestDate = null;

		
}
