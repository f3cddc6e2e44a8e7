/*
 * Builds the printed total row shown under an account entry table: a light green panel holding a
 * caption from the string table and the given total text, framed by separator lines. The
 * constructor picks the font size from the application's high-res printing setting. initializeUI
 * lays the pieces out on a grid, and copyFooter builds a new footer from the same total string.
 */
package com.renriRo.ranchManager.ui.account;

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

public class AccountEntryTabelPrintFooter extends TableFooter
{

    public AccountEntryTabelPrintFooter(String total)
    {
        m_total = total;
        // FOOTER_FONT is static, so each new footer sets the font for every instance: 8 point for
        // high-res printing, 11 otherwise.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
        {
            FOOTER_FONT = new Font("Georgia", Font.BOLD,  8);
        }
        else
        {
            FOOTER_FONT = new Font("Georgia", Font.BOLD,  11);            
        }
    }

    @Override
    public TableFooter copyFooter()
    {
        return new AccountEntryTabelPrintFooter(m_total);
    }

    @Override
    public int getFooterLength()
    {
        // Fixed value, whatever the total text or font size.
        return 21;
    }

    /** pretty bare boned footer. 
     * 
     * 
     */
    @Override
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        this.setBackground(FOOTER_COLOR);
        this.setOpaque(true);
        
        // set up the content for the footer.
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalLabel.setFont(FOOTER_FONT);
        
        JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
        totalValue.setFont(FOOTER_FONT);

        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0D;
        gc.weighty = 0.0D;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        //  top line for the footer.
        gc.gridwidth = 5;
        // Row 0 holds a separator across five columns.
        add(new ReportSeparator(0), gc);
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        // The filler sits in column 0 over rows 1 and 2 and, with weightx 1, takes all spare
        // width, pushing the caption and value to the right.
        add(filler, gc);
        gc.gridx = 1;
        gc.gridy = 1;
        // Columns from 1 on have weightx 0, so they keep their preferred width.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0,0,0,5);
        add(new ReportSeparator(1), gc);
        gc.insets = new RMInsets(0,5,0,5);
        gc.gridx++;
        add(totalLabel, gc);
        gc.gridx++;
        add(totalValue, gc);
        gc.gridy = 2;
        // gridx is reset from 3 so the bottom separator runs under the caption and value.
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 4;
        gc.insets = new RMInsets(0,0,0,0);
        add(new ReportSeparator(0), gc);

        

    }
    
    protected String m_total = null;

    private static final Color FOOTER_COLOR = new Color(192,255,192);
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD,  11);
    

}
