/*
 * Builds a modal Swing dialog that records one embryo transplant: the date, sire, dam, cost, cost
 * owner and notes. The constructor lays out an inner panel, centres the dialog on the application
 * frame and shows it modally, so it returns only after the dialog is hidden. Callers then read
 * isCancelled and getTransplantInfo. The inner panel creates the outer m_ fields, and the OK,
 * Cancel and New actions read and write them. OK builds an EmbryoTransplantEvent, validates it and
 * closes the dialog. New creates an animal, saves it and refreshes the sire or dam field.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.canine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.canine.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EmbryoTransplantDialog extends JDialog
{
/**
 * EmbryoTransplantDialog - used to capture information about embryo transplants.
 * @param earliestDate com.renriRo.ranchManager.data.model.Date
 */
public EmbryoTransplantDialog( Date earliestDate )
{
  // The application frame is passed as the owner so the modal dialog stays tied to and above the
  // main window.
  super( RanchManagerApplication.getApplicationFrame() );
  
  // This must be stored before show() below, because show() blocks and OkAction compares the
  // entered date against it.
  m_earliestDate = earliestDate;
  
  Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
  Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
  
  // set the layout of the main panel
  getContentPane().setLayout( new BorderLayout() );
  
  // set the overall size
  if (RanchManagerApplication.isWindows() )
    setSize( UIHelper.getScaledDimension(600, 475) );
  else
    setSize( UIHelper.getScaledDimension(400, 375) );
  
  // Centres the dialog on the frame. For example, a frame at (100, 50) sized 1000x800 with a
  // 600x475 dialog gives x = 100 + 500 - 300 = 300 and y = 50 + 400 - 237 = 213, using integer
  // division.
  setLocation( parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
               parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
  setTitle( UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE") );
  
  // Building the panel fills in the outer field components that the actions read later, so it must
  // happen before show().
  m_aiAnimalPanel = new EmbryoTransplantPanel();
  getContentPane().add( m_aiAnimalPanel, BorderLayout.CENTER );
  // Modality is set before show(), so show() blocks the caller until OK or Cancel hides the
  // dialog. Any setup placed after show() would run only once the dialog has closed.
  setModal( true );
  show();
}
/**
 * Returns whether or not the dialog was cancelled.
 * @return boolean true if the dialog was cancelled
 */
public boolean isCancelled()
{
  // Starts as true, and only a valid OK sets it to false, so any other way of closing the dialog
  // reports it as cancelled.
  return m_cancelled;
}
/**
 * Returns the newly created transplant information.
 * @return com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent
 */
public EmbryoTransplantEvent getTransplantInfo()
{
  // Stays null until OK is pressed. A press that fails validation still leaves an event here, so
  // check isCancelled before using it.
  return m_transplantInfo;
}
/**
 * EmbryoTransplantPanel - used to capture information to create a new embryo transplant
 */
public class EmbryoTransplantPanel extends JPanel
{
/**
 * Lays out a grid with the labels in column 0 of rows 0 to 4, the fields in column 1 spanning
 * three columns, the notes in row 5 across all four columns, and the buttons in row 6, column 3.
 */
public EmbryoTransplantPanel()
{
  JScrollPane            scrollPanel = null;
  JLabel                 aiDateLabel = null, sireLabel = null, damLabel = null, aiCostLabel = null, costOwnerLabel = null;
  JButton                okButton = null, cancelButton = null;
  JPanel                 descriptionPanel = null, buttonPanel = null, sirePanel = null, damPanel = null;
  RolloverToolBarButton  newSireButton = null, newDamButton = null;
  GridBagConstraints     gc = null;
  Owner                  productOwner = null;
  
  // create all needed components
  setLayout( new RanchManagerGridBagLayout() );
  
  // Wraps at word boundaries. The scroll pane handles notes longer than the visible area.
  m_notesValue = new JTextArea();
  m_notesValue.setLineWrap( true );
  m_notesValue.setWrapStyleWord( true );
  m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()) );
  scrollPanel = new JScrollPane( m_notesValue );
  
  // put the text area in a panel
  descriptionPanel = new TitleBorderPanel( UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE") );
  descriptionPanel.setLayout( new RanchManagerGridBagLayout() );
  // The single cell fills both directions with full weight, so the notes area grows with the
  // titled panel.
  gc = new GridBagConstraints();
  gc.gridx = 0;
  gc.gridy = 0;
  gc.fill = GridBagConstraints.BOTH;
  gc.weightx = 1.0;
  gc.weighty = 1.0;
  descriptionPanel.add( scrollPanel, gc );
  
  // put the data fields in the main panel
  gc = new GridBagConstraints();
  gc.gridx = 0;
  gc.gridy = 0;
  gc.anchor = GridBagConstraints.WEST;
  gc.fill = GridBagConstraints.HORIZONTAL;
  gc.insets = new RMInsets( 5, 5, 5, 5 );
  
  aiDateLabel = new JLabel( UIConstants.loadString("S_AI_DATE_LABEL") );
  // Only the date, sire, dam and cost owner labels get the required colour and bold font. These
  // match the fields OkAction insists on; the cost is never checked.
  aiDateLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
  UIHelper.updateFont(aiDateLabel, Font.BOLD, true );
  add( aiDateLabel, gc );
  
  gc.gridy = 1;
  // Rows after the first drop the top inset to 0, so neighbouring rows are 5 pixels apart rather
  // than 10.
  gc.insets = new RMInsets( 0, 5, 5, 5 );
  sireLabel = new JLabel( UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT );
  sireLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
  UIHelper.updateFont(sireLabel, Font.BOLD, true );
  add( sireLabel, gc );
  
  gc.gridy = 2;
  damLabel = new JLabel( UIConstants.loadString("S_DAM_LABEL"), JLabel.LEFT );
  damLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
  UIHelper.updateFont(damLabel, Font.BOLD, true );
  add( damLabel, gc );
  
  gc.gridy = 3;
  aiCostLabel = new JLabel( UIConstants.loadString("S_AI_COST_LABEL"), JLabel.LEFT );
  add( aiCostLabel, gc );
  
  gc.gridy = 4;
  costOwnerLabel = new JLabel( UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT );
  costOwnerLabel.setForeground( RanchManagerApplication.C_REQUIRED_FIELD );
  UIHelper.updateFont(costOwnerLabel, Font.BOLD, true );
  add( costOwnerLabel, gc );
  
  // these components take up all available space
  gc.gridx = 1;
  // The same constraints object is reused for the field column. Values set here, such as fill and
  // weightx, carry into the later rows unless a row overwrites them.
  gc.gridy = 0;
  gc.fill = GridBagConstraints.HORIZONTAL;
  gc.weightx = 1.0;
  gc.gridwidth = 3;
  gc.anchor = GridBagConstraints.EAST;
  gc.insets = new RMInsets( 5, 0, 5, 5 );
  
  m_aiDateValue = new DateEntryField();
  // Defaults the date to today. Calendar.MONTH counts from zero, so January comes back as 0 and is
  // stored as 1.
  Date selectedDate = new Date();
  GregorianCalendar today = new GregorianCalendar();
  selectedDate.setDay( today.get( Calendar.DAY_OF_MONTH) );
  selectedDate.setMonth( today.get( Calendar.MONTH ) + 1);
  selectedDate.setYear( today.get( Calendar.YEAR )) ;
  m_aiDateValue.setDate( selectedDate );
  add( m_aiDateValue, gc );
  
  gc.gridy = 1;
  gc.gridwidth = 3;
  gc.insets = new RMInsets( 0, 0, 5, 5 );
  // add the sire field
  m_sireValue = new AutoCompleteTextField( 1, new SireTableModel(false) );
  // NewAction.SIRE tells the action to create a male animal and to refresh this sire field
  // afterwards.
  newSireButton = new RolloverToolBarButton( new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")) );
  sirePanel = new JPanel( new RanchManagerGridBagLayout() );
  GridBagConstraints sireGC = new GridBagConstraints();
  sireGC.gridx = 0;
  sireGC.gridy = 0;
  // The text field takes all spare width, while the button in column 1 keeps its preferred size.
  sireGC.weightx = 1.0;
  sireGC.fill = GridBagConstraints.HORIZONTAL;
  sireGC.insets = new RMInsets( 0, 0, 0, 2 );
  sirePanel.add( m_sireValue, sireGC );
  sireGC.gridx = 1;
  sireGC.weightx = 0;
  sireGC.fill = GridBagConstraints.NONE;
  sireGC.insets = new RMInsets( 0, 2, 0, 0 );
  sirePanel.add( newSireButton, sireGC );
  add( sirePanel, gc );
  
  gc.gridy = 2;
  gc.gridwidth = 3;
  m_damValue = new AutoCompleteTextField( 1, new DamTableModel(false) );
  // NewAction.DAM makes the action create a female animal and refresh the dam field.
  newDamButton = new RolloverToolBarButton( new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")) );
  damPanel = new JPanel( new RanchManagerGridBagLayout() );
  GridBagConstraints damGC = new GridBagConstraints();
  damGC.gridx = 0;
  damGC.gridy = 0;
  damGC.weightx = 1.0;
  damGC.fill = GridBagConstraints.HORIZONTAL;
  damGC.insets = new RMInsets( 0, 0, 0, 2 );
  damPanel.add( m_damValue, damGC );
  damGC.gridx = 1;
  damGC.weightx = 0;
  damGC.fill = GridBagConstraints.NONE;
  damGC.insets = new RMInsets( 0, 2, 0, 0 );
  damPanel.add( newDamButton, damGC );
  add( damPanel, gc );
  
  gc.gridy = 3;
  m_transplantCostValue = new NumberEntryTextField( 10 );
  add( m_transplantCostValue, gc );
  
  gc.gridy = 4;
  // Loads the owner stored under id "0" and puts its display name in the cost owner field as the
  // default.
  productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
  m_costOwnerValue = new AutoCompleteTextField( 1, new ManagedOwnerTableModel() );
  m_costOwnerValue.setText( productOwner.getDisplayName() );
  add( m_costOwnerValue, gc );
  
  gc.gridx = 0;
  gc.gridy = 5;
  // Spanning four columns with weighty 1.0 lets the notes panel take all the extra vertical space
  // when the dialog is resized.
  gc.gridwidth = 4;
  gc.fill = GridBagConstraints.BOTH;
  gc.weighty = 1.0;  
  gc.insets = new RMInsets( 0, 5, 5, 5 );
  add( descriptionPanel, gc );
  
  // create the OK button
  m_okAction = new OkAction();
  okButton = new JButton( m_okAction );
  // The button and its action are kept in fields so that clear() can later detach the action
  // listener.
  m_okButton = okButton;
  
  // create the cancel button
  m_cancelAction = new CancelAction();
  cancelButton = new JButton( m_cancelAction );
  m_cancelButton = cancelButton;
  
  // put the two buttons at the bottom of the window
  buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
  buttonPanel.add( okButton );
  buttonPanel.add( cancelButton );
  
  // put the Action buttons at the bottom of the window
  gc.gridx = 3;
  // weighty goes back to 0 so the button row keeps its height, and the buttons sit at the bottom
  // right.
  gc.gridy = 6;
  gc.gridwidth = 1;
  gc.weighty = 0;
  gc.fill = GridBagConstraints.HORIZONTAL;
  gc.insets = new RMInsets( 0, 2, 2, 0 );
  gc.anchor = GridBagConstraints.SOUTHEAST;
  
  add( buttonPanel, gc );
}
/**
 * Lays out the panel and gives the date field the focus once visible.
 */
public void doLayout()
{
  // Runs on every layout pass, so focus returns to the date field each time the visible panel is
  // laid out again.
  super.doLayout();
  if ( isVisible() )
    m_aiDateValue.requestFocus();
}
} // end EmbryoTransplantPanel class definition
/**
 * clear the contents of the panel
 */
public void clear()
{
  // OK and Cancel call this after hiding the dialog and before disposing it. It strips the
  // components and detaches the actions that the JButton(Action) constructors registered as
  // listeners.
  this.removeAll();
  m_aiAnimalPanel.removeAll();
  m_okButton.removeActionListener(m_okAction);
  
  m_cancelButton.removeActionListener(m_cancelAction);
}
/**
 * OkAction - Action that applies our data and closes the window
 */
public class OkAction extends AbstractAction
{
public OkAction()
{
  super(UIMainConstants.loadString("S_OK") );
}
public void actionPerformed( ActionEvent e )
{
  try
  {
    // Each press builds a new event, so values left over from an earlier failed attempt are not
    // reused.
    m_transplantInfo = new EmbryoTransplantEvent();
    // take all values and put them in the ugly object
    m_transplantInfo.setEventDate( m_aiDateValue.getDate() );
    m_transplantInfo.setDescription( m_notesValue.getText() );
    m_transplantInfo.setTransplantCost( m_transplantCostValue.getText() );
    EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
    // "-1" marks a missing selection for the cost owner, sire and dam. The checks further down
    // test for this marker.
    m_transplantInfo.setCostOwner( selection == null ? "-1" : selection.entityId );
    String sireId = "-1";
    CanineAnimal sire = null;
    if ( ((EntityItem) m_sireValue.getCurrentlySelectedRow()) != null )
    {
      sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
    }
    m_transplantInfo.setSire( sireId );
    // find all of the animal references
    String damId = "-1";
    CanineAnimal dam = null;
    if ( ((EntityItem) m_damValue.getCurrentlySelectedRow()) != null )
    {
      damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
    }
    m_transplantInfo.setDam( damId );      
    // validate the data and display an error message if one of
    // the required fields is missing
    if ( m_transplantInfo.getEventDate().getYear() <= 0 )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_REQUIRED") );
      return;
    }
    if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()) )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_AI_DATE_INVALID") );
      return;
    }
    if ( m_transplantInfo.getEventDate().isBefore(m_earliestDate) )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)) );
      return;
    }
    if ( damId.equals("-1") )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_DAM_REQUIRED") );
      return;
    }
    if ( sireId.equals("-1") )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_SIRE_REQUIRED") );
      return;
    }
    // This also rejects a selected entry whose own id is "-1", not only an empty selection.
    if ( selection == null || selection.entityId.equals("-1") )
    {
      RanchManagerMessageDialog.displayMessage( EmbryoTransplantDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED") );
      return;
    }
    
    // valid so get out of the dialog
    m_cancelled = false;
    // Hiding the dialog ends the blocking show() in the constructor. clear() and dispose() then
    // release the components and the window resources.
    EmbryoTransplantDialog.this.setVisible( false );
    EmbryoTransplantDialog.this.clear();
    EmbryoTransplantDialog.this.dispose();
  }
  catch( Throwable exc )
  {
    // Any failure is logged and shown to the user, and the dialog stays open with m_cancelled
    // unchanged.
    RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
  }
}
}
/**
 * Action for cancelling the dialog
 */
public class CancelAction extends AbstractAction
{
public CancelAction()
{
  super( UIMainConstants.loadString("S_CANCEL") );
}
public void actionPerformed( ActionEvent e )
{
  try
  {
    // Sets the flag again so that Cancel always reports cancelled, even if the flag was changed
    // earlier.
    m_cancelled = true;
    EmbryoTransplantDialog.this.setVisible( false );
    EmbryoTransplantDialog.this.clear();
    EmbryoTransplantDialog.this.dispose();
  }
  catch( Throwable exc )
  {
    RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
  }
}
}
/**
 * NewAction - Action that will bring up the Animal Direct Enter window and
 * create a new animal in the db
 */
public class NewAction extends AbstractAction
{
/**
 * These values choose both the sex of the new animal and which field gets refreshed. SURROGATE_DAM
 * is treated the same as DAM by actionPerformed.
 */
public static final int SIRE = 0;
public static final int DAM = 1;
public static final int SURROGATE_DAM = 2;
/**
 * Fixed at construction and read on every click to choose the sex and the target field.
 */
private int m_fieldValueType;
/**
 * NewAction constructor.
 * @param fieldValueType which field the new animal is created for
 * @param tipText java.lang.String
 */
public NewAction( int fieldValueType, String tipText )
{
  // The button shows only the icon, and the tip text becomes its tooltip.
  super( "", UIMainConstants.loadImage("I_NEW") );
  this.putValue( Action.SHORT_DESCRIPTION, tipText );
  m_fieldValueType = fieldValueType;
}
/**
 * Brings up the direct-entry animal dialog so that the user can create a new animal.
 * @param evt java.awt.event.ActionEvent
 */
public void actionPerformed( ActionEvent evt )
{
  try
  {
    // 0 for a sire, 1 otherwise
    int animalSex = 0;
    // Every value other than SIRE, including SURROGATE_DAM, gives 1.
    if ( m_fieldValueType != SIRE )
      animalSex = 1;
    AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog( null,
                                                                  animalSex,
                                                                  null );
    // The result is read right after the dialog is constructed, and nothing is saved if it was
    // cancelled.
    if ( !dialog.isCancelled() )
    {
      // Repaints the main frame so the area under the closed entry dialog is redrawn before the
      // wait cursor appears during the save.
      RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics()); 
      RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.WAIT_CURSOR) );
      CanineAnimal animal = dialog.getAnimal();
      // The id comes from the category's next sequence number and must be set before addEntity
      // stores the animal.
      String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getNextSequenceNumber();
      animal.setUniqueId( uniqueId );
      RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addEntity( animal );
      // refresh the list of exiting animals in the table
      if ( m_fieldValueType == SIRE )
      {
        // A new table model is built so the saved animal appears among the completion choices, and
        // then its name is placed in the field.
        m_sireValue.setModel( new SireTableModel(false) );
        m_sireValue.setText( animal.getUniqueDisplayName() );
      }
      else
      {
        m_damValue.setModel( new DamTableModel(false) );
        m_damValue.setText( animal.getUniqueDisplayName() );
      }
      // broadcast that the animal category has changed
      RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
      RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
    }
  }
  catch( Throwable exc )
  {
    // The cursor is reset here as well, so a failed save does not leave the frame showing the wait
    // cursor.
    RanchManagerApplication.getApplicationFrame().setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
    RanchManagerErrorDialog.displayError( LogService.error(this, exc, exc.getMessage()) );
  }
}
}   // end of NewAction class definition


// local variable declarations
private boolean                    m_cancelled = true;
/**
 * Created in the panel constructor and read by OkAction and by doLayout for focus.
 */
private DateEntryField             m_aiDateValue = null;
private AutoCompleteTextField      m_sireValue = null;        // sire for the transplant
private AutoCompleteTextField      m_damValue = null;         // dam for the transplant
private NumberEntryTextField       m_transplantCostValue = null;
/**
 * Its selected row gives the cost owner id, and its text starts as the owner under id "0".
 */
private AutoCompleteTextField      m_costOwnerValue = null;
private JTextArea                  m_notesValue = null;       // notes for the transplant
/**
 * Set by OkAction on each press and returned by getTransplantInfo.
 */
private EmbryoTransplantEvent      m_transplantInfo = null;
private JButton                    m_okButton = null, m_cancelButton = null;
private OkAction                   m_okAction = null;
private CancelAction               m_cancelAction = null;
/**
 * The panel shown in the centre of the dialog, emptied by clear().
 */
private EmbryoTransplantPanel      m_aiAnimalPanel = null;
private Date                       m_earliestDate = null;       // used to make sure that the new action date isn't unreasonably early
}
