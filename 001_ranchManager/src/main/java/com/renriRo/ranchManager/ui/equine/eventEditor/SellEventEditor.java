/*
 * Swing panel that edits an animal sale event. initializeUI builds the date, price, weight, buyer,
 * sale cost and cost owner fields and a notes area, then registers this editor as a key and action
 * listener on them. While the user types, each unfiltered key release or field action calls
 * fireEventEditorEvent. setEvent copies an existing event into the fields. saveEvent validates the
 * fields, may create a buyer owner, and writes the values back into the held event that getEvent
 * returns. The fields exist only after initializeUI, so it must run before setEvent, saveEvent,
 * reset or cleanUI.
 */
package com.renriRo.ranchManager.ui.equine.eventEditor;

import com.renriRo.ranchManager.data.equine.AnimalEvent;
import com.renriRo.ranchManager.data.equine.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.equine.editor.OwnerTableModel;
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
 * <p>
 * This class allows editing of an {@link SellAnimalEvent}.
 * </p>
 * 
 */
public class SellEventEditor extends AnimalEventEditor implements 
 			   							                                KeyListener, ActionListener
{
	/**
	 * Builds nothing; every field stays null until initializeUI creates it.
	 */
	public SellEventEditor()
	{
	}

	/**
	 * Detaches this editor from the same fields initializeUI registered it on, clears the date,
	 * price, weight and buyer fields, then removes every child component, leaving the panel empty
	 * until initializeUI builds it again.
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
		// The notes area only ever gets a key listener, matching initializeUI, so only that
		// listener is removed here.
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
	 * Runs on every layout pass, so whenever the visible panel is laid out again, focus goes back
	 * to the date field.
	 */
	public void doLayout()
	{
		super.doLayout();
		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}
	
	/**
	 * Creates a fresh SellAnimalEvent first, so getEvent returns a blank event even if setEvent is
	 * never called. Labels sit in column 0, and the price row also puts the weight label in column
	 * 2. Fields sit in columns 1 to 3, and the notes panel fills row 5 across four columns and
	 * takes the extra vertical space.
	 */
	public void initializeUI()
	{
	    setLayout(new RanchManagerGridBagLayout());
	    
	    m_event = new SellAnimalEvent();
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
	    
	    // A new constraints object drops the BOTH fill and weights used for the notes panel. The
	    // first label row gets a top inset of 5, and later rows use 0.
	    gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.anchor = GridBagConstraints.SOUTHWEST;
	    gc.insets = new RMInsets(5,5,5,5);
	    
		// The date, buyer and cost owner labels are bold and use the required-field colour; these
		// are the three values saveEvent refuses to save without.
		JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
            saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
	    UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
 	    add(saleDateLabel, gc);
	    gc.gridy = 1;

	    gc.insets = new RMInsets(0,5,5,5);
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
	    gc.insets = new RMInsets(5,0,5,5);

	    m_dateValue = new DateEntryField();
	    Date selectedDate = new Date();
	    // The date defaults to today. Calendar.MONTH is zero-based, so March reads as 2 and is
	    // stored as month 3.
	    GregorianCalendar today = new GregorianCalendar();
	    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
	    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
	    selectedDate.setYear(today.get(Calendar.YEAR));
	    m_dateValue.setDate(selectedDate);
	    add(m_dateValue, gc);
	    gc.gridy = 1;

	    gc.gridwidth = 1;
	    gc.insets = new RMInsets(0,0,5,5);
	    m_salePriceValue = new NumberEntryTextField(8);
	    add(m_salePriceValue, gc);

	    gc.gridx = 3;
	    m_saleWeightValue = new NumberEntryTextField(8);
	    add(m_saleWeightValue, gc);

	    gc.gridx = 1;
	    gc.gridy = 2;
	    // From the buyer row down, the fields span columns 1 to 3 with gridwidth 3, while the
	    // date, price and weight fields take a single column.
	    gc.gridwidth = 3;
	    m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(), true);
	    add(m_buyerValue, gc);

	    gc.gridy = 3;
	    m_saleCostValue = new NumberEntryTextField(10);
	    add(m_saleCostValue, gc);

	    gc.gridy = 4;

	    RanchManagerDataModel model = RanchManagerDataModel.getInstance();
	    // The cost owner is prefilled with the display name of the owner whose id is "0"; that
	    // entity is cast to Owner and dereferenced, so it must exist in OwnerCategory.
	    Owner productOwner = (Owner) model.retrieveDataCategory("OwnerCategory").loadEntity("0");
	    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	    m_costOwnerValue.setText(productOwner.getDisplayName());
	    add(m_costOwnerValue, gc);

	    gc.gridx = 0;
	    gc.gridy = 5;
	    gc.gridwidth = 4;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weighty = 1.0;
	    gc.insets = new RMInsets(0,5,5,5);
	    add(descriptionPanel, gc);
        
	    // Listeners are attached only after every field exists; the notes area gets key events
	    // only.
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
	 * Only stores the panel; initializeButtonBar adds it and clearButtonBar removes it, so this
	 * call must come before both.
	 */
	public void  setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	public void  initializeButtonBar()
	{
	    GridBagConstraints gc = new GridBagConstraints();
	    // Column 3 of row 0 is free because the date field takes only column 1, so the bar sits at
	    // the right of the date row.
	    gc.gridx = 3;
	    gc.gridy = 0;
	    gc.gridwidth = 1;
	    gc.weightx = 1.0;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new RMInsets(2,5,2,0);		
	    add(m_buttonBar, gc);
	}

	public void  clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 * Returns true only when every check passes and m_event has been updated. It returns false
	 * when the quick-add prompt is declined or a check fails, with a message shown, or when
	 * anything throws, with the error logged and shown.
	 */
	public boolean saveEvent()
	{
		boolean eventSaved = false;
		try
		{
		    // "-1" marks "no buyer". It stays when the text is null, blank or equal to the
		    // localized unknown text, and the buyer check below then rejects the save.
		    String ownerId = "-1";
		    Owner newOwnerEntity = null;
		    if (m_buyerValue.getCurrentlySelectedRow() != null)
		    {
		        EntityItem selection = (EntityItem) m_buyerValue.getCurrentlySelectedRow();
		        ownerId = selection.entityId;
		    }
		    else 
		    {
		    	String newOwner = m_buyerValue.getText();
		    	if ((newOwner == null) || newOwner.trim().equals("") || newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
		    	{
		    		//keep going through save
		    	}
		    	else
			    {
			        int add = RanchManagerQuickAddDialog.displayMessage(newOwner, UIConstants.loadString("S_OWNER_CATEGORY"));
			        // Any dialog result other than 0 aborts the save before any owner is created.
			        if (add != 0)
			        {
			        	return false;
			        }
			        newOwnerEntity = new Owner();
			        newOwnerEntity.setName(newOwner);
			        // The category's next sequence number becomes both the new owner's id and the
			        // buyer id written to the event.
			        String nextID = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
			        ownerId = nextID;
			        newOwnerEntity.setUniqueId(nextID);
		    	}
		    }

			EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

			if (newOwnerEntity != null)
			{
				// The new owner is added here, before the date checks, so it stays in
				// OwnerCategory even if a later check returns false. The buyer model is then
				// rebuilt so the completions include it, and the field shows its display name.
				RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwnerEntity);
	            m_buyerValue.setModel(new OwnerTableModel());
	            m_buyerValue.setText(newOwnerEntity.getDisplayName());
			}

			// validate that the date is entered
			if (m_dateValue.getDate().getYear() <= 0)
			{
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
			    return false;
			}

			if (RanchCalculator.isDateValid(m_dateValue.getDate()) == false)
			{
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
			    return false;
			}

			// validate that the buyer was selected
			if (ownerId.equals("-1"))
			{
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
			    return false;
			}

			// validate that the cost owner was selected
			if ((selection == null) || selection.entityId.equals("-1"))
			{
			    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
			    return false;
			}
			
		    /***********************************************************************
		     * Finally, update the event View with the values from the field editors.
		     ***********************************************************************/

			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setOwner(ownerId);
			// Price, weight and cost are stored as the raw field text, with no number parsing at
			// this point.
			m_event.setSalePrice(m_salePriceValue.getText());
			m_event.setSaleWeight(m_saleWeightValue.getText());
			m_event.setSaleCost(m_saleCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			eventSaved = true;
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
		return eventSaved;
	}
		

	/**
	 * The cast makes any event that is not a SellAnimalEvent throw ClassCastException. A null
	 * buyer or cost owner shows as empty text. The buyer model is rebuilt before its text is set,
	 * so its completions reflect current owners; the cost owner model is left as is.
	 */
	public void setEvent(AnimalEvent event)
	{
	    m_event = (SellAnimalEvent) event;
	    
	    m_dateValue.setDate(m_event.getEventDate());
	    m_textValue.setText(m_event.getDescription());
	    m_salePriceValue.setText(m_event.getSalePrice());
	    m_saleWeightValue.setText(m_event.getSaleWeight());
	    m_saleCostValue.setText(m_event.getSaleCost());

	    String owner = (m_event.getOwner() == null) ? "" : m_event.getOwner().getDisplayName();
	    m_buyerValue.setModel(new OwnerTableModel());
	    m_buyerValue.setText(owner);

	    String costOwner = (m_event.getCostOwner() == null) ? "" : m_event.getCostOwner().getDisplayName();
	    m_costOwnerValue.setText(costOwner);
	}

	/**
	 * Returns the same instance that setEvent stores and saveEvent updates, not a copy.
	 */
	public AnimalEvent getEvent()
	{
		return m_event;
	}
	
	/**
	 * Called when a key is pressed.
	 * @param event KeyListener event
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Called when a key is released.
	 * @param event KeyListener event
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that RanchCalculator.filterKey accepts fire no notification.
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

	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Any action from a registered field notifies listeners. A Throwable is caught and shown in
	 * the error dialog, so it never reaches the Swing event thread.
	 */
	public void actionPerformed(ActionEvent event)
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

	public void reset()
	{
		// Only moves focus; no field value is cleared.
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
	 * Holds the event being edited; setEvent replaces it and saveEvent writes into it.
	 */
	private SellAnimalEvent m_event = null;
	/**
	 * Null until setButtonBar is called.
	 */
	protected JPanel m_buttonBar = null;
}
