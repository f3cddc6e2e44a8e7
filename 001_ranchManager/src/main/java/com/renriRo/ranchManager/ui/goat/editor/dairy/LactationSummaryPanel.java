/*
 * Edits a goat's linear appraisal (date, derived age, overall score and four part scores) above a
 * production summary table built from the same entity. setEntity loads the fields, recomputes the
 * age and replaces the table model; doLayout then fixes the column widths. Every key release in an
 * editable field, and every action on the date field, recomputes the age, writes all six values
 * back to the entity through saveEntity and notifies EditorChangeListeners, so the entity stays in
 * step with the form while the user types.
 */
package com.renriRo.ranchManager.ui.goat.editor.dairy;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.goat.LactationRecord;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.ui.goat.UIConstants;
import com.renriRo.ranchManager.ui.goat.editor.GoatAnimalEditor;
import com.renriRo.ranchManager.ui.goat.event.EventEditorEvent;
import com.renriRo.ranchManager.ui.goat.event.EventEditorListener;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class LactationSummaryPanel extends JPanel implements EventEditorListener, FocusResetable, ActionListener, KeyListener {

	/**
	 * Constructor. 
	 * 
	 */
	public LactationSummaryPanel(GoatAnimalEditor parent) {
		// The table model starts with a null entity and is replaced by setEntity. The appraisal
		// panel fills row 0 and the bold heading row 1, and the table in row 2 takes all extra
		// height.
		m_parent = parent;
		
		setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = new RMInsets(5, 5, 5, 5);
		add(initLinearAppraisalPanel(), gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 0;
		gc.weightx = 0;
		gc.insets = new RMInsets(5, 5, 5, 5);
		JLabel productionSummaryLabel = new JLabel(UIConstants.loadString("S_PRODUCTION_SUMMARY_LABEL"), JLabel.LEFT);
		UIHelper.updateFont(productionSummaryLabel, Font.BOLD, true);
		add(productionSummaryLabel, gc);
		
		m_table = new JTable();
		m_table.setDefaultRenderer(LactationRecord.class, new ProductionSummaryTableCellRenderer());
		
		m_tableModel = new ProductionSummaryTableModel(m_table, null);
		m_table.setModel(m_tableModel);
		
		m_tablePanel = new TablePanel(m_table);
		
		// The cast requires column 0's header renderer to be a TableHeaderRenderer; sort mode 2 is
		// applied again in setEntity after the model is replaced.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(0)).getHeaderRenderer();
		hr.setSortMode(2);
		
		m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		gc.gridy = 2;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		add(m_tablePanel, gc);
	}

	/**
	 * Places the fields on an eight-column grid, with labels in even columns and fields in odd
	 * ones. Row 0 holds date (0, 1), age (4, 5) and score (6, 7). Row 1 holds general appearance,
	 * body capacity, mammary and dairy character in pairs 0-1 through 6-7.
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
		gc.insets = new RMInsets(5,5,5,5);
		JLabel dateLabel = new JLabel(UIConstants.loadString("S_APPRAISAL_DATE_LABEL"), JLabel.RIGHT);
		laPanel.add(dateLabel, gc);
		
		gc.gridx = 4;
		gc.insets = new RMInsets(5,0,5,5);
		JLabel ageLabel = new JLabel(UIConstants.loadString("S_AGE_LABEL"), JLabel.RIGHT);
		laPanel.add(ageLabel, gc);
		
		gc.gridx = 6;
		gc.insets = new RMInsets(0,0,5,5);
		JLabel scoreLabel = new JLabel(UIConstants.loadString("S_LA_SCORE_LABEL"), JLabel.RIGHT);
		laPanel.add(scoreLabel, gc);
		
		gc.gridy = 1;
		gc.gridx = 0;
		gc.insets = new RMInsets(0,5,5,5);
		JLabel gaLabel = new JLabel(UIConstants.loadString("S_GENERAL_APPEARANCE_LABEL"), JLabel.LEFT);
		laPanel.add(gaLabel, gc);
		
		gc.gridx = 2;
		gc.insets = new RMInsets(0,0,5,5);
		JLabel bcLabel = new JLabel(UIConstants.loadString("S_BODY_CAPACITY_LABEL"), JLabel.RIGHT);
		laPanel.add(bcLabel, gc);

		gc.gridx = 4;
		JLabel mammaryLabel = new JLabel(UIConstants.loadString("S_MAMMARY_LABEL"), JLabel.RIGHT);
		laPanel.add(mammaryLabel, gc);

		gc.gridx = 6;
		JLabel dcLabel = new JLabel(UIConstants.loadString("S_DAIRY_CHARACTER_LABEL"), JLabel.RIGHT);
		laPanel.add(dcLabel, gc);
		
		gc.gridx = 1;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1;
		gc.gridwidth = 1;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,5,5);
		m_dateValue = new DateEntryField();
		laPanel.add(m_dateValue, gc);
				
		gc.gridx = 5;
		gc.gridwidth = 1;
		gc.insets = new RMInsets(5,0,5,5);
		m_ageValue = new SelectAllTextField();
		// Age is derived from the date, so this field is neither editable nor enabled.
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
		
		// Only the date field gets an action listener. The other editable fields report through
		// key releases, and the age field has no listener.
		m_dateValue.addActionListener(this);
		m_dateValue.addKeyListener(this);
		
		m_scoreValue.addKeyListener(this);
		m_gaValue.addKeyListener(this);
		m_bcValue.addKeyListener(this);
		m_mammaryValue.addKeyListener(this);
		m_dcValue.addKeyListener(this);
		
		return laPanel;
	}
	
	  /* (non-Javadoc)
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout() {
		  // After the normal layout, pins every column except index 2 to its header text width
		  // plus 50, scaled, and gives column 2 whatever viewport width is left. Min, max and
		  // width are set equal, so the columns cannot be resized. For example, with four columns
		  // and a 600 px viewport, if columns 0, 1 and 3 come to 90, 100 and 80 px, column 2 gets
		  // 330 px.
		  super.doLayout();
			
		  // Layout can run before the table panel exists; column sizing waits until it does.
		  if (m_tablePanel == null)
			  return;
		  
		  // The parent and the table panel are laid out first so the viewport width read next is
		  // current.
		  m_parent.doLayout();
		  m_tablePanel.doLayout();
			FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
			int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
			
			// Sometimes the scroll pane doesn't return a good value, so default to the last one.
			if (remainingWidth < 50)
				remainingWidth = m_oldTableWidth;
			else
				m_oldTableWidth = remainingWidth;
			String columnName;
			int columnWidth;
			for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
				columnName = m_tableModel.getColumnName(idx);
				columnWidth = UIHelper.getScaledWidth(fm.stringWidth(columnName) + 50);

				// Set up the columns at a default width and give the rest to the third column
				if (idx != 2) {
					m_table.getColumn(columnName).setMinWidth(columnWidth);
					m_table.getColumn(columnName).setMaxWidth(columnWidth);
					m_table.getColumn(columnName).setWidth(columnWidth);
					remainingWidth -= columnWidth;
				}
			}
			// The model must have at least three columns for column 2 to exist.
			m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth);
			m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth);
			m_table.invalidate();
			m_table.validate();
			m_table.repaint();
	}
	
	/**
	 * Detaches this panel from every field it listens to and clears the date.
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
	 * Requires a non-null entity. Loads the six appraisal values, derives the age, swaps in a new
	 * table model built from the entity, and resizes the columns.
	 */
	public void setEntity(GoatAnimal entity) {
		m_entity = entity;
		
		m_dateValue.setDate(m_entity.getLinearAppraisalDate());
		m_scoreValue.setText(m_entity.getLinearAppraisalScore());
		m_gaValue.setText(m_entity.getGeneralAppearanceScore());
		m_bcValue.setText(m_entity.getBodyCapacityScore());
		m_mammaryValue.setText(m_entity.getMammaryScore());
		m_dcValue.setText(m_entity.getDairyCharacterScore());
		
		updateAgeValue();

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
	 * Shows the age at the appraisal date as years-months, so 29 months shows 2-5. An invalid date
	 * shows N/A, and an age of Integer.MAX_VALUE leaves the field as it was.
	 */
	public void updateAgeValue() {
		Date scoreDate = m_dateValue.getDate();
		if (RanchCalculator.isDateValid(scoreDate)) {
			int age = m_entity.getAgeInMonths(scoreDate);
			if (age != Integer.MAX_VALUE) {
				int years = age / 12;
				int months = age % 12;
				m_ageValue.setText(years + "-" + months);
			}
		}
		else
			m_ageValue.setText("N/A");
	}
	
	/**
	 * Writes the form into the entity with surrounding whitespace trimmed; an invalid date is
	 * stored as a newly constructed Date instead.
	 */
	public void saveEntity() {
		if (RanchCalculator.isDateValid(m_dateValue.getDate()))
			m_entity.setLinearAppraisalDate(m_dateValue.getDate());
		else
			m_entity.setLinearAppraisalDate(new Date());
		m_entity.setLinearAppraisalScore(m_scoreValue.getText().trim());
		m_entity.setGeneralAppearanceScore(m_gaValue.getText().trim());
		m_entity.setBodyCapacityScore(m_bcValue.getText().trim());
		m_entity.setMammaryScore(m_mammaryValue.getText().trim());
		m_entity.setDairyCharacterScore(m_dcValue.getText().trim());
	}
	
	/* @see com.renriRo.ranchManager.ui.main.FocusResetable#reset() */
	public void reset() {
		m_dateValue.requestFocus();
		m_dateValue.setRequestFocusEnabled(true);
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event) {
		// Age comes first so it reflects the new date, and saving comes next so the listeners,
		// notified last, see the updated entity.
		updateAgeValue();
		
		saveEntity();
		
		fireEditorChangedRecord();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event) {
		// Runs on every key release, including keys that change no text, in the same order as
		// actionPerformed.
		updateAgeValue();
		
		saveEntity();
		
		fireEditorChangedRecord();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event) {
	}

	/* @see com.renriRo.ranchManager.ui.goat.event.EventEditorListener#editorChanged(com.renriRo.ranchManager.ui.goat.event.EventEditorEvent) */
	public void editorChanged(EventEditorEvent event) {
	}

	/**
	 * Add an editor change listener.
	 * @param listener The listener to add.
	 */
	public void addEditorChangeListener(EditorChangeListener listener) {
		m_listeners.add(listener);
	}
	
	/**
	 * Remove an editor change listener.
	 * @param listener The listener to remove.
	 */
	public void removeEditorChangeListener(EditorChangeListener listener) {
		m_listeners.remove(listener);
	}
	
	/**
	 * One event object is shared by all listeners, which are called in registration order.
	 */
	protected void fireEditorChangedRecord() {
		EditorChangeEvent event = new EditorChangeEvent(this);
		for (int idx = 0; idx < m_listeners.size(); idx++) {
			((EditorChangeListener) m_listeners.elementAt(idx)).editorChanged(event);
		}
	}
	
	private Vector m_listeners = new Vector(3, 2);
	private GoatAnimalEditor m_parent = null;
	
	protected GoatAnimal m_entity = null;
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
	 * Last viewport width of at least 50 px, used whenever the viewport reports less.
	 */
	int m_oldTableWidth = 0;
}
