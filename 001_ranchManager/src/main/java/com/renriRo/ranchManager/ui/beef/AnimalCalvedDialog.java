/*
 * Asks for a calve date in a modal dialog whose date field starts at today's date. The constructor
 * builds the panel, centres the dialog on the application frame and shows it, so it returns only
 * after OK or Cancel; the caller then reads isCancelled and getCalveDate. OK checks the date first
 * and only then clears the cancelled flag; both actions hide the dialog, detach the button
 * listeners and dispose it.
 */
package com.renriRo.ranchManager.ui.beef;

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

public class AnimalCalvedDialog extends JDialog
{
	public AnimalCalvedDialog() {
		super (RanchManagerApplication.getApplicationFrame());
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());

		m_animalCalvedPanel = new AnimalCalvedPanel();
		getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);
		setMinimumSize(new Dimension(400, 25));
		pack();
		// The packed size is needed here so the dialog's centre lines up with the frame's centre.
		setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2, parentLoc.y + parentSize.height/2 - getSize().height/2);
		setTitle(UIConstants.loadString("S_ANIMAL_CALVED_TITLE"));
		setModal(true);
		// Since the dialog is modal, this call blocks; everything the caller reads afterwards must
		// be set by the actions before they dispose.
		show();
	}
	
	public Date getCalveDate() {
		return m_calvedDateValue.getDate();
	}
	
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * Detaches the actions from the buttons and empties the panels; the date field object is still
	 * held, so getCalveDate keeps working after disposal.
	 */
	public void clear() {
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
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(2,5,2,5);
			JLabel calveDateLabel = new JLabel(UIConstants.loadString("S_CALVE_DATE_LABEL"));
			calveDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(calveDateLabel,Font.BOLD, true);
			add(calveDateLabel, gc);
			
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2,5,2,5);
			m_calvedDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from 0, so one is added: January becomes 1.
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_calvedDateValue.setDate(selectedDate);
			add(m_calvedDateValue, gc);
			
			// This empty panel on row 2 takes all the vertical slack, keeping the button row
			// pinned to the bottom.
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,2,2,2);
			add(new JPanel(),gc);
			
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
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Focus is requested on the date field after each layout while the panel is visible, so
		 * typing goes straight into the date.
		 */
		public void doLayout() {
			super.doLayout();
			if(isVisible()) {
				m_calvedDateValue.requestFocus();
			}
		}
		
	}
	
	public class OkAction extends AbstractAction
	{

		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try {
				// A year of 0 or less is taken as no date entered, and is reported before the
				// general validity check.
				if(m_calvedDateValue.getDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_CALVE_DATE_REQUIRED"));
					return;
				}
				
				if(RanchCalculator.isDateValid(m_calvedDateValue.getDate()) == false) {
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_CALVE_DATE_INVALID"));
					return;
				}
					
				
				// The flag is cleared only after both checks pass; a failed check returns and
				// leaves the dialog open.
				m_cancelled = false;
				setVisible(false);
				clear();
				AnimalCalvedDialog.this.dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
		
	}
	
	public class CancelAction extends AbstractAction
	{

		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/* (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try {
				// Setting the flag again keeps the result cancelled even though it already
				// defaults to true.
				m_cancelled = true;
				setVisible(false);
				clear();
				AnimalCalvedDialog.this.dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}		
	}
	
	/**
	 * Starts true, so closing the dialog any way other than a valid OK counts as cancelled.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_calvedDateValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private AnimalCalvedPanel m_animalCalvedPanel = null;
}
