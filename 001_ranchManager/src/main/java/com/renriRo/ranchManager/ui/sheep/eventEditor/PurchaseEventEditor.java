/*
 * Provides a form for recording an animal purchase: a date, price, weight, the other party, a cost
 * with the owner who bears it, and notes. initializeUI builds the widgets, creates an empty
 * PurchaseAnimalEvent, presets the date to today, and registers this editor as key and action
 * listener, so edits call the inherited fireEventEditorEvent. setEvent loads a stored event into
 * the widgets. saveEvent requires a valid date, a cost owner and a buyer before writing everything
 * back into that object, which getEvent returns. cleanUI detaches the listeners and empties the
 * panel.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.PurchaseAnimalEvent;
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

/**
 * The editor is its own KeyListener and ActionListener, so every input reports changes through the
 * handlers below.
 */
public class PurchaseEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Listeners come off first so that clearing the date, price, weight and buyer fields cannot fire
   * editor events. removeAll then empties the panel, and initializeUI must run again before reuse.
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
  
  public void doLayout()
  {
    super.doLayout();
    // While the panel is visible, every layout pass returns focus to the date field.
    if (isVisible())
    {
      m_dateValue.requestFocus();
    }
  }

  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    //
    // Initialize the data object.
    //
    m_event = new PurchaseAnimalEvent();
    //
    // Create the animal description fields.
    //
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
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
    //
    // Label the fields and add them to the screen.
    //
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 5, 5);
    JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
    saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
    add(saleDateLabel, gc);
    gc.gridy = 1;
    gc.insets = new RMInsets(0, 5, 5, 5);
    JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
    add(salePriceLabel, gc);
    gc.gridx = 2;
    JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
    add(saleWeightLabel, gc);
    gc.gridx = 0;
    gc.gridy = 2;
    JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
    buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(buyerLabel, Font.BOLD, true);
    add(buyerLabel, gc);
    gc.gridy = 3;
    JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
    add(saleCostLabel, gc);
    gc.gridy = 4;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 5, 5);
    m_dateValue = new DateEntryField();
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    // Calendar.MONTH starts at 0, so a March date reads 2 and is stored as month 3.
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);
    gc.gridy = 1;
    // In row 1 the price field takes column 1 and the weight field column 3, with the weight label
    // between them in column 2.
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0, 0, 5, 5);
    m_salePriceValue = new NumberEntryTextField(8);
    add(m_salePriceValue, gc);
    gc.gridx = 3;
    m_saleWeightValue = new NumberEntryTextField(8);
    add(m_saleWeightValue, gc);
    gc.gridx = 1;
    gc.gridy = 2;
    // From row 2 on, inputs span columns 1 to 3, matching the width of row 1.
    gc.gridwidth = 3;
    m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    add(m_buyerValue, gc);
    gc.gridy = 3;
    m_saleCostValue = new NumberEntryTextField(10);
    add(m_saleCostValue, gc);
    gc.gridy = 4;
    // The owner entity with id "0" supplies the initial cost owner text; the buyer field starts
    // empty.
    Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);
    gc.gridx = 0;
    gc.gridy = 5;
    gc.gridwidth = 4;
    // Notes fill row 5 across four columns and take all the vertical weight, so only they grow
    // when the editor is resized.
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(descriptionPanel, gc);
    //
    // Hook in the listeners.
    //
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
   * Only stores the panel; initializeButtonBar places it and clearButtonBar takes it out.
   */
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    // Row 0 column 3 is free because the date field spans only column 1.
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
   * Validation order is: year above 0, a date that passes RanchCalculator.isDateValid, a cost
   * owner row with an id other than "-1", then a buyer. The first failure shows its message and
   * returns false before m_event changes. This method has no try/catch, so an exception from a
   * widget or data call reaches the caller.
   */
  public boolean saveEvent()
  {
    EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
    if (m_dateValue.getDate().getYear() <= 0)
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
      return false;
    }
    else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
      return false;
    }
    else if (selection == null || selection.entityId.equals("-1"))
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
      return false;
    }
    //
    // Get the buyer value.
    //
    String ownerId = "-1";
    if (m_buyerValue.getCurrentlySelectedRow() != null)
      ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
    if (ownerId.equals("-1"))
    {
      RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
      return false;
    }
    //
    // Fill in the object with data.
    //
    m_event.setEventDate(m_dateValue.getDate());
    m_event.setDescription(m_textValue.getText());
    // The buyer's id is stored as the event's owner.
    m_event.setOwner(ownerId);
    // Price, weight and cost are passed as the raw field text.
    m_event.setSalePrice(m_salePriceValue.getText());
    m_event.setSaleWeight(m_saleWeightValue.getText());
    m_event.setSaleCost(m_saleCostValue.getText());
    m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
    return true;
  }
  
  /**
   * The cast means any other AnimalEvent subtype throws ClassCastException. The given event
   * becomes the object saveEvent fills, and the buyer and cost owner show as empty text when the
   * event has none.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (PurchaseAnimalEvent) event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_salePriceValue.setText(m_event.getSalePrice());
    m_saleWeightValue.setText(m_event.getSaleWeight());
    m_saleCostValue.setText(m_event.getSaleCost());
    String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
    m_buyerValue.setText(owner);
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }
  
  public AnimalEvent getEvent()
  {
    return m_event;
  }
  
  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * A release fires the editor event only when RanchCalculator.filterKey returns false. Errors are
   * logged and shown in a dialog rather than passed to Swing.
   */
  public void keyReleased(KeyEvent event)
  {
    if (!RanchCalculator.filterKey(event))
    {
      try
      {
        fireEventEditorEvent();
      }
      catch (Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * Actions from any of the registered fields fire the editor event, with the same error handling
   * as keyReleased.
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      fireEventEditorEvent();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Only refocuses the date field; field contents are kept.
   */
  public void reset()
  {
    m_dateValue.requestFocus();
  }

  /**
   * These widgets stay null until initializeUI runs, which most other methods rely on.
   */
  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_salePriceValue = null;
  private NumberEntryTextField m_saleWeightValue = null;
  private NumberEntryTextField m_saleCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private AutoCompleteTextField m_buyerValue = null;
  private JTextArea m_textValue = null;
  private PurchaseAnimalEvent m_event = null;
  /**
   * Set only through setButtonBar and used by initializeButtonBar and clearButtonBar.
   */
  protected JPanel m_buttonBar = null;

}
