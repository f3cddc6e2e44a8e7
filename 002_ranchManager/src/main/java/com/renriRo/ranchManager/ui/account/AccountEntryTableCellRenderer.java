/*
 * Renders each cell of the on-screen journal table as a centred label from
 * RanchManagerRendererFactory, and the column index picks the AccountEntry field shown. The table
 * model returns the whole AccountEntry for every column, so each case casts the value and reads
 * its own field. The column order matches the model's names: account, date, name, memo, date paid,
 * payment type, check number, amount. The label is then painted opaque, white when unselected or
 * in the table's selection colours when selected. It follows the same steps as the print renderer,
 * except that labels come from the factory instead of being built here.
 */
package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;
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

/**
 * Custom renderer for the table used to display journal items.
 */
public class AccountEntryTableCellRenderer implements TableCellRenderer {

    /**
     * Main method for showing the renderer
     * 
     * @param table
     *            the table we are rendering for
     * @param value
     *            the value we are rendering in the cell
     * @param isSelected
     *            flag indicating whether highlight is on or off
     * @param hasFocus
     *            flag indicating whether the cell has the focus
     * @param row
     *            the row we are at in the table
     * @param column
     *            the column we are at in the table
     * @return the component we use to display information
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // Null values yield a blank centred label, so the table still gets a component to paint.
        if(value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        JComponent renderer = null;

        if(value == null) {
            return RanchManagerRendererFactory.getCenterLabel("");
        }

        // Columns outside 0 to 7 match no case, so renderer stays null and null is handed back to
        // the table.
        switch(column) {
            case 0: {
                Account account = ((AccountEntry)value).getAccount();
                renderer = RanchManagerRendererFactory.getCenterLabel(account.getDisplayName());
                break;
            }

            case 1: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = RanchManagerRendererFactory.getCenterLabel(RanchCalculator.getDateString(accountEntry.getTransDate()));
                break;
            }

            case 2: {
                AccountEntry accountEntry = (AccountEntry)value;
                // A missing transaction target becomes an empty string instead of failing on
                // getDisplayName.
                renderer = RanchManagerRendererFactory.getCenterLabel((accountEntry.getTransTarget() == null ? "" : accountEntry.getTransTarget().getDisplayName()));
                break;
            }

            case 3: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = RanchManagerRendererFactory.getCenterLabel(accountEntry.getMemo());
                break;
            }

            case 4: {
                AccountEntry accountEntry = (AccountEntry)value;
                String dateString = RanchCalculator.getDateString(accountEntry.getDatePaid());
                // A paid date that formats as "Unknown" is shown as a blank cell, so only real
                // paid dates are displayed.
                if(dateString.equals("Unknown")) {
                    dateString = "";
                }
                renderer = RanchManagerRendererFactory.getCenterLabel(dateString);
                break;
            }

            case 5: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = RanchManagerRendererFactory.getCenterLabel(accountEntry.getPaymentType());
                break;
            }

            case 6: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = RanchManagerRendererFactory.getCenterLabel(accountEntry.getCheckNum());
                break;
            }

            case 7: {
                AccountEntry accountEntry = (AccountEntry)value;
                // Amounts use the US currency format, so 1234.5 appears as "$1,234.50" with a
                // dollar sign, grouping commas and two decimals.
                NumberFormat dollarFormatter = DecimalFormat.getCurrencyInstance(Locale.US);
                renderer = RanchManagerRendererFactory.getCenterLabel(dollarFormatter.format(accountEntry.getAmount()));
                break;
            }
        }

        if(renderer != null) {
            if(isSelected) {
                // setOpaque(true) is required for the selection background to show, because a
                // JLabel does not paint its background unless it is opaque.
                renderer.setOpaque(true);
                renderer.setBackground(table.getSelectionBackground());
                renderer.setForeground(table.getSelectionForeground());
            } else {
                // Unselected cells keep their default foreground; only the background is forced to
                // white, again on an opaque label so that the colour is actually painted.
                renderer.setOpaque(true);
                renderer.setBackground(Color.white);
            }
        }
        return renderer;
    }
}
