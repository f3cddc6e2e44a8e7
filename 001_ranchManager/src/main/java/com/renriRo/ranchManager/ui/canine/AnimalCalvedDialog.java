/*
 * Asks the user for a birth date in a modal dialog, centered on the application frame and
 * pre-filled with today's date. The constructor builds the inner panel, sizes and places the
 * window, then calls show(), which does not return until OK or Cancel hides the dialog. The OK and
 * Cancel actions set m_cancelled, detach their listeners through clear() and dispose the dialog.
 * The caller reads isCancelled() and getCalveDate() after construction returns.
 */
package com.renriRo.ranchManager.ui.canine;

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
 * This dialog displays the dialog that is shown when the user want's to 
 * add a birth event for an animal
 * 
 */

public class AnimalCalvedDialog extends JDialog
{

	/**
	 * This is the default constructor.
	 */
	public AnimalCalvedDialog()
	{
        // The application frame is the owner, and its size and location are read next so the
        // dialog can be centered on it.
        super(RanchManagerApplication.getApplicationFrame());
                
        Dimension parentSize = 
            RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = 
            RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout( new BorderLayout() );
		// The panel's constructor fills the outer dialog's fields (date field, buttons and
		// actions), so it must run before pack() and before clear() or getCalveDate() are used.
		m_animalCalvedPanel = new AnimalCalvedPanel();
        getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);
	    
		setMinimumSize( new Dimension( 400, 25) );
		// pack() must come before the centering step, which uses the packed size; e.g. a frame at
		// x=100 with width 800 and a dialog 400 wide gives x = 100 + 400 - 200 = 300.
		pack();
        
        // Center the dialog on the application frame
        setLocation( 
            parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
            parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));

		setTitle( UIConstants.loadString("S_BIRTH_DATE_TITLE") );
		setModal( true );
        
		// Because the dialog is modal, this call blocks until an action hides it, so the
		// constructor returns only after the user is done.
		show();
	}
	
	/**
	 * Returns whatever date is in the entry field; only meaningful when isCancelled() is false.
	 */
	public Date getCalveDate()
	{
		return m_calvedDateValue.getDate();
	}
	
	/**
	 * Starts out true and only the OK action sets it false, so closing the window any other way
	 * reports a cancel.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}

	/**
	 * Called by both actions after hiding the dialog and before dispose(), removing the components
	 * and the button listeners.
	 */
	public void clear()
	{
		this.removeAll();
        m_animalCalvedPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	
    /**
     * The AnimalCalvedPanel is the panel that is used to gather the 
     * information from the user used to enter the birth event 
     */
    public class AnimalCalvedPanel extends JPanel
    {
        public AnimalCalvedPanel()
        {
            JLabel label;
            
            setLayout( new RanchManagerGridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            
            // Now add the other labels and fields
            gc = new GridBagConstraints();
            
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets( 2, 5, 2, 5 );			
            
            label = new JLabel(UIConstants.loadString("S_BIRTH_DATE_LABEL"));
            label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);				
            UIHelper.updateFont( label, Font.BOLD, true );
            add(label, gc);
            
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.insets = new RMInsets( 2, 5, 2, 5 );			
            
            // The field starts on today's date, so the user only has to change it for other days.
            m_calvedDateValue = new DateEntryField();
            
            Date selectedDate = new Date();
            
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
            // Calendar.MONTH is zero-based, so March comes back as 2 and is stored as 3.
            selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
            selectedDate.setYear( today.get( Calendar.YEAR ) );
            
            m_calvedDateValue.setDate( selectedDate );
            
            add(m_calvedDateValue, gc);
            		
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            // The filler panel takes all the extra vertical space, which pushes the button row to
            // the bottom.
            gc.weighty = 1.0;
            gc.insets = new RMInsets( 0, 2, 2, 2 );			;
            
            add(new JPanel(), gc);    
            
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();					
            
            
            m_okButton = new JButton(m_okAction);
            m_cancelButton = new JButton(m_cancelAction);
            
            JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            buttonPanel.add( m_okButton );			
            buttonPanel.add( m_cancelButton );			
            
            // Now put the buttons in the main interface								
            gc.gridx = 1;
            // Rows 1, 3 and 4 hold nothing and take no space, so the buttons sit directly below
            // the filler.
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets( 0, 2, 2, 0 );	
            gc.anchor = GridBagConstraints.SOUTHEAST;				
            
            add(buttonPanel, gc);      
        }
        
        /**
         * Give the date field the focus once the panel is visible.
         * @see java.awt.Container#doLayout()
         */
        public void doLayout()
        {
            super.doLayout();
            
            // Each layout pass while the panel is visible puts the focus back on the date field.
            if ( this.isVisible() )
            {
                m_calvedDateValue.requestFocus();
            }
        }         
    }    


	/**
     * OkAction is an action that closes the dialog informing the parent class that it pressed
	 * the ok button
	 */
	public class OkAction extends AbstractAction
	{
		
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * Validates the entered date and closes the dialog.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// A year of zero or less is treated as no date entered and gets the "required"
				// message; the dialog stays open.
				if (m_calvedDateValue.getDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(
							AnimalCalvedDialog.this, 
							UIConstants.loadString("E_BIRTH_DATE_SHORT_REQUIRED") );
					return;
				}
	
				// Only after a year is present is the whole date checked; an invalid date also
				// keeps the dialog open.
				if (!RanchCalculator.isDateValid( m_calvedDateValue.getDate() ))
				{
					RanchManagerMessageDialog.displayMessage(
							AnimalCalvedDialog.this, 
							UIConstants.loadString("E_BIRTH_DATE_INVALID") );
					return;
				}
	
				// The flag is set before hiding, because hiding ends the modal show() and the
				// caller then reads it.
				m_cancelled = false;
				AnimalCalvedDialog.this.setVisible( false );
				AnimalCalvedDialog.this.clear();
				AnimalCalvedDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError( 
									LogService.error(this, exc, exc.getMessage() ) );
			}
		}
	}

	/**
     * CancelAction is an action that closes the dialog informing the parent class that it pressed
	 * the cancel button
	 */
	public class CancelAction extends AbstractAction
	{
		
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed( ActionEvent evt )
		{
			try
			{
				// Marks the dialog cancelled so the caller ignores the date.
				m_cancelled = true;
				AnimalCalvedDialog.this.setVisible( false );
				AnimalCalvedDialog.this.clear();
				AnimalCalvedDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError( 
									LogService.error(this, exc, exc.getMessage() ) );
			}
		
		}
	}
	
	private boolean m_cancelled = true;
	
	private DateEntryField m_calvedDateValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;							
				
	private AnimalCalvedPanel m_animalCalvedPanel = null;
}
