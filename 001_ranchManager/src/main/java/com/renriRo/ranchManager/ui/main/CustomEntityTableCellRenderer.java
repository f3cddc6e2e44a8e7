/*
 * Renders one on-screen cell of a custom entity table, reading the column type from the table
 * model's definition on each call and taking the label from RanchManagerRendererFactory. Text,
 * numbers, currency and dates are formatted here before being handed to getCenterLabel. Notes,
 * gender and entity cells go to the factory's per-species builders. The include flags set at
 * construction reach only the notes builders, and a selected cell takes the table's selection
 * colors.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableColumnInfo;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CustomEntityTableCellRenderer implements TableCellRenderer
{

/**
 * Constructor
 */
public CustomEntityTableCellRenderer() {
	// Keeps the field defaults: mark-for-sale and dead on, sold off.
	super();
}

/**
 * The sold flag stays off with this form.
 */
public CustomEntityTableCellRenderer(boolean includeMark4Sale, 
									 boolean includeAnyDead)
{
	super();
	m_includeMark4Sale = includeMark4Sale;
	m_includeAnyDead = includeAnyDead;
}

/**
 * Mark-for-sale and dead stay on with this form.
 */
public CustomEntityTableCellRenderer(boolean includeAnySold)
{
	super();
	m_includeAnySold = includeAnySold;
}

/**
 * Sets all three flags, though only the beef notes label uses the sold flag.
 */
public CustomEntityTableCellRenderer(boolean includeMark4Sale, boolean includeAnyDead, boolean includeAnySold)
{
	super();
	m_includeMark4Sale = includeMark4Sale;
	m_includeAnyDead = includeAnyDead;
	m_includeAnySold = includeAnySold;
}




/**
 * The value must be a CustomEntityTableModel.CustomEntityTableHolder and the table's model a
 * CustomEntityTableModel, or the casts throw. Returns null when the column type matches no case,
 * or when a notes or gender row holds none of the listed entity types.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
{
	if (value == null)
		return new JLabel("", JLabel.CENTER);

	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	// Looked up on every call, so a model that swaps its definition is reflected on the next
	// repaint.
	TableDefinition tableDef = ((CustomEntityTableModel)table.getModel()).getTableDefinition();

	CustomEntityTableModel.CustomEntityTableHolder dataHolder = (CustomEntityTableModel.CustomEntityTableHolder)value;
	Object objectValue = dataHolder.getValue(column);

	JComponent component = null;

	// The column index must lie within the definition's column info array.
	switch(tableDef.getColumnInfo()[column].getColumnType())
	{
		case TableColumnInfo.COLUMN_TYPE_STRING:
			component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
			break;

		// The value must be a Long; 2147483647 shows "-", and any other value shows its decimal
		// text.
		case TableColumnInfo.COLUMN_TYPE_NUMERIC:
			// Integer.MAX_VALUE marks a blank value
			if (((Long)objectValue).longValue() == Integer.MAX_VALUE)
				component = RanchManagerRendererFactory.getCenterLabel("-");
			else
				component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
			break;

		case TableColumnInfo.COLUMN_TYPE_DECIMAL:
			component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
			break;

		// Parses the value's text; 99.5 shows "$99.50" in US currency format, and text that fails
		// to parse is shown as it is.
		case TableColumnInfo.COLUMN_TYPE_CURRENCY:
		{
			double	dataValue = 0.0;
			boolean dataValid = true;
			
			try
			{
				dataValue = Double.parseDouble(objectValue.toString());
			}
			catch(Throwable exc)
			{
				dataValid = false;
			}
			
			if (dataValid)
			{
				NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				component = RanchManagerRendererFactory.getCenterLabel(formatter.format(dataValue));
			}
			else
				component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
			break;
			}

		case TableColumnInfo.COLUMN_TYPE_BOOLEAN:
			component = RanchManagerRendererFactory.getCenterLabel(objectValue.toString());
			break;
	
		// The value must be a Date; any year other than 0 is formatted by
		// RanchCalculator.getDateString.
		case TableColumnInfo.COLUMN_TYPE_DATE:
			// A year of 0 means no date set
			if (((Date)objectValue).getYear() == 0)
				component = RanchManagerRendererFactory.getCenterLabel("-");
			else
				component = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString((Date)objectValue));
			break;

		// These are independent ifs, so a value that matched more than one type would keep the
		// last builder's label; only the beef builder gets m_includeAnySold.
		case TableColumnInfo.COLUMN_TYPE_NOTES:
			// Notes column
			if (dataHolder.value instanceof BeefAnimal)
			{
				BeefAnimal animal = (BeefAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead, m_includeAnySold);
			}
			if (dataHolder.value instanceof EquineAnimal)
			{
				EquineAnimal animal = (EquineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getEquineNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof CanineAnimal)
			{
				CanineAnimal animal = (CanineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getCanineNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof CamelidAnimal)
			{
				CamelidAnimal animal = (CamelidAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getCamelidNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof SheepAnimal)
			{
				SheepAnimal animal = (SheepAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getSheepNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof GoatAnimal)
			{
				GoatAnimal animal = (GoatAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getGoatNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof WildlifeAnimal)
			{
				WildlifeAnimal animal = (WildlifeAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getWildlifeNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			break;

		// An else-if chain, so the first matching species wins; the gender and heifer wording is
		// decided inside the factory builders.
		case TableColumnInfo.COLUMN_TYPE_GENDER:
			// Gender column
			if (dataHolder.value instanceof BeefAnimal)
			{
				BeefAnimal animal = (BeefAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof SheepAnimal)
			{
				SheepAnimal animal = (SheepAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getSheepGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof GoatAnimal)
			{
				GoatAnimal animal = (GoatAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getGoatGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof EquineAnimal)
			{
				EquineAnimal animal = (EquineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getEquineGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof WildlifeAnimal)
			{
				WildlifeAnimal animal = (WildlifeAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getWildlifeGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof CamelidAnimal)
			{
				CamelidAnimal animal = (CamelidAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getCamelidGenderLabel(animal, currentYear);
			}
			else if (dataHolder.value instanceof CanineAnimal)
			{
				CanineAnimal animal = (CanineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getCanineGenderLabel(animal, currentYear);
			}
			break;

		// Columns referring to owners, animals or other entities
		case TableColumnInfo.COLUMN_TYPE_OWNER:
		case TableColumnInfo.COLUMN_TYPE_ENTITY:
		case TableColumnInfo.COLUMN_TYPE_BEEF_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_EQUINE_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_GOAT_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_SHEEP_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_WILDLIFE_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_CANINE_ANIMAL:
		case TableColumnInfo.COLUMN_TYPE_CAMELID_ANIMAL:
			// A null cell gives the factory's empty label, and each known type gets its own
			// factory renderer. Anything else is cast to ParentEntity and shown by its unique
			// display name, throwing ClassCastException if it is not one.
			if (objectValue == null)
				component = RanchManagerRendererFactory.getEmptyLabel();
			else if (objectValue instanceof Owner)
				component = RanchManagerRendererFactory.getOwnerRenderer((Owner)objectValue);
			else if (objectValue instanceof BeefAnimal)
				component = RanchManagerRendererFactory.getAnimalRenderer((BeefAnimal)objectValue);
			else if (objectValue instanceof EquineAnimal)
				component = RanchManagerRendererFactory.getEquineAnimalRenderer((EquineAnimal)objectValue);
			else if (objectValue instanceof CanineAnimal)
				component = RanchManagerRendererFactory.getCanineAnimalRenderer((CanineAnimal)objectValue);
			else if (objectValue instanceof CamelidAnimal)
				component = RanchManagerRendererFactory.getCamelidAnimalRenderer((CamelidAnimal)objectValue);
			else if (objectValue instanceof SheepAnimal)
				component = RanchManagerRendererFactory.getSheepAnimalRenderer((SheepAnimal)objectValue);
			else if (objectValue instanceof GoatAnimal)
				component = RanchManagerRendererFactory.getGoatAnimalRenderer((GoatAnimal)objectValue);
			else if (objectValue instanceof WildlifeAnimal)
				component = RanchManagerRendererFactory.getWildlifeAnimalRenderer((WildlifeAnimal)objectValue);
			else
				component = RanchManagerRendererFactory.getCenterLabel(((ParentEntity)objectValue).getUniqueDisplayName());
			break;
	}

	// Both branches make the label opaque so its background color is painted; unselected cells are
	// white and keep the label's default foreground.
	if (component != null)
	{
		if (isSelected)
		{
		    component.setOpaque(true);
			component.setBackground(table.getSelectionBackground());
			component.setForeground(table.getSelectionForeground());
		}	      
		else
		{
		    component.setOpaque(true);
			component.setBackground(Color.white);
		}
	}

	return component;
}

private TableDefinition m_tableDef = null;
/**
 * Defaults: mark-for-sale and dead included, sold excluded, unless a constructor says otherwise.
 */
private boolean m_includeMark4Sale = true;
private boolean m_includeAnyDead = true;
private boolean m_includeAnySold = false;

}
