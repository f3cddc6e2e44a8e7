package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * This transforms the logical values of a CustomEntityTableModel into actual java.awt.Components.
 */

public class CustomEntityTableCellRenderer implements TableCellRenderer
{
    //==================================================
    // CONSTRUCTORS
    //==================================================
	
	/**
	 * Construct with defaults
	 */
	
	public CustomEntityTableCellRenderer()
	{
	}

	/**
	 * Marks for sale and dead animals with a special color.
	 * @param includeMark4Sale if true, a mark for sale animal is flagged.
	 * @param includeAnyDead if true, a dead animal is flagged.
	 */
	
	public CustomEntityTableCellRenderer(boolean includeMark4Sale, boolean includeAnyDead)
	{
		m_includeMark4Sale = includeMark4Sale;
		m_includeAnyDead = includeAnyDead;
	}

	/**
	 * Marks sold animals with a special color.
	 * @param includeAnySold if true, a sold animal is flagged.
	 */
	
	public CustomEntityTableCellRenderer(boolean includeAnySold)
	{
		m_includeAnySold = includeAnySold;
	}

	/**
	 * Marks for sale, dead and sold animals with a special color.
	 * @param includeMark4Sale if true, a mark for sale animal is flagged.
	 * @param includeAnyDead if true, a dead animal is flagged.
	 * @param includeAnySold if true, a sold animal is flagged.
	 */
	
	public CustomEntityTableCellRenderer(boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold)
	{
		m_includeMark4Sale = includeMark4Sale;
		m_includeAnyDead = includeAnyDead;
		m_includeAnySold = includeAnySold;
	}

    //==================================================
    // TableCellRenderer
    //==================================================
	
	/**
	 * Returns the table cell renderer component for the specified parameters.
	 * @param table the JTable not null.
	 * @param value the Object value must be of CustomEntityTableModel.CustomEntityTableHolder.
	 * @param isSelected true if the table cell is selected.
	 * @param hasFocus true if the table cell has focus.
	 * @param row the row of the table cell.
	 * @param column the column of the table cell.
	 * @return Component the rendered Component.
	 */
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// A null row value yields an empty centered label, so the later cases can assume a holder
		// is present.
		if(value == null)
		{
			return new JLabel("", JLabel.CENTER);
		}

		int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
		if(value == null)
			return new JPanel();
		// The table's model must be a CustomEntityTableModel and the value its holder; any other
		// pairing fails with a ClassCastException.
		TableDefinition tableDef = ((CustomEntityTableModel)table.getModel()).getTableDefinition();
		CustomEntityTableModel.CustomEntityTableHolder dataHolder = (CustomEntityTableModel.CustomEntityTableHolder)value;
		Object objectValue = dataHolder.getValue(column);
		
		JComponent component = null;

		// The column type selects the rendering; an unlisted type leaves the component null, and
		// null is returned.
		switch(tableDef.getColumnInfo()[column].getColumnType())
		{
			case 0:
				// A null cell value in this column type throws a NullPointerException; only types
				// 8 to 10 check for null.
				component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
				break;

			case 1:
				// Integer.MAX_VALUE marks a missing number
				if(((Long)objectValue).longValue() == Integer.MAX_VALUE)
					component = RanchManagerRendererFactory.getCenterLabel("-");
				else
					component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
				break;

			case 2:
				{
					double dataValue = 0.0d;
					boolean parseSuccessful = true;
					try
					{
						// Any text that does not parse as a double is shown as it stands instead
						// of failing the cell.
						dataValue = Double.parseDouble(objectValue.toString());
					}
					catch(Throwable exc)
					{
						parseSuccessful = false;
					}

					if(parseSuccessful)
					{
						// At most three fraction digits, in the default locale; for example
						// 12.34567 shows as 12.346.
						NumberFormat numFormat3 = DecimalFormat.getNumberInstance();
						numFormat3.setMaximumFractionDigits(3);
						component = RanchManagerRendererFactory.getCenterLabel(numFormat3.format(dataValue));
					}
					else
					{
						component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
					}
					break;
				}

			case 3:
				{
					double dataValue = 0.0d;
					boolean parseSuccessful = true;
					try
					{
						dataValue = Double.parseDouble(objectValue.toString());
					}
					catch(Throwable exc)
					{
						parseSuccessful = false;
					}

					if(parseSuccessful)
					{
						// Money is always shown in US dollar format, whatever the default locale;
						// for example 1234.5 shows as $1,234.50.
						NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
						component = RanchManagerRendererFactory.getCenterLabel(formatter.format(dataValue));
					}
					else
					{
						component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
					}
					break;
				}

			case 4:
				component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
				break;

			case 5:
				// a year of 0 marks a missing date
				if(((Date)objectValue).getYear() == 0)
					component = RanchManagerRendererFactory.getCenterLabel("-");
				else
					component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString((Date)objectValue));
				break;

			case 6:
				// Notes and gender read the row object itself, not the column value; rows that are
				// not BeefAnimal get no component.
				if(dataHolder.value instanceof BeefAnimal)
				{
					BeefAnimal animal = (BeefAnimal)dataHolder.value;
                    // The flag fields set by the constructors decide which states the notes label
                    // marks, judged against the current year.
                    component = RanchManagerRendererFactory.getNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead, m_includeAnySold);
				}
				break;

			case 7:
				if(dataHolder.value instanceof BeefAnimal)
				{
					BeefAnimal animal = (BeefAnimal)dataHolder.value;
					component = RanchManagerRendererFactory.getGenderLabel(animal, currentYear);
				}
				break;

			case 8:
			case 9:
			case 10:
				if(objectValue == null)
				{
					component = RanchManagerRendererFactory.getEmptyLabel();
				}
				else if(objectValue instanceof Owner)
				{
					component = RanchManagerRendererFactory.getOwnerRenderer((Owner)objectValue);
				}
				else if(objectValue instanceof BeefAnimal)
				{
					component = RanchManagerRendererFactory.getAnimalRenderer((BeefAnimal)objectValue);
				}
				else
				{
					// Any other non-null value must be a ParentEntity, or the cast fails.
					component = RanchManagerRendererFactory.getCenterLabel(((ParentEntity)objectValue).getUniqueDisplayName());
				}
				break;
		}

		//==================================================
		// Apply the selection colors.
		//==================================================
		if(component != null)
		{
			// Every component is made opaque so the background color set here is painted.
			if(isSelected)
			{
				component.setOpaque(true);
				component.setBackground(table.getSelectionBackground());
				component.setForeground(table.getSelectionForeground());
			}
			else
			{
				component.setOpaque(true);
				// Unselected cells always get a white background; the foreground is left unset.
				component.setBackground(Color.white);
			}
		}
		return component;
	}

    //==================================================
    // INSTANCE VARIABLES
    //==================================================

	private TableDefinition m_tableDef = null;
    /**
     * Defaults flag for-sale and dead animals but not sold ones, unless a constructor overrides
     * them.
     */
    private boolean m_includeMark4Sale = true;
    private boolean m_includeAnyDead = true;
    private boolean m_includeAnySold = false;
}
