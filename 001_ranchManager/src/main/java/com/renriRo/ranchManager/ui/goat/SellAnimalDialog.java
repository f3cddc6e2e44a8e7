/*
 * Builds a modal dialog that gathers a sale's date, price, weight, buyer, sale cost, cost owner
 * and notes, and exposes the result through getters. The constructor calls show() on a modal
 * dialog, so it blocks until OK or Cancel hides it, and callers read isCancelled, getSaleInfo and
 * isRecordIncomeChecked only after it returns. OkAction builds a SellAnimalEvent from the fields
 * and resolves the buyer from the selected row, from a name lookup, or by offering to add a new
 * owner. It then checks the date, the earliest date, the buyer and the cost owner; a failed check
 * shows a message and leaves the dialog open. m_cancelled starts true, so the dialog reports
 * cancelled unless OK passes every check.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.SellAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.goat.editor.OwnerTableModel;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Modal dialog that collects the information for selling an animal.
 */
public class SellAnimalDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound that OkAction compares the sale date against with isBefore,
	 * so it is stored before the panel is built and shown.
	 */
	public SellAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = earliestDate;
		
		Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
		Point loc = RanchManagerApplication.getApplicationFrame().getLocation();
				
		getContentPane().setLayout(new BorderLayout());	
		
		// The dialog is larger on Windows; UIHelper scales both sizes.
		if (RanchManagerApplication.isWindows())
			setSize(UIHelper.getScaledDimension(500, 450));
		else	// OS X, BSD, or Linux...
			setSize(UIHelper.getScaledDimension(475, 350));

		// Centres the dialog over the application frame: a frame at x=100 and 1000 wide with a
		// 500-wide dialog gives x = 100 + 500 - 250 = 350.
		setLocation(loc.x + (d.width / 2) - (this.getSize().width/2),
					  loc.y + (d.height / 2) - (this.getSize().height/2));
				
		setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));
		
		m_sellAnimalPanel = new SellAnimalPanel();
		getContentPane().add(m_sellAnimalPanel, BorderLayout.CENTER);
			
		// Modality has to be set before show() so that show() blocks until an action hides the
		// dialog.
		setModal(true);
		
		show();
	}
	
	public boolean isCancelled()
	{
		// Stays true unless OkAction got past all of its checks.
		return(m_cancelled);
	}
	
	public boolean isRecordIncomeChecked()
	{
		// The checkbox starts selected.
		return(m_recordIncomeValue.isSelected());
	}
	
	public SellAnimalEvent getSaleInfo()
	{
		// Check isCancelled first, because OkAction creates this event before it validates, so a
		// failed OK followed by Cancel still leaves a non-null event here.
		return(m_saleInfo);
	}
	
	/**
	 * Labels sit in column 0 and value fields in columns 1 to 3, with price and weight sharing row
	 * 1, the notes panel on row 5 and the buttons on row 6.
	 */
	public class SellAnimalPanel extends JPanel
	{
		public SellAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
						
			// Create the value objects...
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			
			// The notes scroll pane fills the titled panel in both directions, so it grows with
			// the dialog.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0d;
			gc.weighty = 1.0d;
			descriptionPanel.add(notesScrollPanel, gc);
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"), SwingConstants.LEFT);
			// Red bold labels mark the three fields that OkAction requires: date, buyer and cost
			// owner.
			saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
			add(saleDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"), SwingConstants.LEFT);
			add(salePriceLabel, gc);
			
			gc.gridx = 2;
			JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
			add(saleWeightLabel, gc);
			
			gc.gridx = 0;
			gc.gridy = 2;
			JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"), SwingConstants.LEFT);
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
			
			// Value fields span three columns and stretch horizontally; the price/weight row drops
			// this to one column each.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0d;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);
			m_saleDateValue = new DateEntryField();
			// The date defaults to today, and Calendar.MONTH is zero-based, so March (2) becomes
			// 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_saleDateValue.setDate(selectedDate);
			add(m_saleDateValue, gc);
			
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
			gc.gridwidth = 3;
			m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			add(m_buyerValue, gc);
			
			gc.gridy = 3;
			m_saleCostValue = new NumberEntryTextField(10);
			add(m_saleCostValue, gc);
			
			gc.gridy = 4;
			// The cost owner field is prefilled with the display name of the owner entity with id
			// "0" in OwnerCategory.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0d;
			gc.insets = new RMInsets(0, 5, 5, 5);
			add(descriptionPanel, gc);
			
			// Create the buttons...
			
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			
			// Create the button panel, and add the buttons...
			JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
			
			// The checkbox sits at the left in column 0, and an empty filler panel in column 1
			// with weightx 1 takes the spare width, pushing OK and Cancel to the right.
			GridBagConstraints bpGC = new GridBagConstraints();
			bpGC.gridx = 0;
			bpGC.gridy = 0;
			bpGC.fill = GridBagConstraints.NONE;
			bpGC.anchor = GridBagConstraints.WEST;
			bpGC.weightx = 0.0d;
			bpGC.weighty = 0.0d;
			bpGC.insets = new RMInsets(2, 2, 2, 2);
			m_recordIncomeValue = new JCheckBox(UIMainConstants.loadString("S_RECORD_INCOME_LABEL"), true);
			buttonPanel.add(m_recordIncomeValue, bpGC);
			
			bpGC.anchor = GridBagConstraints.EAST;
			bpGC.gridx = 2;
			buttonPanel.add(okButton, bpGC);
			
			bpGC.gridx = 3;
			bpGC.insets = new RMInsets(2, 2, 2, 5);
			buttonPanel.add(cancelButton, bpGC);
			
			bpGC.gridx = 1;
			bpGC.weightx = 1.0d;
			bpGC.fill = GridBagConstraints.BOTH;
			buttonPanel.add(new JPanel(), bpGC);
			
			// Reuses gc, so each constraint the button row needs is reset here rather than carried
			// over from the notes panel.
			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.weighty = 0.0d;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHWEST;
			add(buttonPanel, gc);
		}
		
		/**
		 * Focus goes back to the date field on every layout pass while the panel is visible.
		 */
		public void doLayout()
		{
			super.doLayout();
			if (this.isVisible())
			{
				m_saleDateValue.requestFocus();
			}
		}
	}

	/**
	 * Clears the internal references etc.
	 */
	public void clear()
	{
		// Called after hiding and before dispose. It drops the children and detaches the two
		// actions, which the JButton(Action) constructors registered as action listeners.
		this.removeAll();
		m_sellAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	
	/**
	 * OK selected
	 */
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{ 
			super(UIMainConstants.loadString("S_OK"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// A new event is created on every OK press, before any validation.
				m_saleInfo = new SellAnimalEvent();
				
				m_saleInfo.setEventDate(m_saleDateValue.getDate());
				m_saleInfo.setSaleCost(m_saleCostValue.getText());
				// The cost owner comes only from a selected row; typed text that matches no row
				// leaves "-1", which fails the cost owner check below.
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				m_saleInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				// "-1" marks that no buyer has been resolved; the buyer check below rejects it.
				String ownerId = "-1";
				Owner newOwner = null;
				boolean newlyAddedOwner = false;
				// Resolution order: a selected row wins; otherwise the typed name is looked up,
				// and only a name with no match leads to the add-owner offer.
				if (m_buyerValue.getCurrentlySelectedRow() != null)
					ownerId = ((EntityItem)m_buyerValue.getCurrentlySelectedRow()).entityId;
				else
				{
					// See if we can find a matching owner in the model.  If we find one, select it
					// If we don't find a matching owner and the input is not null, offer to add
					// a new owner with the same name.
					String ownerName = m_buyerValue.getText();
					Owner searchOwner = new Owner();
					searchOwner.setName(ownerName);
					// A lookup result of "-1" means no owner with that name exists.
					searchOwner.setUniqueId(RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").lookupIDByEntity(searchOwner));
					if (!searchOwner.getUniqueId().equals("-1"))
					{
						newOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(searchOwner.getUniqueId());
						ownerId = newOwner.getUniqueId();
					}
					else if((ownerName != null) && !(ownerName.trim().equals("")) && !(ownerName.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))))
					{
						int response = RanchManagerQuickAddDialog.displayMessage(ownerName, UIConstants.loadString("S_OWNER_CATEGORY"));
						// Any response other than 0 returns without validating, leaving the dialog
						// open.
						if(response == 0)
						{
							newOwner = new Owner();
							newOwner.setName(ownerName);
							// The new owner's id is the category's next sequence number.
							ownerId = RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").getNextSequenceNumber();	
							newOwner.setUniqueId(ownerId);
							newlyAddedOwner = true;
						}
						else	// Cancel
							return;
					}
				}
				// For a found or newly created owner, the buyer field is rewritten with its
				// display name. A new owner is added to the category, and the buyer model is
				// rebuilt before any later check runs, so a failed check afterwards still leaves
				// the owner added.
				if(newOwner != null)
				{
					if(newlyAddedOwner)
					{
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").addEntity(newOwner);
						m_buyerValue.setModel(new OwnerTableModel());
					}
					m_buyerValue.setText(newOwner.getDisplayName());
				}
				m_saleInfo.setOwner(ownerId);
				m_saleInfo.setSalePrice(m_salePriceValue.getText());
				m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
				m_saleInfo.setDescription(m_notesValue.getText());
				
				// Make sure the date segments all have values, and that the date is valid.
				if (m_saleInfo.getEventDate().getYear() <= 0)
				{ 
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_REQUIRED"));
					return;
				}
				
				if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate()))
				{ 
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_INVALID"));
					return;
				}
				
				// Make sure the sale event date is not before the earliest allowed date.
				if (m_saleInfo.getEventDate().isBefore(m_earliestDate))
				{ 
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				
				// The owner is required to be set.
				if (ownerId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, UIConstants.loadString("E_BUYER_REQUIRED"));
					return;
				}
				
				// The cost owner is required to be set.
				if ((selection == null) || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				
				// This is set before hiding, because hiding ends the modal block in the
				// constructor and the caller then reads this flag.
				m_cancelled = false;
				SellAnimalDialog.this.setVisible(false);
				SellAnimalDialog.this.clear();
				SellAnimalDialog.this.dispose();
			}
			catch(Throwable th)
			{
				// Any failure is logged and shown, and the dialog stays open with m_cancelled
				// unchanged.
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
		}
	}
	
	/**
	 * Cancelled selected
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{ 
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				// A Cancel after a failed OK still leaves m_saleInfo set; only this flag tells the
				// caller to ignore it.
				m_cancelled = true;
				SellAnimalDialog.this.setVisible(false);
				SellAnimalDialog.this.clear();
				SellAnimalDialog.this.dispose();
			}
			catch(Throwable th)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, th, th.getMessage()));
			}
		}
	}
	
	// Data members...
	private boolean m_cancelled = true;
	
	private DateEntryField m_saleDateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private NumberEntryTextField m_saleCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	
	private JTextArea m_notesValue = null;
	/**
	 * Filled by OkAction and read through getSaleInfo after the dialog closes.
	 */
	private SellAnimalEvent m_saleInfo = null;
	private JCheckBox m_recordIncomeValue = null;
	
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	
	private SellAnimalPanel m_sellAnimalPanel = null;
	
	/**
	 * Held for the isBefore check and its error message in OkAction.
	 */
	private Date m_earliestDate = null;
}
