/*
 * Swing panel for editing an animal sale event. initializeUI builds a grid of labeled fields for
 * sale date, price, weight, buyer, sale cost, cost owner and notes. setEvent fills those fields
 * from a SellAnimalEvent, and saveEvent checks them and writes them back into that same object.
 * initializeUI must run before setEvent, saveEvent, reset or cleanUI, because those methods use
 * the fields it creates. Every unfiltered key release and every field action calls
 * fireEventEditorEvent, so the outer editor can follow each edit.
 */
package com.renriRo.ranchManager.ui.sheep.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AnimalEvent;
import com.renriRo.ranchManager.data.sheep.SellAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.OwnerTableModel;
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

public class SellEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
  /**
   * Detaches this panel from exactly the fields initializeUI attached it to. The notes area only
   * ever gets a key listener, so only that one is removed. removeAll then drops every child, so
   * the panel needs initializeUI again before reuse.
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
   * @see java.awt.Component#doLayout()
   */
  public void doLayout()
  {
    // Runs the normal layout first, then moves the focus. A hidden panel is skipped so that it
    // does not take focus from a visible one.
    super.doLayout();

    // once the page is visible, put the focus on the date field
    if (isVisible())
    {
      m_dateValue.requestFocus();
    }
  }

  public void initializeUI()
  {
    // Column 0 holds the labels and columns 1 and 3 hold the values. Column 2 holds only the
    // weight label, which shares row 1 with the price.
    setLayout(new RanchManagerGridBagLayout());

    // A fresh event here means getEvent and saveEvent have an object to work on even if setEvent
    // is never called.
    m_event = new SellAnimalEvent();
    m_textValue = new JTextArea();
    m_textValue.setLineWrap(true);
    m_textValue.setWrapStyleWord(true);
    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));

    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
    
    // The notes panel fills both directions inside its border so the text area grows with the
    // editor.
    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor=GridBagConstraints.EAST;
    gc.weightx = 1.0;
    gc.weighty = 1.0;
    descriptionPanel.add(notesScrollPanel, gc);
    
    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.SOUTHWEST;
    gc.insets = new RMInsets(5,5,5,5);
    // Date, buyer and cost owner get the bold required-field color, matching the three values that
    // saveEvent refuses to save without.
    JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
    saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
    this.add(saleDateLabel, gc);
    
    gc.gridy = 1;
    gc.insets = new RMInsets(0,5,5,5);
    JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
    this.add(salePriceLabel, gc);
    
    gc.gridx = 2;
    JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
    this.add(saleWeightLabel, gc);
    
    gc.gridx = 0;
    gc.gridy = 2;
    JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
    buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(buyerLabel, Font.BOLD, true);
    this.add(buyerLabel, gc);
    
    gc.gridy = 3;
    JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
    this.add(saleCostLabel, gc);
    
    gc.gridy = 4;
    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    this.add(costOwnerLabel, gc);

    
    // add all the value components
    gc.gridx = 1;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.weightx = 1.0;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(5,0,5,5);
    
    // Defaults the sale date to today. Calendar.MONTH counts from zero, so in March it returns 2
    // and the +1 stores 3.
    m_dateValue = new DateEntryField();
    Date selectedDate = new Date();
    GregorianCalendar today = new GregorianCalendar();
    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
    selectedDate.setMonth(today.get(Calendar.MONTH)+1);
    selectedDate.setYear(today.get(Calendar.YEAR));
    m_dateValue.setDate(selectedDate);
    this.add(m_dateValue, gc);
    
    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.insets = new RMInsets(0,0,5,5);
    
    m_salePriceValue = new NumberEntryTextField(8);
    this.add(m_salePriceValue, gc);
    
    gc.gridx = 3;
    m_saleWeightValue = new NumberEntryTextField(8);
    this.add(m_saleWeightValue, gc);
    
    gc.gridx = 1;
    gc.gridy = 2;
    // From here the buyer, sale cost and cost owner fields span columns 1 to 3, the full width
    // under price and weight.
    gc.gridwidth = 3;
	m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
    this.add(m_buyerValue, gc);
    
    gc.gridy = 3;
    m_saleCostValue = new NumberEntryTextField(10);
    this.add(m_saleCostValue, gc);

    gc.gridy = 4;
    // The owner with id "0" is loaded as the default cost owner, but only its name is written into
    // the field. saveEvent accepts text with no selected row only when it equals the display name
    // of the event's current cost owner.
    Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
  	this.m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
  	this.m_costOwnerValue.setText(productOwner.getDisplayName());
    this.add(m_costOwnerValue, gc);
    
    // Row 5 spans all four columns, and weighty 1.0 gives the notes panel all spare vertical
    // space.
    gc.gridx = 0;
    gc.gridy = 5;
    gc.gridwidth = 4;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1.0;
    gc.insets = new RMInsets(0,5,5,5);
    this.add(descriptionPanel, gc);
    
    // Listeners are attached only after every field exists. JTextArea has no action listener, so
    // the notes area reports only key releases.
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
   * Must be called before initializeButtonBar, which adds whatever panel is stored here.
   */
  public void setButtonBar(JPanel buttonBar)
  {
    m_buttonBar = buttonBar;
  }

  

  public void initializeButtonBar() 
  {
  GridBagConstraints gc = new GridBagConstraints();
  // Column 3 of row 0 is free, since the date field occupies only column 1 of that row.
  gc.gridx = 3;
  gc.gridy = 0;
  gc.gridwidth = 1;
  gc.weightx = 1.0;
  gc.anchor = GridBagConstraints.EAST;
  gc.fill = GridBagConstraints.HORIZONTAL;
  gc.insets = new RMInsets(2,5,2,0);
  this.add(m_buttonBar, gc);
  }

  /**
   * Removes only the stored bar and leaves the other fields in place.
   */
  public void clearButtonBar() 
  {
    this.remove(m_buttonBar);
  }

  /**
   * Returns true only after every check passes and the event is updated in place. It returns false
   * when the user declines to add an owner, when a check fails, or after any thrown error has been
   * logged and shown.
   */
  public boolean saveEvent()
  {
    try
    {
  		// "-1" marks that no buyer was found; the check further down rejects it.
  		String ownerId = "-1";
  		Owner owner = null;
  		boolean addNewOwner = false;
   		if (this.m_buyerValue.getCurrentlySelectedRow() != null)
  		{
  			// A row picked from the suggestions supplies the owner id directly, with no name
  			// lookup.
  			ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
   		} else
  		{
  			String newOwner = this.m_buyerValue.getText();
    
  			// With no row selected, the typed text is matched by name. The code treats a returned
  			// id of "-1" as no such owner.
  			Owner lookupOwner = new Owner();
  			lookupOwner.setName(newOwner);
  			lookupOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(lookupOwner));
  			if (!lookupOwner.getUniqueId().equals("-1"))
  			{
  				// user entered the name of some existing owner, use it
  				owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(lookupOwner.getUniqueId());
  				ownerId = owner.getUniqueId();
  			} else if (newOwner != null)
  			{
  				// Blank text or the localized unknown label leaves ownerId at "-1", so the save
  				// stops with E_BUYER_REQUIRED.
  				if (newOwner.trim().equals("") || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
  				{
  					// do nothing, they did not enter an owner
  				} else
				{
					// an owner that does not exist was entered, prompt them to add it
					if (RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY")) != 0)
					{
						return false;
					}
  					owner = new Owner();
  					owner.setName(newOwner);
  					// The new owner takes the category's next sequence number but is not stored
  					// until after the cost owner is resolved.
  					String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
  					ownerId = nextID;
  					owner.setUniqueId(nextID);
  					addNewOwner = true;
				}
  			}
  		}
    	
    	EntityItem selection = (EntityItem)this.m_costOwnerValue.getCurrentlySelectedRow();
    	// With no selected row, the cost owner id defaults to "-1" and is rejected further down.
    	String costOwnerId = selection==null?"-1":selection.entityId;
    	// Keeps the event's existing cost owner when the field still shows exactly its display
    	// name, for example after setEvent filled it and the user left it unchanged.
    	if (selection == null && m_event.getCostOwner() != null && m_event.getCostOwner().getDisplayName().equals(m_costOwnerValue.getText()))
    	{
    		costOwnerId = m_event.getCostOwner().getUniqueId();
    	}
    	
    	if (owner != null)
  		{
  			if (addNewOwner)
  			{
  				// The owner is stored before the date and cost-owner checks run, so it stays in
  				// the category even if this save then returns false. The model is rebuilt so the
  				// new owner appears in later suggestions.
  				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(owner);
  				m_buyerValue.setModel(new OwnerTableModel());
  			}
  			// Rewrites the buyer field with the stored owner's display name.
  			m_buyerValue.setText(owner.getDisplayName());
  		}
    	
      // A year of zero or less counts as no date entered. This is checked before RanchCalculator
      // judges whether the date is valid.
      if (m_dateValue.getDate().getYear()<=0)
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
        return false;
      } else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
      {
        RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
        return false;
      } else if (ownerId.equals("-1"))
      {
    		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
    		return false;
      } else if (costOwnerId == null || costOwnerId.equals("-1"))
      {
    		RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
    		return false;
      } else
      {
        // All fields are written only after every check passes. Price, weight and cost go in as
        // the raw field text.
        m_event.setEventDate(m_dateValue.getDate());
        m_event.setDescription(m_textValue.getText());
        m_event.setOwner(ownerId);
        m_event.setSalePrice(m_salePriceValue.getText());
        m_event.setSaleWeight(m_saleWeightValue.getText());
        m_event.setSaleCost(m_saleCostValue.getText());
    		m_event.setCostOwner(costOwnerId);
        return true;
      }
    } catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      return false;
    }
  }

  /**
   * The cast throws ClassCastException for any other event type. Fields are filled from the event,
   * and the same object is then updated by saveEvent.
   */
  public void setEvent(AnimalEvent event)
  {
    m_event = (SellAnimalEvent)event;
    m_dateValue.setDate(m_event.getEventDate());
    m_textValue.setText(m_event.getDescription());
    m_salePriceValue.setText(m_event.getSalePrice());
    m_saleWeightValue.setText(m_event.getSaleWeight());
    m_saleCostValue.setText(m_event.getSaleCost());

    // A missing buyer or cost owner shows as empty text, which saveEvent rejects unless a row is
    // chosen.
    String owner = m_event.getOwner()==null?"":m_event.getOwner().getDisplayName();
		// A new model lets the suggestions include owners added since the field was built.
		m_buyerValue.setModel(new OwnerTableModel());
    m_buyerValue.setText(owner);

    String costOwner = m_event.getCostOwner()==null?"":m_event.getCostOwner().getDisplayName();
  	this.m_costOwnerValue.setText(costOwner);
}

  public AnimalEvent getEvent()
  {
    return m_event;
  }

  /**
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent event)
  {
  }

  /**
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  public void keyReleased(KeyEvent event)
  {
    // Keys that RanchCalculator.filterKey accepts are ignored, so they fire no change event.
    if (RanchCalculator.filterKey(event)) return;

    try
    {
      // Every other key release reports a possible change. Any failure is logged and shown rather
      // than thrown into Swing's event thread.
      fireEventEditorEvent();
    } catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped(KeyEvent event)
  {
  }

  /**
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      fireEventEditorEvent();
    } catch (Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }
  /**
   * Only moves the focus to the date field. The entered values are kept.
   */
  public void reset()
  {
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
   * setEvent replaces this reference, saveEvent changes the object it points to, and getEvent
   * returns that same object.
   */
  private SellAnimalEvent m_event = null;
  protected JPanel m_buttonBar = null;
}
