package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.ui.camelid.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *************************************************************************************************
 * The StockersLocationPrintFooter is the printed footer showing the owned, managed and total
 * animal counts for a location.
 */

public class StockersLocationPrintFooter extends TableFooter
{  
    /**
     * Creates and initializes the StockersLocationPrintFooter object.
     * <p>
     * @param aOwned number of animals owned at specified location
     * @param aManaged number of animals managed at specified location
     * @param aTotal number of animals at specified location
     */
    public StockersLocationPrintFooter( String aOwned, String aManaged, String aTotal )
    {
        m_owned = aOwned;
        m_managed = aManaged;
        m_total = aTotal;
        
        // The font is chosen per construction but FOOTER_FONT is static, so creating any footer
        // changes the font of every later initializeUI call, including copies.
        if ( RanchManagerApplication.getApplicationFrame().useHighResPrinting())
        {
            // High resolution printing uses the smaller 8 point size; otherwise 11 point, the same
            // as the initial value.
            FOOTER_FONT = new Font( "Georgia", Font.BOLD, 8);
        }
        else
        {
            FOOTER_FONT = new Font( "Georgia", Font.BOLD, 11);
        }
    }
    
    /**
     * Creates a copy of this StockersLocationPrintFooter.
     * <p>
     * @return copy of this StockersLocationPrintFooter.
     */
    @Override
    public TableFooter copyFooter()
    {
        // The copy rebuilds the footer from the stored counts, so it picks the font from the
        // current printing mode, not the one this instance used.
        return new StockersLocationPrintFooter( m_owned, m_managed, m_total );
    }
    
    /**
     * Returns the footer length.
     */
    @Override
    public int getFooterLength()
    {
        // Fixed height used by the report layout; it must cover the separator rows plus one row of
        // 8 or 11 point text.
        return 21;
    }
    
    /**
     * Creates and lays out the UI components of this footer.
     */
    @Override
    public void initializeUI()
    {
        setLayout( new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        
        setBackground( FOOTER_COLOR );
        setOpaque( true );
        
        // These keys are read through the camelid UIConstants bundle, not the reports one; a
        // missing key shows "?".
        JLabel ownedLabel = new JLabel( UIConstants.loadString( "S_OWNED_STATUS_TITLE" ), SwingConstants.RIGHT );    
        ownedLabel.setFont( FOOTER_FONT );
        
        JLabel managedLabel = new JLabel( UIConstants.loadString( "S_MANAGED_STATUS_TITLE" ), SwingConstants.RIGHT );    
        managedLabel.setFont( FOOTER_FONT );
        
        JLabel totalLabel = new JLabel( UIConstants.loadString( "S_TOTAL_STATUS_TITLE" ), SwingConstants.RIGHT );    
        totalLabel.setFont( FOOTER_FONT );
        
        JLabel ownedValue = new JLabel( m_owned, SwingConstants.CENTER );    
        ownedValue.setFont( FOOTER_FONT );
        
        JLabel managedValue = new JLabel( m_managed, SwingConstants.CENTER );    
        managedValue.setFont( FOOTER_FONT );
        
        JLabel totalValue = new JLabel( m_total, SwingConstants.CENTER );    
        totalValue.setFont( FOOTER_FONT );
        
        // And layout the panel. A horizontal separator spans the first row; the counts
        // follow on the second row, with a white filler in column 0.
                
        gc.gridx = 0;
        gc.gridy = 0;        
        gc.weightx = 1.0;
        gc.weighty = 0.0;        
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // The top separator spans all 11 columns: the filler, three separators and three
        // label/value pairs.
        gc.gridwidth = 11;
       
        this.add( new ReportSeparator( 0 ), gc );
        
        gc.gridy = 1;
        gc.gridwidth = 1;
        // The filler takes rows 1 and 2 and keeps weightx 1.0, so it absorbs all extra width and
        // pushes the counts to the right edge.
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground( Color.white );
        this.add( filler, gc );
        
        gc.gridx = 1;
        gc.gridy = 1;
        // Zero weight keeps the count columns at their preferred widths.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        
        // The leading separator has padding only on its right; later components are padded on both
        // sides.
        gc.insets = new RMInsets( 0, 0, 0, 5 );
        this.add( new ReportSeparator( 1 ), gc );
        
        gc.gridx++;
        gc.insets = new RMInsets( 0, 5, 0, 5 );
        this.add( ownedLabel, gc );
        
        gc.gridx++;
        this.add( ownedValue, gc );
        
        gc.gridx++;
        this.add( new ReportSeparator( 1 ), gc );
        
        gc.gridx++;
        this.add( managedLabel, gc );
        
        gc.gridx++;
        this.add( managedValue, gc );
        
        gc.gridx++;
        this.add( new ReportSeparator( 1 ), gc );
        
        gc.gridx++;
        this.add( totalLabel, gc );
        
        gc.gridx++;
        this.add( totalValue, gc );
        
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        // The bottom separator starts at column 1, beside the filler, and spans the ten count
        // columns.
        gc.gridwidth = 10;  
        gc.insets = new RMInsets( 0, 0, 0, 0 );
        this.add( new ReportSeparator( 0 ), gc );
   }
    
    protected String  m_owned = null;
    protected String  m_managed = null;
    protected String  m_total = null;
    
    // Constants...
    
    private static final Color FOOTER_COLOR = new Color( 0xC0, 0xFF, 0xC0 );   
    /**
     * Mutable static font, replaced in each constructor.
     */
    private static Font FOOTER_FONT = new Font( "Georgia", Font.BOLD, 11);
}
