/*
 * Provides the Swing form for entering and editing a purchase (sale) animal event: price, weight,
 * sale cost, buyer, cost owner, date and notes. initializeUI must run first, since it creates
 * every field, starts a fresh event and registers the editor as key and action listener on the
 * fields so that each edit calls fireEventEditorEvent. setEvent fills the fields from an existing
 * event. saveEvent validates the input and writes the field values back into that same event
 * object, which getEvent returns. cleanUI undoes the listener registration and removes all
 * components, so initializeUI is needed again before reuse.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

public class PurchaseEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  public PurchaseEventEditor()
  {
    super();
  }

  /**
   * Detaches this editor from every listener added in initializeUI so the old fields no longer
   * fire editor events. Only the date, price, weight and buyer fields are cleared explicitly.
   * removeAll then empties the panel, so every field reference points at a detached component
   * until initializeUI rebuilds the form.
   */
  public void cleanUI()
  {
    m_dateValue.removeKeyListener(this);
    m_dateValue.removeActionListener(this);
    m_salePriceValue.removeKeyListener(this);
    m_salePriceValue.removeActionListener(this);
    m_saleWeightValue.removeKeyListener(this);
    m_saleWeightValue.removeActionListener(this);
    m_buyerValue.removeKeyListener(this);
    m_buyerValue.removeActionListener(this);
    m_textValue.removeKeyListener(this);
    m_costOwnerValue.removeKeyListener(this);
    m_costOwnerValue.removeActionListener(this);
    m_saleCostValue.removeKeyListener(this);
    m_saleCostValue.removeActionListener(this);

    m_dateValue.clear();
    m_salePriceValue.clear();
    m_saleWeightValue.clear();
    m_buyerValue.clear();

    removeAll();
  }

  /**
   * Each layout pass while the editor is visible puts keyboard focus on the date field, so the
   * date is ready for typing whenever the form is shown or resized.
   */
  public void doLayout()
  {
    super.doLayout();

    if (isVisible() == true)
      m_dateValue.requestFocus();
  }

  /**
   * Builds a grid with labels in column 0 and fields in columns 1 to 3 on rows 0 to 4, and the
   * notes panel on row 5. One constraints object is reused and changed step by step, so each add
   * depends on the settings left by the previous ones.
   */
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());

    // Start with a new event.
    m_event = new PurchaseAnimalEvent();

    // Initialize the text area where the sale notes are entered.
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

    // Create the sale notes panel.
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);

    // Initialize the editor field labels.
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 5, 5);
    // The date, buyer and cost owner labels are drawn in the required-field colour and bold,
    // matching the three selections that saveEvent refuses to accept when missing; price, weight
    // and cost are left plain and are not checked.
    JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
    saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
    add(saleDateLabel, gc);

    gc.gridy = 1;
    gc.insets = new RMInsets(0, 5, 5, 5);
    JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
    add(salePriceLabel, gc);

    // The weight label shares row 1 with the price label, so the price field goes in column 1 and
    // the weight field in column 3.
    gc.gridx = 2;
    JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
    add(saleWeightLabel, gc);

    gc.gridx = 0;
    gc.gridy = 2;
    JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
    buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(buyerLabel, Font.BOLD, true);
    add(buyerLabel, gc);

    // Add the cost of sale fields.
    gc.gridy = 3;
    JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
    add(saleCostLabel, gc);

    gc.gridy = 4;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);

    // Initialize the editor fields.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 5, 5);
    // The date defaults to today. Calendar.MONTH counts from zero, so the +1 converts, for
    // example, March (2) to 3 for the Date model.
    m_dateValue = new DateEntryField();
    Date date = new Date();
    GregorianCalendar calendar = new GregorianCalendar();
    date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
    date.setMonth(calendar.get(Calendar.MONTH) + 1);
    date.setYear(calendar.get(Calendar.YEAR));
    m_dateValue.setDate(date);
    add(m_dateValue, gc);

    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0, 0, 5, 5);
    m_salePriceValue = new NumberEntryTextField(8);
    add(m_salePriceValue, gc);

    gc.gridx = 3;
    m_saleWeightValue = new NumberEntryTextField(8);
    add(m_saleWeightValue, gc);

    gc.gridx = 1;
    gc.gridy = 2;
    // The buyer field spans columns 1 to 3, and the cost and cost-owner rows below keep that width
    // because gc is not reset.
    gc.gridwidth = 3;
    m_buyerValue = new AutoCompleteTextField(1,
      new ManagedOwnerTableModel());
    add(m_buyerValue, gc);

    // Initialize the cost of sale fields.
    gc.gridy = 3;
    m_saleCostValue = new NumberEntryTextField(10);
    add(m_saleCostValue, gc);

    gc.gridy = 4;
    // Default the cost owner to the owner with id "0".
    Owner currentOwner =
      (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory(
      "OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1,
      new ManagedOwnerTableModel());
    m_costOwnerValue.setText(currentOwner.getDisplayName());
    add(m_costOwnerValue, gc);

    // Pull in the description panel.
    gc.gridx = 0;
    // The notes panel spans all four columns and, with weighty 1.0, takes all spare vertical
    // space.
    gc.gridy = 5;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(descriptionPanel, gc);

    // Register the listeners.
    m_dateValue.addKeyListener(this);
    m_dateValue.addActionListener(this);
    m_salePriceValue.addKeyListener(this);
    m_salePriceValue.addActionListener(this);
    m_saleWeightValue.addKeyListener(this);
    m_saleWeightValue.addActionListener(this);
    m_buyerValue.addKeyListener(this);
    m_buyerValue.addActionListener(this);
    m_textValue.addKeyListener(this);
    m_costOwnerValue.addKeyListener(this);
    m_costOwnerValue.addActionListener(this);
    m_saleCostValue.addKeyListener(this);
    m_saleCostValue.addActionListener(this);
  }

  /**
   * Stores the panel that initializeButtonBar adds; call this first.
   */
  public void setButtonBar(JPanel bar)
  {
    m_buttonBar = bar;
  }

  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    // Places the button bar on row 0, column 3, to the right of the date field, which is the only
    // other component on that row.
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
  }

  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }

  /**
   * Runs the checks in this order: date entered, date valid, cost owner chosen, buyer chosen. The
   * first failure shows a message and returns false with the event left unchanged; the event is
   * written only when all four pass. An entity id of "-1" stands for "no selection".
   */
  public boolean saveEvent()
  {
    EntityItem selectedCostOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
    // A year of 0 or less is treated as no date entered.
    if (m_dateValue.getDate().getYear() <= 0)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
      return false;
    }
    // Validate the submission information.
    else if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
      return false;
    }
    else if ((selectedCostOwner == null)||(selectedCostOwner.entityId.equals("-1")))
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
      return false;
    }

    // Derive the buyer
    String buyerID = "-1";
    // With no buyer row selected the id stays "-1", which the next check rejects.
    if(m_buyerValue.getCurrentlySelectedRow()!=null)
       buyerID = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
    else
       buyerID = "-1";

    if(buyerID.equals("-1"))
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
      return false;
    }

    // Price, weight and cost are stored as the raw field text.
    m_event.setEventDate(m_dateValue.getDate());
    m_event.setDescription(m_textValue.getText());
    m_event.setOwner(buyerID);
    m_event.setSalePrice(m_salePriceValue.getText());
    m_event.setSaleWeight(m_saleWeightValue.getText());
    m_event.setSaleCost(m_saleCostValue.getText());
    m_event.setCostOwner((selectedCostOwner == null) ? "-1" : selectedCostOwner.entityId);
    return true;
  }

  /**
   * Casts to PurchaseAnimalEvent, so any other event type throws ClassCastException. The passed
   * object becomes the one saveEvent writes into. A missing buyer or cost owner is shown as empty
   * text.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (PurchaseAnimalEvent)event;

    // Set the event date.
    m_dateValue.setDate(m_event.getEventDate());

    // Set the sale notes.
    m_textValue.setText(m_event.getDescription());

    // Set the sale price and weight of the animal.
    m_salePriceValue.setText(m_event.getSalePrice());
    m_saleWeightValue.setText(m_event.getSaleWeight());
    m_saleCostValue.setText(m_event.getSaleCost());

    //Set the owner of the animal
    String ownerName = (m_event.getOwner()==null) ? "" : m_event.getOwner().getDisplayName();
    m_buyerValue.setText(ownerName);

    // Set the cost owner for the event if we have one.
    String costOwner =
      (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }

  /**
   * Returns the same instance that setEvent stored or initializeUI created, including any changes
   * made by saveEvent.
   */
  public AnimalEvent getEvent()
  {
    return m_event;
  }

  public void keyPressed(KeyEvent keyEvent)
  {
    return;
  }

  /**
   * Keys accepted by RanchCalculator.filterKey are ignored. Any other key release notifies the
   * editor listeners, and a failure there is logged and shown in an error dialog instead of
   * reaching the Swing event thread.
   */
  public void keyReleased(KeyEvent keyEvent)
  {
    // check for any filterable keys
    if (RanchCalculator.filterKey(keyEvent) == true)
      return;

    // Fire an event to indicate that the user has updated the data.
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exception)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(
          this,
          exception,
          exception.getMessage()));
      return;
    }

    return;
  }

  public void keyTyped(KeyEvent keyEvent)
  {
    return;
  }

  /**
   * Same notification and error handling as keyReleased, triggered by field actions.
   */
  public void actionPerformed(ActionEvent actionEvent)
  {
    // Fire an event to indicate that the user has updated the data.
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exception)
    {
      RanchManagerErrorDialog.displayError(
        LogService.error(
          this,
          exception,
          exception.getMessage()));
      return;
    }

    return;
  }

  /**
   * Only moves focus; field contents and the held event stay as they are.
   */
  public void reset()
  {
     //Place focus on the date field
    m_dateValue.requestFocus();
  }

  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_salePriceValue = null;
  private NumberEntryTextField m_saleWeightValue = null;
  private NumberEntryTextField m_saleCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private AutoCompleteTextField m_buyerValue = null;
  private JTextArea m_textValue = null;
  /**
   * The event being edited: created in initializeUI, replaced by setEvent, and filled by
   * saveEvent.
   */
  private PurchaseAnimalEvent m_event = null;
  protected JPanel m_buttonBar = null;
}
