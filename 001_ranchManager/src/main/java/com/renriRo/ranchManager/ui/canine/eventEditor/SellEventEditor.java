/*
 * Provides a Swing form for recording the sale of an animal: date, price, weight, buyer, sale
 * cost, cost owner and notes. initializeUI builds and lays out the widgets, creates an empty
 * SellAnimalEvent and registers this editor as key and action listener on the fields. cleanUI
 * removes those listeners and every child component, so it pairs with an earlier initializeUI.
 * Keystrokes that filterKey does not reject, and field actions, call fireEventEditorEvent so
 * others can react to edits. setEvent copies an existing event into the fields, and saveEvent
 * validates the fields and writes them back, possibly adding a new buyer owner first.
 */
package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.OwnerTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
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
 * Listens to its own input fields so that every edit is reported through fireEventEditorEvent,
 * inherited from AnimalEventEditor.
 */
public class SellEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  // detach listeners and clear the fields
	@Override
	public void cleanUI()
	{
		// Mirrors the registrations at the end of initializeUI; the notes area only ever got a key
		// listener, so only that one is removed.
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
		// Clears the date, price, weight and buyer values, then removeAll detaches every child
		// component, including the button bar if it was added.
		m_dateValue.clear();
		m_salePriceValue.clear();
		m_saleWeightValue.clear();
		m_buyerValue.clear();
		removeAll();
	}
	
  /**
   * Layout the tab based on it's current size
   */
  public void doLayout()
  {
    super.doLayout();
    
    // Whenever the visible editor is laid out, the cursor is put back in the sale date field.
    if (isVisible())
      m_dateValue.requestFocus();
  }
  
  /**
   * Initialize the UI for the sell event editor
   */
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    
    // A fresh event means saveEvent has an object to fill even when setEvent is never called.
    m_event = new SellAnimalEvent();
    
    // Sale Notes
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
    
    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    
    // The notes area fills the bordered panel in both directions.
    GridBagConstraints gc = new GridBagConstraints ();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);
    
    // Sale Date
    gc = new GridBagConstraints ();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5, 5, 5, 5);
    
    JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
    // Required fields (date, buyer and cost owner) get the required colour and bold font; these
    // are the fields saveEvent rejects when missing.
    saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
    add(saleDateLabel, gc);
    
    // Sale Price
    gc.gridy = 1;
    gc.insets = new RMInsets(0, 5, 5, 5);
    
    JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
    add(salePriceLabel, gc);
    
    // Sale Weight
    gc.gridx = 2;
    
    // The weight label shares row 1 with the price label, so the grid has four columns: labels in
    // columns 0 and 2, and fields in columns 1 and 3.
    JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
    add(saleWeightLabel, gc);
    
    // Buyer
    gc.gridx = 0;
    gc.gridy = 2;
    
    JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
    buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(buyerLabel, Font.BOLD, true);
    add(buyerLabel, gc);
    
    // Sale Cost
    gc.gridy = 3;
    
    JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
    add(saleCostLabel, gc);
    
    // Cost Owner
    gc.gridy = 4;
    
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    add(costOwnerLabel, gc);
    
    // The constraints object is reused, so each field below inherits these settings (column 1,
    // horizontal stretch) unless a later line changes them.
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5, 0, 5, 5);
    
    // Date field
    m_dateValue = new DateEntryField();
    
    Date selectedDate = new Date();
    
    // The default is today's date; Calendar.MONTH counts from zero, so March gives 2 and is stored
    // as 3.
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
    selectedDate.setYear(today.get(Calendar.YEAR));

    m_dateValue.setDate(selectedDate);
    add(m_dateValue, gc);
    
    // Price field
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0, 0, 5, 5);
    
    m_salePriceValue = new NumberEntryTextField(8);
    add(m_salePriceValue, gc);
    
    // Weight field
    gc.gridx = 3;
    
    m_saleWeightValue = new NumberEntryTextField(8);
    add(m_saleWeightValue, gc);
    
    // Buyer field
    gc.gridx = 1;
    gc.gridy = 2;
    // The buyer field spans columns 1 to 3, across the weight column, and the sale cost and cost
    // owner fields inherit this width.
    gc.gridwidth = 3;
    
    // The buyer field completes from an OwnerTableModel; saveEvent reads its selected row as an
    // EntityItem.
    m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
    add(m_buyerValue, gc);
    
    // Sale Cost field
    gc.gridy = 3;
    
    m_saleCostValue = new NumberEntryTextField(10);
    add(m_saleCostValue, gc);
    
    // Cost Owner field (defaulted to the owner with id "0")
    gc.gridy = 4;
    
    // The owner with id "0" is loaded from OwnerCategory, and its display name becomes the default
    // cost owner text.
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_costOwnerValue.setText(productOwner.getDisplayName());
    add(m_costOwnerValue, gc);
    
    // The notes panel sits in row 5, spans all four columns and takes all the vertical weight, so
    // it absorbs any extra height.
    gc.gridx = 0;
    gc.gridy = 5;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(0, 5, 5, 5);
    add(descriptionPanel, gc);
    
    // Listeners are registered last, so the default date and cost owner text set above are in
    // place before this editor is listening.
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
   * Set the buttons to view in the button bar
   * 
   * @param buttonBar The button bar containing the buttons
   */
  public void setButtonBar(JPanel buttonBar)
  {
    // Only stores the panel; it appears once initializeButtonBar adds it.
    m_buttonBar = buttonBar;
  }
  
  /**
   * Initialize the button bar to the display
   */
  public void initializeButtonBar()
  {
    GridBagConstraints gc = new GridBagConstraints();
    // The button bar is placed at column 3 of row 0, beside the date field.
    gc.gridx = 3;
    gc.gridy = 0;
    gc.gridwidth = 1;
    gc.weightx = 1.0;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.insets = new RMInsets(2, 5, 2, 0);
    add(m_buttonBar, gc);
  }
  
  /**
   * Clear the button bar from the display
   */
  public void clearButtonBar()
  {
    remove(m_buttonBar);
  }
  
  /**
   * Save the event
   */
  public boolean saveEvent()
  {
    try
    {
      // "-1" means no buyer; it remains when the buyer text is empty, blank, or the unknown label.
      String ownerId = "-1";
      
      Owner owner = null;
      // A row selected in the autocomplete list wins; otherwise the typed text is treated as a
      // possible new owner.
      if (m_buyerValue.getCurrentlySelectedRow() != null)
        ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
      else
      {
        String newOwner = m_buyerValue.getText();
        if (newOwner != null && !newOwner.trim().equals("") && !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
        {
          // A result of 0 from the quick-add dialog creates an owner named after the typed text,
          // with the next sequence number as its id; any other result aborts the save with no
          // message.
          if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) == 0)
          {
            owner = new Owner();
            owner.setName(newOwner);
            String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
            ownerId = nextID;
            owner.setUniqueId(nextID);
          }
          else
            return false;
        }
      }
      
      EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
      
      // The new owner is added to the category before the date, buyer and cost-owner checks below,
      // so it stays added even if one of those checks then rejects the save; the buyer field gets
      // a fresh model and the owner's display name.
      if (owner != null)
      {
        RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
        m_buyerValue.setModel(new OwnerTableModel());
        m_buyerValue.setText(owner.getDisplayName());
      }
      
      // A year of zero or less counts as no date entered, so the user sees the "required" message
      // rather than the "invalid" one.
      if (m_dateValue.getDate().getYear() <= 0)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        return false;
      }
      
      if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        return false;
      }
      
      // The checks run in order (date, buyer, cost owner); the first failure shows its message and
      // returns false before any field is written to m_event.
      if (ownerId.equals("-1"))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
        return false;
      }
      
      // The cost owner must be a selected row with a real id; typed text with no selection fails
      // here.
      if (selection == null || selection.entityId.equals("-1") )
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
        return false;
      }
      
      // set the values on the event
      m_event.setEventDate(m_dateValue.getDate());
      m_event.setDescription(m_textValue.getText());
      
      m_event.setOwner(ownerId);
      
      // Price, weight and cost are stored as the raw text of their fields.
      m_event.setSalePrice(m_salePriceValue.getText());
      m_event.setSaleWeight(m_saleWeightValue.getText());
      m_event.setSaleCost(m_saleCostValue.getText());
      m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
    }
    catch (Throwable exc)
    {
      // Any failure is logged and shown in a dialog, and the save returns false; setters already
      // called on m_event stay applied.
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      return false;
    }
    
    return true;
  }
  
  /**
   * Set the event
   * 
   * @param event The Event to set
   */
  public void setEvent(AnimalEvent event)
  {
    // The event must be a SellAnimalEvent, or the cast throws; a missing owner or cost owner is
    // shown as empty text.
    m_event = (SellAnimalEvent) event;
    
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_salePriceValue.setText(m_event.getSalePrice());
    m_saleWeightValue.setText(m_event.getSaleWeight());
    m_saleCostValue.setText(m_event.getSaleCost());
    
    String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
    // A fresh OwnerTableModel is set on the buyer field before its text is filled.
    m_buyerValue.setModel(new OwnerTableModel());
    m_buyerValue.setText(owner);
    
    String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
    m_costOwnerValue.setText(costOwner);
  }
  
  /**
   * Get the event
   */
  public AnimalEvent getEvent()
  {
    return m_event;
  }
  
  /**
   * Key pressed event
   * 
   * @param event The key that was pressed
   */
  public void keyPressed(KeyEvent event)
  {
    
  }
  
  /**
   * Key released
   * 
   * @param event The key that was released
   */
  public void keyReleased(KeyEvent event)
  {
    
    // Keys that filterKey accepts are ignored; any other release reports an edit, and errors go to
    // a dialog instead of leaving the listener.
    if (RanchCalculator.filterKey(event))
      return;
    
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
   * Key typed
   * 
   * @param event The key that was typed
   */
  public void keyTyped(KeyEvent event)
  {
    
  }
  
  /**
   * An action occured with in the editor
   * 
   * @param event The action event
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      // An action on any registered field, such as Enter, also reports an edit.
      fireEventEditorEvent();
    }
    catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  
	/**
	 * Return focus to the date field
	 */
	public void reset()
	{
		// Only moves focus; the field values are left as they are.
		m_dateValue.requestFocus();
	}
  
  // private members
  private DateEntryField m_dateValue = null;
  private NumberEntryTextField m_salePriceValue = null;
  private NumberEntryTextField m_saleWeightValue = null;
  private NumberEntryTextField m_saleCostValue = null;
  private AutoCompleteTextField m_costOwnerValue = null;
  private AutoCompleteTextField m_buyerValue = null;
  private JTextArea m_textValue = null;
  /**
   * setEvent replaces this object and saveEvent fills it; getEvent returns the same instance.
   */
  private SellAnimalEvent m_event = null;
  /**
   * Set by setButtonBar, then added and removed by initializeButtonBar and clearButtonBar.
   */
  protected JPanel m_buttonBar = null;
}
