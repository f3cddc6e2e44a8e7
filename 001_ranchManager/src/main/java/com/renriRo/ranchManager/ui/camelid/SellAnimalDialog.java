/*
 * Modal dialog that collects one animal sale: date, price, weight, buyer, sale cost, cost owner,
 * notes and a record-income choice. The constructor lays out a SellAnimalPanel and calls show(),
 * which blocks until an action hides the dialog. The caller therefore reads isCancelled,
 * getSaleInfo and isRecordIncomeChecked after construction returns. OkAction builds a
 * SellAnimalEvent, resolves or creates the buyer, and validates the date and owners before
 * clearing the cancelled flag and disposing; CancelAction just disposes.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.camelid.SellAnimalEvent;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuickAddDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.camelid.editor.OwnerTableModel;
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

public class SellAnimalDialog extends JDialog {

	/**
	 * 
	 * Sale Dialog constructor
	 * 
	 */
	public SellAnimalDialog(Date earliestDate) {
		// The application frame owns the dialog. earliestDate becomes the lower bound that
		// OkAction later checks the sale date against.
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		getContentPane().setLayout(new BorderLayout());
		// for windows, use a larger dialog
		if (RanchManagerApplication.isWindows()){
			setSize(UIHelper.getScaledDimension(500,450));
		}
		else {
			setSize(UIHelper.getScaledDimension(475,350));
		}
		// Centers the dialog on the frame. With the frame at x 100 and width 1000 and a dialog 500
		// wide, x is 100 + 500 - 250 = 350.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
				parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));

		// panel contains the input fields
		m_sellAnimalPanel = new SellAnimalPanel();
		getContentPane().add(m_sellAnimalPanel, BorderLayout.CENTER);
		// Modality is set before show(), so show() returns only after OkAction or CancelAction
		// hides the dialog.
		setModal(true);
		show();
	}

	/**
	 * Check the cancelled flag.
	 * 
	 * @return The cancelled flag.
	 */
	public boolean isCancelled() {
		// Starts true and is cleared only by an OK press that passes every check. Closing the
		// window or pressing Cancel therefore both read as cancelled.
		return m_cancelled;
	}

	/**
	 * Check if user requested the record income flag.
	 * 
	 * @return The record income check box
	 */
	public boolean isRecordIncomeChecked() {
		// Reads the checkbox, which starts checked. The checkbox object stays referenced after
		// clear(), so this still works once the dialog has closed.
		return m_recordIncomeValue.isSelected();
	}

	/**
	 * get the sale data retrieved from the dialog
	 * 
	 * @return The sale information
	 */
	public SellAnimalEvent getSaleInfo() {
		// Null if OK was never pressed. Replaced on every OK press, even one that then fails
		// validation, so the event has passed all checks only when isCancelled returns false.
		return m_saleInfo;
	}

	public class SellAnimalPanel extends JPanel {

		/**
		 * 
		 * Sell Animal Panel constructor
		 * 
		 */
		public SellAnimalPanel() {
			super();

			// Labels sit in column 0 of rows 0 to 4 and inputs in columns 1 to 3. Notes go on row
			// 5 and buttons on row 6. Price and weight share row 1, with the weight label in
			// column 2 and its field in column 3.
			RanchManagerGridBagLayout gb = new RanchManagerGridBagLayout();
			this.setLayout(gb);
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			// panel grouping descriptions
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			descriptionPanel.add(notesScrollPanel, gc);

			// Enter each of the data entry widgets in the panel

			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);

			// // Row 1
			JLabel saleDateLabel = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"), SwingConstants.LEFT);
			// The required-field color and bold font mark the three values OkAction insists on:
			// sale date, buyer and cost owner.
			saleDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(saleDateLabel, Font.BOLD, true);
			this.add(saleDateLabel, gc);

			gc.gridx = 0;
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel salePriceLabel = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"), SwingConstants.LEFT);
			this.add(salePriceLabel, gc);

			gc.gridx = 2;
			JLabel saleWeightLabel = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"), SwingConstants.LEFT);
			this.add(saleWeightLabel, gc);

			// // Buyer row
			gc.gridx = 0;
			gc.gridy = 2;
			JLabel buyerLabel = new JLabel(UIConstants.loadString("S_BUYER_LABEL"), SwingConstants.LEFT);
			buyerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(buyerLabel, Font.BOLD, true);
			this.add(buyerLabel, gc);

			gc.gridy = 3;
			JLabel saleCostLabel = new JLabel(UIConstants.loadString("S_SALE_COST_LABEL"), SwingConstants.LEFT);
			this.add(saleCostLabel, gc);

			// // Cost owner row
			gc.gridy = 4;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			this.add(costOwnerLabel, gc);

			// // Starting over with second column
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);

			// // Row 1 - Date Field
			m_saleDateValue = new DateEntryField();
			// Defaults the sale date to today. Calendar.MONTH counts from 0, hence the + 1, so
			// March gives month 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_saleDateValue.setDate(selectedDate);
			this.add(m_saleDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_salePriceValue = new NumberEntryTextField(8);
			this.add(m_salePriceValue, gc);

			gc.gridx = 3;
			m_saleWeightValue = new NumberEntryTextField(8);
			this.add(m_saleWeightValue, gc);

			// // Buyer
			gc.gridx = 1;
			gc.gridy = 2;
			gc.gridwidth = 3;
			m_buyerValue = new AutoCompleteTextField(1, new OwnerTableModel(false), true);
			this.add(m_buyerValue, gc);

			gc.gridy = 3;
			m_saleCostValue = new NumberEntryTextField(10);
			this.add(m_saleCostValue, gc);

			// // Cost Owner
			gc.gridy = 4;
			// Prefills the cost owner with the display name of the owner entity whose id is "0".
			// OkAction takes the cost owner from getCurrentlySelectedRow, not from this text.
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory(
					"OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			this.add(m_costOwnerValue, gc);

			// // Description area
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			this.add(descriptionPanel, gc);

			// // Button Panel
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints bpGC = new GridBagConstraints();
			bpGC.gridx = 0;
			bpGC.gridy = 0;
			bpGC.fill = GridBagConstraints.NONE;
			bpGC.anchor = GridBagConstraints.WEST;
			bpGC.weightx = 0;
			bpGC.weighty = 0;
			bpGC.insets = new RMInsets(2, 2, 2, 2);
			m_recordIncomeValue = new JCheckBox(UIMainConstants.loadString("S_RECORD_INCOME_LABEL"), true);
			buttonPanel.add(m_recordIncomeValue, bpGC);

			bpGC.anchor = GridBagConstraints.EAST;
			bpGC.gridx = 2;
			buttonPanel.add(okButton, bpGC);
			bpGC.gridx = 3;
			bpGC.insets = new RMInsets(2, 2, 2, 5);
			buttonPanel.add(cancelButton, bpGC);
			// This empty panel at column 1 with weightx 1 takes the spare width, pushing OK and
			// Cancel to the right and leaving the checkbox on the left.
			bpGC.gridx = 1;
			bpGC.weightx = 1;
			bpGC.fill = GridBagConstraints.BOTH;
			buttonPanel.add(new JPanel(), bpGC);

			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHWEST;
			this.add(buttonPanel, gc);

		}

		/**
		 * After each layout pass, the date field gets focus while the panel is visible, so entry
		 * starts in the first required field.
		 */
		public void doLayout() {
			super.doLayout();
			if (this.isVisible()) {
				m_saleDateValue.requestFocus();
			}
		}
	}
	
	/**
	 * Removes the components and detaches both actions from their buttons before dispose. The
	 * value fields stay referenced, so the getters still work afterwards.
	 */
	public void clear(){
		this.removeAll();
		m_sellAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * 
	 * Ok button action listener class
	 * 
	 */
	public class OkAction extends AbstractAction {
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(java.awt.event.ActionEvent ev) {
			try {
				// Creates a fresh event on each press, so values from an earlier rejected attempt
				// never carry over.
				m_saleInfo = new SellAnimalEvent();

				m_saleInfo.setEventDate(m_saleDateValue.getDate());
				m_saleInfo.setSaleCost(m_saleCostValue.getText());

				EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// A missing cost-owner selection stores "-1", which the cost-owner check below
				// rejects.
				m_saleInfo.setCostOwner((selection == null) ? "-1"
						: selection.entityId);
				String ownerId = "-1";
				Owner owner = null;
				boolean addNewOwner = false;
				// A buyer picked from the list supplies its id directly. Otherwise the typed text
				// is looked up as an owner name.
				if (m_buyerValue.getCurrentlySelectedRow() != null) {
					ownerId = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
				} else {
					String newOwner = m_buyerValue.getText();
					Owner lookupOwner = new Owner();
					lookupOwner.setName(newOwner);
					lookupOwner.setUniqueId(RanchManagerDataModel.getInstance()
							.retrieveDataCategory("OwnerCategory")
							.lookupIDByEntity(lookupOwner));

					// "-1" from lookupIDByEntity means no owner has that name. Blank text or the
					// unknown label leaves ownerId at "-1", which later fails the buyer check. Any
					// other text offers the quick-add dialog, and a result other than 0 ends the
					// press with the dialog still open.
					if (lookupOwner.getUniqueId().equals("-1")) {
						if ((newOwner != null && !newOwner.trim().equals(""))
								&& !newOwner.trim().equals(UIMainConstants.loadString("S_UNKNOWN"))) {
							int action = RanchManagerQuickAddDialog.displayMessage(newOwner,
									UIConstants.loadString("S_OWNER_CATEGORY"));
							if (action != 0) {
								// user cancelled or failed to do manage
								// popup. So don't continue
								return;
							}
							// The new owner gets the category's next sequence number as its id,
							// and that id also becomes the buyer id on the event.
							owner = new Owner();
							owner.setName(newOwner);
							String nextID = RanchManagerDataModel.getInstance()
									.retrieveDataCategory("OwnerCategory").getNextSequenceNumber();
							ownerId = nextID;
							owner.setUniqueId(nextID);
							addNewOwner = true;
						}
					} else {
						owner = (Owner) RanchManagerDataModel.getInstance()
								.retrieveDataCategory("OwnerCategory")
								.loadEntity(lookupOwner.getUniqueId());
						ownerId = owner.getUniqueId();
					}
				}

				// The new owner is added to the category here, before the date and owner checks
				// below, so it stays stored even if one of those checks returns. The buyer field
				// then gets a fresh OwnerTableModel and the owner's display name.
				if (owner != null) {
					if (addNewOwner) {
						RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
								.addEntity(owner);
						// update the buyer selection model
						m_buyerValue.setModel(new OwnerTableModel());
					}

					m_buyerValue.setText(owner.getDisplayName());
				}
				m_saleInfo.setOwner(ownerId);

				m_saleInfo.setSalePrice(m_salePriceValue.getText());
				m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
				m_saleInfo.setDescription(m_notesValue.getText());
				// Checks run in order: year present, date valid, not before m_earliestDate, buyer,
				// cost owner. The first failure shows its message and returns, leaving the dialog
				// open and m_cancelled true.
				if (m_saleInfo.getEventDate().getYear() <= 0) {
					// Date Required
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
							UIConstants.loadString("E_SALE_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate())) {
					// Date Invalid
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
							UIConstants.loadString("E_SALE_DATE_INVALID"));
					return;
				}
				if (m_saleInfo.getEventDate().isBefore(m_earliestDate)) {
					// Date Too Early
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
							UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",
									RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				if (ownerId.equals("-1")) {
					// Owner Id required
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
							UIConstants.loadString("E_BUYER_REQUIRED"));
					return;
				}

				// A cost-owner row whose id is "-1" is rejected the same as no selection.
				if (selection == null || selection.entityId.equals("-1")) {
					// Cost owner required
					RanchManagerMessageDialog.displayMessage(SellAnimalDialog.this,
							UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// update the cancelled flag
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
				return;
			} catch (Throwable ex) {
				RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}
		}
	}

	/**
	 * 
	 * Cancel button action class
	 * 
	 */
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent ev) {
			try {
				// m_saleInfo is left as it was, so an event from an earlier rejected OK press may
				// still be returned. Callers go by isCancelled.
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
				return;
			} catch (Throwable ex) {
				RanchManagerErrorDialog.displayError(LogService.error(this, ex, ex.getMessage()));
			}
		}
	}

	private boolean m_cancelled = true;
	private DateEntryField m_saleDateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private NumberEntryTextField m_saleCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	private JTextArea m_notesValue = null;
	private SellAnimalEvent m_saleInfo = null;
	private JCheckBox m_recordIncomeValue = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private SellAnimalPanel m_sellAnimalPanel = null;
	/**
	 * The caller supplies this lower bound for the sale date, and OkAction rejects any date before
	 * it.
	 */
	private Date m_earliestDate = null;
}
