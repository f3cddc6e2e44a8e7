/*
 * Turns one AccountEntry into a centred JLabel for a printed journal table, and the column index
 * decides which field it shows. The table model hands back the whole AccountEntry for every
 * column, so each case casts the value and reads its own field. The cases follow the model's
 * column order: account, date, name, memo, date paid, payment type, check number, amount. Once the
 * label is built it is made opaque and coloured white, or given the table's selection colours when
 * the row is selected. A fresh label is created on every call, so no state is shared between
 * cells.
 */
package com.renriRo.ranchManager.ui.account;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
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
public class AccountEntryTableCellPrintRenderer implements TableCellRenderer {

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
        // Empty cells still get a blank centred label rather than null, so the table always has a
        // component to paint.
        if(value == null) {
            return new JLabel("", SwingConstants.CENTER);
        }

        RanchManagerApplication.getApplicationFrame().getCurrentYear();
        
        JComponent renderer = null;

        // Only columns 0 through 7 build a label; any other index leaves renderer null, and null
        // is returned.
        switch(column) {
            case 0: {
                Account account = ((AccountEntry)value).getAccount();
                renderer = new JLabel(account.getDisplayName(), SwingConstants.CENTER);
                break;
            }

            case 1: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer =
                    new JLabel(RanchCalculator.getDateString(accountEntry.getTransDate()), SwingConstants.CENTER);
                break;
            }

            case 2: {
                AccountEntry accountEntry = (AccountEntry)value;
                // A missing transaction target shows as an empty cell instead of failing on
                // getDisplayName.
                renderer =
                    new JLabel(accountEntry.getTransTarget() == null ? "" : accountEntry.getTransTarget()
                        .getDisplayName(), SwingConstants.CENTER);
                break;
            }

            case 3: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = new JLabel(accountEntry.getMemo(), SwingConstants.CENTER);
                break;
            }

            case 4: {
                AccountEntry accountEntry = (AccountEntry)value;
                String dateString = RanchCalculator.getDateString(accountEntry.getDatePaid());
                // A paid date that formats as "Unknown" is printed as an empty cell, so only real
                // paid dates appear on the page.
                if(dateString.equals("Unknown")) {
                    dateString = "";
                }
                renderer = new JLabel(dateString, SwingConstants.CENTER);
                break;
            }

            case 5: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = new JLabel(accountEntry.getPaymentType(), SwingConstants.CENTER);
                break;
            }

            case 6: {
                AccountEntry accountEntry = (AccountEntry)value;
                renderer = new JLabel(accountEntry.getCheckNum(), SwingConstants.CENTER);
                break;
            }

            case 7: {
                AccountEntry accountEntry = (AccountEntry)value;
                // The US currency format adds a dollar sign, grouping commas and two decimals, so
                // 1234.5 prints as "$1,234.50".
                NumberFormat dollarFormatter = DecimalFormat.getCurrencyInstance(Locale.US);
                renderer = new JLabel(dollarFormatter.format(accountEntry.getAmount()), SwingConstants.CENTER);
                break;
            }
        }

        if(renderer != null) {
            if(isSelected) {
                // setOpaque(true) is needed because a JLabel is transparent by default and would
                // not paint the background colour set next.
                renderer.setOpaque(true);
                renderer.setBackground(table.getSelectionBackground());
                renderer.setForeground(table.getSelectionForeground());
            } else {
                // Unselected cells keep the label's default foreground; only the background is
                // forced to white.
                renderer.setOpaque(true);
                renderer.setBackground(Color.white);
            }
        }
        return renderer;
    }
}
