/*
 * Draws one table column's header as a panel with the header text and, when the table's model is a
 * RanchManagerTableModel, a padding icon on the left and a sort-state icon on the right. Clicks on
 * that header become sort requests on the model. Each instance adds itself as a mouse listener on
 * the shared table header, so every renderer gets every header event and compares the column under
 * the pointer with its own column number. Hover swaps the border and background. A press followed
 * by a release at the same point cycles the sort mode and sends it to the model. The owner must
 * call clear() to detach the listeners.
 */
package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.help.CSH;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class TableHeaderRenderer
	implements TableCellRenderer, MouseListener, MouseMotionListener
{
	/**
	 * The table must already have a header, since the listeners are added to it here. m_font stays
	 * null, so every later label gets a null font and takes its font from the panel.
	 */
	public TableHeaderRenderer(JTable		table,
							   int			columnNumber)
	{
		m_tableHeader = table.getTableHeader();
		m_tableHeader.addMouseListener(this);
		m_tableHeader.addMouseMotionListener(this);

		m_columnNumber = columnNumber;
		 		
		m_table = table;

		m_component = new JPanel(new RanchManagerGridBagLayout());  		
		// Keeps the panel's default background so hover can restore it on exit or when the pointer
		// moves to another column.
		m_backgroundColor = m_component.getBackground();
		m_component.setBorder(defBorder);
		
		// Placeholder only; getTableCellRendererComponent replaces this label on every call.
		m_label = new JLabel("~-~", SwingConstants.CENTER);

		m_gc = new GridBagConstraints();		
	}

	public TableHeaderRenderer(JTable		table,
							   int			columnNumber,
							   Font			font)
	{
		m_tableHeader = table.getTableHeader();
		m_tableHeader.addMouseListener(this);
		m_tableHeader.addMouseMotionListener(this);

		m_columnNumber = columnNumber;
		 		
		m_table = table;

		m_font = font;
		
		m_component = new JPanel(new RanchManagerGridBagLayout());  		
		m_backgroundColor = m_component.getBackground();
		m_component.setBorder(defBorder);
		
		m_label = new JLabel("~-~", SwingConstants.CENTER);
		m_label.setFont(font);

		m_gc = new GridBagConstraints();		
	}
	
	//Contributes to the cleanup of the object. 
	//It is the consumer's responsibility to 
	//call this routine;
	public void clear()
	{
		// Listeners are removed before the header reference is nulled below. The other methods
		// dereference the nulled fields, so nothing else should be called after this.
		m_tableHeader.removeMouseListener(this);
		m_tableHeader.removeMouseMotionListener(this);
				
		m_component = null;
		m_label = null;
		m_rhTableModel = null;
		m_tableHeader = null;
		m_table = null;
		m_columnNumber = -1;

		m_gc = null;		
	}

	public  Component getTableCellRendererComponent(JTable		table,				
				 									Object		value,
													boolean		isSelected,
													boolean		hasFocus,
													int			row,
													int			column)
	{
		// value must not be null. A fresh label each call shows the current header text.
		String stringValue = value.toString();
		m_label = new JLabel(stringValue, SwingConstants.CENTER);
		m_label.setFont(m_font);
				
		// The model is checked on every render, and only a RanchManagerTableModel gets sort icons
		// and a help ID.
		if((table.getModel()) instanceof RanchManagerTableModel)
			m_rhTableModel = (RanchManagerTableModel)(table.getModel());
		else
			m_rhTableModel = null;

		// The panel is reused, so its old children are removed before the label and icons are
		// added again.
		m_component.removeAll();
		
		m_gc.gridx = 1;
		m_gc.gridy = 0;		
		m_gc.fill = GridBagConstraints.HORIZONTAL;
		// The label column takes all extra width, while the icons keep weight 0 and their natural
		// size.
		m_gc.weightx = 1;
		m_gc.anchor = GridBagConstraints.WEST;		
		m_component.add(m_label, m_gc);

		if(m_rhTableModel != null)
		{
			m_gc.gridx = 0;
			m_gc.fill = GridBagConstraints.NONE;
			m_gc.weightx = 0;
			// This pad uses the same image as the no-sort icon, so the label sits between two
			// icons.
			m_component.add(m_sortNoneImagePad,m_gc);

			// sort mode: 0 = none, 1 = ascending, 2 = descending
			m_gc.gridx = 2;
			// A mode other than 0, 1 or 2 adds no sort icon.
			if(m_sortMode == 0)
				m_component.add(m_sortNoneImage, m_gc);
			else if(m_sortMode == 1)
				m_component.add(m_sortAscendingImage, m_gc);
			else if(m_sortMode == 2)
				m_component.add(m_sortDescendingImage, m_gc);
		}
		
		if(m_rhTableModel != null)
		{
			// The help ID is looked up by the view column index that Swing passes in.
			String helpID = m_rhTableModel.getHelpID(column);
			
			if(helpID != null)
				CSH.setHelpIDString(m_component, helpID);
		}
	
		return m_component;
	}

	public 	void mouseEntered(MouseEvent event)
	{
	}
	
	public 	void mouseExited(MouseEvent event)
	{
		m_component.setBorder(defBorder);
		m_component.setBackground(m_backgroundColor);
		// Setting the renderer again and then invalidating, validating and repainting makes the
		// header redraw with the restored look.
		m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
		m_tableHeader.invalidate();
		m_tableHeader.validate();
		m_tableHeader.repaint();
	}

 	public void mouseDragged(MouseEvent event)
	{ 		
	}

	public void mouseMoved(MouseEvent event)
	{
		// columnAtPoint returns -1 off any column, which takes the else branch.
		int selectedColumn = m_tableHeader.columnAtPoint(event.getPoint());
		
		if(selectedColumn == m_columnNumber)
		{
			m_component.setBorder(pressedBorder);
			m_component.setBackground(C_BG_COLOR);
			m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
			m_tableHeader.invalidate();
			m_tableHeader.validate();
			m_tableHeader.repaint();
		}
		else
		{
			m_component.setBorder(defBorder);
			m_component.setBackground(m_backgroundColor);
			m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
			m_tableHeader.invalidate();
			m_tableHeader.validate();
			m_tableHeader.repaint();
		}
	}

  	public 	void mousePressed(MouseEvent event)
	{
		// remember where the press happened so a resize is not taken as a click
		m_pressPoint = event.getPoint();
	}

 	public void mouseReleased(MouseEvent event)
	{		
		// a release away from the press point ends a resize, not a click
		if(!event.getPoint().equals(m_pressPoint))
			return;

		// The wait cursor is reset on both the normal path and the error path.
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR)); 

		try
		{
			int selectedColumn = m_tableHeader.columnAtPoint(event.getPoint());						

			if(m_rhTableModel != null && (selectedColumn == m_columnNumber))
			{
				// The cycle goes 0 to 1, 1 to 2, and 2 or any other value to 1; three clicks from
				// none give 1, 2, 1. The column name is sent only on the first click from 0.
				if(m_sortMode == 0)
				{
					m_sortMode = 1;
					m_rhTableModel.setSortDirection(m_sortMode);
					m_rhTableModel.setSortingColumn(m_label.getText());

					m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
					m_tableHeader.invalidate();
					m_tableHeader.validate();
					m_tableHeader.repaint();				
				}
				else if(m_sortMode == 1)
				{
					m_sortMode = 2;
					m_rhTableModel.setSortDirection(m_sortMode);

					m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
					m_tableHeader.invalidate();
					m_tableHeader.validate();
					m_tableHeader.repaint();
				}
				else
				{
					m_sortMode = 1;
					m_rhTableModel.setSortDirection(m_sortMode);

					m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
					m_tableHeader.invalidate();
					m_tableHeader.validate();
					m_tableHeader.repaint();
				}
			}
			else
			{
				// A click on another column resets only this renderer's icon to none without
				// telling the model; that column's own renderer sends the new sort.
				if(m_rhTableModel != null && (selectedColumn != m_columnNumber))
				{
					m_sortMode = 0;
					
					m_tableHeader.getColumnModel().getColumn(m_columnNumber).setHeaderRenderer(this);
					m_tableHeader.invalidate();
					m_tableHeader.validate();
					m_tableHeader.repaint();
				}
			}

			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		catch(Throwable exc)
		{
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			// Any Throwable is logged and shown in the error dialog after the cursor is restored.
			RanchManagerErrorDialog.displayError(LogService.error(this,exc, exc.getMessage()));
		}
	}
	
	/**
	 * Sets the sort state from code, for example to restore an earlier sort. It takes the column
	 * name from the column's header value, the same text that is rendered.
	 */
	public void setSortMode(int mode)
	{
		// The calls below dereference this field, so the table's model must be a
		// RanchManagerTableModel.
		if((m_table.getModel()) instanceof RanchManagerTableModel)
			m_rhTableModel = (RanchManagerTableModel)(m_table.getModel());
		else
			m_rhTableModel = null;

		// mode is not checked; 0, 1 and 2 match the icons drawn by the renderer.
		m_sortMode = mode;

		m_rhTableModel.setSortDirection(m_sortMode);
		m_rhTableModel.setSortingColumn(m_table.getColumnModel().getColumn(m_columnNumber).getHeaderValue().toString());
	}
	
	public void mouseClicked(MouseEvent event)
	{	
	}
	
	private JPanel  						m_component = null;

	private JLabel							m_label = null;
	
	private RanchManagerTableModel m_rhTableModel = null;

	/**
	 * The sort mode is per instance: 0 none, 1 ascending, 2 descending.
	 */
	private int				  				m_sortMode = 0;
	/**
	 * These labels are static and shared by all renderers. A Swing component has only one parent,
	 * so each add moves a label into the panel that rendered last.
	 */
	private static JLabel							m_sortNoneImagePad = new JLabel(UIConstants.loadImage("I_SORT_NONE"));
	private static JLabel							m_sortNoneImage = new JLabel(UIConstants.loadImage("I_SORT_NONE"));
	private static JLabel							m_sortAscendingImage = new JLabel(UIConstants.loadImage("I_SORT_ASCENDING"));
	private static JLabel							m_sortDescendingImage = new JLabel(UIConstants.loadImage("I_SORT_DESCENDING"));
	
	private JTableHeader	  						m_tableHeader = null;

	private JTable									m_table = null;

	private int										m_columnNumber = -1;

	private Font									m_font = null;

	private GridBagConstraints						m_gc = null;
	
	private static final TableHeaderBorder			defBorder = new TableHeaderBorder();
	private static final TableHeaderBorderPressed 	pressedBorder = new TableHeaderBorderPressed();

	private Color									m_backgroundColor = null;
	
    /**
     * Background shown while the pointer is over this column.
     */
    private static final Color C_BG_COLOR = new Color(250, 248, 243);

    /**
     * Stays null until the first press on the header.
     */
    private Point m_pressPoint = null;
}
