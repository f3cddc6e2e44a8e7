package com.renriRo.ranchManager.ui.wildlife.editor;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Table of an animal's offspring. Column 2 is stretched to fill the width left after the
 * fixed-width columns.
 */
public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable
{
	public OffspringHistoryPanel(WildlifeAnimalEditor parent)
	{
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
		setLayout(new BorderLayout());
		m_entity = new WildlifeAnimal();

		add(createPanel(), BorderLayout.CENTER);
		m_parent = parent;
		
	    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
	    		this, "wildlife.editor.csh.panel.offspring", null);
	    CSH.setHelpIDString(this, "wildlife.editor.csh.panel.offspring");
	}
	
	public void cleanUI()
	{
		m_tablePanel.clear();
		removeAll();
	}

    /**
     * Creates the panel holding the offspring table
     *
     * @return the panel
     */
    protected JPanel createPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());

        m_table = new JTable();
        m_table.setDefaultRenderer(WildlifeAnimal.class, 
        		new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
    			m_table.getModel().getColumnName(1)).getHeaderRenderer();
    	// Sort mode 2 is set on the header of column 1 and set again on each setEntity.
    	hr.setSortMode(2);
        
        m_table.setSelectionMode(m_table.getSelectionModel().SINGLE_SELECTION);
        
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1;
		gc.weighty = 1;
		panel.add(m_tablePanel, gc);
        
        return panel;
    }
    
	/* (non-Javadoc)
	 * @see java.awt.Container#doLayout()
	 */
	public void doLayout()
	{
		super.doLayout();
		if(m_tablePanel == null)
			return;
		
		// The parent and the table panel are laid out first, so the viewport width read below is
		// current.
		m_parent.doLayout();
		m_tablePanel.doLayout();
		
		//size the columns correctly
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
		
		//get the total remaining width
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
		// A viewport narrower than 50 means it has not been sized yet, so the last good width of
		// this panel is used instead. A width of 0 falls back to the static width shared by all
		// instances.
		if(remainingWidth < 50)
			remainingWidth = m_oldTableWidth;
		else
			m_oldTableWidth = remainingWidth;
		if(remainingWidth == 0)
			remainingWidth = m_lastRemainingWidth;
		else
			m_lastRemainingWidth = remainingWidth;
		
		for(int count = 0; count < m_tableModel.getColumnCount(); count++)
		{
			String columnName = m_tableModel.getColumnName(count);
			// Each column is its header text width plus 45 scaled units. Min, max and width are
			// all set to this value, which fixes the column's size.
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
			if(count != 2)
			{
				m_table.getColumn(columnName).setMinWidth(columnWidth);
				m_table.getColumn(columnName).setMaxWidth(columnWidth);
				m_table.getColumn(columnName).setWidth(columnWidth);					
				
				remainingWidth -= (columnWidth);
			}
		}
					
		//the third column takes the rest of the width
		m_table.getColumn(m_tableModel.getColumnName(2)).
				setWidth(remainingWidth/1);
		m_table.getColumn(m_tableModel.getColumnName(2)).
				setMinWidth(remainingWidth/1);
		m_table.getColumn(m_tableModel.getColumnName(2)).
				setMaxWidth(remainingWidth/1);
	
		m_table.invalidate();
		m_table.validate();
		m_table.repaint();
	}
    
	/**
	 * Sets the animal entity whose offspring are shown on this page
	 * @param entity the animal entity
	 */
	public void setEntity(WildlifeAnimal entity)
	{
		m_entity = entity;
		m_table.setDefaultRenderer(WildlifeAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		m_table.setModel(m_tableModel);
		m_tablePanel.updateTableUI(m_tableModel);
		TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(
    			m_table.getModel().getColumnName(1)).getHeaderRenderer();
		hr.setSortMode(2);
		m_tableModel.resort();
		invalidate();
		validate();
		repaint();
	}
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset()
	{
		m_table.requestFocus();
	}
	
	/** The entity this table is associated with containing the offspring */
	private WildlifeAnimal m_entity = null;
	
	/** The table displaying the offspring */
	private JTable m_table = null;
	
	/** The panel around the offspring table */
	private TablePanel m_tablePanel = null;
	
	/** The table model */
	private OffspringDataTableModel m_tableModel = null;
	
	/** This is too keep track of the historical width of the table */
	private static int m_lastRemainingWidth = 0;
	
	/** The animal editor that spawned this panel */
	private WildlifeAnimalEditor m_parent = null;
	
	/** keep track of the size of the table for resizing */
	private int m_oldTableWidth = 0;
}
