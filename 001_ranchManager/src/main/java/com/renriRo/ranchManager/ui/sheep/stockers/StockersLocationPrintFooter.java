/*
 * Builds the footer panel printed below stocker location tables, showing labelled owned, managed
 * and total values framed by separator lines. The values arrive as preformatted strings and become
 * components only when initializeUI runs. The font lives in a static field, so each construction,
 * including copyFooter, resets it for every instance.
 */
package com.renriRo.ranchManager.ui.sheep.stockers;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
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
 * The footer for the stockers forms
 */
public class StockersLocationPrintFooter extends TableFooter
{
    /**
     * Constructor
     */
    public StockersLocationPrintFooter(String owned, String managed, String total)
    {
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        
        // The size picked here, 8 point for high-resolution printing and 11 otherwise, replaces
        // the one any earlier instance set.
        if(RanchManagerApplication.getApplicationFrame().useHighResPrinting())
        {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        }
        else
        {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }
    
    //
    //TableFooter implementation
    //
    @Override
    public TableFooter copyFooter()
    {
        // Re-running the constructor chooses the font again from the current printing setting.
        return new StockersLocationPrintFooter(m_owned, m_managed, m_total);
    }
    
    @Override
    public int getFooterLength()
    {
        return 21;
    }
    
    @Override
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        setBackground(FOOTER_COLOR);
        setOpaque(true);
        
        // Titles are right-aligned toward their centred values.
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"),
        SwingConstants.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"),
        SwingConstants.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"),
        SwingConstants.RIGHT);
        totalLabel.setFont(FOOTER_FONT);
        
        JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        
        JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
        managedValue.setFont(FOOTER_FONT);
        
        JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
        totalValue.setFont(FOOTER_FONT);
        
        // Row 0 is a horizontal rule over all 11 columns.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 11;
        
        add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
        
        gc.gridy = 1;
        gc.gridwidth = 1;
        // The filler takes column 0 across rows 1 and 2 with weightx 1.0, absorbing spare width
        // and pushing the value cells right.
        gc.gridheight = 2;
        
        
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);
        
        gc.gridx = 1;
        gc.gridy = 1;
        // From here weightx is 0, so columns 1 to 9 keep preferred widths; gridheight must return
        // to 1 after the filler's span.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // The reused constraints keep these insets until reset: 5 pixels right of the leading
        // separator, then 5 on both sides.
        gc.insets = new RMInsets(0,0,0,5);
        add(new ReportSeparator(SwingConstants.VERTICAL), gc);
        // Columns run: 1 separator, 2-3 owned, 4 separator, 5-6 managed, 7 separator, 8-9 total.
        gc.gridx++;
        
        gc.insets = new RMInsets(0,5,0,5);
        add(ownedLabel, gc);
        gc.gridx++;
        
        add(ownedValue, gc);
        gc.gridx++;
        
        add(new ReportSeparator(SwingConstants.VERTICAL), gc);
        gc.gridx++;
        
        add(managedLabel, gc);
        gc.gridx++;
        
        add(managedValue, gc);
        gc.gridx++;
        
        add(new ReportSeparator(SwingConstants.VERTICAL), gc);
        gc.gridx++;
        
        add(totalLabel, gc);
        gc.gridx++;
        
        add(totalValue, gc);
        
        // The bottom rule spans columns 1 to 10 with insets cleared, leaving column 0 to the
        // filler.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0,0,0,0);
        add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
    }
    
    //
    //Data
    //
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
    
    //
    //Colors
    //
    private static final Color FOOTER_COLOR = new Color(192,255,192);
    
    //
    //Fonts
    //
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
