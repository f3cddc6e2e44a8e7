/*
 * Shows a modal dialog that collects the date, sire, cost, cost owner and notes for an AI event,
 * and builds an AIAnimalEvent from them once OK passes validation. The constructor builds an
 * AIAnimalPanel, which fills the shared input fields, and then shows the dialog, so construction
 * does not return until OK or Cancel hides it. Callers then read isCancelled and, only when it is
 * false, getAIInfo. OkAction and CancelAction read the fields the panel set up, and NewAction lets
 * the user create a sire in place and points the sire field at it.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.AIAnimalEvent;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.sheep.editor.AnimalDirectEnterDialog;
import com.renriRo.ranchManager.ui.sheep.editor.SireTableModel;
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
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog used to obtain information about an AI event for an animal.
 * 
 */

public class AIAnimalDialog extends JDialog 
{
    /**
     * Starts true so that the dialog reports cancelled unless OK gets through every check; only
     * OkAction's success path sets it false.
     */
    private boolean m_cancelled = true;
    private DateEntryField m_aiDateValue = null;
    private AutoCompleteTextField m_sireValue = null;
    private NumberEntryTextField m_aiCostValue = null;
    private AutoCompleteTextField m_costOwnerValue = null;
    private JTextArea m_notesValue = null;
   
    /**
     * Rebuilt on every OK press, including presses that fail validation, so its contents are
     * meaningful only when isCancelled returns false.
     */
    private AIAnimalEvent m_aiInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;
    private AIAnimalPanel m_aiAnimalPanel = null;
    /**
     * Lower bound for the event date; OkAction rejects any date for which isBefore against this
     * value returns true.
     */
    private Date m_earliestDate = null;

    /**
     * Create an AIAnimalDialog
     */
    public AIAnimalDialog(Date earliestDate)
    {
        // The application frame becomes the owner, and its size and location are used below to
        // center the dialog.
        super(RanchManagerApplication.getApplicationFrame());
        m_earliestDate = earliestDate;
        
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();  
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
        getContentPane().setLayout(new BorderLayout());
 
        // Both branches request the same scaled 400 by 350 size.
        if (RanchManagerApplication.isWindows()) this.setSize(UIHelper.getScaledDimension(400, 350));
        else this.setSize(UIHelper.getScaledDimension(400, 350));

        // Centers the dialog over the frame. For example, a frame at x 100 and width 1000 with a
        // 400-wide dialog gives x = 100 + (500 - 200) = 400.
        this.setLocation(parentLoc.x + (parentSize.width / 2 - this.getSize().width / 2),
            parentLoc.y + (parentSize.height / 2 - this.getSize().height / 2));
        this.setTitle(UIConstants.loadString("S_AI_ANIMAL_TITLE"));    
        m_aiAnimalPanel = new AIAnimalPanel(); 
        getContentPane().add(m_aiAnimalPanel, BorderLayout.CENTER);
        // Modality is set before show, so show blocks until an action hides the dialog and the
        // constructor returns only afterwards.
        this.setModal(true);
        this.show();
    }
    
    /**
     * whether the dialog was cancelled
     */
    public boolean isCancelled()
    {
        // True after Cancel or any close that does not pass OkAction's checks.
        return m_cancelled;
    }
    
    /**
     *  method to retrieve the AI event information
     */
    public AIAnimalEvent getAIInfo()
    {
    	return m_aiInfo;
    }
     
    /**
     * Lays out labels in column 0, rows 0 to 3, and their inputs in column 1 spanning three
     * columns. Notes go in row 4 across all four columns, and the buttons go in row 5, column 3.
     */
    public class AIAnimalPanel extends JPanel
    {
        public AIAnimalPanel()
        {
            this.setLayout(new RanchManagerGridBagLayout());
            
            // Assigns the outer dialog's fields, which OkAction reads when the user confirms.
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
            gc.fill = GridBagConstraints.BOTH;
            gc.weightx = 1;
            gc.weighty = 1;
        	descriptionPanel.add(notesScrollPanel, gc);
        	
            // One constraints object is reused for the rest of the layout; any setting not reset
            // carries over to the next add.
            gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            gc.anchor = GridBagConstraints.WEST;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new RMInsets(5,5,5,5);
            JLabel aiDateLabel = new JLabel(UIConstants.loadString("S_AI_DATE_LABEL"));
            // The date, sire and cost owner labels get the required-field color and bold font; the
            // cost label does not, matching OkAction, which does not check the cost.
            aiDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(aiDateLabel, Font.BOLD, true);
            this.add(aiDateLabel, gc);
            
            gc.gridy = 1;
            gc.insets = new RMInsets(0,5,5,5);
            JLabel sireLabel = new JLabel(UIConstants.loadString("S_SIRE_LABEL"), JLabel.LEFT);
            sireLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
            UIHelper.updateFont(sireLabel, Font.BOLD, true);
            this.add(sireLabel, gc);

            gc.gridy = 2;
            JLabel aiCostLabel = new JLabel(UIConstants.loadString("S_AI_COST_LABEL"), JLabel.LEFT);
            this.add(aiCostLabel, gc);
                                    
            gc.gridy = 3;
            JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
        	costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        	UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
	        this.add(costOwnerLabel, gc);

            // Switches to the input column. Weight 1 lets inputs take the extra width while labels
            // keep their preferred size.
            gc.gridx = 1;
            gc.gridy = 0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1;
            gc.gridwidth = 3;
            gc.anchor = GridBagConstraints.EAST;
            gc.insets = new RMInsets(5,0,5,5);
	        m_aiDateValue = new DateEntryField();
	        // Defaults the AI date to today. Calendar.MONTH is zero-based, so March gives 2 and is
	        // stored as 3.
	        Date selectedDate = new Date();
	        GregorianCalendar today = new GregorianCalendar();  // today's date      
	        selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
	        selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
	        selectedDate.setYear(today.get(Calendar.YEAR));
	        m_aiDateValue.setDate(selectedDate);
	        this.add(m_aiDateValue, gc);

	        gc.gridy = 1;
            gc.gridwidth = 3;
            gc.insets = new RMInsets(0,0,5,5);
            // The sire field completes against a SireTableModel. The small button next to it runs
            // NewAction to create a sire.
            m_sireValue = new AutoCompleteTextField(1, new SireTableModel(false));  
            RolloverToolBarButton newSireButton = new RolloverToolBarButton(new NewAction(NewAction.SIRE, UIConstants.loadString("S_CREATE_SIRE")));
            JPanel sirePanel = new JPanel(new RanchManagerGridBagLayout());
        	GridBagConstraints panelGC = new GridBagConstraints();
        	panelGC.gridx = 0;
        	panelGC.gridy = 0;
        	panelGC.weightx = 1;
        	panelGC.fill = GridBagConstraints.HORIZONTAL;
        	panelGC.insets = new RMInsets(0,0,0,2);
        	sirePanel.add(m_sireValue, panelGC);
        	panelGC.gridx = 1;
        	panelGC.weightx = 0;
        	panelGC.fill = GridBagConstraints.NONE;
        	panelGC.insets = new RMInsets(0,2,0,0);
        	sirePanel.add(newSireButton, panelGC);
        	this.add(sirePanel, gc);

            gc.gridy = 2;
            m_aiCostValue = new NumberEntryTextField(10);
            this.add(m_aiCostValue, gc);

        	gc.gridy = 3;
        	// Loads the owner entity with id "0" and pre-fills its display name as the default
        	// cost owner.
        	Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
	        m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
	        m_costOwnerValue.setText(productOwner.getDisplayName());
	        this.add(m_costOwnerValue, gc);
	        
	        // The notes panel spans all four columns with vertical weight 1, so any extra dialog
	        // height goes to the notes area.
	        gc.gridx = 0;
	        gc.gridy = 4;
	        gc.gridwidth = 4;
	        gc.fill = GridBagConstraints.BOTH;
	        gc.weighty = 1;
            gc.insets = new RMInsets(0,5,5,5);
	        this.add(descriptionPanel, gc);
	        
	        m_okAction = new OkAction();
	        JButton okButton = new JButton(m_okAction);
	        m_okButton = okButton;
	        m_cancelAction = new CancelAction();
	        JButton cancelButton = new JButton(m_cancelAction);
	        m_cancelButton = cancelButton;
	        
	        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        buttonPanel.add(okButton);
	        buttonPanel.add(cancelButton);
	        
	        // Vertical weight is reset to 0 so the button row keeps its preferred height.
	        gc.gridx = 3;
	        gc.gridy = 5;
	        gc.gridwidth = 1;
	        gc.weighty = 0;
	        gc.fill = GridBagConstraints.HORIZONTAL;
	        gc.insets = new RMInsets(0,2,2,0);
	        gc.anchor = GridBagConstraints.SOUTHEAST;
	        this.add(buttonPanel, gc);
        } 
        
        public void doLayout()
        {
            super.doLayout();
            // Every layout pass while the panel is visible moves keyboard focus back to the date
            // field.
            if (this.isVisible() == true) m_aiDateValue.requestFocus();
        }
    }
    
    /**
     * Empties the dialog and its panel and detaches both actions from their buttons. Both OK and
     * Cancel call this after hiding the dialog and before disposing it.
     */
    public void clear()
    {
        this.removeAll();
        m_aiAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);
    }


    /**
     * Builds the event from the inputs, then checks them and either reports the first problem or
     * closes the dialog.
     */
    public class OkAction extends AbstractAction
    {
        /**
         * OK action
         */
        public OkAction()
        {
            super(UIMainConstants.loadString("S_OK"));
        }
        
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The event is filled before validation. The cost goes in as the raw text of the
                // number field.
                m_aiInfo = new AIAnimalEvent();
                m_aiInfo.setEventDate(m_aiDateValue.getDate());
               	m_aiInfo.setDescription(m_notesValue.getText());
				m_aiInfo.setAICost(m_aiCostValue.getText());
				
				// A missing selection becomes the id "-1", which the checks below treat as no
				// choice made.
				EntityItem selection = (EntityItem)(m_costOwnerValue.getCurrentlySelectedRow());
				m_aiInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);

				EntityItem sireSelection = (EntityItem)(m_sireValue.getCurrentlySelectedRow());
				String pedigreeId = (sireSelection == null) ? "-1" : sireSelection.entityId;
				m_aiInfo.setSire(pedigreeId);
				
				SheepAnimal sire = null;
				
				// The checks run in order, and only the first failure is reported. After any
				// failure the dialog stays open with m_cancelled still true. A year of 0 or less
				// counts as no date entered.
				if (m_aiInfo.getEventDate().getYear() <= 0)
				{
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_AI_DATE_REQUIRED"));
				}
				else if (RanchCalculator.isDateValid(m_aiInfo.getEventDate()) == false)
				{
                    RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_AI_DATE_INVALID"));
				}
				else if (m_aiInfo.getEventDate().isBefore(m_earliestDate) == true)
				{
		        	// The message includes the earliest allowed date, formatted by
		        	// RanchCalculator.
		        	RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this,
		        			UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
		                	RanchCalculator.getDateString(m_earliestDate)));
				}
				else if (pedigreeId.equals("-1") == true)
				{
		            RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_SIRE_REQUIRED"));
				}
				else if ((selection == null) || (selection.entityId.equals("-1") == true))
				{
		            RanchManagerMessageDialog.displayMessage(AIAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				}
				else {
                    // Hiding the dialog releases the blocking show call in the constructor, so the
                    // flag must be set before this point for the caller to see it.
                    m_cancelled = false;
                    setVisible(false);
                    clear();
                    dispose();
                }
            }
            catch (Throwable t)
            {
                // Any failure is logged and shown in an error dialog; the dialog stays open.
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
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
                // Sets the flag explicitly, even though it already starts true.
                m_cancelled = true;
                setVisible(false);
                clear();
                dispose();
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }    
    
    /**
     * Toolbar action that creates an animal through AnimalDirectEnterDialog and stores it. Only
     * the SIRE type also updates a field in this dialog.
     */
    public class NewAction extends AbstractAction
    {
        public final static int SIRE = 0;
        public final static int DAM = 1;
        public final static int SURROGATE_DAM = 2;
    	
    	/**
    	 * Holds one of the SIRE, DAM or SURROGATE_DAM constants passed to the constructor.
    	 */
    	private int m_fieldValueType = 0;

        public NewAction(int fieldValueType, String tipText)
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            this.putValue(Action.SHORT_DESCRIPTION, tipText);
            m_fieldValueType = fieldValueType;
        }
        
        public void actionPerformed(ActionEvent ev)
        {
            try
            {
            	// SIRE maps to gender 0; every other type maps to 1.
            	int gender = ((m_fieldValueType == SIRE) ? 0 : 1);
        		AnimalDirectEnterDialog dialog = new AnimalDirectEnterDialog(null, gender, null);
        		if (dialog.isCancelled() == false)
        		{
	            	// Repaints the frame and shows a wait cursor while the new animal is stored.
	            	RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
	            	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
	            	SheepAnimal animal = dialog.getAnimal();
	        		
	            	// get the next sequence number because we don't know what it will be until just now!
	            	String uniqueId = RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").getNextSequenceNumber();
	            	// The unique id must be set before addEntity, because the sequence number is
	            	// fetched only at this point.
	            	animal.setUniqueId(uniqueId);
	          	
	            	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addEntity(animal);
		            if (m_fieldValueType == SIRE)
		            {
            			// reload the sire table and then put this sire as the current value in the text box
		            	m_sireValue.setModel(new SireTableModel(false));
		            	m_sireValue.setText(animal.getUniqueDisplayName());
		            }
	            	// Notifies listeners that the sheep category changed, then restores the normal
	            	// cursor.
	            	RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").fireCategoryChangeEvent();
	            	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
        		}
            }
            catch (Throwable t)
            {
            	// Restores the cursor here too, because a failure skips the restore on the success
            	// path.
            	RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }    
}
