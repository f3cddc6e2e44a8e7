/*
 * Shows a print footer band with three labelled values (owned, managed and total) on a light green
 * background. The constructor stores the three strings and picks the footer font size from the
 * application's high-resolution printing setting. initializeUI then lays out the labels on a grid
 * between thick lines and thin separators. copyFooter rebuilds a footer from the same strings
 * through the constructor. The font is a static field, so every construction sets it for all
 * instances.
 */
package com.renriRo.ranchManager.ui.wildlife.stockers;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 	Footer to adjust to print.
 */
public class StockersPrintFooter extends TableFooter
{
    //	Footer color
    private static final Color FOOTER_COLOR = new Color(192,255,192);
    
    //	Footer font
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    
    /**
     * 	Construct footer with the owned, managed and total values
     */
    public StockersPrintFooter(String owned, String managed, String total)
    {
        // The strings are shown as given. copyFooter passes them unchanged to the new instance.
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        
        // FOOTER_FONT is static, so this choice also replaces the font of earlier instances whose
        // initializeUI has not yet run: 8 point with high-resolution printing, 11 point otherwise.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);        
    }

    /**
     *  @see com.renriRo.ranchManager.ui.reports.TableFooter#copyFooter()
     */
    @Override
    public TableFooter copyFooter()
    {
        // The copy goes through the constructor, so its font is reselected from the current
        // printing setting. It has no child components until its own initializeUI runs.
        return new StockersPrintFooter(m_owned, m_managed, m_total);
    }

    /**
     *  @see com.renriRo.ranchManager.ui.reports.TableFooter#getFooterLength()
     */
    @Override
    public int getFooterLength()
    {
        // A fixed 21, whichever font size the constructor chose.
        return 21;
    }

    /**
     *  @see com.renriRo.ranchManager.ui.reports.TableFooter#initializeUI()
     */
    @Override
    public void initializeUI()
    {
        //  Set layout manager
        this.setLayout(new RanchManagerGridBagLayout());
        
        // Layout footer
        GridBagConstraints gc = new GridBagConstraints();
        this.setBackground(FOOTER_COLOR);
        // Opaque is needed for the green background to be painted.
        this.setOpaque(true);
        
        // Create labels
        JLabel ownedLabel = new JLabel(
                UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        
        JLabel managedLabel = new JLabel(
                UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        
        JLabel totalLabel = new JLabel(
                UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
        totalLabel.setFont(FOOTER_FONT);
        
        JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        
        JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
        managedValue.setFont(FOOTER_FONT);
        
        JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
        totalValue.setFont(FOOTER_FONT);
        
        // Add Top Thick line
        gc.gridx = 0; gc.gridy = 0; gc.weightx = 1.0; gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // Spans columns 0 to 10, across the filler and every label column.
        gc.gridwidth = 11; 
        this.add(new ReportSeparator(0), gc);
        
        // Add filler 
        gc.gridy = 1; 
        gc.gridwidth = 1;
        // The filler fills column 0 over rows 1 and 2, next to both the label row and the bottom
        // line. It is the only single-cell component here that keeps weightx 1.0.
        gc.gridheight = 2;
        
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        this.add(filler, gc);
        
        // Add labels
        gc.gridx = 1; gc.gridy =1; gc.weightx = 0.0; gc.gridwidth = 1; gc.gridheight = 1; 
        gc.insets = new RMInsets(0, 0, 0, 5);
        this.add(new ReportSeparator(1), gc);
        
        // Each gridx++ moves one column right. This builds separator, label and value triples for
        // owned, managed and total in columns 1 to 9.
        gc.gridx++;
        gc.insets = new RMInsets(0, 5, 0, 5);
        this.add(ownedLabel, gc);
        
        gc.gridx++;
        this.add(ownedValue, gc);
        
        gc.gridx++;
        this.add(new ReportSeparator(1), gc);
        
        gc.gridx++;
        this.add(managedLabel, gc);
        
        gc.gridx++;
        this.add(managedValue, gc);
        
        gc.gridx++;
        this.add(new ReportSeparator(1), gc);
        
        gc.gridx++;
        this.add(totalLabel, gc);
        
        gc.gridx++;
        this.add(totalValue, gc);
        
        // Add bottom Thick line
        gc.gridy = 2; gc.gridx = 1; gc.weightx = 0.0; 
        // Zero insets let the line run without padding. It covers columns 1 to 10, under the
        // labels, because the filler already holds column 0 of row 2.
        gc.gridwidth = 10; gc.insets = new RMInsets(0,0,0,0);
        this.add(new ReportSeparator(0), gc);
    }

    //  Members
    protected String m_owned = null;
    /**
     * All three stay null until the constructor assigns them.
     */
    protected String m_managed = null;
    protected String m_total = null;
    
    
}
