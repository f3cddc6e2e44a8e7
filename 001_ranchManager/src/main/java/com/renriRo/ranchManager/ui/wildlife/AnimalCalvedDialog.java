/*
 * Modal dialog that asks for a birth date, prefilled with today, and reports it to the code that
 * created it. The constructor builds the panel, centres the dialog over the application frame and
 * blocks in show() until the OK or Cancel action hides it. The caller then reads isCancelled and
 * getCalveDate. OK rejects a missing or invalid date and keeps the dialog open, and both actions
 * remove their button listeners through clear and dispose the dialog. m_cancelled starts true, so
 * closing the window any other way reads as a cancel.
 */
package com.renriRo.ranchManager.ui.wildlife;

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
 * The Animal Calved dialog is used to collect a birth date through a
 * DateEntryField.
 */
public class AnimalCalvedDialog extends JDialog
{
    /**
     * Default Constructor
     */
    public AnimalCalvedDialog()
    {
        super( RanchManagerApplication.getApplicationFrame() );

        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        
        getContentPane().setLayout( new BorderLayout() );

        m_animalCalvedPanel = new AnimalCalvedPanel();
        getContentPane().add( m_animalCalvedPanel, BorderLayout.CENTER );        
        
        // Set before pack so the packed size is at least 400 by 25, keeping the single input row
        // from packing narrow.
        setMinimumSize( new Dimension( 400, 25 ) );
        pack();
        // Centres the packed dialog over the frame: with the frame at x 100 and 1000 wide and the
        // dialog 400 wide, x is 100 + 500 - 200 = 400, and y is found the same way.
        setLocation( parentLoc.x + parentSize.width/2 - getSize().width/2,
                     parentLoc.y + parentSize.height/2 - getSize().height/2  );
        setTitle( UIConstants.loadString( "S_BIRTH_DATE_TITLE" ) );
        
        // Modal, so show() does not return until an action hides the dialog, and the caller's next
        // line already sees the user's answer.
        setModal( true );
        show();
    }
    
    /**
     * Return the entered calve date
     */
    public Date getCalveDate()
    {
        // Reads the field directly, so after a cancel it still returns whatever the field held;
        // check isCancelled first.
        return m_calvedDateValue.getDate();
    }

    /**
     * Did the user cancel
     */
    public boolean isCancelled()
    {
        return m_cancelled;
    }

    /**
     * This method is used to clean up the Dialog
     */
    public void clear()
    {
        // Called by both actions before dispose; it empties the dialog and panel and detaches each
        // action from its button.
        removeAll();
        m_animalCalvedPanel.removeAll();
        
        m_okButton.removeActionListener( m_okAction );
        m_cancelButton.removeActionListener( m_cancelAction );
    }

    /**
     * This panel contains a DateEntryField to set the calve date and the
     * ok and cancel buttons.
     */
    public class AnimalCalvedPanel extends JPanel
    {
        /**
         * Default Constructor
         */
        public AnimalCalvedPanel()
        {
            super();
            setLayout( new RanchManagerGridBagLayout() );
    
            GridBagConstraints gc = new GridBagConstraints();
    
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            
            gc.insets = new RMInsets( 2, 5, 2, 5 );
            JLabel calveDateLabel = new JLabel( UIConstants.loadString( "S_BIRTH_DATE_LABEL" ) );
            calveDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont( calveDateLabel, Font.BOLD, true );
            add( calveDateLabel, gc );
    
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            gc.insets = new RMInsets( 2, 5, 2, 5 );
            m_calvedDateValue = new DateEntryField();
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            // Prefills today's date; Calendar.MONTH counts from zero, so one is added, giving a
            // month from 1 to 12.
            selectedDate.setDay( today.get( Calendar.DATE ) );
            selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
            selectedDate.setYear( today.get( Calendar.YEAR ) );
            m_calvedDateValue.setDate( selectedDate );
            add( m_calvedDateValue, gc );
    
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1.0;
            gc.insets = new RMInsets( 0, 2, 2, 2 );
            // An empty panel in row 2 with weighty 1 takes any extra height, pushing the buttons
            // to the bottom.
            add( new JPanel(), gc );
    
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
    
            m_okButton = new JButton( m_okAction );
            m_cancelButton = new JButton( m_cancelAction );
    
            JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            buttonPanel.add( m_okButton );
            buttonPanel.add( m_cancelButton );
    
            gc.gridx = 1;
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets( 0, 2, 2, 0 );
            gc.anchor = GridBagConstraints.SOUTHEAST;
            // The button panel sits in column 1, right-aligned, in a row below the spacer, so it
            // stays at the bottom-right corner.
            add( buttonPanel, gc );
        }
        
        public void doLayout()
        {
            super.doLayout();
            
            // Each layout pass while visible puts focus back in the date field so typing starts
            // there.
            if( isVisible() )
            {
                m_calvedDateValue.requestFocus();
            }
        }
    }
    
    /**
     * The ok action
     */
    public class OkAction extends AbstractAction
    {
         /**
         * OkAction - constructor
         */
        public OkAction()
        {
            super( UIMainConstants.loadString( "S_OK" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            try
            {
                // A year of zero or less counts as no date entered and gets its own message before
                // the general validity check.
                if( m_calvedDateValue.getDate().getYear() <= 0 )
                {
                    RanchManagerMessageDialog.displayMessage( AnimalCalvedDialog.this, UIConstants.loadString( "E_BIRTH_DATE_SHORT_REQUIRED" ) );
                    return;
                }
                
                if( RanchCalculator.isDateValid( m_calvedDateValue.getDate() ) == false )
                {
                    RanchManagerMessageDialog.displayMessage( AnimalCalvedDialog.this, UIConstants.loadString( "E_BIRTH_DATE_INVALID" ) );
                    return;
                }
                
                // Only a date passing both checks clears m_cancelled, which is what tells the
                // caller to use getCalveDate.
                m_cancelled = false;
                
                // Hiding releases the modal show() in the constructor, and clear and dispose then
                // drop the listeners and the window.
                AnimalCalvedDialog.this.setVisible( false );
                clear();
                AnimalCalvedDialog.this.dispose();
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            }
        }
    }

    /**
     * The cancel action
     */
    public class CancelAction extends AbstractAction
    {
         /**
         * CancelAction - constructor
         */
        public CancelAction()
        {
            super( UIMainConstants.loadString( "S_CANCEL" ) );
        }

        public void actionPerformed( ActionEvent e )
        {
            try
            {
                m_cancelled = true;
                
                AnimalCalvedDialog.this.setVisible( false );
                clear();
                AnimalCalvedDialog.this.dispose();
            }
            catch( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            }
        }
    }

    /**
     * True from the start, so only a successful OK turns it false.
     */
    private boolean                         m_cancelled = true;
    private DateEntryField                  m_calvedDateValue = null;
    private JButton                         m_okButton = null;
    private JButton                         m_cancelButton = null;
    private OkAction                        m_okAction = null;
    private CancelAction                    m_cancelAction = null;
    private AnimalCalvedPanel               m_animalCalvedPanel = null;
}
