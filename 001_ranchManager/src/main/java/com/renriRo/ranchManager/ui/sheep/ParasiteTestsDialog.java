/*
 * Shows a modal dialog that records one parasite test for a sheep: test date, FAMACHA score, fecal
 * egg count, cost, cost owner and notes. The constructor builds the form panel, centres the dialog
 * over the application frame and then blocks in show() until OK or Cancel hides it. OkAction
 * copies the fields into a new ParasiteTestsEvent and checks them in a fixed order. Only when
 * every check passes does it clear the cancelled flag and close the dialog; CancelAction closes it
 * with the flag set. Callers read isCancelled and getTreatmentInfo after the constructor returns,
 * and the outer class and its inner classes share all the member fields.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.ParasiteTestsEvent;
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

public class ParasiteTestsDialog extends JDialog {
	//----CONSTRUCTOR
	public ParasiteTestsDialog(Date earliestDate) {
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		Dimension d = RanchManagerApplication.getApplicationFrame().getSize();
		Point p = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 450));
		// Centres the dialog on the frame, using the size set just above. For example, a frame at
		// x=100 with width 1000 and a dialog 500 wide gives x = 100 + 500 - 250 = 350.
		this.setLocation(p.x + (d.width / 2) - (getSize().width / 2), p.y + (d.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_PARASTITE_TESTS_TITLE"));
		m_treatAnimalPanel = new TreatAnimalPanel();
		getContentPane().add(m_treatAnimalPanel, BorderLayout.CENTER);
		// The dialog is made modal before show(), so show() blocks and the constructor returns
		// only after an action hides the dialog.
		setModal(true);
		show();
	}
	
	//---- ACCESSORS
	public boolean isCancelled() {
		return m_cancelled;
	}
	/**
	 * A failed OK attempt still sets this object, and Cancel does not clear it, so it can be
	 * non-null even when isCancelled is true. Check isCancelled first.
	 */
	public ParasiteTestsEvent getTreatmentInfo() {
		return m_testInfo;
	}
	
	//---- MAIN PANEL CLASS
	public class TreatAnimalPanel extends JPanel {
		public TreatAnimalPanel() {
			this.setLayout(new RanchManagerGridBagLayout());
			//Create the Text Area for notes
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesSP = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesSP, gc);
			
			// Fresh constraints for the label column, so the notes panel's fill and weights do not
			// carry over.
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel treatDateLabel = new JLabel(UIConstants.loadString("S_TEST_DATE_LABEL"));
			// Test date and cost owner are drawn in the required colour and bold, matching the two
			// fields OkAction rejects when they are empty.
			treatDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(treatDateLabel, Font.BOLD, true);
			this.add(treatDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel treatForLabel = new JLabel(UIConstants.loadString("S_FAMACHA_SCORE_LABEL"), SwingConstants.LEFT); 
			this.add(treatForLabel, gc);
			gc.gridy = 2;
			JLabel treatWithLabel = new JLabel(UIConstants.loadString("S_FECAL_EGG_COUNT_LABEL"), SwingConstants.LEFT);
			this.add(treatWithLabel, gc);
			gc.gridy = 4;
			JLabel treatmentCostLabel = new JLabel(UIConstants.loadString("S_TEST_COST_LABEL"), SwingConstants.LEFT);
			this.add(treatmentCostLabel, gc);
			gc.gridy = 5;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			this.add(costOwnerLabel, gc);
						
			// The same constraints object is reused with weightx 1.0 and HORIZONTAL fill, so the
			// inputs take all extra width while the labels keep their preferred size.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 5, 5);
			m_testDateValue = new DateEntryField();
			// Defaults the test date to today. Calendar.MONTH is zero-based, so March comes back
			// as 2 and is stored as 3.
			Date d = new Date();
			GregorianCalendar gcal = new GregorianCalendar();
			d.setDay(gcal.get(Calendar.DAY_OF_MONTH));
			d.setMonth(gcal.get(Calendar.MONTH) + 1);
			d.setYear(gcal.get(Calendar.YEAR));
			m_testDateValue.setDate(d);
			this.add(m_testDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_famachaScoreValue = new NumberEntryTextField(10);
			this.add(m_famachaScoreValue, gc);
			gc.gridy = 2;
			m_fecalEggCountValue = new NumberEntryTextField(10);
			this.add(m_fecalEggCountValue, gc);
			gc.gridy = 4;
			m_testCostValue = new NumberEntryTextField(10);
			this.add(m_testCostValue, gc);
			gc.gridy = 5;
			// The cost owner box is prefilled with the display name of the owner whose id is "0".
			Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			this.add(m_costOwnerValue, gc);
						
			// The notes panel is the only component with weighty 1.0, so it takes up any extra
			// height when the dialog grows.
			gc.gridx = 0;
			gc.gridy = 6;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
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
			// weighty is reset to 0 so the button row keeps its height and stays at the bottom
			// right.
			gc.gridx = 3;
			gc.gridy = 7;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}//eof Constructor
		
		//---- PAINT METHODS
		public void doLayout() {
			// Puts focus back on the date field after every layout pass while the panel is
			// visible, for example after a resize.
			super.doLayout();
			if (isVisible())
				m_testDateValue.requestFocus();
		}//eof doLayout method
	}//eof TreatAnimalPanel Class
	
	//---- MISC METHODS
	public void clear() {
		// Strips the components from the dialog and panel and detaches both actions from their
		// buttons. Both actions call this after hiding and before dispose, and OkAction has
		// already read the field values by then.
		this.removeAll();
		m_treatAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}//eof clear method
	
	//---- INNER CLASSES
	public class OkAction extends AbstractAction {
		public OkAction() {
			super(UIMainConstants.loadString("S_OK"));
		}
		public void actionPerformed(ActionEvent e) {
			try {
				// A new event is built on every click, so values from an earlier failed attempt
				// are never kept.
				m_testInfo = new ParasiteTestsEvent();
				m_testInfo.setEventDate(m_testDateValue.getDate());
				m_testInfo.setFamaachaScore(m_famachaScoreValue.getText());
				m_testInfo.setFecalEggCount(m_fecalEggCountValue.getText());
				m_testInfo.setDescription(m_notesValue.getText());
				m_testInfo.setTestCost(m_testCostValue.getText());
				EntityItem row = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();
				// With no row selected the owner id is stored as "-1", and the last check below
				// treats that as missing.
				m_testInfo.setCostOwner(row == null ? "-1" : row.entityId);
				
				// The checks run in order: a year of zero or less means no date, then the date
				// must be valid, then not earlier than m_earliestDate, then an owner must be
				// chosen. The first failure shows its message and returns, leaving the dialog open
				// and m_cancelled unchanged.
				if (m_testInfo.getEventDate().getYear() <= 0){
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_REQUIRED"));
					return;
				}else if (!RanchCalculator.isDateValid(m_testInfo.getEventDate())){
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_TEST_DATE_INVALID"));
					return;
				}else if (m_testInfo.getEventDate().isBefore(m_earliestDate)){
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
				}else if (row == null || row.entityId.equals("-1")){
					RanchManagerMessageDialog.displayMessage(ParasiteTestsDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}//eof if, else
				// This is the only place the cancelled flag is cleared, and it is reached only
				// after every check above has passed.
				m_cancelled = false;
				ParasiteTestsDialog.this.setVisible(false);
				ParasiteTestsDialog.this.clear();
				ParasiteTestsDialog.this.dispose();
			} catch(Throwable t) {
				// Any error is logged and shown, and the dialog stays open because the closing
				// steps above were not reached.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}//eof actionPerformed Method
	}//eof Ok Action
	
	public class CancelAction extends AbstractAction {
		public CancelAction() {
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		public void actionPerformed(ActionEvent e) {
			try {
				// Cancel skips all checks and closes at once; m_testInfo keeps whatever an earlier
				// OK attempt left in it.
				m_cancelled = true;
				ParasiteTestsDialog.this.setVisible(false);
				ParasiteTestsDialog.this.clear();
				ParasiteTestsDialog.this.dispose();
			} catch(Throwable t) {
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}//eof actionPerformed method
	}//eof Cancel Action class
	
	//---- MEMBER VARIABLES
	private boolean m_cancelled = true;	
	private DateEntryField m_testDateValue = null;
	private NumberEntryTextField m_famachaScoreValue = null;
	private NumberEntryTextField m_fecalEggCountValue = null;
	private NumberEntryTextField m_testCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Null until OK is first pressed, and replaced on each press.
	 */
	private ParasiteTestsEvent m_testInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private TreatAnimalPanel m_treatAnimalPanel = null;
	/**
	 * Supplied by the caller as the lower bound for the test date, and also formatted into the
	 * too-early message.
	 */
	private Date m_earliestDate = null;
}//eof ParasiteTestsDialog Class
