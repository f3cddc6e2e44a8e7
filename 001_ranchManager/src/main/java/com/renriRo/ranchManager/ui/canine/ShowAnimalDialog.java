/*
 * Modal dialog that records one show result for an animal: date, show type and class, place,
 * number of entries, prize money, entry fee, the owner who pays the fee, and notes. The
 * constructor builds a ShowAnimalPanel, centres the dialog over the application frame and calls
 * show(), which blocks because the dialog is modal. It returns only after OkAction or CancelAction
 * hides it, or the window is closed. OkAction copies the fields into a ShowAnimalEvent and checks
 * them in a fixed order. The caller then reads isCancelled() and, when that is false,
 * getShowInfo().
 */
package com.renriRo.ranchManager.ui.canine;

import com.renriRo.ranchManager.data.canine.ShowAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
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

public class ShowAnimalDialog extends JDialog
{
	/**
	 * earliestDate is the lower bound that OkAction enforces on the show date, and it also appears
	 * in the error message when that check fails.
	 */
	public ShowAnimalDialog(Date earliestDate)
	{
		super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate=earliestDate;

		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500,600));
		// Centres the dialog on the frame. For example, with the frame at x=100 and 1000 wide and
		// the dialog 500 wide, x = 100 + 500 - 250 = 350. The same sum is done for y. This must
		// come after setSize, because it reads getSize().
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));
		m_scoreAnimalPanel = new ShowAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
		setModal(true);
		// Modal show() blocks here until the dialog is hidden, so by the time the constructor
		// returns, m_cancelled and m_showInfo are final.
		show();
	}
	/**
	 * Stays true unless OkAction passes every check, so closing the window from its title bar also
	 * reports a cancel.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	/**
	 * OkAction builds this object before it validates anything. If an OK attempt fails a check and
	 * the user then cancels, this still holds that rejected event, so callers should check
	 * isCancelled() first.
	 */
	public ShowAnimalEvent getShowInfo()
	{
		return m_showInfo;
	}
	/**
	 * Lays out the labels in column 0 and the entry fields in column 1, spanning three columns.
	 * The notes area takes the next full-width row, and the buttons sit in the bottom-right cell.
	 */
	public class ShowAnimalPanel extends JPanel
	{
		public ShowAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc;
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
	
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
	
			// Add all the labels along with some insets
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
			// Labels coloured C_REQUIRED_FIELD and made bold mark the fields that OkAction refuses
			// to accept empty: date, type, place and cost owner.
			showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(showDateLabel, Font.BOLD, true);
			add(showDateLabel, gc);

			gc.gridy++;
			JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
			showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(showTypeLabel, Font.BOLD, true);
			add(showTypeLabel, gc);

			gc.gridy++;
			JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
			add(showClassLabel, gc);

			gc.gridy++;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"),JLabel.LEFT);
			placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(placeLabel, Font.BOLD, true);
			add(placeLabel, gc);

			gc.gridy++;
			JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"),JLabel.LEFT);
			add(totalEntriesLabel, gc);

			gc.gridy++;
			JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"),JLabel.LEFT);
			add(prizeMoneyLabel, gc);

			gc.gridy++;
			JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"),JLabel.LEFT);
			add(showCostLabel, gc);

			gc.gridy++;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);

			// Row indices 0 to 7 are set explicitly below so that each field lines up with the
			// label added for that row in column 0.
			gc.gridx++;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_showDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar.MONTH counts from zero, so January returns 0 and is stored as month 1.
			selectedDate.setMonth(today.get(Calendar.MONTH)+1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_showDateValue.setDate(selectedDate);
			add(m_showDateValue, gc);

			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_showTypeValue = new SelectAllTextField();
			add(m_showTypeValue, gc);

			gc.gridy = 2;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_showClassValue = new SelectAllTextField();
			add(m_showClassValue, gc);
	
			gc.gridy = 3;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_placeValue = new SelectAllTextField();
			add(m_placeValue, gc);

			gc.gridy = 4;
			m_totalEntriesValue = new NumberEntryTextField();
			add(m_totalEntriesValue, gc);

			gc.gridy = 5;
			m_prizeMoneyValue = new NumberEntryTextField();
			add(m_prizeMoneyValue, gc);

			
			gc.gridy = 6;
			m_scoreCostValue = new NumberEntryTextField(10);
			add(m_scoreCostValue, gc);

			gc.gridy = 7;
			RanchManagerDataModel model= RanchManagerDataModel.getInstance();
			// The owner stored under id "0" is loaded to prefill the cost-owner text. What
			// OkAction uses, though, is the row chosen through the auto-complete, not this text.
			Owner productOwner=(Owner)model.retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
	
			// ============================================================
			// Add the notes panel and the buttons at the bottom
			gc.gridx = 0;
			// gridy is still 7 from the cost-owner row, so the notes panel goes in row 8 and the
			// buttons in row 9.
			gc.gridy++;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			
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
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			
			add(buttonPanel, gc);

		}
		/**
 * @see java.awt.Component#doLayout()
 */
		public void doLayout()
		{
			// Each layout pass while the panel is visible moves the keyboard focus back to the
			// show-date field.
			super.doLayout();
			if (this.isVisible())
				m_showDateValue.requestFocus();
		}
	}
	
	/**
	 * Called only after the dialog has been hidden. It strips every component and detaches both
	 * actions from their buttons so that neither can fire again before dispose().
	 */
	public void clear()
	{
		this.removeAll();
		m_scoreAnimalPanel.removeAll();
		
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
				
	}

	
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
            super(UIMainConstants.loadString("S_OK"));
		}
		
		/**
		 * The checks run in order and stop at the first failure, showing its message and leaving
		 * the dialog open. The order is: year present, date valid, type not blank, place not
		 * blank, date not before m_earliestDate, and a cost owner chosen. Show class, entries,
		 * prize money, fee and notes are optional.
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				m_showInfo = new ShowAnimalEvent();
				m_showInfo.setEventDate(m_showDateValue.getDate());
				m_showInfo.setShowType(m_showTypeValue.getText().trim());
				m_showInfo.setShowClass(m_showClassValue.getText().trim());
				// Place is stored untrimmed, while the required check below trims it, so a value
				// of only spaces is rejected.
				m_showInfo.setPlace(m_placeValue.getText());
				m_showInfo.setTotalEntries(m_totalEntriesValue.getText());
				m_showInfo.setPrizeMoney(m_prizeMoneyValue.getText());
				m_showInfo.setDescription(m_notesValue.getText());
				m_showInfo.setShowCost(m_scoreCostValue.getText());
				EntityItem costOwner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// If no owner row is selected, the id is stored as "-1", which the cost-owner
				// check below then rejects.
				m_showInfo.setCostOwner(costOwner == null ? "-1" : costOwner.entityId);
	
				
				// A year of zero or less is taken to mean the date was not filled in. This is
				// tested before isDateValid so that the "required" message is shown rather than
				// the "invalid" one.
				if (m_showInfo.getEventDate().getYear() <=0)
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_REQUIRED"));
					return;
				}
				if (!RanchCalculator.isDateValid(m_showInfo.getEventDate()))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_INVALID"));
					return;
				}
	
				if (m_showInfo.getShowType().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
					return;
				}
				
				if (m_showInfo.getPlace().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_PLACE_REQUIRED"));
					return;
				}
				
				if (m_showInfo.getEventDate().isBefore(m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(m_earliestDate)));
					return;
				}
				
				if (costOwner == null || costOwner.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
					
				
				// Only this path sets m_cancelled to false. Hiding the dialog here ends the
				// blocking show() in the constructor.
				m_cancelled = false;
				setVisible(false);
				clear();
				ShowAnimalDialog.this.dispose();
				
				}
			catch (Throwable t)
			{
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
				// The flag is set before the dialog is hidden because hiding releases the
				// constructor's blocking show(), after which the caller reads isCancelled().
				m_cancelled = true;
				setVisible(false);
				clear();
				ShowAnimalDialog.this.dispose();
				}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}
	}
	/**
	 * Starts true so that any way out of the dialog other than a successful OK counts as a cancel.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_showDateValue = null;
	private SelectAllTextField m_placeValue = null;
	private SelectAllTextField m_showTypeValue = null;
	private SelectAllTextField m_showClassValue = null;
	private NumberEntryTextField m_totalEntriesValue = null;
	private NumberEntryTextField m_prizeMoneyValue = null;
	private NumberEntryTextField m_scoreCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Created fresh by each press of OK and returned by getShowInfo().
	 */
	private ShowAnimalEvent m_showInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	/**
	 * The panel holding all the entry fields. clear() empties it after the dialog is hidden.
	 */
	private ShowAnimalPanel m_scoreAnimalPanel = null;
	/**
	 * Set once by the constructor and compared against the show date in OkAction.
	 */
	private Date m_earliestDate=null;
}
