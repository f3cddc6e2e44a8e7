/*
 * Renders one cell of the herd dam performance table for printing, creating a new label or animal
 * cell on each call. The cell value is an AnimalPerformanceData row and the column index picks the
 * figure shown. Averages fall back to the localized N/A label when the count they rest on is zero,
 * and colors are set from the selection state, then overridden for heifers and yearlings of the
 * application's current year.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.BeefAnimalTableCell;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPerformanceTableCellPrintRenderer implements TableCellRenderer{

    /*
     * This method is called each time a cell in a column using
     * this renderer needs to be rendered.
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ){

        // Empty cells become a blank centered label rather than null.
        if ( value == null ){
            return new JLabel( "" , JLabel.CENTER );
        }

        // Owner, heifer and yearling checks all use the year chosen in the application frame.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        JComponent component = null;

        AnimalPerformanceData data = ( AnimalPerformanceData )value;
        BeefAnimal animal = data.getAnimal();

        switch ( column ){

            case 0:
                {
                    // Like the on-screen renderer, this uses the owner for the current year.
                    Owner owner = animal.getOwnerForYear( currentYear );
                    // A dam with no owner for that year gets an empty label.
                    component = new JLabel( owner == null ? "" : owner.getDisplayName(), JLabel.CENTER );

                    break;
                }

            case 1:
                {
                    component = new BeefAnimalTableCell( animal );

                    break;
                }

            case 2:
                {
                    String profitValue = "" + data.getTotalProfit();
                    component = new JLabel( profitValue, JLabel.CENTER );

                    break;
                }

            case 3:
                {
                    String strValue = "" + data.getAveragePricePerPound();

                    // Price per pound rests on sale weight count, so zero shows N/A instead of an
                    // average over no weighed sales.
                    if ( data.totalSaleWeightCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = new JLabel( strValue, JLabel.CENTER );

                    break;
                }

            case 4:
                {
                    String strValue = "" + data.getAverageSalePrice();

                    // Average sale price rests on total sales count instead.
                    if ( data.totalSalesCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = new JLabel( strValue, JLabel.CENTER );

                    break;
                }

            case 5:
                {
                    String strValue = "" + data.getAverageSaleWeight();

                    // Average weight shares the sale weight count test with price per pound.
                    if ( data.totalSaleWeightCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = new JLabel( strValue, JLabel.CENTER );

                    break;
                }

            case 6:
                {
                    String strValue = "" + data.getPercentUnassisted();

                    if ( data.totalOffspring == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = new JLabel( strValue, JLabel.CENTER );

                    break;
                }

            case 7:
                {
                    // In-herd offspring over total, e.g. 3 of 5 still in the herd prints "3/5".
                    String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();

                    if ( data.totalOffspring == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = new JLabel( strValue, JLabel.CENTER );

                    break;
                }

            // Columns past 7 leave the component null, and null is returned.
            default:
                break;

        }

        if ( component != null ){

            if ( isSelected ){

                component.setOpaque( true );
                component.setBackground( table.getSelectionBackground() );
                component.setForeground( table.getSelectionForeground() );

            }
            else {

                // Made opaque so the white background is painted on the printed page.
                component.setOpaque( true );
                component.setBackground( Color.white );

            }

            // Runs after the selection colors, so green replaces the selection foreground; when a
            // dam is both heifer and yearling, the later blue check wins.
            if ( animal.isHeiferForYear( currentYear ) ){

                component.setForeground( new Color( 56, 152, 56 ) );

            }


            if ( animal.isYearlingForYear( currentYear ) ){

                component.setForeground( new Color( 56, 56, 196 ) );

            }


        }

        return component;

    }


    private Hashtable m_componentMap = new Hashtable();


}
