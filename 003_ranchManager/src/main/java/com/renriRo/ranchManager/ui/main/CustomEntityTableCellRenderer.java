/*
 * Renders every cell of a table backed by CustomEntityTableModel. Each cell value is a
 * CustomEntityTableModel.CustomEntityTableHolder, and the model's TableDefinition gives the
 * column's integer type. That type picks how RanchManagerRendererFactory turns the holder's column
 * value, or the row entity itself, into a component. Plain values become centered labels, with "-"
 * for sentinel numbers and unset dates. Notes and gender columns dispatch on the row entity's
 * animal class, and entity columns dispatch on the cell value's class. Three include flags fixed
 * at construction feed the notes labels, and each built component is then colored for selected or
 * unselected state.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.camelid.CamelidAnimal;
import com.renriRo.ranchManager.data.canine.CanineAnimal;
import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.data.goat.GoatAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.data.sheep.SheepAnimal;
import com.renriRo.ranchManager.data.swine.SwineAnimal;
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
    public CustomEntityTableCellRenderer()
    {
        // Leaves the include flags at their field values: mark-for-sale and dead true, any-sold
        // false.
        super();
    }

    /**
     * Constructor
     */
    public CustomEntityTableCellRenderer(boolean isIncludeMark4SalesChecked, boolean isIncludeDeadAnimalsChecked)
    {
        super();
        // These flags, together with m_includeAnySold, are read only in the notes column, case 6.
        m_includeMark4Sale = isIncludeMark4SalesChecked;
        m_includeAnyDead = isIncludeDeadAnimalsChecked;
    }
   
    
    public CustomEntityTableCellRenderer(boolean isIncludeAnySoldChecked)
    {
        super();
        // Only the sold flag is set; mark-for-sale and dead keep their true defaults.
        m_includeAnySold = isIncludeAnySoldChecked;
    }
    /**
     * Constructor
     */
    public CustomEntityTableCellRenderer(boolean isIncludeMark4SalesChecked, boolean isIncludeDeadAnimalsChecked, boolean isIncludeAnySoldChecked)
    {
        super();
        m_includeMark4Sale = isIncludeMark4SalesChecked;
        m_includeAnyDead = isIncludeDeadAnimalsChecked;
        // This is the only constructor that sets all three flags.
        m_includeAnySold = isIncludeAnySoldChecked;
    }

    /**
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int,
     *      int)
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
        // A null cell yields an empty centered label and returns before the selection coloring
        // below is applied.
        if( value == null )
            return new JLabel("",JLabel.CENTER);

        // Read again on every call, so notes and gender labels follow the frame's current year.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        // Get the table layout and column info
        TableDefinition tableDef = ((CustomEntityTableModel) table.getModel()).getTableDefinition();
        // The table's model must be a CustomEntityTableModel and the value a
        // CustomEntityTableHolder, or these casts throw ClassCastException. getValue(column) gives
        // the column's datum, while the holder's value field is the row entity that cases 6 and 7
        // inspect.
        CustomEntityTableModel.CustomEntityTableHolder dataHolder = (CustomEntityTableModel.CustomEntityTableHolder) value;
        Object objectValue = dataHolder.getValue( column );

        JComponent component = null;
        // A column type outside 0 to 17 matches no case and leaves component null, and that null
        // is returned. Cases 0 to 5 call toString or cast without a null check, so a null column
        // value there throws.
        switch( tableDef.getColumnInfo()[column].getColumnType() )
            {
            case 0:
                {
                component = RanchManagerRendererFactory.getCenterLabel( objectValue.toString() );
                break;
                }
            case 1:
                {
                // A Long equal to Integer.MAX_VALUE (2147483647) marks no value and shows "-"; any
                // other Long shows its digits. The value must be a Long or the cast fails.
                if( ((Long)objectValue).longValue() == Integer.MAX_VALUE )
                    component = RanchManagerRendererFactory.getCenterLabel("-");
                else
                    component = RanchManagerRendererFactory.getCenterLabel( objectValue.toString() );
                break;
                }
            case 2:
                {
                component = RanchManagerRendererFactory.getCenterLabel( objectValue.toString() );
                break;
                }
            case 3:
                {
                double dataValue = 0.0;

                boolean parseSuccessful = true;
                try
                    {
                    // Text that parses as a double is shown as US currency, so 1234.5 becomes
                    // $1,234.50; text that fails to parse, such as "abc", is shown unchanged.
                    dataValue = Double.parseDouble( objectValue.toString() );
                    }
                catch( Throwable exc )
                    {
                    parseSuccessful = false;
                    }

                if( parseSuccessful )
                    {
                    // A new currency formatter is created for each cell rendered in this column.
                    NumberFormat formatter = DecimalFormat.getCurrencyInstance( Locale.US);
                    component = RanchManagerRendererFactory.getCenterLabel( formatter.format( dataValue ) );
                    }
                else
                    component = RanchManagerRendererFactory.getCenterLabel( objectValue.toString() );
                break;
                }
            case 4:
                {

                component = RanchManagerRendererFactory.getCenterLabel( objectValue.toString() );
                break;
                }
            case 5:
                {
                // A date whose year is 0 counts as unset and is shown as "-"; other dates are
                // formatted by RanchCalculator.getDateString.
                if( ((Date) objectValue).getYear() == 0 )
                    component = RanchManagerRendererFactory.getCenterLabel( "-" );
                else
                    component = RanchManagerRendererFactory.getCenterLabel( RanchCalculator.getDateString((Date) objectValue) );
                break;
                }

            // These are separate if statements, not an else-if chain, so if the row entity were an
            // instance of more than one of these types, the last matching branch would win. Only
            // beef receives the any-sold flag. An entity of none of these types leaves component
            // null.
            case 6:
                // beef or beef calf notes
                if( dataHolder.value instanceof BeefAnimal )
                    {
                    BeefAnimal animal = ((BeefAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead, m_includeAnySold);
                    }

               
                if( dataHolder.value instanceof SwineAnimal )
                    {
                    SwineAnimal animal = ((SwineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getSwineNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                
                // equine notes
                if( dataHolder.value instanceof EquineAnimal )
                    {
                    EquineAnimal animal = ((EquineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getEquineNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                // canine notes
                if( dataHolder.value instanceof CanineAnimal )
                    {
                    CanineAnimal animal = ((CanineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getCanineNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                
                // camelid notes
                if( dataHolder.value instanceof CamelidAnimal )
                    {
                    CamelidAnimal animal = ((CamelidAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getCamelidNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                
                // sheep notes
                if( dataHolder.value instanceof SheepAnimal )
                    {
                    SheepAnimal animal = ((SheepAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getSheepNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                
                // goat notes
                if( dataHolder.value instanceof GoatAnimal )
                    {
                    GoatAnimal animal = ((GoatAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getGoatNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                // wildlife notes
                if( dataHolder.value instanceof WildlifeAnimal )
                    {
                    WildlifeAnimal animal = ((WildlifeAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getWildlifeNotesLabel( animal, currentYear, m_includeMark4Sale, m_includeAnyDead );
                    }
                break;
            
            // This is an else-if chain tested in the order shown, so the first matching type wins.
            // Only the current year is passed, none of the include flags.
            case 7:
                // beef gender
                if( dataHolder.value instanceof BeefAnimal )
                    {
                    BeefAnimal animal = ((BeefAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getGenderLabel( animal, currentYear );
                    }
                // sheep gender
                else if( dataHolder.value instanceof SheepAnimal )
                    {
                    SheepAnimal animal = ((SheepAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getSheepGenderLabel( animal, currentYear );
                    }
                // goat gender
                else if( dataHolder.value instanceof GoatAnimal )
                    {
                    GoatAnimal animal = ((GoatAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getGoatGenderLabel( animal, currentYear );
                    }
                // equine gender
                else if( dataHolder.value instanceof EquineAnimal )
                    {
                    EquineAnimal animal = ((EquineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getEquineGenderLabel( animal, currentYear );
                    }
                // wildlife gender
                else if( dataHolder.value instanceof WildlifeAnimal )
                    {
                    WildlifeAnimal animal = ((WildlifeAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getWildlifeGenderLabel( animal, currentYear );
                    }
                // camelid gender
                else if( dataHolder.value instanceof CamelidAnimal )
                    {
                    CamelidAnimal animal = ((CamelidAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getCamelidGenderLabel( animal, currentYear );
                    }
                // canine gender
                else if( dataHolder.value instanceof CanineAnimal )
                    {
                    CanineAnimal animal = ((CanineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getCanineGenderLabel( animal, currentYear );
                    }
                else if( dataHolder.value instanceof SwineAnimal )
                    {
                    SwineAnimal animal = ((SwineAnimal) dataHolder.value);
                    component = RanchManagerRendererFactory.getSwineGenderLabel( animal, currentYear );
                    }
                break;
                
            // Every column type from 8 to 17 renders an entity reference in the same way.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                {
                // This is the only branch that handles a null column value, showing an empty
                // label. After the Owner and animal checks, any other value is assumed to be a
                // ParentEntity and shown by its unique display name; a value of another class
                // throws ClassCastException.
                if( objectValue == null )
                    component = RanchManagerRendererFactory.getEmptyLabel();
                else if( objectValue instanceof Owner )
                    component = RanchManagerRendererFactory.getOwnerRenderer( ((Owner) objectValue) );
                else if( objectValue instanceof BeefAnimal )
                    component = RanchManagerRendererFactory.getAnimalRenderer( (BeefAnimal)objectValue );
                else if( objectValue instanceof EquineAnimal )
                    component = RanchManagerRendererFactory.getEquineAnimalRenderer( (EquineAnimal)objectValue );
                else if( objectValue instanceof CanineAnimal )
                    component = RanchManagerRendererFactory.getCanineAnimalRenderer( (CanineAnimal)objectValue );
                else if( objectValue instanceof CamelidAnimal )
                    component = RanchManagerRendererFactory.getCamelidAnimalRenderer( (CamelidAnimal)objectValue );
                else if( objectValue instanceof SheepAnimal )
                    component = RanchManagerRendererFactory.getSheepAnimalRenderer( (SheepAnimal)objectValue );
                else if( objectValue instanceof GoatAnimal )
                    component = RanchManagerRendererFactory.getGoatAnimalRenderer( (GoatAnimal)objectValue );
                else if( objectValue instanceof WildlifeAnimal )
                    component = RanchManagerRendererFactory.getWildlifeAnimalRenderer( (WildlifeAnimal)objectValue );
                else if( objectValue instanceof SwineAnimal )
                    component = RanchManagerRendererFactory.getSwineAnimalRenderer( (SwineAnimal)objectValue );
                else
                    component = RanchManagerRendererFactory.getCenterLabel( ((ParentEntity) objectValue).getUniqueDisplayName() );
                break;
                }
            }




        // Coloring is skipped when no case produced a component, but the null is still returned to
        // the table.
        if( component != null )
            {
            if( isSelected )
                {
                // Opaque must be set or the label would not paint the background color set next.
                component.setOpaque( true );                
                component.setBackground( table.getSelectionBackground());
                component.setForeground( table.getSelectionForeground());
                }
            else
                {
                component.setOpaque( true );
                // Unselected cells always get a white background, while the foreground keeps
                // whatever the factory set.
                component.setBackground( Color.white );
                }
            }

        return component;
        }

    // Private data members
    private TableDefinition m_tableDef = null;
    /**
     * Default include flags used by the no-argument constructor and by any flag a constructor
     * leaves unset.
     */
    private boolean m_includeMark4Sale = true;
    private boolean m_includeAnyDead = true;
    private boolean m_includeAnySold = false;
    }
