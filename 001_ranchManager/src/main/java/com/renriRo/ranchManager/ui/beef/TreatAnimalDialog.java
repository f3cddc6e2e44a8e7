/*
 * Presents a modal dialog that collects one treatment record for a beef animal and hands it back
 * through getTreatmentInfo and isCancelled. The constructor builds TreatAnimalPanel and calls
 * show, which blocks because the dialog is modal, so the caller reads the results only after
 * OkAction or CancelAction hides it. OkAction copies the fields into a new TreatAnimalEvent and
 * checks the withdrawal period, the date and the cost owner. When a check fails it shows a message
 * and leaves the dialog open. On success it adds any newly typed treat-for and treat-with texts to
 * the stored suggestion lists. Both actions call clear before dispose to empty the dialog and
 * detach the button listeners.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimalPresentationDetails;
import com.renriRo.ranchManager.data.beef.BeefAnimalTypeManager;
import com.renriRo.ranchManager.data.beef.TreatAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.ListTableModel;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
import javax.swing.JTextField;

/**
 * This is the dialog that allows for treatment of an animal, including all of
 * the appropriate treatment information records.
 */
public class TreatAnimalDialog extends JDialog {
	/**
	 * This constructs the TreatAnimal dialog
	 */
	public TreatAnimalDialog(Date earliestDate) {
		// Parented to the application frame so the modal dialog blocks input to that frame while
		// it is open.
		super(RanchManagerApplication.getApplicationFrame());
        
		// OkAction rejects any treatment date that falls before this date.
		m_earliestDate = earliestDate;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 450));
		LogService.debug(this, "TreatAnimal Window Size: " + getSize().width + ", " + getSize().height);		
		// Centres the dialog over the frame; e.g. a frame at x=100 that is 1000 wide, with a
		// dialog 500 wide, gives x = 100 + 500 - 250 = 350.
		setLocation(parentLoc.x + ((parentSize.width/2)-(getSize().width/2)),
                    parentLoc.y + ((parentSize.height/2)-(getSize().height/2)));
		setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));

		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
		// Modal is set before show so that show blocks until an action hides the dialog; the
		// constructor therefore returns only after OK or Cancel.
		setModal(true);
		show();
	}

	/**
	 * This returns true if the edit was cancelled.
	 */
	public boolean isCancelled() {
		// Starts true and is cleared only when OkAction passes every check, so closing the window
		// any other way also counts as cancelled.
		return m_cancelled;
	}

	/**
	 * This returns the animal treatment info results from the dialog.
	 */
	public TreatAnimalEvent getTreatmentInfo() {		
		// Null until OK is first pressed, but it is also set when OK fails validation, so callers
		// should check isCancelled first.
		return m_treatmentInfo;
	}

	///////////////////////////////////////////////////////////////////////////
	// COMPONENT CLASSES
	///////////////////////////////////////////////////////////////////////////	    
	/**
	 * This panel provides the treatment information dialog.
	 */
	public class TreatAnimalPanel extends JPanel {
		/**
		 * Puts the labels in column 0, rows 0 to 5, and the matching entry fields in column 1,
		 * each spanning three columns. The notes panel fills row 6 and the buttons go in row 7.
		 */
		public TreatAnimalPanel() {
			TitleBorderPanel titlePanel;

			setLayout(new RanchManagerGridBagLayout());

			// Notes wrap at word boundaries and scroll inside a titled panel, which is added to
			// row 6 once the field rows are placed.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane scrollPane = new JScrollPane(m_notesValue);
			titlePanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE"));
			titlePanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints constraints = new GridBagConstraints();
			constraints.gridx = 0; constraints.gridy = 0;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weightx = 1.0; constraints.weighty = 1.0; 
			titlePanel.add(scrollPane, constraints);
			
			// Label column. The date and cost owner labels get the required-field colour and a
			// bold font, matching the two values OkAction insists on.
			constraints = new GridBagConstraints();			
			constraints.gridx = 0; constraints.gridy = 0;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.anchor = GridBagConstraints.WEST;
			constraints.insets = new RMInsets(5,5,5,5);								
			JLabel label = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL"));
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, constraints);			
			constraints.gridy = 1;
			constraints.insets = new RMInsets(0,5,5,5);			
			label = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"), JLabel.LEFT);
			add(label, constraints);
			constraints.gridy = 2;
			label = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"), JLabel.LEFT);
			add(label, constraints);
			constraints.gridy = 3;
			label = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"), JLabel.LEFT);
			add(label, constraints);
			constraints.gridy = 4;
			label = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"), JLabel.LEFT);
			add(label, constraints);
			constraints.gridy = 5;
			label = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			label.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(label, Font.BOLD, true);
			add(label, constraints);

			// Field column; weightx 1.0 lets the entry fields take all extra width while the
			// labels keep their preferred size.
			constraints.gridx = 1; constraints.gridy = 0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			constraints.gridwidth = 3;
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new RMInsets(5,0,5,5);						
			m_treatDateValue = new DateEntryField();
			// Defaults the treatment date to today.
			Date currentDate = new Date();
			GregorianCalendar gc = new GregorianCalendar();
			currentDate.setDay(gc.get(Calendar.DAY_OF_MONTH));
			// Calendar months are zero-based, so one is added; e.g. March comes back as 2 and is
			// stored as 3.
			currentDate.setMonth(gc.get(Calendar.MONTH) + 1);
			currentDate.setYear(gc.get(Calendar.YEAR));
			m_treatDateValue.setDate(currentDate);
			add(m_treatDateValue, constraints);
			constraints.gridy = 1;
			constraints.gridwidth = 3;
			constraints.insets = new RMInsets(0,0,5,5);
			// The treat-for and treat-with suggestions come from the beef animal presentation
			// details, the same lists OkAction later writes new entries back to.
			BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
			BeefAnimalPresentationDetails details = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
			m_treatForValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"), details.getList("L_TREAT_FOR")), true);
			add(m_treatForValue, constraints);
			constraints.gridy = 2;
			m_treatWithValue = new AutoCompleteTextField(1, new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"), details.getList("L_TREAT_WITH")), true);
			add(m_treatWithValue, constraints);
			constraints.gridy = 3;
			m_withdrawalValue = new NumberEntryTextField(3);
			// Starts at 0 so that OK parses a valid withdrawal period when the user leaves this
			// field alone.
			m_withdrawalValue.setText("0");
			add(m_withdrawalValue, constraints);
			constraints.gridy = 4;
			m_treatmentCostValue = new NumberEntryTextField(10);
			add(m_treatmentCostValue, constraints);
			constraints.gridy = 5;
			// Pre-fills the cost owner with the owner whose id is "0". Only the display name is
			// placed in the field, and OkAction takes the owner from getCurrentlySelectedRow
			// rather than from this text.
			Owner defaultOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(defaultOwner.getDisplayName());
			add(m_costOwnerValue, constraints);		
			// The notes panel spans all four columns and takes the vertical slack through weighty
			// 1.0.
			constraints.gridx = 0; constraints.gridy = 6;
			constraints.gridwidth = 4;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.weighty = 1.0;
			constraints.insets = new RMInsets(5,5,5,5);
			add(titlePanel, constraints);
			
		    // Actions and buttons are kept in fields so that clear can detach them later.
		    m_okAction = new OkAction();
		    JButton okButton = new JButton(m_okAction);
            m_okButton = okButton;
            m_cancelAction = new CancelAction();
		    JButton cancelButton = new JButton(m_cancelAction);
		    m_cancelButton = cancelButton;
		    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));      
		    buttonPanel.add(okButton);
		    buttonPanel.add(cancelButton);            
		    // The button row sits in the last column of row 7 with weighty 0, anchored to the
		    // bottom-right.
		    constraints.gridx = 3; constraints.gridy = 7;
		    constraints.gridwidth = 1;
		    constraints.weighty = 0.0;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new RMInsets(0,2,2,0);
			constraints.anchor = GridBagConstraints.SOUTHEAST;
		    add(buttonPanel, constraints);		                        		    
		}
		
		/**
		 * Each layout pass while the panel is visible moves focus to the date field, so the date
		 * is focused when the dialog opens.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible())
				m_treatDateValue.requestFocus();
		}
	}
	 /**
     * This method recursively goes through the graphical component hierarchy rooted at the
     * top level component provided and updates all of the components fonts based on specific
     * defined values for each component type.
     * 
     * @param parent --
     *            the container to be processed for font updating.  All of the components within this container,
     *            and any containers within contained within it will be processed.
     */
    public void updateFonts(Container parent)
    {
        // Walks the component tree depth first, recursing into each nested container.
        Component[] components = parent.getComponents();
        for (int i=0; components != null && i<components.length; i++)
        {
            Component component = parent.getComponent(i);
            if (component instanceof Container)
            {
                updateFonts((Container)component);
            }
            else if (component instanceof JLabel)
            {
                UIHelper.updateComponentLabelFontSize((JLabel)component);
            }
            else if (component instanceof JTextField)
            {
                UIHelper.updateComponentValueFontSize((JLabel)component);
            }
            else if (component instanceof JButton)
            {
                UIHelper.updateComponentButtonFontSize((JLabel)component);
            }
        }
    }
	
	/**
	 * The OK button is pressed.
	 */
	public class OkAction extends AbstractAction {
		public OkAction() {
            super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent e) {
			try
			{
				// Fields are copied first and validated afterwards. Each failed check shows a
				// message and returns with the dialog still open so the user can correct the
				// entry.
				m_treatmentInfo = new TreatAnimalEvent();
				m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
				m_treatmentInfo.setTreatFor(m_treatForValue.getText());
				m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
				m_treatmentInfo.setDescription(m_notesValue.getText());
				// Cost is passed on as raw text; only the withdrawal period is parsed here.
				m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());
				
				
				// The owner comes from the row matched in the owner table, not from the typed
				// text. With no match, "-1" is stored, and the owner check below rejects it.
				EntityItem costOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				m_treatmentInfo.setCostOwner((costOwner == null) ? "-1" : costOwner.entityId);
				
				// try to populate the withdrawl period, if it fails, the value is invalid.
				try
				{
					// The text is trimmed before parsing, so " 14 " gives 14. Empty or non-numeric
					// text such as "1.5" throws, which shows the invalid-period message.
					m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
				}
				catch (Throwable t)
				{					
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
					return;
				}
				
				// now make sure the data is all appropriate
				if (m_treatmentInfo.getEventDate().getYear() <= 0)
				{	
					// A year of 0 or less is taken to mean that no date was entered.
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_TREATMENT_DATE_REQUIRED"));					
					return;
				}
				// Runs only once a year is present, so an empty date gets the required message
				// rather than the invalid one.
				if (!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_TREATMENT_DATE_INVALID"));					
					return;					
				}
				
				// make sure the date is not too early
				if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate))
				{
					// The message includes the earliest allowed date, formatted by
					// RanchCalculator.getDateString.
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				
				// Checked last, so a missing owner is reported only after the withdrawal period
				// and the date pass.
				if (costOwner == null || costOwner.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));					
					return;
				}					
				
				// add newly typed treatment entries to the stored lists
				m_cancelled = false;
				// Reached only when every check passes, just after the cancelled flag is cleared.
				// A treat-for or treat-with text that matched no list row and is not blank is
				// trimmed and inserted into its stored list. It is then offered as a suggestion
				// next time.
				BeefAnimalTypeManager typeManager = (BeefAnimalTypeManager) RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").getEntityTypeManager();
				BeefAnimalPresentationDetails details = (BeefAnimalPresentationDetails) typeManager.getPresentationDetails();
				if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals(""))
				{
					SortedVector list = details.getList("L_TREAT_FOR");
					// A missing list is replaced by an empty one so that the first new entry can
					// be stored.
					if (list == null)
						list = new SortedVector();
					list.addSortedElement(m_treatForValue.getText().trim());
					details.updateListData("L_TREAT_FOR", list);
				}
				if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals(""))
				{
					SortedVector list = details.getList("L_TREAT_WITH");
					if (list == null)
						list = new SortedVector();
					list.addSortedElement(m_treatWithValue.getText().trim());
					details.updateListData("L_TREAT_WITH", list);
				}
				// Hidden before dispose so the blocked show call in the constructor returns to the
				// caller.
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				// An unexpected failure in any step is logged and shown in an error dialog.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}

	/**
	 * The Cancel button is pressed.
	 */
	public class CancelAction extends AbstractAction {
		public CancelAction() {
            super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e) {
			try
			{
				// Set before hiding, so isCancelled already reads true when the constructor's show
				// call returns.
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
	
	// Member Variables
	private boolean m_cancelled = true;
	/**
	 * Entry widgets are created by TreatAnimalPanel and read by OkAction; they stay null until the
	 * constructor builds the panel.
	 */
	private DateEntryField m_treatDateValue = null;
	private AutoCompleteTextField m_treatForValue = null;
	private AutoCompleteTextField m_treatWithValue = null;	
	private NumberEntryTextField m_treatmentCostValue = null;
	private NumberEntryTextField m_withdrawalValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Replaced with a new event on each OK press.
	 */
	private TreatAnimalEvent m_treatmentInfo = null;
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;    
	private TreatAnimalPanel m_treatAnimalPanel = null;
	/**
	 * Lower bound for the treatment date, given by the caller of the constructor.
	 */
	private Date m_earliestDate = null;
    
    public void clear()
    {
        // Empties the dialog and the panel and detaches the OK and Cancel actions from their
        // buttons. Both actions call this after hiding and before dispose.
        this.removeAll();
        m_treatAnimalPanel.removeAll();
        m_okButton.removeActionListener(m_okAction);
        m_cancelButton.removeActionListener(m_cancelAction);    
    }
}
