/*
 * A Swing form for editing one elk antler measurement record, held in an ElkMeasurementData
 * object, that also shows the totals and scores derived from it. setMeasurementData loads a copy
 * of a record into the inputs. After that, key and action events from the inputs write each
 * changed value back into that copy, mark the page dirty, enable the save button and call
 * updateCalculations to refresh the read-only labels. Saving, deleting and starting a new record
 * are handed to the owning ElkWildlifeEditorPage, and getMeasurementData returns the edited copy.
 * saveOrCancel asks the user what to do with unsaved edits, and cleanUI empties the panel and
 * detaches every listener it registered.
 */
package com.renriRo.ranchManager.elkModule.ui;

import com.renriRo.ranchManager.elkModule.data.ElkMeasurementData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerQuestionDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The page is itself the KeyListener and ActionListener for every input it builds, so the handlers
 * tell inputs apart by comparing the event source with the fields.
 */
public class ElkMeasurementDetailsPage extends JPanel implements KeyListener, ActionListener{

	/**
	 * Lays out the page with one reused GridBagConstraints. Row 0 holds the button bar across five
	 * columns, rows 1 and 2 hold the header inputs (labels in even columns, stretchable fields in
	 * odd ones), and row 3 holds a scroll pane with the measurement panels and the notes. Because
	 * the constraints object is reused, each add inherits every setting not reset before it; for
	 * example, the typical panel keeps the weightx 1.0 and fill BOTH that were set for the scroll
	 * pane.
	 */
	public ElkMeasurementDetailsPage(ElkWildlifeEditorPage parent) {
		super(new RanchManagerGridBagLayout());
		m_parent = parent;

		GridBagConstraints  	gc = new GridBagConstraints();
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		JLabel measureDateLabel = new JLabel(UIConstants.loadString("S_MEASURE_DATE_LABEL"), SwingConstants.LEFT);
		// Only the measurement date label gets the required-field colour and bold font, matching
		// saveMeasurement, which refuses to save without that date.
		measureDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(measureDateLabel, Font.BOLD, true);
		add(measureDateLabel, gc);
		
		gc.gridx = 2;
		JLabel harvestMethodLabel = new JLabel(UIConstants.loadString("S_HARVEST_METHOD_LABEL"), SwingConstants.LEFT);
		add(harvestMethodLabel, gc);

		gc.gridx = 0;
		gc.gridy =2;
		JLabel leftDropDateLabel = new JLabel(UIConstants.loadString("S_LEFT_DROP_DATE_LABEL"), SwingConstants.LEFT);
		add(leftDropDateLabel, gc);

		gc.gridx = 2;
		JLabel rightDropDateLabel = new JLabel(UIConstants.loadString("S_RIGHT_DROP_DATE_LABEL"), SwingConstants.LEFT);
		add(rightDropDateLabel, gc);
		
		gc.gridx = 4;
		// The velvet checkbox sits in column 4 on the drop-date row and reports only through
		// actionPerformed; keyReleased has no branch for it.
		m_velvetValue = new JCheckBox(UIConstants.loadString("S_VELVET_LABEL"));
		m_velvetValue.addActionListener(this);
		add(m_velvetValue, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		// From here on, weightx 1.0 and horizontal fill let the fields in columns 1 and 3 take the
		// spare width while the labels keep their natural size.
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_measurementDateValue = new DateEntryField();
		m_measurementDateValue.addActionListener(this);
		m_measurementDateValue.addKeyListener(this);
		add(m_measurementDateValue, gc);

		gc.gridx = 3;
		// The harvest method input listens for both keys and actions; keyReleased recognises its
		// key events through getInnerTextField.
		m_harvestMethodValue = new AutoCompleteTextField(1, new HarvestMethodTableModel(), true);
		m_harvestMethodValue.addActionListener(this);
		m_harvestMethodValue.addKeyListener(this);
		add(m_harvestMethodValue, gc);

		gc.gridx = 1;
		gc.gridy = 2;
		m_leftDropDateValue = new DateEntryField();
		m_leftDropDateValue.addActionListener(this);
		m_leftDropDateValue.addKeyListener(this);
		add(m_leftDropDateValue, gc);
		
		gc.gridx = 3;
		m_rightDropDateValue = new DateEntryField();
		m_rightDropDateValue.addActionListener(this);
		m_rightDropDateValue.addKeyListener(this);
		add(m_rightDropDateValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 3;
		// The data scroll pane spans all five header columns and gets weighty 1.0, so it takes all
		// the vertical growth of the page.
		gc.gridwidth = 5;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		// dataPanel holds the three measurement panels and the notes; the scroll pane around it
		// lets the 20-row typical grid scroll rather than shrink.
		JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
		JScrollPane scrollPane = new JScrollPane(dataPanel);
		add(scrollPane, gc);
		
		gc.gridx = 0;
		gc.gridy = 0;
		// The typical panel spans two dataPanel rows, so the extra-typical panel (row 0) and the
		// results panel (row 1) stack beside it in column 1.
		gc.gridheight = 2;
		gc.gridwidth = 1;
		JPanel typicalDataPanel = createTypicalDataPanel();
		dataPanel.add(typicalDataPanel, gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
		// weighty is cleared so the extra-typical and results panels keep their preferred heights,
		// while the typical panel and the notes share the spare height.
		gc.weighty = 0.0;
		JPanel extraTypicalDataPanel = createExtraTypicalDataPanel();
		dataPanel.add(extraTypicalDataPanel, gc);
		gc.gridy = 1;
		JPanel resultsDataPanel = createResultsDataPanel();
		dataPanel.add(resultsDataPanel, gc);

		gc.gridy = 2;
		gc.weighty = 1.0;
		gc.gridwidth = 2;
		m_notesValue = new JTextArea();
		m_notesValue.addKeyListener(this);
		JScrollPane notesScrollPane = new JScrollPane(m_notesValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints notesGc = new GridBagConstraints();
		notesGc.fill = GridBagConstraints.BOTH;
		notesGc.weightx = 1.0;
		notesGc.weighty = 1.0;
		descriptionPanel.add(notesScrollPane, notesGc);
		// gridx goes back to 0 only here, so the notes panel spans both dataPanel columns below
		// the measurement panels.
		gc.gridx = 0;
		dataPanel.add(descriptionPanel, gc);
		
		JPanel buttonPanel  = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save starts disabled. The key and action handlers enable it once an edit happens, and
		// setMeasurementData or a successful SaveAction disable it again.
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2, 2, 0, 3);
		// An empty panel with weightx 1.0 in column 0 takes the spare width, which pushes the new,
		// delete and save buttons to the right edge.
		buttonPanel.add(new JPanel(), gc);
	
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		buttonPanel.add(m_newButton, gc);
		gc.gridx = 2;
		buttonPanel.add(m_deleteButton, gc);
		gc.gridx = 3;
		buttonPanel.add(m_saveButton, gc);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// gridy 0 puts the button bar above the header rows, which start at row 1.
		add(buttonPanel, gc);
	}
	
	/**
	 * Builds the grid of left and right typical measurements. Column 0 holds captions; columns 1
	 * and 2 hold the left (index 0) and right (index 1) inputs. Field rows start at 1: main beam
	 * 1, brow 2, bez 3, trez 4, caudel 5, seven accessory caudel rows 6 to 12, basal circumference
	 * 13, C2 to C4 on 14 to 16, per-side totals 17 and the combined typical total 18. The caption
	 * pass further down must land on the same row numbers.
	 */
	protected JPanel createTypicalDataPanel() {
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));

		GridBagConstraints  	gc = new GridBagConstraints();
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel leftLabel = new JLabel(UIConstants.loadString("S_LEFT_LABEL"), SwingConstants.CENTER);
		panel.add(leftLabel, gc);
		gc.gridx = 2;
		JLabel rightLabel = new JLabel(UIConstants.loadString("S_RIGHT_LABEL"), SwingConstants.CENTER);
		panel.add(rightLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 1;
		m_mainBeamLengthValue[0] = new NumberEntryTextField(true);
		m_mainBeamLengthValue[0].addKeyListener(this);
		panel.add(m_mainBeamLengthValue[0], gc);
		gc.gridx = 2;
		m_mainBeamLengthValue[1] = new NumberEntryTextField(true);
		m_mainBeamLengthValue[1].addKeyListener(this);
		panel.add(m_mainBeamLengthValue[1], gc);

		gc.gridy = 2;
		gc.gridx = 1;
		m_browTineLengthValue[0] = new NumberEntryTextField(true);
		m_browTineLengthValue[0].addKeyListener(this);
		panel.add(m_browTineLengthValue[0], gc);
		gc.gridx = 2;
		m_browTineLengthValue[1] = new NumberEntryTextField(true);
		m_browTineLengthValue[1].addKeyListener(this);
		panel.add(m_browTineLengthValue[1], gc);

		gc.gridy = 3;
		gc.gridx = 1;
		m_bezTineLengthValue[0] = new NumberEntryTextField(true);
		m_bezTineLengthValue[0].addKeyListener(this);
		panel.add(m_bezTineLengthValue[0], gc);
		gc.gridx = 2;
		m_bezTineLengthValue[1] = new NumberEntryTextField(true);
		m_bezTineLengthValue[1].addKeyListener(this);
		panel.add(m_bezTineLengthValue[1], gc);

		gc.gridy = 4;
		gc.gridx = 1;
		m_trezTineLengthValue[0] = new NumberEntryTextField(true);
		m_trezTineLengthValue[0].addKeyListener(this);
		panel.add(m_trezTineLengthValue[0], gc);
		gc.gridx = 2;
		m_trezTineLengthValue[1] = new NumberEntryTextField(true);
		m_trezTineLengthValue[1].addKeyListener(this);
		panel.add(m_trezTineLengthValue[1], gc);

		gc.gridy = 5;
		gc.gridx = 1;
		m_caudelTineLengthValue[0] = new NumberEntryTextField(true);
		m_caudelTineLengthValue[0].addKeyListener(this);
		panel.add(m_caudelTineLengthValue[0], gc);
		gc.gridx = 2;
		m_caudelTineLengthValue[1] = new NumberEntryTextField(true);
		m_caudelTineLengthValue[1].addKeyListener(this);
		panel.add(m_caudelTineLengthValue[1], gc);

		// Seven accessory rows, one per index of m_accessCaudelTineLengthValue. gridy is
		// incremented first, so starting from 5 they fill rows 6 to 12. Changing the count means
		// changing the array size and the loops in cleanUI, setMeasurementData and keyReleased as
		// well.
		for (int idx = 0; idx < 7; ++idx) {
			gc.gridy++;
			gc.gridx = 1;
			m_accessCaudelTineLengthValue[idx][0] = new NumberEntryTextField(true);
			m_accessCaudelTineLengthValue[idx][0].addKeyListener(this);
			panel.add(m_accessCaudelTineLengthValue[idx][0], gc);
			gc.gridx = 2;
			m_accessCaudelTineLengthValue[idx][1] = new NumberEntryTextField(true);
			m_accessCaudelTineLengthValue[idx][1].addKeyListener(this);
			panel.add(m_accessCaudelTineLengthValue[idx][1], gc);
		}

		gc.gridy++;
		gc.gridx = 1;
		m_basalCircumferenceValue[0] = new NumberEntryTextField(true);
		m_basalCircumferenceValue[0].addKeyListener(this);
		panel.add(m_basalCircumferenceValue[0], gc);
		gc.gridx = 2;
		m_basalCircumferenceValue[1] = new NumberEntryTextField(true);
		m_basalCircumferenceValue[1].addKeyListener(this);
		panel.add(m_basalCircumferenceValue[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		m_c2Value[0] = new NumberEntryTextField(true);
		m_c2Value[0].addKeyListener(this);
		panel.add(m_c2Value[0], gc);
		gc.gridx = 2;
		m_c2Value[1] = new NumberEntryTextField(true);
		m_c2Value[1].addKeyListener(this);
		panel.add(m_c2Value[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		m_c3Value[0] = new NumberEntryTextField(true);
		m_c3Value[0].addKeyListener(this);
		panel.add(m_c3Value[0], gc);
		gc.gridx = 2;
		m_c3Value[1] = new NumberEntryTextField(true);
		m_c3Value[1].addKeyListener(this);
		panel.add(m_c3Value[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		m_c4Value[0] = new NumberEntryTextField(true);
		m_c4Value[0].addKeyListener(this);
		panel.add(m_c4Value[0], gc);
		gc.gridx = 2;
		m_c4Value[1] = new NumberEntryTextField(true);
		m_c4Value[1].addKeyListener(this);
		panel.add(m_c4Value[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		// The per-side totals are read-only labels that start at 0.0 and are overwritten by
		// setMeasurementData and updateCalculations.
		m_totalTypicalValue[0] = new JLabel("0.0", SwingConstants.CENTER);
		m_totalTypicalValue[0].setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_totalTypicalValue[0], gc);
		gc.gridx = 2;
		m_totalTypicalValue[1] = new JLabel("0.0", SwingConstants.CENTER);
		m_totalTypicalValue[1].setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_totalTypicalValue[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		// The combined total spans both value columns; gridwidth is set back to 1 before the
		// captions are added.
		gc.gridwidth = 2;
		m_typicalTotalValue = new JLabel("0.0", SwingConstants.CENTER);
		m_typicalTotalValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_typicalTotalValue, gc);

		// Captions are placed in a second pass that starts again at row 1, so each gridy step here
		// must mirror the field rows above.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel mainBeamLgthLabel = new JLabel(UIConstants.loadString("S_MAIN_BEAM_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(mainBeamLgthLabel, gc);
		gc.gridy++;
		JLabel browTineLgthLabel = new JLabel(UIConstants.loadString("S_BROW_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(browTineLgthLabel, gc);
		gc.gridy++;
		JLabel bezTineLgthLabel = new JLabel(UIConstants.loadString("S_BEZ_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(bezTineLgthLabel, gc);
		gc.gridy++;
		JLabel trezTineLgthLabel = new JLabel(UIConstants.loadString("S_TREZ_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(trezTineLgthLabel, gc);
		gc.gridy++;
		JLabel caudelTineLgthLabel = new JLabel(UIConstants.loadString("S_CAUDEL_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(caudelTineLgthLabel, gc);
		gc.gridy++;
		JLabel accessCaudelTineLgthLabel = new JLabel(UIConstants.loadString("S_ACCESS_CAUDEL_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
		panel.add(accessCaudelTineLgthLabel, gc);
		// The accessory caption appears once, on row 6. Skipping 6 rows plus the next increment
		// puts the basal circumference caption on row 13, level with its fields; for 7 accessory
		// rows the skip is 7 minus 1 = 6.
		gc.gridy +=6;
		gc.gridy++;
		JLabel basalCircumferenceLabel = new JLabel(UIConstants.loadString("S_BASAL_CIRCUMFERENCE_LABEL"), SwingConstants.LEFT);
		panel.add(basalCircumferenceLabel, gc);
		gc.gridy++;
		JLabel c2Label = new JLabel(UIConstants.loadString("S_C2_LABEL"), SwingConstants.LEFT);
		panel.add(c2Label, gc);
		gc.gridy++;
		JLabel c3Label = new JLabel(UIConstants.loadString("S_C3_LABEL"), SwingConstants.LEFT);
		panel.add(c3Label, gc);
		gc.gridy++;
		JLabel c4Label = new JLabel(UIConstants.loadString("S_C4_LABEL"), SwingConstants.LEFT);
		panel.add(c4Label, gc);
		gc.gridy++;
		JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"), SwingConstants.LEFT);
		total.setForeground(Color.blue);
		panel.add(total, gc);
		gc.gridy++;
		JLabel typicalTotalLabel = new JLabel(UIConstants.loadString("S_TYPICAL_TOTAL_LABEL"), SwingConstants.LEFT);
		typicalTotalLabel.setForeground(Color.blue);
		panel.add(typicalTotalLabel, gc);

		// A filler panel in row 19, after the typical total, takes weighty 1.0 so the rows stay
		// packed at the top when the panel is stretched.
		gc.gridy++;
		gc.gridx = 0;
		gc.weighty = 1.0;
		gc.gridwidth = 3;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), gc);
		return (panel);
	}

	/**
	 * Builds the extra-typical grid the same way: five rows of left and right tine inputs at rows
	 * 1 to 5, per-side totals at row 6 and the combined total at row 7, with the captions added
	 * afterwards. Unlike the other two builders it adds no filler row, and its slot in dataPanel
	 * has weighty 0.
	 */
	protected JPanel createExtraTypicalDataPanel() {
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));

		GridBagConstraints  	gc = new GridBagConstraints();
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridy = 0;
		gc.gridx = 1;
		gc.weightx = 1.0;
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		JLabel leftLabel = new JLabel(UIConstants.loadString("S_LEFT_LABEL"), SwingConstants.CENTER);
		panel.add(leftLabel, gc);
		gc.gridx = 2;
		JLabel rightLabel = new JLabel(UIConstants.loadString("S_RIGHT_LABEL"), SwingConstants.CENTER);
		panel.add(rightLabel, gc);
		
		// Five rows at grid rows 1 to 5; the loop index is the row index passed to the
		// extra-typical getters and setters.
		for (int idx = 0; idx < 5; ++idx) {
			gc.gridy++;
			gc.gridx = 1;
			m_extraTypicalTineLengthValue[idx][0] = new NumberEntryTextField(true);
			m_extraTypicalTineLengthValue[idx][0].addKeyListener(this);
			panel.add(m_extraTypicalTineLengthValue[idx][0], gc);
			gc.gridx = 2;
			m_extraTypicalTineLengthValue[idx][1] = new NumberEntryTextField(true);
			m_extraTypicalTineLengthValue[idx][1].addKeyListener(this);
			panel.add(m_extraTypicalTineLengthValue[idx][1], gc);
		}
		
		gc.gridy++;
		gc.gridx = 1;
		m_totalExtraTypicalValue[0] = new JLabel("0.0", SwingConstants.CENTER);
		m_totalExtraTypicalValue[0].setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_totalExtraTypicalValue[0], gc);
		gc.gridx = 2;
		m_totalExtraTypicalValue[1] = new JLabel("0.0", SwingConstants.CENTER);
		m_totalExtraTypicalValue[1].setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_totalExtraTypicalValue[1], gc);

		gc.gridy++;
		gc.gridx = 1;
		gc.gridwidth = 2;
		m_extraTypicalTotalValue = new JLabel("0.0", SwingConstants.CENTER);
		m_extraTypicalTotalValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_extraTypicalTotalValue, gc);
		
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel extraTypicalTineLgthLabel = new JLabel(UIConstants.loadString("S_EXTRA_TYPICAL_TINE_LENGTH"), SwingConstants.LEFT);
		panel.add(extraTypicalTineLgthLabel, gc);
		// Only the first extra-typical row gets a caption. 1 + 4 + 1 = 6 puts the Total caption
		// beside the per-side total labels, and the next step puts the extra-typical total caption
		// on row 7.
		gc.gridy += 4;
		gc.gridy++;
		JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"), SwingConstants.LEFT);
		total.setForeground(Color.blue);
		panel.add(total, gc);
		gc.gridy++;
		JLabel extraTypicalTotalLabel = new JLabel(UIConstants.loadString("S_EXTRA_TYPICAL_TOTAL_LABEL"), SwingConstants.LEFT);
		extraTypicalTotalLabel.setForeground(Color.blue);
		panel.add(extraTypicalTotalLabel, gc);

		
		return (panel);
	}

	/**
	 * Builds the results column, with captions in column 0 and values in column 1 on the same rows
	 * 0 to 7. Max width, inside width and total points are editable. The percent extra typical,
	 * grand total, velvet effect, approximate BC score and net total score are labels filled from
	 * the data object; the velvet effect sits beside the less-velvet caption on row 5.
	 */
	protected JPanel createResultsDataPanel() {
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));

		GridBagConstraints  	gc = new GridBagConstraints();
		gc.insets = new RMInsets(2, 2, 2, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		JLabel percentExtraTypical = new JLabel(UIConstants.loadString("S_PERCENT_EXTRA_TYPICAL_LABEL"), SwingConstants.LEFT);
		percentExtraTypical.setForeground(Color.blue);
		panel.add(percentExtraTypical, gc);
		gc.gridy++;
		JLabel maxWidthLabel = new JLabel(UIConstants.loadString("S_MAX_WIDTH_LABEL"), SwingConstants.LEFT);
		panel.add(maxWidthLabel, gc);
		gc.gridy++;
		JLabel insideWidthLabel = new JLabel(UIConstants.loadString("S_INSIDE_WIDTH_LABEL"), SwingConstants.LEFT);
		panel.add(insideWidthLabel, gc);
		gc.gridy++;
		JLabel totalPointsLabel = new JLabel(UIConstants.loadString("S_TOTAL_POINTS_LABEL"), SwingConstants.LEFT);
		panel.add(totalPointsLabel, gc);
		gc.gridy++;
		JLabel grandTotalLabel = new JLabel(UIConstants.loadString("S_GRAND_TOTAL_LABEL"), SwingConstants.LEFT);
		grandTotalLabel.setForeground(Color.blue);
		panel.add(grandTotalLabel, gc);
		gc.gridy++;
		JLabel lessVelvetLabel = new JLabel(UIConstants.loadString("S_LESS_VELVET_LABEL"), SwingConstants.LEFT);
		lessVelvetLabel.setForeground(Color.blue);
		panel.add(lessVelvetLabel, gc);
		gc.gridy++;
		JLabel approxBCScoreLabel = new JLabel(UIConstants.loadString("S_APPROX_BC_SCORE_LABEL"), SwingConstants.LEFT);
		panel.add(approxBCScoreLabel, gc);
		approxBCScoreLabel.setForeground(Color.blue);
		gc.gridy++;
		JLabel netTotalScoreLabel = new JLabel(UIConstants.loadString("S_NET_TOTAL_SCORE_LABEL"), SwingConstants.LEFT);
		netTotalScoreLabel.setForeground(Color.blue);
		UIHelper.updateFont(netTotalScoreLabel, Font.BOLD, true);
		panel.add(netTotalScoreLabel, gc);

		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1.0;
		m_percentExtraTypicalValue = new JLabel("0.0", SwingConstants.CENTER);
		m_percentExtraTypicalValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_percentExtraTypicalValue, gc);
		gc.gridy++;
		m_maxWidthValue = new NumberEntryTextField(true);
		m_maxWidthValue.addKeyListener(this);
		panel.add(m_maxWidthValue, gc);
		gc.gridy++;
		m_insideWidthValue = new NumberEntryTextField(true);
		m_insideWidthValue.addKeyListener(this);
		panel.add(m_insideWidthValue, gc);
		gc.gridy++;
		m_totalPointsValue = new NumberEntryTextField(true);
		m_totalPointsValue.addKeyListener(this);
		panel.add(m_totalPointsValue, gc);
		gc.gridy++;
		m_grandTotalValue = new JLabel("0.0", SwingConstants.CENTER);
		m_grandTotalValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_grandTotalValue, gc);
		gc.gridy++;
		m_velvetEffectValue = new JLabel("0.0", SwingConstants.CENTER);
		m_velvetEffectValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_velvetEffectValue, gc);
		gc.gridy++;
		m_approxBCScoreValue = new JLabel("0.0", SwingConstants.CENTER);
		m_approxBCScoreValue.setBorder(new LineBorder(Color.lightGray, 1));
		panel.add(m_approxBCScoreValue, gc);
		gc.gridy++;
		m_netTotalScoreValue = new JLabel("0.0", SwingConstants.CENTER);
		m_netTotalScoreValue.setBorder(new LineBorder(Color.lightGray, 1));
		UIHelper.updateFont(m_netTotalScoreValue, Font.BOLD, true);
		panel.add(m_netTotalScoreValue, gc);
		// A filler in row 8 takes weighty 1.0 and spans both columns, keeping the result rows at
		// the top.
		gc.gridy++;
		gc.gridx = 0;
		gc.weighty = 1.0;
		gc.gridwidth = 2;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(), gc);
		return (panel);
	}
	
	/**
	 * Empties the panel and undoes each listener registration made by the constructor and the
	 * panel builders, clearing the entry and date fields as it goes. The notes area and the velvet
	 * checkbox only lose their listener, the read-only labels keep their text, and
	 * m_measurementData is left as it is. The panel builders run only from the constructor, so the
	 * removed widgets are not added back afterwards.
	 */
	public void cleanUI() {
		removeAll();
		
		m_measurementDateValue.removeKeyListener(this);
		m_measurementDateValue.removeActionListener(this);
		m_measurementDateValue.clear();

		m_velvetValue.removeActionListener(this);

		m_harvestMethodValue.removeKeyListener(this);
		m_harvestMethodValue.removeActionListener(this);
		m_harvestMethodValue.clear();

		m_leftDropDateValue.removeKeyListener(this);
		m_leftDropDateValue.removeActionListener(this);
		m_leftDropDateValue.clear();

		m_rightDropDateValue.removeKeyListener(this);
		m_rightDropDateValue.removeActionListener(this);
		m_rightDropDateValue.clear();

		m_mainBeamLengthValue[0].removeKeyListener(this);
		m_mainBeamLengthValue[0].clear();
		m_mainBeamLengthValue[1].removeKeyListener(this);
		m_mainBeamLengthValue[1].clear();

		m_browTineLengthValue[0].removeKeyListener(this);
		m_browTineLengthValue[0].clear();
		m_browTineLengthValue[1].removeKeyListener(this);
		m_browTineLengthValue[1].clear();

		m_bezTineLengthValue[0].removeKeyListener(this);
		m_bezTineLengthValue[0].clear();
		m_bezTineLengthValue[1].removeKeyListener(this);
		m_bezTineLengthValue[1].clear();

		m_trezTineLengthValue[0].removeKeyListener(this);
		m_trezTineLengthValue[0].clear();
		m_trezTineLengthValue[1].removeKeyListener(this);
		m_trezTineLengthValue[1].clear();

		m_caudelTineLengthValue[0].removeKeyListener(this);
		m_caudelTineLengthValue[0].clear();
		m_caudelTineLengthValue[1].removeKeyListener(this);
		m_caudelTineLengthValue[1].clear();

		for (int idx = 0; idx < 7; ++idx) {
			m_accessCaudelTineLengthValue[idx][0].removeKeyListener(this);
			m_accessCaudelTineLengthValue[idx][0].clear();
			m_accessCaudelTineLengthValue[idx][1].removeKeyListener(this);
			m_accessCaudelTineLengthValue[idx][1].clear();
		}

		m_basalCircumferenceValue[0].removeKeyListener(this);
		m_basalCircumferenceValue[0].clear();
		m_basalCircumferenceValue[1].removeKeyListener(this);
		m_basalCircumferenceValue[1].clear();

		m_c2Value[0].removeKeyListener(this);
		m_c2Value[0].clear();
		m_c2Value[1].removeKeyListener(this);
		m_c2Value[1].clear();

		m_c3Value[0].removeKeyListener(this);
		m_c3Value[0].clear();
		m_c3Value[1].removeKeyListener(this);
		m_c3Value[1].clear();

		m_c4Value[0].removeKeyListener(this);
		m_c4Value[0].clear();
		m_c4Value[1].removeKeyListener(this);
		m_c4Value[1].clear();

		for (int idx = 0; idx < 5; ++idx) {
			m_extraTypicalTineLengthValue[idx][0].removeKeyListener(this);
			m_extraTypicalTineLengthValue[idx][0].clear();
			m_extraTypicalTineLengthValue[idx][1].removeKeyListener(this);
			m_extraTypicalTineLengthValue[idx][1].clear();
		}

		m_maxWidthValue.removeKeyListener(this);
		m_maxWidthValue.clear();
		m_insideWidthValue.removeKeyListener(this);
		m_insideWidthValue.clear();
		m_totalPointsValue.removeKeyListener(this);
		m_totalPointsValue.clear();
		
		m_notesValue.removeKeyListener(this);
	}
	
	/**
	 * Loads a record into the page. It keeps the object returned by cloneMeasurementDate as
	 * m_measurementData, so later edits go into that object, and then copies every stored value
	 * into its input and every derived total and score into its label. Left values go to index 0
	 * and right values to index 1 of each paired array. It must run before the user edits, because
	 * every key and action handler dereferences m_measurementData, which stays null until this is
	 * called.
	 */
	public void setMeasurementData(ElkMeasurementData measurementData) {
		m_measurementData = measurementData.cloneMeasurementDate();
		m_measurementDateValue.setDate(m_measurementData.getMeasurementDate());
		m_velvetValue.setSelected(m_measurementData.isVelvet());
		m_harvestMethodValue.setText(m_measurementData.getHarvestType());
		m_leftDropDateValue.setDate(m_measurementData.getLeftDropDate());
		m_rightDropDateValue.setDate(m_measurementData.getRightDropDate());		

		m_mainBeamLengthValue[0].setText(m_measurementData.getLeftMainBeamLength());
		m_mainBeamLengthValue[1].setText(m_measurementData.getRightMainBeamLength());
		
		m_browTineLengthValue[0].setText(m_measurementData.getLeftBrowTineLength());
		m_browTineLengthValue[1].setText(m_measurementData.getRightBrowTineLength());

		m_bezTineLengthValue[0].setText(m_measurementData.getLeftBezTineLength());
		m_bezTineLengthValue[1].setText(m_measurementData.getRightBezTineLength());

		m_trezTineLengthValue[0].setText(m_measurementData.getLeftTrezTineLength());
		m_trezTineLengthValue[1].setText(m_measurementData.getRightTrezTineLength());

		m_caudelTineLengthValue[0].setText(m_measurementData.getLeftCaudelTineLength());
		m_caudelTineLengthValue[1].setText(m_measurementData.getRightCaudelTineLength());

		// Accessory rows 0 to 6 and, below, extra-typical rows 0 to 4 use the loop index as the
		// row argument of the getters.
		for (int idx = 0; idx < 7; ++idx) {
			m_accessCaudelTineLengthValue[idx][0].setText(m_measurementData.getLeftAccessoryCaudelTineLength(idx));
			m_accessCaudelTineLengthValue[idx][1].setText(m_measurementData.getRightAccessoryCaudelTineLength(idx));
		}
		
		m_basalCircumferenceValue[0].setText(m_measurementData.getLeftBasalCircumference());
		m_basalCircumferenceValue[1].setText(m_measurementData.getRightBasalCircumference());
		
		m_c2Value[0].setText(m_measurementData.getLeftC2());
		m_c2Value[1].setText(m_measurementData.getRightC2());
		
		m_c3Value[0].setText(m_measurementData.getLeftC3());
		m_c3Value[1].setText(m_measurementData.getRightC3());
		
		m_c4Value[0].setText(m_measurementData.getLeftC4());
		m_c4Value[1].setText(m_measurementData.getRightC4());
		
		m_totalTypicalValue[0].setText(m_measurementData.getTotalTypicalLeft());
		m_totalTypicalValue[1].setText(m_measurementData.getTotalTypicalRight());
		
		m_typicalTotalValue.setText(m_measurementData.getTypicalTotal());

		for (int idx = 0; idx < 5; ++idx) {
			m_extraTypicalTineLengthValue[idx][0].setText(m_measurementData.getLeftExtraTypicalTineLength(idx));
			m_extraTypicalTineLengthValue[idx][1].setText(m_measurementData.getRightExtraTypicalTineLength(idx));
		}
		m_totalExtraTypicalValue[0].setText(m_measurementData.getTotalExtraTypicalLeft());
		m_totalExtraTypicalValue[1].setText(m_measurementData.getTotalExtraTypicalRight());
		m_extraTypicalTotalValue.setText(m_measurementData.getExtraTypicalTotal());
		
		m_percentExtraTypicalValue.setText(m_measurementData.getPercentExtraTypical());
		m_maxWidthValue.setText(m_measurementData.getMaxWidth());
		m_insideWidthValue.setText(m_measurementData.getInsideWidth());
		m_totalPointsValue.setText(m_measurementData.getTotalPoints());
			
		m_grandTotalValue.setText(m_measurementData.getGrandTotal());
		m_velvetEffectValue.setText(m_measurementData.getVelvetEffect());
		m_netTotalScoreValue.setText(m_measurementData.getNetTotalScore());
		m_approxBCScoreValue.setText(m_measurementData.getApproximateBCScore());
		
		m_notesValue.setText(m_measurementData.getNotes());
		// The flag is cleared and save disabled only after all fields are filled, so loading
		// leaves the page clean even if a widget setter raised a listener event while filling.
		m_isDirty = false;
		m_saveButton.setEnabled(false);
	}
	
	/**
	 * Validates rather than stores. It returns true at once when nothing was edited, and returns
	 * false after showing a message when the measurement date is missing or fails
	 * RanchCalculator.isDateValid. Otherwise it clears the dirty flag and returns true. The values
	 * already sit in m_measurementData, put there by the listeners, and the state of the save
	 * button is left to the caller.
	 */
	public boolean saveMeasurement() {
		if( m_isDirty == false ) return(true);
		// A year of zero or below counts as no date entered. This test runs before the validity
		// check, so an empty date gets the required message rather than the invalid one.
		if( m_measurementDateValue.getDate().getYear() <= 0) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_REQUIRED"));
			m_isDirty = true;
			return(false);
		}
		if( !RanchCalculator.isDateValid(m_measurementDateValue.getDate())) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_INVALID"));
			m_isDirty = true;
			return(false);
		}		
		
		m_isDirty = false;
		return(true);
	}
	
	/**
	 * Returns the object the page edits, not a copy. Edits made by later key or action events show
	 * up in it until setMeasurementData replaces it.
	 */
	public ElkMeasurementData getMeasurementData() {
		return(m_measurementData);
	}
	
	public boolean isDirty() {
		return(m_isDirty);
	}
	
	/**
	 * Asks what to do with unsaved edits and tells the caller whether it may go on. It returns
	 * true when the page is clean, after a discard, after a successful parent save, or for any
	 * unexpected dialog result. It returns false on cancel or when the parent's save fails.
	 */
	public boolean saveOrCancel() {
		if( m_isDirty == false ) return(true);
		int result = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_MEASUREMENT_DATA"));
		// 0 = save, 1 = discard, 2 = cancel
		switch(result) {
		// On cancel nothing changes; the false result tells the caller to stop leaving this
		// record.
		case 2:
			return(false);
			
		// On discard, a freshly constructed ElkMeasurementData replaces the edited copy, so the
		// dropped edits no longer come back from getMeasurementData.
		case 1:
			m_isDirty = false;
			m_saveButton.setEnabled(false);
			setMeasurementData(new ElkMeasurementData());
			return(true);
			
		case 0:
			// On save, the parent's saveMeasurement is used, the same path as the save button, and
			// its result is returned.
			return(m_parent.saveMeasurement());
		}
		
		// Reached only for a dialog result other than 0, 1 or 2, which counts as permission to go
		// on.
		return(true);
	}
	/*
	 * Button actions
	 */
    public class SaveAction extends AbstractAction {

    	/**
    	 * Icon-only toolbar action: the empty name leaves the button to the I_ATTACH image and the
    	 * tooltip text.
    	 */
    	public SaveAction() {
    		super("", UIMainConstants.loadImage("I_ATTACH"));
    		putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_MEASUREMENT_TIP"));
    	}

    	/**
    	 * Calls the parent's saveMeasurement and disables the save button only when that reports
    	 * success. The parent's editor-changed event is fired whether or not the save succeeded.
    	 * Any Throwable is logged through LogService and shown in an error dialog instead of
    	 * propagating out of the Swing event handler.
    	 */
    	public void actionPerformed(ActionEvent event) {
    		try {
				if(m_parent.saveMeasurement()) {
					m_saveButton.setEnabled(false);
				}				
				m_parent.fireEditorChangedEvent();
    		}
    		catch(Throwable exc) {
    			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    		}
    	}
    }

    public class DeleteAction extends AbstractAction {

    	public DeleteAction() {
    		super("", UIMainConstants.loadImage("I_DELETE"));
    		putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MEASUREMENT_TIP"));
    	}

    	public void actionPerformed(ActionEvent event) {
    		try {
				// Deletion is handled wholly by the parent; failures are logged and shown as in
				// SaveAction.
				m_parent.deleteMeasurement();				
    		}
    		catch(Throwable exc) {
    			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    		}
    	}
    }

    public class NewAction extends AbstractAction {

    	public NewAction() {
    		super("", UIMainConstants.loadImage("I_NEW"));
    		putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_MEASUREMENT_TIP"));
    	}

    	public void actionPerformed(ActionEvent event) {
    		try {
				// A new record is started by asking the parent to clear its selection; this action
				// resets none of the page's fields itself.
				m_parent.clearSelection();				
    		}
    		catch(Throwable exc) {
    			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
    		}
    	}
    }
    
	/*
	 * KeyListener interface
	 */
	@Override
	public void keyPressed(KeyEvent arg0) {
		// Any key press marks the page dirty and enables save, including keys such as arrows that
		// leave the text unchanged.
		m_isDirty = true;
		m_saveButton.setEnabled(true);
	}

	@Override
	public void keyReleased(KeyEvent event) {
		// Copies the value of the field that sent the event into m_measurementData and then
		// recomputes the derived labels. The if-chain tests the named single fields by identity.
		// Any other source, including the date fields and every accessory and extra-typical input,
		// falls into the final else, which re-reads the three dates.
		m_isDirty = true;
		if( event.getSource() == m_basalCircumferenceValue[0] ) {
			m_measurementData.setLeftBasalCircumference(m_basalCircumferenceValue[0].getText());
		}
		else if( event.getSource() == m_basalCircumferenceValue[1] ) {
			m_measurementData.setRightBasalCircumference(m_basalCircumferenceValue[1].getText());
		}
		else if( event.getSource() == m_bezTineLengthValue[0] ) {
			m_measurementData.setLeftBezTineLength(m_bezTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_bezTineLengthValue[1] ) {
			m_measurementData.setRightBezTineLength(m_bezTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_browTineLengthValue[0] ) {
			m_measurementData.setLeftBrowTineLength(m_browTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_browTineLengthValue[1] ) {
			m_measurementData.setRightBrowTineLength(m_browTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_c2Value[0] ) {
			m_measurementData.setLeftC2(m_c2Value[0].getText());
		}
		else if( event.getSource() == m_c2Value[1] ) {
			m_measurementData.setRightC2(m_c2Value[1].getText());
		}
		else if( event.getSource() == m_c3Value[0] ) {
			m_measurementData.setLeftC3(m_c3Value[0].getText());
		}
		else if( event.getSource() == m_c3Value[1] ) {
			m_measurementData.setRightC3(m_c3Value[1].getText());
		}
		else if( event.getSource() == m_c4Value[0] ) {
			m_measurementData.setLeftC4(m_c4Value[0].getText());
		}
		else if( event.getSource() == m_c4Value[1] ) {
			m_measurementData.setRightC4(m_c4Value[1].getText());
		}
		else if( event.getSource() == m_caudelTineLengthValue[0] ) {
			m_measurementData.setLeftCaudelTineLength(m_caudelTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_caudelTineLengthValue[1] ) {
			m_measurementData.setRightCaudelTineLength(m_caudelTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_harvestMethodValue.getInnerTextField() ) {
			m_measurementData.setHarvestType(m_harvestMethodValue.getText());
		}
		else if( event.getSource() == m_insideWidthValue ) {
			m_measurementData.setInsideWidth(m_insideWidthValue.getText());
		}
		else if( event.getSource() == m_mainBeamLengthValue[0] ) {
			m_measurementData.setLeftMainBeamLength(m_mainBeamLengthValue[0].getText());
		}
		else if( event.getSource() == m_mainBeamLengthValue[1] ) {
			m_measurementData.setRightMainBeamLength(m_mainBeamLengthValue[1].getText());
		}
		else if( event.getSource() == m_maxWidthValue ) {
			m_measurementData.setMaxWidth(m_maxWidthValue.getText());
		}
		else if( event.getSource() == m_notesValue ) {
			m_measurementData.setNotes(m_notesValue.getText());
		}
		else if( event.getSource() == m_totalPointsValue ) {
			m_measurementData.setTotalPoints(m_totalPointsValue.getText());
		}
		else if( event.getSource() == m_trezTineLengthValue[0] ) {
			m_measurementData.setLeftTrezTineLength(m_trezTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_trezTineLengthValue[1] ) {
			m_measurementData.setRightTrezTineLength(m_trezTineLengthValue[1].getText());
		}
		else {			
			// This fallback runs for every unmatched source: the three dates are copied from their
			// fields. For accessory and extra-typical inputs it also runs, and their value is then
			// written by the loop below.
			m_measurementData.setLeftDropDate(m_leftDropDateValue.getDate());
			m_measurementData.setRightDropDate(m_rightDropDateValue.getDate());
			m_measurementData.setMeasurementDate(m_measurementDateValue.getDate());
			
		}
		// Searches the two grids. Indexes 0 to 4 check both grids and 5 and 6 only the accessory
		// grid, because there are five extra-typical rows and seven accessory rows. The first
		// match writes its row and breaks. For example, a release in
		// m_accessCaudelTineLengthValue[3][1] passes idx 0 to 2, misses extra-typical row 3 and
		// ends with setRightAccessoryCaudelTineLength(3, text). A source already handled above
		// matches nothing, so all seven rows are checked.
		for (int idx = 0; idx < 7; ++idx) {
			if( idx < 5 ) {
				if( event.getSource() == m_extraTypicalTineLengthValue[idx][0]) {
					m_measurementData.setLeftExtraTypicalTineLength(idx, m_extraTypicalTineLengthValue[idx][0].getText());
					break;
				}
				else if( event.getSource() == m_extraTypicalTineLengthValue[idx][1]) {
					m_measurementData.setRightExtraTypicalTineLength(idx, m_extraTypicalTineLengthValue[idx][1].getText());
					break;
				}	
			}
			
			if( event.getSource() == m_accessCaudelTineLengthValue[idx][0]) {
				m_measurementData.setLeftAccessoryCaudelTineLength(idx, m_accessCaudelTineLengthValue[idx][0].getText());
				break;
			}
			else if( event.getSource() == m_accessCaudelTineLengthValue[idx][1]) {
				m_measurementData.setRightAccessoryCaudelTineLength(idx, m_accessCaudelTineLengthValue[idx][1].getText());
				break;
			}	
			
		}
		// Totals are recomputed on every key release, so the labels follow the text as it is
		// typed.
		updateCalculations();
		m_saveButton.setEnabled(true);
	}


	@Override
	public void keyTyped(KeyEvent arg0) {
		// Behaves like keyPressed; copying values is left to keyReleased.
		m_isDirty = true;
		m_saveButton.setEnabled(true);
	}

	/*
	 * ActionListener interface
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Shared by the three date fields, the velvet checkbox and the harvest field. It ignores
		// the source and copies all five header values into m_measurementData before recomputing,
		// so a change in any one of them also refreshes the other four.
		m_isDirty = true;
    	m_measurementData.setLeftDropDate(m_leftDropDateValue.getDate());
    	m_measurementData.setRightDropDate(m_rightDropDateValue.getDate());
    	m_measurementData.setMeasurementDate(m_measurementDateValue.getDate());
    	m_measurementData.setVelvet(m_velvetValue.isSelected());
		m_measurementData.setHarvestType(m_harvestMethodValue.getText());
    	updateCalculations();
		m_saveButton.setEnabled(true);
	}

	/**
	 * Refreshes the eleven read-only labels from the getters of m_measurementData, which return
	 * the totals as text; the input fields are not touched. setMeasurementData writes the same
	 * labels when a record is loaded.
	 */
	protected void updateCalculations() {
		m_totalTypicalValue[0].setText(m_measurementData.getTotalTypicalLeft());
		m_totalTypicalValue[1].setText(m_measurementData.getTotalTypicalRight());
		m_typicalTotalValue.setText(m_measurementData.getTypicalTotal());
		m_totalExtraTypicalValue[0].setText(m_measurementData.getTotalExtraTypicalLeft());
		m_totalExtraTypicalValue[1].setText(m_measurementData.getTotalExtraTypicalRight());
		m_extraTypicalTotalValue.setText(m_measurementData.getExtraTypicalTotal());
		m_percentExtraTypicalValue.setText(m_measurementData.getPercentExtraTypical());
		m_grandTotalValue.setText(m_measurementData.getGrandTotal());
		m_velvetEffectValue.setText(m_measurementData.getVelvetEffect());
		m_netTotalScoreValue.setText(m_measurementData.getNetTotalScore());
		m_approxBCScoreValue.setText(m_measurementData.getApproximateBCScore());
	}

	/**
	 * Toolbar buttons. After construction, only the save button's enabled state changes.
	 */
	private	RolloverToolBarButton 	m_deleteButton = null;
	private	RolloverToolBarButton 	m_newButton = null;
	private	RolloverToolBarButton 	m_saveButton = null;

	/**
	 * Header inputs. Their values reach m_measurementData through actionPerformed, and the dates
	 * also through the keyReleased fallback.
	 */
	protected DateEntryField 				m_measurementDateValue= null;
	protected JCheckBox						m_velvetValue = null;
	protected AutoCompleteTextField			m_harvestMethodValue = null;
	protected DateEntryField 				m_leftDropDateValue= null;
	protected DateEntryField 				m_rightDropDateValue= null;
	/**
	 * Paired inputs: index 0 is the left side and index 1 the right, matching the left and right
	 * getters and setters used for each.
	 */
	protected NumberEntryTextField[] 		m_mainBeamLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_browTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_bezTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_trezTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_caudelTineLengthValue = new NumberEntryTextField[2];
	/**
	 * Seven accessory caudel rows by left and right. The row count must match the loops in the
	 * panel builder, cleanUI, setMeasurementData and keyReleased.
	 */
	protected NumberEntryTextField[][] 		m_accessCaudelTineLengthValue = new NumberEntryTextField[7][2];
	protected NumberEntryTextField[] 		m_basalCircumferenceValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_c2Value = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_c3Value = new NumberEntryTextField[2];
	protected NumberEntryTextField[] 		m_c4Value = new NumberEntryTextField[2];
	/**
	 * Read-only derived totals, showing 0.0 until a record is loaded or updateCalculations runs.
	 */
	protected JLabel[] 						m_totalTypicalValue = new JLabel[2];
	protected JLabel 						m_typicalTotalValue = null;
	
	/**
	 * Five extra-typical rows by left and right. keyReleased checks this grid only for idx below 5
	 * inside its seven-step accessory loop, so this count must stay at or below the accessory
	 * count.
	 */
	protected NumberEntryTextField[][] 		m_extraTypicalTineLengthValue = new NumberEntryTextField[5][2];
	protected JLabel[] 						m_totalExtraTypicalValue = new JLabel[2];
	protected JLabel 						m_extraTypicalTotalValue = null;

	protected JLabel 						m_percentExtraTypicalValue= null;
	/**
	 * Editable result inputs, updated in m_measurementData only through keyReleased.
	 */
	protected NumberEntryTextField 			m_maxWidthValue = null;
	protected NumberEntryTextField 			m_insideWidthValue = null;
	protected NumberEntryTextField 			m_totalPointsValue = null;
	protected JLabel 						m_grandTotalValue = null;
	protected JLabel 						m_velvetEffectValue = null;
	protected JLabel 						m_netTotalScoreValue = null;
	protected JLabel 						m_approxBCScoreValue = null;
	
	protected JTextArea 					m_notesValue = null;
	
	/**
	 * The owner that saves, deletes and clears the selection for the toolbar actions, and that
	 * saves for the save choice in saveOrCancel.
	 */
	protected ElkWildlifeEditorPage 		m_parent = null;
	/**
	 * The record being edited: null until setMeasurementData, then replaced by each load. The
	 * handlers write into it, and getMeasurementData returns it.
	 */
	protected ElkMeasurementData 			m_measurementData = null;
	/**
	 * Set by any key or action event after the last load. It is cleared by loading, by a passing
	 * saveMeasurement and by the discard choice in saveOrCancel.
	 */
	protected boolean 						m_isDirty = false;
}
