package com.renriRo.ranchManager.ui.beef.editor;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/*
 * OffspringHistoryPanel is a table view that lists the offspring of the
 * animal represented in the main editing panel.
 */
public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable
{
	/*
	 * Constructor
	 * Initializes the table
	 */
	public OffspringHistoryPanel(BeefAnimalEditor parent)
	{
		super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
		
		setLayout(new BorderLayout());
		
		// A blank animal stands in until setEntity supplies the real one. The model built in
		// createPanel therefore starts with whatever offspring the blank animal's id maps to.
		m_entity = new BeefAnimal();
		
		add(createPanel(), BorderLayout.CENTER);

		m_parent = parent;
		
		RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey( this, "beef.editor.csh.panel.offspring", null );
		CSH.setHelpIDString( this, "beef.editor.csh.panel.offspring" );
	}

	/*
	 * Clears the table panel and removes all child components.
	 */
	public void cleanUI()
	{
		m_tablePanel.clear();
		removeAll();
	}
	
	protected JPanel createPanel( )
	{
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		
		//Creates the table model and adds it to the scroll pane
		this.m_table = new JTable();
		
		//The renderer is told whether the animal's gender code is 0
		this.m_table.setDefaultRenderer(BeefAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));

		// Associate the model with this view
		m_tableModel = new OffspringDataTableModel(m_table, m_entity);
		this.m_table.setModel( m_tableModel );
		
		// Specify the panel with the table.
		m_tablePanel = new TablePanel(m_table);
		
   		TableHeaderRenderer hr;
   		
		// This cast relies on TablePanel having installed a TableHeaderRenderer on the column.
		// Otherwise the cast fails, or hr is null.
		hr = (TableHeaderRenderer)this.m_table.getColumn( this.m_table.getModel().getColumnName( 1 ) ).getHeaderRenderer();
		hr.setSortMode( 2 );

		//Single selection mode
		this.m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx 	= 0;
		gc.gridy 	= 0;
		gc.fill 	= GridBagConstraints.BOTH;
		gc.weightx 	= 1;
		gc.weighty 	= 1;
		
		panel.add( m_tablePanel, gc );
		
		return panel;
	}
	
	public void doLayout()
	{
		super.doLayout();
		
		if (m_tablePanel == null)
        {
            return;
        }
        
        // m_parent is assigned after createPanel() returns, so any layout pass that runs before
        // the end of the constructor would reach this line with a null parent.
        m_parent.doLayout();
        m_tablePanel.doLayout();

		//Need to know the size of the column header text
		FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

		// How many pixels are available to display the columns.  Fall back
		// to earlier widths when the viewport is too narrow or has no size.
		int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width; 

		// Widths under 50 pixels are treated as not yet laid out, and the last good width of this
		// panel is reused. The second check then falls back to the width shared by all instances
		// when this panel has never had one.
		if ( remainingWidth < 50 )
    	{
			remainingWidth = m_oldTableWidth;
    	}
		else
		{
			m_oldTableWidth = remainingWidth;
		}
		
		if ( remainingWidth == 0 )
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
			
			//Sets column width to the pixel size of the header text plus some extra space
			int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
			
         //calf column has no fixed width - will have to expand to fill remaining area
         if ( idx != OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF )
         {
         	m_table.getColumn(columnName).setMinWidth(columnWidth);
         	m_table.getColumn(columnName).setMaxWidth(columnWidth);
         	m_table.getColumn(columnName).setWidth(columnWidth);
            // remainingWidth can go negative when the fixed columns are wider than the viewport,
            // and that value is then applied to the calf column.
            remainingWidth -= columnWidth;
         }
		}

      // The calf column	will have remainingWidth/1
      m_table.getColumn(this.m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF)).setWidth( remainingWidth / 1 );
      m_table.getColumn(this.m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF)).setMinWidth( remainingWidth / 1 );
      m_table.getColumn(this.m_tableModel.getColumnName(OffspringDataTableModel.OffspringDataTableHolder.SORT_CALF)).setMaxWidth( remainingWidth / 1 );
      
      m_table.invalidate();
      m_table.validate();
      m_table.repaint();
	}
	
	/*
	 * Sets the entity being presented for edit.
	 * @param entity: The new entity
	 */
	public void setEntity(BeefAnimal entity)
	{
		m_entity = entity;
		m_table.setDefaultRenderer(BeefAnimal.class, new OffspringDataTableCellRenderer(m_entity.getGender() == 0));
		
      // A new model is built for every entity, because the model loads its offspring only in its
      // constructor.
      m_tableModel = new OffspringDataTableModel(m_table, m_entity);
      m_table.setModel(m_tableModel);
      
      m_tablePanel.updateTableUI(m_tableModel);
      
      TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn(m_table.getModel().getColumnName(1)).getHeaderRenderer();
      hr.setSortMode(2);
      
      // resort() applies the model's sort direction, which defaults to descending, and notifies
      // the table so it repaints in that order.
      m_tableModel.resort();
      this.invalidate();
      this.validate();
      this.repaint();		
	}
	
	/*
	 * @see com.renriRo.ranchManager.ui.main.FocusResetable#reset()
	 */
	public void reset()
	{
	   // Set focus on the table.
		m_table.requestFocus();
	}

	// Reference to the entity presented for edit.
	private BeefAnimal m_entity = null;

	// Table listing the offspring.
	private JTable m_table = null;
	
	// Panel wrapping the table.
	private TablePanel m_tablePanel = null;
	private OffspringDataTableModel m_tableModel = null;
	
	// Reference to the parent panel.
	private BeefAnimalEditor m_parent = null;
	
	// Last non-zero available width, shared by all instances
	private static int m_lastRemainingWidth = 0;
	
	// Last available width of at least 50 pixels
	private int m_oldTableWidth = 0;
}
