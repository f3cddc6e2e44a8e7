package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;

public class OffspringHistoryPanel extends TitleBorderPanel
implements FocusResetable {
	public OffspringHistoryPanel(BeefAnimalEditor parent) {
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
		setLayout(new BorderLayout());
		m_entity = new BeefAnimal();
		add(createPanel(), BorderLayout.CENTER);
		m_parent = parent;

		/*
		 * Enable our HelpID.		 
		 */
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this,
				"beef.editor.csh.panel.offspring", null);
		CSH.setHelpIDString(this, "beef.editor.csh.panel.offspring");
	}

	/**
	 * Cleans up the UI
	 */
	public void cleanUI() {
		m_tablePanel.clear();
		this.removeAll();
		return;
	}

	/**
	 * Populates the panel UI.
	 */
	protected JPanel createPanel() {
		JPanel panel = new JPanel(
				new RanchManagerGridBagLayout());

		/*
		 * Create our table.
		 */
		m_table = new JTable();
		
		// The renderer flag is first set from the placeholder entity's gender when the panel is built.
		// setEntity installs a new model and a renderer for the new entity's gender.
		m_table.setDefaultRenderer(BeefAnimal.class, new 
				OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);

		// Create a panel to put in the table.
		m_tablePanel = new TablePanel(m_table);
		// Column 1 is birth date, the model's default sort member. Mode 2 mirrors the model's
		// default descending direction.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);

		// Allow only a single selection.
		m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);

		// Layout the table.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		panel.add(m_tablePanel, gc);

		return panel;
	}

	/**
	 * Core resizing for the table
	 */
	public void doLayout() {
		super.doLayout();

		if (m_tablePanel == null) 
			return;

		 // The parent is laid out first so the viewport size read below reflects the current
		 // editor size.
		 m_parent.doLayout();

		// Do the layout in the panel containing the table
		m_tablePanel.doLayout();

		/*
		 * Use the current viewport width. If it is too small, fall back to the
		 * last usable width; if that is still zero, use the last width known to
		 * any instance.
		 */
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane()
				.getViewport().getSize().width;

		// A viewport narrower than 50 is treated as not yet laid out, and the last usable width
		// for this panel is used instead.
		if (remainingWidth < 50) 
			remainingWidth = m_oldTableWidth;
		else 
			m_oldTableWidth = remainingWidth;

		// m_lastRemainingWidth is static, so a freshly built panel whose own width is still 0
		// borrows the width from any instance laid out earlier.
		if (remainingWidth == 0) 
			remainingWidth = m_lastRemainingWidth;
		else 
			m_lastRemainingWidth = remainingWidth;
		
		// Set all of our non 'calf' columns to the default widths.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++) {
			String columnName = m_tableModel.getColumnName(idx);

			// Get width of text, add an offset.
			int columnWidth = fm.stringWidth(columnName) + 45;
  			if (idx != OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF) {
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		
		// Set the 'calf' column to the remaining width.
		m_table.getColumn(m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF))
				.setWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF))
				.setMinWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF))
				.setMaxWidth(remainingWidth / 1);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	
	public void setEntity(BeefAnimal entity) {
		m_entity = entity;

		// A new model is built for each entity, since the model loads its offspring only in its
		// constructor.
		m_table.setDefaultRenderer(BeefAnimal.class, new 
				OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
				m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);

		// Resort the table per the model.
		m_tableModel.resort();

		// Revalidate the data.
		invalidate();
		validate();
		repaint();
	}
	
	public void reset() {
		m_table.requestFocus();
	}

	// The entity that we are working with.
	private BeefAnimal m_entity = null;

	// Our table.
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private OffspringDataTableModel m_tableModel = null;
	private BeefAnimalEditor m_parent = null;
	
	// Variables to remember the last width of the table.
	private static int m_lastRemainingWidth = 0; // Last setting
	private int m_oldTableWidth = 0; // Last usable setting
}
