/*
 * Collects body measurements for one animal in a modal dialog, writes them into the measure event
 * passed to the constructor, and shows scores that the event derives from them. The constructor
 * builds a MeasureAnimalPanel, makes the dialog modal and shows it, so the call returns only after
 * the dialog is hidden; the caller then reads isCancelled and getMeasureInfo. The input fields and
 * result labels are fields of the outer dialog, shared by the panel and by the refresh, OK and
 * cancel actions. Refresh copies the inputs into the event and displays its derived values, while
 * OK copies the inputs, validates them and closes; both OK and cancel end with clear and dispose.
 */
package com.renriRo.ranchManager.ui.swine;

import com.renriRo.ranchManager.data.swine.MeasureAnimalEvent;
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
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LabelledComponentHelper;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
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
import javax.swing.border.LineBorder;

/**
 * This class implements the dialog for adding a new Measure Animal
 */
public class MeasureAnimalDialog extends JDialog 
{
	/**
	 * Constructor
	 * 
	 * @param earliestDate the earliest date allowed for this record
	 * @param measureAnimalEvent the measure event being edited
	 */
	public MeasureAnimalDialog(Date earliestDate, MeasureAnimalEvent measureAnimalEvent)
	{
		// The owner is the application frame, whose bounds are also used below to position this
		// dialog.
		super(RanchManagerApplication.getApplicationFrame());
		
		// Kept for the OK action, which rejects an event date before it.
		m_earliestDate = earliestDate;
		// The same event object is edited in place and later returned by getMeasureInfo.
		// createDataPanel and createResultsPanel read its animal's gender, so this must be set
		// before the panel is built below.
		m_measureInfo = measureAnimalEvent;
		
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		// The frame's size and location are read once, so the dialog is centred on where the frame
		// was at construction time.
		getContentPane().setLayout(new BorderLayout());
		
		// Width is 700 either way; the Windows branch adds 100 pixels of height.
		if (RanchManagerApplication.isWindows())
			setSize(700, 650);
		else
			setSize(700, 550);
		
		// Centres the dialog over the frame using the size just set; e.g. a frame at (100, 50)
		// sized 1000x800 with a 700x650 dialog gives x = 100 + 500 - 350 = 250 and y = 50 + 400 -
		// 325 = 125. It must follow setSize, since getSize is read here.
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		
		setTitle(UIConstants.loadString("S_SCORE_ANIMAL_TITLE"));
		// Built before show, so every field the actions read exists before the user can press
		// anything.
		m_measureAnimalPanel = new MeasureAnimalPanel();
		getContentPane().add(m_measureAnimalPanel, BorderLayout.CENTER);
		// Modality is set before show; with it, show blocks this constructor until OK or cancel
		// hides the dialog or the window is closed.
		setModal(true);		
		show();
	}

	/**
	 * @return whether the dialog was cancelled or fulfilled
	 */
	public boolean isCancelled()
	{
		// Starts true and becomes false only after every OK check passes, so cancel or closing the
		// window reports cancelled.
		return (m_cancelled);
	}

	/**
	 * @return the measure info created from this dialog
	 */
	public MeasureAnimalEvent getMeasureInfo()
	{
		// Returns the event passed to the constructor, holding whatever the last OK or refresh
		// wrote into it.
		return (m_measureInfo);
	}
	
	/**
	 * Main panel for the measure Animal info
	 */
	public class MeasureAnimalPanel extends JPanel
	{
		/**
		 * Constructor
		 */
		public MeasureAnimalPanel()
		{
			// The data, results and notes panels take grid rows 0, 1 and 2 and the button strip
			// row 3.
			setLayout(new RanchManagerGridBagLayout());
			
			// Creation order is not placement order: the notes panel is built first but added at
			// row 2, below the data and results panels.
			JPanel notesPanel = createNotesPanel();
			JPanel dataPanel = createDataPanel();
			JPanel resultsPanel = createResultsPanel();
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 2;
			gc.gridwidth = 1;
			gc.fill = GridBagConstraints.BOTH;
			// Weights of 1.0 on the three content rows share any spare height among them; the
			// button row later sets weighty to 0 so it keeps its preferred height.
			gc.weighty = 1.0;
			gc.weightx = 1.0;
			gc.insets = new Insets(2, 2, 2, 2);
			add(notesPanel, gc);
			
			gc.gridx = 0;
			gc.gridy = 0;
			gc.gridwidth = 1;
			gc.weighty = 1.0;
			gc.weightx = 1.0;
			add(dataPanel, gc);

			// Reuses the data panel's constraints, changing only the row, so the results panel
			// also fills both ways with weight 1.0.
			gc.gridy = 1;
			add(resultsPanel, gc);
			
			// Both actions are kept in fields so clear can detach them from their buttons.
			m_okAction = new OkAction();
			JButton okButton = new JButton(m_okAction);
			m_okButton = okButton;
			m_cancelAction = new CancelAction();
			JButton cancelButton = new JButton(m_cancelAction);
			m_cancelButton = cancelButton;
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			gc.gridx = 0;
			gc.gridy = 3;
			gc.gridwidth = 1;
			gc.weighty = 0.0;
			// Horizontal fill with a south-east anchor, plus the right-aligned FlowLayout, keeps
			// OK and Cancel at the lower right of the dialog.
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new Insets(0, 2, 2, 0);
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add(buttonPanel, gc);
		}

		/**
		 * Create the notes panel for the event
		 * 
		 * @return the notes panel
		 */
		protected JPanel createNotesPanel()
		{
			// Word wrapping keeps long notes within the scroll pane's width; the OK action copies
			// this text into the event's description.
			m_notesValue = new JTextArea();
			m_notesValue.setLineWrap(true);
			m_notesValue.setWrapStyleWord(true);
			JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
			// This preferred size sets the notes area's starting height before the weights share
			// out extra space.
			notesScrollPanel.setPreferredSize(new Dimension(250, 300));
			TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_SCORE_NOTES_TITLE"));
			descriptionPanel.setLayout(new RanchManagerGridBagLayout());
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.BOTH;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			descriptionPanel.add(notesScrollPanel, gc);
			return (descriptionPanel);
		}
		
		/**
		 * Create the main data panel
		 * @return the data panel
		 */
		protected JPanel createDataPanel()
		{
			// Each input is paired with its label in LabelledComponentHelper and laid out in the
			// order added; the required inputs (date, hip height, cost owner) get the
			// required-field colour and a bold font.
			JPanel dataPanel = new JPanel();
			dataPanel.setBorder(new LineBorder(Color.lightGray, 1));
			dataPanel.setLayout(new RanchManagerGridBagLayout());
			
			// The following matrix view contains the labelledComponents that will be visible in the panel
			Vector labelledComponents = new Vector(10, 3);
			
			JLabel measureDateLabel = new JLabel(UIConstants.loadString("S_MEASURE_DATE_LABEL"));
			measureDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(measureDateLabel, Font.BOLD, true);
			m_measureDateValue = new DateEntryField();
			// The date field defaults to today, so a user who leaves it untouched records today's
			// date.
			Date selectedDate = new Date();
			// Set the default to today
			GregorianCalendar today = new GregorianCalendar();
			selectedDate.setDay(today.get(Calendar.DAY_OF_MONTH));
			// e.g. in March the calendar returns 2 here and the stored month is 3.
			selectedDate.setMonth(today.get(Calendar.MONTH) + 1); // GregorianCalendar is 0-based
			selectedDate.setYear(today.get(Calendar.YEAR));
			m_measureDateValue.setDate(selectedDate);
			// A preferred size is forced on the date field only on Windows.
			if (RanchManagerApplication.isWindows())
				m_measureDateValue.setPreferredSize(new Dimension(25, 21));
			labelledComponents.add(new LabelledComponentHelper(measureDateLabel, m_measureDateValue));
			
			JLabel hipHeightLabel = new JLabel(UIConstants.loadString("S_HIP_HEIGHT_LABEL"), JLabel.LEFT);
			hipHeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(hipHeightLabel, Font.BOLD, true);
			m_hipHeightValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(hipHeightLabel, m_hipHeightValue));
			
			JLabel topLineLengthLabel = new JLabel(UIConstants.loadString("S_TOP_LINE_LENGTH_LABEL"), JLabel.LEFT);
			m_topLineLengthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(topLineLengthLabel, m_topLineLengthValue));

			JLabel neckLengthLabel = new JLabel(UIConstants.loadString("S_NECK_LENGTH_LABEL"), JLabel.LEFT);
			m_neckLengthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(neckLengthLabel, m_neckLengthValue));
			
			JLabel bodyLengthLabel = new JLabel(UIConstants.loadString("S_BODY_LENGTH_LABEL"), JLabel.LEFT);
			m_bodyLengthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(bodyLengthLabel, m_bodyLengthValue));
			
			JLabel rumpLengthLabel = new JLabel(UIConstants.loadString("S_RUMP_LENGTH_LABEL"), JLabel.LEFT);
			m_rumpLengthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(rumpLengthLabel, m_rumpLengthValue));
			
			JLabel rumpWidthLabel = new JLabel(UIConstants.loadString("S_RUMP_WIDTH_LABEL"), JLabel.LEFT);
			m_rumpWidthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(rumpWidthLabel, m_rumpWidthValue));
			
			JLabel shoulderWidthLabel = new JLabel(UIConstants.loadString("S_SHOULDER_WIDTH_LABEL"), JLabel.LEFT);
			m_shoulderWidthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(shoulderWidthLabel, m_shoulderWidthValue));
			
			JLabel heartGirthLabel = new JLabel(UIConstants.loadString("S_HEART_GIRTH_LABEL"), JLabel.LEFT);
			m_heartGirthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(heartGirthLabel, m_heartGirthValue));
			
			JLabel flankCircLabel = new JLabel(UIConstants.loadString("S_FLANK_CIRCUMFERENCE_LABEL"), JLabel.LEFT);
			m_flankCircumferenceValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(flankCircLabel, m_flankCircumferenceValue));
			
			JLabel thurlLengthLabel = new JLabel(UIConstants.loadString("S_THURL_LENGTH_LABEL"), JLabel.LEFT);
			m_thurlLengthValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(thurlLengthLabel, m_thurlLengthValue));
			
			JLabel scrotumCircLabel = new JLabel(UIConstants.loadString("S_SCROTUM_CIRCUMFERENCE_LABEL"), JLabel.LEFT);
			// The field is created for every animal because refresh, OK and clear read it
			// unconditionally, but it is only listed when gender is not 1; the stifle field below
			// is listed only when gender is 1, so exactly one of the two is visible.
			m_scrotumCircumferenceValue = new NumberEntryTextField();
			if (m_measureInfo.getAnimal().getGender() != 1)
				labelledComponents.add(new LabelledComponentHelper(scrotumCircLabel, m_scrotumCircumferenceValue));

			JLabel stifleLabel = new JLabel(UIConstants.loadString("S_STIFLE_LABEL"), JLabel.LEFT);
			m_stifleValue = new NumberEntryTextField();
			// The reverse of the scrotum test above: listed only for gender 1, yet always created
			// for the same reason.
			if (m_measureInfo.getAnimal().getGender() == 1)
				labelledComponents.add(new LabelledComponentHelper(stifleLabel, m_stifleValue));
			
			JLabel measureCostLabel = new JLabel(UIConstants.loadString("S_MEASURE_COST_LABEL"), JLabel.LEFT);
			m_measureCostValue = new NumberEntryTextField();
			labelledComponents.add(new LabelledComponentHelper(measureCostLabel, m_measureCostValue));

			JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), JLabel.LEFT);
			costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
			UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
			
			// Set the default
			Owner productOwner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
			m_costOwnerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
			m_costOwnerValue.setText(productOwner.getDisplayName());
			labelledComponents.add(new LabelledComponentHelper(costOwnerLabel, m_costOwnerValue));
						
			// All rows are laid out together after collection, so the gender tests above decide
			// which rows exist in the panel.
			LabelledComponentHelper.layoutComponent(dataPanel, labelledComponents, 0, 0);
			
			return (dataPanel);
		}

		/**
		 * Create the results panel
		 * @return the result panel
		 */
		protected JPanel createResultsPanel()
		{
			JPanel dataPanel = new JPanel();
			dataPanel.setBorder(new LineBorder(Color.lightGray, 1));
			dataPanel.setLayout(new RanchManagerGridBagLayout());

			// The following matrix view contains the labelledComponents that will be visible in the panel
			Vector labelledComponents = new Vector(10, 3);

			JLabel frameScoreLabel = new JLabel(UIConstants.loadString("S_FRAME_SCORE_LABEL"));
			// Twenty spaces give each result label a visible width and border before any value is
			// computed; the refresh action replaces the text.
			m_frameScoreValue = new JLabel("                    ", JLabel.LEFT);
			m_frameScoreValue.setForeground(Color.blue);
			m_frameScoreValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(frameScoreLabel, m_frameScoreValue));

			JLabel trueTopLineLabel = new JLabel(UIConstants.loadString("S_TRUE_TOP_LINE_LABEL"), JLabel.LEFT);
			m_trueTopLineValue = new JLabel("                    ", JLabel.LEFT);
			m_trueTopLineValue.setForeground(Color.blue);
			m_trueTopLineValue.setBorder(new LineBorder(Color.lightGray, 1));
			// As with the scrotum input, the true top line result is listed only when gender is
			// not 1, though the label is created and updated by refresh for every animal.
			if (m_measureInfo.getAnimal().getGender() != 1)
				labelledComponents.add(new LabelledComponentHelper(trueTopLineLabel, m_trueTopLineValue));

			JLabel adjNeckLengthLabel = new JLabel(UIConstants.loadString("S_ADJ_NECK_LENGTH_LABEL"), JLabel.LEFT);
			m_adjNeckLengthValue = new JLabel("                    ", JLabel.LEFT);
			m_adjNeckLengthValue.setForeground(Color.blue);
			m_adjNeckLengthValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(adjNeckLengthLabel, m_adjNeckLengthValue));

			JLabel rumpLengthPercentLabel = new JLabel(UIConstants.loadString("S_RUMP_LENGTH_PERCENT_LABEL"), JLabel.LEFT);
			m_rumpLengthPercentValue = new JLabel("                    ", JLabel.LEFT);
			m_rumpLengthPercentValue.setForeground(Color.blue);
			m_rumpLengthPercentValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(rumpLengthPercentLabel, m_rumpLengthPercentValue));

			JLabel rumpWidthPercentLabel = new JLabel(UIConstants.loadString("S_RUMP_WIDTH_PERCENT_LABEL"), JLabel.LEFT);
			m_rumpWidthPercentValue = new JLabel("                    ", JLabel.LEFT);
			m_rumpWidthPercentValue.setForeground(Color.blue);
			m_rumpWidthPercentValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(rumpWidthPercentLabel, m_rumpWidthPercentValue));

			JLabel adjRumpWidthLabel = new JLabel(UIConstants.loadString("S_ADJ_RUMP_WIDTH_LABEL"), JLabel.LEFT);
			m_adjRumpWidthValue = new JLabel("                    ", JLabel.LEFT);
			m_adjRumpWidthValue.setForeground(Color.blue);
			m_adjRumpWidthValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(adjRumpWidthLabel, m_adjRumpWidthValue));

			JLabel adjShoulderWidthLabel = new JLabel(UIConstants.loadString("S_ADJ_SHOULDER_WIDTH_LABEL"), JLabel.LEFT);
			m_adjShoulderWidthValue = new JLabel("                    ", JLabel.LEFT);
			m_adjShoulderWidthValue.setForeground(Color.blue);
			m_adjShoulderWidthValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(adjShoulderWidthLabel, m_adjShoulderWidthValue));

			JLabel adjHeartGirthLabel = new JLabel(UIConstants.loadString("S_ADJ_HEART_GIRTH_LABEL"), JLabel.LEFT);
			m_adjHeartGirthValue = new JLabel("                    ", JLabel.LEFT);
			m_adjHeartGirthValue.setForeground(Color.blue);
			m_adjHeartGirthValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(adjHeartGirthLabel, m_adjHeartGirthValue));

			JLabel adjFlankCircLabel = new JLabel(UIConstants.loadString("S_ADJ_FLANK_CIRC_LABEL"), JLabel.LEFT);
			m_adjFlankCircValue = new JLabel("                    ", JLabel.LEFT);
			m_adjFlankCircValue.setForeground(Color.blue);
			m_adjFlankCircValue.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(adjFlankCircLabel, m_adjFlankCircValue));

			JLabel thurlLengthPercentLabel = new JLabel(UIConstants.loadString("S_THURL_LENGTH_PERCENT"), JLabel.LEFT);
			m_thurlLengthPercent = new JLabel("                    ", JLabel.LEFT);
			m_thurlLengthPercent.setForeground(Color.blue);
			m_thurlLengthPercent.setBorder(new LineBorder(Color.lightGray, 1));
			labelledComponents.add(new LabelledComponentHelper(thurlLengthPercentLabel, m_thurlLengthPercent));

			
			// Add the button panel and set up layout
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx = 1.0;
			// The calculate strip spans four grid columns in row 0 of the results panel, above the
			// result rows.
			gc.gridwidth = 4;
			gc.anchor = GridBagConstraints.EAST;
			gc.fill = GridBagConstraints.HORIZONTAL;

			JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
			GridBagConstraints buttonGC = new GridBagConstraints();
			buttonGC.gridx = 0;
			buttonGC.gridy = 0;
			// The text label takes all spare width and is right-aligned, so the arrow and button
			// that follow, with no weight and no fill, sit at the right end next to it.
			buttonGC.weightx = 1.0;
			buttonGC.anchor = GridBagConstraints.EAST;
			buttonGC.fill = GridBagConstraints.HORIZONTAL;
			JLabel computeValuesLabel = new JLabel(UIConstants.loadString("S_CALCULATE_VALUES"), JLabel.RIGHT);
			computeValuesLabel.setForeground(Color.blue);
			buttonPanel.add(computeValuesLabel, buttonGC);
			// Add an arrow
			JLabel arrowLabel = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
			// Each following piece moves one column right within the strip's own grid.
			buttonGC.gridx = buttonGC.gridx + 1;
			buttonGC.weightx = 0.0;
			buttonGC.fill = GridBagConstraints.NONE;
			buttonPanel.add(arrowLabel, buttonGC);
			// Add the refresh button
			RolloverToolBarButton calculateButton = new RolloverToolBarButton(new RefreshAction());
			buttonGC.gridx = buttonGC.gridx + 1;
			buttonPanel.add(calculateButton, buttonGC);

			// The strip holds gridy 0 here, which is why the result rows are then laid out with 1
			// where createDataPanel passes 0.
			dataPanel.add(buttonPanel, gc);
			
			// Add the labelled components and layout the components
			LabelledComponentHelper.layoutComponent(dataPanel, labelledComponents, 0, 1);
			return (dataPanel);
		}

		/**
		 * Override the doLayout to set focus on the date field
		 * 
		 */
		public void doLayout() {
			// Focus is requested on every layout while the panel is visible, so it returns to the
			// date field whenever the panel is laid out again, such as after a resize.
			super.doLayout();
			if (isVisible())
				m_measureDateValue.requestFocus();
		}

		public class RefreshAction extends AbstractAction
		{
			/**
			 * Constructor
			 */
			public RefreshAction()
			{
				// Empty text so the button shows only the refresh icon; the tooltip carries the
				// description.
				super("", UIConstants.loadImage("I_REFRESH"));
				putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CALCULATE_VALUES"));
			}

			/**
			 * Process the button press
			 * 
			 * @param e the action event
			 */
			public void actionPerformed(ActionEvent e)
			{
				// Copies the same measurement inputs as OK, but not the notes, cost or cost owner,
				// and runs no checks, so scores can be previewed before OK; the event is changed
				// at once.
				try
				{
					// Save the values into the information object
					m_measureInfo.setEventDate(m_measureDateValue.getDate());
					m_measureInfo.setHipHeight(m_hipHeightValue.getText().trim());
					m_measureInfo.setTopLineLength(m_topLineLengthValue.getText().trim());
					m_measureInfo.setNeckLength(m_neckLengthValue.getText().trim());
					m_measureInfo.setBodyLength(m_bodyLengthValue.getText().trim());
					m_measureInfo.setRumpLength(m_rumpLengthValue.getText().trim());
					m_measureInfo.setRumpWidth(m_rumpWidthValue.getText().trim());
					m_measureInfo.setShoulderWidth(m_shoulderWidthValue.getText().trim());
					m_measureInfo.setHeartGirth(m_heartGirthValue.getText().trim());
					m_measureInfo.setFlankCirc(m_flankCircumferenceValue.getText().trim());
					m_measureInfo.setScrotumCirc(m_scrotumCircumferenceValue.getText().trim());
					m_measureInfo.setThurlLength(m_thurlLengthValue.getText().trim());
					m_measureInfo.setStifle(m_stifleValue.getText().trim());

					// Set the calculated values
					m_frameScoreValue.setText(m_measureInfo.getFrameScore());
					// Each result is read from the event only after every input has been set,
					// since the getters derive their values from those inputs.
					m_trueTopLineValue.setText(m_measureInfo.getTrueTopLine());
					m_adjNeckLengthValue.setText(m_measureInfo.getAdjustedNeckLength());
					m_rumpLengthPercentValue.setText(m_measureInfo.getRumpLengthPercent());
					m_rumpWidthPercentValue.setText(m_measureInfo.getRumpWidthPercent());
					m_adjShoulderWidthValue.setText(m_measureInfo.getAdjustedShoulderWidth());
					m_adjHeartGirthValue.setText(m_measureInfo.getAdjustedHeartGirth());
					m_adjFlankCircValue.setText(m_measureInfo.getAdjustedFlankCircumference());
					m_thurlLengthPercent.setText(m_measureInfo.getThurlLengthPercent());
					m_adjRumpWidthValue.setText(m_measureInfo.getAdjustedRumpWidth());
				}
				catch (Throwable t)
				{
					// Any failure in the setters or getters is logged and shown in an error
					// dialog, and the dialog stays open.
					RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
				}
			}
		}
	}
	
	/**
	 * This class implements the action for the cancel button
	 */
	public class CancelAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public CancelAction()
		{
			// The label comes from the main string table rather than this package's.
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		/**
		 * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				// Set before hiding, because hiding releases the blocking show in the constructor
				// and the caller reads this flag right after.
				m_cancelled = true;
				// Hiding ends the modal show; clear then empties the dialog and dispose releases
				// the window.
				setVisible(false);
				
				// Reset all of the values
				clear();
				dispose();
			}
			catch (Throwable t)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
			}
		}

	}
	
	/**
	 * This class implements the action for OK
	 */
	public class OkAction extends AbstractAction
	{
		/**
		 * Constructor
		 */
		public OkAction()
		{
			super(UIMainConstants.loadString("S_OK"));
		}

		/**
		 * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			// All inputs are written into the event before any check runs, so when a check fails
			// the event already holds the entered values while the dialog stays open for
			// correction.
			try
			{
				// Transfer the information to the data object
				m_measureInfo.setEventDate(m_measureDateValue.getDate());
				m_measureInfo.setHipHeight(m_hipHeightValue.getText().trim());
				m_measureInfo.setTopLineLength(m_topLineLengthValue.getText().trim());
				m_measureInfo.setNeckLength(m_neckLengthValue.getText().trim());
				m_measureInfo.setBodyLength(m_bodyLengthValue.getText().trim());
				m_measureInfo.setRumpLength(m_rumpLengthValue.getText().trim());
				m_measureInfo.setRumpWidth(m_rumpWidthValue.getText().trim());
				m_measureInfo.setShoulderWidth(m_shoulderWidthValue.getText().trim());
				m_measureInfo.setHeartGirth(m_heartGirthValue.getText().trim());
				m_measureInfo.setFlankCirc(m_flankCircumferenceValue.getText().trim());
				m_measureInfo.setScrotumCirc(m_scrotumCircumferenceValue.getText().trim());
				m_measureInfo.setThurlLength(m_thurlLengthValue.getText().trim());
				m_measureInfo.setStifle(m_stifleValue.getText().trim());
				m_measureInfo.setDescription(m_notesValue.getText());
				m_measureInfo.setMeasureCost(m_measureCostValue.getText());
				
				// Get the cost owner
				EntityItem selection = (EntityItem)m_costOwnerValue.getCurrentlySelectedRow();
				// A missing selection is stored as "-1", the same id the cost owner check below
				// rejects.
				m_measureInfo.setCostOwner((selection == null) ? "-1" : selection.entityId);
				
				// Verify that the date is entered
				if (m_measureInfo.getEventDate().getYear() <= 0)
				{
					// A year of zero or less is taken as no date entered. Each failed check shows
					// a message and returns, leaving the dialog open and the cancelled flag
					// unchanged.
					RanchManagerMessageDialog.displayMessage(MeasureAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_REQUIRED"));
					return;
				}
				
				// Verify that the date is valid
				if (!RanchCalculator.isDateValid(m_measureInfo.getEventDate()))
				{
					// Runs after the year test, so a blank date gets the required message rather
					// than the invalid one.
					RanchManagerMessageDialog.displayMessage(MeasureAnimalDialog.this, UIConstants.loadString("E_SCORE_DATE_INVALID"));
					return;
				}

				// Verify that the hip height is entered
				if (m_measureInfo.getHipHeight().trim().equals(""))
				{
					// Hip height is the only measurement required; the other measurement fields
					// may be left empty.
					RanchManagerMessageDialog.displayMessage(MeasureAnimalDialog.this, UIConstants.loadString("E_HIP_HEIGHT_REQUIRED"));
					return;
				}
				
				// Verify that the entered date is later then the earliest date allowed
				if (m_measureInfo.getEventDate().isBefore(m_earliestDate))
				{
					// The message includes the earliest allowed date, formatted for display.
					RanchManagerMessageDialog.displayMessage(MeasureAnimalDialog.this, 
						UIConstants.loadString("E_ACTION_DATE_TOO_EARLY", RanchCalculator.getDateString(m_earliestDate)));
					return;						
				}
				
				// Verify the cost owner is valid
				if ((selection == null) || selection.entityId.equals("-1"))
				{
					// Rejects both an empty selection and a selection whose id is "-1".
					RanchManagerMessageDialog.displayMessage(MeasureAnimalDialog.this, UIConstants.loadString("E_COST_OWNER_REQUIRED"));
					return;						
				}
				
				
				// Reached only when every check passes; the flag is set before hiding so the
				// caller sees a fulfilled dialog once the modal show returns.
				m_cancelled = false;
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

	/**
	 * Clear the values of this dialog
	 */
	public void clear()
	{
		// Called by both OK and cancel after the event has been filled or abandoned, just before
		// dispose; it removes the dialog's components, detaches the actions and resets the input
		// fields.
		removeAll();
		m_measureAnimalPanel.removeAll();
		// The buttons were built from these actions, so removing them as listeners stops the
		// buttons from invoking them.
		m_okButton.removeActionListener(m_okAction);
		m_cancelButton.removeActionListener(m_cancelAction);
		m_measureDateValue.clear();
		m_topLineLengthValue.clear();
		m_hipHeightValue.clear();
		m_costOwnerValue.clear();
		m_bodyLengthValue.clear();
		m_flankCircumferenceValue.clear();
		m_heartGirthValue.clear();
		m_hipHeightValue.clear();
		m_neckLengthValue.clear();
		m_rumpLengthValue.clear();
		m_rumpWidthValue.clear();
		m_scrotumCircumferenceValue.clear();
		m_shoulderWidthValue.clear();
		m_stifleValue.clear();
		m_thurlLengthValue.clear();
	}

	/**
	 * Defaults to true so every exit other than a successful OK counts as cancelled.
	 */
	private boolean m_cancelled = true;

	// Set up the fields
	private DateEntryField m_measureDateValue = null;
	/**
	 * Every input field is created for each animal, including rows hidden by gender, so the
	 * actions and clear can read them all.
	 */
	private NumberEntryTextField m_hipHeightValue = null;
	private NumberEntryTextField m_topLineLengthValue = null;
	private NumberEntryTextField m_neckLengthValue = null;
	private NumberEntryTextField m_bodyLengthValue = null;
	private NumberEntryTextField m_rumpLengthValue = null;
	private NumberEntryTextField m_rumpWidthValue = null;
	private NumberEntryTextField m_shoulderWidthValue = null;
	private NumberEntryTextField m_heartGirthValue = null;
	private NumberEntryTextField m_flankCircumferenceValue = null;
	private NumberEntryTextField m_thurlLengthValue = null;
	private NumberEntryTextField m_scrotumCircumferenceValue = null;
	private NumberEntryTextField m_measureCostValue = null;
	private NumberEntryTextField m_stifleValue = null;
	private AutoCompleteTextField m_costOwnerValue = null;

	// Set up the calculated score fields
	private JLabel m_frameScoreValue = null;
	/**
	 * Display-only result labels; only the refresh action writes their text.
	 */
	private JLabel m_trueTopLineValue = null;
	private JLabel m_adjNeckLengthValue = null;
	private JLabel m_rumpLengthPercentValue = null;
	private JLabel m_rumpWidthPercentValue = null;
	private JLabel m_adjRumpWidthValue = null;
	private JLabel m_adjShoulderWidthValue = null;
	private JLabel m_adjHeartGirthValue = null;
	private JLabel m_adjFlankCircValue = null;
	private JLabel m_thurlLengthPercent = null;

	/**
	 * Free-text notes, copied into the event's description only by OK.
	 */
	private JTextArea m_notesValue = null;

	// Remember the measure event currently being edited
	private MeasureAnimalEvent m_measureInfo = null;

	/**
	 * Kept so clear can detach the actions from the buttons they drive.
	 */
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private OkAction m_okAction = null;
	private CancelAction m_cancelAction = null;
	private MeasureAnimalPanel m_measureAnimalPanel = null;
	/**
	 * Lower bound for the event date, compared with isBefore by the OK action.
	 */
	private Date m_earliestDate = null;
}
