/*
 * Builds a Swing form for one WhiteTailMeasurementData record and keeps that record in step with
 * what the user types. setMeasurementData loads a record into the widgets. After that, key and
 * action events copy each edited field back into the working record m_measurementData and call
 * updateCalculations, which refreshes the read-only total and score labels from values the record
 * computes. A shared dirty flag and the save button's enabled state track unsaved edits.
 * saveOrCancel, saveMeasurement and the three toolbar actions pass saving, deleting and starting a
 * new entry to the owning WhiteTailWildlifeEditorPage. setMeasurementData must run before the
 * first keystroke is released or any action event fires, because those listeners write into
 * m_measurementData, which starts null.
 */
package com.renriRo.ranchManager.whiteTailModule.ui;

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
import com.renriRo.ranchManager.whiteTailModule.data.WhiteTailMeasurementData;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * The page is its own KeyListener for every editable field. It is also its own ActionListener for
 * the three date fields, the harvest method field and the velvet check box, so all edits arrive in
 * keyReleased and actionPerformed below.
 */
public class WhiteTailMeasurementDetailsPage extends JPanel implements KeyListener, ActionListener
{

    /**
     * Lays the page out on a grid: row 0 holds the toolbar buttons, rows 1 and 2 the dates,
     * harvest method and velvet box, and row 3 a scroll pane with the measurement panels and
     * notes. The parent is kept for the save, delete and new actions and for saveOrCancel.
     */
    public WhiteTailMeasurementDetailsPage(WhiteTailWildlifeEditorPage parent)
    {
        super(new RanchManagerGridBagLayout());
        m_parent = parent;
        // One constraints object is reused for each add. Each step changes only the fields it
        // needs and inherits the rest from the previous add, including the 2-pixel insets, which
        // carry on into the panels placed inside dataPanel.
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new RMInsets(2, 2, 2, 2);
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.fill = GridBagConstraints.NONE;
        JLabel measureDateLabel = new JLabel(UIConstants.loadString("S_MEASURE_DATE_LABEL"), SwingConstants.LEFT);
        measureDateLabel.setForeground(RanchManagerApplication.C_REQUIRED_FIELD);
        UIHelper.updateFont(measureDateLabel, Font.BOLD, true);
        add(measureDateLabel, gc);
        // Captions sit in columns 0 and 2, and their entry fields in columns 1 and 3 just to their
        // right.
        gc.gridx = 2;
        JLabel harvestMethodLabel = new JLabel(UIConstants.loadString("S_HARVEST_METHOD_LABEL"), SwingConstants.LEFT);
        add(harvestMethodLabel, gc);
        gc.gridx = 0;
        gc.gridy = 2;
        JLabel leftDropDateLabel = new JLabel(UIConstants.loadString("S_LEFT_DROP_DATE_LABEL"), SwingConstants.LEFT);
        add(leftDropDateLabel, gc);
        gc.gridx = 2;
        JLabel rightDropDateLabel = new JLabel(UIConstants.loadString("S_RIGHT_DROP_DATE_LABEL"), SwingConstants.LEFT);
        add(rightDropDateLabel, gc);
        gc.gridx = 4;
        // The velvet box gets an action listener but no key listener, so its state reaches the
        // record only through actionPerformed.
        m_velvetValue = new JCheckBox(UIConstants.loadString("S_VELVET_LABEL"));
        m_velvetValue.addActionListener(this);
        add(m_velvetValue, gc);
        // Entry fields get weightx 1.0 and horizontal fill so that they, not the captions, take up
        // extra width.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_measurementDateValue = new DateEntryField();
        m_measurementDateValue.addActionListener(this);
        m_measurementDateValue.addKeyListener(this);
        add(m_measurementDateValue, gc);
        gc.gridx = 3;
        m_harvestMethodValue = new AutoCompleteTextField(1, new HarvestMethodTableModel(), true);
        m_harvestMethodValue.addActionListener(this);
        // Key events for this widget are matched in keyReleased against its inner text field, not
        // against the widget itself.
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
        // Spanning five columns covers the captions, the fields and the velvet box in column 4, so
        // the scroll pane takes the full width; the weighty of 1.0 set just after lets it take all
        // spare height.
        gc.gridwidth = 5;
        // scrollable panel with typical and extra typical data in it
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        JPanel dataPanel = new JPanel(new RanchManagerGridBagLayout());
        JScrollPane scrollPane = new JScrollPane(dataPanel);
        add(scrollPane, gc); 
        // The same constraints now place panels inside dataPanel. The typical panel spans two rows
        // in column 0 so that the extra-typical and results panels can stack beside it in column
        // 1.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridheight = 2;
        gc.gridwidth = 1;
        JPanel typicalDataPanel = createTypicalDataPanel();
        dataPanel.add(typicalDataPanel, gc);
        gc.gridx = 1;
        gc.gridheight = 1;
        // weighty drops to 0 so the two stacked right-hand panels keep their natural height
        // instead of sharing spare space.
        gc.weighty = 0.0;
        JPanel extraTypicalDataPanel = createExtraTypicalDataPanel();
        dataPanel.add(extraTypicalDataPanel, gc); 
        gc.gridy = 1;
        JPanel resultsDataPanel = createResultsDataPanel();
        dataPanel.add(resultsDataPanel, gc); 
        // The notes panel takes row 2 across both columns and, with weighty 1.0, gets the
        // remaining height of dataPanel.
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
        // gridx is reset only here, just before the add, because it was still 1 from placing the
        // results panel.
        gc.gridx = 0;
        dataPanel.add(descriptionPanel, gc);

        // buttons
        JPanel buttonPanel = new JPanel();
        // Save starts disabled. Only the key and action listeners enable it, and a load, a discard
        // or a successful save disables it again.
        m_saveButton = new RolloverToolBarButton(new SaveAction());
        m_saveButton.setEnabled(false);
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_newButton = new RolloverToolBarButton(new NewAction());
        buttonPanel.setLayout(new RanchManagerGridBagLayout());
        // A fresh constraints object for the toolbar avoids inheriting gridwidth 2 and weighty 1.0
        // from the notes placement.
        gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets(2, 2, 0, 3);
        // An empty panel in column 0 with weightx 1.0 takes all spare width, which pushes the New,
        // Delete and Save buttons to the right edge.
        buttonPanel.add(new JPanel(), gc);
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        buttonPanel.add(m_newButton, gc);
        gc.gridx = 2;
        buttonPanel.add(m_deleteButton, gc);
        gc.gridx = 3;
        buttonPanel.add(m_saveButton, gc);
        // The toolbar constraints are reused to put the button panel in row 0 of the page across
        // all five columns, above the date rows.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 5;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(buttonPanel, gc);
    }

    /**
     * Builds the typical-measurement grid. Column 0 holds captions and columns 1 and 2 the left
     * and right values; index 0 or 1 of each field array matches that column. Rows run: 0 header,
     * 1 main beam, 2 brow tine, 3 to 9 the seven remaining typical tines, 10 basal circumference,
     * 11 to 13 C2 to C4, 14 the per-side totals and 15 the combined typical total. The fields are
     * created only here, so the constructor must call this before anything reads them.
     */
    protected JPanel createTypicalDataPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));
        GridBagConstraints gc = new GridBagConstraints();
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
        // Seven rows, matching the first dimension of m_remainingTypicalTineLengthValue; each pass
        // moves gridy down one row, so the loop fills rows 3 through 9.
        for(int idx = 0; idx < 7; idx ++)
        {
            gc.gridy++;
            gc.gridx = 1;
            m_remainingTypicalTineLengthValue[idx][0] = new NumberEntryTextField(true);
            m_remainingTypicalTineLengthValue[idx][0].addKeyListener(this);
            panel.add(m_remainingTypicalTineLengthValue[idx][0], gc);
            gc.gridx = 2;
            m_remainingTypicalTineLengthValue[idx][1] = new NumberEntryTextField(true);
            m_remainingTypicalTineLengthValue[idx][1].addKeyListener(this);
            panel.add(m_remainingTypicalTineLengthValue[idx][1], gc);            
        }
        gc.gridy ++;
        gc.gridx = 1;
        m_basalCircumferenceValue[0] = new NumberEntryTextField(true);
        m_basalCircumferenceValue[0].addKeyListener(this);
        panel.add(m_basalCircumferenceValue[0], gc);
        gc.gridx = 2;
        m_basalCircumferenceValue[1] = new NumberEntryTextField(true);
        m_basalCircumferenceValue[1].addKeyListener(this);
        panel.add(m_basalCircumferenceValue[1], gc);
        gc.gridy ++;
        gc.gridx = 1;
        m_c2Value[0] = new NumberEntryTextField(true);
        m_c2Value[0].addKeyListener(this);
        panel.add(m_c2Value[0], gc);
        gc.gridx = 2;
        m_c2Value[1] = new NumberEntryTextField(true);
        m_c2Value[1].addKeyListener(this);
        panel.add(m_c2Value[1], gc);
        gc.gridy ++;
        gc.gridx = 1;
        m_c3Value[0] = new NumberEntryTextField(true);
        m_c3Value[0].addKeyListener(this);
        panel.add(m_c3Value[0], gc);
        gc.gridx = 2;
        m_c3Value[1] = new NumberEntryTextField(true);
        m_c3Value[1].addKeyListener(this);
        panel.add(m_c3Value[1], gc);
        gc.gridy ++;
        gc.gridx = 1;
        m_c4Value[0] = new NumberEntryTextField(true);
        m_c4Value[0].addKeyListener(this);
        panel.add(m_c4Value[0], gc);
        gc.gridx = 2;
        m_c4Value[1] = new NumberEntryTextField(true);
        m_c4Value[1].addKeyListener(this);
        panel.add(m_c4Value[1], gc);
        gc.gridy ++;
        gc.gridx = 1;
        // Totals are read-only labels that start at 0.0. setMeasurementData and updateCalculations
        // overwrite them from the record.
        m_totalTypicalValue[0] = new JLabel("0.0", SwingConstants.CENTER);
        m_totalTypicalValue[0].setBorder(new LineBorder(Color.lightGray, 1));
        panel.add(m_totalTypicalValue[0], gc);
        gc.gridx = 2;
        m_totalTypicalValue[1] = new JLabel("0.0", SwingConstants.CENTER);
        m_totalTypicalValue[1].setBorder(new LineBorder(Color.lightGray, 1));
        panel.add(m_totalTypicalValue[1], gc);
        gc.gridy ++;
        gc.gridx = 1;
        // The combined typical total spans both side columns under the two per-side totals.
        gc.gridwidth = 2;
        m_typicalTotalValue = new JLabel("0.0", SwingConstants.CENTER);
        m_typicalTotalValue.setBorder(new LineBorder(Color.lightGray, 1));
        panel.add(m_typicalTotalValue, gc);
        
        // Captions are added in a second pass, so gridy goes back to row 1, and each caption has
        // to land on the same row as its fields.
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
        JLabel accessCaudelTineLgthLabel = new JLabel(UIConstants.loadString("S_REMAINING_TYPICAL_TINE_LENGTH_LABEL"), SwingConstants.LEFT);
        panel.add(accessCaudelTineLgthLabel, gc);
        // Only the first remaining-tine row gets a caption. Adding 6 and then 1 moves from row 3
        // to row 10, past the other six tine rows, to reach the basal circumference row.
        gc.gridy += 6;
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
        // A weighted empty panel in row 16 across all three columns takes extra height so the rows
        // stay packed at the top.
        gc.gridy++;
        gc.gridx = 0;
        gc.weighty = 1.0;
        gc.gridwidth = 3;
        gc.fill = GridBagConstraints.BOTH;
        panel.add(new JPanel(), gc);
        return panel;
    }

    /**
     * Builds the extra-typical grid with the same left/right column scheme. Rows 1 to 5 hold the
     * five extra tine pairs, row 6 the per-side totals and row 7 the combined total. Unlike the
     * typical panel, it has no filler row at the bottom.
     */
    protected JPanel createExtraTypicalDataPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));
        GridBagConstraints gc = new GridBagConstraints();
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
        // Five rows, matching the first dimension of m_extraTypicalTineLengthValue and the idx < 5
        // guard in keyReleased.
        for(int idx = 0; idx < 5; idx ++)
        {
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
        gc.gridy ++;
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
        // One caption covers all five tine rows. Adding 4 and then 1 moves from row 1 to row 6,
        // the per-side totals row.
        gc.gridy += 4;
        gc.gridy++;
        JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"), SwingConstants.LEFT);
        total.setForeground(Color.blue);
        panel.add(total, gc);
        gc.gridy++;
        JLabel extraTypicalTotalLabel = new JLabel(UIConstants.loadString("S_EXTRA_TYPICAL_TOTAL_LABEL"), SwingConstants.LEFT);
        extraTypicalTotalLabel.setForeground(Color.blue);
        panel.add(extraTypicalTotalLabel, gc);
        return panel;
    }
  
    /**
     * Builds the results column, with captions in column 0, rows 0 to 7, and values in column 1 on
     * the same rows. Only max width, inside width and total points can be edited. The other five
     * values are labels filled by setMeasurementData and updateCalculations.
     */
    protected JPanel createResultsDataPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        panel.setBorder(new LineBorder(Color.lightGray, 1));
        GridBagConstraints gc = new GridBagConstraints();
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
        // In the second pass gridy goes back to 0, and weightx rises to 1.0 so the value column
        // takes the panel's spare width.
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
        // A filler in row 8 across both columns takes spare height so the results stay at the top.
        gc.gridy++;
        gc.gridx = 0;
        gc.weighty = 1.0;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;
        panel.add(new JPanel(), gc);
        return panel;
    }

    /**
     * Tears the page down. It removes every child component, then detaches this page as key and
     * action listener from each field and clears the entry fields. Afterwards the page shows
     * nothing. The field objects stay referenced but no longer write edits back to the record. The
     * notes area loses its listener but keeps its text.
     */
    public void cleanUI()
    {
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
        // The loop bounds 7 and 5 must match the array sizes used when the fields were built in
        // createTypicalDataPanel and createExtraTypicalDataPanel.
        for(int idx = 0; idx < 7; idx ++)
        {
            m_remainingTypicalTineLengthValue[idx][0].removeKeyListener(this);
            m_remainingTypicalTineLengthValue[idx][0].clear();
            m_remainingTypicalTineLengthValue[idx][1].removeKeyListener(this);
            m_remainingTypicalTineLengthValue[idx][1].clear();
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
        // The five extra-typical rows, each with a left and a right field.
        for(int idx = 0; idx < 5; idx ++)
        {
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
     * Loads a record for editing. The page works on the object returned by
     * data.cloneMeasurementDate(), not on data itself, so the caller sees edits only through
     * getMeasurementData. A null argument throws NullPointerException at the first statement.
     * Every widget, including the computed labels, is filled from that working object, index 0
     * from the left getters and index 1 from the right ones.
     */
    public void setMeasurementData(WhiteTailMeasurementData data)
    {
        m_measurementData = data.cloneMeasurementDate();
        m_measurementDateValue.setDate(m_measurementData.getMeasurementDate());
        m_velvetValue.setSelected(m_measurementData.isVelvet());
        m_harvestMethodValue.setText(m_measurementData.getHarvestType());
        m_leftDropDateValue.setDate(m_measurementData.getLeftDropDate());
        m_rightDropDateValue.setDate(m_measurementData.getRightDropDate());
        
        m_mainBeamLengthValue[0].setText(m_measurementData.getLeftMainBeamLength());
        m_mainBeamLengthValue[1].setText(m_measurementData.getRightMainBeamLength());
        m_browTineLengthValue[0].setText(m_measurementData.getLeftBrowTineLength());
        m_browTineLengthValue[1].setText(m_measurementData.getRightBrowTineLength());
        for(int idx = 0; idx < 7; idx ++)
        {
            m_remainingTypicalTineLengthValue[idx][0].setText(m_measurementData.getLeftRemainingTypicalTineLength(idx));
            m_remainingTypicalTineLengthValue[idx][1].setText(m_measurementData.getRightRemainingTypicalTineLength(idx));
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
        for(int idx = 0; idx < 5; idx ++)
        {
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
        // Loading ends with the dirty flag cleared and save disabled, so a freshly shown record
        // counts as unchanged until the user edits it.
        m_isDirty = false;
        m_saveButton.setEnabled(false);
    }

    /**
     * Validates the measurement date and clears the dirty flag when it is valid.
     */
    public boolean saveMeasurement()
    {
        // Returns true at once when nothing changed. Otherwise the method only checks the
        // measurement date and updates the dirty flag; nothing here stores the record.
        if(!m_isDirty)
            return true;
        // A year of zero or less is treated as no date entered: the user sees a message, the page
        // stays dirty and false is returned. This check runs before isDateValid, so a missing date
        // gets the required message rather than the invalid one.
        if(m_measurementDateValue.getDate().getYear() <= 0)
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_REQUIRED"));
            m_isDirty = true;
            return false;
        }
        if(!RanchCalculator.isDateValid(m_measurementDateValue.getDate()))
        {
            RanchManagerMessageDialog.displayMessage(UIConstants.loadString("E_MEASUREMENT_DATE_INVALID"));
            m_isDirty = true;
            return false;
            
        }
        // Only a date that passes both checks clears the dirty flag; the save button's state is
        // left to the caller.
        m_isDirty = false;
        return true;
    }
  
    /**
     * Returns the working object the listeners edit, which is the cloneMeasurementDate result from
     * the last setMeasurementData call, or null before the first call.
     */
    public WhiteTailMeasurementData getMeasurementData()
    {
        return m_measurementData;
    }
    /**
     * True after any key or action event since the last load, successful saveMeasurement or
     * discard in saveOrCancel.
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }
    /**
     * Prompt the user to save if the data has changed.
     */
    public boolean saveOrCancel()
    {
        // Returns true when the caller may go on and false when it should stop. With no unsaved
        // edits the caller goes on without a prompt.
        if(!m_isDirty)
            return true;
        // The dialog result is handled by index: 0 saves through the parent, 1 throws the edits
        // away, 2 stops the caller, and any other value lets the caller go on.
        switch(RanchManagerQuestionDialog.displayMessage(UIConstants.loadString("S_SAVE_MEASUREMENT_DATA")))
        {
        case 0 :
            {
                // Whether the caller goes on depends on the parent's save result, so a failed save
                // keeps the caller where it is.
                return m_parent.saveMeasurement();
            }
        case 1 :
            {
                // Discarding loads a newly constructed WhiteTailMeasurementData, which replaces
                // both the working object and every widget's contents, so the abandoned edits are
                // gone rather than only hidden.
                m_isDirty = false;
                m_saveButton.setEnabled(false);
                setMeasurementData(new WhiteTailMeasurementData());
                return true;
            }
        case 2 :
        {
            // Returning false tells the caller to drop the action that led to the question; the
            // edits, the dirty flag and the save button stay as they were.
            return false;
        }
        default:
            return true;
        }
    }
    
    /**
     * Icon-only toolbar action that asks the parent page to delete. Any Throwable from the parent
     * is logged through LogService and shown in an error dialog instead of leaving the handler.
     */
    public class DeleteAction extends AbstractAction
    {
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_MEASUREMENT_TIP"));
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                m_parent.deleteMeasurement();
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Icon-only toolbar action that saves through the parent page, with the same error handling as
     * DeleteAction.
     */
    public class SaveAction extends AbstractAction
    {
        public SaveAction()
        {
            super("", UIMainConstants.loadImage("I_ATTACH"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_SAVE_MEASUREMENT_TIP"));
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                // The save button is disabled only when the parent reports success.
                // fireEditorChangedEvent is called either way, so a failed save still raises the
                // event.
                if(m_parent.saveMeasurement())
                    m_saveButton.setEnabled(false);
                m_parent.fireEditorChangedEvent();
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Icon-only toolbar action that starts a new entry by asking the parent to clear its
     * selection; errors are handled as in DeleteAction.
     */
    public class NewAction extends AbstractAction
    {
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_NEW_MEASUREMENT_TIP"));
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                m_parent.clearSelection();
            }
            catch(Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Any key press marks the page dirty and enables save, including keys that change no text,
     * such as arrows or Tab. The record itself is updated only in keyReleased.
     */
    @Override
    public void keyPressed(KeyEvent event)
    {
        m_isDirty = true;
        m_saveButton.setEnabled(true);
    }

    /**
     * Copies the text of the field the key came from into the matching setter of the working
     * record, then refreshes the computed labels. Reading text on release rather than on press or
     * type gets the field's content after the keystroke has been applied. setMeasurementData must
     * have run first, or the setter calls throw NullPointerException.
     */
    @Override
    public void keyReleased(KeyEvent event)
    {
        m_isDirty = true;
        // Index 0 is the left value and index 1 the right one, matching the column each field was
        // placed in.
        if(event.getSource() == m_basalCircumferenceValue[0])
        {
            m_measurementData.setLeftBasalCircumference(m_basalCircumferenceValue[0].getText());
        }
        else if(event.getSource() == m_basalCircumferenceValue[1])
        {
            m_measurementData.setRightBasalCircumference(m_basalCircumferenceValue[1].getText());
        }
        else if(event.getSource() == m_browTineLengthValue[0])
        {
            m_measurementData.setLeftBrowTineLength(m_browTineLengthValue[0].getText());
        }
        else if(event.getSource() == m_browTineLengthValue[1])
        {
            m_measurementData.setRightBrowTineLength(m_browTineLengthValue[1].getText());
        }
        else if(event.getSource() == m_c2Value[0])
        {
            m_measurementData.setLeftC2(m_c2Value[0].getText());
        }
        else if(event.getSource() == m_c2Value[1])
        {
            m_measurementData.setRightC2(m_c2Value[1].getText());
        }
        else if(event.getSource() == m_c3Value[0])
        {
            m_measurementData.setLeftC3(m_c3Value[0].getText());
        }
        else if(event.getSource() == m_c3Value[1])
        {
            m_measurementData.setRightC3(m_c3Value[1].getText());
        }
        else if(event.getSource() == m_c4Value[0])
        {
            m_measurementData.setLeftC4(m_c4Value[0].getText());
        }
        else if(event.getSource() == m_c4Value[1])
        {
            m_measurementData.setRightC4(m_c4Value[1].getText());
        }
        else if(event.getSource() == m_harvestMethodValue.getInnerTextField())
        {
            m_measurementData.setHarvestType(m_harvestMethodValue.getText());
        }
        else if(event.getSource() == m_insideWidthValue)
        {
            m_measurementData.setInsideWidth(m_insideWidthValue.getText());
        }
        else if(event.getSource() == m_mainBeamLengthValue[0])
        {
            m_measurementData.setLeftMainBeamLength(m_mainBeamLengthValue[0].getText());
        }
        else if(event.getSource() == m_mainBeamLengthValue[1])
        {
            m_measurementData.setRightMainBeamLength(m_mainBeamLengthValue[1].getText());
        }
        else if(event.getSource() == m_maxWidthValue)
        {
            m_measurementData.setMaxWidth(m_maxWidthValue.getText());
        }
        else if(event.getSource() == m_notesValue)
        {
            m_measurementData.setNotes(m_notesValue.getText());
        }
        else if(event.getSource() == m_totalPointsValue)
        {
            m_measurementData.setTotalPoints(m_totalPointsValue.getText());
        }
        else
        {
            // Every source not matched above reaches this branch, including the date fields and
            // every tine field handled by the loop below. So those keystrokes copy all three dates
            // again before the loop writes any tine value.
            m_measurementData.setLeftDropDate(m_leftDropDateValue.getDate());
            m_measurementData.setRightDropDate(m_rightDropDateValue.getDate());
            m_measurementData.setMeasurementDate( m_measurementDateValue.getDate() );
        }

        // 7 remaining typical tine rows, of which the first 5 also have extra typical tine fields
        for(int idx = 0; idx < 7; idx ++)
        {
            // The idx < 5 guard keeps indexes 5 and 6 out of the five-row extra array. Example: a
            // key in m_remainingTypicalTineLengthValue[6][1] skips the extra checks, fails the
            // left test and calls setRightRemainingTypicalTineLength(6, text). A key in
            // m_extraTypicalTineLengthValue[2][0] matches when idx is 2. Each match breaks out, so
            // at most one setter runs.
            if(idx < 5)
            {
                if(event.getSource() == m_extraTypicalTineLengthValue[idx][0])
                {
                    m_measurementData.setLeftExtraTypicalTineLength(idx, m_extraTypicalTineLengthValue[idx][0].getText());
                    break;
                }
                else if(event.getSource() == m_extraTypicalTineLengthValue[idx][1])
                {
                    m_measurementData.setRightExtraTypicalTineLength(idx, m_extraTypicalTineLengthValue[idx][1].getText());
                    break;
                }
            } 
            if(event.getSource() == m_remainingTypicalTineLengthValue[idx][0])
            {
                m_measurementData.setLeftRemainingTypicalTineLength(idx, m_remainingTypicalTineLengthValue[idx][0].getText());
                break;
            }
            else if(event.getSource() == m_remainingTypicalTineLengthValue[idx][1])
            {
                m_measurementData.setRightRemainingTypicalTineLength(idx, m_remainingTypicalTineLengthValue[idx][1].getText());
                break;
            }
        }
        // Totals are recomputed after every key release, even for the notes area or for keys that
        // changed nothing.
        updateCalculations();
        m_saveButton.setEnabled(true);
    }

    @Override
    public void keyTyped(KeyEvent event)
    {
        // Same effect as keyPressed: the dirty flag is set and save is enabled, with no change to
        // the record yet.
        m_isDirty = true;
        m_saveButton.setEnabled(true);
    }

    /**
     * the action listener
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // Whichever of the date fields, the velvet box or the harvest field fired, all five of
        // these values are copied from their widgets, so the record matches the widgets whichever
        // one changed. The velvet flag is copied only here, because the check box has no key
        // listener.
        m_isDirty = true;
        m_measurementData.setLeftDropDate( m_leftDropDateValue.getDate() );
        m_measurementData.setRightDropDate(m_rightDropDateValue.getDate());
        m_measurementData.setMeasurementDate( m_measurementDateValue.getDate() );
        m_measurementData.setVelvet( m_velvetValue.isSelected() );
        m_measurementData.setHarvestType( m_harvestMethodValue.getText() );
        updateCalculations();
        m_saveButton.setEnabled(true);
    }

    /**
     * Copies each derived value from the working record into its read-only label; the record does
     * the arithmetic, and the editable fields are not touched. setMeasurementData sets the same
     * eleven labels on load, so the two stay in step.
     */
    protected void updateCalculations()
    {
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
     * Toolbar buttons built in the constructor; after construction only the save button's enabled
     * state changes.
     */
    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    private RolloverToolBarButton m_saveButton = null;
    /**
     * Top-row widgets. Each has this page as action listener, and all but the velvet box also have
     * it as key listener.
     */
    protected DateEntryField m_measurementDateValue = null;
    protected JCheckBox m_velvetValue = null;
    protected AutoCompleteTextField m_harvestMethodValue = null;
    protected DateEntryField m_leftDropDateValue = null;
    protected DateEntryField m_rightDropDateValue = null;
    
    /**
     * Two-element arrays hold the left value at index 0 and the right at index 1. The [7][2] and
     * [5][2] arrays add a row index whose bound must match the loops of 7 and 5 used throughout
     * the class.
     */
    protected NumberEntryTextField[] m_mainBeamLengthValue = new NumberEntryTextField[2];
    protected NumberEntryTextField[] m_browTineLengthValue = new NumberEntryTextField[2];
    protected NumberEntryTextField[][] m_remainingTypicalTineLengthValue = new NumberEntryTextField[7][2];
    protected NumberEntryTextField[] m_basalCircumferenceValue = new NumberEntryTextField[2];
    protected NumberEntryTextField[] m_c2Value = new NumberEntryTextField[2];
    protected NumberEntryTextField[] m_c3Value = new NumberEntryTextField[2];
    protected NumberEntryTextField[] m_c4Value = new NumberEntryTextField[2];
    
    /**
     * Computed labels, written only by setMeasurementData and updateCalculations.
     */
    protected JLabel[] m_totalTypicalValue = new JLabel[2];
    protected JLabel m_typicalTotalValue = null;
    
    protected NumberEntryTextField[][] m_extraTypicalTineLengthValue = new NumberEntryTextField[5][2];
    protected JLabel[] m_totalExtraTypicalValue = new JLabel[2];
    protected JLabel m_extraTypicalTotalValue = null;
    
    protected JLabel m_percentExtraTypicalValue = null;
    /**
     * The only editable fields in the results panel; keyReleased writes each one to the record.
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
     * Owning editor page that performs save, delete and clear-selection for this page.
     */
    protected WhiteTailWildlifeEditorPage m_parent = null;
    /**
     * Working record that the listeners edit; null until setMeasurementData runs.
     */
    protected WhiteTailMeasurementData m_measurementData = null;
    /**
     * True while the widgets hold edits that have not been loaded over, passed by saveMeasurement
     * or discarded in saveOrCancel.
     */
    protected boolean m_isDirty = false;
}
