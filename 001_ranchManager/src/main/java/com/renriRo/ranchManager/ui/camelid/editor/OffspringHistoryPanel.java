/*
 * Shows an animal's offspring in a single-selection table and resizes its columns on every layout
 * pass. The renderer and model are built from the current entity: first a blank CamelidAnimal in
 * the constructor, then the real one in setEntity, which rebuilds both and calls resort. doLayout
 * fixes every column except index 2 to its header text width plus a scaled margin, and gives
 * column 2 whatever width remains in the viewport.
 */
package com.renriRo.ranchManager.ui.camelid.editor;

import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
	public OffspringHistoryPanel(CamelidAnimalEditor parent)
	{
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")); //$NON-NLS-1$
		setLayout(new BorderLayout());
		// A blank animal lets createPanel build the renderer and model before setEntity supplies
		// the real one.
		m_entity = new CamelidAnimal();
		add(createPanel(), BorderLayout.CENTER);
		m_parent = parent;
		
		// The same help id is used both for the help key and for the context-sensitive help
		// lookup.
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "camelid.editor.csh.panel.offspring", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "camelid.editor.csh.panel.offspring"); //$NON-NLS-1$
	}
	
	public void cleanUI()
	{
		m_tablePanel.clear();
		removeAll();
	}
	
	protected JPanel createPanel()
	{
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		m_table = new JTable();
		// The renderer is told whether the animal's gender value is 0; setEntity rebuilds it
		// because that value can change.
		m_table.setDefaultRenderer(CamelidAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		// The header renderer installed for column 1 is cast to TableHeaderRenderer, so the cast
		// fails if it is any other type.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		panel.add(m_tablePanel, gc);
		
		return panel;
	}
	
	public void doLayout()
	{
		super.doLayout();
		// Returns early when called before createPanel has set m_tablePanel.
		if (m_tablePanel == null)
		{
			return;
		}

		// The parent and the table panel are laid out first so the viewport width read next
		// matches this pass.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Get size of currently available area
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// A width under 50 is treated as not yet laid out and is replaced by this panel's last
		// good width. If that is still zero, it falls back to the static width last seen by any
		// panel.
		if (remainingWidth < 50)
		{
			remainingWidth = m_oldTableWidth;
		}
		else
		{
			m_oldTableWidth = remainingWidth;
		}
		if (remainingWidth == 0)
		{
			remainingWidth = m_lastRemainingWidth;
		}
		else
		{
			m_lastRemainingWidth = remainingWidth;
		}
	
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
		{
			String columnName = m_tableModel.getColumnName(idx);
			// Example: if the model has three columns and the headers for 0 and 1 measure 40 and
			// 30 with a scaled margin of 45, those columns get 85 and 75, and a 600 wide viewport
			// leaves 440 for column 2. Min, max and width are set to the same value, so these
			// widths cannot be dragged.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (idx != 2)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 1);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	
	public void setEntity(CamelidAnimal entity)
	{
		m_entity = entity;
		m_table.setDefaultRenderer(CamelidAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		// The table panel is given the new model, since the previous one is dropped.
		m_tablePanel.updateTableUI(m_tableModel);
		// The new model brings new columns, so the sort mode is set on the column 1 header again
		// before resort is called.
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);
		m_tableModel.resort();
		invalidate();
		validate();
		repaint();
	}

	public void reset()
	{
		// Moves keyboard focus to the table when the editor resets focus.
		m_table.requestFocus();
	}

	private CamelidAnimal m_entity = null;
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private OffspringDataTableModel m_tableModel = null;
	private CamelidAnimalEditor m_parent = null;
	private static int m_lastRemainingWidth = 0;
	private int m_oldTableWidth = 0;
}
