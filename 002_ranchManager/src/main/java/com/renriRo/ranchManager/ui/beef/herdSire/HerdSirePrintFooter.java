/*
 * Builds the status strip printed under the herd sire table: localized owned, managed and total
 * titles, each followed by its value string, on a light green panel framed by report separators.
 * The constructor only stores the three strings and picks the shared font size from the
 * application frame's print settings. No child components exist until initializeUI runs, which
 * reads the stored strings and the font at that moment. copyFooter rebuilds an equivalent footer
 * from the same strings.
 */
package com.renriRo.ranchManager.ui.beef.herdSire;

import com.renriRo.ranchManager.ui.beef.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

////////////////////////////////////////////////////////////////////////////////////////////////////
/// @brief Footer for herd sire print table
////////////////////////////////////////////////////////////////////////////////////////////////////
public class HerdSirePrintFooter extends TableFooter {
    /////////////////////////////////////////
    ///  @brief footer color for panel
    /////////////////////////////////////////
    private final static Color FOOTER_COLOR = new Color( 192, 255, 192);
    /**
     * Shared by every footer instance and reassigned by each constructor call, so any later
     * initializeUI uses the size picked by the most recently built footer.
     */
    private static Font FOOTER_FONT = new Font( "Georgia", Font.BOLD, 11);


    /////////////////////////////////////////
    ///  @brief constructor
    /////////////////////////////////////////
    public HerdSirePrintFooter( String owned, String managed, String total) {
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        // Uses 8-point text only when high-resolution printing is on and large fonts are off;
        // every other combination gives 11-point, the same as the initial value.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() && !RanchManagerApplication.getApplicationFrame().useLargeFonts()){
        	FOOTER_FONT = new Font( "Georgia", Font.BOLD, 8);
        }
        else{
        	FOOTER_FONT = new Font( "Georgia", Font.BOLD, 11);        	
        }
    }
    
    /////////////////////////////////////////
    ///  @brief return a new copy of the object
    /////////////////////////////////////////
    public TableFooter copyFooter() {
    	// The copy has no child components until its own initializeUI runs, and its constructor
    	// reads the print settings again.
    	return new HerdSirePrintFooter( m_owned, m_managed, m_total);
    }
    
    /////////////////////////////////////////
    ///  @brief gets the length of the footer
    ///
    ///  @return length of footer
    /////////////////////////////////////////
    public int getFooterLength(){
    	return 21;
    }

    /////////////////////////////////////////
    ///  @brief initialize the UI
    /////////////////////////////////////////
    public void initializeUI() {
        // Lays out three rows: a horizontal separator across the top, title and value pairs
        // divided by vertical separators in columns 1 through 9, and a horizontal separator under
        // those columns.
        setLayout( new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        setBackground( FOOTER_COLOR);
        setOpaque( true);

        JLabel ownedStatusLabel = new JLabel( UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
        ownedStatusLabel.setFont( FOOTER_FONT);
        JLabel managedStatusLabel = new JLabel( UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
        managedStatusLabel.setFont( FOOTER_FONT);
        JLabel totalStatusLabel = new JLabel( UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalStatusLabel.setFont( FOOTER_FONT);

        JLabel ownedValueLabel = new JLabel( m_owned, SwingConstants.CENTER);
        ownedValueLabel.setFont( FOOTER_FONT);
        JLabel managedValueLabel = new JLabel( m_managed, SwingConstants.CENTER);
        managedValueLabel.setFont( FOOTER_FONT);
        JLabel totalValueLabel = new JLabel( m_total, SwingConstants.CENTER);
        totalValueLabel.setFont( FOOTER_FONT);

        gc.gridx = 0;
        gc.gridy = 0;
        // The top separator and the white filler in column 0 keep weight 1.0, and later cells
        // reset it to 0, so extra width goes to column 0 and the status cells stay at their
        // preferred widths on the right.
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;

        // separator orientation: 0 = horizontal, 1 = vertical
        gc.gridwidth = 11;
        this.add( new ReportSeparator( 0), gc);

        gc.gridy = 1;
        gc.gridwidth = 1;
        // Spanning two rows lets the white filler sit beside both the status row and the bottom
        // separator.
        gc.gridheight = 2;
        JPanel emptyPanel = new JPanel();
        emptyPanel.setBackground( Color.white);
        this.add( emptyPanel,  gc);

        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        
        // The leading separator gets space only on its right; the insets set two lines later stay
        // in effect for every later cell in the row, including the two inner separators.
        gc.insets = new Insets( 0, 0, 0, 5);

        this.add( new ReportSeparator( 1), gc);
        gc.gridx++;
        gc.insets = new Insets( 0, 5, 0, 5);

        this.add( ownedStatusLabel, gc);
        gc.gridx++;
        this.add( ownedValueLabel, gc);

        gc.gridx++;
        this.add( new ReportSeparator( 1), gc);

        gc.gridx++;
        this.add( managedStatusLabel, gc);
        gc.gridx++;
        this.add( managedValueLabel, gc);

        gc.gridx++;
        this.add( new ReportSeparator( 1), gc);

        gc.gridx++;
        this.add( totalStatusLabel, gc);
        gc.gridx++;
        this.add( totalValueLabel, gc);

        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        // Starts at column 1 so the bottom line runs under the status cells but not under the
        // white filler.
        gc.gridwidth = 10;
        // Cleared so the bottom separator does not inherit the 5-pixel side gaps left from the
        // status row.
        gc.insets = new Insets( 0, 0, 0, 0);
        this.add( new ReportSeparator( 0), gc);
    }


    /////////////////////////////////////////
    ///  @brief values for status
    /////////////////////////////////////////
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;

}
