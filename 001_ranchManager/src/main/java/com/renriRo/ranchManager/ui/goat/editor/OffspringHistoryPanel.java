package com.renriRo.ranchManager.ui.goat.editor;

import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.ui.goat.UIConstants;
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

/**
 * Panel showing the offspring history of a goat.
 */
public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable
{
	/**
	 * Creates an OffspringHistoryPanel.
	 */
	public OffspringHistoryPanel(GoatAnimalEditor parent)
	{
		// Calling the base Constructor with the title.
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
		setLayout(new BorderLayout());

		// Creating the entity reference for this class.
		m_entity = new GoatAnimal();

		// Creating and adding the wrapping panel to this class.
		add(createPanel(), BorderLayout.CENTER);

		// We'll need this to resize the table on a resize.
		m_parent = parent;

		// Initialize csh
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(this, "goat.editor.csh.panel.offspring", null);
        CSH.setHelpIDString(this, "goat.editor.csh.panel.offspring");
	}

	/**
	 * Clean up the panel.
	 */
	public void cleanUI()
	{
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Creates the panel
	 *
	 * @return the panel holding the offspring table.
	 */
	protected JPanel createPanel()
	{
		// Create and return a panel containing the offspring table.
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());

		m_table = new JTable();
		// The renderer flag is taken from the placeholder entity created in the constructor and is
		// refreshed by setEntity.
		m_table.setDefaultRenderer(GoatAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);

		// This cast requires the header renderer of the birth date column to be a
		// TableHeaderRenderer; it is matched by the column's displayed name.
		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);

		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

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
	 * Lays out the panel and sizes the table columns to fit the visible width.
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		if (m_tablePanel == null)
		{
			return;
		}

		// The parent is laid out first so the viewport width read below reflects the current size.
		m_parent.doLayout();
		m_tablePanel.doLayout(); // doing this here because the JScrollPanes viewport doesnt have its size unless doLayout() has been called
		// Adjust table column widths
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;

		// Widths under 50 fall back to the last stable width, so columns do not collapse while the
		// viewport animates.
		if (remainingWidth < 50) // keep this number high, to prevent column widths from getting suddenly broken when the viewport width is animating
		{
			remainingWidth = m_oldTableWidth;
		}
		else
		{
			m_oldTableWidth = remainingWidth;
		}
		// A zero width falls back to the last nonzero width, which is static and therefore shared
		// by every panel of this type.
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

			// Each fixed column is its header text width plus a scaled padding of 45.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);

			if (idx != 2) // dont set width on the calf column
			{
				// Min and max are set equal, pinning the width so the table cannot redistribute
				// it.
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);

				remainingWidth = remainingWidth - columnWidth;
			}
		}

		// Set the width of the 'Calf' column to the width remaining.
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 1);

		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}

	/**
	 * Sets the entity for which this panel is to display the offspring
	 * history.
	 *
	 * @param entity The <code>GoatAnimal</code> of interest.
	 */
	public void setEntity(GoatAnimal entity)
	{
		// Setting the member reference to the new entity.
		m_entity = entity;
		m_table.setDefaultRenderer(GoatAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));

		// Populating all data fields on the panel.
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		// A new model is built for each entity, which reloads the offspring from the data
		// category.
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);

		TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);
		// The model already defaults to descending, so setSortDirection(2) would return early;
		// resort is called directly to apply the order and fire an event.
		m_tableModel.resort();

		// Inavlidating, Validating and Repainting this panel, along with
		// its children.
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Request focus on the table when the tab is brought to front.
	 */
	@Override
	public void reset()
	{
		m_table.requestFocus();
	}

	private GoatAnimal m_entity = null;

	private JTable m_table;
	private TablePanel m_tablePanel;
	private OffspringDataTableModel m_tableModel;

	// In order to reset the size of the table we need a reference to its parent panel.
	private GoatAnimalEditor m_parent;
	private static int m_lastRemainingWidth = 0;
	private int m_oldTableWidth = 0; // the viewport size is unstable when animating.  This allows widths to be last known constant value.
}
