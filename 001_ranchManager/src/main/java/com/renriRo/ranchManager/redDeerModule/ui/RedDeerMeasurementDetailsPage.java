/*
 * Shows one red deer antler measurement record in a Swing panel and lets the user edit it. The
 * constructor lays out a button bar, header fields (dates, harvest method, velvet), a scrolling
 * grid of paired left/right number fields, computed-score labels and a notes area.
 * setMeasurementData stores the record from cloneMeasurementDate and fills every widget; key and
 * action listeners then copy edited values into that stored record, set the dirty flag, refresh
 * the computed labels and enable the save button. Saving, deleting and starting a new record go
 * through the parent editor page, which can read the edited record from getMeasurementData.
 * setMeasurementData must run before any edit event, because the handlers write into
 * m_measurementData, which starts out null.
 */
package com.renriRo.ranchManager.redDeerModule.ui;

import com.renriRo.ranchManager.redDeerModule.data.RedDeerMeasurementData;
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
 * A class to handle viewing of the red deer animal measurement details
 * 
 */
public class RedDeerMeasurementDetailsPage extends JPanel implements KeyListener, ActionListener {
	/**
	 * A creator for this page with the parent editor page we're based on.
	 */
	public RedDeerMeasurementDetailsPage(RedDeerWildlifeEditorPage parent) {
		// The page's own grid holds the button bar in row 0, the header fields in rows 1 and 2,
		// and the scrolling data area in row 3.
		super(new RanchManagerGridBagLayout());

		// Kept for the save, delete and new actions and for saveOrCancel, which all hand the real
		// work to the parent page.
		m_parent = parent;

		// One constraints object is reused for every header component. Each add only overrides the
		// values it changes, so insets, anchor, weights and fill set earlier carry over to later
		// adds.
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets(2,2,2,2);

		// Column 0 holds the header labels at their natural width (weightx 0, no fill), anchored
		// top-left.
		gc.gridx = 0;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.NONE;
		JLabel measureDateLabel = new JLabel(UIConstants.loadString("S_MEASURE_DATE_LABEL"),SwingConstants.LEFT);
		// The measurement date is the one header field drawn in the required-field colour and in
		// bold. It is also the only field that saveMeasurement checks.
		measureDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
		UIHelper.updateFont(measureDateLabel,Font.BOLD,true);
		add(measureDateLabel,gc);

		gc.gridx = 2;
		JLabel harvestMethodLabel = new JLabel(UIConstants.loadString("S_HARVEST_METHOD_LABEL"),SwingConstants.LEFT);
		add(harvestMethodLabel,gc);

		gc.gridx = 0;
		gc.gridy = 2;
		JLabel leftDropDateLabel = new JLabel(UIConstants.loadString("S_LEFT_DROP_DATE_LABEL"),SwingConstants.LEFT);
		add(leftDropDateLabel,gc);

		gc.gridx = 2;
		JLabel rightDropDateLabel = new JLabel(UIConstants.loadString("S_RIGHT_DROP_DATE_LABEL"),SwingConstants.LEFT);
		add(rightDropDateLabel,gc);

		gc.gridx = 4;
		// The velvet checkbox sits in column 4 of row 2. It is the one input with an action
		// listener and no key listener, so only actionPerformed records its state in the data.
		m_velvetValue = new JCheckBox(UIConstants.loadString("S_VELVET_LABEL"));
		m_velvetValue.addActionListener(this);
		add(m_velvetValue,gc);
		
		// Columns 1 and 3 hold the inputs with weightx 1, so they take up extra width while the
		// label columns keep their preferred size.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		m_measurementDateValue = new DateEntryField();
		// Date fields report both picked dates (action) and typing (key). A key release on any
		// date field reaches the final else branch of keyReleased, which copies all three dates at
		// once.
		m_measurementDateValue.addActionListener(this);
		m_measurementDateValue.addKeyListener(this);
		add(m_measurementDateValue,gc);

		gc.gridx = 3;
		// keyReleased identifies key events from this widget by comparing the source with
		// getInnerTextField(), not with the widget itself.
		m_harvestMethodValue = new AutoCompleteTextField(1,new HarvestMethodTableModel(),true);
		m_harvestMethodValue.addActionListener(this);
		m_harvestMethodValue.addKeyListener(this);
		add(m_harvestMethodValue,gc);

		gc.gridx = 1;
		gc.gridy = 2;
		m_leftDropDateValue = new DateEntryField();
		m_leftDropDateValue.addActionListener(this);
		m_leftDropDateValue.addKeyListener(this);
		add(m_leftDropDateValue,gc);

		gc.gridx = 3;
		m_rightDropDateValue = new DateEntryField();
		m_rightDropDateValue.addActionListener(this);
		m_rightDropDateValue.addKeyListener(this);
		add(m_rightDropDateValue,gc);
		
		// now for the left and right items....
		gc.gridx = 0;
		// The data area spans all five header columns and gets weighty 1, so it takes all the
		// vertical space left over.
		gc.gridy = 3;
		gc.gridwidth = 5;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		// The measurement grids go inside a scroll pane so the long typical-data column can scroll
		// instead of being squeezed.
		JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
		JScrollPane scrollPane = new JScrollPane(dataPanel);
		add(scrollPane,gc);
		
		// The typical panel is in column 0 and spans two rows (gridheight 2). Column 1 stacks the
		// extra-typical panel on row 0 and the results panel on row 1 beside it.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridheight = 2;
		gc.gridwidth = 1;
		JPanel typicalDataPanel = createTypicalDataPanel();
		dataPanel.add(typicalDataPanel,gc);
		
		gc.gridx = 1;
		gc.gridheight = 1;
		// The two right-hand panels get weighty 0, so they keep their preferred height and any
		// spare height goes elsewhere.
		gc.weighty = 0.0;
		JPanel extraTypicalDataPanel = createExtraTypicalDataPanel();
		dataPanel.add(extraTypicalDataPanel,gc);
		
		gc.gridy = 1;
		JPanel resultsDataPanel = createResultsDataPanel();
		dataPanel.add(resultsDataPanel,gc);
		
		// These settings are used for the notes row, which spans both columns below the other
		// panels.
		gc.gridx = 0;
		// The notes row sits at row 2 of the data panel, spans both columns, and gets weighty 1 so
		// the text area grows with the window.
		gc.gridy = 2;
		gc.weighty = 1.0;
		gc.gridwidth = 2;
		m_notesValue = new JTextArea();
		m_notesValue.addKeyListener(this);
		JScrollPane notesScroll = new JScrollPane(m_notesValue);
		TitleBorderPanel descriptionPanel = new TitleBorderPanel(UIConstants.loadString("S_NOTES_TITLE"));
		descriptionPanel.setLayout(new RanchManagerGridBagLayout());
		// The same constraints are reused inside the titled border panel. The scroll pane is its
		// only child, so the BOTH fill and the weights just make it fill the border.
		descriptionPanel.add(notesScroll,gc);
		dataPanel.add(descriptionPanel,gc);

		JPanel buttonPanel = new JPanel();
		m_saveButton = new RolloverToolBarButton(new SaveAction());
		// Save starts disabled. It is enabled by any key or action event and disabled again when a
		// record is loaded, a save succeeds or edits are discarded.
		m_saveButton.setEnabled(false);
		m_deleteButton = new RolloverToolBarButton(new DeleteAction());
		m_newButton = new RolloverToolBarButton(new NewAction());
		buttonPanel.setLayout(new RanchManagerGridBagLayout());
		// A fresh constraints object is used so the button bar does not inherit the data area's
		// gridwidth, gridheight, weighty and fill.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new RMInsets(2,2,0,3);
		// An empty filler panel in column 0 with weightx 1 absorbs the spare width and pushes the
		// new, delete and save buttons to the right edge.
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
		// The bar goes in row 0 of the page and spans the same five columns as the header fields
		// below it.
		gc.gridwidth = 5;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(buttonPanel, gc);
	}
	/**
	 * Creates the main beam, tine, and typical values panel
	 * @return the constructed typical data panel.
	 */
	protected JPanel createTypicalDataPanel() {
		// Index 0 of every pair array is the left column (grid x 1) and index 1 is the right
		// column (grid x 2). Rows run: 1 main beam, 2 brow, 3 bez, 4 trez, 5 caudel, 6–12 the
		// seven accessory caudel rows, 13 basal circumference, 14–16 C2 to C4, 17 per-side totals,
		// 18 combined total, 19 filler.
		JPanel panel = new JPanel( new RanchManagerGridBagLayout() );
		panel.setBorder( new LineBorder(Color.lightGray,1));
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new RMInsets(2,2,2,2);
		gc2.gridy = 0;
		gc2.gridx = 1;
		gc2.weightx = 1.0;
		gc2.anchor = GridBagConstraints.NORTH;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		
		JLabel leftLabel = new JLabel(UIConstants.loadString("S_LEFT_LABEL"),SwingConstants.CENTER);
		panel.add(leftLabel,gc2);
		gc2.gridx = 2;
		JLabel rightLabel = new JLabel(UIConstants.loadString("S_RIGHT_LABEL"),SwingConstants.CENTER);
		panel.add(rightLabel,gc2);

		gc2.gridy = 1;
		gc2.gridx = 1;
		// Every numeric input registers this page as its key listener. That is the only path by
		// which typed values reach the measurement data.
		m_mainBeamLengthValue[0] = new NumberEntryTextField( true );
		m_mainBeamLengthValue[0].addKeyListener(this);
		panel.add(m_mainBeamLengthValue[0],gc2);
		gc2.gridx = 2;
		m_mainBeamLengthValue[1] = new NumberEntryTextField( true );
		m_mainBeamLengthValue[1].addKeyListener(this);
		panel.add(m_mainBeamLengthValue[1],gc2);
		
		gc2.gridy = 2;
		gc2.gridx = 1;
		m_browTineLengthValue[0] = new NumberEntryTextField( true );
		m_browTineLengthValue[0].addKeyListener(this);
		panel.add(m_browTineLengthValue[0],gc2);
		gc2.gridx = 2;
		m_browTineLengthValue[1] = new NumberEntryTextField( true );
		m_browTineLengthValue[1].addKeyListener(this);
		panel.add(m_browTineLengthValue[1],gc2);

		gc2.gridy = 3;
		gc2.gridx = 1;
		m_bezTineLengthValue[0] = new NumberEntryTextField( true );
		m_bezTineLengthValue[0].addKeyListener(this);
		panel.add(m_bezTineLengthValue[0],gc2);
		gc2.gridx = 2;
		m_bezTineLengthValue[1] = new NumberEntryTextField( true );
		m_bezTineLengthValue[1].addKeyListener(this);
		panel.add(m_bezTineLengthValue[1],gc2);

		gc2.gridy = 4;
		gc2.gridx = 1;
		m_trezTineLengthValue[0] = new NumberEntryTextField( true );
		m_trezTineLengthValue[0].addKeyListener(this);
		panel.add(m_trezTineLengthValue[0],gc2);
		gc2.gridx = 2;
		m_trezTineLengthValue[1] = new NumberEntryTextField( true );
		m_trezTineLengthValue[1].addKeyListener(this);
		panel.add(m_trezTineLengthValue[1],gc2);

		gc2.gridy = 5;
		gc2.gridx = 1;
		m_caudelTineLengthValue[0] = new NumberEntryTextField( true );
		m_caudelTineLengthValue[0].addKeyListener(this);
		panel.add(m_caudelTineLengthValue[0],gc2);
		gc2.gridx = 2;
		m_caudelTineLengthValue[1] = new NumberEntryTextField( true );
		m_caudelTineLengthValue[1].addKeyListener(this);
		panel.add(m_caudelTineLengthValue[1],gc2);
		// gridy is advanced before each placement, so the seven accessory rows land on rows 6 to
		// 12, directly below the caudel row at 5.
		for( int idx = 0; idx < 7; ++idx ) {
			gc2.gridy++;
			gc2.gridx = 1;
			m_accessCaudelTineLengthValue[idx][0] = new NumberEntryTextField( true );
			m_accessCaudelTineLengthValue[idx][0].addKeyListener(this);
			panel.add(m_accessCaudelTineLengthValue[idx][0],gc2);
			gc2.gridx = 2;
			m_accessCaudelTineLengthValue[idx][1] = new NumberEntryTextField( true );
			m_accessCaudelTineLengthValue[idx][1].addKeyListener(this);
			panel.add(m_accessCaudelTineLengthValue[idx][1],gc2);
		}
		gc2.gridy++;

		gc2.gridx = 1;
		m_basalCircumferenceValue[0] = new NumberEntryTextField( true );
		m_basalCircumferenceValue[0].addKeyListener(this);
		panel.add(m_basalCircumferenceValue[0],gc2);
		gc2.gridx = 2;
		m_basalCircumferenceValue[1] = new NumberEntryTextField( true );
		m_basalCircumferenceValue[1].addKeyListener(this);
		panel.add(m_basalCircumferenceValue[1],gc2);

		gc2.gridy++;
		gc2.gridx = 1;
		m_c2Value[0] = new NumberEntryTextField( true );
		m_c2Value[0].addKeyListener(this);
		panel.add(m_c2Value[0],gc2);
		gc2.gridx = 2;
		m_c2Value[1] = new NumberEntryTextField( true );
		m_c2Value[1].addKeyListener(this);
		panel.add(m_c2Value[1],gc2);

		gc2.gridy++;
		gc2.gridx = 1;
		m_c3Value[0] = new NumberEntryTextField( true );
		m_c3Value[0].addKeyListener(this);
		panel.add(m_c3Value[0],gc2);
		gc2.gridx = 2;
		m_c3Value[1] = new NumberEntryTextField( true );
		m_c3Value[1].addKeyListener(this);
		panel.add(m_c3Value[1],gc2);

		gc2.gridy++;
		gc2.gridx = 1;
		m_c4Value[0] = new NumberEntryTextField( true );
		m_c4Value[0].addKeyListener(this);
		panel.add(m_c4Value[0],gc2);
		gc2.gridx = 2;
		m_c4Value[1] = new NumberEntryTextField( true );
		m_c4Value[1].addKeyListener(this);
		panel.add(m_c4Value[1],gc2);
		
		gc2.gridy++;
		gc2.gridx = 1;
		// The per-side totals are read-only labels. "0.0" is only a placeholder until
		// setMeasurementData or updateCalculations fills them from the data object.
		m_totalTypicalValue[0] = new JLabel("0.0",SwingConstants.CENTER);
		m_totalTypicalValue[0].setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_totalTypicalValue[0],gc2);
		gc2.gridx = 2;
		m_totalTypicalValue[1] = new JLabel("0.0",SwingConstants.CENTER);
		m_totalTypicalValue[1].setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_totalTypicalValue[1],gc2);
		
		gc2.gridy++;
		gc2.gridx = 1;
		// The combined typical total spans both the left and right columns on row 18.
		gc2.gridwidth = 2;
		m_typicalTotalValue = new JLabel("0.0",SwingConstants.CENTER);
		m_typicalTotalValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_typicalTotalValue,gc2);
		
		// The row labels are added after the inputs. gridy resets to 1 and walks down the same
		// rows, so each label must advance in step with the fields it names.
		gc2.gridx = 0;
		gc2.gridy = 1;
		gc2.weightx = 0.0;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		JLabel mainBeamLgthLabel = new JLabel(UIConstants.loadString("S_MAIN_BEAM_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( mainBeamLgthLabel, gc2);
		
		gc2.gridy++;
		JLabel browTineLgthLabel = new JLabel(UIConstants.loadString("S_BROW_TINE_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( browTineLgthLabel, gc2);

		gc2.gridy++;
		JLabel bezTineLgthLabel = new JLabel(UIConstants.loadString("S_BEZ_TINE_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( bezTineLgthLabel, gc2);

		gc2.gridy++;
		JLabel trezTineLgthLabel = new JLabel(UIConstants.loadString("S_TREZ_TINE_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( trezTineLgthLabel, gc2);

		gc2.gridy++;
		JLabel caudelTineLgthLabel = new JLabel(UIConstants.loadString("S_CAUDEL_TINE_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( caudelTineLgthLabel, gc2);

		gc2.gridy++;
		JLabel accessCaudelTineLgthLabel = new JLabel(UIConstants.loadString("S_ACCESS_CAUDEL_TINE_LENGTH_LABEL"),SwingConstants.LEFT);
		panel.add( accessCaudelTineLgthLabel, gc2);
		// Only the first accessory row gets a label. Adding 6 skips rows 7 to 12, so the basal
		// circumference label lands on row 13, matching its fields.
		gc2.gridy += 6;

		gc2.gridy++;
		JLabel basalCircumferenceLabel = new JLabel(UIConstants.loadString("S_BASAL_CIRCUMFERENCE_LABEL"),SwingConstants.LEFT);
		panel.add( basalCircumferenceLabel, gc2);

		gc2.gridy++;
		JLabel c2Label = new JLabel(UIConstants.loadString("S_C2_LABEL"),SwingConstants.LEFT);
		panel.add( c2Label, gc2);
		
		gc2.gridy++;
		JLabel c3Label = new JLabel(UIConstants.loadString("S_C3_LABEL"),SwingConstants.LEFT);
		panel.add( c3Label, gc2);
		
		gc2.gridy++;
		JLabel c4Label = new JLabel(UIConstants.loadString("S_C4_LABEL"),SwingConstants.LEFT);
		panel.add( c4Label, gc2);

		gc2.gridy++;
		JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"),SwingConstants.LEFT);
		total.setForeground(Color.blue);
		panel.add( total, gc2 );

		gc2.gridy++;
		JLabel typicalTotalLabel = new JLabel(UIConstants.loadString("S_TYPICAL_TOTAL_LABEL"),SwingConstants.LEFT);
		typicalTotalLabel.setForeground(Color.blue);
		panel.add( typicalTotalLabel, gc2);
		
		gc2.gridy++;
		gc2.gridx = 0;
		// A filler on row 19 spans all three columns with weighty 1 and takes up the leftover
		// height, which keeps the rows packed at the top.
		gc2.weighty = 1.0;
		gc2.gridwidth = 3;
		gc2.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(),gc2);

		return panel;
	}
	/**
	 * Creates the extra typical measurements and total panel
	 * @return the constructed panel with this data in it.
	 */
	protected JPanel createExtraTypicalDataPanel() {
		// The layout mirrors the typical panel: rows 1 to 5 hold the five left/right extra-typical
		// tine inputs, row 6 the per-side totals and row 7 the combined total spanning both
		// columns.
		JPanel panel = new JPanel( new RanchManagerGridBagLayout() );
		panel.setBorder( new LineBorder(Color.lightGray,1));
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new RMInsets(2,2,2,2);
		gc2.gridy = 0;
		gc2.gridx = 1;
		gc2.weightx = 1.0;
		gc2.anchor = GridBagConstraints.NORTH;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		
		JLabel leftLabel = new JLabel(UIConstants.loadString("S_LEFT_LABEL"),SwingConstants.CENTER);
		panel.add(leftLabel,gc2);
		gc2.gridx = 2;
		JLabel rightLabel = new JLabel(UIConstants.loadString("S_RIGHT_LABEL"),SwingConstants.CENTER);
		panel.add(rightLabel,gc2);

		// Rows 1 to 5 come from incrementing gridy before each pair. Array index idx therefore
		// sits on grid row idx + 1.
		for( int idx = 0; idx < 5; ++idx ) {
			gc2.gridy++;
			gc2.gridx = 1;
			m_extraTypicalTineLengthValue[idx][0] = new NumberEntryTextField( true );
			m_extraTypicalTineLengthValue[idx][0].addKeyListener(this);
			panel.add(m_extraTypicalTineLengthValue[idx][0],gc2);
			gc2.gridx = 2;
			m_extraTypicalTineLengthValue[idx][1] = new NumberEntryTextField( true );
			m_extraTypicalTineLengthValue[idx][1].addKeyListener(this);
			panel.add(m_extraTypicalTineLengthValue[idx][1],gc2);
		}
		gc2.gridy++;
		gc2.gridx = 1;
		m_totalExtraTypicalValue[0] = new JLabel("0.0",SwingConstants.CENTER);
		m_totalExtraTypicalValue[0].setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_totalExtraTypicalValue[0],gc2);
		gc2.gridx = 2;
		m_totalExtraTypicalValue[1] = new JLabel("0.0",SwingConstants.CENTER);
		m_totalExtraTypicalValue[1].setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_totalExtraTypicalValue[1],gc2);
		
		gc2.gridy++;
		gc2.gridx = 1;
		gc2.gridwidth = 2;
		m_extraTypicalTotalValue = new JLabel("0.0",SwingConstants.CENTER);
		m_extraTypicalTotalValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add(m_extraTypicalTotalValue,gc2);
		
		gc2.gridx = 0;
		gc2.gridy = 1;
		gc2.weightx = 0.0;
		gc2.gridwidth = 1;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		JLabel extraTypicalTineLgthLabel = new JLabel(UIConstants.loadString("S_EXTRA_TYPICAL_TINE_LENGTH"),SwingConstants.LEFT);
		panel.add( extraTypicalTineLgthLabel, gc2);
		// One label covers all five tine rows. Adding 4 moves from row 1 to row 5, so the next
		// increment puts the total label on row 6, beside its values.
		gc2.gridy += 4;

		gc2.gridy++;
		JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"),SwingConstants.LEFT);
		total.setForeground(Color.blue);
		panel.add( total, gc2 );

		gc2.gridy++;
		JLabel extraTypicalTotalLabel = new JLabel(UIConstants.loadString("S_EXTRA_TYPICAL_TOTAL_LABEL"),SwingConstants.LEFT);
		extraTypicalTotalLabel.setForeground(Color.blue);
		panel.add( extraTypicalTotalLabel, gc2);
		return panel;
	}
	/**
	 * Creates the summary panel for looking at computed results as a whole
	 * @return the summary panel
	 */
	protected JPanel createResultsDataPanel() {
		// Labels go in column 0 and values in column 1 on rows 0 to 7, in this order: percent
		// extra typical, max width, inside width, total points, grand total, velvet effect,
		// approximate BC score, net total score. Only the three width/points rows are editable.
		JPanel panel = new JPanel( new RanchManagerGridBagLayout() );
		panel.setBorder( new LineBorder(Color.lightGray,1));
		GridBagConstraints gc2 = new GridBagConstraints();
		gc2.insets = new RMInsets(2,2,2,2);
		gc2.gridx = 0;
		gc2.gridy = 0;
		gc2.weightx = 0.0;
		gc2.weighty = 0.0;
		gc2.fill = GridBagConstraints.HORIZONTAL;
		gc2.anchor = GridBagConstraints.NORTHWEST;
		JLabel percentExtraTypical = new JLabel(UIConstants.loadString("S_PERCENT_EXTRA_TYPICAL_LABEL"),SwingConstants.LEFT);
		percentExtraTypical.setForeground(Color.blue);
		panel.add( percentExtraTypical, gc2);
		
		gc2.gridy++;
		JLabel maxWidthLabel = new JLabel(UIConstants.loadString("S_MAX_WIDTH_LABEL"),SwingConstants.LEFT);
		panel.add( maxWidthLabel, gc2);
		
		gc2.gridy++;
		JLabel insideWidthLabel = new JLabel(UIConstants.loadString("S_INSIDE_WIDTH_LABEL"),SwingConstants.LEFT);
		panel.add( insideWidthLabel, gc2);
		
		gc2.gridy++;
		JLabel totalPointsLabel = new JLabel(UIConstants.loadString("S_TOTAL_POINTS_LABEL"),SwingConstants.LEFT);
		panel.add( totalPointsLabel, gc2);
		
		gc2.gridy++;
		JLabel grandTotalLabel = new JLabel(UIConstants.loadString("S_GRAND_TOTAL_LABEL"),SwingConstants.LEFT);
		grandTotalLabel.setForeground(Color.blue);
		panel.add( grandTotalLabel, gc2);
		
		gc2.gridy++;
		JLabel lessVelvetLabel = new JLabel(UIConstants.loadString("S_LESS_VELVET_LABEL"),SwingConstants.LEFT);
		lessVelvetLabel.setForeground(Color.blue);
		panel.add( lessVelvetLabel, gc2);
		
		gc2.gridy++;
		JLabel approxBCScoreLabel = new JLabel(UIConstants.loadString("S_APPROX_BC_SCORE_LABEL"),SwingConstants.LEFT);
		panel.add( approxBCScoreLabel, gc2);
		approxBCScoreLabel.setForeground(Color.blue);
		
		gc2.gridy++;
		JLabel netTotalScoreLabel = new JLabel(UIConstants.loadString("S_NET_TOTAL_SCORE_LABEL"),SwingConstants.LEFT);
		netTotalScoreLabel.setForeground(Color.blue);
		UIHelper.updateFont(netTotalScoreLabel,Font.BOLD,true);
		panel.add( netTotalScoreLabel, gc2);
		
		gc2.gridx = 1;
		gc2.gridy = 0;
		gc2.weightx = 1.0;
		// The value column is built top-down from row 0 again, so each value lands beside its
		// label only while both sequences keep the same order.
		m_percentExtraTypicalValue = new JLabel("0.0",SwingConstants.CENTER);
		m_percentExtraTypicalValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add( m_percentExtraTypicalValue, gc2);
		
		gc2.gridy++;
		// The three editable result fields also feed keyReleased, which copies their text into the
		// data before the computed labels are refreshed.
		m_maxWidthValue = new NumberEntryTextField( true );
		m_maxWidthValue.addKeyListener(this);
		panel.add( m_maxWidthValue, gc2);
		
		gc2.gridy++;
		m_insideWidthValue = new NumberEntryTextField(true);
		m_insideWidthValue.addKeyListener(this);
		panel.add( m_insideWidthValue, gc2);
		
		gc2.gridy++;
		m_totalPointsValue = new NumberEntryTextField(true);
		m_totalPointsValue.addKeyListener(this);
		panel.add( m_totalPointsValue, gc2);
		
		gc2.gridy++;
		m_grandTotalValue = new JLabel("0.0",SwingConstants.CENTER);
		m_grandTotalValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add( m_grandTotalValue, gc2);
		
		gc2.gridy++;
		m_velvetEffectValue = new JLabel("0.0",SwingConstants.CENTER);
		m_velvetEffectValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add( m_velvetEffectValue, gc2);
		
		gc2.gridy++;
		m_approxBCScoreValue = new JLabel("0.0",SwingConstants.CENTER);
		m_approxBCScoreValue.setBorder( new LineBorder(Color.lightGray,1) );
		panel.add( m_approxBCScoreValue, gc2);

		gc2.gridy++;
		m_netTotalScoreValue = new JLabel("0.0",SwingConstants.CENTER);
		m_netTotalScoreValue.setBorder( new LineBorder(Color.lightGray,1) );
		UIHelper.updateFont(m_netTotalScoreValue,Font.BOLD,true);
		panel.add( m_netTotalScoreValue, gc2);
		
		gc2.gridy++;
		// A filler on row 8 spans both columns and soaks up the spare height.
		gc2.gridx = 0;
		gc2.weighty = 1.0;
		gc2.gridwidth = 2;
		gc2.fill = GridBagConstraints.BOTH;
		panel.add(new JPanel(),gc2);
		return panel;
	}
	/**
	 * The method to clean off this UI from any measurement being displayed.
	 */
	public void cleanUI() {
		// removeAll takes every child, including the button bar, off this panel. The following
		// calls then detach this page's listeners from the input widgets and clear most inputs.
		removeAll();
		// No code in this class adds the listeners back, so once this runs, later typing no longer
		// reaches the data or the dirty flag.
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
		// The loop bounds 7 and 5 match the array sizes of the accessory and extra-typical grids.
		for( int idx = 0; idx < 7; ++idx ) {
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
		for( int idx = 0; idx < 5; ++idx ) {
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
	 * Sets the measurement data for this UI to display and work with.
	 * @param data The measurement data to be displayed.
	 */
	public void setMeasurementData(RedDeerMeasurementData data) {
		// Keeps the object returned by cloneMeasurementDate rather than data itself. All later
		// edits are written to that stored object, and getMeasurementData returns it. data must
		// not be null.
		m_measurementData = data.cloneMeasurementDate();
		// Header widgets are filled first, then every left/right pair, then the computed labels.
		// These come straight from the data's getters, so the displayed totals match the stored
		// record without calling updateCalculations.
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
		// The index passed to the accessory getters is the same row index used by the 7-by-2 field
		// array, so row idx shows accessory tine idx.
		for( int idx = 0; idx < 7; ++idx ) {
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
		for( int idx = 0; idx < 5; ++idx ) {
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
		// The flag is reset after all setters have run. That way any listener fired while the
		// widgets are being filled cannot leave a freshly loaded record marked as modified, and
		// save stays disabled.
		m_isDirty = false;
		m_saveButton.setEnabled(false);
	}
	/**
	 * Validates the measurement data before it is saved
	 * @return true if there is nothing to save or the data is valid.
	 */
	public boolean saveMeasurement() {
		// A record with no edits passes with no checks at all. In that case the date is not
		// examined.
		if( !m_isDirty ) return true;
		// A year of zero or less counts as no date entered and produces the "date required"
		// message. Any other year goes on to RanchCalculator.isDateValid.
		if( m_measurementDateValue.getDate().getYear() <= 0 ) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_REQUIRED"));
			// On failure the dirty flag stays set, so saveOrCancel and isDirty still report
			// unsaved changes.
			m_isDirty = true;
			return false;
		}
		if( !RanchCalculator.isDateValid(m_measurementDateValue.getDate())) {
			RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_INVALID"));
			m_isDirty = true;
			return false;
		}
		// This method only validates and clears the flag; nothing here writes the record anywhere.
		// It does not change the save button either.
		m_isDirty = false;
		return true;
	}
	/**
	 * returns the measurement data to be saved to the database.
	 * @return The measurement along with any modifications made to it from the display data.
	 */
	public RedDeerMeasurementData getMeasurementData() {
		// Returns the stored record that the listeners have been updating, or null if
		// setMeasurementData has never been called.
		return m_measurementData;
	}
	/**
	 * Returns true if there are modifications to the displayed measurement data.
	 * @return True if the user has modified the contents of the UI displaying the data.
	 */
	public boolean isDirty() {
		return m_isDirty;
	}
	/**
	 * Method to get a save or cancel from user.
	 * @return boolean true if save was successful or no save needed, false if the save failed or the user cancelled.
	 */
	public boolean saveOrCancel() {
		// Without pending edits there is nothing to ask, and the method reports success.
		if( !m_isDirty ) return true;
		int answer = RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_MEASUREMENT_DATA"));
		switch( answer ) {
		case 0:
			// Answer 0 hands the save to the parent page and returns whatever the parent reports.
			return m_parent.saveMeasurement();
		case 1:
			// Answer 1 throws away the edits by loading a new, empty RedDeerMeasurementData.
			// setMeasurementData resets the flag and the save button again.
			m_isDirty = false;
			m_saveButton.setEnabled(false);
			setMeasurementData(new RedDeerMeasurementData());
			return true;
		case 2:
			// Answer 2 returns false without touching the data. Any other answer value falls
			// through to true.
			return false;
		default:
			return true;
		}
	}
	/**
	 * Handles key pressed events to recognize the fact the user is modifying the animal deer data
	 * @param event the key event being captured.
	 */
	public void keyPressed(KeyEvent event) {
		// Any key press on a registered widget marks the page modified, even a key that changes no
		// text, such as an arrow key.
		m_isDirty = true;
		m_saveButton.setEnabled(true);
	}
	/**
	 * Handles key release events to recognize the fact the user is modifying the animal
	 * deer data.
	 * @param event the key event being captured.
	 */
	public void keyReleased(KeyEvent event) {
		// Released keys are handled here because the text field already holds the new text by
		// then. The source widget decides which single data setter receives its current text.
		m_isDirty = true;
		if(event.getSource() == m_basalCircumferenceValue[0]) {
			m_measurementData.setLeftBasalCircumference(m_basalCircumferenceValue[0].getText());
		}
		else if( event.getSource() == m_basalCircumferenceValue[1]) {
			m_measurementData.setRightBasalCircumference(m_basalCircumferenceValue[1].getText());
		}
		else if( event.getSource() == m_bezTineLengthValue[0]) {
			m_measurementData.setLeftBezTineLength(m_bezTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_bezTineLengthValue[1]) {
			m_measurementData.setRightBezTineLength(m_bezTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_browTineLengthValue[0]) {
			m_measurementData.setLeftBrowTineLength(m_browTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_browTineLengthValue[1]) {
			m_measurementData.setRightBrowTineLength(m_browTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_c2Value[0]) {
			m_measurementData.setLeftC2(m_c2Value[0].getText());
		}
		else if( event.getSource() == m_c2Value[1]) {
			m_measurementData.setRightC2(m_c2Value[1].getText());
		}
		else if( event.getSource() == m_c3Value[0]) {
			m_measurementData.setLeftC3(m_c3Value[0].getText());
		}
		else if( event.getSource() == m_c3Value[1]) {
			m_measurementData.setRightC3(m_c3Value[1].getText());
		}
		else if( event.getSource() == m_c4Value[0]) {
			m_measurementData.setLeftC4(m_c4Value[0].getText());
		}
		else if( event.getSource() == m_c4Value[1]) {
			m_measurementData.setRightC4(m_c4Value[1].getText());
		}
		else if( event.getSource() == m_caudelTineLengthValue[0]) {
			m_measurementData.setLeftCaudelTineLength(m_caudelTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_caudelTineLengthValue[1]) {
			m_measurementData.setRightCaudelTineLength(m_caudelTineLengthValue[1].getText());
		}
		else if( event.getSource() == m_harvestMethodValue.getInnerTextField()) {
			m_measurementData.setHarvestType(m_harvestMethodValue.getText());
		}
		else if( event.getSource() == m_insideWidthValue ) {
			m_measurementData.setInsideWidth(m_insideWidthValue.getText());
		}
		else if( event.getSource() == m_mainBeamLengthValue[0]) {
			m_measurementData.setLeftMainBeamLength(m_mainBeamLengthValue[0].getText());
		}
		else if( event.getSource() == m_mainBeamLengthValue[1]) {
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
		else if( event.getSource() == m_trezTineLengthValue[0]) {
			m_measurementData.setLeftTrezTineLength(m_trezTineLengthValue[0].getText());
		}
		else if( event.getSource() == m_trezTineLengthValue[1]) {
			m_measurementData.setRightTrezTineLength(m_trezTineLengthValue[1].getText());
		}
		else {
			// Every source not matched above ends up here: the three date fields, and also the
			// indexed extra-typical and accessory fields. In each case all three dates are copied
			// back into the data before the loop below runs.
			m_measurementData.setLeftDropDate(m_leftDropDateValue.getDate());
			m_measurementData.setRightDropDate(m_rightDropDateValue.getDate());
			m_measurementData.setMeasurementDate(m_measurementDateValue.getDate());
		}
		// One loop covers both indexed grids. Indexes 0 to 4 test the extra-typical pair first,
		// and all seven indexes test the accessory pair. For example, releasing a key in the right
		// extra-typical field at row 3 matches at idx 3 and breaks; the left accessory field at
		// row 6 is checked only at idx 6.
		for( int idx = 0; idx < 7; ++idx ) {
			if( idx < 5 ) {
				if( event.getSource() == m_extraTypicalTineLengthValue[idx][0]) {
					m_measurementData.setLeftExtraTypicalTineLength(idx,m_extraTypicalTineLengthValue[idx][0].getText());
					break;
				}
				else if( event.getSource() == m_extraTypicalTineLengthValue[idx][1]) {
					m_measurementData.setRightExtraTypicalTineLength(idx,m_extraTypicalTineLengthValue[idx][1].getText());
					break;
				}
					
			}
			if( event.getSource() == m_accessCaudelTineLengthValue[idx][0]) {
				m_measurementData.setLeftAccessoryCaudelTineLength(idx,m_accessCaudelTineLengthValue[idx][0].getText());
				break;
			}
			else if( event.getSource() == m_accessCaudelTineLengthValue[idx][1]) {
				m_measurementData.setRightAccessoryCaudelTineLength(idx,m_accessCaudelTineLengthValue[idx][1].getText());
				break;
			}
		}
		// The computed labels are refreshed after every release. A field with no matching branch
		// still triggers the refresh.
		updateCalculations();
		m_saveButton.setEnabled(true);
	}
	/**
	 * Handles key typed events to recognize the fact the user is modifying the animal deer
	 * data.
	 * @param event the key event being captured.
	 */
	public void keyTyped(KeyEvent event) {
		// Like keyPressed, this marks the page modified for any typed character without copying
		// any value.
		m_isDirty = true;
		m_saveButton.setEnabled(true);
	}
	/**
	 * Method to record changes for the types of actions for non-keyboard input
	 * @param event The action being performed; either selecting a date, a harvest method or clicking on velvet.
	 */
	public void actionPerformed(ActionEvent event ) {
		// The event source is not checked. Any of the five action-registered widgets (velvet box,
		// harvest method, three date fields) causes all five values to be copied into the data.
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
	 * Reloads the calculated values to display from the contents of the measurement data.
	 */
	protected void updateCalculations() {
		// Reads each computed value back from the data object's getters; this method does no
		// arithmetic itself. It updates labels only, so the fields the user is typing in stay
		// untouched. m_measurementData must already be set.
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
	 * Toolbar action that asks the parent page to save the current measurement.
	 */
	public class SaveAction extends AbstractAction {
	/**
	 * A simple constructor for this button
	 */
	public SaveAction() {
		// The button shows only an icon; the text is empty and the tooltip carries the
		// description.
		super("",UIMainConstants.loadImage("I_ATTACH"));
		putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_SAVE_MEASUREMENT_TIP"));
	}
	/**
	 * Handles the click of this button to save the current measurement.
	 * @param actionEvent The generic event handle for the button action. 
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		try {
			if( m_parent.saveMeasurement() ) {
				// Save is disabled only when the parent reports success. A failed save leaves it
				// enabled so the user can retry.
				m_saveButton.setEnabled(false);
			}
			// The editor-changed notification goes out after every attempt, whether or not the
			// save succeeded.
			m_parent.fireEditorChangedEvent();
		}
		catch(Throwable exc) {
			// Throwable is caught so that any failure in the parent's save is logged and shown in
			// an error dialog, instead of escaping the button handler.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
		}
	}
	}
	/**
	 * Toolbar action that hands deletion of the current measurement to the parent page. This class
	 * asks for no confirmation and does no dirty check before it.
	 */
	public class DeleteAction extends AbstractAction {
		/**
		 * A simple constructor for this button
		 */
		public DeleteAction() {
			super("",UIMainConstants.loadImage("I_DELETE"));
			putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_DELETE_MEASUREMENT_TIP"));
		}
		/**
		 * Handles the click of this button to delete the current measurement.
		 * @param actionEvent The generic event handle for the button action. 
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// Any exception from the parent's delete is logged and shown through the same
				// error dialog path as SaveAction.
				m_parent.deleteMeasurement();
			}
			catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
		}
	/**
	 * Toolbar action that starts a new measurement by asking the parent page to clear its
	 * selection. Whether unsaved edits are offered for saving depends on the parent.
	 */
	public class NewAction extends AbstractAction {
		/**
		 * A simple constructor for this button
		 */
		public NewAction() {
			super("",UIMainConstants.loadImage("I_NEW"));
			putValue(SHORT_DESCRIPTION,UIConstants.loadString("S_NEW_MEASUREMENT_TIP"));
		}
		/**
		 * Handles the click of this button to start a new measurement.
		 * @param actionEvent The generic event handle for the button action. 
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			try {
				// Failures from clearSelection are logged and reported to the user rather than
				// thrown.
				m_parent.clearSelection();
			}
			catch(Throwable exc) {
				RanchManagerErrorDialog.displayError(LogService.error(this,exc,exc.getMessage()));
			}
		}
		}
	/**
	 * Delete and new are only created and placed in the bar. The save button is the only one whose
	 * enabled state this class changes.
	 */
	private RolloverToolBarButton m_deleteButton = null;
	private RolloverToolBarButton m_newButton = null;
	private RolloverToolBarButton m_saveButton = null;
	/**
	 * Header inputs. Each is registered as an action listener target, which is how picked dates,
	 * the harvest choice and velvet reach the data.
	 */
	protected DateEntryField m_measurementDateValue = null;
	protected JCheckBox m_velvetValue = null;
	protected AutoCompleteTextField m_harvestMethodValue = null;
	protected DateEntryField m_leftDropDateValue = null;
	protected DateEntryField m_rightDropDateValue = null;
	/**
	 * Each two-element array holds the left field at index 0 and the right field at index 1. This
	 * matches grid columns 1 and 2 and the getLeft/getRight calls in setMeasurementData.
	 */
	protected NumberEntryTextField[] m_mainBeamLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_browTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_bezTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_trezTineLengthValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_caudelTineLengthValue = new NumberEntryTextField[2];
	/**
	 * Rows 0 to 6 of the accessory caudel grid. The row index is passed straight to the data's
	 * indexed accessory getters and setters.
	 */
	protected NumberEntryTextField[][] m_accessCaudelTineLengthValue = new NumberEntryTextField[7][2];
	protected NumberEntryTextField[] m_basalCircumferenceValue = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_c2Value = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_c3Value = new NumberEntryTextField[2];
	protected NumberEntryTextField[] m_c4Value = new NumberEntryTextField[2];
	/**
	 * Read-only computed labels. updateCalculations overwrites them from the data after every edit
	 * event.
	 */
	protected JLabel[] m_totalTypicalValue = new JLabel[2];
	protected JLabel m_typicalTotalValue = null;
	/**
	 * Rows 0 to 4 of the extra-typical tine grid. The row index is passed to the indexed
	 * extra-typical getters and setters.
	 */
	protected NumberEntryTextField[][] m_extraTypicalTineLengthValue = new NumberEntryTextField[5][2];
	protected JLabel[] m_totalExtraTypicalValue = new JLabel[2];
	protected JLabel m_extraTypicalTotalValue = null;
	protected JLabel m_percentExtraTypicalValue = null;
	/**
	 * The only editable fields in the results panel; the other results are computed labels.
	 */
	protected NumberEntryTextField m_maxWidthValue = null;
	protected NumberEntryTextField m_insideWidthValue = null;
	protected NumberEntryTextField m_totalPointsValue = null;
	protected JLabel m_grandTotalValue = null;
	protected JLabel m_velvetEffectValue = null;
	protected JLabel m_netTotalScoreValue = null;
	protected JLabel m_approxBCScoreValue = null;
	protected JTextArea m_notesValue = null;
	/**
	 * Our parent editor page
	 */
	protected RedDeerWildlifeEditorPage m_parent = null;
	/**
	 * Holds the record returned by cloneMeasurementDate in setMeasurementData. It is null until
	 * then, and every edit handler writes into it without a null check.
	 */
	protected RedDeerMeasurementData m_measurementData = null;
	/**
	 * Set by any key or action event on a registered widget. Cleared when a record is loaded, when
	 * saveMeasurement validates successfully, and when saveOrCancel discards the edits.
	 */
	protected boolean m_isDirty = false;

}
