/*
 * Edits one artificial-insemination event for an animal. initializeUI builds a grid with required
 * date, sire and cost-owner fields, an optional cost field and a notes area, then registers this
 * object as key and action listener on the inputs. setEvent copies a stored AIAnimalEvent into the
 * fields, and saveEvent validates them and writes them back into that same object, which getEvent
 * returns. Accepted keystrokes and actions call the inherited fireEventEditorEvent. cleanUI undoes
 * the listener registration and clears the fields, so it pairs with initializeUI.
 */
package com.renriRo.ranchManager.ui.camelid.eventEditor;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.AnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.camelid.editor.SireTableModel;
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

public class AIEventEditor extends AnimalEventEditor implements KeyListener, ActionListener
{
	/**
	 * Runs on every layout pass; while the editor is shown it pulls focus back to the date field,
	 * so typing starts there.
	 */
	public void doLayout()
	{
		super.doLayout();
		if (isVisible())
			m_dateValue.requestFocus();
	}

	/**
	 * Removes exactly the listeners initializeUI added. The notes area has only a key listener
	 * because JTextArea has no action listener. Skipping this before another initializeUI would
	 * leave the discarded fields still wired to this editor.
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
        m_aiCostValue.removeKeyListener(this);
        m_aiCostValue.removeActionListener(this);

        m_dateValue.clear();
        m_sireValue.clear();
        m_costOwnerValue.clear();

		removeAll();
	}


	/**
	 * Each call builds new components and a new empty AIAnimalEvent, so any event set earlier is
	 * dropped.
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		m_event = new AIAnimalEvent();		
		m_textValue = new JTextArea();
			m_textValue.setLineWrap(true);
			m_textValue.setWrapStyleWord(true);
	        m_textValue.setFont(UIHelper.updateValueFont(m_textValue.getFont()));
		JScrollPane notesScrollPanel = new JScrollPane(m_textValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.EAST;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
		
		// Labels go in column 0, rows 0 to 3. One constraints object is reused, so the insets
		// (0,5,5,5) set for the sire row also apply to the cost and cost-owner labels.
		gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.anchor = GridBagConstraints.SOUTHWEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"), SwingConstants.LEFT);
    	aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
    	add(aiDateLabel, gc);
		gc.gridy = 1;
		gc.insets = new RMInsets(0, 5, 5, 5);
		JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), SwingConstants.LEFT);
    	sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(sireLabel, Font.BOLD, true);
    	add(sireLabel, gc);
		gc.gridy = 2;
		JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), SwingConstants.LEFT);
    	add(aiCostLabel, gc);
		gc.gridy = 3;
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
    	costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
    	UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
    	add(costOwnerLabel, gc);
		
		// The date field spans one column, which leaves column 3 of row 0 free for the button bar.
		// The gridwidth 3 set for the sire row carries into rows 2 and 3, so the cost and
		// cost-owner fields span three columns too.
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0,5, 5);
		m_dateValue = new DateEntryField();
		    // Defaults the date to today. Calendar.MONTH counts from 0, hence the +1: for March it
		    // returns 2 and 3 is stored.
		    Date selectedDate = new Date();
		    GregorianCalendar today = new GregorianCalendar();
		    selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
		    selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		    selectedDate.setYear(today.get(Calendar.YEAR));
            m_dateValue.setDate(selectedDate);
		add(m_dateValue, gc);
		gc.gridy = 1;
		gc.gridwidth = 3;
		gc.insets = new RMInsets(0, 0, 5, 5);
        m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
		add(m_sireValue, gc);
		gc.gridy = 2;
        m_aiCostValue = new NumberEntryTextField(10);
		add(m_aiCostValue, gc);
		gc.gridy = 3;
        // Prefills the cost owner with the display name of the owner loaded with id "0". This load
        // must return an Owner, since getDisplayName is called on it unchecked.
        Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_costOwnerValue.setText(productOwner.getDisplayName());
		add(m_costOwnerValue, gc);
		// The notes panel spans all four columns and is the only cell in this grid with weighty
		// 1.0, so it takes all extra height.
		gc.gridx = 0;
		gc.gridy = 4;
		gc.gridwidth = 4;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		add(descriptionPanel, gc);
		
        m_dateValue.addKeyListener(this);
        m_dateValue.addActionListener(this);
        m_sireValue.addKeyListener(this);
        m_sireValue.addActionListener(this);
        m_textValue.addKeyListener(this);
        m_costOwnerValue.addKeyListener(this);
        m_costOwnerValue.addActionListener(this);
        m_aiCostValue.addKeyListener(this);
        m_aiCostValue.addActionListener(this);
	}
	
	/**
	 * Only stores the panel; initializeButtonBar must run after this because it adds m_buttonBar
	 * to the grid.
	 */
	public void setButtonBar(JPanel buttonBar)
	{
		m_buttonBar = buttonBar;
	}
	
	/**
	 * Places the button bar in row 0, column 3, to the right of the one-column date field.
	 */
	public void initializeButtonBar()
	{
		GridBagConstraints gc = new GridBagConstraints();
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
	 * Checks run in a fixed order and stop at the first failure, showing a message and returning
	 * false: empty date (year 0 or less), invalid date, no sire, no cost owner. The event is
	 * written only after every check passes, so a rejected save leaves m_event unchanged. The cost
	 * text is stored as typed and is not checked here.
	 */
	public boolean saveEvent()
	{
		try
		{
			// "-1" marks no selection. It stays when the sire field has no selected row, and the
			// cost-owner check treats an entity id of "-1" the same way.
			String sireId = "-1";
			CamelidAnimal sire = null;
			EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
			if (m_sireValue.getCurrentlySelectedRow() != null)
				sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
			if (m_dateValue.getDate().getYear() <= 0)
			{					
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_REQUIRED"));
				return false;
			}
			if (!RanchCalculator.isDateValid(m_dateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_AI_DATE_INVALID"));
				return false;
			}
			
			if (sireId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_SIRE_REQUIRED"));
				return false;
			}
			
			if (selection == null || selection.entityId.equals("-1"))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			m_event.setEventDate(m_dateValue.getDate());
			m_event.setDescription(m_textValue.getText());
			m_event.setSire(sireId);
			m_event.setAICost(m_aiCostValue.getText());
			m_event.setCostOwner(selection == null ? "-1" : selection.entityId);
		}
		catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
		return true;
	}
	
	/**
	 * The event must be an AIAnimalEvent or the cast throws ClassCastException. A missing sire or
	 * cost owner shows as empty text rather than failing.
	 */
	public void setEvent(AnimalEvent event)
	{
		m_event = (AIAnimalEvent)event;
		m_dateValue.setDate(m_event.getEventDate());
		m_textValue.setText(m_event.getDescription());
		m_aiCostValue.setText(m_event.getAICost());
		String sire = m_event.getSire() == null ? "" : m_event.getSire().getDisplayName();
		m_sireValue.setText(sire);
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
	 * Keys that pass the filter notify listeners. Any failure is logged and shown instead of
	 * reaching key dispatch.
	 */
	public void keyReleased(KeyEvent event)
	{
	    /**
	     * Filter out keys that are not valid data entry keys because they can not possibly change the data
	     */
        if (RanchCalculator.filterKey(event))
            return;

        
		try 
		{
			fireEventEditorEvent();
		} catch (Throwable exc)
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}

	public void keyTyped(KeyEvent event)
	{
	}

	/**
	 * Actions from the date, sire, cost and cost-owner fields notify listeners the same way
	 * keystrokes do.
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
	 * Only moves focus to the date field; field contents are kept.
	 */
	public void reset()
	{
		m_dateValue.requestFocus();
	}

	private DateEntryField m_dateValue = null;
	private AutoCompleteTextField m_sireValue = null;
	private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_textValue = null;
	private AIAnimalEvent m_event = null;
	protected JPanel m_buttonBar = null;
}
