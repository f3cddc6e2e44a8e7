/*
 * Collects one weighing per animal for a set of camelids in a modal dialog and records it on each
 * animal as a WeighAnimalEvent. The constructor builds a WeighAnimalPanel with a header row (date,
 * weight, cost, cost owner, notes) and one date/weight row for each animal in the SortedVector.
 * The per-row fields sit in two Vectors that share their index with the animal list. OkAction
 * checks every row first, then clones a shared event per animal, inserts it and may fill weaning
 * or yearling data, while CancelAction only closes. Because show() on a modal dialog blocks,
 * callers read isCancelled and getUpdatedAnimals once the constructor returns.
 */
package com.renriRo.ranchManager.ui.camelid;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.camelid.WeighAnimalEvent;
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
 * Modal entry dialog; the shared fields below are written by the panel constructor and read by the
 * two action classes.
 */
public class WeighAnimalDialog extends JDialog
{
	/**
	 * The animal list must be fully populated before this runs, since the panel builds one row per
	 * entry and show() blocks until the dialog closes.
	 */
	public WeighAnimalDialog(Date earliestDate, SortedVector updatedAnimals)
	{
		super(RanchManagerApplication.getApplicationFrame());
		
		m_earliestDate = earliestDate;
		m_updatedAnimals = updatedAnimals;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		
		getContentPane().setLayout(new BorderLayout());
		
		setSize(UIHelper.getScaledDimension(700, 600));
		
		// Centers the dialog on the application frame; with the frame at x=100, 1000 wide, and a
		// 700-wide dialog, x = 100 + 500 - 350 = 250.
		setLocation((parentLoc.x + (parentSize.width / 2)) - (getSize().width / 2),
					(parentLoc.y + (parentSize.height / 2)) - (getSize().height / 2));

		setTitle(UIConstants.loadString("S_WEIGH_ANIMAL_TITLE"));
		
		m_weighAnimalPanel = new WeighAnimalPanel();
		getContentPane().add(m_weighAnimalPanel, BorderLayout.CENTER);
		setModal(true);
		// Blocks here until OK succeeds or Cancel is pressed, because the dialog was made modal
		// just above.
		show();
	}
	
	/**
	 * Returns the same list passed to the constructor; after a successful OK each animal in it
	 * holds its new event and any weaning or yearling updates.
	 */
	public SortedVector getUpdatedAnimals()
	{
		return m_updatedAnimals;
	}

	/**
	 * Stays true unless OkAction finishes without a validation failure or exception.
	 */
	public boolean isCancelled()
	{
		return m_cancelled;
	}
	
	/**
	 * After a successful OK this is the event cloned for the last animal in the list, not a
	 * separate summary event.
	 */
	public WeighAnimalEvent getScoreInfo()
	{
		return m_weighInfo;
	}
	
	/**
	 * Lays out the header fields in columns 0 to 3, then the scrolling per-animal table and the
	 * notes, then the OK/Cancel row.
	 */
	public class WeighAnimalPanel extends JPanel implements ActionListener
	{
		public WeighAnimalPanel()
		{
			setLayout(new RanchManagerGridBagLayout());
			
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			m_notesValue.setFont(UIHelper.updateValueFont(m_notesValue.getFont()));
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			
			TitleBorderPanel descriptionPanel =
					new TitleBorderPanel(UIConstants.loadString("S_WEIGH_NOTES_TITLE"));
			
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;			
			descriptionPanel.add(notesScrollPanel, gc);
			
			gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.BOTH;
			gc.anchor = GridBagConstraints.WEST;
			gc.insets = new RMInsets(5,5,5,5);
			
			JLabel scoreDateLabel = new JLabel(UIConstants.loadString("S_WEIGH_DATE_LABEL"));
			scoreDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(scoreDateLabel, Font.BOLD, true);
			
			add(scoreDateLabel, gc);
			
			gc.gridy = 1;
			gc.insets = new RMInsets(0,5,5,5);
			JLabel animalWeightLabel = new JLabel(UIConstants.loadString("S_ANIMAL_WEIGHT_LABEL"), SwingConstants.LEFT);
			animalWeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(animalWeightLabel, Font.BOLD, true);
			add(animalWeightLabel, gc);
			
			gc.gridy = 2;
			JLabel weighCostLabel = new JLabel(UIConstants.loadString("S_WEIGH_COST_LABEL"), SwingConstants.LEFT);
			add(weighCostLabel, gc);

			gc.gridy = 3;
			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			add(costOwnerLabel, gc);
			
			gc.gridx = 1;
			gc.gridy = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.gridwidth = 1;
			gc.anchor = GridBagConstraints.EAST;
			gc.insets = new RMInsets(0,0,5,5);
			m_weighDateValue = new DateEntryField();
			
			// Defaults the header date to today; GregorianCalendar months are zero-based, so March
			// reads 2 and is stored as 3.
			Date selectedDate = new Date();
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(GregorianCalendar.DAY_OF_MONTH));
			selectedDate.setMonth(today.get(GregorianCalendar.MONTH) + 1);
			selectedDate.setYear(today.get(GregorianCalendar.YEAR));
			
			m_weighDateValue.setDate(selectedDate);
			add(m_weighDateValue, gc);
			
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.insets = new RMInsets(0,0,5,5);
			m_animalWeightValue = new NumberEntryTextField();
			add(m_animalWeightValue, gc);
			
			gc.gridy = 2;
			gc.gridwidth = 3;
			m_weighCostValue = new NumberEntryTextField(10);
			add(m_weighCostValue, gc);
			
			gc.gridy = 3;
			// The owner stored under id "0" supplies the default text of the cost-owner field.
			Owner ranchOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(ranchOwner.getDisplayName());					
			add(m_costOwnerValue, gc);
			
			gc.gridx = 2;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.weightx = 0.0;
			
			JLabel arrowLabel = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			add(arrowLabel, gc);
			
			gc.gridx = 3;
			// Each "apply to all" button shares this panel as listener; actionPerformed tells them
			// apart by event source.
			m_applyAllDate = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllDate.addActionListener(this);
			add(m_applyAllDate, gc);

			gc.gridx = 2;
			gc.gridy = 1;
			gc.gridwidth = 1;
			gc.weightx = 0.0;
			arrowLabel = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			add(arrowLabel, gc);

			gc.gridx = 3;
			m_applyAllWeight = new JButton(UIConstants.loadString("S_APPLY_TO_ALL_LABEL"));
			m_applyAllWeight.addActionListener(this);
			add(m_applyAllWeight, gc);
			
			JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
			
			GridBagConstraints gcDP = new GridBagConstraints();
			gcDP.gridx = 0;
			gcDP.gridy = 0;
			gcDP.insets = new RMInsets(1,2,1,2);
			gcDP.fill = GridBagConstraints.HORIZONTAL;
			gcDP.weightx = 1.0;
			gcDP.anchor = GridBagConstraints.NORTH;
			
			JLabel idLabel = new JLabel(UIConstants.loadString("S_ID_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(idLabel, Font.BOLD, true);
			dataPanel.add(idLabel, gcDP);
			
			// Steps by two so columns 1 and 3 stay free for the vertical separators added after
			// the loop.
			gcDP.gridx += 2;
			JLabel dateLabel = new JLabel(UIConstants.loadString("S_DATE_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(dateLabel, Font.BOLD, true);
			dataPanel.add(dateLabel, gcDP);
			
			gcDP.gridx += 2;
			JLabel weightLabel = new JLabel(UIConstants.loadString("S_WEIGHT_LABEL"), SwingConstants.CENTER);
			UIHelper.updateFont(weightLabel, Font.BOLD, true);
			dataPanel.add(weightLabel, gcDP);
			
			gcDP.gridy++;
			gcDP.gridx = 0;
			gcDP.gridwidth = 5;
			dataPanel.add(new ReportSeparator(0), gcDP);
		
			gcDP.gridwidth = 1;
			gcDP.gridy++;

			// Row order matches the animal list, and m_dateValues and m_weightValues are filled in
			// that same order, so index idx in all three refers to the same animal.
			int sizeValue = m_updatedAnimals.size();
			for(int idx = 0; idx < sizeValue; idx++)
			{
				gcDP.gridx = 0;

				JLabel idValueLabel = new JLabel(((CamelidAnimal)m_updatedAnimals.get(idx)).getDisplayName(), SwingConstants.CENTER);
				dataPanel.add(idValueLabel, gcDP);

				gcDP.gridx += 2;

				DateEntryField dateValue = new DateEntryField();
				m_dateValues.add(dateValue);
				dataPanel.add(dateValue, gcDP);

				gcDP.gridx += 2;

				NumberEntryTextField weightValue = new NumberEntryTextField();
				m_weightValues.add(weightValue);
				dataPanel.add(weightValue, gcDP);
				
				// Each animal takes two grid rows: the value row and a horizontal separator below
				// it.
				gcDP.gridy++;
				gcDP.gridwidth = 5;
				gcDP.gridx = 0;
				dataPanel.add(new ReportSeparator(0), gcDP);
				gcDP.gridwidth = 1;
				gcDP.gridy++;
			}
			
			gcDP.gridwidth = 5;
			gcDP.weighty = 1.0;
			gcDP.fill = GridBagConstraints.BOTH;
			// Filler that absorbs spare vertical space so the rows stay packed at the top.
			dataPanel.add(new JPanel(), gcDP);
			
			gcDP.gridx = 1;			
			gcDP.gridy = 0;
			gcDP.gridwidth = 1;
			gcDP.weightx = 0.0;
			gcDP.weighty = 0.0;
			gcDP.fill = GridBagConstraints.VERTICAL;
			// Vertical separators start at row 0 and span 2n+1 rows; with 3 animals they cover
			// rows 0 through 6, reaching the last animal's value row at 6.
			gcDP.gridheight = m_updatedAnimals.size() * 2 + 1;

			dataPanel.add(new ReportSeparator(1), gcDP);

			gcDP.gridx = 3;
			dataPanel.add(new ReportSeparator(1), gcDP);
			
			JScrollPane scrollPanel = new JScrollPane(dataPanel);
			
			// Caps the table's preferred height at 200 pixels so long animal lists scroll instead
			// of growing the dialog.
			if(dataPanel.getPreferredSize().height > 200)
			{
				scrollPanel.setPreferredSize(new Dimension(100, 200));
			}
			
			scrollPanel.setMaximumSize(new Dimension(100, 200));
			
			gc.gridx = 0;
			gc.gridy = 4;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;

			add(scrollPanel, gc);
			
			gc.gridx = 0;
			gc.gridy = 5;
			gc.gridwidth = 4;
			gc.fill = GridBagConstraints.BOTH;
			gc.weighty = 1.0;
			gc.insets = new RMInsets(5,5,5,5);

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
			gc.gridy = 6;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets(0,2,2,0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}
		
		@Override
		public void doLayout()
		{
			super.doLayout();
			
			if(isVisible())
			{
				m_weighDateValue.requestFocus();
			}
		}
		
		/**
		 * Copies the header date or weight into every per-animal field; rows can still be edited
		 * individually afterwards.
		 */
		public void actionPerformed(ActionEvent event)
		{
			if(event.getSource() == m_applyAllDate)
			{
				int sizeValue = m_dateValues.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					((DateEntryField)m_dateValues.get(idx)).setDate(m_weighDateValue.getDate());
				}				
			}
			else if(event.getSource() == m_applyAllWeight)
			{
				int sizeValue = m_weightValues.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					((NumberEntryTextField)m_weightValues.get(idx)).setText(m_animalWeightValue.getText());
				}								
			}
		}
	}
	
	/**
	 * Detaches the two actions from their buttons and empties the components before dispose; both
	 * close paths call this after hiding.
	 */
	public void clear()
	{
		removeAll();
		
		m_weighAnimalPanel.removeAll();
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
		 * Builds a template event from the header fields, validates the cost owner and every
		 * animal row, and only then creates and inserts one event per animal.
		 */
		public void actionPerformed(ActionEvent event)
		{
			try
			{
				m_weighInfo = new WeighAnimalEvent();
				m_weighInfo.setEventDate(m_weighDateValue.getDate());
				m_weighInfo.setAnimalWeight(m_animalWeightValue.getText());
				m_weighInfo.setDescription(m_notesValue.getText());
				m_weighInfo.setWeighCost(m_weighCostValue.getText());
				
				EntityItem selectedEI = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// "-1" stands for no owner chosen, both when nothing is selected and when the
				// selected item carries that id.
				m_weighInfo.setCostOwner(selectedEI == null ? "-1" : selectedEI.entityId);
				
				if(selectedEI == null || selectedEI.entityId.equals("-1"))
				{
					RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));					
					return;
				}
			
				// First pass works on throwaway clones so m_weighInfo keeps the header values, and
				// any failure returns with the dialog still open.
				int sizeValue = m_updatedAnimals.size();
				for(int idx = 0; idx < sizeValue; idx++)
				{
					CamelidAnimal checkAnimal = (CamelidAnimal)m_updatedAnimals.get(idx);
					WeighAnimalEvent checkInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
					checkInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
					checkInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());
					if(checkInfo.getAnimalWeight().trim().equals(""))
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGHT_REQUIRED", checkAnimal.getDisplayName()));
						return;
					}
					// A year of zero or below is treated as an unset date, checked before the
					// general validity test.
					if(checkInfo.getEventDate().getYear() <= 0)
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_REQUIRED", checkAnimal.getDisplayName()));
						return;
					}
					if(!RanchCalculator.isDateValid(checkInfo.getEventDate()))
					{
						RanchManagerMessageDialog.displayMessage(WeighAnimalDialog.this, UIConstants.loadString("E_WEIGH_DATE_INVALID", checkAnimal.getDisplayName()));
						return;
					}
				}
				
				for(int idx = 0; idx < sizeValue; idx++)
				{
					CamelidAnimal animal = (CamelidAnimal)m_updatedAnimals.get(idx);
					
					// Cloning the previous animal's event each time gives every animal its own
					// object carrying the shared cost, cost owner and notes, with date and weight
					// overwritten per row.
					m_weighInfo = (WeighAnimalEvent)m_weighInfo.cloneAnimalEvent();
					m_weighInfo.setEventDate(((DateEntryField)m_dateValues.get(idx)).getDate());
					m_weighInfo.setAnimalWeight(((NumberEntryTextField)m_weightValues.get(idx)).getText());
					
					// The event is inserted before the weaning and yearling checks. Every animal is
					// validated before any event is inserted, so a failed OK leaves no events.
					animal.insertEvent(m_weighInfo);
				
					// Age in days at the weighing date, used for both the weaning and yearling
					// windows.
					int daysOld = RanchCalculator.getDaysBetween(animal.getBirthDate(), m_weighInfo.getEventDate());
					// Records this weighing as the weaning weight only when it falls strictly
					// within 60 days of the breed's weaning period and no weaning weight exists;
					// with a 180-day period, ages 121 to 239 qualify.
					if(daysOld > animal.getBreed().getWeaningPeriod() - 60 && daysOld < animal.getBreed().getWeaningPeriod() + 60 &&
					   (animal.getWeaningWeight() == null || animal.getWeaningWeight().trim().equals("")))
					{
						animal.setWeaningDate(m_weighInfo.getEventDate().cloneDate());
						animal.setWeaningWeight(m_weighInfo.getAnimalWeight());
					}
					
					// Same rule for the yearling period; one weighing can fill both when the two
					// windows overlap and both weights are empty.
					if(daysOld > animal.getBreed().getYearlingPeriod() - 60 && daysOld < animal.getBreed().getYearlingPeriod() + 60 &&
					   (animal.getYearlingWeight() == null || animal.getYearlingWeight().trim().equals("")))
					{
						animal.setYearlingDate(m_weighInfo.getEventDate().cloneDate());
						animal.setYearlingWeight(m_weighInfo.getAnimalWeight());
					}
				}
				
				// Cleared only on this path, so validation failures and exceptions leave the
				// dialog reporting cancelled.
				m_cancelled = false;
				setVisible(false);
				clear();
				dispose();
			}
			catch(Throwable exc)
			{
				// Logs the exception and shows it without closing the dialog, since the close
				// steps above are skipped.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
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
				// A failed OK attempt inserts no events, so nothing remains on the animals.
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
	 * Starts true so closing the window any way other than OK reports cancelled.
	 */
	private boolean m_cancelled = true;
	private DateEntryField m_weighDateValue = null;
	private NumberEntryTextField m_animalWeightValue = null;
	private NumberEntryTextField m_weighCostValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;
	private JTextArea m_notesValue = null;
	private WeighAnimalEvent m_weighInfo = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private WeighAnimalPanel m_weighAnimalPanel = null;
	/**
	 * Stored from the constructor argument; no code in this class reads it.
	 */
	private Date m_earliestDate = null;
	private JButton m_applyAllDate = null;
	private JButton m_applyAllWeight = null;
	/**
	 * Animals in row order; indexes line up with m_dateValues and m_weightValues.
	 */
	private SortedVector m_updatedAnimals = null;
	/**
	 * Per-animal date fields, one per animal and in the same order, filled by the panel
	 * constructor.
	 */
	private Vector m_dateValues = new Vector(10, 5);
	/**
	 * Per-animal weight fields, parallel to m_dateValues and the animal list.
	 */
	private Vector m_weightValues = new Vector(10, 5);
}
