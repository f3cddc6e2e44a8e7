package com.renriRo.ranchManager.ui.equine;

import com.renriRo.ranchManager.data.equine.ShowAnimalEvent;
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
import javax.swing.SwingConstants;

/**
 * This class is a display for the animal show entry dialog.
 */
public class ShowAnimalDialog extends JDialog
	{
	/**
	 * The show animal panel is responsible for building the display object.
	 */
	public class ShowAnimalPanel extends JPanel
		{
		/**
		 * Create an instance of the show animal panel
		 */
		public ShowAnimalPanel()
			{
			//
			//	Create the panel layout
			setLayout(new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			
			//
			//	Create the scroll panel
			JScrollPane sp = new JScrollPane(m_notesValue);
						
			//
			//	Build the description panel
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SHOW_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			// Let the scroll pane grow in both directions inside the titled border.
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(sp, gc);
			
			//
			//	Create the labels
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			// This constraint object is reused for every label, so each setting stays in effect
			// until it is changed. The labels fill column 0, rows 0 to 7.
			gc.insets = new RMInsets(5, 5, 5, 5);
			
			JLabel l = new JLabel(UIConstants.loadString("S_SHOW_DATE_LABEL"));
			// Required fields are shown bold in the required colour. The OK action enforces date,
			// show type, finished place and cost owner, and these are the labels marked here.
			l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(l, Font.BOLD, true);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_SHOW_TYPE_LABEL"));
			l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(l, Font.BOLD, true);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_SHOW_CLASS_LABEL"));
			add(l, gc);
			gc.gridy += 1;
			// From the Finished label onward, the top inset is dropped, and the later labels
			// inherit that.
			gc.insets = new RMInsets(0, 5, 5, 5);
			l = new JLabel(UIConstants.loadString("S_FINISHED_LABEL"), SwingConstants.LEFT);
			l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(l, Font.BOLD, true);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_OUT_OF_LABEL"), SwingConstants.LEFT);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_PRIZE_MONEY_LABEL"), SwingConstants.LEFT);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_ENTRY_FEE_LABEL"), SwingConstants.LEFT);
			add(l, gc);
			gc.gridy += 1;
			l = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			l.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(l, Font.BOLD, true);
			add(l, gc);
			
			//
			//	Create the display values
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			// The value fields span columns 1 to 3, to the right of the labels, with one field per
			// label row.
			gc.gridwidth = 3;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(5, 0, 0, 5);
			
			// The date field defaults to today, so the date check only fails if the user clears or
			// edits it.
			m_showDateValue = new DateEntryField();
			Date d = new Date();
			GregorianCalendar today = new GregorianCalendar();
			d.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar months are zero based, while the date field takes 1 to 12. For example,
			// March comes back as 2 and is stored as 3.
			d.setMonth(today.get(Calendar.MONTH) + 1);
			d.setYear(today.get(Calendar.YEAR));
			m_showDateValue.setDate(d);
			add(m_showDateValue, gc);
			gc.gridy += 1;
			gc.gridwidth = 3;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_showTypeValue = new SelectAllTextField();
			add(m_showTypeValue, gc);
			gc.gridy += 1;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_showClassValue = new SelectAllTextField();
			add(m_showClassValue, gc);
			gc.gridy += 1;
			gc.insets = new RMInsets(5, 0, 0, 5);
			m_placeValue = new SelectAllTextField();
			add(m_placeValue, gc);
			gc.gridy += 1;
			m_totalEntriesValue = new NumberEntryTextField();
			add(m_totalEntriesValue, gc);
			gc.gridy += 1;
			m_prizeMoneyValue = new NumberEntryTextField();
			add(m_prizeMoneyValue, gc);
			gc.gridy += 1;
			m_scoreCostValue = new NumberEntryTextField(10);
			add(m_scoreCostValue, gc);
			gc.gridy += 1;
			
			//
			//	Load the default owner from the owner category
			Owner o = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			
			//	Create the auto complete field preset to the default owner
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			// Preset to the owner with id "0" from the owner category. A loaded owner is assumed
			// to exist, because getDisplayName is called on it without a check.
			m_costOwnerValue.setText(o.getDisplayName());
			add(m_costOwnerValue, gc);
			
			//
			//	Add the description panel
			gc.gridx = 0;
			// Row 8 is the first free row below the eight label rows 0 to 7. The notes panel spans
			// all four columns and takes the spare height through weighty.
			gc.gridy = 8;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5, 5, 5, 5);
			add(descriptionPanel, gc);
			
			//
			//	Create the bottom panel
			
			// Ok and Cancel
			m_okAction = new OkAction();
			JButton b = new JButton(m_okAction);
			m_okButton = b;
			m_cancelAction = new CancelAction();
			b = new JButton(m_cancelAction);
			m_cancelButton = b;
				
			// OK is added before Cancel, so OK appears on the left of the right-aligned row.
			JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			bottom.add(m_okButton);
			bottom.add(m_cancelButton);
			gc.gridx = 3;
			// Buttons sit in column 3, below the notes in row 9. Setting weighty to 0 keeps this
			// row at its preferred height.
			gc.gridy = 9;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(bottom, gc);
			}
		
		/**
		 * Lay out the panel and focus the show date when visible
		 */
		public void doLayout()
			{
			// Focus goes to the show date on every layout pass while visible, not only the first
			// one.
			super.doLayout();
			if (isVisible())
				m_showDateValue.requestFocus();
			}
		}
		
	///////////////////////////////////////////////////////////////////////
	//
	//	INNER CLASS:	OkAction
	//
	//	This is the inner class used to accept and return the display values
	//
	///////////////////////////////////////////////////////////////////////	
	public class OkAction extends AbstractAction
		{
		/**
		 * Create an instance of the action
		 */
		public OkAction()
			{
			// The action's name becomes the button text.
			super(UIMainConstants.loadString("S_OK"));
			}
			
		/**
		 * This function responsible for performing the action
		 * 
		 * @param ae The action event 
		 */
		public void actionPerformed(ActionEvent ae)
			{
			try
				{
				//
				//	Get all of the values from the controls
				m_showInfo = new ShowAnimalEvent();
				m_showInfo.setEventDate(m_showDateValue.getDate());
				m_showInfo.setShowType(m_showTypeValue.getText().trim());
				m_showInfo.setShowClass(m_showClassValue.getText().trim());
				// Place is stored untrimmed, unlike show type and class. The required check below
				// still trims it, so a value of only spaces is rejected.
				m_showInfo.setPlace(m_placeValue.getText());
				m_showInfo.setTotalEntries(m_totalEntriesValue.getText());
				m_showInfo.setPrizeMoney(m_prizeMoneyValue.getText());
				m_showInfo.setDescription(m_notesValue.getText());
				m_showInfo.setShowCost(m_scoreCostValue.getText());		
					
					//
					//	Get the selected cost owner
				EntityItem owner = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// A missing selection is stored as the "-1" owner id. The cost owner check below
				// rejects both null and "-1".
				m_showInfo.setCostOwner(owner == null ? "-1" : owner.entityId);

					//
					//	First see if we have a valid date
				if (m_showInfo.getEventDate().getYear() <= 0)
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_REQUIRED"));
					return;
					}
			
					//
					//	See if we have a valid date
				if (RanchCalculator.isDateValid(m_showInfo.getEventDate()) == false)
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_DATE_INVALID"));
					return;					
					}
			
					//
					//	Verify that we have a show type
				if (m_showInfo.getShowType().trim().equals(""))
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_SHOW_TYPE_REQUIRED"));
					return;
					}
			
					//
					//	Verify that we have a place
				if (m_showInfo.getPlace().trim().equals(""))
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_PLACE_REQUIRED"));
					return;
					}

					//
					//	Verify that the event is not before the earliest allowed date
				if (m_showInfo.getEventDate().isBefore(m_earliestDate))
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;
					}												

					//
					//	Verify that we have a cost owner
				if (owner == null || owner.entityId.equals("-1"))
					{
					RanchManagerMessageDialog.displayMessage(ShowAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
					}
					
					//
					//	Okay, indicate that everything is great
				m_cancelled = false;
						
					//
					//	We are all done
				setVisible(false);
				// Hide first, then detach the panels and listeners, then release the native
				// window. The results in m_showInfo and m_cancelled stay readable after dispose.
				clear();
				dispose();
				}
				
			catch (Throwable t)
				{
				// Any failure is logged and reported, and the dialog stays open with its current
				// state.
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
				}
			}
			
	    }

	///////////////////////////////////////////////////////////////////////
	//
	//	INNER CLASS:	CancelAction
	//
	//	This is the inner class used to cancel the dialog
	//
	///////////////////////////////////////////////////////////////////////	
	public class CancelAction extends AbstractAction
		{
		/**
		 * Create an instance of the action
		 */
		public CancelAction()
			{
			// The action's name becomes the button text.
			super(UIMainConstants.loadString("S_CANCEL"));
			}
			
	    /**
	     * This function is response to cancel the dialog
	     *
	     * @param	ae The action event which may or may not have been fired
	     */
		public void actionPerformed(ActionEvent ae)
			{
			try
				{
				//
				//	We didn't get an ok response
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
	
	/** Construct the ShowAnimalDialog instance */
	public ShowAnimalDialog(Date earliestDate)
		{
	   	// The application frame is the owner, so the dialog stays above it.
	   	super(RanchManagerApplication.getApplicationFrame());
		m_earliestDate = earliestDate;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(500, 600));

		// Centre the dialog over the application frame. For example, a frame at x=100 that is 1000
		// wide with a 500 wide dialog gives x = 100 + 500 - 250 = 350. The size is read back with
		// getSize() so any scaling applied by setSize is taken into account.
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2,
			parentLoc.y + parentSize.height / 2 - getSize().height / 2);
			
		setTitle(UIConstants.loadString("S_SHOW_ANIMAL_TITLE"));
		
		//
		//	Create the main panel
		m_scoreAnimalPanel = new ShowAnimalPanel();
		getContentPane().add(m_scoreAnimalPanel, BorderLayout.CENTER);
			
		// Make sure we are modal
		setModal(true);
		
		// Display the dialog
		show();
		}

	/**
	 * Clear all of the controls and dialogs
	 */
	public void clear()
		{
		// Removes the dialog's components and the panel's children, and unhooks both actions from
		// their buttons. This is only called after the dialog has been hidden.
		removeAll();
		m_scoreAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		}
	
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	//
	//	PUBLIC INTERFACE
	//
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////	
	
	/**
	 * This function returns the cancelled state.
	 * 
	 * @return boolean true if cancelled, false if ok
	 */
	public boolean isCancelled()
		{
		//
		//	We just want to return the state
		return (m_cancelled);
		}
	
	/**
	 * This function returns the show form data
	 *
	 * @return ShowAnimalEvent the display data
	 */
	public ShowAnimalEvent getShowInfo()
		{
		//
		//	Return display data
		return (m_showInfo);
		}
	
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	//
	//	PRIVATE VARIABLES
	//
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////	
	
	
	/** Whether or not the dialog is cancelled */
	private boolean	m_cancelled	= true;
	
	/** The animal show date */
	private DateEntryField m_showDateValue = null;
	
	/** The animal show place */
	private SelectAllTextField m_placeValue = null;
	
	/** The animal show type */
	private SelectAllTextField m_showTypeValue = null;
	
	/** The animal show class */
	private SelectAllTextField m_showClassValue = null;

	/** The total number of entries to place against */
	private NumberEntryTextField m_totalEntriesValue = null;

	/** The prize money value */
	private NumberEntryTextField m_prizeMoneyValue = null;

	/** The entry fee value */
	private NumberEntryTextField m_scoreCostValue = null;
	
	/** The owner who bears the cost */
	private AutoCompleteTextField m_costOwnerValue = null;
				
	/** The animal event notes */
	private JTextArea m_notesValue = null;

	/** The earliest date allowed */
	private Date m_earliestDate = null;
	
	/** The resultant show data object */
	private ShowAnimalEvent m_showInfo = null;	
	
	/** The action button */
	private JButton m_okButton = null;
	
	/** The action button */
	private JButton m_cancelButton = null;
	
	/** The ok action listener */
	private OkAction m_okAction = null;
	
	/** The cancel action listener */
	private CancelAction m_cancelAction = null;
	
	/** The show animal panel */
	private ShowAnimalPanel m_scoreAnimalPanel = null;
	}
