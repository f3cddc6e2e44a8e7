/*
 * Provides the Swing form for entering or editing an embryo transplant event. initializeUI builds
 * a grid with the required-field labels in column 0, and column 1 holds the date (defaulting to
 * today), the sire and dam auto-complete fields, the cost field, the cost owner field and a notes
 * area. It then registers this editor as key and action listener on the entry fields, so edits
 * call fireEventEditorEvent. setEvent copies an existing event into the fields, and saveEvent
 * checks them in a fixed order before writing them back into m_event. initializeUI must run before
 * the other methods, since they dereference the fields it creates.
 */
package com.renriRo.ranchManager.ui.wildlife.eventEditor;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.wildlife.AnimalEvent;
import com.renriRo.ranchManager.data.wildlife.EmbryoTransplantEvent;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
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
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.ui.wildlife.editor.DamTableModel;
import com.renriRo.ranchManager.ui.wildlife.editor.SireTableModel;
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
 *This class is used to collect the data associated with an embryo
 * transplant.
 * 
 */
public class EmbryoTransplantEventEditor extends AnimalEventEditor
										 implements KeyListener, ActionListener
{
	/**
	 * do the basic lay-out of the panel
	 */
	public void doLayout()
	{
		// Each layout pass while the panel is visible moves the keyboard focus back to the date
		// field, after the superclass has positioned the children.
		super.doLayout();
		if (isVisible())
		{
			m_dateValue.requestFocus();
		}
	}

	/**
	 * Undoes what initializeUI set up: it detaches this editor from the fields, empties the date,
	 * sire and owner fields, and removes every child. The panel stays blank until initializeUI is
	 * called again.
	 */
	public void cleanUI()
	{
		m_dateValue.removeKeyListener(this);
		m_dateValue.removeActionListener(this);
		m_sireValue.removeKeyListener(this);
		m_sireValue.removeActionListener(this);
		m_textValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_transplantCostValue.removeKeyListener(this);
		m_transplantCostValue.removeActionListener(this);
		m_dateValue.clear();
		m_sireValue.clear();
		m_costOwnerValue.clear();
		removeAll();
	}
	/**
	 * Builds the user interface of the embryo transplant editor
	 */
	public void initializeUI()
	{
		// setup event details
		// --- use grid bag layout ---
		setLayout(new RanchManagerGridBagLayout());
		// A fresh event is created on every build, so getEvent returns a non-null event even when
		// setEvent is never called; setEvent replaces it.
		m_event = new EmbryoTransplantEvent();
       	// notes for description of event
		m_textValue = new JTextArea();
		m_textValue.setLineWrap(true);
		m_textValue.setWrapStyleWord(true);
		m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);

		// --- notes panel with scroll bar ---
		TitleBorderPanel descriptionPanel =
                         new TitleBorderPanel(UIConstants.loadString("S_TRANSPLANT_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
	    // Lets the scroll pane fill the whole notes panel in both directions; the 1.0 weights give
	    // it all spare space when the panel resizes.
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.gridx   = 0;
	    gc.gridy   = 0;
	    gc.fill    = GridBagConstraints.BOTH;
	    gc.anchor  = GridBagConstraints.EAST;
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    descriptionPanel.add(notesScrollPanel, gc);
		// ---- Top Labels ----
		// --- insemination date label ---
	    gc = new GridBagConstraints();
		// The same constraints object is reused for the five labels in rows 0 to 4. Only gridy and
		// insets change per row, so fill and anchor carry over to each label.
		gc.gridx  = 0;
		gc.gridy  = 0;
		gc.fill   = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5,5,5,5);
	    JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"),JLabel.LEFT);
        // The colour and the bold font mark a field that saveEvent requires. The cost label below
        // gets neither, matching saveEvent, which does not check the cost.
        aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(aiDateLabel,Font.BOLD,true);
	    add(aiDateLabel,gc);
		// --- sire label ---
		gc.gridy  = 1;
		gc.insets = new RMInsets(0,5,5,5);
	    JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),JLabel.LEFT);
        sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(sireLabel,Font.BOLD,true);
		add(sireLabel,gc);
        // --- dam label ---
        gc.gridy  = 2;
        JLabel damLabel = new JLabel(UIConstants.loadString("S_DAM_LABEL"),JLabel.LEFT);
        damLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(damLabel,Font.BOLD,true);
        add(damLabel,gc);
		// --- AI cost label ---
		gc.gridy  = 3;
		JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),JLabel.LEFT);
		add(aiCostLabel,gc);
        // --- cost owner label ---
		gc.gridy  = 4;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
        costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
        add(costOwnerLabel,gc);
		// --- Top Data ---
        // --- insemination date  ---
		gc.gridx   = 1;
		gc.gridy   = 0;
		gc.fill    = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,5,5);
		m_dateValue    = new DateEntryField();
		// Set to today on start
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();
		selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_dateValue.setDate(selectedDate);
		add(m_dateValue,gc);
		// --- insemination sire value ---
		gc.gridy   = 1;
		// Spanning three columns lets the sire field run under the button bar, which
		// initializeButtonBar places at column 3 of row 0.
		gc.gridwidth = 3;
		gc.insets  = new RMInsets(0,0,5,5);
			m_sireValue = new AutoCompleteTextField(1,
													new SireTableModel(false));
		add(m_sireValue,gc);
		// --- insemination dame value ---
		gc.gridy   = 2;
		gc.gridwidth = 3;
			m_damValue = new AutoCompleteTextField(1,
												   new DamTableModel(false));
		add(m_damValue,gc);
		// --- insemination cost text ---
		gc.gridy   = 3;
		// gridwidth is still 3 from the dam row, so the cost field spans the same columns as the
		// fields above it.
		m_transplantCostValue   = new NumberEntryTextField(10);
		add(m_transplantCostValue,gc);
		// --- Cost onwer text ---
		gc.gridy   = 4;
		Owner productOwner = null;
		// Looks up the owner whose id is "0" in the owner category, and prefills its display name
		// as the default cost owner.
		productOwner = (Owner) RanchManagerDataModel.getInstance().
            			retrieveDataCategory("OwnerCategory").
                        loadEntity("0");
			m_costOwnerValue   = new AutoCompleteTextField(1,
														   new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue,gc);
		// --- notes panel  ---
		gc.gridx     = 0;
		// The notes panel takes row 5 across columns 0 to 3. weighty 1.0 gives it all extra
		// vertical space, and weightx is still 1.0 from the data rows.
		gc.gridy     = 5;
		gc.gridwidth = 4;
		gc.fill      = GridBagConstraints.BOTH;
		gc.weighty   = 1.0;
		gc.insets    = new RMInsets(0,5,5,5);
		add(descriptionPanel,gc);

		// add listners to the entry fields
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

	/**
	 *
	 * @param buttonBar JPanel
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}

	/**
	 *
	 */
	public void initializeButtonBar()
	{
		// Places the button bar in row 0 at column 3, to the right of the date field, which spans
		// only column 1. setButtonBar must supply the panel first, and clearButtonBar takes it out
		// again.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx     = 3;
		gc.gridy     = 0;
		gc.gridwidth = 1;
		gc.weightx   = 1.0;
		gc.anchor    = GridBagConstraints.EAST;
		gc.fill      = GridBagConstraints.HORIZONTAL;
		gc.insets    = new RMInsets(2,5,2,0);
		add(m_buttonBar,gc);
	}

	/**
	 *
	 */
	public void clearButtonBar()
	{
		remove(m_buttonBar);
	}

	/**
	 *Updates the AI object data (if valid) and returns to the caller
	 *@return true if valid, false otherwise
	 */
	public boolean saveEvent()
	{
		// Reads the three selections first, then checks in this order: date present, date valid,
		// sire, dam, cost owner. The first failed check shows its message and returns false,
		// leaving m_event unchanged; fields are written only when all checks pass.
		try
		{
			// Save the form data
			// Get Insemination: sire
			String sireId = "-1";
			WildlifeAnimal sire = null;
			// Get Insemination: cost onwer
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			// Get Embryo Transplant: sire
			if (m_sireValue.getCurrentlySelectedRow() != null)
			{
				sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
			}
			// Get Embryo Transplant: Dam
			String damId = "-1";
			WildlifeAnimal dam = null;
			if (m_damValue.getCurrentlySelectedRow() != null)
			{
				damId = ((EntityItem)
						m_damValue.getCurrentlySelectedRow()).entityId;
			}

			// Make sure the data is OK
			//  --- must have a date ---
			if (m_dateValue.getDate().getYear() <= 0)
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_AI_DATE_REQUIRED"));
				return(false);
			}
			//  --- check validity of date ---
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_AI_DATE_INVALID"));
				return(false);
			}
			//  --- sire must be selected ---
			if (sireId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_SIRE_REQUIRED"));
				return(false);
			}
			//  -- dam must be selected ---
			if (damId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
									 "E_DAM_REQUIRED"));
				return(false);
			}
			//  --- Cost owner must be selected ---
			if ((selection == null) ||
				selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString(
								 "E_COST_OWNER_REQUIRED"));
				return(false);
			}
			// Save the values
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setDam(damId);
			// The cost is stored as the field's text with no check here, so an empty entry is
			// accepted.
			m_event.setTransplantCost(m_transplantCostValue.getText());
			m_event.setCostOwner((selection == null) ? "-1" :
												selection.entityId);
			// return to caller
			return(true);
		}
		catch(Throwable exc)
		{
			// Any error, including runtime failures inside the setters, is logged and shown in a
			// dialog. Returning false makes the caller treat the event as not saved.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			return(false);
		}
	}

	/**
	 *Sets the event to save
	 */
	public void setEvent(AnimalEvent event)
	{
		// The event must be an EmbryoTransplantEvent; any other subtype makes this cast throw
		// ClassCastException.
		m_event = (EmbryoTransplantEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_transplantCostValue.setText(m_event.getTransplantCost());
		// place the sire name in the text field
		String sire = ((m_event.getSire()==null) ? "" : m_event.getSire().getDisplayName());
		m_sireValue.setText(sire);
		// place the dam name in the text field
		String dam = ((m_event.getDam()==null) ? "" : m_event.getDam().getDisplayName());
		m_damValue.setText(dam);
		// Place cost onwer name in the text field
		String costOwner = (m_event.getCostOwner() == null) ? "" :
					m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
	}

	/**
	 *Returns the current event
	 * @return EmbryoTransplantEvent
	 */
	public AnimalEvent getEvent()
	{
		return(m_event);
	}

	/**
	 * Required by KeyListener
	 */
	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 *
	 * @param event KeyEvent
	 */
	public void keyReleased(KeyEvent event)
	{
		//--- Ignore meta keys ---
		if (RanchCalculator.filterKey(event))
		{
			return;
		}
		// Catching here keeps any failure in the listeners from propagating into the Swing event
		// thread; it is shown in the error dialog instead.
		try
		{
			// Informs listeners about this form validity
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 * Required by KeyListener
	 */
	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Required by ActionListner
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// Actions send the same change notification as key releases, so listeners re-check the
			// form however a field was changed.
			fireEventEditorEvent();
		}
		catch(Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}

	/**
	 *Handles resetting the uI
	 */
	public void reset()
	{
		// make sure the date is the first item
		m_dateValue.requestFocus();
	}

	//-------------------------------------------------------------------------
	// Attributes
	//-------------------------------------------------------------------------
	private DateEntryField    		m_dateValue   			= null;
	/**
	 * Sire picker backed by SireTableModel. Its selected row is an EntityItem whose entityId
	 * saveEvent stores as the sire.
	 */
	private AutoCompleteTextField 	m_sireValue   			= null;
	/**
	 * Dam picker backed by DamTableModel. Its selected row's entityId becomes the event's dam.
	 */
	private AutoCompleteTextField 	m_damValue    			= null;
    /**
     * Free-text transplant cost, copied verbatim into the event by saveEvent.
     */
    private NumberEntryTextField 	m_transplantCostValue   = null;
	/**
	 * Cost owner picker backed by ManagedOwnerTableModel. It is prefilled with the owner whose id
	 * is "0", and saveEvent requires a selected row with a real id.
	 */
	private AutoCompleteTextField 	m_costOwnerValue  		= null;
	private JTextArea 			  	m_textValue   			= null;
	/**
	 * The event being edited. setEvent replaces it, and only a successful saveEvent writes the
	 * form values into it.
	 */
	private EmbryoTransplantEvent 	m_event       			= null;
	/**
	 * Button panel supplied from outside by setButtonBar; initializeButtonBar adds it to the grid
	 * and clearButtonBar removes it.
	 */
	protected JPanel                m_buttonBar   			= null;
}
