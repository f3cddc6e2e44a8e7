/*
 * Builds and runs a Swing editor for one animal measurement event, with a data-entry panel, a
 * panel of calculated results and a notes panel. setEvent drives each rebuild: it stores the
 * event, tears down the previous widgets with cleanUI, builds fresh ones in createUI, re-adds the
 * button bar that setButtonBar supplied, takes a clone of the event and fills every field from the
 * event. Key releases and action events from the fields are forwarded to listeners through
 * fireEventEditorEvent. The refresh button writes the entries into the clone and shows the values
 * derived from it, leaving the real event alone; only saveEvent validates the entries and writes
 * them into m_event. Building the panels reads the current event's animal gender, so an event must
 * be in place (from initializeUI or setEvent) before createUI runs.
 */
package com.renriRo.ranchManager.ui.beef.eventEditor;

import com.renriRo.ranchManager.data.beef.AnimalEvent;
import com.renriRo.ranchManager.data.beef.MeasureAnimalEvent;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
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

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Editor for entering the measurements of an animal.
 * 
 */
public class MeasureAnimalEventEditor extends AnimalEventEditor 
	implements KeyListener, ActionListener
{
	/**
	 * Cleans up resources being used by the editor.
	 */
	public void cleanUI() 
	{
		// Nothing is cleaned until createUI has built the fields and set this flag; before that
		// the field references are still null and the calls below would throw a
		// NullPointerException.
		if (!m_initialized)
			return;
			
		// Detaches this editor from the old widgets so that, once removeAll discards them, they no
		// longer forward key and action events to fireEventEditorEvent.
		m_measureDateValue.removeKeyListener(this);
		m_measureDateValue.removeActionListener(this);
		m_topLineLengthValue.removeKeyListener(this);
		m_topLineLengthValue.removeActionListener(this);
		m_hipHeightValue.removeKeyListener(this);
		m_hipHeightValue.removeActionListener(this);
		m_measureCostValue.removeKeyListener(this);
		m_notesValue.removeKeyListener(this);
		m_costOwnerValue.removeKeyListener(this);
		m_costOwnerValue.removeActionListener(this);
		m_flankCircumferenceValue.removeKeyListener(this);
		m_flankCircumferenceValue.removeActionListener(this);
		m_heartGirthValue.removeKeyListener(this);
		m_heartGirthValue.removeActionListener(this);
		m_neckLengthValue.removeKeyListener(this);
		m_neckLengthValue.removeActionListener(this);
		m_rumpLengthValue.removeKeyListener(this);
		m_rumpLengthValue.removeActionListener(this);
		m_rumpWidthValue.removeKeyListener(this);
		m_rumpWidthValue.removeActionListener(this);
		m_scrotumCircumferenceValue.removeKeyListener(this);
		m_scrotumCircumferenceValue.removeActionListener(this);
		m_shoulderWidthValue.removeKeyListener(this);
		m_shoulderWidthValue.removeActionListener(this);
		m_stifleValue.removeKeyListener(this);
		m_stifleValue.removeActionListener(this);
		m_thurlLengthValue.removeKeyListener(this);
		m_thurlLengthValue.removeActionListener(this);
		
		// Empties the old widgets before they are removed; createUI creates new widget instances
		// afterwards, so these clears do not carry over to the next display.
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
		// Drops every child, the button bar included, which is why setEvent calls
		// initializeButtonBar again after createUI.
		removeAll();
	}

	/**
	 * Lays out the editor and gives focus to the measure date when visible.
	 */
	public void doLayout()
	{
		// The focus request runs after every layout pass while the editor is visible, so the
		// measure date field regains focus each time the editor is laid out.
		super.doLayout();
		if (this.isVisible())
			m_measureDateValue.requestFocus();
	}

	/**
	 * Create contents of UI.
	 */
	protected void createUI() 
	{
		// create notes panel
		JPanel descriptionPanel = createNotesPanel();

		// create the data panel
		JPanel dataPanel = createDataPanel();
				
		// now for the results panel
		JPanel resulsPanel = createResultsPanel();
		// Rows in this editor: the button bar takes row 0 (initializeButtonBar), the data panel
		// row 1, the results panel row 2 and the notes panel row 3. One constraints object is
		// reused for every add, so settings not reassigned later, such as fill BOTH and the
		// 2-pixel insets, also apply to the later panels.
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 3;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weighty = 1.0;
		gc.weightx = 1.0;
		gc.insets = new Insets(2, 2, 2, 2);
		// The notes, data and results panels all have weightx and weighty of 1.0, so extra space
		// is shared among them rather than given to one panel.
		add(descriptionPanel, gc);
		
		// add the data panel to this editor
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.weighty = 1.0;
		gc.weightx = 1.0;
		add(dataPanel, gc);

		// The results panel keeps every setting used for the data panel; only the row changes.
		gc.gridy = 2;
		add(resulsPanel, gc);
		
		// listen to events
		m_measureDateValue.addKeyListener(this);
		// Each entry field reports to this editor, so typing in it or firing its action notifies
		// editor listeners. The measure cost field and the notes area register only key listeners.
		m_measureDateValue.addActionListener(this);
		m_hipHeightValue.addKeyListener(this);
		m_hipHeightValue.addActionListener(this);
		m_topLineLengthValue.addKeyListener(this);
		m_topLineLengthValue.addActionListener(this);
		m_bodyLengthValue.addKeyListener(this);
		m_bodyLengthValue.addActionListener(this);
		m_flankCircumferenceValue.addKeyListener(this);
		m_flankCircumferenceValue.addActionListener(this);
		m_heartGirthValue.addKeyListener(this);
		m_heartGirthValue.addActionListener(this);
		m_neckLengthValue.addKeyListener(this);
		m_neckLengthValue.addActionListener(this);
		m_rumpLengthValue.addKeyListener(this);
		m_rumpLengthValue.addActionListener(this);
		m_rumpWidthValue.addKeyListener(this);
		m_rumpWidthValue.addActionListener(this);
		m_scrotumCircumferenceValue.addKeyListener(this);
		m_scrotumCircumferenceValue.addActionListener(this);
		m_shoulderWidthValue.addKeyListener(this);
		m_shoulderWidthValue.addActionListener(this);
		m_stifleValue.addKeyListener(this);
		m_stifleValue.addActionListener(this);
		m_thurlLengthValue.addKeyListener(this);
		m_thurlLengthValue.addActionListener(this);
		m_measureCostValue.addKeyListener(this);
		m_notesValue.addKeyListener(this);
		m_costOwnerValue.addKeyListener(this);
		m_costOwnerValue.addActionListener(this);
		// Tells cleanUI that the fields now exist and have listeners to remove.
		m_initialized = true;
	}

	/**
	 * Initialize layout and required objects in UI.
	 */
	public void initializeUI()
	{
		//set the layout of the editor
		setLayout(new RanchManagerGridBagLayout());
		// Supplies a default event so that the panel builders have an m_event whose animal they
		// can query; setEvent later replaces it with the event being edited.
		m_event = new MeasureAnimalEvent();
	}

	/**
	 * Create contents of UI.
	 * @return a panel to display the notes.
	 */
	protected JPanel createNotesPanel() 
	{
		// create description panel
		m_notesValue = new JTextArea();
		// Wrapping at word boundaries keeps long notes inside the visible width instead of
		// extending the text sideways.
		m_notesValue.setLineWrap(true);
		m_notesValue.setWrapStyleWord(true);
		JScrollPane notesScrollPanel = new JScrollPane(m_notesValue);
		// Sets a preferred size of 250 by 300 pixels for the notes area inside the titled panel.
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
		return descriptionPanel;
	}

	/**
	 * Create contents of UI.
	 * @return a panel for entering the measurements.
	 */
	protected JPanel createDataPanel() 
	{
		// the data panel
		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(new LineBorder(Color.lightGray, 1));
		dataPanel.setLayout(new RanchManagerGridBagLayout());

		// Collects label and field pairs in the order they should appear; layoutComponent arranges
		// them on the panel at the end, starting from column 0, row 0. The Vector starts with room
		// for 10 pairs and grows by 3.
		Vector labelledComponents = new Vector(10,3);
		
		//
		// Create the label for the measure date.
		//
		JLabel measureDateLabel = new JLabel(UIConstants.loadString("S_MEASURE_DATE_LABEL"));
		// The colour and bold font mark required fields. Date, hip height and cost owner are
		// styled this way, and these are the three entries that saveEvent refuses to save when
		// missing.
		measureDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(measureDateLabel, Font.BOLD, true);
		m_measureDateValue = new DateEntryField();
		Date selectedDate = new Date();
		GregorianCalendar today = new GregorianCalendar();

		// Defaults the measure date to today. Calendar.MONTH is zero-based, so adding 1 turns it
		// into a 1 to 12 month number; for example, March is 2 in Calendar and is stored as 3.
		selectedDate.setDay(today.get(Calendar.DATE));
		selectedDate.setMonth(today.get(Calendar.MONTH) + 1);
		selectedDate.setYear(today.get(Calendar.YEAR));
		m_measureDateValue.setDate(selectedDate);
		// Sets a preferred size of 50 by 21 pixels on the date field.
		m_measureDateValue.setPreferredSize(new Dimension(50, 21));
		labelledComponents.add(new LabelledComponentHelper(measureDateLabel, m_measureDateValue));

		//
		// Create the label for the hip height.
		//
		JLabel hipHeightLabel = new JLabel(UIConstants.loadString("S_HIP_HEIGHT_LABEL"), SwingConstants.LEFT);
		// Styles hip height as required, matching the blank-text check in saveEvent.
		hipHeightLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(hipHeightLabel, Font.BOLD, true);
		m_hipHeightValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(hipHeightLabel, m_hipHeightValue));

		//
		// Create the label for top line length.
		//
		JLabel topLineLengthLabel = new JLabel(UIConstants.loadString("S_TOP_LINE_LENGTH_LABEL"), SwingConstants.LEFT);
		m_topLineLengthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(topLineLengthLabel, m_topLineLengthValue));

		//
		// Create the label for neck length.
		//
		JLabel neckLengthLabel = new JLabel(UIConstants.loadString("S_NECK_LENGTH_LABEL"), SwingConstants.LEFT);
		m_neckLengthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(neckLengthLabel, m_neckLengthValue));

		//
		// Create the label for body length.
		//
		JLabel bodyLengthLabel = new JLabel(UIConstants.loadString("S_BODY_LENGTH_LABEL"), SwingConstants.LEFT);
		m_bodyLengthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(bodyLengthLabel, m_bodyLengthValue));

		//
		// Create the label for rump length.
		//
		JLabel rumpLengthLabel = new JLabel(UIConstants.loadString("S_RUMP_LENGTH_LABEL"), SwingConstants.LEFT);
		m_rumpLengthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(rumpLengthLabel, m_rumpLengthValue));

		//
		// Create the label for rump width.
		//
		JLabel rumpWidthLabel = new JLabel(UIConstants.loadString("S_RUMP_WIDTH_LABEL"), SwingConstants.LEFT);
		m_rumpWidthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(rumpWidthLabel, m_rumpWidthValue));

		//
		// Create the label for shoulder width.
		//
		JLabel shoulderWidthLabel = new JLabel(UIConstants.loadString("S_SHOULDER_WIDTH_LABEL"), SwingConstants.LEFT);
		m_shoulderWidthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(shoulderWidthLabel, m_shoulderWidthValue));

		//
		// Create the label for heart girth.
		//
		JLabel heartGirthLabel = new JLabel(UIConstants.loadString("S_HEART_GIRTH_LABEL"), SwingConstants.LEFT);
		m_heartGirthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(heartGirthLabel, m_heartGirthValue));

		//
		// Create the flank circumference
		//
		JLabel flankCircLabel = new JLabel(UIConstants.loadString("S_FLANK_CIRCUMFERENCE_LABEL"), SwingConstants.LEFT);
		m_flankCircumferenceValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(flankCircLabel, m_flankCircumferenceValue));

		//
		// Create the thurl length
		//
		JLabel thurlLengthLabel = new JLabel(UIConstants.loadString("S_THURL_LENGTH_LABEL"), SwingConstants.LEFT);
		m_thurlLengthValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(thurlLengthLabel, m_thurlLengthValue));

		//
		// Create the scrotum circumference input
		//
		JLabel scrotumCircLabel = new JLabel(UIConstants.loadString("S_SCROTUM_CIRCUMFERENCE_LABEL"), SwingConstants.LEFT);
		m_scrotumCircumferenceValue = new NumberEntryTextField();
		// The scrotum circumference row is added only when the animal's gender is not 1, and the
		// stifle row below only when it is 1. Both fields are created either way, so saveEvent and
		// RefreshAction can always read their text even when the row is hidden.
		if (m_event.getAnimal().getGender() != 1)
			labelledComponents.add(new LabelledComponentHelper(scrotumCircLabel, m_scrotumCircumferenceValue));

		//
		// Create the stifle input
		//
		JLabel stifleLabel = new JLabel(UIConstants.loadString("S_STIFLE_LABEL"), SwingConstants.LEFT);
		m_stifleValue = new NumberEntryTextField();
		if (m_event.getAnimal().getGender() == 1)
			labelledComponents.add(new LabelledComponentHelper(stifleLabel, m_stifleValue));

		//
		// Create the measure cost
		//
		JLabel measureCostLabel = new JLabel(UIConstants.loadString("S_MEASURE_COST_LABEL"), SwingConstants.LEFT);
		// Measure cost is optional; saveEvent stores its text as entered, without trimming.
		m_measureCostValue = new NumberEntryTextField();
		labelledComponents.add(new LabelledComponentHelper(measureCostLabel, m_measureCostValue));

		//
		// Create the cost owner dropdown
		//
		JLabel costOwnerLabel = new JLabel(UIConstants.loadString("S_COST_OWNER_LABEL"), SwingConstants.LEFT);
		// Styles the cost owner as required, matching the selection check in saveEvent.
		costOwnerLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(costOwnerLabel, Font.BOLD, true);
		// Prefills the cost owner with the display name of the owner entity loaded under id "0"
		// from OwnerCategory. The user can type over it, and the autocomplete then provides the
		// row that saveEvent reads.
		Owner productOwner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");
		// The autocomplete field is backed by a ManagedOwnerTableModel; saveEvent casts its
		// selected row to EntityItem and stores the entityId as the cost owner.
		m_costOwnerValue = new AutoCompleteTextField(1, 
			new ManagedOwnerTableModel());
		m_costOwnerValue.setText(productOwner.getDisplayName());
		labelledComponents.add(new LabelledComponentHelper(costOwnerLabel, m_costOwnerValue));

		// now we can arrange the components on the panel
		LabelledComponentHelper.layoutComponent(dataPanel, labelledComponents, 0, 0);
		return dataPanel;
	}

	/**
	 * Create contents of UI.
	 * @return a panel that will display the calculated values.
	 */
	protected JPanel createResultsPanel() 
	{
		// the results panel
		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(new LineBorder(Color.lightGray, 1));
		dataPanel.setLayout(new RanchManagerGridBagLayout());

		Vector labelledComponents = new Vector(10,3);
		
		//
		// Create the frame score value.
		//
		JLabel frameScoreLabel = new JLabel(UIConstants.loadString("S_FRAME_SCORE_LABEL"));
		// Each result label starts as a run of spaces so it has visible width before any value is
		// calculated. Blue text inside a light gray border marks it as a display-only value,
		// written only by setEvent and RefreshAction.
		m_frameScoreValue = new JLabel("                    ", SwingConstants.LEFT);
		m_frameScoreValue.setForeground(Color.blue);
		m_frameScoreValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(frameScoreLabel, m_frameScoreValue));

		//
		// Create the top line value.
		//
		JLabel trueTopLineLabel = new JLabel(UIConstants.loadString("S_TRUE_TOP_LINE_LABEL"), SwingConstants.LEFT);
		m_trueTopLineValue = new JLabel("                    ", SwingConstants.LEFT);
		m_trueTopLineValue.setForeground(Color.blue);
		m_trueTopLineValue.setBorder(new LineBorder(Color.lightGray, 1));
		// The true top line result is shown only when the animal's gender is not 1, although
		// setEvent and RefreshAction always set its text.
		if (m_event.getAnimal().getGender() != 1)
			labelledComponents.add(new LabelledComponentHelper(trueTopLineLabel, m_trueTopLineValue));

		//
		// Create the label for adjusted neck length.
		//
		JLabel adjNeckLengthLabel = new JLabel(UIConstants.loadString("S_ADJ_NECK_LENGTH_LABEL"), SwingConstants.LEFT);
		m_adjNeckLengthValue = new JLabel("                    ", SwingConstants.LEFT);
		m_adjNeckLengthValue.setForeground(Color.blue);
		m_adjNeckLengthValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(adjNeckLengthLabel, m_adjNeckLengthValue));

		//
		// Create the label for rump length percent.
		//
		JLabel rumpLengthPercentLabel = new JLabel(UIConstants.loadString("S_RUMP_LENGTH_PERCENT_LABEL"), SwingConstants.LEFT);
		m_rumpLengthPercentValue = new JLabel("                    ", SwingConstants.LEFT);
		m_rumpLengthPercentValue.setForeground(Color.blue);
		m_rumpLengthPercentValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(rumpLengthPercentLabel, m_rumpLengthPercentValue));

		//
		// Create the label for rump width percent.
		//
		JLabel rumpWidthPercentLabel = new JLabel(UIConstants.loadString("S_RUMP_WIDTH_PERCENT_LABEL"), SwingConstants.LEFT);
		m_rumpWidthPercentValue = new JLabel("                    ", SwingConstants.LEFT);
		m_rumpWidthPercentValue.setForeground(Color.blue);
		m_rumpWidthPercentValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(rumpWidthPercentLabel, m_rumpWidthPercentValue));

		//
		// Create the label for adjusted rump width.
		//
		JLabel adjRumpWidthLabel = new JLabel(UIConstants.loadString("S_ADJ_RUMP_WIDTH_LABEL"), SwingConstants.LEFT);
		m_adjRumpWidthValue = new JLabel("                    ", SwingConstants.LEFT);
		m_adjRumpWidthValue.setForeground(Color.blue);
		m_adjRumpWidthValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(adjRumpWidthLabel, m_adjRumpWidthValue));

		//
		// Create the label for adjusted shoulder width.
		//
		JLabel adjShoulderWidthLabel = new JLabel(UIConstants.loadString("S_ADJ_SHOULDER_WIDTH_LABEL"), SwingConstants.LEFT);
		m_adjShoulderWidthValue = new JLabel("                    ", SwingConstants.LEFT);
		m_adjShoulderWidthValue.setForeground(Color.blue);
		m_adjShoulderWidthValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(adjShoulderWidthLabel, m_adjShoulderWidthValue));

		//
		// Create the label for adjusted heart girth.
		//
		JLabel adjHeartGirthLabel = new JLabel(UIConstants.loadString("S_ADJ_HEART_GIRTH_LABEL"), SwingConstants.LEFT);
		m_adjHeartGirthValue = new JLabel("                    ", SwingConstants.LEFT);
		m_adjHeartGirthValue.setForeground(Color.blue);
		m_adjHeartGirthValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(adjHeartGirthLabel, m_adjHeartGirthValue));

		//
		// Create the label for adjusted flank circ.
		//
		JLabel adjFlankCircLabel = new JLabel(UIConstants.loadString("S_ADJ_FLANK_CIRC_LABEL"), SwingConstants.LEFT);
		m_adjFlankCircValue = new JLabel("                    ", SwingConstants.LEFT);
		m_adjFlankCircValue.setForeground(Color.blue);
		m_adjFlankCircValue.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(adjFlankCircLabel, m_adjFlankCircValue));

		//
		// Create the thurl length percent value.
		//
		JLabel thurlLengthPercentLabel = new JLabel(UIConstants.loadString("S_THURL_LENGTH_PERCENT"), SwingConstants.LEFT);
		m_thurlLengthPercent = new JLabel("                    ", SwingConstants.LEFT);
		m_thurlLengthPercent.setForeground(Color.blue);
		m_thurlLengthPercent.setBorder(new LineBorder(Color.lightGray, 1));
		labelledComponents.add(new LabelledComponentHelper(thurlLengthPercentLabel, m_thurlLengthPercent));

		// create the label and button to indicate that values are calculated.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.gridwidth = 4;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
		GridBagConstraints buttonGC = new GridBagConstraints();
		// The hint label in column 0 takes all extra width and right-aligns its text next to the
		// arrow. The arrow and the button, in columns 1 and 2, get weight 0 and no fill, so they
		// keep their natural size at the right edge.
		buttonGC.gridx = 0;
		buttonGC.gridy = 0;
		buttonGC.weightx = 1.0;
		buttonGC.anchor = GridBagConstraints.EAST;
		buttonGC.fill = GridBagConstraints.HORIZONTAL;

		JLabel computeValuesLabel = new JLabel(UIConstants.loadString("S_CALCULATE_VALUES"), SwingConstants.RIGHT);
		computeValuesLabel.setForeground(Color.blue);
		buttonPanel.add(computeValuesLabel, buttonGC);

		JLabel arrowLabel = new JLabel(UIConstants.loadImage("I_LONG_BLUE_ARROW"));
		buttonGC.gridx = 1;
		buttonGC.weightx = 0.0;
		buttonGC.fill = GridBagConstraints.NONE;
		buttonPanel.add(arrowLabel, buttonGC);

		// Clicking this button runs RefreshAction, which recalculates the result labels from the
		// scratch clone rather than from the saved event.
		RolloverToolBarButton calculateButton = new RolloverToolBarButton(new RefreshAction());
		buttonGC.gridx = 2;
		buttonPanel.add(calculateButton, buttonGC);
		dataPanel.add(buttonPanel, gc);

		// now we can arrange the components on the panel
		LabelledComponentHelper.layoutComponent(dataPanel, labelledComponents, 0, 1);
		return dataPanel;
	}

	/**
	 * Sets the button bar for the editor.
	 * @param buttonBar the button bar the editor should display.
	 */
	public void setButtonBar(JPanel buttonBar) 
	{
		// Only stores the panel; initializeButtonBar adds it. setEvent calls initializeButtonBar,
		// so the bar has to be supplied before setEvent.
		m_buttonBar = buttonBar;
	}

	/**
	 * Adds the button bar to the editor.
	 */
	public void initializeButtonBar() 
	{
		// Puts the button bar on row 0 above the data panel, right-anchored and filling the width,
		// with a 5-pixel left inset.
		GridBagConstraints gc = new GridBagConstraints();

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(2, 5, 2, 0);
		add(m_buttonBar, gc);
	}

	/**
	 * Removes the button bar from the editor.
	 */
	public void clearButtonBar() 
	{
		// Takes the stored bar out of this editor; a later initializeButtonBar or setEvent adds it
		// back.
		remove(m_buttonBar);
	}

	/**
	 * Store the information in the editor in the measure animal event.
	 *
	 * @return true if information could be saved successfully.
	 */
	public boolean saveEvent() 
	{
		// Any Throwable raised while validating or copying values is logged, shown in an error
		// dialog and reported as false, so callers treat the event as not saved.
		try 
		{
			// The cost owner check further down uses this selected row, so it is read first.
			EntityItem selection = (EntityItem) m_costOwnerValue.getCurrentlySelectedRow();

			//
			// Ensure the event date is present and valid.
			//
			if (m_measureDateValue.getDate().getYear() <= 0) 
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_REQUIRED"));
				return false;
			}
			// A year of zero or less was already reported as a missing date; this second check
			// passes everything else to RanchCalculator.isDateValid and shows a separate message.
			if (!RanchCalculator.isDateValid(m_measureDateValue.getDate()))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_EVENT_DATE_INVALID"));
				return false;
			}
			
			// Hip height is the only measurement that must be filled in; null or whitespace-only
			// text is rejected. The other measurements may be blank and are stored as empty
			// trimmed strings.
			if ((m_hipHeightValue.getText() == null) ||
				(m_hipHeightValue.getText().trim().equals("")))
			{
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_HIP_HEIGHT_REQUIRED"));
				return false;
			}
			
			//
			// Ensure that the user has chosen a cost owner.
			//
			if ((selection == null) || (selection.entityId.equals("-1"))) 
			{
				// Saving is refused when no row is selected or when the selected row's entityId is
				// "-1".
				RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_COST_OWNER_REQUIRED"));
				return false;
			}
			// All checks return before any setter runs, so a rejected save leaves m_event as it
			// was.
			m_event.setEventDate(m_measureDateValue.getDate());
			m_event.setDescription(m_notesValue.getText());
			m_event.setMeasureCost(m_measureCostValue.getText());
			m_event.setCostOwner((selection == null) 
				? "-1" : selection.entityId);
			m_event.setHipHeight(m_hipHeightValue.getText().trim());
			m_event.setTopLineLength(m_topLineLengthValue.getText().trim());
			m_event.setNeckLength(m_neckLengthValue.getText().trim());
			m_event.setBodyLength(m_bodyLengthValue.getText().trim());
			m_event.setRumpLength(m_rumpLengthValue.getText().trim());
			m_event.setRumpWidth(m_rumpWidthValue.getText().trim());
			m_event.setShoulderWidth(m_shoulderWidthValue.getText().trim());
			m_event.setHeartGirth(m_heartGirthValue.getText().trim());
			m_event.setFlankCirc(m_flankCircumferenceValue.getText().trim());
			// Scrotum circumference and stifle are both saved whatever the gender, so the hidden
			// field stores whatever text setEvent loaded into it.
			m_event.setScrotumCirc(m_scrotumCircumferenceValue.getText().trim());
			m_event.setThurlLength(m_thurlLengthValue.getText().trim());
			m_event.setStifle(m_stifleValue.getText().trim());
			return true;
		} 
		catch (Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			return false;
		}
	}

	/**
	 * Updates the display to indicate values from populated event.
	 * @param event the event used to populate the editor.
	 */
	public void setEvent(AnimalEvent event) 
	{
		// The event must be a MeasureAnimalEvent, or the cast throws. It is stored before the
		// rebuild because the panel builders read its animal's gender to decide which rows to
		// show.
		m_event = (MeasureAnimalEvent) event;
		
		// start from scratch
		removeAll();
		// On the first call cleanUI returns at once, because createUI has not yet set
		// m_initialized; on later calls it detaches the previous widgets.
		cleanUI();

		// now initialize the UI again.
		createUI();
		// The button bar is re-added because removeAll removed it.
		initializeButtonBar();
		// The clone is the scratch copy that RefreshAction writes entered values into, so
		// recalculating does not change m_event until saveEvent copies the fields over.
		m_eventClone = (MeasureAnimalEvent) event.cloneAnimalEvent();

		// set the values in the fields based on those in the event
		m_measureDateValue.setDate(m_event.getEventDate());
		m_notesValue.setText(m_event.getDescription());
		// Result labels show the derived values the event already holds, until the refresh button
		// recalculates them.
		m_frameScoreValue.setText(m_event.getFrameScore());
		m_hipHeightValue.setText(m_event.getHipHeight());
		m_measureCostValue.setText(m_event.getMeasureCost());
		// A null cost owner shows an empty field. Otherwise its display name replaces the default
		// owner name that createDataPanel put there.
		String costOwner = m_event.getCostOwner() == null ? 
			"" : m_event.getCostOwner().getDisplayName();
		m_costOwnerValue.setText(costOwner);
		m_adjFlankCircValue.setText(m_event.getAdjustedFlankCircumference());
		m_adjHeartGirthValue.setText(m_event.getAdjustedHeartGirth());
		m_adjNeckLengthValue.setText(m_event.getAdjustedNeckLength());
		m_adjShoulderWidthValue.setText(m_event.getAdjustedShoulderWidth());
		m_bodyLengthValue.setText(m_event.getBodyLength());
		m_flankCircumferenceValue.setText(m_event.getFlankCirc());
		m_heartGirthValue.setText(m_event.getHeartGirth());
		m_neckLengthValue.setText(m_event.getNeckLength());
		m_rumpLengthPercentValue.setText(m_event.getRumpLengthPercent());
		m_rumpLengthValue.setText(m_event.getRumpLength());
		m_rumpWidthPercentValue.setText(m_event.getRumpWidthPercent());
		m_rumpWidthValue.setText(m_event.getRumpWidth());
		m_adjRumpWidthValue.setText(m_eventClone.getAdjustedRumpWidth());
		m_scrotumCircumferenceValue.setText(m_event.getScrotumCirc());
		m_shoulderWidthValue.setText(m_event.getShoulderWidth());
		m_stifleValue.setText(m_event.getStifle());
		m_thurlLengthPercent.setText(m_event.getThurlLengthPercent());
		m_thurlLengthValue.setText(m_event.getThurlLength());
		m_topLineLengthValue.setText(m_event.getTopLineLength());
		m_trueTopLineValue.setText(m_event.getTrueTopLine());
	}

	/**
	 * Retrieve the measure animal event being displayed in the UI.
	 * @return the measure animal event being displayed in the UI.
	 */
	public AnimalEvent getEvent() 
	{
		// Returns the event that saveEvent writes into; values typed since the last successful
		// save, or used only for a refresh, are not in it.
		return m_event;
	}
	
	/**
	 * Handles key pressed events.
	 * @param event the key event that occurred.
	 */
	public void keyPressed(KeyEvent event)
	{
		// ignored
	}
	
	/**
	 * Handles key released events.
	 * @param event the key event that occurred.
	 */
	public void keyReleased(KeyEvent event)
	{
		// this is a filtered event, filter it out
		if (RanchCalculator.filterKey(event))
			return;

		// Keys that RanchCalculator.filterKey flags are dropped above; for other key releases, any
		// failure in a listener is logged and shown here instead of reaching the Swing event
		// thread.
		try
		{
			// this was an editor event, notify listeners
			fireEventEditorEvent();
		} 
		catch (Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Handles key typed events.
	 * @param event the key event that occurred.
	 */
	public void keyTyped(KeyEvent event)
	{
		// ignored
	}
	
	/**
	 * Handles action events fired by the editor's fields.
	 * @param event the event that caused this event.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Action events from the fields notify listeners the same way key releases do, with
		// failures logged and shown in a dialog.
		try
		{
			// this was an editor event, notify listeners
			fireEventEditorEvent();
		} 
		catch (Throwable exc) 
		{
			RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
		}
	}
	
	/**
	 * Only moves focus back to the measure date field; values already entered are left in place.
	 */
	public void reset()
	{
		m_measureDateValue.requestFocus();
	}

	/**
	 * The RefreshAction recomputes the calculated values from the entered measurements.
	 */
	public class RefreshAction extends AbstractAction
	{
		/**
		 * Constructor.
		 */
		public RefreshAction()
		{
			// The action has an empty name and an icon; the calculate text is set as its tooltip
			// through SHORT_DESCRIPTION.
			super("", UIConstants.loadImage("I_REFRESH"));
			putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_CALCULATE_VALUES"));
		}

		/**
		 * Recompute values.
		 * @param event the action event.
		 */
		public void actionPerformed(ActionEvent event)
		{
			// Copies the date and the trimmed measurements into the clone, then reads the derived
			// values back from it. m_event is never touched here, so a refresh does not count as a
			// save.
			try
			{
				// update the clone
				m_eventClone.setEventDate(m_measureDateValue.getDate());
				m_eventClone.setHipHeight(m_hipHeightValue.getText().trim());
				m_eventClone.setTopLineLength(m_topLineLengthValue.getText().trim());
				m_eventClone.setNeckLength(m_neckLengthValue.getText().trim());
				m_eventClone.setBodyLength(m_bodyLengthValue.getText().trim());
				m_eventClone.setRumpLength(m_rumpLengthValue.getText().trim());
				m_eventClone.setRumpWidth(m_rumpWidthValue.getText().trim());
				m_eventClone.setShoulderWidth(m_shoulderWidthValue.getText().trim());
				m_eventClone.setHeartGirth(m_heartGirthValue.getText().trim());
				m_eventClone.setFlankCirc(m_flankCircumferenceValue.getText().trim());
				m_eventClone.setScrotumCirc(m_scrotumCircumferenceValue.getText().trim());
				m_eventClone.setThurlLength(m_thurlLengthValue.getText().trim());
				
				// update the fields with values from the clone
				m_frameScoreValue.setText(m_eventClone.getFrameScore());
				m_trueTopLineValue.setText(m_eventClone.getTrueTopLine());
				m_adjNeckLengthValue.setText(m_eventClone.getAdjustedNeckLength());
				m_rumpLengthPercentValue.setText(m_eventClone.getRumpLengthPercent());
				m_rumpWidthPercentValue.setText(m_eventClone.getRumpWidthPercent());
				m_adjShoulderWidthValue.setText(m_eventClone.getAdjustedShoulderWidth());
				m_adjHeartGirthValue.setText(m_eventClone.getAdjustedHeartGirth());
				m_adjFlankCircValue.setText(m_eventClone.getAdjustedFlankCircumference());
				m_thurlLengthPercent.setText(m_eventClone.getThurlLengthPercent());
				m_adjRumpWidthValue.setText(m_eventClone.getAdjustedRumpWidth());
			}
			catch (Throwable exc) 
			{
				// Errors during recalculation are logged with the action as source and shown in a
				// dialog, leaving the labels with whatever values they already had.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/**
	 * Entry fields are recreated by createDataPanel on every createUI, so these references always
	 * point at the widgets currently shown.
	 */
	private DateEntryField m_measureDateValue = null;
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
	/**
	 * Display-only result labels, recreated by createResultsPanel; saveEvent never reads them.
	 */
	private JLabel m_frameScoreValue = null;
	private JLabel m_trueTopLineValue = null;
	private JLabel m_adjNeckLengthValue = null;
	private JLabel m_rumpLengthPercentValue = null;
	private JLabel m_rumpWidthPercentValue = null;
	private JLabel m_adjShoulderWidthValue = null;
	private JLabel m_adjHeartGirthValue = null;
	private JLabel m_adjFlankCircValue = null;
	private JLabel m_thurlLengthPercent = null;
	private JLabel m_adjRumpWidthValue = null;
	private JTextArea m_notesValue = null;
	/**
	 * The event being edited: setEvent replaces it, saveEvent writes into it and getEvent returns
	 * it.
	 */
	private MeasureAnimalEvent m_event = null;
	/**
	 * Scratch copy taken in setEvent; only RefreshAction writes into it, to compute the displayed
	 * results.
	 */
	private MeasureAnimalEvent m_eventClone = null;
	/**
	 * Panel supplied by setButtonBar and added at row 0 by initializeButtonBar.
	 */
	protected JPanel m_buttonBar = null;
	/**
	 * Set by createUI and checked by cleanUI before it touches any field.
	 */
	protected boolean m_initialized = false;
}
