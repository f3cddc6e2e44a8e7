/*
 * Swing panel in a sheep editor that shows an animal's linear appraisal (date, derived age,
 * overall score and four sub-scores) above a table of its lactation records. setEntity copies the
 * animal's values into the fields and rebuilds the table model; it must run before any edit,
 * because the handlers read and write m_entity. After that, a key release in the date, score or
 * sub-score fields, or an action on the date field, recomputes the age, writes every field back to
 * the animal and notifies registered EditorChangeListeners. doLayout gives the table's columns
 * fixed widths and lets column 2 fill the rest.
 */
package com.renriRo.ranchManager.ui.sheep.editor.dairy;

import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.sheep.LactationRecord;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.sheep.editor.SheepAnimalEditor;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.sheep.event.EventEditorListener;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.NumberEntryTextField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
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

/**
 * The panel is its own action and key listener for its entry fields, so all edits go through the
 * same save path.
 */
public class LactationSummaryPanel extends JPanel implements EventEditorListener, FocusResetable, ActionListener, KeyListener {
	/**
	 * Need a constructor to pass in and store our parent object.
	 */
	public LactationSummaryPanel(SheepAnimalEditor parent) {
		super();
		m_parent = parent;
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		// Rows: appraisal box at 0, summary label at 1, table at 2; only the table has weighty
		// 1.0, so it takes any extra height.
		add(initLinearAppraisalPanel(), gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 0.0;
		gc.weightx = 0.0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel productionSummaryLabel = new JLabel(UIConstants.loadString("S_PRODUCTION_SUMMARY_LABEL"), SwingConstants.LEFT);
		UIHelper.updateFont(productionSummaryLabel, Font.BOLD, true);
		add(productionSummaryLabel, gc);
		
		m_table = new JTable();
		m_table.setDefaultRenderer(LactationRecord.class, new ProductionSummaryTableCellRenderer());
		// The model starts with a null animal so the table exists before setEntity, which swaps in
		// a model for the real animal.
		m_tableModel = new ProductionSummaryTableModel(m_table, null);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The cast requires column 0's header renderer to be a TableHeaderRenderer; setEntity
		// applies the same sort mode again after it replaces the model.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);
		m_table.setSelectionMode(m_table.getSelectionModel().MULTIPLE_INTERVAL_SELECTION);
		
		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		add(m_tablePanel, gc);		
	}
	/**
	 * Builds an eight-column grid with labels in even columns and values in odd columns: date, age
	 * and score on row 0, and the four sub-scores on row 1.
	 */
	private JPanel initLinearAppraisalPanel() {
		JPanel laPanel = new JPanel();
		TitledBorder laBorder = new TitledBorder(new LineBorder(Color.darkGray), UIConstants.loadString("S_LINEAR_APPRAISAL_LABEL"), TitledBorder.LEFT, TitledBorder.TOP);
		laBorder.setTitleColor(Color.black);
		laPanel.setBorder(laBorder);
		laPanel.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.SOUTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_APPRAISAL_DATE_LABEL"), SwingConstants.RIGHT);
		laPanel.add(dateLabel, gc);
		gc.gridx = 4;
		gc.insets = new RMInsets(5, 0, 5, 5);
		JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), SwingConstants.RIGHT);
		laPanel.add(ageLabel, gc);
		gc.gridx = 6;
		gc.insets = new RMInsets(0, 0, 5, 5);
		JLabel scoreLabel = new JLabel(UIConstants.loadString("S_LA_SCORE_LABEL"), SwingConstants.RIGHT);
		laPanel.add(scoreLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.insets = new RMInsets(0, 5, 5, 5);
		JLabel gaLabel = new JLabel(UIConstants.loadString("S_GENERAL_APPEARANCE_LABEL"), SwingConstants.LEFT);
		laPanel.add(gaLabel, gc);
		gc.gridx = 2;
		gc.insets = new RMInsets(0, 0, 5, 5);
		JLabel bcLabel = new JLabel(UIConstants.loadString("S_BODY_CAPACITY_LABEL"), SwingConstants.RIGHT);
		laPanel.add(bcLabel, gc);
		gc.gridx = 4;
		JLabel mammaryLabel = new JLabel(UIConstants.loadString("S_MAMMARY_LABEL"), SwingConstants.RIGHT);
		laPanel.add(mammaryLabel, gc);
		gc.gridx = 6;
		JLabel dcLabel = new JLabel(UIConstants.loadString("S_DAIRY_CHARACTER_LABEL"), SwingConstants.RIGHT);
		laPanel.add(dcLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		m_dateValue = new DateEntryField();
		laPanel.add(m_dateValue, gc);
		gc.gridx = 5;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5, 0, 5, 5);
		// Age is only derived from the appraisal date by updateAgeValue, so the user cannot edit
		// it and it gets no listener.
		m_ageValue = new SelectAllTextField();
		m_ageValue.setEditable(false);
		m_ageValue.setEnabled(false);
		laPanel.add(m_ageValue, gc);
		gc.gridx = 7;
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
		
		// Only the date field also gets an action listener; every other editable field reports
		// edits through key releases alone.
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
	 * Extends layout to size the table columns from the header text and the current viewport
	 * width.
	 */
	public void doLayout() {
		super.doLayout();
		
		// If we haven't been initialized, just bail.
		if ( m_tablePanel == null ) {
			return;
		}
		
		// The parent and table panel are laid out first so the viewport width read below is
		// current.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
	
		// If we've messed this up somehow, just use the last minimum width
		// we worked out....
		if ( remainingWidth < 50 ) {
			remainingWidth = m_oldTableWidth;
		} else {
			m_oldTableWidth = remainingWidth;
		}
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);
			// Each column is its header text width plus 50 pixels, scaled by UIHelper.
			int columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);
			if ( idx != 2 ) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Column 2 is pinned to whatever is left; e.g. a 600-pixel viewport with the other columns
		// at 100, 100 and 100 leaves 300 for it.
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	
	/**
	 * Removes this panel from each field's listeners and clears the date, so later events from
	 * these fields no longer reach the panel and nothing is saved.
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
	 * The animal must be non-null; the age is computed only after the date field holds the
	 * animal's appraisal date.
	 */
	public void setEntity(SheepAnimal entity) {
		m_entity = entity;
		m_dateValue.setDate(m_entity.getLinearAppraisalDate());
		m_scoreValue.setText(m_entity.getLinearAppraisalScore());
		m_gaValue.setText(m_entity.getGeneralAppearanceScore());
		m_bcValue.setText(m_entity.getBodyCapacityScore());
		m_mammaryValue.setText(m_entity.getMammaryScore());
		m_dcValue.setText(m_entity.getDairyCharacterScore());

		updateAgeValue();
		
		// A new model is built for each animal, so its header renderer has to be fetched and
		// configured again below.
		m_tableModel = new ProductionSummaryTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);

		doLayout();
		invalidate();
		validate();
		repaint();
	}
	/**
	 * Shows age at the appraisal date as years-months, e.g. 29 months gives 29 / 12 = 2 and 29 %
	 * 12 = 5, so "2-5".
	 */
	public void updateAgeValue() {
		Date scoreDate = m_dateValue.getDate();
		if ( RanchCalculator.isDateValid(scoreDate) ) {
			int age = m_entity.getAgeInMonths(scoreDate);
			// Integer.MAX_VALUE from getAgeInMonths leaves the field as it was.
			if ( age != Integer.MAX_VALUE ) {
				int years = age / 12;
				int months = age % 12;
				m_ageValue.setText(years + "-" + months);
			}
		} else {
			m_ageValue.setText("N/A");
		}
	}
	
	/**
	 * Writes every appraisal field back to the animal; an invalid date is replaced by a freshly
	 * constructed Date, and text values are trimmed.
	 */
	public void saveEntity() {
		if ( RanchCalculator.isDateValid(m_dateValue.getDate()) ) {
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

	/* FocusResetable Interface */
	public void reset() {
		m_dateValue.requestFocus();
		m_dateValue.setRequestFocusEnabled(true);
	}
	/* FocusResetable Interface End */
	
	/* ActionListener Interface Implementation */
	public void actionPerformed(ActionEvent event) {
		// Age is refreshed before saving, and saving comes before notifying, so listeners see
		// stored values.
		updateAgeValue();
		saveEntity();
		fireEditorChangedRecord();
	}
	/* ActionListener Interface Implementation End */
	
	/* KeyListener Interface Implementation */
	public void keyPressed(KeyEvent event) {
		// Do nothing for now...
	}
	/**
	 * Each key release in any listened field saves the whole form and notifies listeners, not only
	 * the changed field.
	 */
	public void keyReleased(KeyEvent event) {
		updateAgeValue();
		saveEntity();
		fireEditorChangedRecord();
	}
	public void keyTyped(KeyEvent event) {
		// Do nothing for now...
	}
	/* KeyListener Interface Implementation End */
	
	/* EventEditorListener Interface Implementation */
	public void editorChanged(EventEditorEvent event) {
		// We just ignore this event for our sub-editors...
	}
	/* EventEditorListener Interface Implementation End */

	public void addEditorChangeListener(EditorChangeListener listener) {
		// Vector permits duplicates, so a listener added twice is notified twice per change.
		m_listeners.add(listener);
	}
	public void removeEditorChangeListener(EditorChangeListener listener) {
		// Vector.remove drops only the first matching entry.
		m_listeners.remove(listener);
	}
	/**
	 * Listeners are called in the order they were added, all with the same event instance.
	 */
	protected void fireEditorChangedRecord() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener)m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	/**
	 * Vector starting with capacity 3 and growing by 2, holding EditorChangeListener objects.
	 */
	private Vector m_listeners = new Vector(3, 2);
	private SheepAnimalEditor m_parent = null;
	/**
	 * Animal being edited; it is null until setEntity is called.
	 */
	protected SheepAnimal m_entity = null;
	protected DateEntryField m_dateValue = null;
	private SelectAllTextField m_ageValue = null;
	private SelectAllTextField m_scoreValue = null;
	private SelectAllTextField m_gaValue = null;
	private SelectAllTextField m_bcValue = null;
	private SelectAllTextField m_mammaryValue = null;
	private SelectAllTextField m_dcValue = null;
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private ProductionSummaryTableModel m_tableModel = null;
	/**
	 * Last viewport width of at least 50 pixels, used when a layout pass reports a smaller one.
	 */
	int m_oldTableWidth = 0;
}
