package com.renriRo.ranchManager.ui.widgets;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * This class implements a table header renderer that shows the sort
 * state of its column and toggles sorting when the header is clicked
 */
public class FineTableHeaderRenderer implements TableCellRenderer, MouseListener
{
	
	//---------------------------------------------------------------------------
	// PUBLIC METHODS
	//---------------------------------------------------------------------------
	
	/**
	 * Constructor
	 */
	public FineTableHeaderRenderer(JTable table, int columnNumber)
	{
		// Each renderer adds itself as a mouse listener on the shared header, so every column's
		// renderer hears every header click. clear() is the only place that removes it.
		m_tableHeader = table.getTableHeader();
		m_tableHeader.addMouseListener(this);
		m_columnNumber = columnNumber;
		m_table = table;
		m_component = new JPanel(new RanchManagerGridBagLayout());
		m_component.setBorder(new com.renriRo.ranchManager.ui.widgets.TableHeaderBorder());
		m_label = new FineLabel("", 1);
		// This font is applied to the labels built at render time, not to the placeholder label
		// created just above.
		m_font = new Font("Dialog", Font.BOLD, 12);
		m_gc = new GridBagConstraints();
	}

	/**
	 * Constructor
	 */
	public FineTableHeaderRenderer(JTable table, int columnNumber, Font font)
	{
		m_tableHeader = table.getTableHeader();
		m_tableHeader.addMouseListener(this);
		m_columnNumber = columnNumber;
		m_table = table;
		m_font = font;
		m_component = new JPanel(new RanchManagerGridBagLayout());
		m_component.setBorder(new com.renriRo.ranchManager.ui.widgets.TableHeaderBorder());
		m_label = new FineLabel("", 1);
		// With an explicit font, the placeholder label and every rendered label use the same font.
		m_label.setFont(font);
		m_gc = new GridBagConstraints();
	}

	/**
	 * clear
	 */
    public void clear()
    {
    	// After this call most fields are null, so this renderer must not be rendered, clicked or
    	// given a sort mode again.
    	m_tableHeader.removeMouseListener(this);

    	m_component = null;
    	m_label = null;
    	m_e2TableModel = null;
    	m_tableHeader = null;
    	m_table = null;
    	m_columnNumber = -1;
    	m_gc = null;
    }
    
	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,java.lang.Object,boolean,boolean,int,int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// value must be non-null. A fresh label is built on every call, and its text is what later
		// names the sorting column in mouseReleased and setSortMode.
		String stringValue = value.toString();
		m_label = new FineLabel(stringValue, 1);
		m_label.setFont(m_font);
		
		// Sort icons and click handling apply only to a RanchManagerTableModel. With any other
		// model the header shows only the label, and clicks are ignored because m_e2TableModel
		// stays null.
		if(table.getModel() instanceof RanchManagerTableModel)
		{
			m_e2TableModel = (RanchManagerTableModel) table.getModel();
		}
		else
		{
			m_e2TableModel = null;
		}

		// The same panel is reused for every render, so the old children must be removed before
		// the new ones are added.
		m_component.removeAll();


		// The label sits in the middle cell and takes all extra width. gridy stays 0 for every
		// cell.
		m_gc.gridx = 1;
		m_gc.gridy = 0;
		m_gc.fill = GridBagConstraints.HORIZONTAL;
		m_gc.weightx = 1.0;
		m_gc.anchor = GridBagConstraints.WEST;

		m_component.add(m_label, m_gc);

		
		if(m_e2TableModel != null)
		{
			// add the "padding label" used to make the other
			// labels center aligned
			
			m_gc.gridx = 0;
			m_gc.fill = GridBagConstraints.NONE;
			m_gc.weightx = 0.0;

			// The pad uses the same image as the no-sort icon, so in mode 0 the left cell is as
			// wide as the right-hand icon cell.
			m_component.add(m_sortNoneImagePad, m_gc);
			
			// now just add whichever image is needed
			
			m_gc.gridx = 2;
							
			// Modes are 0 none, 1 ascending and 2 descending. Any other value leaves the
			// right-hand cell empty.
			if(m_sortMode == 0)
			{
				m_component.add(m_sortNoneImage, m_gc);
			}
			else if(m_sortMode == 1)
			{
				m_component.add(m_sortAscendingImage, m_gc);
			}
			else if(m_sortMode == 2)
			{
				m_component.add(m_sortDescendingImage, m_gc);
			}
		}
				
		return m_component;
	}
	
	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event)
	{
		// do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event)
	{
		// do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event)
	{
		// do nothing
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event)
	{
		// remember where the press happened so a drag or resize is not taken as a click
		m_pressPoint = event.getPoint();
	}

	/**
	 * When a mouse button is released this code figures
	 * out which header was clicked and then the sort
	 * mode. The sort mode is used to determine what needs
	 * to be redrawn
	 *
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event)
	{
		// a release away from the press point ends a drag or resize, not a click
		if(!event.getPoint().equals(m_pressPoint))
		{
			return;
		}
		// check if the mouse was pressed in this objects column
		int selectedColumn = m_tableHeader.columnAtPoint(event.getPoint());
		// m_e2TableModel is only set by a render or by setSortMode, so clicks before the header
		// has painted do nothing. Clicks on this column cycle 0 to 1, 1 to 2 and 2 back to 1; they
		// never return to 0.
		if(m_e2TableModel != null && selectedColumn == this.m_columnNumber)
		{
			// figure out what mode to toggle to
			if(m_sortMode == 0)
			{
				// sorting was off, now turn it on to Ascending
				m_sortMode = 1;
				


				// set the table up with the new information
				m_e2TableModel.setSortDirection(m_sortMode);
				// Only the switch from unsorted names the sorting column; later clicks change just
				// the direction. The column is named by the header text from the last render.
				m_e2TableModel.setSortingColumn(m_label.getText());
				
				//column header model gets flushed here
				m_tableHeader.getColumnModel().getColumn(this.m_columnNumber).setHeaderRenderer(this);
				// Re-setting this renderer and revalidating makes the header lay out and repaint,
				// so the new sort icon shows.
				m_tableHeader.invalidate();
				m_tableHeader.validate();
				m_tableHeader.repaint();

			}
			else if(m_sortMode == 1)
			{
				// sorting was asc, now turn it on to descending
				m_sortMode = 2;
				
				
				// set the table up with the new information
				this.m_e2TableModel.setSortDirection(m_sortMode);
				//column header model gets flushed here
				m_tableHeader.getColumnModel().getColumn(this.m_columnNumber).setHeaderRenderer(this);
				m_tableHeader.invalidate();
				m_tableHeader.validate();
				m_tableHeader.repaint();
			}
			else
			{
				// sorting is desc, go back to ascending
				m_sortMode = 1;
				
				
				this.m_e2TableModel.setSortDirection(m_sortMode);
				//column header model gets flushed here
				m_tableHeader.getColumnModel().getColumn(this.m_columnNumber).setHeaderRenderer(this);
				m_tableHeader.invalidate();
				m_tableHeader.validate();
				m_tableHeader.repaint();
			}
		}
		// another column header was clicked
		else if(m_e2TableModel != null && selectedColumn != m_columnNumber)
		{
			// return to no sorting mode
			m_sortMode = 0;
						
			
			//Column header model gets flushed here
			m_tableHeader.getColumnModel().getColumn(this.m_columnNumber).setHeaderRenderer(this);
			// This branch runs for a click on any other column, including columnAtPoint's -1 for a
			// point outside all columns. Only this column's icon is reset; the model is not told.
			m_tableHeader.invalidate();
			m_tableHeader.validate();
			m_tableHeader.repaint();
		}
	}
	
	/**
	 * setSortMode
	 * 
	 * @param mode The int representing the sort mode
	 */
	public void setSortMode(int mode)
	{
		// The model reference is refreshed from the table, which may have changed since the last
		// render. It is then used unguarded, so the table model must be a RanchManagerTableModel
		// here.
		if(m_table.getModel() instanceof RanchManagerTableModel)
		{
			m_e2TableModel = (RanchManagerTableModel) m_table.getModel();
		}
		else
		{
			m_e2TableModel = null;
		}
		
		// Unlike mouseReleased, this requests no header revalidation or repaint; the new icon
		// shows on the next render.
		this.m_sortMode = mode;
		

		// also need to tell the table model that it should
		// set sorting info
		this.m_e2TableModel.setSortDirection(m_sortMode);
		// The column name comes from the column's header value, the same text that is rendered.
		this.m_e2TableModel.setSortingColumn(m_table.getColumnModel().getColumn(m_columnNumber).getHeaderValue().toString());
	}
	
	//-------------------------------------------------------------------------
	// PRIVATE VARIABLES
	//-------------------------------------------------------------------------
	
	private JPanel m_component                                = null;
	private FineLabel m_label                                 = null;
	private RanchManagerTableModel m_e2TableModel             = null;
	private int m_sortMode                                    = 0;
	/**
	 * These icon labels are static and shared by every renderer instance. A Swing component has
	 * only one parent, so adding one to this panel removes it from any other renderer's panel.
	 */
	private static JLabel m_sortNoneImagePad                  = new JLabel(UIConstants.loadImage("I_SORT_NONE"));
	private static JLabel m_sortNoneImage                     = new JLabel(UIConstants.loadImage("I_SORT_NONE"));
	private static JLabel m_sortAscendingImage                = new JLabel(UIConstants.loadImage("I_SORT_ASCENDING"));
	private static JLabel m_sortDescendingImage               = new JLabel(UIConstants.loadImage("I_SORT_DESCENDING"));
	private JTableHeader m_tableHeader                        = null;
	private JTable m_table                                    = null;
	private int m_columnNumber                                = -1;
	private Font m_font                                       = null;
	private GridBagConstraints m_gc                           = null;
	private Point m_pressPoint                                = null;
}
