/*
 * Modal dialog that asks for a birth date, with today's date as the default. The constructor
 * builds the panel, centres the dialog on the application frame and calls show, which blocks until
 * OK or Cancel hides it. Only after that does the caller read isCancelled and getCalveDate. OK
 * accepts only a date whose year is above zero and which RanchCalculator.isDateValid accepts.
 * m_cancelled starts true, so closing the window any other way counts as a cancel, and both
 * buttons hide, clear and dispose the dialog.
 */
package com.renriRo.ranchManager.ui.equine;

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
	/**
	 * Because the dialog is modal, the constructor does not return until the dialog is hidden.
	 */
	public AnimalCalvedDialog()
		{
		super(RanchManagerApplication.getApplicationFrame());
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		m_animalCalvedPanel = new AnimalCalvedPanel();
		getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);
		
		// Enforces a width of at least 400 pixels.
		setMinimumSize(new Dimension(400,25));
		
		pack();
		// Centres on the frame: with the frame at x=100 and width 1000 and a dialog 400 wide, x =
		// 100 + 500 - 200 = 400; y is computed the same way.
		setLocation(parentLoc.x + 
					parentSize.width / 2 - getSize().width / 2,
					parentLoc.y + 
					parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_BIRTH_DATE_TITLE"));
		setModal(true);
		show();
		}
		
	/**
	 * Returns the field's current date, which is the validated date once OK has closed the dialog.
	 */
	public Date getCalveDate()
		{
		return m_calvedDateValue.getDate();
		}
		
	public boolean isCancelled()
		{
		return m_cancelled;
		}
		
	/**
	 * Called by both actions before dispose; it detaches the panels and the button listeners.
	 */
	public void clear()
		{
		removeAll();
		m_animalCalvedPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		}
		
	public class AnimalCalvedPanel extends JPanel
		{
		public AnimalCalvedPanel()
			{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc;
			
			gc = new GridBagConstraints();	
					
			gc = new GridBagConstraints();
	
			gc.gridx = 0;
			gc.gridy = 0;
	
			gc.insets = new RMInsets(2,5,2,5);
	
			JLabel calveDateLabel = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
			calveDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(calveDateLabel, Font.BOLD, true);
			add(calveDateLabel, gc);
	
			gc.gridx = 1;
			gc.gridy = 0;
	
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
	
			gc.insets = new RMInsets(2,5,2,5);
						
			m_calvedDateValue = new DateEntryField();
			// Calendar.MONTH counts from zero, so 1 is added; in March, get returns 2 and the date
			// stores month 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_calvedDateValue.setDate(selectedDate);						
	
			add(m_calvedDateValue, gc);
			
			// pass in gc to fill remaining space at end of panel
			gc.gridx = 0;
			// This empty filler in row 2 takes all extra height because weighty is 1, which pushes
			// the buttons to the bottom.
			gc.gridy = 2;
			gc.gridwidth = 2;
	
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(0,2,2,2);
			add(new JPanel(),gc);

			// build ok and cancel buttons
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			
			// buttons are positioned in 2nd column with anchor on right
			gc.gridx = 1;
			// The buttons sit in column 1 and hug the bottom-right corner.
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0;

			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			
			gc.anchor = GridBagConstraints.SOUTHEAST;
	
			add(buttonPanel,gc);
			}
			
		/**
		 * Each layout pass while the panel is visible returns the focus to the date field.
		 */
		public void doLayout()
			{
			super.doLayout();

			if(isVisible())
				m_calvedDateValue.requestFocus();
			}
		}
		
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
				// A year of zero or less gets the "required" message first, and the dialog stays
				// open for correction.
				if(m_calvedDateValue.getDate().getYear() <= 0)
					{
					RanchManagerMessageDialog.displayMessage(
													AnimalCalvedDialog.this,
													UIConstants.loadString("E_BIRTH_DATE_SHORT_REQUIRED"));
					return;
					}

				// check field data to be sure it is valid
				if(!RanchCalculator.isDateValid(m_calvedDateValue.getDate()))
					{
					RanchManagerMessageDialog.displayMessage(
													AnimalCalvedDialog.this,
													UIConstants.loadString("E_BIRTH_DATE_INVALID"));
					return;
					}

				// The flag is set before hiding, because hiding ends the modal wait and the caller
				// then reads isCancelled.
				m_cancelled = false;
				AnimalCalvedDialog.this.setVisible(false);
				AnimalCalvedDialog.this.clear();
				AnimalCalvedDialog.this.dispose();
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(
									LogService.error(
										this, 
										exc, 
										exc.getMessage()));
				}
			}
		}
		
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
				// Marks the result as cancelled and closes the dialog the same way OK does.
				m_cancelled = true;					
				AnimalCalvedDialog.this.setVisible(false);
				AnimalCalvedDialog.this.clear();							
				AnimalCalvedDialog.this.dispose();
				}
			catch(Throwable exc)
				{
				RanchManagerErrorDialog.displayError(
									LogService.error(
										this, 
										exc, 
										exc.getMessage()));
				}
			}
		}
	
	/**
	 * Starts true so that any close other than OK is reported as a cancel.
	 */
	private boolean m_cancelled = true;
	
	private DateEntryField m_calvedDateValue = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;

	private AnimalCalvedPanel m_animalCalvedPanel = null;
	}
