/*
 * Shows a modal dialog that asks for one birth date, starts on today's date and is centred on the
 * application frame. The constructor builds the panel, packs and centres the dialog, then calls
 * show(). Because the dialog is modal, that call blocks, so the user has already pressed OK or
 * Cancel, or closed the window, by the time the constructor returns. Callers then read
 * isCancelled() and getCalveDate(). Both actions set the cancelled flag, hide the dialog, detach
 * the button listeners through clear() and dispose it.
 */
package com.renriRo.ranchManager.ui.goat;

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
 * This class implements a modal dialog for entering a birth date.
 *
 */
public class AnimalCalvedDialog extends JDialog
{
	/**
	 * Public constructor
	 */
	public AnimalCalvedDialog()
	{
        super(RanchManagerApplication.getApplicationFrame());
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		m_animalCalvedPanel = new AnimalCalvedPanel();
		getContentPane().add(m_animalCalvedPanel, BorderLayout.CENTER);
		setMinimumSize(new Dimension(400, 25));	
		pack();
		// Centres the dialog over the frame. With the frame at x=100 and 1000 wide and the dialog
		// 400 wide, x = 100 + (500 - 200) = 400. It must come after pack() so that getSize() holds
		// the packed size.
		setLocation(parentLoc.x + (parentSize.width/2 - getSize().width/2),
					parentLoc.y + (parentSize.height/2 - getSize().height/2));
        setTitle(UIConstants.loadString("S_BIRTH_DATE_TITLE"));
        // Modality is set before show(), so show() does not return until one of the actions hides
        // the dialog.
        setModal(true);
		show();
	}

   /**
	* Return the date value that was set.
	*/
	public Date getCalveDate()
	{
        // Works after dispose() because the field reference is kept. It returns whatever the field
        // held when the dialog closed, including on cancel.
        return m_calvedDateValue.getDate();
	}

   /**
	* Is the operation cancelled.
	*/
	public boolean isCancelled()
	{
        // Starts true, so closing the window without pressing a button reads as a cancel.
        return m_cancelled;
	}

   /**
	* Clear used resources to allow gc.
	*/
	public void clear()
	{
		// Both actions call this only after hiding the dialog; it drops the panel's children and
		// unhooks the two button actions.
		removeAll();
		m_animalCalvedPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * This class implements the layout of the dialog.
	 */
	public class AnimalCalvedPanel extends JPanel
	{
	   /**
		* Public constructor.
		*/
		public AnimalCalvedPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			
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
            // Pre-fills today's date. The calendar's MONTH field counts from 0, so one is added: 5
            // March gives day 5, month 3.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay(today.get(GregorianCalendar.DATE));
            selectedDate.setMonth(today.get(GregorianCalendar.MONTH)+1);
            selectedDate.setYear(today.get(GregorianCalendar.YEAR));
            
            m_calvedDateValue.setDate(selectedDate);
			add(m_calvedDateValue, gc);
			
			// An empty filler in row 2 spans both columns and takes all spare height (weighty 1),
			// which pushes the button row in row 5 to the bottom.
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0, 2, 2, 2);
			add(new JPanel(), gc);

			//buttons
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
		* Layout the opanel
		*/
		public void doLayout()
		{
			// Focus is requested on every layout pass while visible, so the date field accepts
			// typing as soon as the dialog appears.
			super.doLayout();
            if (isVisible())
                m_calvedDateValue.requestFocus();
		}
	}

   /**
	* This inner class handle the ok code.
	*/
	public class OkAction extends AbstractAction
	{
	   /**
		* Constructor
		*/
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
	   /**
		* Handle a press of the ok button
		*/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
                //validate from the date
                if (m_calvedDateValue.getDate().getYear() <= 0)
                {
                    // A year of zero or less counts as no date entered and gets its own message
                    // before the full validity check runs.
                    RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_SHORT_REQUIRED"));
                    return;
                }
                
                if (!RanchCalculator.isDateValid(m_calvedDateValue.getDate()))
                {
                    RanchManagerMessageDialog.displayMessage(AnimalCalvedDialog.this, UIConstants.loadString("E_BIRTH_DATE_INVALID"));
                    return;
                }
			    
                // Reached only after both checks pass; an invalid date leaves the dialog open and
                // the flag still true. Hiding the dialog lets the blocking show() in the
                // constructor return.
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
	* This inner class handle the cancel code.
	*/
	public class CancelAction extends AbstractAction
	{
	   /**
		* Constructor
		*/
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
	   /**
		* Handle a press of the cancel button
		*/
		public void actionPerformed(ActionEvent event)
		{
			try
			{
                // Cancel skips validation, and the date field keeps whatever was typed.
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

    private boolean m_cancelled = true;
    private DateEntryField m_calvedDateValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private AnimalCalvedPanel m_animalCalvedPanel = null;
}
