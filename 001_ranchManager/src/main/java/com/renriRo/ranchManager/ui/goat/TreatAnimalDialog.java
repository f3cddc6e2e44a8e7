package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.GoatAnimalPresentationDetails;
import com.renriRo.ranchManager.data.goat.GoatAnimalTypeManager;
import com.renriRo.ranchManager.data.goat.TreatAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * The TreatAnimalDialog is just what its name suggests.
 * It lets a user enter information about how an animal 
 * was treated for an injury or illness.
 * 
 */


public class TreatAnimalDialog extends JDialog {
	/** true if ok pressed, false if cancel pressed */
	private boolean m_cancelled = true;
	
	/** Treatment Date field */
	private DateEntryField m_treatDateValue = null;
	
	/** Treat for field */
	private AutoCompleteTextField m_treatForValue = null;
	
	/** Treat with field */
	private AutoCompleteTextField m_treatWithValue = null;
	
	/** treatment cost field */
	private NumberEntryTextField m_treatmentCostValue = null;
	
	/** withdrawal period field */
	private NumberEntryTextField m_withdrawalValue = null;
	
	/** The owner field */
	private AutoCompleteTextField m_costOwnerValue = null;
	
	/** Notes field */
	private JTextArea m_notesValue = null;
	
	/** Information about the treatment just added */
	private TreatAnimalEvent m_treatmentInfo = null;
	
	/** The ok button */
	private JButton m_okButton = null;
	
	/** The cancel button */
	private JButton m_cancelButton = null;
	
	/** When the ok button is pressed */
	private OkAction m_okAction = null;
	
	/** When the cancel button is pressed */
	private CancelAction m_cancelAction = null;
	
	/** The animal treatment panel */
	private TreatAnimalPanel m_treatAnimalPanel = null;
	
	/** Earliest selected date */
	private Date m_earliestDate = null;
	
	/**
	 * UI panel for this dialog
	 */
	public class TreatAnimalPanel extends JPanel {
		
		/**
		 * The labels go in column 0, rows 0 to 5. The value fields go in column 1 on the same
		 * rows, spanning 3 columns. The notes panel takes row 6 across all 4 columns, and the
		 * buttons sit in column 3 of row 7.
		 */
		public TreatAnimalPanel() {
			super();
			 
		
			// setup the layout as a grid bag
			setLayout(new RanchManagerGridBagLayout());
			
			// the notes value panel
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			// the notes panel title
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_TREATMENT_NOTES_TITLE")); 
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0; gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;gc.weighty = 1;
			descriptionPanel.add(notesScrollPanel,gc);
			
			// add all other display fields
			gc = new GridBagConstraints();
			gc.gridx = 0; gc.gridy = 0; 
			gc.fill   = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5,5,5,5);
			
			// the treatment date label
			JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TREAT_DATE_LABEL")); 
			// Date and cost owner are the two fields the OK action refuses to accept empty, so
			// only their labels are marked as required.
			treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(treatDateLabel,Font.BOLD,true);
			add(treatDateLabel,gc);
			
			// the treat for label
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel treatForLabel = new JLabel(UIConstants.loadString("S_TREAT_FOR_LABEL"),SwingConstants.LEFT); 
			add(treatForLabel,gc);
			
			gc.gridy = 2;
			JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_TREAT_WITH_LABEL"),SwingConstants.LEFT); 
			add(treatWithLabel,gc);
			
			gc.gridy = 3;
			JLabel withdrawalLabel = new JLabel(UIConstants.loadString("S_WITHDRAWAL_PERIOD_LABEL"),SwingConstants.LEFT); 
			add(withdrawalLabel,gc);
			
			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TREATMENT_COST_LABEL"),SwingConstants.LEFT); 
			add(treatmentCostLabel,gc);
			
			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT); 
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
			add(costOwnerLabel,gc);
	
			gc.gridx = 1; gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,5,5);
			m_treatDateValue = new DateEntryField();	
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from 0, so 1 is added to get a 1-based month. For example,
			// January gives 0 + 1 = 1. The field starts on today's date.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_treatDateValue.setDate(selectedDate);
			add(m_treatDateValue,gc);
			
			// now the auto complete treatment text fields
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0,0,5,5);	
			GoatAnimalTypeManager typeManager = (GoatAnimalTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager());
			GoatAnimalPresentationDetails presDetails = (GoatAnimalPresentationDetails)typeManager.getPresentationDetails();
			m_treatForValue = new AutoCompleteTextField(1,new ListTableModel(UIConstants.loadString("S_TREAT_FOR_LABEL"),presDetails.getList("L_TREAT_FOR")),true); 
			add(m_treatForValue,gc);

			gc.gridy = 2;
			m_treatWithValue = new AutoCompleteTextField(1,new ListTableModel(UIConstants.loadString("S_TREAT_WITH_LABEL"),presDetails.getList("L_TREAT_WITH")),true); 
			add(m_treatWithValue,gc);

			// the treatment cost and withdrawal period fields
			gc.gridy = 3;
			m_withdrawalValue = new NumberEntryTextField(3);	
			// The field starts at "0" so that OK works without typing a period. A blank field
			// fails the integer parse in OkAction and shows the invalid-period message.
			m_withdrawalValue.setText("0");
			add(m_withdrawalValue,gc);
								
			gc.gridy = 4;
			m_treatmentCostValue = new NumberEntryTextField(10);	
			add(m_treatmentCostValue,gc);
			
			// the owner for the treatment cost
			gc.gridy = 5;
			// The cost owner text starts as the display name of the owner with id "0". Only a row
			// actually selected in the list counts in OkAction.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue,gc);
			
			// the descripton panel
			gc.gridx = 0; gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(5,5,5,5);
			add(descriptionPanel,gc);

			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
				
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
				
			gc.gridx = 3; gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
	
		}
		
		/**
		 * Focus is asked for on every layout pass while the panel is showing. This puts the cursor
		 * in the date field when the dialog first opens.
		 */
		public void doLayout() {
			super.doLayout();
			if (isVisible()) {
				m_treatDateValue.requestFocus();
			}
		}
		 
	}
	
	/**
	 * Clean up when we leave this dialog
	 */	
	public void clear() {
		// This removes the content and the button listeners, so the closed dialog no longer
		// reaches the actions or fields. It runs after setVisible(false), in both OK and Cancel.
		removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/** 
	 * When the ok button is pressed
	 */
	public class OkAction extends AbstractAction {
		
		/**
		 *  Ctor
		 */	
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
	 
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent theEvent) {
			// m_treatmentInfo is built before any check passes, so it may hold a half-checked
			// event when the user later cancels. Callers must check isCancelled() before using it.
			try {
				// create the new treatment animal event
				m_treatmentInfo = new TreatAnimalEvent();
				
				// set the treatment date
				m_treatmentInfo.setEventDate(m_treatDateValue.getDate());
	
				// set the treat for
				m_treatmentInfo.setTreatFor(m_treatForValue.getText());
	
				// set the treat with
				m_treatmentInfo.setTreatWith(m_treatWithValue.getText());
				
				// set the description
				m_treatmentInfo.setDescription(m_notesValue.getText());			

				// set the treatment cost
				m_treatmentInfo.setTreatmentCost(m_treatmentCostValue.getText());			
				
				// set the treatment cost owner
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" marks "no owner chosen". This lets the event be filled before validation,
				// which then turns away both null and "-1".
				m_treatmentInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);
				
				// set the withdrawal period
				try {
					// Any parse failure, including blank or non-numeric text and values beyond the
					// int range, shows one message and keeps the dialog open.
					m_treatmentInfo.setWithdrawalPeriod(Integer.parseInt(m_withdrawalValue.getText().trim()));
				}
				catch (Throwable t) {
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this,UIConstants.loadString("E_WITHDRAWAL_PERIOD_INVALID"));
					return;
				}
	
				// validate what the user typed
				if (m_treatmentInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this,UIConstants.loadString("E_TREATMENT_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_treatmentInfo.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this,UIConstants.loadString("E_TREATMENT_DATE_INVALID"));
					return;
				}				
				// m_earliestDate comes from the caller. A treatment dated before it is refused,
				// and the message shows that date.
				if (m_treatmentInfo.getEventDate().isBefore(m_earliestDate)) {
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
					return;
				}				
				if (selection == null || selection.entityId.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(TreatAnimalDialog.this,UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}				
				// if the user typed a new entry, add it to the list
				GoatAnimalTypeManager typeManager = (GoatAnimalTypeManager)(RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").getEntityTypeManager());
				GoatAnimalPresentationDetails presDetails = (GoatAnimalPresentationDetails)typeManager.getPresentationDetails();
				// Text typed without picking a list row counts as a new entry. Blank or
				// whitespace-only text is never added, and the value is trimmed before it is
				// stored.
				if (m_treatForValue.getCurrentlySelectedRow() == null && !m_treatForValue.getText().trim().equals("")) {
					SortedVector treatForList = presDetails.getList("L_TREAT_FOR");
					// The list may not exist yet, so an empty one is created and then stored back
					// through updateListData.
					if (treatForList == null) {
						treatForList = new SortedVector();
					}
					treatForList.addSortedElement(m_treatForValue.getText().trim());
					presDetails.updateListData("L_TREAT_FOR",treatForList);
				}
				
				if (m_treatWithValue.getCurrentlySelectedRow() == null && !m_treatWithValue.getText().trim().equals("")) {
					SortedVector treatWithList = presDetails.getList("L_TREAT_WITH");
					if (treatWithList == null) {
						treatWithList = new SortedVector();
					}
					treatWithList.addSortedElement(m_treatWithValue.getText().trim());
					presDetails.updateListData("L_TREAT_WITH",treatWithList);
				}
				
				// now if everything checks out, dispose and return
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch (Throwable t) {
				// Any unexpected error is logged and reported, and the dialog stays open.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	 
	}
	
	/**
	 * When the cancel button is pressed
	 * 
	 */
	public class CancelAction extends AbstractAction {
		
		/**
		 *  Ctor
		 */	
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
	
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent theEvent) {
			try {
				m_cancelled = true;
				setVisible(false);
				
				clear();
				dispose();
			}
			catch (Throwable t) {
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}

	/**
	 * Constructor
	 */
	public TreatAnimalDialog(Date theEarliestDate) {
		// The constructor does not return until the dialog closes, because the dialog is modal and
		// shown at the end. Callers read isCancelled() and getTreatmentInfo() right after
		// construction.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = theEarliestDate;

		// where are we supposed to be ?
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize(); 
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		// initialize layout
		getContentPane().setLayout(new BorderLayout());
		
		// set the title and size
		setSize(UIHelper.getScaledDimension(500,450));
		// This centres the dialog over the application frame, so setSize must come first. For
		// example, with a 1000x800 frame at (100,50) and a 500x450 dialog, the location is
		// (100+500-250, 50+400-225) = (350,225).
		setLocation(parentLoc.x + (parentSize.width/2) - (getSize().width/2),parentLoc.y + (parentSize.height/2) - (getSize().height/2));
		setTitle(UIConstants.loadString("S_TREAT_ANIMAL_TITLE"));
		
		// add the treatment panel
		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel,BorderLayout.CENTER);
		
		// Modal has to be set before show(). Otherwise the constructor would return at once, while
		// the user is still editing.
		setModal(true);
		
		// now display
		show();
	}
	
	/**
	 * Return true if this dialog was cancelled, false otherwise
	 * 
	 * @return boolean
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}
	
	/**
	 * Return the treatment animal event info
	 * @return TreatAnimalEvent
	 */
	public TreatAnimalEvent getTreatmentInfo() { return m_treatmentInfo; }
}
