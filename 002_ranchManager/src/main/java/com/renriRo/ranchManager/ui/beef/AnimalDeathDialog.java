/*
 * Collects a death date and free-text notes for one or more animals in a modal dialog centred on
 * the application frame. The constructor builds an AnimalDeathPanel and then blocks in show()
 * until OK or Cancel hides the dialog, so the caller reads isCancelled() and getDeathEvent() only
 * after construction returns. OkAction checks the date in order: missing year, invalid date, then
 * earlier than the lower bound given by the caller. Only a date that passes all three clears
 * m_cancelled. Both actions hide, clear and dispose the dialog, and that hiding is what ends the
 * blocking show().
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.AnimalDeathEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * dialog used to specify information about death of an animal
 * 
 */
public class AnimalDeathDialog extends JDialog
{
  /**
   * dialog used to specify the death of an animal
   *  
   */
  public AnimalDeathDialog( Date earliestDate)
  {
    super( RanchManagerApplication.getApplicationFrame());
    
    // The frame's size and location are used to centre the dialog: a frame at (100, 50) of
    // 1000x800 puts this 400x500 dialog at (100+500-200, 50+400-250) = (400, 200).
    Dimension appSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point appLocation = RanchManagerApplication.getApplicationFrame().getLocation();

    this.getContentPane().setLayout( new BorderLayout());
    // The size must be set before the centring arithmetic, which reads getSize().
    this.setSize( 400, 500);
    
    //  center the dialog in the application
    this.setLocation( appLocation.x + appSize.width/2 - this.getSize().width/2, 
                      appLocation.y + appSize.height/2 - this.getSize().height/2);
    
    this.setTitle( UIConstants.loadString( "S_ANIMAL_DEATH_TITLE"));
    
    // add panel
    m_animalDeathPanel = new AnimalDeathPanel();
    getContentPane().add( m_animalDeathPanel, BorderLayout.CENTER);
    
    //  remember the earliest date used
    m_earliestDate = earliestDate;
        
    //  set modal and show 
    this.setModal( true);
    // Because the dialog is modal, show() does not return until an action hides it, so
    // m_earliestDate has to be assigned above this call for OkAction to see it.
    this.show();
  }
  
  /**
   * returns true if dialog was cancelled, otherwise false
   *
   */
  public boolean isCancelled()
  {
    // m_cancelled starts as true, so a dialog closed any way other than a successful OK reports
    // itself as cancelled.
    return m_cancelled;
  }


  /**
   * return event information
   *
   */
  public AnimalDeathEvent getDeathEvent()
  {
    // The result is meaningful only when isCancelled() is false; a rejected OK press still leaves
    // a half-checked event here.
    return m_event;
  }

  /**
   * removes the listeners from the buttons in the dialog
   *
   */
  public void clear()
  {
    // Both actions call this after hiding and before dispose, which detaches the stored action
    // objects from their buttons.
    removeAll();
    m_animalDeathPanel.removeAll();
    
    m_okButton.removeActionListener( m_okAction);
    m_cancelButton.removeActionListener( m_cancelAction);
  }
  
  /**
   * panel for actual data entry
   * 
   *  
   */
  public class AnimalDeathPanel extends JPanel
  {
    /**
     * constructor
     * 
     *  
     */
    public AnimalDeathPanel()
    {
      super();
      
      //  set layout to grid bag layout
      setLayout( new RanchManagerGridBagLayout());
      // One constraints object per cell; the notes and button cells further down reuse and adjust
      // the date field's object, so any setting they do not reset carries over.
      GridBagConstraints constraints = new GridBagConstraints();
      
      //  create the notes value for edit
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap( true);
      m_notesValue.setWrapStyleWord( true);
      // The text area wraps on word boundaries and scrolls vertically when the notes exceed the
      // visible area.
      JScrollPane scrollPane = new JScrollPane( m_notesValue);

      TitleBorderPanel panel = new TitleBorderPanel( UIConstants.loadString( "S_DEATH_NOTES_TITLE"));
      panel.setLayout( new RanchManagerGridBagLayout());
      constraints.gridx = 0;
      constraints.gridy = 0;
      // The scroll pane fills the titled border panel in both directions.
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1;
      constraints.weighty = 1;
      panel.add( scrollPane, constraints);
      
      //  date label
      constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets( 2, 5, 2, 5);
      JLabel date = new JLabel( UIConstants.loadString( "S_DEATH_DATE_LABEL")); 
      // The required-field colour marks the date as mandatory, which OkAction enforces.
      date.setForeground( RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont( date, Font.BOLD, true);
      add( date, constraints);
      
      //  date value
      constraints = new GridBagConstraints();
      constraints.gridx = 1;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      // The date field in column 1 takes all extra horizontal space beside its label.
      constraints.weightx = 1;
      constraints.insets = new Insets( 2, 5, 2, 5);
      m_deathDateValue = new DateEntryField();
      Date currentDate = new Date();
      GregorianCalendar calendar = new GregorianCalendar();
      currentDate.setDay( calendar.get( GregorianCalendar.DATE));
      // GregorianCalendar months are zero-based, so January (0) is stored as month 1; the field
      // therefore opens on today's date.
      currentDate.setMonth( calendar.get( GregorianCalendar.MONTH) + 1);
      currentDate.setYear( calendar.get( GregorianCalendar.YEAR));
      m_deathDateValue.setDate( currentDate);
      add( m_deathDateValue, constraints);
      
      //  add to the panel
      constraints.gridx = 0;
      // The notes panel sits on row 2 and spans both columns. Its weighty of 1 gives it all the
      // extra vertical space, and it keeps the weightx of 1 set for the date field.
      constraints.gridy = 2;
      constraints.gridwidth = 2;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1;
      constraints.insets = new Insets( 0, 2, 2, 2);
      add( panel, constraints);
      
      // define the buttons used
      m_okAction = new OkAction();
      // The actions are kept in fields so that clear() can remove them from the buttons later.
      m_cancelAction = new CancelAction();
      m_okButton = new JButton( m_okAction);
      m_cancelButton = new JButton( m_cancelAction);

      //  add to the panel, separated
      JPanel jp = new JPanel( new FlowLayout( FlowLayout.RIGHT));
      jp.add( m_okButton);
      jp.add( m_cancelButton);
      constraints.gridx = 1;
      // The OK/Cancel row is anchored bottom-right in column 1. weighty is reset to 0 so that the
      // notes panel keeps all vertical stretch.
      constraints.gridy = 5;
      constraints.gridwidth = 1;
      constraints.weighty = 0;
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.insets = new Insets( 0, 2, 2, 0);
      constraints.anchor = GridBagConstraints.SOUTHEAST;
      add( jp, constraints);
    }
    
    /**
     * perform layout and focus the date field when visible
     *
     */
    public void doLayout()
    {
      //  perform the standard do layout
      super.doLayout();
      
      // doLayout runs on every layout pass, so focus returns to the date field each time the
      // visible panel is laid out again.
      if ( this.isVisible())
      {
        //  request focus
        m_deathDateValue.requestFocus();
      }
    }
  }
  
  /**
   * action used to accept the death information 
   * 
   *  
   */
  public class OkAction extends AbstractAction
  {
    /**
     * constructor method
     * 
     *  
     */
    public OkAction()
    {
      super( UIMainConstants.loadString( "S_OK"));
    }

    /**
     * validate the entered information and close the dialog
     * 
     *  
     */
    public void actionPerformed( ActionEvent event)
    {
      // A new event is built on every press. If validation fails, a message is shown and the
      // dialog stays open with m_cancelled still true.
      try
      {
        //  close dialog if a valid death date was specified
        m_event = new AnimalDeathEvent();
        m_event.setEventDate( m_deathDateValue.getDate().cloneDate());
        m_event.setDescription( m_notesValue.getText());
        
        // A year of zero or less is treated as no date having been entered.
        if ( m_event.getEventDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage( AnimalDeathDialog.this, UIConstants.loadString( "E_DEATH_DATE_REQUIRED"));
        }
        else if ( ! RanchCalculator.isDateValid( m_event.getEventDate()))
        {
          RanchManagerMessageDialog.displayMessage( AnimalDeathDialog.this, UIConstants.loadString( "E_DEATH_DATE_INVALID"));
        }
        else if ( m_event.getEventDate().isBefore( m_earliestDate))
        {
          // The lower bound is supplied by the caller; the message shows it so the user knows the
          // earliest allowed date.
          RanchManagerMessageDialog.displayMessage( AnimalDeathDialog.this, UIConstants.loadString( "E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString( m_earliestDate)));
        }
        else
        {
          // This is the only place m_cancelled becomes false.
          m_cancelled = false;   
          // Hiding the dialog first ends the modal show() in the constructor; the dialog is then
          // cleared and disposed.
          AnimalDeathDialog.this.setVisible( false);
          AnimalDeathDialog.this.clear();
          AnimalDeathDialog.this.dispose();
        }              
      }
      catch ( Throwable exc)
      {
        // Any failure is logged and shown, and the dialog remains open.
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * action used to cancel the dialog 
   * 
   *  
   */
  public class CancelAction extends AbstractAction
  {
    /**
     * constructor method
     * 
     *  
     */
    public CancelAction()
    {
      super( UIMainConstants.loadString( "S_CANCEL"));
    }

    /**
     * mark the dialog cancelled and close it
     * 
     *  
     */
    public void actionPerformed( ActionEvent event)
    {
      try
      {
        // This also covers a Cancel after a rejected OK, which left an event in m_event; callers
        // must check isCancelled() first.
        m_cancelled = true;
        AnimalDeathDialog.this.setVisible( false);
        AnimalDeathDialog.this.clear();
        AnimalDeathDialog.this.dispose();              
      }
      catch ( Throwable exc)
      {
        RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage()));
      }
    }
  }

  /************************************************************************************************************************************************/
  /* Class Data
  /************************************************************************************************************************************************/
  //  instance data used by action, etc.
  private boolean             m_cancelled = true;
  /**
   * The date field is read by OkAction and focused in doLayout.
   */
  private DateEntryField      m_deathDateValue = null;
  private JTextArea           m_notesValue = null;
  private AnimalDeathEvent    m_event = null;
  private JButton             m_okButton = null;
  private JButton             m_cancelButton = null;
  private OkAction            m_okAction = null;
  private CancelAction        m_cancelAction = null;
  
  private AnimalDeathPanel    m_animalDeathPanel = null;
  /**
   * Dates before this value are rejected by OkAction.
   */
  private Date                m_earliestDate = null;
}
