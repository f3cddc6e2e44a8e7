/*
 * Builds one centred JLabel per cell when a custom report table is printed. Each row value is a
 * CustomEntityTableHolder, and the column's type code in the TableDefinition picks how the cell
 * text is made: plain text, currency, dates, gender, beef notes, or owner and parent names. The
 * flags set by the constructors reach only the beef notes label. The current year from the
 * application frame drives the notes and the heifer wording. Selected cells take the table's
 * selection colours; others get a white background.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.data.owner.Owner;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CustomEntityTableCellPrintRenderer implements TableCellRenderer {
    
    /**
     * TableCellerRenderer for rendering tables on custom reports.
     */
    public CustomEntityTableCellPrintRenderer() {
    }
    
    /**
     * TableCellerRenderer for rendering tables on beef animal custom reports.
     */
    public CustomEntityTableCellPrintRenderer(TableDefinition tableDefinition,boolean includeMark4Sale,boolean includeAnyDead) {
        m_includeMark4Sale = includeMark4Sale;
        m_includeAnyDead = includeAnyDead;
        m_tableDef = tableDefinition;
    }

    /**
     * TableCellerRenderer for rendering tables on beef animal custom reports.
     */
    public CustomEntityTableCellPrintRenderer(TableDefinition tableDefinition,boolean includeAnySold) {
        m_includeAnySold = includeAnySold;
        m_tableDef = tableDefinition;
    }

    /**
     * TableCellerRenderer for rendering tables on beef animal custom reports.
     */
    public CustomEntityTableCellPrintRenderer(TableDefinition tableDefinition,boolean includeMark4Sale,boolean includeAnyDead,boolean includeAnySold) {
        m_includeMark4Sale = includeMark4Sale;
        m_includeAnyDead = includeAnyDead;
        m_includeAnySold = includeAnySold;
        m_tableDef = tableDefinition;
    }

    /**
     * TableCellerRenderer for rendering tables on non beef animal custom reports.
     */
    public CustomEntityTableCellPrintRenderer(TableDefinition tableDefinition) {
        m_tableDef = tableDefinition;
    }
    
    /**
     * @param table The table instance associated with this renderer.
     * @param value The object being presented.
     * @param isSelected Flag stating whether this is the selected object.
     * 
     *  @return Component associated with the given object in the table cell.
     */
    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
        if (value == null) {
            
            // A null cell gives an empty centred label, without the selection or white styling
            // applied below.
            return new JLabel("",SwingConstants.CENTER);
        }
        
        // The current year is read on each call and used for the beef notes and for the heifer
        // check of gender 1.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        CustomEntityTableModel.CustomEntityTableHolder eth = (CustomEntityTableModel.CustomEntityTableHolder) value;
        Object ctValue = eth.getValue(column);

        JComponent label = null;
        
        // A renderer built without a table definition reads the one of the table's model.
        if (m_tableDef == null)
            m_tableDef = ((CustomEntityTableModel) table.getModel()).getTableDefinition();
        
        // The column index selects the type code from the definition's column info, so the
        // definition needs an entry for every column the table shows.
        switch (m_tableDef.getColumnInfo()[column].getColumnType()) {
            case 0:
                label = new JLabel(ctValue.toString(), SwingConstants.CENTER);
                break;
            case 1:
                // Type 1 values are Longs; a value equal to Integer.MAX_VALUE prints as a dash
                // instead of the number.
                if (((Long) ctValue).longValue() == Integer.MAX_VALUE)
                    label = new JLabel("-", SwingConstants.CENTER);
                else
                    label = new JLabel(ctValue.toString(), SwingConstants.CENTER);
                break;
            case 3:
                double currValue = 0;
                boolean parsingError = false;
                try {   
                    // Any value whose text parses as a double prints as US currency, for example
                    // 1234.5 becomes $1,234.50; text that fails to parse prints as it stands.
                    currValue = Double.parseDouble(ctValue.toString());
                } catch (Throwable th) {
                    parsingError = true;
                }
                
                // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
                // If it was able to be converted to currency, then create the label
                // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
                if (!parsingError) {
                    NumberFormat nf = DecimalFormat.getCurrencyInstance(Locale.US);
                    label = new JLabel(nf.format(currValue),SwingConstants.CENTER);
                    break;
                } else
                    label = new JLabel(ctValue.toString(), SwingConstants.CENTER);

                break;
            case 2:
                label = new JLabel(ctValue.toString(), SwingConstants.CENTER);
                break;    
            case 4:
                label = new JLabel(ctValue.toString(), SwingConstants.CENTER);
                break;
            case 5:
                // A date whose year is 0 prints as a dash; any other date goes through
                // RanchCalculator.getDateString.
                if ((((Date) ctValue).getYear()) == 0)
                    label = new JLabel("-", SwingConstants.CENTER);
                else
                    label = new JLabel(RanchCalculator.getDateString(((Date) ctValue)), SwingConstants.CENTER);
                break;    
            case 6:
                // Notes are built only for BeefAnimal rows; for any other row the label stays null
                // and null is returned.
                if (eth.value instanceof BeefAnimal) {
                    BeefAnimal ba = (BeefAnimal) eth.value;
                    label = RanchManagerRendererFactory.getPrintableBeefNotesLabel(ba,currentYear,m_includeMark4Sale,m_includeAnyDead,m_includeAnySold);
                }
                break;
                    
            case 7:
                if (eth.value instanceof BeefAnimal) {
                    BeefAnimal ba = (BeefAnimal) eth.value;
                    // Gender 0 maps straight to its gender string; gender 1 prints the heifer
                    // string when isHeiferForYear holds for the current year, else gender string
                    // 1; any other gender gets gender string 2.
                    if (ba.getGender() == 0) 
                        label = new JLabel(UIConstants.loadGenderString(0), SwingConstants.CENTER);
                    else if (ba.getGender() == 1) {
                        if (ba.isHeiferForYear(currentYear)) 
                            label = new JLabel(UIConstants.loadString("S_HEIFER"), SwingConstants.CENTER);
                        else
                            label = new JLabel(UIConstants.loadGenderString(1), SwingConstants.CENTER);
                    } else
                        label = new JLabel(UIConstants.loadGenderString(2), SwingConstants.CENTER);
                }
                break;

            case 8:
            case 9:
            case 10:
                // Types 8 to 10 show a display name: an empty label for null, Owner's own
                // getDisplayName for owners, and otherwise the value is cast to ParentEntity,
                // which throws ClassCastException for any other type.
                if (ctValue == null)
                    label = new JLabel();
                else if ((ctValue) instanceof Owner) 
                    label = new JLabel(((Owner) ctValue).getDisplayName(), SwingConstants.CENTER);
                else if ((ctValue) instanceof BeefAnimal) 
                    label = new JLabel(((ParentEntity) ctValue).getDisplayName(), SwingConstants.CENTER);
                else
                    label = new JLabel(((ParentEntity) ctValue).getDisplayName(), SwingConstants.CENTER);

                break;    
        }
        
        if (label != null) {
            // Labels are always made opaque so the background set here is painted; unselected
            // cells get white and keep their default foreground.
            if (isSelected) {
                label.setOpaque(true);
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
                
            } else {
                label.setOpaque(true);
                label.setBackground(Color.white);
            }
        }
        
        return label;
    }
    
    /**
     * With no definition given, this starts null and is filled from the table model on the first
     * render, then kept for later calls.
     */
    private TableDefinition m_tableDef = null;
    /**
     * Defaults used when a constructor leaves a flag unset: mark-for-sale and dead are included,
     * sold is left out; all three are passed only to the printable beef notes label.
     */
    private boolean m_includeMark4Sale = true;
    private boolean m_includeAnyDead = true;
    private boolean m_includeAnySold = false;
}
