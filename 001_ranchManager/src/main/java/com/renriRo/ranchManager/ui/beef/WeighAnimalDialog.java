/*
 * Runs a modal Swing dialog that records a weighing for a group of beef animals. It has shared
 * fields for date, weight, cost, cost owner and notes, and one row per animal with its own date
 * and weight. The constructor builds the panel and then blocks in show() until Ok or Cancel hides
 * the dialog, so callers read isCancelled, getScoreInfo and getUpdatedAnimals only after it
 * returns. Ok first validates every row, then inserts one event per animal and may fill the
 * animal's weaning or yearling data. The per-row fields live in two vectors kept in the same order
 * as the animal list.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.WeighAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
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
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * This dialog allows the user to enter the weigh date, weight, cost and any
 * notes for a group of animals.
 */
public class WeighAnimalDialog extends JDialog
{
	/**
	 * This is the default constructor for the class.  The earliest date and
	 * the animals to be weighed need to be supplied.  The dialog is modal and
	 * is shown immediately.
	 */
	public WeighAnimalDialog(Date earliestDate, SortedVector updatedAnimals)
	{
		super(RanchManagerApplication.getApplicationFrame());
		// Both fields must be set before WeighAnimalPanel is built, because the panel's
		// constructor loops over m_updatedAnimals to create one row per animal.
		m_earliestDate = earliestDate;
		m_updatedAnimals = updatedAnimals;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize(); 
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		setSize(UIHelper.getScaledDimension(700, 600));
		// Centers the dialog on the application frame, so setSize must run first for getSize to be
		// right. For example, with the parent at x=100 and 1000 wide and a dialog 700 wide, x =
		// 100 + 500 - 350 = 250.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2), 
			parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
		m_weighAnimalPanel = new WeighAnimalPanel();
		getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);
		// setModal must come before show so that show blocks the caller until an action hides the
		// dialog.
		setModal(true);
		show();
	}
	
	/**
	 * This method returns all of the updated animals.
	 */
	public SortedVector getUpdatedAnimals()
	{
		// Returns the same vector passed to the constructor, and Ok changes those animals in place
		// by inserting events and setting weaning or yearling values.
		return(m_updatedAnimals);
	}
	
	/**
	 * This method returns the caller an indication of whether or not the
	 * user pressed the Ok or the Cancel button.
	 */
	public boolean isCancelled()
	{
		// The flag starts true and only a successful Ok sets it false, so closing the window or a
		// failed Ok leaves it true.
		return(m_cancelled);
	}
	
	/**
	 * This method returns the object containing the weigh information from
	 * the user.
	 */
	public WeighAnimalEvent getScoreInfo()
	{
		// Null until Ok has run. After a successful Ok it holds the event built for the last
		// animal row, or the shared event when the animal list is empty.
		return(m_weighInfo);
	}
	
	/**
	 * This class represents the part of the dialog implementation responsible for
	 * managing the weigh fields.
	 */
	public class WeighAnimalPanel extends JPanel implements ActionListener
	{
		/**
		 * Builds a four-column grid: labels in column 0, inputs in column 1, arrow icons in column
		 * 2 and apply-to-all buttons in column 3. Rows 0 to 3 hold the shared fields, row 4 the
		 * per-animal list, row 5 the notes and row 6 the buttons.
		 */
		public WeighAnimalPanel()
		{
			this.setLayout(new RanchManagerGridBagLayout());
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());

			GridBagConstraints gc = new GridBagConstraints();			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1;
			gc.weighty = 1;
			descriptionPanel.add(notesScrollPanel, gc);

			// A fresh constraints object so the weights set for the notes panel do not carry into
			// the main grid.
			gc = new GridBagConstraints();			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5, 5, 5, 5);
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			this.add(scoreDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new RMInsets(0, 5, 5, 5);
			JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
			animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);			
			this.add(animalWeightLabel, gc);
			gc.gridy = 2;
			JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
			this.add(weighCostLabel, gc);
			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			this.add(costOwnerLabel, gc);

			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_weighDateValue = new DateEntryField();
			// Defaults the shared date to today. Calendar.MONTH is zero-based, so March comes back
			// as 2 and is stored as 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DATE));
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_weighDateValue.setDate(selectedDate);
			this.add(m_weighDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new RMInsets(0, 0, 5, 5);
			m_animalWeightValue = new NumberEntryTextField();
			this.add(m_animalWeightValue, gc);
			gc.gridy = 2;
			// The cost and owner rows have no arrow or apply button, so their inputs span columns
			// 1 to 3.
			gc.gridwidth = 3;
			m_weighCostValue = new NumberEntryTextField(10);
			this.add(m_weighCostValue, gc);
			gc.gridy = 3;
			// Prefills the owner field with the display name of the owner entity whose id is "0".
			// Only the row returned by getCurrentlySelectedRow is used when Ok is pressed.
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			this.add(m_costOwnerValue, gc);
			
			// Only the date and weight rows get an arrow and an apply-to-all button. The buttons
			// report to this panel's actionPerformed.
			gc.gridx = 2;
			gc.gridy= 0;
			gc.gridwidth = 1;
			gc.weightx = 0;
			JLabel arrowLabelDate = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			this.add(arrowLabelDate, gc);
			gc.gridx = 3;
			m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllDate.addActionListener(this);
			this.add(m_applyAllDate, gc);
			gc.gridx = 2;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.weightx = 0;
			JLabel arrowLabelWeight = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			this.add(arrowLabelWeight, gc);
			gc.gridx = 3;
			m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllWeight.addActionListener(this);
			this.add(m_applyAllWeight, gc);
			
			// The per-animal table puts ID, date and weight in columns 0, 2 and 4, leaving columns
			// 1 and 3 for vertical separators.
			JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gcDP = new GridBagConstraints();
			gcDP.gridx = 0;
			gcDP.gridy = 0;
			gcDP.insets = new RMInsets(1, 2, 1, 2);
			gcDP.fill = GridBagConstraints.HORIZONTAL;
			gcDP.weightx = 1;
			gcDP.anchor = GridBagConstraints.NORTH;
			JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(idLabel, Font.BOLD, true);
			dataPanel.add(idLabel, gcDP);
			gcDP.gridx += 2;
			JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);
			dataPanel.add(dateLabel, gcDP);
			gcDP.gridx += 2;
			JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			dataPanel.add(weightLabel, gcDP);
			// The header row is followed by a horizontal separator spanning all five columns, so
			// the animal rows start at grid row 2.
			gcDP.gridy++;
			gcDP.gridx = 0;
			gcDP.gridwidth = 5;
			dataPanel.add(new ReportSeparator(0), gcDP);
			gcDP.gridwidth = 1;
			gcDP.gridy++;
			JLabel idValueLabel;
			DateEntryField dateValue;
			NumberEntryTextField weightValue;
			// Each animal takes two grid rows: a data row and a separator. Its fields are appended
			// to m_dateValues and m_weightValues in list order, so index idx in either vector
			// belongs to animal idx. The row date fields start empty, unlike the shared date.
			for (int idx = 0, sizeValue = m_updatedAnimals.size(); idx < sizeValue; idx++)
			{
				gcDP.gridx = 0;
				idValueLabel = new JLabel(((BeefAnimal)m_updatedAnimals.get(idx)).getDisplayName(), SwingConstants.CENTER);
				dataPanel.add(idValueLabel, gcDP);
				gcDP.gridx += 2;
				dateValue = new DateEntryField();
				m_dateValues.add(dateValue);
				dataPanel.add(dateValue, gcDP);
				gcDP.gridx += 2;
				weightValue = new NumberEntryTextField();
				m_weightValues.add(weightValue);
				dataPanel.add(weightValue, gcDP);
				gcDP.gridy++;
				gcDP.gridwidth = 5;
				gcDP.gridx = 0;
				dataPanel.add(new ReportSeparator(0), gcDP);
				gcDP.gridwidth = 1;
				gcDP.gridy++;
			}
			// A filler panel with vertical weight soaks up extra height so the rows stay at the
			// top.
			gcDP.gridwidth = 5;
			gcDP.weighty = 1;
			gcDP.fill = GridBagConstraints.BOTH;
			dataPanel.add(new JPanel(), gcDP);

			gcDP.gridx = 1;
			gcDP.gridy = 0;
			gcDP.gridwidth = 1;
			gcDP.weightx = 0;
			gcDP.weighty = 0;
			gcDP.fill = GridBagConstraints.VERTICAL;
			// The vertical separators start at row 0 and span 2n+1 rows. For 3 animals that is 7
			// rows (0 to 6), covering the header and every data row up to the last one at row 6.
			gcDP.gridheight = (m_updatedAnimals.size() * 2) + 1;
			dataPanel.add(new ReportSeparator(1), gcDP);
			gcDP.gridx = 3;
			dataPanel.add(new ReportSeparator(1), gcDP);
			
			JScrollPane scrollPanel = new JScrollPane(dataPanel);
			// The list is capped at 200 pixels tall and scrolls only when its content is taller; a
			// shorter list keeps its natural height.
			if (dataPanel.getPreferredSize().height > 200)
			{
				scrollPanel.setPreferredSize(new Dimension(100, 200));
			}
			scrollPanel.setMaximumSize(new Dimension(100,200));
			gc.gridx = 0;
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			this.add(scrollPanel, gc);
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1;
			gc.insets = new RMInsets(5, 5, 5, 5);
			this.add(descriptionPanel, gc);
			// The action objects are kept in fields so clear() can detach them from their buttons.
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
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			this.add(buttonPanel, gc);
		}
	
		/**
		 * This method is overriden from the java.awt.Component class, in order to 
		 * give the focus to the weigh date field once the panel is visible.
		 */
		public void doLayout()
		{
			// Focus goes back to the weigh date field on every layout pass while the panel is
			// visible, not only the first one.
			super.doLayout();									
			if (isVisible())
			{
				m_weighDateValue.requestFocus();
			}
		}
		
		/**
		 * This method handles all of the events that are generated from the 
		 * widgets contained in this instance.
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Overwrites every animal's date with the shared date, including rows the user already
			// edited.
			if (event.getSource() == m_applyAllDate)
			{
				int sizeValue = m_dateValues.size();
				for (int idx = 0; idx < sizeValue; idx++)
				{
					((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
				}
				return;
			}
			else if (event.getSource() == m_applyAllWeight)
			{
				// Copies the shared weight text into every row as typed; nothing is checked until
				// Ok.
				int sizeValue = m_weightValues.size();
				for (int idx = 0; idx < sizeValue; idx++)
				{
					((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
				}
				return;
			}
		}
	};
		
	/**
	 * This method removes any state information contained within the widgets and
	 * listeners, for the instance.
	 */
	public void clear()
	{
		// Called by both actions after hiding and before dispose. It empties the dialog and panel
		// and detaches the Ok and Cancel actions from their buttons.
		removeAll();
		m_weighAnimalPanel.removeAll();
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}
		
	/**
	 * This class represents the processing for when the user clicks the Ok button.
	 */
	public class OkAction extends AbstractAction 
	{
	    public OkAction() 
	    {
	    	super(UIMainConstants.loadString("S_OK"));
	    }
	    
	    public void actionPerformed(ActionEvent event) 
	    {
	    	try
	    	{
	    		// Builds the shared event from the top fields. It is the template the loop below
	    		// clones for each animal.
	    		m_weighInfo = new WeighAnimalEvent();
	    		m_weighInfo.setEventDate(m_weighDateValue.getDate());
	    		m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
	    		m_weighInfo.setDescription(m_notesValue.getText());
	    		m_weighInfo.setWeighCost(m_weighCostValue.getText());
	    		EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
	    		// "-1" stands for no owner selected, and both a null selection and an entity id of
	    		// "-1" are rejected.
	    		m_weighInfo.setCostOwner(((selection == null) ? "-1" : selection.entityId));
	    		if ((selection == null) || selection.entityId.equals("-1"))
	    		{
	    			RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
	    			// Returning keeps the dialog open with m_cancelled still true, so the user can
	    			// correct the owner.
	    			return;
	    		}

				int sizeValue = m_updatedAnimals.size();
	    		BeefAnimal animal;
	    		// Every row is checked before any animal is changed. If a row fails, the method
	    		// returns with the dialog open and no event inserted.
	    		Vector weighEvents = new Vector();
	    		for (int idx = 0; idx < sizeValue; idx++)
	    		{
	    			animal = (BeefAnimal)m_updatedAnimals.get(idx);
	    			// Each clone is taken from the previous row's event. Date and weight are then
	    			// overwritten, while description, cost and cost owner carry over from the
	    			// template. Each animal therefore gets its own event object.
	    			m_weighInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
	    			m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
	    			m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());
		    		// Each row needs its own weight; the shared weight reaches the rows only
		    		// through apply-to-all.
		    		if (m_weighInfo.getAnimalWeight().trim().equals(""))
		    		{
		    			RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGHT_REQUIRED", animal.getDisplayName()));
		    			return;		    			
		    		}
		    		// A year of zero or less is treated as no date entered, which is the state of
		    		// a row the user never filled in.
		    		if (m_weighInfo.getEventDate().getYear() <= 0)
		    		{
		    			RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_REQUIRED", animal.getDisplayName()));
		    			return;
		    		}
		    		if (!RanchCalculator.isDateValid(m_weighInfo.getEventDate()))
		    		{
		    			RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_INVALID", animal.getDisplayName()));
		    			return;
		    		}
		    		// Events are collected in animal order so the second pass can pair them by
		    		// index.
		    		weighEvents.add(m_weighInfo);
	    		}
	    		// Second pass: runs only when every row passed, so no animal changes unless all
	    		// rows are valid.
	    		for (int idx = 0; idx < sizeValue; idx++)
	    		{
	    			animal = (BeefAnimal)m_updatedAnimals.get(idx);
	    			WeighAnimalEvent weighEvent = (WeighAnimalEvent)weighEvents.get(idx);
		    		animal.insertEvent(weighEvent);
		    		
		    		// Test to see if this could be a weaning or a yearling weight.
					int daysBetween = RanchCalculator.getDaysBetween(animal.getBirthDate(), weighEvent.getEventDate());
					// A window is open when the animal's age in days is strictly within 60 of the
					// breed period and no weight is recorded yet. With a weaning period of 205,
					// ages 146 to 264 qualify, but 145 and 265 do not. Both the weaning and the
					// yearling block can fire for the same weighing.
					if ((daysBetween > (animal.getBreed().getWeaningPeriod() - 60)) && 
						(daysBetween < (animal.getBreed().getWeaningPeriod() + 60)) &&
						((animal.getWeaningWeight() == null) || animal.getWeaningWeight().trim().equals("")))
					{
						// The date is cloned so the animal's weaning date is not the same object
						// as the event's date.
						animal.setWeaningDate(weighEvent.getEventDate().cloneDate());
						animal.setWeaningWeight(weighEvent.getAnimalWeight());
					}
					if ((daysBetween > (animal.getBreed().getYearlingPeriod() - 60)) && 
						(daysBetween < (animal.getBreed().getYearlingPeriod() + 60)) &&
						((animal.getYearlingWeight() == null) || animal.getYearlingWeight().trim().equals("")))
					{
						// Same rule as weaning: with a yearling period of 365, ages 306 to 424
						// qualify if the yearling weight is empty.
						animal.setYearlingDate(weighEvent.getEventDate().cloneDate());
						animal.setYearlingWeight(weighEvent.getAnimalWeight());
					}
				}
	    		
	            // This is the only place that marks the dialog as accepted.
	            m_cancelled = false;
	            WeighAnimalDialog.this.setVisible(false);
	            WeighAnimalDialog.this.clear();
	            // Hiding releases the blocked constructor; clear and dispose then free the
	            // widgets.
	            WeighAnimalDialog.this.dispose();
	    	}
	        catch (Throwable exc)
	        {
	            // Any failure is logged and shown, and the dialog stays open. If it happens in the
	            // second pass, events may already be inserted for earlier animals.
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	};
	
	/**
	 * This class represents the processing for when the user clicks the Cancel button.
	 */
	public class CancelAction extends AbstractAction 
	{
	    public CancelAction() 
	    {
	    	super(UIMainConstants.loadString("S_CANCEL"));
	    }
	    
		public void actionPerformed(ActionEvent event) 
	    {
	    	try
	    	{
	            // Cancel leaves the animals untouched and m_weighInfo as it was.
	            m_cancelled = true;
	            WeighAnimalDialog.this.setVisible(false);
	            WeighAnimalDialog.this.clear();
	            WeighAnimalDialog.this.dispose();
	    	}
	        catch (Throwable exc)
	        {
	            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
	        }
	    }
	};
	
	
	//---
	// Member variables
	//---
	private boolean m_cancelled = true;
	private DateEntryField m_weighDateValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_weighCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * Written by OkAction. It ends up holding the last cloned per-animal event, which is what
	 * getScoreInfo returns.
	 */
	private WeighAnimalEvent m_weighInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private WeighAnimalPanel m_weighAnimalPanel = null;
	private Date m_earliestDate = null;
	private JButton m_applyAllDate = null;
	private JButton m_applyAllWeight = null;
	/**
	 * The caller's animal list. Its order defines the row order and the indexes used in the two
	 * field vectors below.
	 */
	private SortedVector m_updatedAnimals = null;
	/**
	 * Parallel to m_updatedAnimals: entry idx is the date field for animal idx. It starts with
	 * room for 10 and grows by 5.
	 */
	private Vector m_dateValues = new Vector(10,5);
	/**
	 * Parallel to m_updatedAnimals in the same way, holding each row's weight field.
	 */
	private Vector m_weightValues = new Vector(10,5);
}
