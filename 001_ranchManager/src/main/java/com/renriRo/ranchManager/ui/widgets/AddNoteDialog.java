/*
 * Modal dialog that collects a date, a subject and free text and turns them into a JournalEntry.
 * The constructor builds a NotePanel, centres the dialog over the application frame and shows it
 * modally, so it does not return until OK or Cancel hides the dialog. OkAction validates the input
 * and keeps the dialog open on any failure. Both actions record whether the dialog was cancelled,
 * then hide, clear and dispose it. The caller then reads isCancelled and getNote.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.JournalEntry;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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

/**
 * gather info to add a Note to the Journal.
 */
public class AddNoteDialog extends JDialog
{
	public class NotePanel extends JPanel
	{
		public NotePanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			JPanel descriptionPanel = new JPanel();
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			// The notes scroll pane fills its own panel in both directions, so the text area takes
			// all the space that panel is given.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			// Fresh constraints, so the notes panel's BOTH fill and weights don't carry over to
			// the label column.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2,5,2,5);

			JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"));
			dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(dateLabel,Font.BOLD,true);
			add(dateLabel,gc);

			gc.gridy = 1;
			JLabel subjectLabel = new JLabel(UIConstants.loadString("S_SUBJECT_LABEL"),SwingConstants.LEFT);
			subjectLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(subjectLabel,Font.BOLD,true);
			add(subjectLabel,gc);

			// Weight 1.0 in column 1 lets the date and subject fields take all extra width, while
			// the labels keep their preferred size.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2,5,2,5);

			m_noteDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH is zero-based, so January (0) is stored as 1.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_noteDateValue.setDate(selectedDate);
			add(m_noteDateValue,gc);

			gc.gridy = 1;
			m_subjectValue = new SelectAllTextField();
			add(m_subjectValue,gc);

			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			// Row 2 alone gets vertical weight, so resizing the dialog grows only the notes area.
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,2,2,2);
			add(descriptionPanel,gc);

			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);

			gc.gridx = 1;
			gc.gridy = 3;
			gc.gridwidth = 1;
			// Weight 0 keeps the button row at its preferred height, pinned bottom-right by the
			// SOUTHEAST anchor.
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel,gc);
		}

		/**
		 * Give focus to the date field whenever the visible panel is laid out.
		 */
		public void doLayout()
		{
			super.doLayout();
			// Runs on every layout pass, so focus returns to the day field each time the visible
			// panel is relaid out.
			if (isVisible())
			{
				m_noteDateValue.requestFocus();
			}
		}

	};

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
				m_event = new JournalEntry();
				m_event.setDate(m_noteDateValue.getDate().cloneDate());
				m_event.setSubject(m_subjectValue.getText());
				m_event.setHidden(false);
				m_event.setText(m_notesValue.getText());

				// DateEntryField.getDate stops filling fields at the first parse failure, so an
				// empty or non-numeric year leaves the year unset and is reported here as missing.
				if (m_event.getDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AddNoteDialog.this,UIConstants.loadString("E_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_event.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(AddNoteDialog.this,UIConstants.loadString("E_DATE_INVALID"));
					return;
				}
				// Trimming rejects a subject made only of spaces.
				if (m_event.getSubject().trim().toString().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(AddNoteDialog.this,UIConstants.loadString("E_SUBJECT_REQUIRED"));
					return;
				}

				// The flag must be set before hiding, because hiding ends the modal wait and the
				// caller then reads isCancelled.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				// Any failure while building or checking the entry is logged and shown, and the
				// dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
				return;
			}
		}

	};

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
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
				return;
			}
		}

	};

	/**
	 * C'tor
	 */
	public AddNoteDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(400, 250));
		// Centres on the frame. For example, a frame at x=100 with width 800 and a 400-wide dialog
		// gives 100 + 400 - 200 = 300.
		setLocation((parentLoc.x + parentSize.width/2) - (getSize().width/2),
				    (parentLoc.y + parentSize.height/2) - (getSize().height/2));
		setTitle(UIConstants.loadString("S_ADD_NOTE_TITLE"));

		m_notePanel = new NotePanel();
		getContentPane().add(m_notePanel,BorderLayout.CENTER);

		// Modality is set before show so that show blocks until OK or Cancel hides the dialog.
		setModal(true);
		show();
	}

	/**
	 * Stays true unless OK passed every check.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * An entry is created before validation, so this can be non-null after a failed OK followed by
	 * Cancel; check isCancelled first.
	 */
	public JournalEntry getNote()
	{
		return m_event;
	}

	/**
	 * Detaches the components and unhooks both actions from their buttons before the dialog is
	 * disposed.
	 */
	public void clear()
	{
		removeAll();
		m_notePanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * These initializers run before the constructor body, so the NotePanel built there is not
	 * overwritten by the null defaults.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_noteDateValue = null;
	private SelectAllTextField m_subjectValue = null;
	private JTextArea m_notesValue = null;
	private JournalEntry m_event = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private NotePanel m_notePanel = null;
}
