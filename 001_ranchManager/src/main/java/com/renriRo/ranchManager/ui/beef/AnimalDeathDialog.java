/*
 * A modal dialog that collects a death date and notes and builds an AnimalDeathEvent from them.
 * The constructor lays out AnimalDeathPanel, centres the dialog over the application frame and
 * shows it, then blocks until the dialog is hidden. Callers then read isCancelled and, only when
 * it is false, getDeathEvent. OkAction checks the date three ways: a year is present, the date is
 * valid, and it is not before the earliest date given. If any check fails, it shows a message and
 * leaves the dialog open. m_cancelled starts true, so any close other than a successful OK reads
 * as cancelled.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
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

public class AnimalDeathDialog extends JDialog
{

    /**
     * The constructor.
     * 
     * @param earliestDate The earliest date to allow for the death event.
     */
    public AnimalDeathDialog( Date earliestDate )
    {
        // invoke parent's constructor
        super( RanchManagerApplication.getApplicationFrame() );

        // Centring puts the dialog's left edge at the frame's x plus half the frame width minus
        // half the dialog width. A frame at x 100 that is 1200 wide, with a dialog 400 wide, gives
        // 100 + 600 - 200 = 500.
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout( new BorderLayout() );
        // The size is scaled through UIHelper, and the centring below uses the scaled size from
        // getSize.
        setSize( UIHelper.getScaledDimension( 400, 500 ) );
        setLocation( parentLoc.x + ( parentSize.width / 2 ) - ( getSize().width / 2 ),
            parentLoc.y + ( parentSize.height / 2 ) - ( getSize().height / 2 ) );
        setTitle( UIConstants.loadString( "S_ANIMAL_DEATH_TITLE" ) );
        m_animalDeathPanel = new AnimalDeathPanel();
        getContentPane().add( m_animalDeathPanel, BorderLayout.CENTER );
        // This must be set before show(), because show blocks for a modal dialog and OkAction
        // reads the value while the dialog is open.
        m_earliestDate = earliestDate;

        // Modality must be set before show() so that the constructor, and so the caller, waits for
        // the user.
        setModal( true );
        show();
    }

    /**
     * To determine if the death was cancelled or not.
     * 
     * @return true if the death was cancelled, false otherwise.
     */
    public boolean isCancelled()
    {
        // True until OK passes every check. It is also true after Cancel or after closing the
        // window.
        return m_cancelled;
    }

    /**
     * To get the completed death event if the death was not cancelled.
     * 
     * @return The completed death event.
     */
    public AnimalDeathEvent getDeathEvent()
    {
        // Meaningful only when isCancelled is false. After a rejected OK followed by Cancel, it
        // still holds the event that failed the checks, because m_event is assigned before
        // validation.
        return m_event;
    }

    /**
     * To clear out the AnimalDeathDialog.
     */
    public void clear()
    {
        // Both actions call this after hiding the dialog and before dispose. It strips the
        // components and detaches the button actions.
        this.removeAll();
        m_animalDeathPanel.removeAll();
        m_okButton.removeActionListener( m_okAction );
        m_cancelButton.removeActionListener( m_cancelAction );
    }

    /**
     * The AnimalDeathPanel.
     */
    public class AnimalDeathPanel extends JPanel
    {
        /**
         * The constructor.
         */
        public AnimalDeathPanel()
        {
            // Grid layout: row 0 holds the date label and field, row 2 holds the notes spanning
            // both columns, and row 5 holds the buttons in column 1.
            setLayout( new RanchManagerGridBagLayout() );
            GridBagConstraints gc;

            // build the other info panel
            gc = new GridBagConstraints();
            // The notes wrap at word boundaries inside a scroll pane that fills the bordered
            // description panel in both directions.
            m_notesValue = new JTextArea();
            m_notesValue.setLineWrap( true );
            m_notesValue.setWrapStyleWord( true );
            m_notesValue.setFont( UIHelper.updateValueFont( m_notesValue.getFont() ) );

            JScrollPane notesScrollPanel = new JScrollPane( m_notesValue );
            TitleBorderPanel descriptionPanel =
                new TitleBorderPanel( UIConstants.loadString( "S_DEATH_NOTES_TITLE" ) );
            descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
            gc.gridx = 0;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
            descriptionPanel.add( notesScrollPanel, gc );

            // death date
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.insets = new RMInsets( 2, 5, 2, 5 );

            JLabel deathDateLabel = new JLabel( UIConstants.loadString( "S_DEATH_DATE_LABEL" ) );
            // The label uses the application's required-field colour because OK refuses an entry
            // with no year.
            deathDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
            UIHelper.updateFont( deathDateLabel, Font.BOLD, true );
            add( deathDateLabel, gc );
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.insets = new RMInsets( 2, 5, 2, 5 );
            m_deathDateValue = new DateEntryField();
            // The date field defaults to today. Calendar.MONTH is zero-based, so January (0) is
            // stored as month 1.
            Date selectedDate = new Date();
            GregorianCalendar today = new GregorianCalendar();
            selectedDate.setDay( today.get( Calendar.DATE ) );
            selectedDate.setMonth( today.get( Calendar.MONTH ) + 1 );
            selectedDate.setYear( today.get( Calendar.YEAR ) );
            m_deathDateValue.setDate( selectedDate );
            add( m_deathDateValue, gc );

            // gc is reused from the date field, so weightx 1 carries over. gridwidth 2 spans both
            // columns, and weighty 1 gives the notes all spare height.
            gc.gridx = 0;
            gc.gridy = 2;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.BOTH;
            gc.weighty = 1;
            gc.insets = new RMInsets( 0, 2, 2, 2 );
            add( descriptionPanel, gc );

            // the buttons
            m_okAction = new OkAction();
            m_cancelAction = new CancelAction();
            m_okButton = new JButton( m_okAction );
            m_cancelButton = new JButton( m_cancelAction );
            JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
            buttonPanel.add( m_okButton );
            buttonPanel.add( m_cancelButton );
            // With weighty 0 and a southeast anchor, the buttons stay at the bottom right below
            // the notes.
            gc.gridx = 1;
            gc.gridy = 5;
            gc.gridwidth = 1;
            gc.weighty = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets( 0, 2, 2, 0 );
            gc.anchor = GridBagConstraints.SOUTHEAST;
            add( buttonPanel, gc );
        }

        /**
         * Override that set initial focus after buttons are setup and laid out on the panel.
         */
        public void doLayout()
        {
            // invoke parent method
            super.doLayout();

            // set initial focus on first field
            if ( isVisible() )
            {
                // Runs on every layout pass while the panel is visible, so focus lands on the date
                // field once the dialog first appears.
                m_deathDateValue.requestFocus();
            }
        }
    }

    /**
     * The OK button action.
     */
    public class OkAction extends AbstractAction
    {
        /**
         * The constructor.
         */
        public OkAction()
        {
            // The button labels come from UIMainConstants, while the dialog's own texts come from
            // UIConstants.
            super( UIMainConstants.loadString( "S_OK" ) );
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent ae )
        {
            try
            {
                // need to populate the death event and check the date
                m_event = new AnimalDeathEvent();
                // The event holds its own copy of the field's date, and the notes text is stored
                // as typed, even if empty.
                m_event.setEventDate( m_deathDateValue.getDate().cloneDate() );
                m_event.setDescription( m_notesValue.getText() );

                // check date
                if ( m_event.getEventDate().getYear() <= 0 )
                {
                    // A year of zero or less is treated as no date entered.
                    RanchManagerMessageDialog.displayMessage(
                        AnimalDeathDialog.this, UIConstants.loadString( "E_DEATH_DATE_REQUIRED" ) );
                    return;
                }

                // check date valid
                if ( !RanchCalculator.isDateValid( m_event.getEventDate() ) )
                {
                    // Reached only with a positive year. RanchCalculator decides whether the date
                    // itself is valid.
                    RanchManagerMessageDialog.displayMessage( AnimalDeathDialog.this, UIConstants
                        .loadString( "E_DEATH_DATE_INVALID" ) );
                    return;
                }

                // check earliest date
                if ( m_event.getEventDate().isBefore( m_earliestDate ) )
                {
                    // The message includes the earliest allowed date, formatted by
                    // RanchCalculator.
                    RanchManagerMessageDialog.displayMessage( AnimalDeathDialog.this, UIConstants
                        .loadString(
                            "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString( m_earliestDate ) ) );
                    return;
                }

                // looks good.
                m_cancelled = false;
                // Hiding the dialog ends the modal show() in the constructor, so the caller
                // continues with m_cancelled now false.
                setVisible( false );
                clear();
                dispose();
            }
            catch ( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            }
        }
    }

    /**
     * The cancel button action.
     */
    public class CancelAction extends AbstractAction
    {
        /**
         * The constructor.
         */
        public CancelAction()
        {
            super( UIMainConstants.loadString( "S_CANCEL" ) );
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed( ActionEvent ae )
        {
            try
            {
                // This is explicit even though m_cancelled is already true unless OK succeeded,
                // which cannot happen before Cancel.
                m_cancelled = true;
                setVisible( false );
                clear();
                dispose();
            }
            catch ( Throwable exc )
            {
                RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
            }
        }
    }

    // members
    private boolean m_cancelled = true;
    private DateEntryField m_deathDateValue = null;
    private JTextArea m_notesValue = null;
    /**
     * Set at the start of each OK attempt. It holds the result only once all checks have passed.
     */
    private AnimalDeathEvent m_event = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AnimalDeathPanel m_animalDeathPanel = null;
    /**
     * Lower bound for the death date. The caller supplies the latest birth date among the selected
     * animals.
     */
    private Date m_earliestDate = null;
}
