/*
 * Renders one cell of the on-screen herd dam performance table, getting its components from
 * RanchManagerRendererFactory. The column index picks what an AnimalPerformanceData row shows:
 * owner for the application's current year, the animal, profit, three sale averages, percent
 * unassisted and offspring counts. Averages become the localized N/A label when their count is
 * zero, and colors follow the selection state before heifer and yearling colors override the
 * foreground.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

import com.renriRo.ranchManager.data.beef.AnimalPerformanceData;
import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerRendererFactory;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HerdDamPerformanceTableCellRenderer implements TableCellRenderer{

    /*
     * This method is called each time a cell in a column using
     * this renderer needs to be rendered.
     */
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ){

        // A null value gets a blank centered label, so the later data null check is never reached.
        if ( value == null ){
            return new JLabel( "" , JLabel.CENTER );
        }

        // The year set in the application frame, not the calendar year, decides owner, heifer and
        // yearling status.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();

        JComponent component = null;

        AnimalPerformanceData data = ( AnimalPerformanceData )value;

        if ( data == null ){
        	return new JPanel();
        }
        
        BeefAnimal animal = data.getAnimal();

        switch ( column ){

            case 0:
                {
                    // The owner may be null when none is set for that year; it is passed to the
                    // factory as is.
                    Owner owner = animal.getOwnerForYear( currentYear );

                    component = RanchManagerRendererFactory.getOwnerRenderer( owner );
                    break;
                }

            case 1:
                {
                    component = RanchManagerRendererFactory.getAnimalRenderer( animal );
                    break;
                }

            case 2:
                {
                    String profitValue = "" + data.getTotalProfit();
                    component = RanchManagerRendererFactory.getCenterLabel( profitValue );

                    break;
                }

            case 3:
                {
                    String strValue = "" + data.getAveragePricePerPound();

                    // Price per pound and average sale weight both rest on sale weight count; zero
                    // shows N/A instead of an average over no weighed sales.
                    if ( data.totalSaleWeightCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = RanchManagerRendererFactory.getCenterLabel( strValue );

                    break;
                }

            case 4:
                {
                    String strValue = "" + data.getAverageSalePrice();

                    // Average sale price is guarded by total sales count.
                    if ( data.totalSalesCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = RanchManagerRendererFactory.getCenterLabel( strValue );

                    break;
                }

            case 5:
                {
                    String strValue = "" + data.getAverageSaleWeight();

                    if ( data.totalSaleWeightCount == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = RanchManagerRendererFactory.getCenterLabel( strValue );

                    break;
                }

            case 6:
                {
                    String strValue = "" + data.getPercentUnassisted();

                    // Percent unassisted and the offspring ratio both show N/A when the dam has no
                    // offspring.
                    if ( data.totalOffspring == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = RanchManagerRendererFactory.getCenterLabel( strValue );

                    break;
                }

            case 7:
                {
                    // For example 2 offspring still in the herd out of 4 shows "2/4".
                    String strValue = data.getOffsrpingInHerd() + "/" + data.getTotalOffspring();

                    if ( data.totalOffspring == 0 ){
                        strValue = UIConstants.loadString( "S_NA_LABEL" );
                    }

                    component = RanchManagerRendererFactory.getCenterLabel( strValue );

                    break;
                }

            default:
                // Any column past 7 leaves component null, and null is returned.
                break;

        }

        if ( component != null ){

            // Selected rows take the table's selection colors; others get an opaque white
            // background.
            if ( isSelected ){

                component.setOpaque( true );
                component.setBackground( table.getSelectionBackground() );
                component.setForeground( table.getSelectionForeground() );

            }
            else {

                component.setOpaque( true );
                component.setBackground( Color.white );

            }

            // Applied after the selection colors, so the heifer green or yearling blue shows even
            // on a selected row; if both hold, blue wins because it is set last.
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
