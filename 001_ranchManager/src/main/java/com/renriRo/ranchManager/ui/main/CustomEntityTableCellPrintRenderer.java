/*
 * Renders one printable cell of a custom entity table as a new centered JLabel on each call.
 * getTableCellRendererComponent takes the row holder, pulls the cell's value by column index, and
 * picks the formatting from the column's declared type. Text, numbers, currency and dates are
 * formatted here, and notes come from RanchManagerRendererFactory's printable label builders.
 * Gender and entity names are resolved inline from each species' UIConstants or from the entity's
 * display name. The three include flags fixed at construction only steer the notes labels, and the
 * table definition stays in the field for later calls once it is set or looked up.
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
import com.renriRo.ranchManager.ui.beef.UIConstants;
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

/**
 * Print renderer for custom entity tables: builds a fresh JLabel for each cell from the column
 * type in the table definition it was given (or else its table model's), instead of asking the
 * table's model for a component.
 */
public class CustomEntityTableCellPrintRenderer implements TableCellRenderer
{

/**
 * Constructor 
 */
public CustomEntityTableCellPrintRenderer() {
	// Leaves m_tableDef null, so the first render takes the definition from the table's model; the
	// notes flags keep their defaults of mark-for-sale and dead on, sold off.
	super();
}

/**
 * m_includeAnySold stays false with this form.
 */
public CustomEntityTableCellPrintRenderer(com.renriRo.ranchManager.data.model.TableDefinition tableDef, boolean includeMark4Sale, 
										  boolean includeAnyDead)
{
	super();
	m_includeMark4Sale = includeMark4Sale;
	m_includeAnyDead = includeAnyDead;
	m_tableDef = tableDef;
}

/**
 * Only the sold flag is set here; mark-for-sale and dead stay on.
 */
public CustomEntityTableCellPrintRenderer(com.renriRo.ranchManager.data.model.TableDefinition tableDef, boolean includeAnySold)
{
	super();
	m_includeAnySold = includeAnySold;
	m_tableDef = tableDef;
}

/**
 * Sets all three notes flags, though only the beef notes label receives the sold flag.
 */
public CustomEntityTableCellPrintRenderer(com.renriRo.ranchManager.data.model.TableDefinition tableDef, boolean includeMark4Sale, 
										  boolean includeAnyDead, boolean includeAnySold)
{
	super();
	m_includeMark4Sale = includeMark4Sale;
	m_includeAnyDead = includeAnyDead;
	m_includeAnySold = includeAnySold;
	m_tableDef = tableDef;
}

/**
 * All three notes flags keep their field defaults.
 */
public CustomEntityTableCellPrintRenderer(com.renriRo.ranchManager.data.model.TableDefinition tableDef)
{
	super();
	m_tableDef = tableDef;
}

/**
 * Expects value to be a CustomEntityTableModel.CustomEntityTableHolder for the row; any other
 * non-null type fails the cast with ClassCastException. The label is new on every call. It is null
 * when the column type matches no case, or when a notes or gender cell holds an entity of none of
 * the listed types.
 */
public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
{
	// A null row returns an empty centered label before any lookup, so neither the table
	// definition nor the current year is touched.
	if (value == null)
		return new JLabel("", JLabel.CENTER);

	// The year selected in the application frame; the notes and gender branches need it, for
	// example to decide whether a female is shown as a heifer.
	int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

	CustomEntityTableModel.CustomEntityTableHolder dataHolder = (CustomEntityTableModel.CustomEntityTableHolder)value;
	// The cell's own value, as opposed to dataHolder.value, which is the row entity that the notes
	// and gender branches inspect.
	Object objectValue = dataHolder.getValue(column);

	JComponent component = null;

	// A renderer built without a table definition reads the one of the table's model.
	if (m_tableDef == null)
		m_tableDef = ((CustomEntityTableModel)table.getModel()).getTableDefinition();

	// The column index also indexes getColumnInfo(), so the definition needs a column entry for
	// every table column that is rendered.
	switch(m_tableDef.getColumnInfo()[column].getColumnType())
	{
		case TableColumnInfo.COLUMN_TYPE_STRING:
			// Here and in the decimal and boolean cases the value must be non-null, since toString
			// is called on it directly.
			component = new JLabel(objectValue.toString(), JLabel.CENTER);
			break;

		// The value must be a Long; a Long of 2147483647 prints "-", while 42 prints "42".
		case TableColumnInfo.COLUMN_TYPE_NUMERIC:
			// Integer.MAX_VALUE marks a blank value
			if (((Long)objectValue).longValue() == Integer.MAX_VALUE)
				component = new JLabel("-", JLabel.CENTER);
			else
				component = new JLabel(objectValue.toString(), JLabel.CENTER);
			break;

		case TableColumnInfo.COLUMN_TYPE_DECIMAL:
			component = new JLabel(objectValue.toString(), JLabel.CENTER);
			break;

		case TableColumnInfo.COLUMN_TYPE_CURRENCY:
		{
			// Parses the value's text instead of casting it, so any type whose toString yields
			// numeric text is accepted.
			double	dataValue = 0.0;
			boolean dataValid = true;
			
			try
			{
				// Any failure while parsing is caught, not only NumberFormatException, and the raw
				// text is then shown instead.
				dataValue = Double.parseDouble(objectValue.toString());
			}
			catch(Throwable exc)
			{
				dataValid = false;
			}
			
			if (dataValid)
			{
				// US currency format: a value of 1234.5 prints as "$1,234.50", while text such as
				// "n/a" fails to parse and is shown unchanged.
				NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
				component = new JLabel(formatter.format(dataValue), JLabel.CENTER);
			}
			else
				component = new JLabel(objectValue.toString(), JLabel.CENTER);
		}
			break;

		case TableColumnInfo.COLUMN_TYPE_BOOLEAN:
			component = new JLabel(objectValue.toString(), JLabel.CENTER);
			break;
	
		// The value must be a Date; any year other than 0 is formatted by
		// RanchCalculator.getDateString.
		case TableColumnInfo.COLUMN_TYPE_DATE:
			// A year of 0 means no date set
			if (((Date)objectValue).getYear() == 0)
				component = new JLabel("-", JLabel.CENTER);
			else
				component = new JLabel(RanchCalculator.getDateString((Date)objectValue), JLabel.CENTER);
			break;

		// These are separate ifs, not else-ifs, so if a value matched two types the last match
		// would win.
		case TableColumnInfo.COLUMN_TYPE_NOTES:
			// Notes column
			if (dataHolder.value instanceof BeefAnimal)
			{
				BeefAnimal animal = (BeefAnimal)dataHolder.value;
				// Only the beef notes builder receives m_includeAnySold; the other species'
				// builders take just the mark-for-sale and dead flags.
				component = RanchManagerRendererFactory.getPrintableBeefNotesLabel(animal, currentYear, m_includeMark4Sale, 
																		 m_includeAnyDead, m_includeAnySold);
			}
			if (dataHolder.value instanceof EquineAnimal)
			{
				EquineAnimal animal = (EquineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableEquineNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof GoatAnimal)
			{
				GoatAnimal animal = (GoatAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableGoatNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof CanineAnimal)
			{
				CanineAnimal animal = (CanineAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableCanineNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof SheepAnimal)
			{
				SheepAnimal animal = (SheepAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableSheepNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof WildlifeAnimal)
			{
				WildlifeAnimal animal = (WildlifeAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableWildlifeNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			if (dataHolder.value instanceof CamelidAnimal)
			{
				CamelidAnimal animal = (CamelidAnimal)dataHolder.value;
				component = RanchManagerRendererFactory.getPrintableCamelidNotesLabel(animal, currentYear, m_includeMark4Sale, m_includeAnyDead);
			}
			break;

		// Gender codes 0 and 1 pick gender strings 0 and 1, and every other code, e.g. 5, falls to
		// string 2, each taken from that species' own UIConstants. A row entity of none of the
		// listed types leaves the label null.
		case TableColumnInfo.COLUMN_TYPE_GENDER:
			// Gender column
			if (dataHolder.value instanceof BeefAnimal)
			{
				BeefAnimal animal = (BeefAnimal)dataHolder.value;
				// Beef strings come from the imported ui.beef.UIConstants; the other species name
				// their own package's UIConstants in full.
				if (animal.getGender() == 0)
					component = new JLabel(UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
				{
					// Gender 1 shows the S_HEIFER string instead when isHeiferForYear holds for
					// the frame's current year; the beef, goat, sheep, equine and wildlife
					// branches make this check.
					if (animal.isHeiferForYear(currentYear))
						component = new JLabel(UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					else
						component = new JLabel(UIConstants.loadGenderString(1), JLabel.CENTER);
				}
				else
					component = new JLabel(UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof GoatAnimal)
			{
				GoatAnimal animal = (GoatAnimal)dataHolder.value;
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
						component = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					else
						component = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(1), JLabel.CENTER);
				}
				else
					component = new JLabel(com.renriRo.ranchManager.ui.goat.UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof SheepAnimal)
			{
				SheepAnimal animal = (SheepAnimal)dataHolder.value;
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
						component = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					else
						component = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(1), JLabel.CENTER);
				}
				else
					component = new JLabel(com.renriRo.ranchManager.ui.sheep.UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof EquineAnimal)
			{
				EquineAnimal animal = (EquineAnimal)dataHolder.value;
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
						component = new JLabel(com.renriRo.ranchManager.ui.equine.UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					else
						component = new JLabel(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(1), JLabel.CENTER);
				}
				else
					component = new JLabel(com.renriRo.ranchManager.ui.equine.UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof WildlifeAnimal)
			{
				WildlifeAnimal animal = (WildlifeAnimal)dataHolder.value;
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
				{
					if (animal.isHeiferForYear(currentYear))
						component = new JLabel(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadString("S_HEIFER"), JLabel.CENTER);
					else
						component = new JLabel(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(1), JLabel.CENTER);
				}
				else
					component = new JLabel(com.renriRo.ranchManager.ui.wildlife.UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof CamelidAnimal)
			{
				CamelidAnimal animal = (CamelidAnimal)dataHolder.value;
				// Camelid and canine rows skip the heifer check, so gender 1 always shows gender
				// string 1.
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
					component = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(1), JLabel.CENTER);
				else
					component = new JLabel(com.renriRo.ranchManager.ui.camelid.UIConstants.loadGenderString(2), JLabel.CENTER);
			}
			else if (dataHolder.value instanceof CanineAnimal)
			{
				CanineAnimal animal = (CanineAnimal)dataHolder.value;
				if (animal.getGender() == 0)
					component = new JLabel(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(0), JLabel.CENTER);
				else if (animal.getGender() == 1)
					component = new JLabel(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(1), JLabel.CENTER);
				else
					component = new JLabel(com.renriRo.ranchManager.ui.canine.UIConstants.loadGenderString(2), JLabel.CENTER);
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
			// A null cell gives an empty JLabel with default alignment. Owners print their own
			// display name. Every other value, including the final fallback, is cast to
			// ParentEntity, so a value that is not one throws ClassCastException.
			if (objectValue == null)
				component = new JLabel();
			else if (objectValue instanceof Owner)
				component = new JLabel(((Owner)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof BeefAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof EquineAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof GoatAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof CanineAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof CamelidAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof SheepAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else if (objectValue instanceof WildlifeAnimal)
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			else
				component = new JLabel(((ParentEntity)objectValue).getDisplayName(), JLabel.CENTER);
			break;
	}

	// Both branches make the label opaque because a JLabel paints its background only when opaque;
	// unselected cells get a white background and keep the label's default foreground.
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

/**
 * Filled from the table model when still null at render time, then reused for every later call,
 * even when the renderer draws a different table.
 */
private TableDefinition m_tableDef = null;
/**
 * Defaults: mark-for-sale and dead entries included, sold entries excluded, unless a constructor
 * sets them.
 */
private boolean m_includeMark4Sale = true;
private boolean m_includeAnyDead = true;
private boolean m_includeAnySold = false;

}
