/*
 * Modal dialog that collects one show result for an animal and hands it back as a ShowAnimalEvent.
 * The result covers the date, show type and class, placing, number of entries, prize money, entry
 * fee, the owner charged and free notes. The constructor builds the form in the inner
 * ShowAnimalPanel, then blocks in show() until OkAction or CancelAction hides the window. OkAction
 * copies the fields into a fresh event and runs its checks in order, keeping the dialog open on
 * the first failure; only when all pass does it clear m_cancelled and close. Callers read
 * isCancelled and then getShowInfo once the constructor returns.
 */
package com.renriRo.ranchManager.ui.sheep;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.ShowAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * The panel and both actions are inner classes that write straight into the outer dialog's private
 * fields, so those fields are the state they share; both buttons end by hiding, clearing and
 * disposing the dialog.
 */
public class ShowAnimalDialog extends JDialog
{
	
/******************************************************
	ShowAnimalDialog implementation
******************************************************/
	public ShowAnimalDialog(Date earliestDate)
	{
		// The application frame is the owner, so the dialog belongs to it and is centred over it
		// below.
		super(RanchManagerApplication.getApplicationFrame());
		
		// Stored before the form is built and shown because OkAction compares the entered date
		// against it, rejecting any show date earlier than this bound.
		this.m_earliestDate = earliestDate;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		this.getContentPane().setLayout(new BorderLayout());

		this.setSize(UIHelper.getScaledDimension(500, 600));
		// Centres the dialog over the frame: with the frame at x 100 and 1000 wide and the dialog
		// 500 wide, x = 100 + 500 - 250 = 350, and the same is done vertically; getSize is read
		// after setSize so the scaled size is used.
		this.setLocation(parentLoc.x + (parentSize.width / 2) - (this.getSize().width / 2), parentLoc.y + (parentSize.height / 2) - (this.getSize().height / 2));
		this.setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));
		
		this.m_scoreAnimalPanel = new ShowAnimalPanel();
		this.getContentPane().add(this.m_scoreAnimalPanel, BorderLayout.CENTER);
		
		// Modal is set before show(), so show() blocks here until an action hides the dialog and
		// the constructor returns with m_cancelled and m_showInfo already settled; closing through
		// the window frame leaves m_cancelled at its initial true.
		this.setModal(true);
		this.show();
	}
	
/******************************************************
	isCancelled method
******************************************************/
	public boolean isCancelled()
	{
		// True until OkAction passes all its checks; Cancel and closing the window leave it true.
		return this.m_cancelled;
	}

/******************************************************
	getShowInfo method
******************************************************/
	public ShowAnimalEvent getShowInfo()
	{
		// Null if OK was never pressed; after a rejected OK press it holds the rejected event, so
		// isCancelled, not a null test here, tells whether OK succeeded.
		return this.m_showInfo;
	}

/******************************************************
	ShowAnimalPanel inner class
******************************************************/	
	public class ShowAnimalPanel extends JPanel
	{
	
	/******************************************************
		ShowAnimalPanel implementation
	******************************************************/
		public ShowAnimalPanel()
		{
			// Labels sit in column 0 on rows 0 to 7, their entry fields in column 1 spanning three
			// columns, the notes panel on row 8 across all four columns and the buttons on row 9
			// in column 3.
			this.setLayout(new RanchManagerGridBagLayout());
			
			// Assigned to the outer dialog's field because OkAction reads the notes from there;
			// word wrap keeps long notes within the scroll pane's width.
			ShowAnimalDialog.this.m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel,gc);
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;	
			gc.insets = new RMInsets(5,5,5,5);
			JLabel showDateLabel = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
			// The labels coloured and bolded as required match the fields OkAction insists on:
			// date, type, place and cost owner.
			showDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(showDateLabel,Font.BOLD,true);
			this.add(showDateLabel,gc);
			gc.gridy = 1;
			JLabel showTypeLabel = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
			showTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(showTypeLabel,Font.BOLD,true);
			this.add(showTypeLabel,gc);
			gc.gridy = 2;
			JLabel showClassLabel = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
			this.add(showClassLabel,gc);
			gc.gridy = 3;
			// The same constraints object is reused row after row, so this inset and the earlier
			// fill and anchor carry over to every later label until changed.
			gc.insets = new RMInsets(0,5,5,5);
			JLabel placeLabel = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"),SwingConstants.LEFT);
			placeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(placeLabel,Font.BOLD,true);
			this.add(placeLabel,gc);
			gc.gridy = 4;
			JLabel totalEntriesLabel = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"),SwingConstants.LEFT);
			this.add(totalEntriesLabel,gc);
			gc.gridy = 5;
			JLabel prizeMoneyLabel = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"),SwingConstants.LEFT);
			this.add(prizeMoneyLabel,gc);
			gc.gridy = 6;
			JLabel showCostLabel = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"),SwingConstants.LEFT);
			this.add(showCostLabel,gc);
			gc.gridy = 7;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"),SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel,Font.BOLD,true);
			this.add(costOwnerLabel,gc);


			// Switching to the field column reuses gc, so the fill, weight and three-column span
			// set here also apply to every field below; weightx 1.0 lets the fields take the extra
			// width.
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5,0,0,5);
			ShowAnimalDialog.this.m_showDateValue = new DateEntryField();
			// Pre-fills today's date; Calendar.MONTH counts from zero, hence the + 1, so the first
			// month 0 becomes 1.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			ShowAnimalDialog.this.m_showDateValue.setDate(selectedDate);
			this.add(ShowAnimalDialog.this.m_showDateValue,gc);
			
			gc.gridy = 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5,0,0,5);
			ShowAnimalDialog.this.m_showTypeValue = new SelectAllTextField();
			this.add(ShowAnimalDialog.this.m_showTypeValue,gc);
			
			gc.gridy = 2;
			gc.insets = new RMInsets(5,0,0,5);
			ShowAnimalDialog.this.m_showClassValue = new SelectAllTextField();
			this.add(ShowAnimalDialog.this.m_showClassValue,gc);

			gc.gridy = 3;
			gc.insets = new RMInsets(5,0,0,5);
			ShowAnimalDialog.this.m_placeValue = new SelectAllTextField();
			this.add(ShowAnimalDialog.this.m_placeValue,gc);

			gc.gridy = 4;
			ShowAnimalDialog.this.m_totalEntriesValue = new NumberEntryTextField();
			this.add(ShowAnimalDialog.this.m_totalEntriesValue,gc);

			gc.gridy = 5;
			ShowAnimalDialog.this.m_prizeMoneyValue = new NumberEntryTextField();
			this.add(ShowAnimalDialog.this.m_prizeMoneyValue,gc);

			gc.gridy = 6;
			ShowAnimalDialog.this.m_scoreCostValue = new NumberEntryTextField(10);
			this.add(ShowAnimalDialog.this.m_scoreCostValue,gc);

			gc.gridy = 7;
			// Entity id "0" of the owner category is loaded and its display name typed into the
			// cost owner field as the default entry.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			ShowAnimalDialog.this.m_costOwnerValue = new AutoCompleteTextField(1,new ManagedOwnerTableModel());
			ShowAnimalDialog.this.m_costOwnerValue.setText(productOwner.getDisplayName());
			this.add(ShowAnimalDialog.this.m_costOwnerValue,gc);
			
			// gc still carries weightx 1.0 from the field column, so the notes panel stretches
			// both ways and weighty 1.0 gives it the spare height.
			gc.gridx = 0;
			gc.gridy = 8;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5,5,5,5);
			this.add(descriptionPanel,gc);

			// Each button is built from its action, so the action supplies the label and is
			// registered as the button's listener; both are kept in fields so clear can unhook
			// them.
			ShowAnimalDialog.this.m_okAction = new OkAction();
			JButton okButton = new JButton(ShowAnimalDialog.this.m_okAction);
			ShowAnimalDialog.this.m_okButton = okButton;
			ShowAnimalDialog.this.m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(ShowAnimalDialog.this.m_cancelAction);
			ShowAnimalDialog.this.m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			// weighty goes back to 0 so the button row keeps its preferred height and the notes
			// panel takes all extra vertical space.
			gc.gridx = 3;
			gc.gridy = 9;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel,gc);

		}

	/******************************************************
		doLayout method
	******************************************************/
		public void doLayout()
		{
			// Each layout pass while the panel is visible puts focus back in the date field, so
			// the form opens with the cursor on the first required entry.
			super.doLayout();
			if (this.isVisible()) 
			{
				ShowAnimalDialog.this.m_showDateValue.requestFocus();
			}
		}

	}
	
/******************************************************
	clear method
******************************************************/
	public void clear()
	{
		// Called by both actions after hiding and before dispose: strips the dialog's and panel's
		// components and detaches each action from its button, which needs m_okButton and
		// m_cancelButton set by the panel constructor.
		this.removeAll();
		this.m_scoreAnimalPanel.removeAll();
		this.m_okButton.removeActionListener(this.m_okAction);
		this.m_cancelButton.removeActionListener(this.m_cancelAction);
	}

/******************************************************
	OkAction inner class
******************************************************/	
	public class OkAction extends AbstractAction
	{
	/******************************************************
		OkAction implementation
	******************************************************/
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}
		
	/******************************************************
		actionPerformed method
	******************************************************/
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// A new event is built on every press, so values from a rejected attempt never
				// carry into the next one; type and class are trimmed when stored, while place is
				// stored as typed and only trimmed for its empty check.
				ShowAnimalDialog.this.m_showInfo = new ShowAnimalEvent();
				ShowAnimalDialog.this.m_showInfo.setEventDate(ShowAnimalDialog.this.m_showDateValue.getDate());
				ShowAnimalDialog.this.m_showInfo.setShowType(ShowAnimalDialog.this.m_showTypeValue.getText().trim());
				ShowAnimalDialog.this.m_showInfo.setShowClass(ShowAnimalDialog.this.m_showClassValue.getText().trim());
				ShowAnimalDialog.this.m_showInfo.setPlace(ShowAnimalDialog.this.m_placeValue.getText());
				ShowAnimalDialog.this.m_showInfo.setTotalEntries(ShowAnimalDialog.this.m_totalEntriesValue.getText());
				ShowAnimalDialog.this.m_showInfo.setPrizeMoney(ShowAnimalDialog.this.m_prizeMoneyValue.getText());
				ShowAnimalDialog.this.m_showInfo.setDescription(ShowAnimalDialog.this.m_notesValue.getText());
				ShowAnimalDialog.this.m_showInfo.setShowCost(ShowAnimalDialog.this.m_scoreCostValue.getText());
				EntityItem selection = (EntityItem)ShowAnimalDialog.this.m_costOwnerValue.getCurrentlySelectedRow();
				// No row picked in the auto-complete field stores "-1", the same id the owner
				// check below rejects.
				ShowAnimalDialog.this.m_showInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				// Checks run in this order, and the first failure shows its message and returns,
				// leaving the dialog open and m_cancelled unchanged: a year of zero or less means
				// no date was entered, then the date must pass RanchCalculator.isDateValid, then
				// type and place must be non-blank.
				if (ShowAnimalDialog.this.m_showInfo.getEventDate().getYear() <= 0)
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_SHOW_DATE_REQUIRED"));
					return;
				}
				if (RanchCalculator.isDateValid(ShowAnimalDialog.this.m_showInfo.getEventDate()) == false)
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_SHOW_DATE_INVALID"));
					return;
				}
				if (ShowAnimalDialog.this.m_showInfo.getShowType().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
					return;
				}
				if (ShowAnimalDialog.this.m_showInfo.getPlace().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_PLACE_REQUIRED"));
					return;
				}
				// Rejects dates before the constructor's bound; the message quotes that bound
				// formatted by RanchCalculator.getDateString.
				if (ShowAnimalDialog.this.m_showInfo.getEventDate().isBefore(ShowAnimalDialog.this.m_earliestDate))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_ACTION_DATE_TOO_EARLY",RanchCalculator.getDateString(ShowAnimalDialog.this.m_earliestDate)));
					return;
				}
				// Both a missing selection and the "-1" id count as no owner.
				if ((selection == null) || (selection.entityId.equals("-1")))
				{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this,UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}
				// m_cancelled is set before hiding because hiding releases the constructor's
				// blocking show(), after which the caller reads it.
				ShowAnimalDialog.this.m_cancelled = false;
				ShowAnimalDialog.this.setVisible(false);
				ShowAnimalDialog.this.clear();
				ShowAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				// Any exception while reading fields or checking is logged and shown in the error
				// dialog; the dialog stays open and m_cancelled keeps its value.
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
	
/******************************************************
	CancelAction inner class
******************************************************/	
	public class CancelAction extends AbstractAction
	{
	/******************************************************
		CancelAction implementation
	******************************************************/
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
	/******************************************************
		actionPerformed method
	******************************************************/
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Cancel skips every check; m_showInfo keeps whatever a previous OK press left in
				// it.
				ShowAnimalDialog.this.m_cancelled = true;
				ShowAnimalDialog.this.setVisible(false);
				ShowAnimalDialog.this.clear();
				ShowAnimalDialog.this.dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
	}
		
/******************************************************
	Private Data
******************************************************/
	private boolean						m_cancelled = true;
	private DateEntryField				m_showDateValue = null;
	private SelectAllTextField			m_placeValue = null;
	private SelectAllTextField			m_showTypeValue = null;
	private SelectAllTextField			m_showClassValue = null;
	private NumberEntryTextField		m_totalEntriesValue = null;
	private NumberEntryTextField		m_prizeMoneyValue = null;
	private NumberEntryTextField		m_scoreCostValue = null;
	private AutoCompleteTextField		m_costOwnerValue = null;
	private JTextArea					m_notesValue = null;
	/**
	 * Result of the last OK press, set even when that press fails its checks.
	 */
	private ShowAnimalEvent				m_showInfo = null;
	private JButton						m_okButton = null;
	private JButton						m_cancelButton = null;
	private OkAction					m_okAction = null;
	private CancelAction				m_cancelAction = null;
	/**
	 * The form panel, kept so clear can strip its components.
	 */
	private ShowAnimalPanel				m_scoreAnimalPanel = null;
	/**
	 * Lower bound for the show date, set once in the constructor and only read by OkAction.
	 */
	private Date						m_earliestDate = null;
}
