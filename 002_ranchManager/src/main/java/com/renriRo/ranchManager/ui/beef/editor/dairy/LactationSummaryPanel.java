/*
 * Edits a BeefAnimal's linear appraisal scores and shows its production records in a table. The
 * appraisal fields sit in a titled panel at the top, then a bold label, then the table, which
 * takes all spare height. setEntity copies the animal's values into the fields and binds a fresh
 * table model to it. After that, each key release in an input field, and each action on the date
 * field, recomputes the age, writes every field back into the entity and notifies the registered
 * EditorChangeListeners. setEntity must run before any such event, because updateAgeValue and
 * saveEntity read m_entity.
 */
package com.renriRo.ranchManager.ui.beef.editor.dairy;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.beef.LactationRecord;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.beef.editor.BeefAnimalEditor;
import com.renriRo.ranchManager.ui.beef.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.beef.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class LactationSummaryPanel extends JPanel implements EventEditorListener, FocusResetable, ActionListener, KeyListener {
	public LactationSummaryPanel(BeefAnimalEditor parent) {
		m_parent = parent;
		
		// begin ui layout
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// build the linear appraisal panel
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new Insets(5, 5, 5, 5);
		// The appraisal panel gets horizontal weight only, so extra height goes to the table row
		// below.
		add(initLinearAppraisalPanel(), gc);
		
		// add the production summary label
		gc.gridy = 1;
		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.insets = new Insets(5, 5, 5, 5);
        JLabel productionSummaryLabel = new JLabel(UIConstants.loadString("S_PRODUCTION_SUMMARY_LABEL"), SwingConstants.LEFT);
        UIHelper.updateFont(productionSummaryLabel, Font.BOLD, true);
        add(productionSummaryLabel, gc);
        
        // build the table
        m_table = new JTable();
        m_table.setDefaultRenderer(LactationRecord.class, new ProductionSummaryTableCellRenderer());
        // Until setEntity supplies an animal, the model is built with a null entity.
        m_tableModel = new ProductionSummaryTableModel(m_table, null);
        m_table.setModel(m_tableModel);
        
        m_tablePanel = new TablePanel(m_table);
        // ensure we sort by the first column
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);
		// allow multiple row selection
		m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
        
        // add the table and table panel to the grid bag 
		gc.gridy = 2;
		// This is the only row with vertical weight, so the table absorbs all extra height of the
		// panel.
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
        gc.weighty = 1.0;
        add(m_tablePanel, gc);
	}
	
	/**
	 * Builds the linear appraisal panel. This panel contains the data entry for the
	 * Linear appraisal information.
	 * 
	 * @return JPanel
	 */
    private JPanel initLinearAppraisalPanel() {
    	// build the linear appraisal panel
    	JPanel laPanel = new JPanel();
    	TitledBorder laBorder = new TitledBorder(new LineBorder(Color.darkGray), UIConstants.loadString("S_LINEAR_APPRAISAL_LABEL"), TitledBorder.LEFT, TitledBorder.TOP);
    	laBorder.setTitleColor(Color.black);
    	laPanel.setBorder(laBorder);
    	
    	// set the layout style and fill the panel
    	laPanel.setLayout(new RanchManagerGridBagLayout());
    	GridBagConstraints gc = new GridBagConstraints();
    	gc.gridx = 0;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.anchor = GridBagConstraints.SOUTHWEST;
    	gc.insets = new Insets(5, 5, 5, 5);
        JLabel dateLabel = new JLabel(UIConstants.loadString("S_APPRAISAL_DATE_LABEL"), SwingConstants.RIGHT);
        laPanel.add(dateLabel, gc);
        // Labels take even grid columns and fields the odd column to their right. Row 0 holds date
        // (0/1), age (4/5) and score (6/7), leaving columns 2 and 3 empty.
        gc.gridx = 4;
        gc.insets = new Insets(5, 0, 5, 5);
        JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), SwingConstants.RIGHT);
        laPanel.add(ageLabel, gc);
        gc.gridx = 6;
        gc.insets = new Insets(0, 0, 5, 5);
        JLabel scoreLabel = new JLabel(UIConstants.loadString("S_LA_SCORE_LABEL"), SwingConstants.RIGHT);
        laPanel.add(scoreLabel, gc);
        
        gc.gridy = 1;
        gc.gridx = 0;
        gc.insets = new Insets(0, 5, 5, 5);
        JLabel gaLabel = new JLabel(UIConstants.loadString("S_GENERAL_APPEARANCE_LABEL"), SwingConstants.LEFT);
        laPanel.add(gaLabel, gc);
        gc.gridx = 2;
        gc.insets = new Insets(0, 0, 5, 5);
        JLabel bcLabel = new JLabel(UIConstants.loadString("S_BODY_CAPACITY_LABEL"), SwingConstants.RIGHT);
        laPanel.add(bcLabel, gc);
        gc.gridx = 4;
        JLabel mammaryLabel = new JLabel(UIConstants.loadString("S_MAMMARY_LABEL"), SwingConstants.RIGHT);
        laPanel.add(mammaryLabel, gc);
        gc.gridx = 6;
        JLabel dcLabel = new JLabel(UIConstants.loadString("S_DAIRY_CHARACTER_LABEL"), SwingConstants.RIGHT);
        laPanel.add(dcLabel, gc);
        
        // value fields
        gc.gridx = 1;
    	gc.gridy = 0;
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	// Only the value fields carry horizontal weight, so extra width widens the fields while
    	// labels keep their preferred size.
    	gc.weightx = 1.0;
        gc.gridwidth = 1;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 0, 5, 5);
        m_dateValue = new DateEntryField();
        laPanel.add(m_dateValue, gc);
        gc.gridx = 5;
        gc.gridwidth = 1;
        gc.insets = new Insets(5, 0, 5, 5);
        m_ageValue = new SelectAllTextField();
        // The age is derived from the appraisal date by updateAgeValue, so the user cannot edit it
        // and it gets no listeners.
        m_ageValue.setEditable(false);
        m_ageValue.setEnabled(false);
        laPanel.add(m_ageValue, gc);
        gc.gridx = 7;
        // This assignment compiles only because NumberEntryTextField is a SelectAllTextField.
        m_scoreValue = new NumberEntryTextField(10);
        laPanel.add(m_scoreValue, gc);
        
        gc.gridy = 1;
        gc.gridx = 1;
        gc.gridwidth = 1;
        m_gaValue = new SelectAllTextField();
        laPanel.add(m_gaValue, gc);
        gc.gridx = 3;
        m_bcValue = new SelectAllTextField();
        laPanel.add(m_bcValue, gc);
        gc.gridx = 5;
        m_mammaryValue = new SelectAllTextField();
        laPanel.add(m_mammaryValue, gc);
        gc.gridx = 7;
        m_dcValue = new SelectAllTextField();
        laPanel.add(m_dcValue, gc);
        
        // add light weight listeners
        m_dateValue.addActionListener(this);
        m_dateValue.addKeyListener(this);
        m_scoreValue.addKeyListener(this);
        m_gaValue.addKeyListener(this);
        m_bcValue.addKeyListener(this);
        m_mammaryValue.addKeyListener(this);
        m_dcValue.addKeyListener(this);
        
    	return laPanel;
    }
	
	/**
	 * Override the doLayout call to manage the table layout and formatting.
	 */
	public void doLayout() {
		super.doLayout();
		
		// if we don't have a table panel, bail. Likely not built yet.
		if (m_tablePanel == null) {
			return;
		}
		
		// Laying out the parent and the table panel first lets the viewport width read below match
		// the current size.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		// get current size and reset column widths
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		// resize table
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// A width under 50, such as 0 before the panel is shown, falls back to the last good
		// width. m_oldTableWidth starts at 0.
		if (remainingWidth < 50) {
			remainingWidth = m_oldTableWidth;
		} else {
			m_oldTableWidth = remainingWidth;
		}
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			// get column width and subtract from the available width
			String columnName = m_tableModel.getColumnName(idx);
			// Each fixed column is its header text width plus 50 pixels. For example, a 60-pixel
			// header gives a 110-pixel column, locked by equal min and max.
			int columnWidth = fm.stringWidth(columnName) + 50;
			// Column 2 is skipped here and later takes whatever width is left. With an 800-pixel
			// viewport and 400 pixels of fixed columns, it gets 400. The model must have at least
			// three columns.
			if (idx != 2) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// give the third column the remaining width
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth);
		
		// redraw the table
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
		
	}
	
	/**
	 * Detaches this panel from every input field and clears only the date. Afterwards, edits no
	 * longer reach the entity or the listeners.
	 */
	public void cleanUI() {
		m_dateValue.removeActionListener(this);
        m_dateValue.removeKeyListener(this);
        m_dateValue.clear();
        m_scoreValue.removeKeyListener(this);
        m_gaValue.removeKeyListener(this);
        m_bcValue.removeKeyListener(this);
        m_mammaryValue.removeKeyListener(this);
        m_dcValue.removeKeyListener(this);
	}
	
	/**
	 * The entity must not be null. Fields are filled first, so the age computed next uses the
	 * loaded appraisal date.
	 */
	public void setEntity(BeefAnimal entity) {
		m_entity = entity;
		m_dateValue.setDate(m_entity.getLinearAppraisalDate());
		m_scoreValue.setText(m_entity.getLinearAppraisalScore());
		m_gaValue.setText(m_entity.getGeneralAppearanceScore());
		m_bcValue.setText(m_entity.getBodyCapacityScore());
		m_mammaryValue.setText(m_entity.getMammaryScore());
		m_dcValue.setText(m_entity.getDairyCharacterScore());
		
		// update the displayed age
		updateAgeValue();
		
		// set the entity in the tableModel and do layout
		m_tableModel = new ProductionSummaryTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		// ensure we sort by the first column
        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		// The header renderer is fetched again from the table after the model has been replaced.
		hr.setSortMode(2);
		
		doLayout();
		invalidate();
		validate();
		repaint();
	}
	
	/**
	 * Splits the age in months into years and months. For example, 29 months shows as "2-5". An
	 * invalid date shows "N/A". An age of Integer.MAX_VALUE leaves the previous text in place.
	 */
	public void updateAgeValue() {
		Date scoreDate = m_dateValue.getDate();
		if (RanchCalculator.isDateValid(scoreDate)) {
			// update the age for this appraisal date
			int age = m_entity.getAgeInMonths(scoreDate);
			if (age != Integer.MAX_VALUE) {
				// get the years and months
				int years = age / 12;
				int months = age % 12;
				
				// convert to a display string
				m_ageValue.setText(years + "-" + months);
			}
		} else {
			m_ageValue.setText("N/A");
		}
	}
	
	/**
	 * Writes all five score fields on every call, trimmed. An invalid date is replaced by a Date
	 * from its no-argument constructor, not left unchanged.
	 */
	public void saveEntity() {
		// save the entity
		if (RanchCalculator.isDateValid(m_dateValue.getDate())) {
			m_entity.setLinearAppraisalDate(m_dateValue.getDate());
		} else {
			m_entity.setLinearAppraisalDate(new Date());
		}		
		m_entity.setLinearAppraisalScore(m_scoreValue.getText().trim());
		m_entity.setGeneralAppearanceScore(m_gaValue.getText().trim());
		m_entity.setBodyCapacityScore(m_bcValue.getText().trim());
		m_entity.setMammaryScore(m_mammaryValue.getText().trim());
		m_entity.setDairyCharacterScore(m_dcValue.getText().trim());
	}
	
	/**
	 * Implement the FocusResetable interface call.
	 */
	public void reset() {
		m_dateValue.requestFocus();
		m_dateValue.setRequestFocusEnabled(true);
	}

	/**
	 * The age is updated first so the display matches. The entity is saved before listeners fire,
	 * so they see the new values.
	 */
	public void actionPerformed(ActionEvent event) {
		updateAgeValue();
		saveEntity();
		fireEditorChangedRecord();
	}
	
	public void keyPressed(KeyEvent event) {
		// ignore
	}
	
	/**
	 * No key is filtered, so any release in a watched field, even of an arrow key, saves the
	 * entity and notifies listeners.
	 */
	public void keyReleased(KeyEvent event) {
		updateAgeValue();
		saveEntity();
		fireEditorChangedRecord();
	}
	
	public void keyTyped(KeyEvent event) {
		// ignore
	}

	/**
	 * Implement the EventEditorListener interface call.
	 */
	public void editorChanged(EventEditorEvent event) {
		// ignore
	}
	
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}
	
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	/**
	 * Listeners are called in the order they were registered, each with a new event whose source
	 * is this panel.
	 */
	protected void fireEditorChangedRecord() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	// listeners for data changes
	private Vector m_listeners = new Vector<EditorChangeListener>(3,2);
	// parent editor
	private BeefAnimalEditor m_parent = null;
	// entity
	protected BeefAnimal m_entity = null;
	// ui fields
	protected DateEntryField m_dateValue = null;
	private SelectAllTextField m_ageValue = null;
	private SelectAllTextField m_scoreValue = null;
	private SelectAllTextField m_gaValue = null;
	private SelectAllTextField m_bcValue = null;
	private SelectAllTextField m_mammaryValue = null;
	private SelectAllTextField m_dcValue = null;
	// table
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private ProductionSummaryTableModel m_tableModel = null;
	/**
	 * The last viewport width of at least 50, kept for doLayout to reuse when the viewport is too
	 * small.
	 */
	int m_oldTableWidth = 0;
}
