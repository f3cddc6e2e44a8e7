package com.renriRo.ranchManager.ui.sheep;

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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a very simple custom panel, to prompt for a birth date.
 */
public class AnimalCalvedDialog extends JDialog
{
	/**
	 * The constructor holds enough info to build and display the panel.
	 */
	public AnimalCalvedDialog()
	{
		// The dialog is centred on the application frame. The frame's size and location are read
		// before pack so the centre can be worked out once the dialog's own size is known. For
		// example, a 1000x800 frame at (0,0) with a 400x100 dialog gives a location of (300,350).
		super(RanchManagerApplication.getApplicationFrame());
    	Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    	Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    	getContentPane().setLayout(new BorderLayout());
    	
    	m_animalCalvedPanel  = new AnimalCalvedPanel();
    	getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);
    	// The minimum width of 400 keeps the date field usable, and the height of 25 is only a
    	// floor that pack can exceed.
    	setMinimumSize(new Dimension(400, 25));
    	pack();
    	this.setLocation(parentLoc.x + parentSize.width/2 - this.getSize().width/2, parentLoc.y + parentSize.height/2 - this.getSize().height/2);
    	this.setTitle(UIConstants.loadString("S_BIRTH_DATE_TITLE"));
    	// The dialog is modal and show() blocks, so the constructor does not return until OK or
    	// Cancel hides it. Callers read isCancelled and getCalveDate right after construction.
    	this.setModal(true);
    	this.show();    
	}
	
	/**
	 * get the calve date
	 * @return The date that the animal was born, or calved.
	 */
	public Date getCalveDate()
	{
		return m_calvedDateValue.getDate();
	}
	
	/**
	 * Indicate the status of the calving dialog.
	 * @return cancelled flag
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * Clear any objects that might pin this object in memory.
	 */
	public void clear()
	{
		removeAll();
		m_animalCalvedPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * The calving panel contains more localized widget controls.
	 */
	public class AnimalCalvedPanel extends JPanel
	{
		/**
		 * The animal calving panel constructor builds the calving panel.
		 */
		public AnimalCalvedPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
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
			gc.weightx = 1.0;
			gc.insets = new RMInsets(2,5,2,5);
			m_calvedDateValue = new DateEntryField();
			Date selectedDate = new Date();
    		GregorianCalendar today = new GregorianCalendar();
    		selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
    		// GregorianCalendar months are zero-based while Date appears to use 1 to 12, hence the
    		// +1. For example, MONTH 0 (January) becomes 1.
    		selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
    		selectedDate.setYear(today.get(GregorianCalendar.YEAR));
    		m_calvedDateValue.setDate(selectedDate);
			add(m_calvedDateValue, gc);
			gc.gridx = 0;
			// A filler panel in row 2 takes all the vertical weight, pushing the buttons in row 5
			// to the bottom.
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,2,2,2);
			add(new JPanel(), gc);
			
			// build the OK and cancel actions..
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
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);		
		}
		
		/**
		 * Lay out the panel and set the focus when entering the dialog.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (this.isVisible()) {
				// Focus is requested on every layout pass while the panel is visible, so the date
				// field gets the cursor when the dialog opens.
				m_calvedDateValue.requestFocus();
			}
		}
	}
	
	/**
	 * This inner class provides the OK button action listener.
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * constructor to display the okay action
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * The OK button action listener makes sure the date is valid and then registers
		 * cancelled to false.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try {
				// A year of zero or less is treated as a missing date and reported separately from
				// an invalid date, and the dialog stays open in both cases.
				if (m_calvedDateValue.getDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_SHORT_REQUIRED"));
					return;
				} else if (!RanchCalculator.isDateValid(m_calvedDateValue.getDate())) {
					RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_INVALID"));
					return;
				}
				// m_cancelled starts as true, so closing the window any way other than OK reads as
				// cancelled.
				m_cancelled = false;
				AnimalCalvedDialog.this.setVisible(false);
				// clear() detaches the listeners and components, but the date field stays
				// referenced, so getCalveDate still works after dispose.
				clear();
				AnimalCalvedDialog.this.dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * The cancel action basically flags that the dialog is cancelled.
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * the action constructor displays the action text.
		 */
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		/**
		 * The action listener does the work here for the cancelled button.
		 */
		public void actionPerformed(ActionEvent event) 
		{
			try {
				m_cancelled = true;
				AnimalCalvedDialog.this.setVisible(false);
				clear();
				AnimalCalvedDialog.this.dispose();
			} catch (Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/**
	 * Contains the status for cancelled or accepted
	 */
	private boolean m_cancelled = true;
	/**
	 * the field containing the calved date value.
	 */
	private DateEntryField m_calvedDateValue = null;
	/**
	 * the dialog okay button
	 */
	private JButton m_okButton = null;
	/**
	 * the dialog cancel button
	 */
	private JButton m_cancelButton = null;
	/**
	 * the action to handle the ok button events.
	 */
	private OkAction m_okAction = null;
	/**
	 * The action to handle the cancel button events.
	 */
	private CancelAction m_cancelAction = null;
	/**
	 * the dialog panel containing the calving fields
	 */
	private AnimalCalvedPanel m_animalCalvedPanel = null;
}
