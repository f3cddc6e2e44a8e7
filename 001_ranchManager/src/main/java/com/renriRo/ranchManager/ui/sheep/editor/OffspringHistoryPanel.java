/*
 * Shows the current sheep's offspring in a single-selection table inside a titled border, using an
 * OffspringDataTableModel and a renderer chosen by whether the entity's gender value is 0.
 * setEntity replaces the renderer and model for a new animal, reapplies sort mode 2 to column 1's
 * header and resorts. doLayout gives every column except index 2 a fixed width from its header
 * text plus a scaled margin, and gives column 2 the rest of the viewport width. When the viewport
 * reports too little width, it falls back to remembered widths. The panel also registers a
 * context-help id.
 */
package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable
{
	/**
	 * OffspringHistoryPanel constructor
	 */
	public OffspringHistoryPanel(SheepAnimalEditor parent)
	{
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
		this.setLayout(new BorderLayout());
		// A blank SheepAnimal lets createPanel build the model and renderer before a real entity
		// is set.
		m_entity = new SheepAnimal();
		this.add(createPanel(), BorderLayout.CENTER);
		m_parent = parent;
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "sheep.editor.csh.panel.offspring", null);
		CSH.setHelpIDString(this, "sheep.editor.csh.panel.offspring");	
	}

	/**
	 * cleanUI method calls the widget internal cleaning method
	 */
	public void cleanUI()
	{
		m_tablePanel.clear();
		this.removeAll();
	}
	
	protected JPanel createPanel()
	{
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		m_table = new JTable();
		m_table.setDefaultRenderer(SheepAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		// Column 1's header gets sort mode 2; setEntity repeats this after each model swap.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);

		// set the selection mode
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		panel.add(m_tablePanel, gc);
		return panel;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		if(m_tablePanel == null) return;	// then we are not fully initialized yet
		m_parent.doLayout();
		
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int columnWidth;
		// A viewport narrower than 50 px falls back to this panel's last good width. If that is
		// still 0, for example on a new panel's first layout, the static width from any earlier
		// panel is used.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;		
		if(remainingWidth < 50)
			remainingWidth = m_oldTableWidth;
		else
			m_oldTableWidth = remainingWidth;
		
		if(remainingWidth == 0)
			remainingWidth = m_lastRemainingWidth;
		else
			m_lastRemainingWidth = remainingWidth;
		
		for(int idx = 0; idx < m_tableModel.getColumnCount(); ++idx)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// For example, a 60 px header with a scaled margin of 45 gives a 105 px column, fixed
			// by equal min and max widths.
			columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if(idx != 2)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Column 2 takes whatever width is left after the fixed columns, also pinned by equal min,
		// max and width.
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 1);
		
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	
	/**
	 * setEntity method changes the display to represent the provided entity
	 * @param entity The new entity to display
	 */
	public void setEntity(SheepAnimal entity)
	{
		m_entity = entity;
		// The renderer and model are replaced rather than updated; the header sort mode is set
		// before resort so the new model sorts by it.
		m_table.setDefaultRenderer(SheepAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		
		// add column headers
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);

		m_tableModel.resort();
		this.invalidate();
		this.validate();
		this.repaint();
	}

	/**
	 * reset method clears the focus and sets it on something within the window
	 */
	public void reset()
	{
		m_table.requestFocus();
	}

	private SheepAnimal m_entity = null;
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private OffspringDataTableModel m_tableModel = null;
	private SheepAnimalEditor m_parent = null;
    /**
     * This is static, so the last non-zero table width is shared by every offspring panel.
     */
    private static int m_lastRemainingWidth = 0;
    private int m_oldTableWidth = 0;
}
