/*
 * Builds the green summary strip printed beneath the herd dam table, pairing owned, managed and
 * total values with their localized titles. The constructor stores the three strings and sets the
 * shared static font size from the application frame's print settings. initializeUI lays the strip
 * out on a grid, and copyFooter rebuilds an equal footer from the stored strings. Because the font
 * is static, the footer constructed last decides the size used by every later initializeUI call.
 */
package com.renriRo.ranchManager.ui.beef.herdDam;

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

public class HerdDamPrintFooter extends TableFooter{

    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    /**
     * Constructor
     */
    public HerdDamPrintFooter(String owned, String managed, String total)
    {
        super();
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        
        // High-resolution printing without large fonts shrinks the text to 8 points; every other
        // combination sets it back to 11, undoing an earlier shrink.
        if((RanchManagerApplication.getApplicationFrame().useHighResPrinting()) && (!RanchManagerApplication.getApplicationFrame().useLargeFonts()))
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        
    }
    
    /**
     * The copy's labels are created only when initializeUI runs on it, and its constructor picks
     * the font from the print settings at that moment.
     */
    public TableFooter copyFooter()
    {
        return new HerdDamPrintFooter(m_owned, m_managed, m_total);
    }
     
    public int getFooterLength()
    {
        return 21;
    }

    public void initializeUI()
    {
        /* Set layout */
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        setBackground(FOOTER_COLOR);
        setOpaque(true);

        /* Create labels */
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalLabel.setFont(FOOTER_FONT);

        JLabel ownedValue = new JLabel(m_owned,SwingConstants.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        JLabel managedValue = new JLabel(m_managed,SwingConstants.CENTER);
        managedValue.setFont(FOOTER_FONT);
        JLabel totalValue = new JLabel(m_total,SwingConstants.CENTER);
        totalValue.setFont(FOOTER_FONT);
        
        /* Add separator */
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 11;
        add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
        
        /* Add width spacer in first column */
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler,gc);

        /* Add labels and values */
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // The leading rule gets only a right gap; the cells after it get 5 pixels on both sides.
        gc.insets = new Insets(0,0,0,5);
        add(new ReportSeparator(SwingConstants.VERTICAL),gc);
        
        gc.gridx++;
        gc.insets = new Insets(0,5,0,5);
        add(ownedLabel,gc);
        gc.gridx++;
        add(ownedValue,gc);
        gc.gridx++;
        add(new ReportSeparator(SwingConstants.VERTICAL),gc);
        gc.gridx++;
        add(managedLabel,gc);
        gc.gridx++;
        add(managedValue,gc);
        gc.gridx++;
        add(new ReportSeparator(SwingConstants.VERTICAL),gc);
        gc.gridx++;
        add(totalLabel,gc);
        gc.gridx++;
        add(totalValue,gc);

        // Row 2 closes the block with a rule under columns 1 to 10, with insets reset to zero.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0;
        gc.gridwidth = 10;
        gc.insets = new Insets(0,0,0,0);
        add(new ReportSeparator(SwingConstants.HORIZONTAL),gc);
        
    }
    
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
}
