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
import java.awt.Insets;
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

public class WeighAnimalDialog extends JDialog
{
	/**
	 * Creates the modal dialog for weighing the given animals and displays it
	 */
	public WeighAnimalDialog(com.renriRo.ranchManager.data.model.Date earliestDate, com.renriRo.ranchManager.utils.SortedVector updatedAnimals)
	{
		super(RanchManagerApplication.getApplicationFrame());
	
		m_earliestDate = earliestDate;
		m_updatedAnimals = updatedAnimals;
		
		// center the dialog over the application frame
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		// load the required widgets
		getContentPane().setLayout(new BorderLayout());
		setSize(700, 600);
		// The dialog size must be set before this line, because the centring uses getSize(). For a
		// 1000x800 frame at (0,0) it lands at (150,100).
		setLocation(parentLoc.x + parentSize.width / 2 - getSize().width / 2, parentLoc.y + parentSize.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
		
		// create the panel
		m_weighAnimalPanel = new WeighAnimalPanel();
		getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);
		
		// set as a modal dialog
		setModal(true);
		
		// display the dialog
		show();
	}

	/**
	 * This method retrieves the updated animal list
	 *
	 * @return com.renriRo.ranchManager.utils.SortedVector
	 */
	public SortedVector getUpdatedAnimals()
	{
		return m_updatedAnimals;
	}

	/**
	 * This method will retrieve the value of the cancelled flag
	 *
	 * @return boolean
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
		
	/**
	 * This method retrieves the form data
	 *
	 * @return WeighAnimalEvent
	 */
	public WeighAnimalEvent getScoreInfo()
	{
		return m_weighInfo;
	}
	
	/**
	 * This panel contains the components to enter the weigh data
	 */
	public class WeighAnimalPanel extends javax.swing.JPanel implements java.awt.event.ActionListener
	{
		/**
		 * The default constructor
		 */
		public WeighAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());

			// Notes Description Component
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);

			// add the named border
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
			
			// Animal Description Panel
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new Insets(5,5,5,5);
			
			// Score Date Label
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			add(scoreDateLabel, gc);
			gc.gridy = 1;
			gc.insets = new Insets(0,5,5,5);
			
			// Animal Weight Label
			JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
			animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
			add(animalWeightLabel, gc);
			gc.gridy = 2;
				
			// Weigh Cost Label
			JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
			add(weighCostLabel, gc);
			gc.gridy = 3;
			
			// Cost Owner Label
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			
			// now add the fields
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new Insets(0,0,5,5);

			// Weigh Date Component
			m_weighDateValue = new DateEntryField();
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// Calendar months are 0-based while Date uses 1-based months. January gives 0 from the
			// calendar and is stored as 1.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_weighDateValue.setDate(selectedDate);
			add(m_weighDateValue, gc);
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new Insets(0,0,5,5);
			
			// Animal Weight Component
			m_animalWeightValue = new NumberEntryTextField();
			add(m_animalWeightValue, gc);
			gc.gridy = 2;
			gc.gridwidth = 3;

			// Weigh Cost Component
			m_weighCostValue = new NumberEntryTextField(10);
			add(m_weighCostValue, gc);
			gc.gridy = 3;
			
			// Cost Owner Component
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			// Required-field colouring covers date, weight and owner. Cost is optional and is
			// stored as entered, even when empty.
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			add(m_costOwnerValue, gc);
			
			// Add the arrow labels and buttons
			gc.gridx = 2;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.weightx = 0.0;
			JLabel arrowLabelDate = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			add(arrowLabelDate, gc);
			gc.gridx = 3;
			m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllDate.addActionListener(this);
			add(m_applyAllDate, gc);
			
			gc.gridx = 2;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.weightx = 0.0;
			JLabel arrowLabelWeight = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			add(arrowLabelWeight, gc);
			gc.gridx = 3;
			m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllWeight.addActionListener(this);
			add(m_applyAllWeight, gc);
			
			// Create the panel to hold the individual animal data
			JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints gcDP = new GridBagConstraints();
			gcDP.gridx = 0;
			gcDP.gridy = 0;
			gcDP.insets = new Insets(1,2,1,2);
			gcDP.fill = GridBagConstraints.HORIZONTAL;
			gcDP.weightx = 1.0;
			gcDP.anchor = GridBagConstraints.NORTH;

			// ID Label
			JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(idLabel, Font.BOLD, true);
			dataPanel.add(idLabel, gcDP);
			// Columns advance by 2, leaving odd columns 1 and 3 for the vertical separators added
			// after the loop.
			gcDP.gridx += 2;
	
			// Date Label
			JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);
			dataPanel.add(dateLabel, gcDP);
			gcDP.gridx += 2;
	
			// Weight Label
			JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			dataPanel.add(weightLabel, gcDP);
			
			gcDP.gridy++;
			gcDP.gridx = 0;
			gcDP.gridwidth = 5;
			dataPanel.add(new ReportSeparator(0), gcDP);
			gcDP.gridwidth = 1;
			gcDP.gridy++;

			// now add the individual animals
			int sizeValue = m_updatedAnimals.size();
			// With an empty list there are no rows, and OK saves nothing but still closes the
			// dialog as not cancelled.
			for(int idx = 0; idx < sizeValue; idx++)
			{
				gcDP.gridx = 0;
				
				// add the id label
				JLabel idValueLabel = new JLabel(((BeefAnimal)m_updatedAnimals.get(idx)).getDisplayName(), SwingConstants.CENTER);
				dataPanel.add(idValueLabel, gcDP);
				gcDP.gridx += 2;
				
				// add the date value
				DateEntryField dateValue = new DateEntryField();
				m_dateValues.add(dateValue);
				dataPanel.add(dateValue, gcDP);
				gcDP.gridx += 2;

				// add the weight value
				NumberEntryTextField weightValue = new NumberEntryTextField();
				m_weightValues.add(weightValue);
				dataPanel.add(weightValue, gcDP);
				
				// now increment the y value
				gcDP.gridy++;
				
				gcDP.gridwidth = 5;
				gcDP.gridx = 0;
				dataPanel.add(new ReportSeparator(0), gcDP);
				gcDP.gridwidth = 1;
				gcDP.gridy++;
			}
			// The filler row takes all extra vertical space so the animal rows stay packed at the
			// top instead of spreading out.
			gcDP.gridwidth = 5;
			gcDP.weighty = 1.0;
			gcDP.fill = GridBagConstraints.BOTH;
			dataPanel.add(new JPanel(), gcDP);
			
			gcDP.gridx = 1;
			gcDP.gridy = 0;
			gcDP.gridwidth = 1;
			gcDP.weightx = 0.0;
			gcDP.weighty = 0.0;
			gcDP.fill = GridBagConstraints.VERTICAL;
			// The vertical separators span the header row plus two rows (data and separator) per
			// animal. For 3 animals that is 7 rows, which stops them before the filler panel.
			gcDP.gridheight = m_updatedAnimals.size() * 2 + 1;
			dataPanel.add(new ReportSeparator(1), gcDP);
			gcDP.gridx = 3;
			dataPanel.add(new ReportSeparator(1), gcDP);
			
			// Add the animal data panel to a scroll panel
			JScrollPane scrollPanel = new JScrollPane(dataPanel);
			// The preferred height is capped at 200 only when the rows would exceed it, so short
			// lists show no blank scroll area.
			if(dataPanel.getPreferredSize().height > 200)
			{
				scrollPanel.setPreferredSize(new Dimension(100,200));
			}
			scrollPanel.setMaximumSize(new Dimension(100,200));

			gc.gridx = 0;
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			add(scrollPanel, gc);

			// Score Notes Component
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new Insets(5,5,5,5);
			add(descriptionPanel, gc);

			// OK button
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;

			// Cancel button
			m_cancelAction = new CancelAction();
			javax.swing.JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;

			// add the buttons panel
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);

			gc.gridx = 3;
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		/**
		 * This method overrides doLayout so the weigh date field gets the focus
		 * once the panel is visible
		*/

		public void doLayout()
		{
			super.doLayout();

			// set the initial focus
			if( isVisible() == true)
				m_weighDateValue.requestFocus();
		}
		/**
		 * This action is performed to handle actions initiated by
		 * the user through this interface
		 *
		 * @param java.awt.event.ActionEvent
		 */
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			if(event.getSource() == m_applyAllDate)
			{
				// Loop through the individual date fields and set all the values
				int sizeValue = m_dateValues.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
				}
				return;
			}
			if(event.getSource() == m_applyAllWeight)
			{
				// Loop through the individual weight fields and set all the values
				int sizeValue = m_weightValues.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
				}
				return;
			}
		}
	}
	/**
	 * This method removes the components and detaches the button actions
	 */
	public void clear()
	{
		// Components are removed and listeners detached before dispose so the actions no longer
		// fire on a closed dialog.
		removeAll();
		m_weighAnimalPanel.removeAll();

		// now deactivate everything
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
	}

	/**
	 * This inner class is an action to be performed when the ok button is pressed.
	*/
	public class OkAction extends AbstractAction
	{
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		public void actionPerformed(ActionEvent ev)
		{
			try
			{
				// create a weigh animal event from this information
				m_weighInfo = new WeighAnimalEvent();
				m_weighInfo.setEventDate(m_weighDateValue.getDate());
				// The top-level weight and date are copied only into the template event. The
				// per-row fields are what get saved, and rows stay empty unless "apply to all" was
				// pressed or they were typed in.
				m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_weighInfo.setDescription(m_notesValue.getText());
				m_weighInfo.setWeighCost(m_weighCostValue.getText());
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// The owner is stored before the check below, so m_weighInfo is left holding "-1"
				// when the check fails. A null selection and an explicit "-1" id are both
				// rejected.
				m_weighInfo.setCostOwner(selection == null ? "-1" : selection.entityId);
				
				if( selection == null || selection.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;
				}

				// validate the weight and date of every animal before any animal is updated
				int sizeValue = m_updatedAnimals.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					BeefAnimal animal = (BeefAnimal)m_updatedAnimals.get(idx);
					WeighAnimalEvent rowInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
					rowInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
					rowInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());
					if(rowInfo.getAnimalWeight().trim().equals(""))
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGHT_REQUIRED", animal.getDisplayName()));
						return;
					}
					if(rowInfo.getEventDate().getYear() <= 0)
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_REQUIRED", animal.getDisplayName()));
						return;
					}
					if(RanchCalculator.isDateValid(rowInfo.getEventDate()) == false)
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_INVALID", animal.getDisplayName()));
						return;
					}
				}

				// loop through the animals and update their information
				for(int idx = 0; idx < sizeValue; idx++)
				{
					BeefAnimal animal = (BeefAnimal)m_updatedAnimals.get(idx);
					
					// now clone the current weigh animal event and set the new information
					m_weighInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
					m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
					m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());

					// insert the animal event
					animal.insertEvent(m_weighInfo);
					
					// determine if the weaning weight should be set
					int weighDays = RanchCalculator.getDaysBetween(animal.getBirthDate(), m_weighInfo.getEventDate());
					// Weaning weight is filled only when the weigh falls strictly inside a 120-day
					// window centred on the breed's weaning period. For a 205-day period that
					// means 146 to 264 days after birth. A value already recorded is never
					// overwritten, so the first qualifying weigh wins.
					if(weighDays > animal.getBreed().getWeaningPeriod() - 60 && weighDays < animal.getBreed().getWeaningPeriod() + 60)
					{
						if(animal.getWeaningWeight() == null || animal.getWeaningWeight().trim().equals(""))
						{
							animal.setWeaningDate(m_weighInfo.getEventDate().cloneDate());
							animal.setWeaningWeight(m_weighInfo.getAnimalWeight());
						}
					}
						
					// determine if the yearling weight should be set
					if(weighDays > animal.getBreed().getYearlingPeriod() - 60 && weighDays < animal.getBreed().getYearlingPeriod() + 60)
					{
						if(animal.getYearlingWeight() == null || animal.getYearlingWeight().trim().equals(""))
						{
							animal.setYearlingDate(m_weighInfo.getEventDate().cloneDate());
							animal.setYearlingWeight(m_weighInfo.getAnimalWeight());
						}
					}
				}
				
				// set cancel flag and dispose
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	/**
	 * This inner class is an action to be performed when the Cancel button is pressed.
	 */
	public class CancelAction extends javax.swing.AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}
		
		public void actionPerformed(java.awt.event.ActionEvent ev)
		{
			try
			{
				m_cancelled = true;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * This defaults to true, so closing the window any way other than the OK path reports the
	 * dialog as cancelled.
	 */
	private boolean m_cancelled = true;
	
	private DateEntryField m_weighDateValue = null;

	private NumberEntryTextField m_animalWeightValue = null;

	private NumberEntryTextField m_weighCostValue = null;

	private AutoCompleteTextField m_costOwnerValue = null;

	private javax.swing.JTextArea m_notesValue = null;

	private WeighAnimalEvent m_weighInfo = null;

	private javax.swing.JButton m_okButton = null;

	private javax.swing.JButton m_cancelButton = null;

	private OkAction m_okAction = null;

	private CancelAction m_cancelAction = null;

	private WeighAnimalPanel m_weighAnimalPanel = null;

	private Date m_earliestDate = null;
	
	private JButton m_applyAllDate = null;
	
	private JButton m_applyAllWeight = null;
	
	private SortedVector m_updatedAnimals = null;
	
	private java.util.Vector m_dateValues = new Vector(10, 5);

	private java.util.Vector m_weightValues = new Vector(10, 5);
}
