/*
 * Shows a modal dialog that collects an AI event for an animal (event date, sire, cost, cost owner
 * and notes) and returns it as an AIAnimalEvent. The constructor builds an AIAnimalPanel and calls
 * show(), which blocks because the dialog is modal, so the constructor returns only after the
 * dialog is hidden. OkAction fills m_aiInfo from the fields and validates it, and only a fully
 * valid entry sets m_cancelled to false before hiding and disposing. Callers check isCancelled()
 * and then read getAIInfo(). NewAction lets the user create a sire on the spot, stores it in the
 * animal category and puts its name in the sire field.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.AIAnimalEvent;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.camelid.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.camelid.editor.SireTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *	Title:			AIAnimalDialog.java
 *	Description:
 *
 *	This class is a modal AI information entry dialog
 */

public class AIAnimalDialog extends JDialog 
{	
    /**
     * Create a AIAnimalDialog.
     */
    public AIAnimalDialog(Date earliestDate)
    {
        super(RanchManagerApplication.getApplicationFrame());
        // Lower bound for the event date, checked by OkAction with isBefore.
        m_earliestDate = earliestDate;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
        if(RanchManagerApplication.isWindows())
		    setSize(UIHelper.getScaledDimension(400,350));
        else
		    setSize(UIHelper.getScaledDimension(400,350));
		// Centers the dialog over the application frame: with the frame at x=100 and 1000 wide,
		// and a dialog 400 wide after scaling, x = 100 + 500 - 200 = 400.
		setLocation((parentLoc.x+(parentSize.width/2))-(getSize().width/2),
				  (parentLoc.y+(parentSize.height/2))-(getSize().height/2));
		setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));
		m_aiAnimalPanel = new AIAnimalPanel();
		getContentPane().add(m_aiAnimalPanel,BorderLayout.CENTER);
		// Modality must be set before show(), so that show() blocks until OK, Cancel or a window
		// close hides the dialog.
		setModal(true);
		show();
    }
    
	/**
	 * method to get if the dialog was cancelled
     * @return m_cancelled
     */
    public boolean isCancelled() 
    {
        // Starts true, so any exit other than a fully validated OK, including closing the window,
        // reports cancelled.
        return m_cancelled;
    }
    
	/**
	 * method to get the AI information specified
     * @return m_aiInfo
     */
    public AIAnimalEvent getAIInfo() 
    {
        // Null until OK is pressed; a press that then fails validation still leaves a partly
        // filled event here, so read this only when isCancelled() is false.
        return m_aiInfo;
    }
    
	/**
	 * Column 0 holds the labels for rows 0 to 3, columns 1 to 3 hold the matching inputs, row 4
	 * holds the notes and row 5 holds the buttons in column 3.
	 */
	public class AIAnimalPanel extends JPanel
	{
		public AIAnimalPanel()
		{
			super();
            setLayout(new RanchManagerGridBagLayout());
			//******************************************************************
			//	create the notes panel
			//******************************************************************
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_AI_NOTES_TITLE"));
            descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			// BOTH fill with weight 1.0 in each direction lets the notes area grow with its titled
			// panel.
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			//******************************************************************
			//	Now create the AI info fields
			//******************************************************************
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(5,5,5,5);
            JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // Required labels are bold and use the required-field color; the cost label at row 2
            // keeps the default look because cost is not validated.
            aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
			add(aiDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"),JLabel.LEFT);
            sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(sireLabel, Font.BOLD, true);
			add(sireLabel, gc);

			gc.gridy = 2;
			JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"),JLabel.LEFT);
			add(aiCostLabel, gc);

			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
            costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            // The same constraints object is reused, so every input row after this keeps weightx 1
            // and spans three columns until they are reset at row 4.
            gc.weightx = 1;
            gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,5,5);
			m_aiDateValue = new DateEntryField();
			// Defaults the date field to today; Calendar.MONTH is zero-based, so January reads 0
			// and is stored as month 1.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar(); 
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH)); 
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1); 
			selectedDate.setYear(today.get(Calendar.YEAR)); 
			m_aiDateValue.setDate(selectedDate);
			add(m_aiDateValue, gc);

			gc.gridy = 1;
            gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);
			m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));
			// The button next to the sire field opens NewAction in SIRE mode so a missing sire can
			// be added without leaving this dialog.
			RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE,UIConstants.loadString("S_CREATE_SIRE")));
			JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints panelGC = new GridBagConstraints();
			panelGC.gridx = 0;
			panelGC.gridy = 0;
			// The text field takes all spare width while the button keeps its preferred size.
			panelGC.weightx = 1.0;
			panelGC.fill = GridBagConstraints.HORIZONTAL;
			panelGC.insets = new RMInsets(0,0,0,2);
			sirePanel.add(m_sireValue, panelGC);

			panelGC.gridx = 1;
			panelGC.weightx = 0.0;
			panelGC.fill = GridBagConstraints.NONE;
			panelGC.insets = new RMInsets(0,2,0,0);
			sirePanel.add(newSireButton, panelGC);
			
			add(sirePanel, gc);

			gc.gridy = 2;
			m_aiCostValue = new NumberEntryTextField(10);
			add(m_aiCostValue, gc);

			gc.gridy = 3;
			// The cost owner field is prefilled with the display name of the owner entity whose id
			// is "0".
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(new String("0"));
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);

			gc.gridx = 0;
			gc.gridy = 4;
            gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			// The notes panel takes all extra vertical space; weighty is reset to 0 for the button
			// row below.
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,5,5,5);
			add(descriptionPanel, gc);
			
			// The actions and buttons are kept in fields so clear() can detach them later.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			gc.gridx = 3;
			gc.gridy = 5; 
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
	    /**
         * Handle the layout of the panel
	     */
	    public void doLayout()
	    {
		    // While visible, each layout pass moves focus to the date field.
		    super.doLayout();
		    if(isVisible())
		    {
		  	    m_aiDateValue.requestFocus();
		    }
	    }
	}

	/**
	 * method to clear the memory associated with this dialog
     */
    public void clear() 
    {
        // Removes the dialog's components and the button listeners; OK and Cancel call this after
        // hiding and before dispose().
        removeAll();
		m_aiAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		
    }
    
	public class OkAction extends AbstractAction  
    {
    	public OkAction() 
		{
    	    super(UIMainConstants.loadString("S_OK"));
    	}

    	public void actionPerformed(ActionEvent e) 
		{
			try
			{
				// A new event is built on every press, replacing any one left by an earlier press
				// that failed validation.
				m_aiInfo = new AIAnimalEvent();
				m_aiInfo.setEventDate(m_aiDateValue.getDate());
				m_aiInfo.setDescription(m_notesValue.getText());
				m_aiInfo.setAICost(m_aiCostValue.getText());
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for no cost owner chosen and is rejected further down.
				m_aiInfo.setCostOwner(selection == null ? "-1" : selection.entityId);

				// "-1" is the no-sire sentinel and stays unless a row is selected in the sire
				// field.
				String sireId = new String("-1");
				CamelidAnimal sire = null;
				if(m_sireValue.getCurrentlySelectedRow() != null)
				{
					sireId = ((EntityItem)m_sireValue.getCurrentlySelectedRow()).entityId;
				}
				m_aiInfo.setSire(sireId);
				
				// The checks run in order (date present, date valid, date not too early, sire,
				// cost owner); the first failure shows a message and returns, leaving the dialog
				// open for correction.
				if(m_aiInfo.getEventDate().getYear() <= 0)
				{	
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,UIConstants.loadString("E_AI_DATE_REQUIRED"));
					return;
				}
				
				//date valid?
				if((!RanchCalculator.isDateValid(m_aiInfo.getEventDate())))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,UIConstants.loadString("E_AI_DATE_INVALID"));
					return;
				}
				
				//make sure date for the event is not before the earliest allowed date
				if(m_aiInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
															 UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
                                                                                    RanchCalculator.getDateString(m_earliestDate)));
					return;
				}


				if(sireId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,UIConstants.loadString("E_SIRE_REQUIRED"));
					return;
				}
				// Rejects both an empty selection and a selected entry whose id is the "-1"
				// sentinel.
				if(selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// This point is reached only after every check passes, so m_cancelled is false
				// only for a complete entry.
				m_cancelled = false;
    	        AIAnimalDialog.this.setVisible(false);
    	        clear();
    	        AIAnimalDialog.this.dispose();
			}
			catch(Throwable t)
			{
				// Any failure is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
			}
    	}
    }
    	
	public class CancelAction extends AbstractAction  
    {
    	public CancelAction() 
		{
    	    super(UIMainConstants.loadString("S_CANCEL"));
    	}

    	public void actionPerformed(ActionEvent e) 
		{
			try
			{
				// Set before hiding so the caller, which resumes as soon as the modal dialog is
				// hidden, reads the right value.
				m_cancelled = true;
    	        AIAnimalDialog.this.setVisible(false);
    	        clear();
    	        AIAnimalDialog.this.dispose();
			}
			catch(Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
			}
    	}
    }

    /**
     * The field type picks the gender of the created animal: SIRE gives 0, while DAM and
     * SURROGATE_DAM give 1; only SIRE also updates a field in this dialog.
     */
    public class NewAction extends AbstractAction
    {
        public static final int SIRE = 0;
		public static final int DAM = 1;
		public static final int SURROGATE_DAM = 2;
		private int m_fieldValueType;
		
		public NewAction(int fieldValueType, String tipText)
		{
			super("", UIMainConstants.loadImage("I_NEW"));
			putValue("ShortDescription", tipText);
			m_fieldValueType = fieldValueType;
		}
		
        public void actionPerformed(ActionEvent event) 
        {
            try
            {
				// 0 creates a male animal, 1 a female one
				int gender = 0;
				if(m_fieldValueType == SIRE)
					gender = 0;
				else
					gender = 1;
    			// Opens a second modal dialog that blocks until the new animal is entered or
    			// cancelled.
    			AnimalDirectEnterDialog data = new AnimalDirectEnterDialog(null,gender,null);
    			if(!data.isCancelled())
    			{
					// The frame is repainted first so the area under the closed dialog is redrawn
					// before the wait cursor is set.
					RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					CamelidAnimal animal = data.getAnimal();
					// The animal receives the category's next sequence number as its unique id
					// before it is added.
					String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").getNextSequenceNumber();
					animal.setUniqueId(uniqueId);
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").addEntity(animal);
					if(m_fieldValueType == SIRE)
					{
						// Rebuilding the sire model lets the auto-complete list include the new
						// animal before its name is put in the field.
						m_sireValue.setModel(new SireTableModel(false));
						m_sireValue.setText(animal.getUniqueDisplayName());
					}
					// Notifies listeners of the animal category that it changed.
					RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
					RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    			}
            }
			catch(Throwable t)
			{
				// Restores the cursor, which may still be the wait cursor if the failure came
				// after it was set.
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				RanchManagerErrorDialog.displayError(LogService.error(this,t,t.getMessage()));
			}
        }
    }
	
	//	private members
	private boolean m_cancelled = true;
	/**
	 * Required date, edited in row 0.
	 */
	private DateEntryField m_aiDateValue = null;
	/**
	 * Required sire, chosen from SireTableModel rows; its selected EntityItem supplies the id.
	 */
	private AutoCompleteTextField m_sireValue = null;
	/**
	 * Cost text, passed to the event as entered.
	 */
	private NumberEntryTextField m_aiCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	/**
	 * Free-text notes stored as the event description.
	 */
	private JTextArea m_notesValue = null;
	/**
	 * The event handed to the caller through getAIInfo().
	 */
	private AIAnimalEvent m_aiInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	/**
	 * Root panel, kept so clear() can empty it.
	 */
	private AIAnimalPanel m_aiAnimalPanel = null;
	private Date m_earliestDate = null;
}
