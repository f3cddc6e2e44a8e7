package com.renriRo.ranchManager.ui.location;

import com.renriRo.ranchManager.data.location.FeedApplicationEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.location.editor.fencedLocation.FeedUnitsTableModel;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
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
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;
import java.util.Vector;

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
 * A dialog to display so that the user may plan a series of feed applications.
 * The user enters the data for a single FeedApplicationEvent, a start and end
 * date and a spacing value (in days). The dialog will return a series of
 * FeedApplicationEvents initialized with this information, one for each
 * spacing step between the start and end date.
 *
 */
public class FeedPlanDialog
	extends JDialog
{
	/**
	 * Constructor. Construct the dialog and display it.
	 *
	 */
	public FeedPlanDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		Dimension parentSize = 
			RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout(new BorderLayout());
		this.setSize(500, 550);
		// Centres the dialog on the application frame, using the 500x550 size set just above.
		this.setLocation((parentLoc.x + (parentSize.width / 2)) -
					 (this.getSize().width / 2), 
					 (parentLoc.y + (parentSize.height / 2)) -
					 (this.getSize().height / 2));
	
		this.setTitle(UIConstants.loadString("S_FEEDING_PLAN_TITLE"));
		
		m_mainPanel = new MainPanel();
		this.getContentPane().add(m_mainPanel, BorderLayout.CENTER);

		this.setModal(true);
		// The dialog is modal, so this call blocks until OK or Cancel hides it. The caller can
		// read isCancelled() and getFeedApplicationEvents() as soon as the constructor returns.
		this.show();

	}
	
	/**
	 * query to determine whether the dialog was cancelled.
	 * @return true if the dialog was cancelled
	 */
	public boolean isCancelled()
	{
		return m_cancelled ;
	}
	/**
	 * Obtain an array of the FeedApplicationEvents that this dialog has been 
	 * configured to enter. The array will be null if the user cancelled the
	 * dialog. 
	 * 
	 * @return the planned feed application events
	 */
	public FeedApplicationEvent[] getFeedApplicationEvents()
	{
		return m_data;
	}

	/**
	 * The main panel for this dialog.
	 *
	 */
	public class MainPanel
		extends JPanel
		implements ActionListener
	{
		/**
		 * Construct the panel and lay out its components.
		 *
		 */
		public MainPanel()
		{
			//---- Setup the GridBagLayout
			this.setLayout(new RanchManagerGridBagLayout());

			//---- Initialize the textarea and put it in a scrollpane
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			//---- Setup a panel to hold this text field
			TitleBorderPanel descriptionPanel = 
				new TitleBorderPanel(UIConstants.loadString("S_FEEDING_NOTES_LABEL"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			//---- Add the scrollpane to it
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);

			//---- Add the date label
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(5, 5, 5, 5);
			
			JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"));
			startDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(startDateLabel, Font.BOLD, true);
			add(startDateLabel, gc);

			gc.gridy = 1;
			gc.insets = new Insets(0, 5, 5, 5);
			JLabel endDateLabel = 
				new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), SwingConstants.LEFT);
			endDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(endDateLabel, Font.BOLD, true);
			add(endDateLabel, gc);
			
			gc.gridy = 2;
			JLabel spacingLabel =
				new JLabel(UIConstants.loadString("S_SPACING_LABEL"), SwingConstants.LEFT);
			spacingLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(spacingLabel, Font.BOLD, true);
			add(spacingLabel, gc);
			
			gc.gridx = 2;
			JLabel daysLabel = new JLabel(UIConstants.loadString("S_DAYS_LABEL"), SwingConstants.LEFT);
			add(daysLabel, gc);
			
			gc.gridy = 3;
			gc.gridx = 0;
			JLabel feedTypeLabel =
				new JLabel(UIConstants.loadString("S_FEED_TYPE_LABEL"), SwingConstants.LEFT);
			feedTypeLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(feedTypeLabel, Font.BOLD, true);
			add(feedTypeLabel, gc);
			
			gc.gridy = 4;
			JLabel quantityLabel = 
				new JLabel(UIConstants.loadString("S_QUANTITY_LABEL"), SwingConstants.LEFT);
			quantityLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(quantityLabel, Font.BOLD, true);
			add(quantityLabel, gc);

			gc.gridy = 5;
			JLabel unitsLabel = new JLabel(UIConstants.loadString("S_UNITS_LABEL"), SwingConstants.LEFT);
			unitsLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(unitsLabel, Font.BOLD, true);
			add(unitsLabel, gc);

			gc.gridy = 6;
			m_costLabel = new JLabel(UIConstants.loadString("S_COST_PER_UNIT_LABEL"), SwingConstants.LEFT);
			add(m_costLabel, gc);
			
			gc.gridy = 7;
			JLabel costOwnerLabel = 
				new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			
			gc.gridy = 8;
			m_enterCostPerUnit = 
				new JCheckBox(UIConstants.loadString("S_ENTER_COST_PER_UNIT_LABEL"));
			// This listener swaps the cost label between per-unit and per-application wording.
			// MainPanel.clear() removes it.
			m_enterCostPerUnit.addActionListener(this);
			// Per-unit mode is the default, which matches the cost label added at row 6.
			m_enterCostPerUnit.setSelected(true);
			add(m_enterCostPerUnit, gc);
						
			gc.gridx = 1;
			gc.gridy = 0;
			gc.gridwidth = 2;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(5, 0, 5, 5);
			
			m_startDateValue = new DateEntryField();
			
			//---- Set the default date
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			// GregorianCalendar months count from 0, while Date expects months from 1, hence the
			// +1.
			selectedDate.setMonth((today.get(GregorianCalendar.MONTH) + 1));
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			m_startDateValue.setDate(selectedDate);
			
			add(m_startDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 2;
			gc.insets = new Insets(0, 0, 5, 5);
			m_endDateValue = new DateEntryField();
			// The end date starts as the same Date object as the start date. With today's date in
			// both fields, one event is planned by default.
			m_endDateValue.setDate(selectedDate);
			add(m_endDateValue, gc);
			
			gc.gridy = 2;
			gc.gridwidth = 1;
			// The spacing field is created with 3 as its argument, unlike the other number fields.
			m_spacingValue = new NumberEntryTextField(3);
			add(m_spacingValue, gc);
			
			gc.gridy = 3;
			gc.gridwidth = 2;
			m_feedTypeValue = new SelectAllTextField();
			add(m_feedTypeValue, gc);
			
			gc.gridy = 4;
			m_quantityValue = new NumberEntryTextField();
			// The quantity defaults to 1.0, which matches the value used when parsing fails.
			m_quantityValue.setText("1.0");
			add(m_quantityValue, gc);
			
			gc.gridy = 5;
			m_unitsValue = new AutoCompleteTextField(1,
													 new FeedUnitsTableModel(), true);
			add(m_unitsValue, gc);
			
			gc.gridy = 6;
			m_costValue = new NumberEntryTextField();
			add(m_costValue, gc);
			
			gc.gridy = 7;
			// The owner with id "0" is preloaded as the default cost owner. This assumes that
			// entity exists. A null result would throw here, while the dialog is still being
			// built.
			Owner productOwner = 
				(Owner)RanchManagerDataModel.getInstance().
														 retrieveDataCategory("OwnerCategory").
																								  loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1,
														 new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
						
			//---- Add the description panel
			gc.gridx = 0;
			gc.gridy = 9;
			gc.gridwidth = 3;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(0, 5, 5, 5);
			add(descriptionPanel, gc);

			//---- Create a couple of actions to use.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

			//---- Add the buttons to the panel.  
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
						
			//--- Add this panel to the content panel
			gc.gridx = 1;
			gc.gridy = 10;
			gc.gridwidth = 2;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * When the layout changes, set the focus to the first field.
		 */
		public void doLayout()
		{
			super.doLayout();
			// Focus is requested only when the panel is visible, since requesting focus on a
			// hidden component does nothing. Every layout pass moves focus back to the start date.
			if (isVisible())
			{
				m_startDateValue.requestFocus();
			}
		}
		
		/**
		 * Take out whatever components need removed so the GC can cleanup and 
		 * all handlers are removed. 
		 *
		 */
		public void clear()
		{
			m_enterCostPerUnit.removeActionListener(this);
			removeAll();
		}
		
		/**
		 * When the user changes the state of the "enter cost per unit"
		 * checkbox, then change the label so that the user knows what this 
		 * cost value they are entering will represent.
		 */
		public void actionPerformed(ActionEvent event)
		{
			if (m_enterCostPerUnit.isSelected())
			{
				m_costLabel.setText(UIConstants.loadString("S_COST_PER_UNIT_LABEL"));
			}
			else
			{
				m_costLabel.setText(UIConstants.loadString("S_COST_PER_APPLICATION_LABEL"));
			}
			
			// Focus goes to the cost field so the user can enter the value the new label
			// describes.
			m_costValue.requestFocus();
		}
	}
	
	/**
	 * Remove the components and action handlers when the dialog is closed.
	 */
	public void clear()
	{
		// Empties the dialog and detaches the listeners registered on the checkbox and buttons, so
		// they no longer hold references after dispose().
		removeAll();
		m_mainPanel.clear();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

 	/** 
 	 * The Ok Action that validates the input, builds the planned events
 	 * and closes the dialog.
 	 */
 	public class OkAction
 		extends AbstractAction
 	{
 		/**
 		 * Constructor.
 		 *
 		 */
 		public OkAction()
 		{
 			super(UIMainConstants.loadString("S_OK"));
 		}
 
 		/**
 		 * Perform the save operation.
 		 */
 		public void actionPerformed(ActionEvent event)
 		{
 			try
			{
				//---- Do some field level validation
				if (m_startDateValue.getDate().getYear() == 0)
				{
 					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																								  UIConstants.loadString("E_FEED_START_DATE_REQUIRED"));
 					return;
				}
				else if (m_startDateValue.getDate().getYear() != 0 &&
		 		!RanchCalculator.isDateValid(m_startDateValue.getDate()))
		 		{
		 			RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																								  UIConstants.loadString("E_FEED_START_DATE_INVALID"));
		 			return;
		 		}
		 		if (m_endDateValue.getDate().getYear() == 0)
				{
 					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																								  UIConstants.loadString("E_FEED_END_DATE_REQUIRED"));
 					return;
				}
				else if (m_endDateValue.getDate().getYear() != 0 &&
		 		!RanchCalculator.isDateValid(m_endDateValue.getDate()))
		 		{
		 			RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																								  UIConstants.loadString("E_FEED_END_DATE_INVALID"));
		 			return;
		 		}
		 		
		 		//---- Allow the user to put the start date the same as the end.
		 		if (m_startDateValue.getDate().isAfter(m_endDateValue.getDate()))
		 		{
		 			RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																								  UIConstants.loadString("E_START_DATE_AFTER_END_DATE"));
		 			return;
		 		}
		 		
				if (m_spacingValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
																		  UIConstants.loadString("E_SPACING_REQUIRED"));
					return;
				}
				
				if (m_feedTypeValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
						UIConstants.loadString("E_FEED_TYPE_REQUIRED"));
					return;
				}
				
				if (m_quantityValue.getText().trim().equals(""))
				{
					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
						UIConstants.loadString("E_QUANTITY_REQUIRED"));
					return;
				}
				
		 		// The cost owner must be a row picked from the list. Text that was typed but
		 		// matches no row is rejected here.
		 		if (m_costOwnerValue.getCurrentlySelectedRow() == null)
		 		{
					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
	  					  UIConstants.loadString("E_COST_OWNER_REQUIRED"));
	  				return;
		 		}
		 		
				//---- Create the FeedApplicationEvent to be cloned.
				FeedApplicationEvent sourceEvent = new FeedApplicationEvent();
				sourceEvent.setEventDate(m_startDateValue.getDate());
				sourceEvent.setDescription(m_notesValue.getText().trim());
				sourceEvent.setFeedType(m_feedTypeValue.getText().trim());
				if (m_enterCostPerUnit.isSelected())
				 {
					try 
					 {
						// In per-unit mode the stored cost is the total for one application, cost
						// times quantity. Example: 2.5 per unit with a quantity of 4 gives "10.0".
						// If either field is blank or not a number, the cost becomes "0.0" and no
						// message is shown.
						double costPerUnit = Double.parseDouble((m_costValue.getText())); 
						double quantity = Double.parseDouble(m_quantityValue.getText());
						sourceEvent.setCost(Double.toString(costPerUnit * quantity));
					 }
					catch (Throwable exc)
					{
						sourceEvent.setCost("0.0");
					}
				}
				else
				{
					// In per-application mode the text is stored as typed, with no parsing, so it
					// may be blank or not a number.
					sourceEvent.setCost((m_costValue.getText()));
				}
				sourceEvent.setFeedUnits(m_unitsValue.getText());
				try
				{
					// If the quantity does not parse, 1.0 is used silently. The empty check above
					// only catches blank text.
					sourceEvent.setQuantity(Double.parseDouble(m_quantityValue.getText()));
				}
				catch (Throwable exc)
				{
					sourceEvent.setQuantity(1.0);
				}

				EntityItem selection = (EntityItem)
						m_costOwnerValue.getCurrentlySelectedRow();
				// The check above makes the selection non-null at this point, so the "-1" branch
				// is not reached through this path.
				sourceEvent.setCostOwner((selection == null) ? "-1" : selection.entityId);
				
				//---- Now, clone the source event spacing the dates out properly.
				Vector events = new Vector(5, 3);
				// A spacing the user typed that is not an integer throws here. The outer catch
				// then shows an error dialog and the dialog stays open.
				int spacing = Integer.parseInt(m_spacingValue.getText().trim());
				if (spacing < 1)
				{
					RanchManagerMessageDialog.displayMessage(FeedPlanDialog.this,
						UIConstants.loadString("E_SPACING_REQUIRED"));
					return;
				}
				Date indexDate = m_startDateValue.getDate();
				// Dates run from start to end inclusive, stepping by spacing days. Example: start
				// the 1st, end the 10th, spacing 3 gives events on the 1st, 4th, 7th and 10th.
				// Start equal to end gives one event. This loop ends only if addDays moves the
				// date forward, so a spacing of zero or a negative value keeps it running.
				while (indexDate.isOnOrBefore(m_endDateValue.getDate()))
				{
					//---- Now clone the event.
					FeedApplicationEvent newEvent = 
						(FeedApplicationEvent)sourceEvent.cloneFencedLocationEvent();

					//---- Set it's date to the new index date
					newEvent.setEventDate(indexDate.cloneDate());

					//now, add it to the list of events
					events.add(newEvent);
					
					//---- Now, add the spacing to the index date.
					indexDate = RanchCalculator.addDays((spacing), indexDate);
				}
				
				//---- Save the requested events 
				m_data = new FeedApplicationEvent[events.size()];
				events.copyInto(m_data);
								 
				//---- Turn off the dialog 
				m_cancelled = false;
				// The dialog is hidden first so the modal show() in the constructor returns.
				// clear() and dispose() then release the components and listeners.
				setVisible(false);
				clear();
				dispose();
 			} 
 			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
 		}
 	}
  	/** 
 	 * The Cancel Action that closes the dialog without keeping the 
 	 * entered data.
 	 */
 	public class CancelAction
 		extends AbstractAction
 	{
 		/**
 		 * Constructor.
 		 *
 		 */
 		public CancelAction()
 		{
 			super(UIMainConstants.loadString("S_CANCEL"));
 		}
 
 		/**
 		 * Perform the cancel operation.
 		 * @param event ActionEvent
 		 */
 		public void actionPerformed(ActionEvent event)
 		{
 			try
			{
				m_cancelled = true;
				setVisible(false);
 				clear();
	 			dispose();
 			}
 			catch (Throwable exc)
 			{
 				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
 			}
 		}
 	}
  
 	private boolean m_cancelled = true;
 	private DateEntryField m_startDateValue = null;
 	private DateEntryField m_endDateValue = null;
 	private NumberEntryTextField m_spacingValue = null;
 	private SelectAllTextField m_feedTypeValue = null;
 	private NumberEntryTextField m_quantityValue = null;
	private AutoCompleteTextField m_unitsValue = null;
	private NumberEntryTextField m_costValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private JLabel m_costLabel = null;
	private JCheckBox m_enterCostPerUnit = null;
	private FeedApplicationEvent[] m_data = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
 	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private MainPanel m_mainPanel = null;
}
