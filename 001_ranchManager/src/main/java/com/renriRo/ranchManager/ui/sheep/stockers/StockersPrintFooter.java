/*
 * Builds the pale green footer row printed under the stockers table, showing owned, managed and
 * total values next to their titles, framed by separators. The constructor stores the three value
 * strings and picks the font size, copyFooter builds a new footer from the same strings, and
 * initializeUI lays everything out on a grid. initializeUI reads the stored strings and font, so
 * it must run after construction.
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

public class StockersPrintFooter extends TableFooter
{
    public StockersPrintFooter(String prmOwned, String prmManaged, String prmTotal) 
    {
        m_owned = prmOwned;
        m_managed = prmManaged;
        m_total = prmTotal;
        
        // FOOTER_FONT is static, so this choice of 8 or 11 point applies to every footer laid out
        // afterwards, not only this instance.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() == true)
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }
    
    public TableFooter copyFooter()
    {
        // The new footer gets the same value strings and chooses the font again from the current
        // printing mode.
        return new StockersPrintFooter(m_owned, m_managed, m_total);
    }

    public int getFooterLength() {
        return 21;
    }
    
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        
        GridBagConstraints gc = new GridBagConstraints();
        
        setBackground(FOOTER_COLOR);
        setOpaque(true);
        
        /* Setup the data fields */
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
        totalLabel.setFont(FOOTER_FONT);
        
        JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
        managedValue.setFont(FOOTER_FONT);
        JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
        totalValue.setFont(FOOTER_FONT);
        
        /* Add the separator at the top */
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;     gc.weighty = 0; 
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        // The top separator spans columns 0 to 10, covering the filler and the status cells.
        gc.gridwidth = 11;
        add(new ReportSeparator(0), gc);
        
        /* Add the left side filler */
        gc.gridy = 1;
        gc.gridwidth = 1;
        // The filler spans rows 1 and 2 and keeps weightx 1 from the top separator. It takes all
        // extra width, which pushes the status cells to the right.
        gc.gridheight = 2;
        
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);
        
        /* Add the separator for the status info */
        gc.gridx = 1;
        gc.gridy = 1;
        // Status cells get weightx 0 so they keep their preferred width. With this, cells 1 to 9
        // run separator, owned title, owned value, separator, managed title, managed value,
        // separator, total title, total value.
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        // From here on, each label and value gets 5 pixels of padding on both sides, while the
        // first separator gets padding on its right only.
        gc.insets = new RMInsets(0, 5, 0, 5);
        
        /* Add the rest of the fields and separators for the print version */
        add(ownedLabel, gc);    gc.gridx++;
        add(ownedValue, gc);    gc.gridx++;
        
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        
        add(managedLabel, gc);  gc.gridx++;
        add(managedValue, gc);  gc.gridx++; 
        
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        
        add(totalLabel, gc);    gc.gridx++;
        add(totalValue, gc);
        
        /* Add the separator at the bottom */
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0;
        // The bottom separator starts at column 1, so it runs under the status cells but not under
        // the filler. Insets are reset so it carries no padding.
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0, 0, 0, 0);
        
        add(new ReportSeparator(0), gc);
    }
    
    /**
     * Our footer background color
     */
    private final static Color FOOTER_COLOR = new Color(0xc0, 0xff, 0xc0);    
    
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
}
