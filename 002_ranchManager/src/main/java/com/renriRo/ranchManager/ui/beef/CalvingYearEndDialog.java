/*
 * Shows a modal dialog, centred on the application frame, that asks for one end date and hands it
 * back to the caller. The constructor builds the EntryPanel and then blocks in show() until
 * OkAction or CancelAction hides the dialog, so isCancelled and getCalvingYearEnd are read after
 * the constructor returns. OkAction checks the field and stores the result in m_calvingYearDate.
 * Both actions hide the dialog, detach the button actions through clear() and dispose it.
 * m_cancelled starts true, and only an accepted OK sets it false.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DayMonthEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalvingYearEndDialog extends JDialog
{

	public CalvingYearEndDialog(Date currentDate)
	{		
		super(RanchManagerApplication.getApplicationFrame());
		Dimension		parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point 			parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		
		m_currentDate = currentDate;
		m_entryPanel = new EntryPanel();
		getContentPane().add(m_entryPanel, BorderLayout.CENTER);
		// The 500 by 50 minimum is set before pack(), so the packed dialog is at least that large.
		setMinimumSize(new Dimension(500,50));
		
		
		pack();
		// The frame's size and location were captured earlier so the packed dialog can be centred:
		// a frame at x=100 with width 1000 and a 500-wide dialog gives x = 100 + 500 - 250 = 350.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_CALVING_YEAR_END"));		
	    setModal(true);
	    // Because the dialog is modal, show() does not return until one of the actions hides it.
	    show();
	}
	
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Both actions call this after hiding the dialog and before dispose(). It relies on the
	 * EntryPanel constructor having already created the buttons and their actions.
	 */
	public void clear()
	{
		removeAll();
		m_entryPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	public class EntryPanel extends JPanel
	{
		public EntryPanel()
		{			
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints 	gc = new GridBagConstraints();
				
			// End date label
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new Insets(2,5,2,5);	
			JLabel dateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"));
			dateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);				
			add(dateLabel, gc);
							
			// End date field
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.insets = new Insets(2,5,2,5);	
			m_dateValue = new DayMonthEntryField();
			m_dateValue.setDate(m_currentDate);
			add(m_dateValue, gc);
																			
			// OK and cancel buttons
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();
			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);
			gc.gridx = 1;
			// Rows 1 to 4 hold nothing, so GridBagLayout places the buttons directly under the
			// date row, in the field's column and anchored bottom-right.
			gc.gridy = 5;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
	
		}
		
		/**
		 * Every layout pass while the panel is visible moves keyboard focus back to the date
		 * field, which is how the field has focus when the dialog opens.
		 */
		public void doLayout()
		{
			super.doLayout();
			
			if (isVisible())
				m_dateValue.requestFocus();
		}
	}	
	
	public Date getCalvingYearEnd()
	{
		return m_calvingYearDate;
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
				// Make sure the end date has been entered
				m_calvingYearDate = m_currentDate.cloneDate();
				// A day of zero counts as no date entered. m_calvingYearDate already holds a copy
				// of the current date here, so if the user then cancels, getCalvingYearEnd returns
				// that copy while isCancelled stays true.
				if (m_dateValue.getDate().getDay() == 0)
				{
					RanchManagerMessageDialog.displayMessage(CalvingYearEndDialog.this, UIConstants.loadString("E_DATE_REQUIRED"));
					return;
				}	
				
				// Extract the calving date
				m_calvingYearDate = m_dateValue.getDate();
				// The entered date gets a fixed year before RanchCalculator.isDateValid checks it,
				// so the returned date carries that year and not the current date's year.
				m_calvingYearDate.setYear(2009);
				if (!RanchCalculator.isDateValid(m_calvingYearDate))
				{
					RanchManagerMessageDialog.displayMessage(CalvingYearEndDialog.this, UIConstants.loadString("E_DATE_INVALID"));
					return;
				}
									
				// We are no longer cancelled 
				m_cancelled = false;
				
				// Finalize and continue
				setVisible(false);	
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				// On any failure the error is logged and shown, and the dialog stays open with
				// m_cancelled unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
			
		}
	}
	
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));		}
	
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_cancelled = true;
				setVisible(false);	
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error( this, t, t.getMessage()));
			}
			
		}
	}
	
	/**
	 * Starts true, so every way of closing the dialog other than an accepted OK reads as
	 * cancelled.
	 */
	private boolean					m_cancelled = true;
	private DayMonthEntryField		m_dateValue = null;
	private JButton 				m_okButton = null;
	private JButton 				m_cancelButton = null;
	private OkAction				m_okAction = null;
	private CancelAction			m_cancelAction = null;
	private EntryPanel				m_entryPanel = null;
	private	Date					m_currentDate = null;
	private	Date					m_calvingYearDate = null;		
}
