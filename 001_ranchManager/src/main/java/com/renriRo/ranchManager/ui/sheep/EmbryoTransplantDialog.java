/*
 * Modal Swing dialog that collects one embryo transplant event: date, sire, dam, cost, cost owner
 * and notes. The constructor builds the panel, marks the dialog modal and shows it, so the
 * constructor returns only once the dialog is hidden; the caller then checks isCancelled before
 * reading getTransplantInfo. OkAction copies the fields into a new EmbryoTransplantEvent and
 * validates it, leaving the dialog open on the first failed check. NewAction lets the user create
 * a sire or dam in a nested dialog, stores it in the data model and puts it into the matching
 * field. The inner classes share the dialog's private fields declared at the bottom, which the
 * panel constructor fills in.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.sheep.editor.DamTableModel;
import com.renriRo.ranchManager.ui.sheep.editor.SireTableModel;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>Description:
 * This dialog allows the user to enter information about a single EmbryoTransplant activity for an animal.
 * </p>
 */

public class EmbryoTransplantDialog extends JDialog
{

  /**
   * Constructor of the dialog used to create a new EmbryoTransplant event.
   *
   * @param earliestDate date the earliest AI date allowed
   */
  public EmbryoTransplantDialog(Date earliestDate)
  {
    // The application frame is the owner, so the dialog stays tied to it, and its size and
    // location are used below for centring.
    super(RanchManagerApplication.getApplicationFrame());
    m_earliestDate = earliestDate;

    Dimension parentSize = RanchManagerApplication.getApplicationFrame().
        getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().
        getLocation();

    getContentPane().setLayout(new BorderLayout());
    // check for windows OS and set the size correctly.
    if (RanchManagerApplication.isWindows())
    {
      // Windows gets a larger base size than other systems; UIHelper scales both sizes.
      setSize(UIHelper.getScaledDimension(600, 475));
    }
    else
    {
      setSize(UIHelper.getScaledDimension(400, 375));
    }

    // Centres the dialog on the frame: with the frame at x=100 and 1000 wide and a dialog 600
    // wide, x becomes 100 + 500 - 300 = 300. It must follow setSize, because getSize is read here.
    setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
                parentLoc.y + parentSize.height / 2 - getSize().height / 2);
    setTitle(UIConstants.loadString("S_EMBRYO_TRANSPLANT_TITLE"));
    m_aiAnimalPanel = new EmbryoTransplantPanel();
    getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);
    // Modality must be set before show, so that show blocks until OkAction or CancelAction hides
    // the dialog and callers can read the result right after construction.
    setModal(true);
    show();

  }

  /**
   * Whether the user cancelled out of this dialog
   *
   * @return boolean cancelled
   */
  public boolean isCancelled()
  {
    // Starts as true and only OkAction's success path sets it false, so closing the window any
    // other way also counts as cancelled.
    return m_cancelled;
  }

  /**
   * Return the EmbryoTransplant information entered in this dialog
   *
   * @return EmbryoTransplantEvent transplant information
   */
  public EmbryoTransplantEvent getTransplantInfo()
  {
    // Returns null if OK was never pressed. It may hold a half-checked event when OK failed
    // validation and the user then cancelled, so read it only when isCancelled is false.
    return m_transplantInfo;
  }

  /**
   * EmbryoTransplantPanel
   * The panel used for entry of an embryo transplant event.
   */
  public class EmbryoTransplantPanel
      extends JPanel
  {
    /**
     * Constructor
     */
    public EmbryoTransplantPanel()
    {
      // The panel uses a grid: labels in column 0, with each entry widget spanning columns 1 to 3
      // on the same row (rows 0 to 4: date, sire, dam, cost, cost owner). The notes panel fills
      // row 5 and the buttons sit at the bottom right in row 6.
      setLayout(new RanchManagerGridBagLayout());

      // Word-wrapped notes area inside a scroll pane. It takes all spare space in its titled panel
      // through weight 1.0 and BOTH fill.
      m_notesValue = new JTextArea();
      m_notesValue.setLineWrap(true);
      m_notesValue.setWrapStyleWord(true);
      m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
      JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
      TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.
          loadString("S_TRANSPLANT_NOTES_TITLE"));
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
      gc.insets = new RMInsets(5, 5, 5, 5);
      JLabel aiDateLabel = new JLabel(UIConstants.loadString(
          "S_AI_DATE_LABEL"));
      // The required-field colour and the bold font mark the date, sire, dam and cost owner
      // labels; the cost label is left plain and is not checked in OkAction.
      aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
      add(aiDateLabel, gc);

      gc.gridy = 1;
      gc.insets = new RMInsets(0, 5, 5, 5);
      JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),
                                    JLabel.LEFT);
      sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(sireLabel, Font.BOLD, true);
      add(sireLabel, gc);

      // add the Dam field.
      gc.gridy = 2;
      JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),
                                   JLabel.LEFT);
      damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(damLabel, Font.BOLD, true);
      add(damLabel, gc);

      gc.gridy = 3;
      JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),
                                      JLabel.LEFT);
      add(aiCostLabel, gc);

      gc.gridy = 4;
      JLabel costOwnerLabel = new JLabel(UIConstants.loadString(
          "S_COST_OWNER_LABEL"), JLabel.LEFT);
      costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
      UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
      add(costOwnerLabel, gc);

      // The constraint object is reused from the label column, so every property the value column
      // needs is set again here.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.anchor = GridBagConstraints.EAST;
      gc.insets = new RMInsets(5, 0, 5, 5);
      m_aiDateValue = new DateEntryField();
      // Builds today's date for the default. Calendar.MONTH counts from zero, hence the +1: in
      // March it returns 2 and the Date gets 3.
      Date today = new Date();
      GregorianCalendar cal = new GregorianCalendar();
      today.setDay(cal.get(Calendar.DAY_OF_MONTH));
      today.setMonth(cal.get(Calendar.MONTH) + 1);
      today.setYear(cal.get(Calendar.YEAR));
      m_aiDateValue.setDate(today);

      add(m_aiDateValue, gc);

      gc.gridy = 1;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(0, 0, 5, 5);
      // Sire entry autocompletes against a SireTableModel. The button beside it runs NewAction in
      // SIRE mode, which rebuilds this model after adding an animal.
      m_sireValue = new AutoCompleteTextField(1,
                                              new SireTableModel(false));
      RolloverToolBarButton newSireButton = new RolloverToolBarButton(
          new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));

      // A small nested grid keeps the text field stretching (weight 1.0) while the new-animal
      // button keeps its natural size (weight 0.0).
      JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
      GridBagConstraints panelGC = new GridBagConstraints();
      panelGC.gridx = 0;
      panelGC.gridy = 0;
      panelGC.weightx = 1.0;
      panelGC.fill = GridBagConstraints.HORIZONTAL;
      panelGC.insets = new RMInsets(0, 0, 0, 2);
      sirePanel.add(m_sireValue, panelGC);
      panelGC.gridx = 1;
      panelGC.weightx = 0.0;
      panelGC.fill = GridBagConstraints.NONE;
      panelGC.insets = new RMInsets(0, 2, 0, 0);
      sirePanel.add(newSireButton, panelGC);
      add(sirePanel, gc);
      gc.gridy = 2;
      gc.gridwidth = 3;
      // The dam row mirrors the sire row, using DamTableModel and NewAction in DAM mode.
      m_damValue = new AutoCompleteTextField(1,
                                             new DamTableModel(false));
      RolloverToolBarButton newDamButton = new RolloverToolBarButton(
          new NewAction(NewAction.DAM, UIConstants.loadString("S_CREATE_DAM")));
      JPanel damPanel = new JPanel(new RanchManagerGridBagLayout());
      panelGC = new GridBagConstraints();
      panelGC.gridx = 0;
      panelGC.gridy = 0;
      panelGC.weightx = 1.0;
      panelGC.fill = GridBagConstraints.HORIZONTAL;
      panelGC.insets = new RMInsets(0, 0, 0, 2);
      damPanel.add(m_damValue, panelGC);
      panelGC.gridx = 1;
      panelGC.weightx = 0.0;
      panelGC.fill = GridBagConstraints.NONE;
      panelGC.insets = new RMInsets(0, 2, 0, 0);
      damPanel.add(newDamButton, panelGC);
      add(damPanel, gc);
      gc.gridy = 3;
      m_transplantCostValue = new NumberEntryTextField(10);
      add(m_transplantCostValue, gc);

      gc.gridy = 4;
      // Pre-fills the cost owner with the display name of the owner stored under id "0" in the
      // OwnerCategory.
      Owner productOwner = (Owner) RanchManagerDataModel.getInstance().
          retrieveDataCategory("OwnerCategory").loadEntity("0");

      m_costOwnerValue = new AutoCompleteTextField(1,
          new ManagedOwnerTableModel());
      m_costOwnerValue.setText(productOwner.getDisplayName());
      add(m_costOwnerValue, gc);
      // The notes panel spans all four columns and is the only row with vertical weight, so it
      // absorbs any extra height when the dialog is resized.
      gc.gridx = 0;
      gc.gridy = 5;
      gc.gridwidth = 4;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1.0;
      gc.insets = new RMInsets(0, 5, 5, 5);
      add(descriptionPanel, gc);
      // The actions and buttons are kept in fields so that clear can later detach each action from
      // its button.
      m_okAction = new OkAction();
      JButton okButton = new JButton(m_okAction);
      m_okButton = okButton;
      m_cancelAction = new CancelAction();
      JButton cancelButton = new JButton(m_cancelAction);
      m_cancelButton = cancelButton;
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      // The button row sits only in column 3, anchored to the south-east, which puts OK and Cancel
      // at the bottom right.
      gc.gridx = 3;
      gc.gridy = 6;
      gc.gridwidth = 1;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new RMInsets(0, 2, 2, 0);
      gc.anchor = GridBagConstraints.SOUTHEAST;
      add(buttonPanel, gc);

    }

    /**
     * Gives the date field the focus once the panel is shown.
     */
    public void doLayout()
    {
      // Requests focus after every layout while the panel is visible, so the date field gets focus
      // when the dialog first appears and again on later relayouts such as a resize.
      super.doLayout();
      if (isVisible())
      {
        m_aiDateValue.requestFocus();
      }
    }
  }

  /**
   * clear prepare the dialog for garbage collection.
   */
  public void clear()
  {
    // Drops the component tree and the button-to-action listener links so the dialog holds fewer
    // references after it is disposed. Both closing actions call it only after setVisible(false).
    removeAll();
    m_aiAnimalPanel.removeAll();
    m_okButton.removeActionListener(m_okAction);
    m_cancelButton.removeActionListener(m_cancelAction);
  }

  /**
   * OkAction
   * Validates the entered values and closes the dialog.
   */
  public class OkAction
      extends AbstractAction
  {
    /**
     * Constructor
     */
    public OkAction()
    {
      super(UIMainConstants.loadString("S_OK"));
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // A fresh event is built on every OK press, so values from an earlier failed attempt are
        // never mixed in.
        m_transplantInfo = new EmbryoTransplantEvent();
        m_transplantInfo.setEventDate(m_aiDateValue.getDate());
        m_transplantInfo.setDescription(m_notesValue.getText());
        m_transplantInfo.setTransplantCost(m_transplantCostValue.getText());
        EntityItem selection = (EntityItem) m_costOwnerValue.
            getCurrentlySelectedRow();
        // With no owner row selected, "-1" is stored. The same null check below then rejects it,
        // so "-1" never leaves on a successful OK.
        m_transplantInfo.setCostOwner(selection == null
                                      ? "-1"
                                      : selection.entityId);

        // "-1" stands for "nothing chosen" for both sire and dam. The checks below reject it.
        String sireId = "-1";
        SheepAnimal sire = null;
        if (m_sireValue.getCurrentlySelectedRow() != null)
        {
          sireId = ( (EntityItem) m_sireValue.getCurrentlySelectedRow()).
              entityId;
        }
        m_transplantInfo.setSire(sireId);
        String damId = "-1";
        SheepAnimal dam = null;
        if (m_damValue.getCurrentlySelectedRow() != null)
        {
          damId = ( (EntityItem) m_damValue.getCurrentlySelectedRow()).
              entityId;
        }
        m_transplantInfo.setDam(damId);

        // Checks run in a fixed order and only the first failure is reported: date present (year
        // above zero), date valid, date not before m_earliestDate, dam, sire, cost owner. With
        // both dam and sire empty, only the dam message appears; after the user fixes it, the next
        // OK press reports the sire.
        if (m_transplantInfo.getEventDate().getYear() <= 0)
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_AI_DATE_REQUIRED"));
        }
        else if (!RanchCalculator.isDateValid(m_transplantInfo.getEventDate()))
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_AI_DATE_INVALID"));
        }
        else if (m_transplantInfo.getEventDate().isBefore(m_earliestDate))
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                     RanchCalculator.getDateString(
                                         m_earliestDate)));
        }
        else if (damId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_DAM_REQUIRED"));
        }
        else if (sireId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_SIRE_REQUIRED"));
        }
        else if (selection == null
                 || selection.entityId.equals("-1"))
        {
          RanchManagerMessageDialog.displayMessage(EmbryoTransplantDialog.this,
              UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        }
        else
        {
          // Success is the only path that sets m_cancelled false. The dialog is hidden first,
          // which releases the blocked show in the constructor, and is then cleared and disposed.
          m_cancelled = false;
          setVisible(false);
          clear();
          dispose();
        }
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.
            displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

  }

  /**
   * CancelAction
   * Closes the dialog without keeping the entered values.
   */
  public class CancelAction
      extends AbstractAction
  {
    /**
     * Constructor
     */
    public CancelAction()
    {
      super(UIMainConstants.loadString("S_CANCEL"));
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // The flag is set before hiding, so the caller, resuming after show, sees the cancelled
        // state.
        m_cancelled = true;
        setVisible(false);
        clear();
        dispose();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.
            displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

  }

  /**
   * NewAction
   * Creates a new sire or dam and selects it in the matching field.
   */
  public class NewAction
      extends AbstractAction
  {
    /**
     * Only SIRE is treated specially in actionPerformed; any other type, SURROGATE_DAM included,
     * creates a female and refreshes the dam field.
     */
    public static final int SIRE = 0;
    public static final int DAM = 1;
    public static final int SURROGATE_DAM = 2;
    private int m_fieldValueType;

    /**
     * Constructor
     */
    public NewAction(int fieldValueType, String tipText)
    {
      // Icon-only button; the tip text passed in becomes its tooltip.
      super("", UIMainConstants.loadImage("I_NEW"));
      putValue(AbstractAction.SHORT_DESCRIPTION, tipText);
      m_fieldValueType = fieldValueType;
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // 0 is male, 1 is female
        int gender = 0;
        // Any type other than SIRE maps to gender 1. For example, DAM (1) and SURROGATE_DAM (2)
        // both produce a female.
        if (m_fieldValueType != SIRE)
        {
          gender = 1;
        }
        AnimalDirectEnterDialog dialog =
            new AnimalDirectEnterDialog(
            null,
            gender, null);
        if (!dialog.isCancelled())
        {
          // Repaints the frame right away so that the area under the closed nested dialog is
          // redrawn before the wait cursor and the data work below.
          RanchManagerApplication.getApplicationFrame().paintAll(
              RanchManagerApplication.getApplicationFrame().getGraphics());
          RanchManagerApplication.getApplicationFrame().setCursor(
              new Cursor(java.awt.Cursor.WAIT_CURSOR));
          SheepAnimal animal = dialog.getAnimal();
          // The new animal's unique id is taken from the category's next sequence number before
          // the animal is added, so the stored entity already carries its id.
          String uniqueId = RanchManagerDataModel.getInstance().
              retrieveDataCategory(
                  "SheepAnimalCategory").getNextSequenceNumber();
          animal.setUniqueId(uniqueId);
          RanchManagerDataModel.getInstance().
              retrieveDataCategory("SheepAnimalCategory")
              .addEntity(animal);

          // The field gets a new table model so its autocomplete list includes the animal just
          // added. Its text is then set to the animal's display name.
          if (m_fieldValueType == SIRE)
          {
            // update the panel's list of allowed values.
            m_sireValue.setModel(
                new SireTableModel(false));
            m_sireValue.setText(animal.getUniqueDisplayName());
          }
          else
          {
            // update the panel's list of allowed values.
            m_damValue.setModel(
                new DamTableModel(false));
            m_damValue.setText(animal.getUniqueDisplayName());
          }
          // Notifies other listeners of the SheepAnimalCategory that an animal was added.
          RanchManagerDataModel.getInstance().
              retrieveDataCategory(
              "SheepAnimalCategory").fireCategoryChangeEvent();
          RanchManagerApplication.getApplicationFrame().setCursor(
              new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
      }
      catch (Throwable exc)
      {
        // Restores the normal cursor on failure too, so an error after the wait cursor was set
        // does not leave the frame showing it.
        RanchManagerApplication.getApplicationFrame().setCursor(
            new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.
            displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }

  }

  /**
   * Defaults to cancelled; only a successful OK clears it.
   */
  private boolean m_cancelled = true;
  private DateEntryField m_aiDateValue = null;
  private AutoCompleteTextField m_sireValue = null;
  private AutoCompleteTextField m_damValue = null;
  private NumberEntryTextField m_transplantCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private JTextArea m_notesValue = null;
  /**
   * Null until OK is pressed; each press replaces it.
   */
  private EmbryoTransplantEvent m_transplantInfo = null;
  private JButton m_okButton = null;
  private JButton m_cancelButton = null;
  private OkAction m_okAction = null;
  private CancelAction m_cancelAction = null;
  /**
   * The content panel, kept so that clear can empty it.
   */
  private EmbryoTransplantPanel m_aiAnimalPanel = null;
  /**
   * Lower bound on the event date, set by the constructor and checked in OkAction; an earlier date
   * is reported to the user.
   */
  private Date m_earliestDate = null;
}
