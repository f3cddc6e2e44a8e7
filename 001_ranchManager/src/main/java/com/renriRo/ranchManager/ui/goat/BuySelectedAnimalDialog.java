/*
 * Collects the details of an animal purchase (date, price, weight, the other party picked from the
 * owner list, and notes) and packs them into a PurchaseAnimalEvent. The constructor builds the
 * dialog, makes it modal and shows it, so it returns only after the dialog closes; callers then
 * read isCancelled and, when it is false, getSaleInfo. The OK handler checks the fields in a fixed
 * order and keeps the dialog open on the first failure. Both buttons hide, clear and dispose the
 * dialog.
 */
package com.renriRo.ranchManager.ui.goat;

import com.renriRo.ranchManager.data.goat.PurchaseAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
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
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.GregorianCalendar;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * BuySelectedAnimalDialog.java
 * 
 *
 */
public class BuySelectedAnimalDialog extends JDialog {
	/**
	 * The default constructor.
	 * 
	 * @param earliestDate The earliest date that is acceptable to the caller.
	 */
	public BuySelectedAnimalDialog(Date earliestDate) {
		// The application frame is the owner, so the dialog belongs to the main window.
		super(RanchManagerApplication.getApplicationFrame());
		
		// Stored before show(), because the OK handler compares the entered date against it while
		// the constructor is still blocked.
		m_earliestDate = earliestDate;
		
		Dimension mainSz = RanchManagerApplication.getApplicationFrame().getSize();
		Point mainLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 350));
		// Centres the dialog over the main frame: a frame at (100,50) sized 1000x800 with an
		// unscaled 500x350 dialog gives x = 100 + 500 - 250 = 350 and y = 50 + 400 - 175 = 275.
		// getSize() is read after setSize, so the scaled size is the one used.
		setLocation(mainLoc.x + mainSz.width/2 - getSize().width/2, mainLoc.y + mainSz.height/2 - getSize().height/2);
		setTitle(UIConstants.loadString("S_SELL_ANIMAL_TITLE"));
		
		m_buyAnimalPanel = new BuyAnimalPanel();
		getContentPane().add(m_buyAnimalPanel, BorderLayout.CENTER);
				
		// setModal must come before show() so that show() blocks until a button or the window
		// close hides the dialog.
		setModal(true);
		show();
	}
	/**
	 * @return The cancelled state of the dialog.
	 */
	public boolean isCancelled() {
		return m_cancelled;
	}
	/**
	 * @return The purchase information specified
	 */
	public PurchaseAnimalEvent getSaleInfo() {
		return m_saleInfo;
	}
	/**
	 * Local class: the panel containing the info to be selected
	 * 
	 * 
	 */
	public class BuyAnimalPanel extends JPanel {
		/**
		 * The default constructor
		 */
		public BuyAnimalPanel() {
			// Labels go in column 0 and fields in columns 1 to 3; the price and weight pairs share
			// row 1.
			setLayout(new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			
			JScrollPane descScrollPanel = new JScrollPane(m_notesValue);
			
			// The notes area sits in a titled panel whose scroll pane fills it in both directions.
			TitleBorderPanel descPanel = new TitleBorderPanel(UIConstants.loadString("S_SALE_NOTES_TITLE"));
			descPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints descGc = new GridBagConstraints();
			descGc.gridx = 0;
			descGc.gridy = 0;
			descGc.fill = GridBagConstraints.BOTH;
			descGc.weightx = 1.0;
			descGc.weighty = 1.0;
			descPanel.add(descScrollPanel, descGc);
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.insets = new RMInsets(5,5,5,5);
			// The date and buyer labels use the required-field colour and bold font because OK
			// rejects an empty date or buyer.
			JLabel lbl = new JLabel(UIConstants.loadString("S_SALE_DATE_LABEL"));
			lbl.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(lbl, Font.BOLD, true);			
			add(lbl, gc);

			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			lbl = new JLabel(UIConstants.loadString("S_SALE_PRICE_LABEL"));
			add(lbl, gc);
			// The weight label goes in column 2, between the price field in column 1 and the
			// weight field in column 3.
			gc.gridx = 2;
			lbl = new JLabel(UIConstants.loadString("S_SALE_WEIGHT_LABEL"));
			add(lbl, gc);
			gc.gridx = 0;
			gc.gridy = 2;
			lbl = new JLabel(UIConstants.loadString("S_BUYER_LABEL"));
			lbl.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(lbl, Font.BOLD, true);		
			add(lbl, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			// The date field spans columns 1 to 3; gridwidth drops to 1 for the price and weight
			// fields and goes back to 3 for the buyer field.
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,5,5);
			m_saleDateValue = new DateEntryField();
			Date today = new Date();
			GregorianCalendar cal = new GregorianCalendar();
			today.setDay(cal.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar.MONTH counts from zero, so +1 gives 1 to 12; for example, the
			// value 2 becomes month 3.
			today.setMonth(cal.get(GregorianCalendar.MONTH)+1);
			today.setYear(cal.get(GregorianCalendar.YEAR));
			m_saleDateValue.setDate(today);
			add(m_saleDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new RMInsets(0,0,5,5);
			m_salePriceValue = new NumberEntryTextField(8);
			add(m_salePriceValue, gc);
			gc.gridx = 3;
			m_saleWeightValue = new NumberEntryTextField(8);
			add(m_saleWeightValue, gc);
			
			gc.gridx = 1;
			gc.gridy = 2;
			gc.gridwidth = 3;
			// The owner list supplies suggestions; the selected row is an EntityItem whose
			// entityId becomes the event's owner.
			m_buyerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			add(m_buyerValue, gc);
			
			gc.gridx = 0;
			gc.gridy = 3;
			// Notes span all four columns and take all the extra height through weighty 1.0.
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(0,5,5,5);
			add(descPanel, gc);
			
			// The actions are kept in fields so that clear() can detach them from the buttons.
			m_okAction = new OkAction();
			JButton okBtn = new JButton(m_okAction);
			m_okButton = okBtn;
			JButton cancelBtn; 
			m_cancelAction = new CancelAction();
			cancelBtn = new JButton(m_cancelAction);	
			m_cancelButton = cancelBtn;

			JPanel pnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			pnl.add(okBtn);
			pnl.add(cancelBtn);	
			
			gc.gridx = 3;
			gc.gridy = 4;
			gc.gridwidth = 1;
			// weighty is reset to 0 so the button row keeps its height and the notes panel takes
			// the rest.
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(pnl, gc);
		}
		/**
		 * {@inheritDoc}
		 * @see Container#doLayout()
		 */
		public void doLayout() {
			// Each layout pass while the panel is visible puts the focus back on the date field.
			super.doLayout();
			if (isVisible()) {
				//move the focus to the 1st element of the system
				m_saleDateValue.requestFocus();
			}
		}
	}	
	/**
	 * Acts like a destructor, although Java doesn't have one.
	 */
	public void clear() {
		// Empties the dialog and its panel and detaches both actions from their buttons; both
		// handlers call it after hiding and before dispose.
		removeAll();
		m_buyAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
	/**
	 * Local class: action listener for the ok button.
	 * 
	 * 
	 */
	public class OkAction extends AbstractAction {
		/**
		 * The default constructor
		 */
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}	
		/**
		 * action listener implementation
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// A new event is built on every press, so getSaleInfo can be non-null while
				// isCancelled is still true; callers should check isCancelled first.
				m_saleInfo = new PurchaseAnimalEvent();
				m_saleInfo.setEventDate(m_saleDateValue.getDate());
				// "-1" means no buyer was picked; the buyer check below tests for it.
				String owner = "-1";
				if (m_buyerValue.getCurrentlySelectedRow() != null) {
					owner = ((EntityItem) m_buyerValue.getCurrentlySelectedRow()).entityId;
				}
				m_saleInfo.setOwner(owner);
				m_saleInfo.setSalePrice(m_salePriceValue.getText());
				m_saleInfo.setSaleWeight(m_saleWeightValue.getText());
				m_saleInfo.setDescription(m_notesValue.getText());

				//first check the mandatory fields
				if (m_saleInfo.getEventDate().getYear() <= 0) {
					RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_saleInfo.getEventDate())) {
					RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants.loadString("E_SALE_DATE_INVALID"));
					return;
				}
				if (owner.equals("-1")) {
					RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants.loadString("E_BUYER_REQUIRED"));
					return;
				}
				//the event must not be before the earliest acceptable date
				if (m_saleInfo.getEventDate().isBefore(m_earliestDate)) {
					// The message includes the earliest acceptable date, formatted by
					// RanchCalculator.
					RanchManagerMessageDialog.displayMessage(BuySelectedAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				// Cleared only after every check has passed.
				m_cancelled = false;
				BuySelectedAnimalDialog.this.setVisible(false);
				BuySelectedAnimalDialog.this.clear();
				BuySelectedAnimalDialog.this.dispose();
			}
			catch (Throwable thr) {
				// On an exception the dialog stays open and m_cancelled keeps its current value.
				RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
			}
		}
	}
	/**
	 * Local class: action listener for the cancel button.
	 * 
	 * 
	 */
	public class CancelAction extends AbstractAction {
		/**
		 * the default constructor
		 */
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}	
		/**
		 * Action listener implementation
		 * @see ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				// Cancel follows the same close sequence as OK but marks the result as cancelled.
				m_cancelled = true;
				BuySelectedAnimalDialog.this.setVisible(false);
				BuySelectedAnimalDialog.this.clear();
				BuySelectedAnimalDialog.this.dispose();
			}
			catch (Throwable thr) {
				RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
			}
		}
	}
	/**
	 * Starts as true, so closing the dialog without pressing OK reads as cancelled.
	 */
	private boolean m_cancelled = true;

	private DateEntryField m_saleDateValue = null;
	private NumberEntryTextField m_salePriceValue = null;
	private NumberEntryTextField m_saleWeightValue = null;
	private AutoCompleteTextField m_buyerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Stays null until OK is pressed.
	 */
	private PurchaseAnimalEvent m_saleInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private BuyAnimalPanel m_buyAnimalPanel = null;
	/**
	 * Replaced by the constructor argument before the dialog is shown.
	 */
	private Date m_earliestDate = new Date();

}
