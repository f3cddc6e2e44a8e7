package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.SellAnimalEvent;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.OwnerTableModel;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class SellEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	//*************************************************************************
	// Public Methods
	//*************************************************************************
	
	/**
	 * Clean up the UI resources.
	 * This method is called to remove the object from the panel manager.
	 * It should remove the class from all listener lists and remove
	 * all components from the class that were added
	 */
    @Override
	public void cleanUI()
    {
		// These removals must mirror the additions in initializeUI, or the editor stays registered
		// on fields it has discarded.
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
		
		// Only the date, price, weight and buyer fields are cleared; the notes, sale cost and cost
		// owner fields are dropped by removeAll without being cleared.
		m_dateValue.clear();
		m_salePriceValue.clear();
		m_saleWeightValue.clear();
		m_buyerValue.clear();
		
		removeAll();
		
		return;
	}
	
	
	/**
	 * Force the editor to layout the components
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		
		// Focus is requested on each layout pass while the editor is visible, so the date field
		// takes focus whenever the panel is laid out.
		if(isVisible())
			m_dateValue.requestFocus();
		
		return;
	}
	
	
	/**
	 * This method is called to initialize the class.  The UI
	 * is built in this method
	 */
    @Override
	public void initializeUI()
	{
		//establish the layout
		setLayout(new RanchManagerGridBagLayout());

		m_event = new SellAnimalEvent();
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		//
		// create the notes panel
		//
		TitleBorderPanel descriptionPanel =
				new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill= GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.EAST;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		descriptionPanel.add(notesScrollPanel, gc);

		//
		// Create the labels.
		//
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets= new RMInsets(5, 5, 5, 5);

		JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
		saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
		add(saleDateLabel, gc);
		gc.gridy = 1;
		gc.insets= new RMInsets(0, 5, 5, 5);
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
		JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"),
				SwingConstants.LEFT);
		add(saleCostLabel, gc);
		gc.gridy = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),
				SwingConstants.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);

		//create the entry fields
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets= new RMInsets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		// The date entry defaults to today. Calendar months run 0 to 11, so one is added for the
		// model's 1-based month; for example, March gives 2 + 1 = 3.
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.insets= new RMInsets(0, 0, 5, 5);
		// The price and weight fields share row 1, with weight in columns 2 and 3; the rows below
		// span three columns to line up with them.
		m_salePriceValue = new NumberEntryTextField(8);
		add(m_salePriceValue, gc);
		gc.gridx = 3;
		m_saleWeightValue = new NumberEntryTextField(8);
		add(m_saleWeightValue, gc);
		gc.gridx = 1;
		gc.gridy = 2;
		gc.gridwidth = 3;
		m_buyerValue = new AutoCompleteTextField(
				1,
				new OwnerTableModel(), true);
		add(m_buyerValue, gc);
		gc.gridy = 3;
		m_saleCostValue = new NumberEntryTextField(10);
        add(m_saleCostValue, gc);
		gc.gridy = 4;
		//the owner with id "0" is the default cost owner
		Owner productOwner = (Owner)RanchManagerDataModel.getInstance().
				retrieveDataCategory("OwnerCategory").loadEntity("0");
		// Only the buyer field passes the extra true flag; the cost owner field is built from the
		// managed owner model.
		m_costOwnerValue = new AutoCompleteTextField(
				1,
				new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth = 4;
		gc.fill= GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets= new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);

		// Every entry field reports keys and actions to this editor so that any change raises an
		// editor event; cleanUI removes the same set.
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
		
		return;
	}
	
	
	/**
	 * Set the panel to be displayed as the button bar
	 *
	 * @param buttonBar  the bar of buttons to display
	 */
	@Override
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
		
		return;
	}
	
	
	/**
	 * Initialize the button bar that is displayed by the editor
	 */
	@Override
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
		// The bar sits in column 3 of row 0, to the right of the date field, and shares that row
		// with it.
		gc.gridx = 3;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill= GridBagConstraints.HORIZONTAL;
		gc.insets= new RMInsets(2, 5, 2, 0);
		add(m_buttonBar, gc);
		
		return;
	}
	
	
	/**
	 * Clean up the button bar and remove it from the screen
	 */
	@Override
	public void clearButtonBar()
	{
		// This only detaches the bar; the reference is kept so initializeButtonBar can add it
		// again.
		remove(m_buttonBar);
		
		return;
	}
	
	
	/**
	 * This method validates the editor contents and stores them in the
	 * current event.
	 *
	 * @return true if the event was saved, false if there was an error
	 */
	@Override
	public boolean saveEvent()
	{
		try
		{
			// "-1" marks that no buyer has been chosen yet; it stays "-1" when the text is blank
			// or the unknown label, and the later buyer check then rejects the save.
			String ownerId = "-1";
			Owner owner = null;
			if(m_buyerValue.getCurrentlySelectedRow() != null)
				ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
			else
			{
				String newOwner = m_buyerValue.getText();
				if(newOwner == null || newOwner.trim().equals("") ||
						newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN")))
					;//do nothing
				else
				{
					// A typed name that matches no row is treated as a new owner. Declining the
					// quick-add dialog aborts the save before anything is written.
					int result = RanchManagerQuickAddDialog.displayMessage(newOwner,
							UIConstants.loadString("S_OWNER_CATEGORY"));
					if(result != JOptionPane.YES_OPTION)
						return false;
					
					//create the new entity
					owner = new Owner();
					owner.setName(newOwner);
					// The id comes from the owner category's sequence, so the event can point at
					// the new owner before the owner is stored.
					String nextID = RanchManagerDataModel.getInstance().
							retrieveDataCategory("OwnerCategory").
									getNextSequenceNumber();
					ownerId = nextID;
					owner.setUniqueId(nextID);
				}
			}
			
			// The cost owner is read before the new buyer is stored, because re-adding the buyer
			// below swaps the buyer model and text, and this selection must reflect what the user
			// picked.
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			
			//make sure the owner is updated in the database before anything else happens
			if(owner != null)
			{
				RanchManagerDataModel.getInstance().
						retrieveDataCategory("OwnerCategory").addEntity(owner);
				// A fresh model lets auto-complete see the owner just added; the text is then
				// reset so the field shows a matching row on the next save.
				m_buyerValue.setModel(new OwnerTableModel());
				m_buyerValue.setText(owner.getDisplayName());
			}
			
			// A year of zero or less is taken as an unset date, which is reported as "required"
			// rather than "invalid".
			if(m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			if(!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			if(ownerId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_BUYER_REQUIRED"));
				return false;
			}
			// The cost owner must be a selected row; typed text alone leaves the selection null
			// and fails here. Unlike the buyer, no quick-add is offered.
			if(selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(
						UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			
			// The event is changed only after every check passes, so a rejected save leaves the
			// event as it was.
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setOwner(ownerId);
			m_event.setSalePrice(m_salePriceValue.getText());
			m_event.setSaleWeight(m_saleWeightValue.getText());
			m_event.setSaleCost(m_saleCostValue.getText());
			// The null branch cannot be reached after the check above; it only keeps the "-1"
			// convention.
			m_event.setCostOwner(selection == null ?
					"-1" : selection.entityId);
		}
		catch (Throwable exc)
		{
		    RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}
	
	
	/**
	 * This method takes an object representing an event.  It uses that information
	 * to populate the UI components.  The value passed in must correspond to the
	 * event object for the EditorPanel class.  The caller can cast the entity to
	 * the expected class type before making the call.
	 *
	 * @param event  the event to load into the UI components
	 */
	@Override
	public void setEvent(AnimalEvent event)
	{
		// The cast fails for any event that is not a SellAnimalEvent; callers must pass the
		// matching type.
		m_event = (SellAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_salePriceValue.setText(m_event.getSalePrice());
		m_saleWeightValue.setText(m_event.getSaleWeight());
		m_saleCostValue.setText(m_event.getSaleCost());
		// A missing owner shows as an empty field, which then fails the buyer check on save unless
		// one is entered.
		String owner = m_event.getOwner() == null ? "" :
				m_event.getOwner().getDisplayName();
		// The buyer model is rebuilt so owners added since the editor was built can be offered.
		m_buyerValue.setModel(new OwnerTableModel());
		m_buyerValue.setText(owner);
		String costOwner = m_event.getCostOwner() == null ? "" :
				m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
		
		return;
	}
	
	
	/**
	 * This method returns the event object has been used to build the UI and the
	 * object that is described by the AnimalEventEditor interface
	 *
	 * @return the event that has been loaded into the editor
	 */
	@Override
	public AnimalEvent getEvent()
	{
		return m_event;
	}
	
    /** Invoked when a key has been pressed.
     * See the class description for {@link java.awt.event.KeyEvent} for a definition of
     * a key pressed event.
     */
    @Override
    public void keyPressed(KeyEvent keyEvent)
    {
        return;
    }

    /** Invoked when a key has been released.
     * See the class description for {@link java.awt.event.KeyEvent} for a definition of
     * a key released event.
     */
    @Override
    public void keyReleased(KeyEvent keyEvent)
    {
        // Keys the calculator filters out, such as keys that do not change the value, raise no
        // editor event.
        if(RanchCalculator.filterKey(keyEvent))
            return;
        
        // Listener errors are shown here because nothing up the AWT event chain would report them.
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
        
        return;
    }

    /** Invoked when a key has been typed.
     * See the class description for {@link java.awt.event.KeyEvent} for a definition of
     * a key typed event.
     */
    @Override
    public void keyTyped(KeyEvent keyEvent)
    {
        return;
    }


    /**
     * Invoked when an action occurs.
     */
	@Override
	public void actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            fireEventEditorEvent();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(
                    LogService.error(this, exc, exc.getMessage()));
        }
		
		return;
	}

	@Override
	public void reset()
	{
		m_dateValue.requestFocus();

        return;
	}


	//*************************************************************************
    // Private data members
    //*************************************************************************
	private DateEntryField			m_dateValue = null;
	private NumberEntryTextField	m_salePriceValue = null;
	private NumberEntryTextField	m_saleWeightValue = null;
	private NumberEntryTextField	m_saleCostValue = null;
	private AutoCompleteTextField	m_costOwnerValue = null;
	private AutoCompleteTextField	m_buyerValue = null;
	private JTextArea				m_textValue = null;
	private SellAnimalEvent				m_event = null;
	protected JPanel				m_buttonBar = null;
}
