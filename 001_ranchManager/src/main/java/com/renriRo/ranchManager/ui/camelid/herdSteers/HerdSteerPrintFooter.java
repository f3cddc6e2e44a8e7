/*
 * Builds a printed table footer that shows owned, managed and total counts as caption and value
 * pairs on a light green band, framed by separator rows. The constructor stores the three display
 * strings and picks the font size from the application's high-resolution printing setting.
 * initializeUI then lays the labels out in a grid bag. copyFooter makes a fresh instance from the
 * same strings.
 */
package com.renriRo.ranchManager.ui.camelid.herdSteers;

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

public class HerdSteerPrintFooter extends TableFooter {
    
    public HerdSteerPrintFooter(String owned, String managed, String total) {
        super();
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        // Picks 8 point when high-resolution printing is on, otherwise 11. Because FOOTER_FONT is
        // static, this choice also replaces the font for every other footer of this class built
        // later.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() ) {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        } else {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }
    
    /** returns an exact copy of this object */
    @Override
    public TableFooter copyFooter() {
        // The copy goes back through the constructor, so it reads the printing setting again and
        // may reset the shared font.
        return new HerdSteerPrintFooter(m_owned, m_managed, m_total);
    }
    
    /**
     * gets The length of the footer
     *
     * @return The footerlength value
     */
    @Override
    public int getFooterLength() {
        // This is a fixed value of 21 and does not depend on the strings held.
        return 21;
    }
    
    @Override
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        setBackground(FOOTER_COLOR);
        setOpaque(true);
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"),
        SwingConstants.RIGHT );
        ownedLabel.setFont(FOOTER_FONT);
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"),
        SwingConstants.RIGHT );
        managedLabel.setFont(FOOTER_FONT);
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"),
        SwingConstants.RIGHT );
        totalLabel.setFont(FOOTER_FONT);
        
        JLabel ownedValue = new JLabel(m_owned,
        SwingConstants.CENTER );
        ownedValue.setFont(FOOTER_FONT);
        JLabel managedValue = new JLabel(m_managed,
        SwingConstants.CENTER );
        managedValue.setFont(FOOTER_FONT);
        JLabel totalValue = new JLabel(m_total,
        SwingConstants.CENTER );
        totalValue.setFont(FOOTER_FONT);
        
        // Row 0 holds one separator that spans 11 columns and carries all the horizontal weight.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 11;
        add(new ReportSeparator(0), gc);
        
        // The column 0 filler spans rows 1 and 2 and still has weight 1.0 with fill BOTH. It soaks
        // up the spare width, which pushes the caption and value cells to the right.
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);
        
        gc.gridx = 1;
        gc.gridy = 1;
        // From here on the weight is 0, so each remaining cell keeps its preferred width.
        gc.weightx =0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0,0,0,5);
        add(new ReportSeparator(1), gc);
        // Each increment moves one column to the right. The separators land in 1, 4 and 7, the
        // owned pair in 2 and 3, the managed pair in 5 and 6, and the total pair in 8 and 9.
        gc.gridx++;
        gc.insets = new RMInsets(0,5,0,5);
        add(ownedLabel,gc);
        gc.gridx++;
        add(ownedValue,gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(managedLabel,gc);
        gc.gridx++;
        add(managedValue,gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(totalLabel,gc);
        gc.gridx++;
        add(totalValue,gc);
        // Row 2 is a closing separator that starts at column 1 and spans 10 columns, with the
        // insets reset to zero.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0,0,0,0);
        add(new ReportSeparator(0), gc);
        
    }
    
    /**
     * These are the display strings exactly as passed in, shown unchanged in the value labels.
     */
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
    private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
