/*
 * Shows a modal dialog that collects an AI event (date, sire, cost, cost owner and notes) and, on
 * OK, builds an AIAnimalEvent for the caller. The constructor lays out an inner AIAnimalPanel and
 * then calls show(). Because the dialog is modal, the constructor returns only after OK or Cancel
 * has hidden it, so callers read isCancelled() and then getAIInfo() afterwards. OkAction validates
 * the inputs against the stored earliest date. NewAction lets the user create a new animal inline,
 * adds it to the data model and refills the sire field. All the nested classes share the outer m_
 * fields.
 */
package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.AIAnimalEvent;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.equine.editor.SireTableModel;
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
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AIAnimalDialog extends JDialog
{
  /**
   * Constructor
   */
  public AIAnimalDialog(Date earliestDate)
  {
    // The application frame is the owner, so the dialog stays attached to the main window.
    super(RanchManagerApplication.getApplicationFrame());

    // This must be stored before show(), because show() blocks and OkAction reads it while the
    // dialog is open.
    m_earliestDate = earliestDate;
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    // Both branches ask for the same scaled 400 by 350 size.
    if (RanchManagerApplication.isWindows())
      setSize(UIHelper.getScaledDimension(400,350));
    else
      setSize(UIHelper.getScaledDimension(400,350));
    // Centers the dialog over the frame. Example, if the scaled size is 400 by 350: a frame at
    // (100,50) sized 1000x800 gives x = 100+500-200 = 400 and y = 50+400-175 = 275.
    setLocation(parentLoc.x + (parentSize.width/2) - (getSize().width/2), parentLoc.y + (parentSize.height/2)  - (getSize().height/2));
    setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));

    m_aiAnimalPanel = new AIAnimalPanel();
    getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);
    // setModal must come before show(), otherwise show() would not block and the caller would read
    // the result too early.
    setModal(true);
    show();
  }

  /**
   * This method returned true if the dialog was canceled by the user.
   */
  public boolean isCancelled()
  {
    // Starts as true and only a fully validated OK sets it to false, so closing the window any
    // other way counts as cancelled.
    return m_cancelled;
  }

  /**
   * This method returns the result of the dialog.
   */
  public AIAnimalEvent getAIInfo()
  {
    // Null until OK is pressed; OK fills it before validating, so it may hold rejected input if
    // the user later cancels, which is why isCancelled() should be checked first.
    return m_aiInfo;
  }

  /**
   * Labels go in column 0 and input fields span columns 1 to 3; the notes panel spans all four
   * columns and the buttons sit in column 3 of the last row.
   */
  public class AIAnimalPanel extends JPanel
  {
    public AIAnimalPanel()
    {
      setLayout(new RanchManagerGridBagLayout());

      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

      // The notes scroll pane fills both directions with full weight, so it takes all the space of
      // its titled panel.
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
      descriptionPanel.setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 1.0;
      gc.weighty = 1.0;
      descriptionPanel.add(notesScrollPanel, gc);

      gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(5,5,5,5);
      JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
      // Date, sire and cost owner get the required color and bold; the cost label does not,
      // matching OK, which never checks the cost.
      aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
      add(aiDateLabel, gc);
      gc.gridy += 1;
      gc.insets = new RMInsets(0,5,5,5);
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
      sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(sireLabel, Font.BOLD, true);
      add(sireLabel, gc);

      gc.gridy += 1;
      JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
      add(aiCostLabel, gc);
      gc.gridy += 1;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);

      // The same constraints object is reused, so every field setting is reset here for the second
      // column.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(5,0,5,5);
      m_aiDateValue = new DateEntryField();
      // Defaults to today. GregorianCalendar months run 0 to 11, so adding 1 stores 1 to 12 (March
      // is 2, stored as 3).
      Date selectedDate = new Date();
      GregorianCalendar today = new GregorianCalendar();
      selectedDate.setDay(today.get(GregorianCalendar.DATE));
      selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
      selectedDate.setYear(today.get(GregorianCalendar.YEAR));
      m_aiDateValue.setDate(selectedDate);
      add(m_aiDateValue, gc);

      gc.gridy += 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0,0,5,5);
      m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));

      // The button beside the sire field runs NewAction in SIRE mode, so new animals are created
      // as males.
      RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));

      JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints panelGC = new GridBagConstraints();
      panelGC.gridx = 0;
      panelGC.gridy = 0;
      panelGC.weightx = 1.0;
      panelGC.fill = GridBagConstraints.HORIZONTAL;
      panelGC.insets = new RMInsets(0,0,0,2);
      sirePanel.add(m_sireValue, panelGC);
      panelGC.gridx = 1;
      panelGC.weightx = 0.0;
      panelGC.fill = GridBagConstraints.NONE;
      panelGC.insets = new RMInsets(0,2,0,0);
      sirePanel.add(newSireButton, panelGC);
      add(sirePanel, gc);

      gc.gridy += 1;
      m_aiCostValue = new NumberEntryTextField(10);
      add(m_aiCostValue, gc);

      gc.gridy += 1;
      // The cost owner field is prefilled with the display name of the owner stored under id "0".
      Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
      m_costOwnerValue  = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);

      // Weight y of 1.0 on this row gives the notes panel the extra height when the dialog grows.
      gc.gridx = 0;
      gc.gridy += 1;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(0,5,5,5);
      add(descriptionPanel, gc);

      // Both actions are kept in fields so clear() can detach them from their buttons.
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;
      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      gc.gridx = 3;
      gc.gridy += 1;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0,2,2,0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);

    }


    public void doLayout()
    {
      // Each layout pass while visible moves focus back to the date field.
      super.doLayout();
      if (isVisible())
        m_aiDateValue.requestFocus();
    }

  }

  /**
   * Runs after the dialog is hidden and before dispose: it empties the content and panel and
   * removes the action listeners so the buttons no longer reference the actions.
   */
  public void clear()
  {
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

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // A fresh event is built on each press and filled before validation, so a rejected press
        // still replaces m_aiInfo.
        m_aiInfo = new AIAnimalEvent();
        m_aiInfo.setEventDate(m_aiDateValue.getDate());
        m_aiInfo.setDescription(m_notesValue.getText());
        m_aiInfo.setAICost(m_aiCostValue.getText());
        // No selection in the owner field is recorded as owner "-1".
        EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
        m_aiInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
        String sireId = "-1";
        EquineAnimal sire = null;
        if (m_sireValue.getCurrentlySelectedRow() != null)
            sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
        m_aiInfo.setSire(sireId);
        // Checks run in this order: year above 0, a valid date, not before the earliest date, sire
        // chosen, cost owner chosen. The first failure shows its message and returns, so the
        // dialog stays open for correction.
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
        if (m_aiInfo.getEventDate().isBefore(m_earliestDate))
        {
          // The message includes the earliest allowed date as a string.
          RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
          return;
        }
        // sireId stays "-1" unless a row was selected in the sire field.
        if (sireId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_SIRE_REQUIRED"));
          return;
        }
        // Rejects both a missing selection and a selected entry whose id is "-1".
        if (selection == null || selection.entityId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
          return;
        }

        // This is the only place m_cancelled becomes false, and it runs only when every check has
        // passed.
        m_cancelled = false;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        // Any failure is logged and shown, and the dialog stays open with m_cancelled unchanged.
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

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Setting the flag before hiding guarantees the blocked constructor returns with cancelled
        // true.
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

  public class NewAction extends AbstractAction
  {
    /**
     * Only SIRE is used in this dialog; any other value creates a female animal.
     */
    static public final int SIRE = 0;
    static public final int DAM = 1;
    static public final int SURROGATE_DAM = 2;

    public NewAction(int fieldValueType, String tipText)
    {
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(AbstractAction.SHORT_DESCRIPTION, tipText);
      m_fieldValueType = fieldValueType;
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // 0 creates a male, 1 a female animal.
        int gender = 0;
        if (m_fieldValueType != SIRE)
          gender = 1;
        // The new animal dialog's result is read right after it is constructed.
        AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);

        if (!dialog.isCancelled())
        {
          // Insure that the display is updated to enhance visual response.
          RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

          // Update the data model.
          EquineAnimal animal = dialog.getAnimal();
          // The animal gets the category's next sequence number before it is added, so it is
          // stored with a unique id.
          String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").getNextSequenceNumber();
          animal.setUniqueId(uniqueId);
          RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addEntity(animal);
          if (m_fieldValueType == SIRE)
          {
            // A new SireTableModel is installed so the autocomplete list includes the new animal,
            // and the text is then set to its display name.
            m_sireValue.setModel(new SireTableModel(false));
            m_sireValue.setText(animal.getUniqueDisplayName());
          }

          // Notify the world of the change.
          RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").fireCategoryChangeEvent();

          RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
      catch (Throwable exc)
      {
        // The cursor is reset here too, so a failure after the wait cursor was set does not leave
        // it stuck.
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

    /**
     * Holds SIRE, DAM or SURROGATE_DAM and decides the gender and whether the sire field is
     * refreshed.
     */
    private int m_fieldValueType;
  }



  /**
   * Starts true so every close path except a validated OK reports cancellation.
   */
  private boolean       m_cancelled = true;
  private DateEntryField  m_aiDateValue = null;
  private AutoCompleteTextField m_sireValue = null;
  private NumberEntryTextField  m_aiCostValue = null;
  private AutoCompleteTextField   m_costOwnerValue = null;
  private JTextArea           m_notesValue = null;
  private AIAnimalEvent         m_aiInfo = null;
  private JButton               m_okButton = null;
  private JButton               m_cancelButton = null;
  private OkAction              m_okAction = null;
  private CancelAction          m_cancelAction = null;
  private AIAnimalPanel         m_aiAnimalPanel = null;
  /**
   * Lower bound for the event date, checked in OkAction with isBefore.
   */
  private Date                  m_earliestDate = null;
}
