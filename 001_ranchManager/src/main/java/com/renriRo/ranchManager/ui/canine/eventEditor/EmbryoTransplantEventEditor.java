package com.renriRo.ranchManager.ui.canine.eventEditor;

import com.renriRo.ranchManager.data.canine.AnimalEvent;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.canine.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.canine.UIConstants;
import com.renriRo.ranchManager.ui.canine.editor.DamTableModel;
import com.renriRo.ranchManager.ui.canine.editor.SireTableModel;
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

/**
 * Editor for an embryo transplant event: a date, sire, dam, cost, cost owner and notes, with every
 * field except cost and notes required on save.
 */
@SuppressWarnings("serial")
public class EmbryoTransplantEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{	

	public void doLayout () {
		super.doLayout();
	      
		if (isVisible()) {
			m_dateValue.requestFocus();
		}
	}

	/**
	 * Listeners are removed before the widgets are cleared, so clearing fires no change
	 * notification; the dam field's key listener is not removed here.
	 */
	public void cleanUI() {
		// remove the listeners from the UI components
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		
		// remove the listeners from the UI components
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);

		// remove the listeners from the UI components
		m_textValue.removeKeyListener(this);
		
		// remove the listeners from the UI components
        m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
        
		//Remove the listeners from the UI components
		m_transplantCostValue.removeKeyListener(this);
		m_transplantCostValue.removeActionListener(this);

		// reset the widget
		m_dateValue.clear();
		m_sireValue.clear();
		m_costOwnerValue.clear();
		
		this.removeAll();
	}

	
	public void initializeUI() {
		// add the components for this UI
		setLayout(new RanchManagerGridBagLayout());
		
		// perform a little initialization
		m_event = new EmbryoTransplantEvent();
		
	    // create the text area for the description and layout the UI
	    m_textValue = new JTextArea();
	    m_textValue.setLineWrap(true);
	    m_textValue.setWrapStyleWord(true);		
	    m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));		

		// add the scroll bar
	    JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
	    
	    // create a border panel using a grid bag layout
	    // the text area will display inside this panel
	    TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
	    descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	    
	    // now add the text area to the description panel
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 0;
	    gc.gridy = 0;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add(notesScrollPanel, gc);
		
		// now add the labels and input fields at the top of the window
	    // create the first label
	    gc = new GridBagConstraints();
	    gc.gridx = 0; gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.anchor = GridBagConstraints.SOUTHWEST;
	    gc.insets = new RMInsets(5, 5, 5, 5);
	    JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"),  JLabel.LEFT);
		aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
		add(aiDateLabel, gc);	// create the second row of widgets
	    gc.gridy = 1; gc.insets = new RMInsets(0, 5, 5, 5);
	    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),  JLabel.LEFT);
		sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(sireLabel, Font.BOLD, true);
		add(sireLabel, gc);
	    
	    // create the third row of widgets
	    gc.gridy = 2;
	    JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),  JLabel.LEFT);
		damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(damLabel, Font.BOLD, true);
		add(damLabel, gc);
	    
	    // create the fourth row of widgets
	    gc.gridy = 3;
	    JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),  JLabel.LEFT);
		add(aiCostLabel, gc);
	    
	    // create the fifth row of widgets
	    gc.gridy = 4;
	    JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),  JLabel.LEFT);
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		add(costOwnerLabel, gc);
	    
	    // create the editable widgets and layout the UI
	    gc.gridx = 1; gc.gridy = 0;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.weightx = 1.0;
	    gc.gridwidth = 1;
	    gc.insets = new RMInsets(5, 0, 5, 5);
	    m_dateValue = new DateEntryField();
		
		// set the current date
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		
		// second row
	    gc.gridy = 1;
	    gc.gridwidth = 3;
	    gc.insets = new RMInsets(0, 0, 5, 5);
   		m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
	    add(m_sireValue, gc);
		
		// third row
	    gc.gridy = 2; 
		gc.gridwidth = 3;
   		m_damValue = new AutoCompleteTextField(1, new DamTableModel(false));
	    add(m_damValue, gc);
	    
	    // fourth row
	    gc.gridy = 3;
	    m_transplantCostValue = new NumberEntryTextField(10);
	    add(m_transplantCostValue, gc);

	    // fifth row, defaulting the cost owner to the owner with id "0"
	    gc.gridy = 4;
	    // The cost owner defaults to the owner entity with id "0"; if loadEntity returns null,
	    // getDisplayName throws and the editor is not built.
	    Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
	    m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
	    add(m_costOwnerValue, gc);
	    
		// sixth row
	    gc.gridx = 0; gc.gridy = 5;
	    gc.gridwidth = 4;
	    gc.fill = GridBagConstraints.BOTH;
	    gc.weighty = 1.0;
	    gc.insets = new RMInsets(0, 5, 5, 5);
	    add(descriptionPanel, gc);
		
		// now add listeners on the components
		m_dateValue.addKeyListener(this);
		m_dateValue.addActionListener(this);
		m_sireValue.addKeyListener(this);
		m_damValue.addKeyListener(this);
		m_sireValue.addActionListener(this);
		m_textValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		m_transplantCostValue.addKeyListener(this);
		m_transplantCostValue.addActionListener(this);
	}
	
	public void setButtonBar(JPanel buttonBar) { m_buttonBar = buttonBar; }
	
	/**
	 * Placed at column 3 on the date row, to the right of the date field; m_buttonBar must be set
	 * first.
	 */
	public void initializeButtonBar () {
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx = 3 ; gc.gridy = 0;
	    gc.gridwidth = 1;
	    gc.weightx = 1.0;
	    gc.anchor = GridBagConstraints.EAST;
	    gc.fill = GridBagConstraints.HORIZONTAL;
	    gc.insets = new RMInsets(2, 5, 2, 0);
	    this.add(m_buttonBar, gc);
	}
	
	public void clearButtonBar () {
		this.remove(m_buttonBar);
		
	}

	
	/**
	 * "-1" marks a sire or dam with no row selected in its list, and checks run in on-screen order
	 * so only the first missing field is reported; text typed without choosing a row still counts
	 * as missing.
	 */
	public boolean saveEvent() {
		try {
			String sireId = "-1";
			CanineAnimal sire = null;
			String damId = "-1";
			CanineAnimal dam = null;
			EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

			// try to get the sire value
			if (m_sireValue.getCurrentlySelectedRow() != null) {
				sireId = ((EntityItem) m_sireValue.getCurrentlySelectedRow()).entityId;
			}
			
			
			// try to get the dam value
			if (m_damValue.getCurrentlySelectedRow() != null) {
				damId = ((EntityItem) m_damValue.getCurrentlySelectedRow()).entityId;
			}
			
			// make sure the ai date is a date and it is not blank
			if (m_dateValue.getDate().getYear() <= 0) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
				return false;
			}
			else if (!RanchCalculator.isDateValid(m_dateValue.getDate())) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
				return false;
			}
			else if (sireId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
				return false;
			}
			else if (damId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_DAM_REQUIRED"));
				return false;
			}
			else if (selection == null || selection.entityId.equals("-1")) {
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}

			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setDam(damId);
			// The cost is stored as the raw field text, with no parsing here.
			m_event.setTransplantCost(m_transplantCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
			return true;
			
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * The cast throws ClassCastException when the event is not an EmbryoTransplantEvent; a null
	 * sire, dam or cost owner is shown as empty text.
	 */
	public void setEvent(AnimalEvent event) {
		m_event = (EmbryoTransplantEvent) event;
		
		// set the date
		m_dateValue.setDate(m_event.getEventDate());
		
		// set the text and the cost
		m_textValue.setText(m_event.getDescription());
		m_transplantCostValue.setText(m_event.getTransplantCost());
		
		// set the sire
		String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
        m_sireValue.setText(sire);
        
        // set the dam
		String dam = m_event.getDam() == null ? "" : m_event.getDam().getDisplayName();
        m_damValue.setText(dam);
         // set the owner
		String costOwner = m_event.getCostOwner() == null ? "" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
     }

	public AnimalEvent getEvent() {
		return (AnimalEvent) m_event;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	
	 */
	public void keyPressed(KeyEvent event) {
		
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	
	 */
	public void keyReleased(KeyEvent event) {
		// Keys accepted by filterKey are ignored and raise no change notification.
		if (RanchCalculator.filterKey(event)) {
			return;
		}
		try {
			// notify anyone who cares that the editor has changed
			fireEventEditorEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	
	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	
	 */
	public void keyTyped(KeyEvent event) {
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// notify anyone who cares that the editor has changed
			fireEventEditorEvent();
		}
		catch (Throwable exc) {
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	public void reset() {
	   // set the focus
	   m_dateValue.requestFocus();
	}
	
	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private AutoCompleteTextField m_damValue = null;
	private NumberEntryTextField m_transplantCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private EmbryoTransplantEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
