package com.renriRo.ranchManager.ui.canine.editor;

import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.ui.canine.UIConstants;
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
 * Panel that shows the offspring history of a <code>CanineAnimal</code> in a table.
 */
public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable
{
	/**
	 * Create the offspring panel.
	 */
	public OffspringHistoryPanel(CanineAnimalEditor parent){
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE")); //$NON-NLS-1$
		setLayout(new BorderLayout());
		m_entity = new CanineAnimal();
		add(createPanel(), BorderLayout.CENTER);
		m_parent = parent;
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
				this, "canine.editor.csh.panel.offspring", null); //$NON-NLS-1$
		CSH.setHelpIDString(this, "canine.editor.csh.panel.offspring"); //$NON-NLS-1$
	}
	
	/**
	 * Cleans up the UI components
	 */
	public void cleanUI(){
		m_tablePanel.clear();
		removeAll();
	}

	/**
	 * Create the panel and all UI components
	 * @return the newly created panel
	 */
	protected JPanel createPanel(){
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		m_table = new JTable();
		// The renderer flag is taken from the gender of the placeholder entity created in the
		// constructor and is refreshed by setEntity.
		m_table.setDefaultRenderer(CanineAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 
				0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel = new TablePanel(m_table);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).
		getHeaderRenderer();
		// The same header setup is repeated in setEntity because a new model is installed there.
		hr.setSortMode(2);
		m_table.getSelectionModel();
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

	/**
	 * Insures that the details of a table shown in this panel are always visible and
	 * never have to scroll if the table fits in the available space.
	 */
	public void doLayout(){
		super.doLayout();
		if (m_tablePanel == null){
			return;
		}
		m_parent.doLayout();
		m_tablePanel.doLayout();
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		// Widths under 50 are taken as a viewport not yet laid out, and the last good width for
		// this panel is used instead.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		if (remainingWidth < 50){
			remainingWidth = m_oldTableWidth;
		}
		else{
			m_oldTableWidth = remainingWidth;
		}
		// A zero width falls back to the last width seen by any instance, since this field is
		// static.
		if (remainingWidth == 0){
			remainingWidth = m_lastRemainingWidth;
		}
		else{
			m_lastRemainingWidth = remainingWidth;
		}
		// Every column except index 2 is pinned to its header text width plus a scaled 45-pixel
		// margin, and the space left goes to column 2. Example: a 600-pixel viewport with two
		// 100-pixel fixed columns leaves 400 for column 2.
		for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++){
			String columnName = m_tableModel.getColumnName(idx);
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			if (idx != 2){
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);
				remainingWidth -= columnWidth;
			}
		}
		// Min, max and width are all set so the table cannot resize column 2 on its own.
		m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 1);
		m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 1);
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
	
	/**
	 * Sets up this panel to show the supplied <code>CanineAnimal</code>.
	 * @param entity the <code>CanineAnimal</code> this panel will depict.
	 */
	public void setEntity(CanineAnimal entity){
		m_entity = entity;
		m_table.setDefaultRenderer(CanineAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 
				0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().
				getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);
		// The sort is applied again so the new rows follow the sort mode set just above.
		m_tableModel.resort();
		invalidate();
		validate();
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset(){
		m_table.requestFocus();
	}
	
	/*
	 * Other member variables
	 */
	private CanineAnimal m_entity = null;
	private JTable m_table = null;
	private TablePanel m_tablePanel = null;
	private OffspringDataTableModel m_tableModel = null;
	private CanineAnimalEditor m_parent = null;
	private static int m_lastRemainingWidth = 0;
	private int m_oldTableWidth = 0;	
}
