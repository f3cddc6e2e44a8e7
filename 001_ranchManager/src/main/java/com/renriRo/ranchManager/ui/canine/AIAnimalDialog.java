/*
 * A modal Swing dialog collects an AI event for an animal: date, sire, cost, cost owner and notes.
 * The constructor builds the panel, centres the dialog on the application frame and calls show(),
 * which blocks until OkAction or CancelAction hides it; the caller then reads isCancelled() and
 * getAIInfo(). The nested panel creates the input widgets and stores them in the outer fields that
 * OkAction reads, and OkAction turns those fields into an AIAnimalEvent and validates it.
 * NewAction lets the user create a sire on the spot, stores it and reloads the sire field's
 * completion list.
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.AIAnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.editor.AnimalDirectEnterDialog;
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
import javax.swing.SwingConstants;

/**
 * This dialog is used to specify all information associated with the AI 
 * event of an animal.
 */
public class AIAnimalDialog extends JDialog
{
  /**
   * Constructor
   * @param earliestDate - Date Object.
   */
  public AIAnimalDialog(Date earliestDate)
  {
    super(RanchManagerApplication.getApplicationFrame());
    // Must be stored before show() below, because show() blocks and OkAction compares the chosen
    // date against this value while the dialog is open.
    m_earliestDate = earliestDate;
    
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point     parentLoc  = RanchManagerApplication.getApplicationFrame().getLocation();
    
    getContentPane().setLayout(new BorderLayout());
    if (RanchManagerApplication.isWindows())
      setSize(UIHelper.getScaledDimension(400,350));
    else
      setSize(UIHelper.getScaledDimension(400,350));

    // Centres the dialog on the frame. For example, a frame of 800x600 at (100,50) and a dialog of
    // 400x350 give x = 100 + 400 - 200 = 300 and y = 50 + 300 - 175 = 175.
    setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2); 
    setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));
    
    m_aiAnimalPanel = new AIAnimalPanel();
    getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);
    
    // Modality has to be set before show() so that the call blocks the constructor until the
    // dialog is hidden.
    setModal(true);
    
    // Does not return until OK passes validation or Cancel is pressed, so by the time `new
    // AIAnimalDialog(...)` returns, the result fields are final.
    show();
  }
  
  /**
   * Was the dialog cancelled?
   * @return boolean
   */
  public boolean isCancelled()
  {
    // Starts as true and only a successful OK sets it to false. Closing the window with the
    // frame's close button hides it and leaves the value true.
    return(m_cancelled);
  }
  
  /**
   * Get AIAnimalEvent object.
   * @return AIAnimalEvent Object
   */
  public AIAnimalEvent getAIInfo()
  {
    // Null if OK was never pressed. A rejected OK followed by Cancel leaves a built but unaccepted
    // event here, so callers should check isCancelled() first.
    return(m_aiInfo);
  }
  
  /**
   * This Panel content pane associated with the above dialog.
   */
  public class AIAnimalPanel extends JPanel
  {
    /**
     * Constructor.
     */
    public AIAnimalPanel()
    {
      // Labels sit in column 0 on rows 0 to 3, and the matching value widgets start in column 1
      // and span three columns. Notes fill row 4 across all four columns, and the buttons take
      // column 3 of row 5.
      setLayout(new RanchManagerGridBagLayout());
      
      // Construct the notes value component
      m_notesValue = new JTextArea();
      // Word wrapping keeps long notes inside the scroll pane's width, so only vertical scrolling
      // is needed.
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      // The notes pane fills its titled panel in both directions, so it grows when the dialog is
      // resized.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);
      
      // First put on the labels
      gc = new GridBagConstraints();
      gc.gridx  = 0;
      gc.gridy  = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill   = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5, 5, 5, 5);
      JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
      // Date, sire and cost owner are drawn in the required-field colour because OkAction rejects
      // them when missing. The cost label is left plain, and the cost is never checked.
      aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
      add(aiDateLabel, gc);
      
      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
      sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(sireLabel, Font.BOLD, true);
      add(sireLabel, gc);
      
      gc.gridy = 2;
      JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
      add(aiCostLabel, gc);
      
      gc.gridy = 3;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);
      
      // Now the data
      gc.gridx  = 1;
      gc.gridy  = 0;
      gc.fill   = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(5, 0, 5, 5);
      m_aiDateValue = new DateEntryField();
      // The date field defaults to today. Calendar.MONTH is zero-based, so for March it returns 2
      // and the stored month becomes 3.
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
      selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
      selectedDate.setYear(today.get(Calendar.YEAR));
      m_aiDateValue.setDate(selectedDate);
      add(m_aiDateValue, gc);
      
      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0, 0, 5, 5);
      m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
      // The button beside the sire field opens NewAction, which can add a sire that is not yet in
      // the list.
      RolloverToolBarButton newSireButton = new RolloverToolBarButton(
          new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
      JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints panelGC = new GridBagConstraints();
      panelGC.gridx   = 0;
      panelGC.gridy   = 0;
      // The text field takes all spare width, while the button keeps its natural size to its
      // right.
      panelGC.weightx = 1.0;
      panelGC.fill    = GridBagConstraints.HORIZONTAL;
      panelGC.insets  = new RMInsets(0, 0, 0, 2);
      sirePanel.add(m_sireValue, panelGC);
      panelGC.gridx = 1;
      panelGC.weightx = 0;
      panelGC.fill    = GridBagConstraints.NONE;
      panelGC.insets = new RMInsets(0, 2, 0, 0);
      sirePanel.add(newSireButton, panelGC);
      add(sirePanel, gc);
      
      gc.gridy = 2;
      m_aiCostValue = new NumberEntryTextField(10);
      add(m_aiCostValue, gc);
      
      gc.gridy = 3;
      // The cost owner is prefilled with the display name of the owner entity whose id is "0". The
      // actual selection is resolved later from the field's current row.
      Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);
      
      gc.gridx = 0;
      gc.gridy = 4;
      // Spanning all four columns with weighty 1.0 makes the notes panel absorb all the extra
      // vertical space.
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      add(descriptionPanel, gc);      
      
      // Now construct the Ok and cancel buttons
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;

      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      // Put the button in a button panel
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // Column 3 with a south-east anchor pins the OK and Cancel pair to the bottom-right corner.
      gc.gridx = 3;
      gc.gridy = 5;
      gc.gridwidth = 1;
      gc.weighty = 0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new RMInsets(0, 2, 2, 0);
      gc.anchor  = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);
    }

    /* (non-Javadoc)
     * @see java.awt.Container#doLayout()
     */
    public void doLayout()
    {
      // Runs on every layout pass, so focus is returned to the date field whenever the visible
      // panel is laid out again, including when it first appears.
      super.doLayout();
      if (isVisible())
        m_aiDateValue.requestFocus();
    }
  }  
  
  /**
   * This routine should be called when the dialog is no longer used for
   * anything. It will free up the resources used in this object.
   */
  public void clear()
  {
    // Called by both OkAction and CancelAction right before dispose(). Each JButton registered its
    // Action as a listener when it was built, so removing that listener cuts the button's link to
    // the action.
    removeAll();
    m_aiAnimalPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  public class OkAction extends AbstractAction
  {
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // The event is built before any check runs. The checks then run in order (date entered,
        // date valid, not too early, sire, cost owner), and the first one that fails shows a
        // message and returns with the dialog still open.
        m_aiInfo = new AIAnimalEvent();
        m_aiInfo.setEventDate(m_aiDateValue.getDate());
        m_aiInfo.setDescription(m_notesValue.getText());
        // The cost is stored as raw text with no check, so an empty field is accepted.
        m_aiInfo.setAICost(m_aiCostValue.getText());
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        // "-1" marks that no owner row is selected, and the owner check below tests for it.
        m_aiInfo.setCostOwner(selection == null ? "-1": selection.entityId);
        String sireId = "-1";
        CanineAnimal sire = null;
        // setSire runs in both cases; if no sire row is selected, the stored id stays "-1".
        if (m_sireValue.getCurrentlySelectedRow() != null)
          sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
          m_aiInfo.setSire(sireId);

       // A year of zero or less is treated as no date entered.
       if (m_aiInfo.getEventDate().getYear() <= 0)
       {
         RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_AI_DATE_REQUIRED"));
         return;
       }

       if (!RanchCalculator.isDateValid(m_aiInfo.getEventDate()))
       {
         RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_AI_DATE_INVALID"));
         return;
       }
       
       // An event dated even one day before m_earliestDate is rejected, and the message shows the
       // earliest allowed date.
       if (m_aiInfo.getEventDate().isBefore(m_earliestDate))
       {
         RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
             RanchCalculator.getDateString(m_earliestDate)));
         return;
       }

       // The "-1" kept from above means no sire was picked from the auto-complete list. Free text
       // that matches no row counts the same as no sire.
       if (sireId.equals("-1"))
       {
         RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_SIRE_REQUIRED"));
         return;         
       }

       // Covers both an empty selection and a row whose id is the "-1" marker.
       if ((selection == null) || (selection.entityId.equals("-1")))
       {
         RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
         return;
       }

       // This is the only place m_cancelled becomes false. Hiding the dialog lets the blocked
       // show() in the constructor return.
       m_cancelled = false;
       AIAnimalDialog.this.setVisible(false);
       clear();
       dispose();
      }
      catch(Throwable exc)
      {
        // Any failure is logged and reported, and the dialog stays open so the user can retry or
        // cancel.
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public class CancelAction extends AbstractAction
  {
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // Set again explicitly, because an earlier OK may have built m_aiInfo before a check
        // rejected it.
        m_cancelled = true;
        AIAnimalDialog.this.setVisible(false);
        clear();
        dispose();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }
  
  /**
   * Action which will create a new animal.
   */
  public class NewAction extends AbstractAction
  {
    /**
     * Selects the gender passed to the animal editor and whether the sire field is refreshed. Only
     * SIRE is used in this dialog.
     */
    public static final int SIRE      = 0;
    public static final int DAM       = 1;
    public static final int SURROGATE_DAM = 2;

    public NewAction(int fieldValueType, String tipText)
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(Action.SHORT_DESCRIPTION, tipText);
      m_fieldValueType = fieldValueType;
    }

    public void actionPerformed(ActionEvent ev)
    {
      try
      {
        // Invoke the animal constructor; gender 0 for a sire, 1 otherwise.
        int gender = 0;
        if (m_fieldValueType != NewAction.SIRE)
          gender = 1;

        // Opens a nested modal editor, which blocks here until the user finishes or cancels it.
        AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);

        // If the dialog is not cancelled, then retrieve the animal representation and
        // handle updates.
        if (!dialog.isCancelled())
        {
          // Repaints the frame at once so the area under the closed editor is redrawn before the
          // wait cursor appears.
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));

          CanineAnimal animal = dialog.getAnimal();
          
          // The animal must get its id from the category's sequence before addEntity stores it.
          String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").getNextSequenceNumber();
          animal.setUniqueId(uniqueId);
          
          // Now pass the animal to the data category for storage.
          RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addEntity(animal);
          if (m_fieldValueType == NewAction.SIRE)
          {
            // Animal has been updated. Reset the auto complete field.
            m_sireValue.setModel(new SireTableModel(false));
            m_sireValue.setText(animal.getUniqueDisplayName());    
          }
          // Fired after the add so that listeners on the category see the new animal.
          RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").fireCategoryChangeEvent();
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch(Throwable exc)
      {
        // Resets the cursor here as well, so a failure after the wait cursor was set does not
        // leave it in place.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * The type of component associated with the AutoCompleteTextField whose animal
     * is to be edited.
     */
    private int m_fieldValueType;
  }

 /**
  * Has the dialog been cancelled?
  */
  private boolean m_cancelled = true;

  /**
   * Date + text component representing the event date.
   */
  private DateEntryField m_aiDateValue = null;
 
  /**
   * Auto-complete field representing the canine sire.
   */
  private AutoCompleteTextField m_sireValue = null;
  
  /**
   * NumberEntryField containing the AI Cost.
   */
  private NumberEntryTextField m_aiCostValue = null;

  /**
   * Auto-complete field representing the cost owner.
   */
  private AutoCompleteTextField m_costOwnerValue = null;
  
  /**
   * Comments associated with the animal occurence.
   */
  private JTextArea m_notesValue = null;

  /**
   * AI event to be passed to calling function.
   */
  private AIAnimalEvent m_aiInfo = null;

  /**
   * The UI button representing the ok button.
   */
  private JButton m_okButton = null;
  
  /**
   * The UI button representing the cancel button.
   */
  private JButton m_cancelButton = null;
  
  /**
   * The action which handles the ok event on this dialog.
   */
  private OkAction m_okAction = null;
  
  /**
   * The action which handles the cancel event on this dialog.
   */
  private CancelAction m_cancelAction = null;
  
  /**
   * Panel containing AI information.
   */
  private AIAnimalPanel m_aiAnimalPanel = null;

  /**
   * Earliest date this event can occur.
   */
  private Date m_earliestDate = null;

}
