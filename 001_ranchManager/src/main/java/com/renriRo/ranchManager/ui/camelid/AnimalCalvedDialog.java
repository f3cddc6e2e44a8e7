package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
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

/**
 * Modal dialog asking the user for the date an animal calved.
 */
public class AnimalCalvedDialog extends JDialog
{
	public AnimalCalvedDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());

		// Center the dialog over the application frame.
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		// The frame's size and location are read up front to center the dialog after pack() gives
		// it its real size.
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		// Add the actual panel
		getContentPane().setLayout(new BorderLayout());
		m_animalCalvedPanel = new AnimalCalvedPanel();
		getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);

		// A 400-pixel minimum width keeps the date field usable, since the packed size alone may
		// be narrow.
		setMinimumSize(new Dimension(400, 25));
		pack();
		// Centered on the frame: a frame at x=100 and 800 wide with a 400-wide dialog gives x =
		// 100 + 400 - 200 = 300.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
					parentLoc.y + parentSize.height / 2 - getSize().height / 2);

		// Label the title for the "end user"
		setTitle(UIConstants.loadString("S_BIRTH_DATE_TITLE"));
		// Modal, so show() blocks until OK or Cancel hides the dialog; the caller reads
		// isCancelled() and getCalveDate() only after the constructor returns.
		setModal(true);
		show();
	}

	/**
	 * The calving date entered by the user.
	 */
	public Date getCalveDate()
	{
		// Reads the field directly, so it still returns a value after clear() has detached the
		// buttons.
		return m_calvedDateValue.getDate();
	}

	/**
	 * Answers whether or not the user picked cancel.
	 *
	 * By default this is true so if you close the dialog directly we act as it we asked the user an
	 * got the indicated response.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Flush all the used resources.
	 */
	public void clear()
	{
		// Detaching the action listeners lets the dialog and its actions be released after
		// dispose().
		removeAll();
		m_animalCalvedPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	public class AnimalCalvedPanel extends JPanel
	{
		public AnimalCalvedPanel()
		{
			super();

			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();

			// Add the header and other static fields
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2, 5, 2, 5);
			JLabel calveDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			calveDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(calveDateLabel, Font.BOLD, true);
			add(calveDateLabel, gc);
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2, 5, 2, 5);
			m_calvedDateValue = new DateEntryField();

			// Initialize the field to today's date.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			// Calendar months count from 0, so 1 is added; January becomes 1.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_calvedDateValue.setDate(selectedDate);
			add(m_calvedDateValue, gc);

			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0, 2, 2, 2);
			// An empty filler panel takes up the extra vertical space, so the buttons stay at the
			// bottom.
			add(new JPanel(), gc);

			// Add the OK/Cancel buttons
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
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
		 * Re-implementation of doLayout to give the date field focus
		 * once the panel is visible.
		 */
		@Override
		public void doLayout()
		{
			super.doLayout();
			// Focus goes to the date field so the user can type straight away.
			if (this.isVisible())
				m_calvedDateValue.requestFocus();
		}
	}

	/**
	 * Response when user clicks ok.
	 *
	 * Validates the date and closes the dialog.
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				// If no date is indicated, or it is not valid, we can't continue.
				if (m_calvedDateValue.getDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_SHORT_REQUIRED"));
					return;
				}
				else if (!RanchCalculator.isDateValid(m_calvedDateValue.getDate()))
				{
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_INVALID"));
					return;
				}

				// If we get here good to go; indicate we can continue.
				m_cancelled = false;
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
	 * Response when user clicks cancel.
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			try
			{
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
	 * Indicates if the user clicked cancel or ok.
	 */
	private boolean m_cancelled = true;

	/**
	 * The field holding the calving date.
	 */
	private DateEntryField m_calvedDateValue = null;

	/**
	 * The UI for the action to take.
	 */
	private JButton m_okButton = null;

	/**
	 * The UI for the action to take.
	 */
	private JButton m_cancelButton = null;

	/**
	 * The action to take when user clicks ok.
	 */
	private OkAction m_okAction = null;

	/**
	 * The action when the user clicks cancel.
	 */
	private CancelAction m_cancelAction = null;

	/**
	 * The panel holding the dialog's widgets.
	 */
	private AnimalCalvedPanel m_animalCalvedPanel = null;
}
