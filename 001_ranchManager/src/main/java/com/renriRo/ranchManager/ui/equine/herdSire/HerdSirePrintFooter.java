/*
 * Builds the coloured footer printed under the herd sire table, with owned, managed and total
 * values, each next to its title. The three values arrive as ready-made strings, initializeUI lays
 * them out, and copyFooter makes an equal footer from the same strings.
 */
package com.renriRo.ranchManager.ui.equine.herdSire;

import com.renriRo.ranchManager.ui.equine.UIConstants;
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

public class HerdSirePrintFooter extends TableFooter {

    /**
     * The font size is 8 for high-resolution printing and 11 otherwise. FOOTER_FONT is static, so
     * each construction sets the font used by every footer whose initializeUI runs later.
     */
    public HerdSirePrintFooter(String owned, String managed, String total) {
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting()) {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        } else {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }
    
    /**
     * A fresh footer is made from the same three strings rather than sharing this instance's
     * components.
     */
    public TableFooter copyFooter() {
        return new HerdSirePrintFooter(m_owned, m_managed, m_total);
    }

    public int getFooterLength() {
        return 21;
    }

    /**
     * Row 0 holds a separator spanning 11 columns. Column 0 holds a white filler spanning rows 1
     * and 2 with weight 1.0, so it absorbs all extra width and pushes the nine cells in columns 1
     * to 9 to the right. Row 2 ends with a separator across columns 1 to 10.
     */
    public void initializeUI() {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        setBackground(FOOTER_COLOR);
        setOpaque(true);
        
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
        
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 11;
        add(new ReportSeparator(0), gc);
        
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);
        
        gc.gridx = 1;
        gc.gridy = 1;
        // A zero weight keeps the separators, labels and values at their preferred widths, so only
        // the filler grows.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // The first separator gets 5 pixels on its right, and each later cell gets 5 on both
        // sides.
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        gc.insets = new RMInsets(0, 5, 0, 5);
        add(ownedLabel, gc);
        gc.gridx++;
        add(ownedValue, gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(managedLabel, gc);
        gc.gridx++;
        add(managedValue, gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(totalLabel, gc);
        gc.gridx++;
        add(totalValue, gc);
        
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0, 0, 0, 0);
        add(new ReportSeparator(0), gc);
    }
    
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;

    private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

}
