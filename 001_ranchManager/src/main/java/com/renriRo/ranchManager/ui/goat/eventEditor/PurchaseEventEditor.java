package com.renriRo.ranchManager.ui.goat.eventEditor;

import com.renriRo.ranchManager.data.goat.AnimalEvent;
import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

/**
 * Editor panel for a purchase or sale event. It records the date, price, weight, buyer, cost, cost
 * owner and notes.
 */
public class PurchaseEventEditor
	extends AnimalEventEditor
	implements KeyListener, ActionListener
{
	/**
	 * Detaches listeners, clears the fields and removes all children. The notes area only ever had
	 * a key listener. The cost field and the cost owner are not cleared here.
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
	 * Causes this Container to lay out its components.
	 * When the panel is shown, make sure the focus is set to the date field.
	 * 
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		// The date field gets focus after every layout pass while the panel is visible.
		if(isVisible())
			m_dateValue.requestFocus();
	}
	
	/**
	 * Initialize a PurchaseEventEditor
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
		// A new event is created so that saveEvent has a target even if setEvent is never called.
		m_event = new PurchaseAnimalEvent();
		
		// create the Notes box
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		// create a border panel to hold the notes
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
		// Price and weight share row 1. The weight label and field go in columns 2 and 3.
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
		JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"),
		                                       SwingConstants.LEFT);
		add(saleCostLabel, gc);
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
		                                   SwingConstants.LEFT);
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
		// set the date to today's date
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();

		selectedDate.setDay(today.get(Calendar.DATE));
		// Calendar.MONTH counts from zero. For example, December gives 11 and is stored as 12.
		selectedDate.setMonth((today.get(Calendar.MONTH)+1));
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		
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
		// The buyer, cost and cost owner fields span three columns, under both price and weight.
		gc.gridwidth = 3;
		m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		add(m_buyerValue, gc);
		gc.gridy = 3;
		m_saleCostValue = new NumberEntryTextField(10);
		add(m_saleCostValue, gc);
		gc.gridy = 4;
		// default the cost owner to the owner with id "0"
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);

		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);
		
		// add the listeners to the widgets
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
	 * Set the buttonBar.
	 * 
	 * @param buttonBar The buttonBar to set
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/** 
	 * Place the button bar in the editor.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		// anchor the button panel to the right
		gc.anchor = GridBagConstraints.EAST;
		// have the panel fill its width ONLY
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}
	
	/**
	 * Remove the button bar
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}	
	
	/**
	 * Save the data from the UI to the given AnimalEvent.
	 * 
	 * @return True if the data could be saved. False, otherwise.
	 */
	public boolean saveEvent()
	{
		boolean retCode = true;
		// Unlike the pregnancy check editor, this save has no catch block, so unexpected errors
		// reach the caller.
		EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();

		// must have an event date
		if (!(m_dateValue.getDate().getYear() > 0))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
			retCode = false;
		}
		// must have a valid event date
		else if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
			retCode = false;
		}
		// must have a cost owner
		else if(selection == null || selection.entityId.equals("-1"))
		{
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
			retCode = false;
		}
		else
		{
		  // The buyer is required. No selection and a selection with id "-1" are both rejected.
		  String id = "-1";
			// get the Buyer (if any)
			if(m_buyerValue.getCurrentlySelectedRow() != null)
				id = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
			if(id.equals("-1"))
			{
			  RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_BUYER_REQUIRED"));
			  // This returns directly, but like the other failures it still leaves the event
			  // unchanged.
			  return false;
			}

			// transfer data
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setOwner(id);
			m_event.setSalePrice(m_salePriceValue.getText());
			m_event.setSaleWeight(m_saleWeightValue.getText());
			m_event.setSaleCost(m_saleCostValue.getText());
			// The null branch cannot run here, because the cost owner was validated above.
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
		}
		
		return retCode;
	}
	
	/**
	 * Set the editor object.  
	 * 
	 * @param object The PurchaseAnimalEvent being edited.
	 */
	public void setEvent(AnimalEvent object)
	{
		// Throws ClassCastException if the event is not a PurchaseAnimalEvent.
		m_event = (PurchaseAnimalEvent)object;
		
		// fill in the date
		m_dateValue.setDate(m_event.getEventDate());
		// set the description
		m_textValue.setText(m_event.getDescription());
		// fill in the sale price
		m_salePriceValue.setText(m_event.getSalePrice());
		// fill in the weight
		m_saleWeightValue.setText(m_event.getSaleWeight());
		// fill in the sale cost
		m_saleCostValue.setText(m_event.getSaleCost());
		// fill in the buyer
		String owner = m_event.getOwner() == null ? "" : m_event.getOwner().getDisplayName();
		
		m_buyerValue.setText(owner);
		// fill in the cost owner
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		
		m_costOwnerValue.setText(costOwner);
	}
	
	public AnimalEvent getEvent()
	{
		return m_event;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{
		// Keys that filterKey flags do not count as edits.
		if(RanchCalculator.filterKey(event))
			return;
		try
		{
			// notify listeners that the event was edited
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			// handle the unexpected error and display the error message
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// notify listeners that the event was edited
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			// handle the unexpected error and display the error message
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Reset the editor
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
	private PurchaseAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
