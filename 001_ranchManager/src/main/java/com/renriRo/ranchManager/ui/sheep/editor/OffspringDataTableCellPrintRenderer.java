package com.renriRo.ranchManager.ui.sheep.editor;

import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.ui.sheep.SheepAnimalTableCell;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This is the print version of the offspring table renderer. Column 2 builds a new
 * SheepAnimalTableCell on each call instead of using the shared renderer factory. m_viewingSire is
 * stored but not read here.
 */
public class OffspringDataTableCellPrintRenderer implements TableCellRenderer
{
	/** 
	 * Constructor
	 */
	public OffspringDataTableCellPrintRenderer(boolean viewingSire)
	{
		m_viewingSire = viewingSire;
	}
	
	
	/**
	 * Get the rendering component for a cell
	 */
	public Component getTableCellRendererComponent(JTable table, 
													    Object value, 
													    boolean isSelected, 
													    boolean hasFocus, 
													    int row, 
													    int column) 
	{
		// The cell value must be a SheepAnimal. Other column numbers leave the component null, and
		// null is returned.
		SheepAnimal data = (SheepAnimal)value;
		
		JComponent component = null;
		// The column numbers here must match OffspringDataTableModel: 0 is the gender icon, 1 the
		// birth date, 2 the animal cell, 3 the birth weight and 4 the birth ease.
		switch (column)
		{			
			case 0:
			{
				ImageIcon icon = null;
				// Gender 0 shows the bull icon and 1 the heifer icon. Any other value shows the
				// steer icon.
				if (data.getGender() == 0)
				{
					icon = UIConstants.loadImage("I_BULL"); //$NON-NLS-1$
				}
				else if (data.getGender() == 1)
				{
					icon = UIConstants.loadImage("I_HEIFER"); //$NON-NLS-1$
				}
				else 
				{
					icon = UIConstants.loadImage("I_STEER"); //$NON-NLS-1$
				}
				
				// The JLabel(Icon) constructor centres the icon, which matches the centred text
				// columns.
				component = new JLabel(icon);
				break;
			}
			
			case 1:
			{	
				// create a label
				component = new JLabel(RanchCalculator.getDateString(data.getBirthDate()), JLabel.CENTER);			
				break;
			}
		
			case 2:
			{
				// create the animal table cell
				component = new SheepAnimalTableCell(data);
				break;
			}
			
			case 3:
			{
				// create a label
				component = new JLabel(data.getBirthWeight() + "", JLabel.CENTER);			 //$NON-NLS-1$
				break;
			}
			
			case 4:
			{					
				// create a label
				component = new JLabel(data.getBirthEase() + "", JLabel.CENTER);		 //$NON-NLS-1$		
				break;
			}
		}
				
		if (component != null)
		{
			// The component is opaque in both branches so its background shows. Unselected cells
			// are plain white.
			if (isSelected == true)
			{
				// Selected cells use the table's selection colours. This branch reads from table
				// before the null check below.
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				component.setBackground(Color.white);				
			}
			
			// Offspring whose surrogate dam is the animal being shown are drawn in blue. This
			// colour is set after the selection colours, so it overrides the selection foreground.
			if (table != null)
			{
				// The table model must be an OffspringDataTableModel.
				if (data.getSurrogateDamId() == ((OffspringDataTableModel)table.getModel()).getAnimal().getUniqueId())
				{
					component.setForeground(new Color(56, 56, 196));
				}
			}
		}
		
		return component;		
	}
				
	
	/**
	 * Lists which side we're viewing (TRUE means sire side)
	 */
	protected boolean m_viewingSire = true;
}
