/*
 * Lays out one table of a printed report as a grid of Swing components and reports the metrics a
 * paginator needs to split it across pages. The constructor picks fonts from the application
 * frame's print settings, setPreferredSize records the segment width, and initializeUI then sizes
 * the columns and adds the title, header row, rows, footer and separators. Cells sit in even grid
 * columns and vertical separators in the odd ones between them. Only the rows from the inherited
 * m_startingLine, for m_numberOfLinesToPrint lines, are built, so those must be set before
 * initializeUI.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TableSegment extends ReportSegment
{
	/**
	 * Background of every second printed row, counted from the first row on the page rather than
	 * from the model row.
	 */
	private static final Color HIGHLIGHT_COLOR = new Color(192, 208, 255);
	private static final Color HEADER_COLOR = new Color(192, 255, 192);
	
	// Constructor
	public TableSegment(String title, TableModel model, TableCellRenderer renderer)
	{
		this(title, model, renderer, false, new int[0]);
	}
	
	/**
	 * When printSelected is true, selectedRows maps each printed line to a model row and its
	 * length becomes the line count.
	 */
	public TableSegment(String title, TableModel model, TableCellRenderer renderer, boolean printSelected, int[] selectedRows)
	{
        setLayout(new RanchManagerGridBagLayout());
        
    	m_model = model;
    	m_renderer = renderer;
    	m_title = title;
    	m_selectedRows = selectedRows;
    	m_printSelected = printSelected;
 
    	// A null or empty title turns the header off, which also shrinks getHeaderLength from 52
    	// to 21 pixels.
    	if ((title == null) || (title.length() == 0))
    	{
    		m_drawHeader = false;
    	}
    	
    	m_printHiRes = RanchManagerApplication.getApplicationFrame().useHighResPrinting();
    	// The smaller font sizes are used only when high-resolution printing is on and large fonts
    	// are off; every other combination gets the larger set.
    	if ((m_printHiRes == true) && (RanchManagerApplication.getApplicationFrame().useLargeFonts() == false))
    	{
            m_titleFont = new Font("Georgia", Font.BOLD, 12);
            m_headerFont = new Font("Georgia", Font.BOLD, 8);
            m_rowFont = new Font("Garmond", Font.BOLD, 6);
    	}
    	else
    	{
            m_titleFont = new Font("Georgia", Font.BOLD, 16);
            m_headerFont = new Font("Georgia", Font.BOLD, 11);
            m_rowFont = new Font("Garmond", Font.BOLD, 8);
    	}
	}
	
	public void setDrawHeader(boolean value)
	{
		m_drawHeader = value;
	}
	
	public boolean getDrawHeader()
	{
		return m_drawHeader;
	}
	
	public void setSegmentWidth(int value)
	{
		// Not used for Table Segments
	}

	public void setFooter(TableFooter value)
	{
		// In selected mode the given footer is ignored and replaced by a default footer showing
		// the number of selected rows, e.g. "3" for three selected rows.
		if (m_printSelected == false)
			m_footer = value;
		else
			m_footer = new DefaultTableFooter("" + (m_selectedRows.length));
	}
	
	public TableFooter getFooter()
	{
		return m_footer.copyFooter();
	}
	
	public void setPreferredSize(Dimension size)
	{
		super.setPreferredSize(size);
		// The width is kept so calculateColumnWidths can divide it; without this call
		// m_segmentWidth stays 0.
		m_segmentWidth = size.width;
	}
	
	public ReportSegment copySegment()
	{
		// Fonts are chosen again from the current application settings, and the segment width is
		// not carried over, so the copy needs setPreferredSize before initializeUI.
		TableSegment item = new TableSegment(m_title, m_model, m_renderer);
		item.m_printOnNewPage = m_printOnNewPage;
		item.m_numberOfLinesToPrint = m_numberOfLinesToPrint;
		item.m_startingLine = m_startingLine;
		item.m_drawHeader = m_drawHeader;
		
		if (m_footer != null)
			item.m_footer = m_footer.copyFooter();
		
		item.m_printSelected = m_printSelected;
		// The copy holds the same selection array, not a separate one.
		item.m_selectedRows = m_selectedRows;
		
		return item;
	}
	
	// Get the height in pixels of all non-row and non-column header text
	public int getHeaderLength()
	{
		// We have a default separator as well as title and footer sections
		int headerLength = (m_drawHeader == true ? 52 : 21);
		// Footer height is added only when a footer has been set.
		headerLength += (m_footer == null ? 0 : m_footer.getFooterLength());

		return headerLength;
	}
	
	// Get the length of a row in pixels
	public int getLineLength()
	{
		// The same value is used as the fixed height of header and row components, so rows line up
		// with what the paginator counts.
		if (m_printHiRes == true)
			return 14;	
		else
			return 16;
	}
	
	// Get the total number of lines in this segment
	public int getNumberOfLines()
	{
		if (m_printSelected == true)
			return m_selectedRows.length;
		else
			return m_model.getRowCount();
	}
	
	// Does this segment need to be printed on a new page?
	public boolean isPrintOnNewPage()
	{
		return m_printOnNewPage;
	}
	
	// Set to true to force a new page before printing the segment
	public void setPrintOnNewPage(boolean value)
	{
		m_printOnNewPage = value;
	}
	
	// Initialize the user interface for the items added to this segment
	public void initializeUI()
	{
		// Column widths must exist before any header or cell is sized below.
		calculateColumnWidths();
		
		// Initialize all of the components and add them to the table
    	GridBagConstraints gc = new GridBagConstraints();
    	
    	gc.gridx = 0;
    	gc.gridy = 0;
    	gc.anchor = GridBagConstraints.NORTHWEST;
    	gc.insets = new RMInsets(0, 0, 10, 0);
    	gc.fill = GridBagConstraints.BOTH;
    	gc.weightx = 1.0;
    	
    	// Add the header
		if ((m_title != null) && (m_drawHeader == true))
		{
			JLabel title = new JLabel(m_title, SwingConstants.CENTER);
			title.setFont(m_titleFont);		
			
			// With three columns this spans five grid cells: data columns 0, 2 and 4 plus
			// separator columns 1 and 3.
			gc.gridwidth = m_model.getColumnCount() * 2 - 1;
			add(title, gc);
		}
		
		// Add the header for each column
		gc.gridy++;
    	gc.gridx = 0;
    	gc.gridwidth = 1;
    	gc.weightx = 0.0;
    	gc.insets = new RMInsets(0, 0, 0, 0);
    	
    	for (int idx = 0; idx < m_model.getColumnCount(); idx++)
    	{
    		JLabel columnLabel = new JLabel(m_model.getColumnName(idx), SwingConstants.CENTER);
    		
    		columnLabel.setFont(m_headerFont);
    		columnLabel.setBackground(HEADER_COLOR);
    		columnLabel.setOpaque(true);
    		
    		int labelHeight = columnLabel.getPreferredSize().height;
    		columnLabel.setPreferredSize(new Dimension(m_columnSizes[idx], getLineLength()));
    		columnLabel.setMinimumSize(new Dimension(m_columnSizes[idx], getLineLength()));
    		add(columnLabel, gc);
    		gc.gridx += 2;
    	}

		gc.gridy++;
    	gc.gridx = 0;
    	gc.weightx = 1.0;
    	gc.gridwidth = m_model.getColumnCount() * 2 - 1;
    	add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    	
    	// Braces are added here so we can limit the scope of some variables
    	{
    		gc.insets = new RMInsets(0, 0, 0, 0);
    		gc.weightx = 0.0;
    		
    		for (int row = 0; row < m_numberOfLinesToPrint; row++)
    		{
    			gc.gridy++;
    			gc.gridwidth = 1;

    			for (int column = 0; column < m_model.getColumnCount(); column++)
    			{
    				int actualRow = row;
    				Component component = null;
    				if (m_printSelected == true)
    				{
    					actualRow = m_selectedRows[m_startingLine + row];
    					component = m_renderer.getTableCellRendererComponent(null, m_model.getValueAt(actualRow, column), false, false, m_startingLine + actualRow, column);
    				}
    				else
    				{
    					component = m_renderer.getTableCellRendererComponent(null, m_model.getValueAt(m_startingLine + actualRow, column), false, false, m_startingLine + actualRow, column);
    				}
    				
    				component.setFont(m_rowFont);
    				component.setForeground(Color.black);
    				
    				int labelHeight = component.getPreferredSize().height;
    				((JComponent)component).setPreferredSize(new Dimension(m_columnSizes[column], getLineLength()));
    				((JComponent)component).setMinimumSize(new Dimension(m_columnSizes[column], getLineLength()));
    				add(component, gc);
    				
    				// Odd row indices (1, 3, 5, ...) on this page get the highlight.
    				if (((row + 1) % 2) == 0)
    				{
    					component.setBackground(HIGHLIGHT_COLOR);    					
    				}
       				gc.gridx += 2;
    			}
    			// Each new row restarts at the first data column.
    			gc.gridx = 0;
    		}
    	}
    	
    	if (m_footer != null)
    	{
    		// The footer builds its own components before being added under the rows.
    		m_footer.initializeUI();

    		gc.gridy++;
        	gc.gridwidth = m_model.getColumnCount() * 2 - 1;
    		gc.fill = GridBagConstraints.BOTH;
    		gc.weightx = 1.0;
    		gc.weighty = 0.0;
        	add(m_footer, gc);
    	}
    	
    	// Create a dummy entry to eat up the rest of the space.  We use this to prevent the
    	// table from "spreading out."
		gc.gridy++;
    	gc.gridwidth = m_model.getColumnCount() * 2 - 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		// Only the filler has vertical weight, so any extra height goes to it and the rows keep
		// their fixed heights.
		gc.weighty = 1.0;
		
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		filler.setOpaque(false);
		
		add(filler, gc);
		
    	// Add a separator between each column
    	gc.weightx = 0.0;
    	gc.weighty = 0.0;
    	gc.gridy = 1;
    	// Starting at gridy 1, a height of lines plus 2 covers the header row, the horizontal
    	// separator row and every printed row; with 10 rows it spans gridy 1 to 12.
    	gc.gridheight = m_numberOfLinesToPrint + 2;
    	gc.gridx = 1;
    	gc.gridwidth = 1;
		for (int idx = 0; idx < m_model.getColumnCount() - 1; idx++)
		{
			add(new ReportSeparator(SwingConstants.VERTICAL), gc);
			gc.gridx += 2;
		}
	}
	
	// Determine the final size of each column before the components are laid out.
	// A column width of -2 sizes the column to its name, -1 shares the remaining width.
	protected void calculateColumnWidths()
	{
		// A small offscreen image supplies a font render context, so text can be measured before
		// anything is shown.
		BufferedImage img = new BufferedImage(5, 5, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        FontRenderContext frc = g2.getFontRenderContext();

        // The model must be a PrintableTableModel, which decides each column's width.
        PrintableTableModel printModel = (PrintableTableModel)m_model;
        
    	m_columnSizes = new int[m_model.getColumnCount()];
    	// One pixel is reserved for each vertical separator: a 400-pixel segment with three
    	// columns leaves 398.
    	int remainingWidth = m_segmentWidth - (m_model.getColumnCount() - 1);
    	int maxColumns = 0;
    	
    	for (int column = 0; column < m_model.getColumnCount(); column++)
    	{
        	if (printModel.getColumnWidth(column, m_segmentWidth - (m_model.getColumnCount() - 1)) == PrintableTableModel.SIZE_TO_COLUMN_NAME)
    		{
        		// Name-sized columns use the title font's text width plus 6 pixels of padding.
        		m_columnSizes[column] = (int)Math.ceil(m_titleFont.getStringBounds(m_model.getColumnName(column), frc).getWidth()) + 6;
        		remainingWidth -= m_columnSizes[column];    		
    		}
    		else if (printModel.getColumnWidth(column, m_segmentWidth - (m_model.getColumnCount() - 1)) == PrintableTableModel.SHARE_REMAINING_WIDTH)
    		{
    			maxColumns++;
    		}
    		else
    		{
    			m_columnSizes[column] = printModel.getColumnWidth(column, m_segmentWidth - (m_model.getColumnCount() - 1));
    			remainingWidth -= m_columnSizes[column];
    		}    			
    	}
    	
    	if (maxColumns != 0)
    	{
	    	// Sharing columns split the rest evenly and the last one also takes the division
	    	// remainder: 299 pixels over two columns gives 149 and 150.
	    	int maxWidth = remainingWidth / maxColumns;
	    	int remainder = remainingWidth - maxWidth * maxColumns;
	    	
	    	for (int column = 0; column < m_model.getColumnCount(); column++)
	    	{
	    		if (printModel.getColumnWidth(column, m_segmentWidth - (m_model.getColumnCount() - 1)) == PrintableTableModel.SHARE_REMAINING_WIDTH)
		    	{
		    		maxColumns--;
		    		m_columnSizes[column] = (maxColumns == 0 ? maxWidth + remainder : maxWidth);
		    	}
	    	}
    	}
    	else
    	{
    		// Give the spare width to the first column
    		if (remainingWidth > 0)
    			m_columnSizes[0] += remainingWidth;
    		else
    			m_columnSizes[0] -= remainingWidth;
    	}
	}
	
	protected boolean m_printOnNewPage = false;
	protected TableModel m_model = null;
	protected TableCellRenderer m_renderer = null;
	protected String m_title = null;
	protected Font m_titleFont = null;
	protected Font m_headerFont = null;
	protected Font m_rowFont = null;
	protected int m_columnSizes[] = null;
	protected int m_segmentWidth = 0;
	protected TableFooter m_footer = null;
	protected boolean m_drawHeader = true;
	protected boolean m_printHiRes = true;
	protected boolean m_printSelected = false;
	protected int[] m_selectedRows = null;
}
