/*
 * A form for entering or editing one weighing event for an animal: date, weight, optional cost,
 * the owner who bears the cost, and free-text notes. initializeUI builds the grid and a fresh
 * WeighAnimalEvent, prefilling today's date and the display name of the owner with id "0".
 * setEvent instead loads an existing event into the fields. saveEvent validates the fields and,
 * only when every check passes, copies them into the held event that getEvent returns. Key
 * releases and actions in the fields call fireEventEditorEvent so listeners learn of edits, and
 * cleanUI detaches those listeners again.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.WeighAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class WeighAnimalEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{

  /**
   * Reverses initializeUI by detaching this editor from every field it listened to, then clearing
   * and removing the children, so a discarded editor stops firing editor events; the fields are
   * null until initializeUI has run.
   */
  @Override
public void cleanUI()
  {
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_animalWeightValue.removeKeyListener( this );
    m_animalWeightValue.removeActionListener(this);
    // The notes area only gets a key listener because JTextArea has no action listener support.
    m_textValue.removeKeyListener( this );
    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);
    m_weighCostValue.removeKeyListener(this);
    m_weighCostValue.removeActionListener(this);
    m_dateValue.clear();
    m_animalWeightValue.clear();
    m_costOwnerValue.clear();

    removeAll();
  }
  
  /**
   * Each layout pass of a visible editor puts focus back on the date field, so typing starts with
   * the date.
   */
  @Override
public void doLayout()
  {
    super.doLayout();
    if ( isVisible() ) 
    {
      m_dateValue.requestFocus();
    }
  }
  
  @Override
public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout() );
    // A new empty event is held until setEvent replaces it; saveEvent writes into whichever event
    // is currently held.
    m_event = new WeighAnimalEvent();

    m_textValue = new JTextArea();
    m_textValue.setLineWrap( true );
    m_textValue.setWrapStyleWord( true );
    m_textValue.setFont( UIHelper.updateValueFont( m_textValue.getFont() ) );
    JScrollPane notesScrollPanel = new JScrollPane( m_textValue );
    TitleBorderPanel descriptionPanel = new TitleBorderPanel( UIConstants.loadString("S_WEIGH_NOTES_TITLE") ); //$NON-NLS-1$
    descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
    GridBagConstraints gc =  new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add( notesScrollPanel, gc );

    // begin column 1 information
    gc =  new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;    
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5,5,0,5);
    JLabel scoreDateLabel = new JLabel( UIConstants.loadString("S_WEIGH_DATE_LABEL") ); //$NON-NLS-1$
    scoreDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
    UIHelper.updateFont(  scoreDateLabel, Font.BOLD, true );
    add( scoreDateLabel, gc );
 
    gc.gridy = 1;    
    gc.insets = new RMInsets(5,5,0,5);
    JLabel animalWeightLabel = new JLabel( UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL") ); //$NON-NLS-1$
    animalWeightLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD  );
    UIHelper.updateFont(  animalWeightLabel, Font.BOLD, true );
    add( animalWeightLabel, gc );
        
    gc.gridy = 2;    
    JLabel treatmentCostLabel = new JLabel( UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT ); //$NON-NLS-1$
    add( treatmentCostLabel, gc );
    
    gc.gridy = 3;    
    JLabel costOwnerLabel = new JLabel( UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT ); //$NON-NLS-1$
    costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
    UIHelper.updateFont(  costOwnerLabel, Font.BOLD, true );
    add( costOwnerLabel, gc );
      
    // begin column 2 information

    gc.gridx=1;
    gc.gridy=0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5,0,0,5);    
    m_dateValue = new DateEntryField();
    Date selectedDate = new Date();
    // Calendar.MONTH is zero-based, so one is added; for example January comes back as 0 and is
    // stored as month 1.
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH ) );
    selectedDate.setMonth( today.get( Calendar.MONTH) + 1);
    selectedDate.setYear( today.get( Calendar.YEAR ) );
    m_dateValue.setDate( selectedDate );
    add( m_dateValue, gc );

    gc.gridy = 1;
    // The date field spans one column, but weight, cost and cost owner span three, since gridwidth
    // is not reset after this.
    gc.gridwidth = 3;
    gc.insets = new RMInsets(5,0,0,5);    
    m_animalWeightValue = new NumberEntryTextField();
    add( m_animalWeightValue, gc );

    gc.gridy = 2;
    m_weighCostValue = new NumberEntryTextField(10);
    add( m_weighCostValue, gc );

    gc.gridy = 3; 
    // The default cost owner is the entity with id "0" in OwnerCategory, and only its display name
    // is put into the field.
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity( "0" ); //$NON-NLS-1$ //$NON-NLS-2$
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel() );
    m_costOwnerValue.setText( productOwner.getDisplayName() );
    add( m_costOwnerValue, gc );
 
    // The notes panel takes row 4 across four columns and all spare vertical space because weighty
    // is 1.
    gc.gridx = 0;
    gc.gridy = 4;
    gc.gridwidth=4;
    gc.fill=GridBagConstraints.BOTH;
    gc.weighty=1;
    gc.insets = new RMInsets(5,5,5,5);
    add(descriptionPanel, gc );
    
    // Listeners are attached only after every field exists; cleanUI removes exactly this set.
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_animalWeightValue.addKeyListener( this );
    m_animalWeightValue.addActionListener(this);
    m_textValue.addKeyListener( this );
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
    m_weighCostValue.addKeyListener(this);
    m_weighCostValue.addActionListener(this);
  }

  /**
   * Only stores the panel; it appears once initializeButtonBar adds it.
   */
  @Override
public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  @Override
public void initializeButtonBar()
  {
    GridBagConstraints gc =  new GridBagConstraints();
    // Column 3 of row 0 lies to the right of the one-column date field, so the buttons share the
    // first row with the date.
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth=1;
    gc.weightx=1;
    gc.anchor=GridBagConstraints.EAST;
    gc.fill=GridBagConstraints.HORIZONTAL;
    gc.insets=new RMInsets( 2, 5, 2, 0 );
    add( m_buttonBar, gc );
  }

  @Override
public void clearButtonBar()
  {
    // The reference is kept, so initializeButtonBar can add the same bar again later.
    remove( m_buttonBar );
  }

  
  
  /**
   * Checks run in a fixed order and the first failure shows a message and returns false, leaving
   * the held event untouched. A year of 0 or less counts as no date entered, and only then is
   * RanchCalculator.isDateValid asked. The weight must be non-blank text, and the cost owner must
   * be a chosen row whose entityId is not "-1". The cost itself is never checked and may be empty.
   * Any exception is logged and shown, and the method returns false.
   */
  @Override
public boolean saveEvent()
  {
    try
    {
      EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

      if ( m_dateValue.getDate().getYear() <= 0 )
      {
        RanchManagerMessageDialog.displayMessage( UIConstants.loadString("E_EVENT_DATE_REQUIRED") ); //$NON-NLS-1$
        return false;
      }
      if( !RanchCalculator.isDateValid(m_dateValue.getDate()) )
      {
        RanchManagerMessageDialog.displayMessage( UIConstants.loadString("E_EVENT_DATE_INVALID") ); //$NON-NLS-1$
        return false;
      }
      if ( m_animalWeightValue.getText() == null || m_animalWeightValue.getText().trim().equals("") ) //$NON-NLS-1$
      {
        RanchManagerMessageDialog.displayMessage( UIConstants.loadString("E_SINGLE_WEIGHT_REQUIRED") ); //$NON-NLS-1$
        return false;
      }
      if ( selection == null || selection.entityId.equals("-1") ) //$NON-NLS-1$
      {
        RanchManagerMessageDialog.displayMessage( UIConstants.loadString("E_COST_OWNER_REQUIRED") ); //$NON-NLS-1$
        return false;
      }      
      m_event.setEventDate( m_dateValue.getDate() );
      m_event.setDescription( m_textValue.getText() );
      m_event.setAnimalWeight( m_animalWeightValue.getText() );
      m_event.setWeighCost( m_weighCostValue.getText() );
      m_event.setCostOwner( selection == null ? "-1" : selection.entityId ); //$NON-NLS-1$

      return true;
    }
    catch ( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
      return false;
    }
  }

  @Override
public void setEvent( AnimalEvent event )
  {
    // The argument must be a WeighAnimalEvent or the cast throws; a missing cost owner is shown as
    // empty text.
    m_event = (WeighAnimalEvent)event;
    m_dateValue.setDate( m_event.getEventDate() );
    m_textValue.setText( m_event.getDescription() );
    m_animalWeightValue.setText( m_event.getAnimalWeight() );
    m_weighCostValue.setText( m_event.getWeighCost() );
    String costOwner = m_event.getCostOwner()==null? "" : m_event.getCostOwner().getDisplayName(); //$NON-NLS-1$ 
    m_costOwnerValue.setText( costOwner );
  }

  @Override
public AnimalEvent getEvent()
  {
    return m_event;
  }
  
  public void keyPressed(KeyEvent event)
  {
  }
  
  /**
   * Keys for which RanchCalculator.filterKey returns true are ignored. Other key releases notify
   * listeners, and errors go to a dialog instead of the Swing event thread.
   */
  public void keyReleased(KeyEvent event)
  {
    if ( RanchCalculator.filterKey( event ) ) return;
    try
    {
      fireEventEditorEvent();
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }
  
  public void keyTyped(KeyEvent event)
  {
  }

  
  /**
   * Action events, such as committing a field, notify listeners the same way key releases do.
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      fireEventEditorEvent();
    }
    catch( Throwable exc )
    {
      RanchManagerErrorDialog.displayError(LogService.error( this, exc, exc.getMessage() ));
    }
  }

  /**
   * Only moves focus to the date field; no field contents are cleared.
   */
  @Override
public void reset()
  {
    m_dateValue.requestFocus();
  }
  
  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_animalWeightValue = null;
  private NumberEntryTextField m_weighCostValue = null;
  private AutoCompleteTextField m_costOwnerValue =null;
  private JTextArea m_textValue = null;
  private WeighAnimalEvent m_event=null;
  /**
   * Supplied through setButtonBar and null until then.
   */
  protected JPanel m_buttonBar=null;
}
