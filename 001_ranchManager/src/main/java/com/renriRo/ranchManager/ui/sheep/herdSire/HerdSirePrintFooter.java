/*
 * Builds a green print footer for a herd sire table report that shows owned, managed and total
 * values with titles, framed by report separators. The constructor stores the three strings and
 * picks the footer font size. copyFooter rebuilds an equal footer from those strings. initializeUI
 * arranges everything in a grid bag layout: a separator row, a row of separators and label/value
 * cells, and a closing separator row.
 */
package com.renriRo.ranchManager.ui.sheep.herdSire;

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

@SuppressWarnings("serial")
public class HerdSirePrintFooter extends TableFooter {
    private final static Color FOOTER_COLOR = new Color(192, 255, 192);
    /**
     * This font is static and every constructor replaces it, so all footers use the size chosen by
     * the most recently built one; initializeUI reads it when it runs.
     */
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

    /**
     * Herd Sire print footer
     * 
     * @param owned The owned value
     * @param managed The managed value
     * @param total The total value
     */
    public HerdSirePrintFooter(String owned, String managed, String total) {
        m_owned = owned;
        m_managed = managed;
        m_total = total;

        // High-resolution printing gets an 8-point bold font; otherwise the footer uses 11-point.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting()) {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        } else {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }

    /**
     * Returns a copy of this footer
     * 
     * @return A copy of this footer
     */
    public TableFooter copyFooter() {
        // The copy gets the same three strings, and its constructor picks the font again.
        return new HerdSirePrintFooter(m_owned, m_managed, m_total);
    }

    /**
     * Gets the number of rows that this footer needs.
     * 
     * @return The number of rows that this footer needs.
     */
    public int getFooterLength() {
        return 21;

    }

    /**
     * Initialize the UI.
     * 
     */
    public void initializeUI() {
        // Init the layout
        setLayout(new RanchManagerGridBagLayout());
        // One constraints object is reused for every add, so each field keeps its value for later
        // components until it is reassigned; the order of these assignments matters.
        GridBagConstraints gc = new GridBagConstraints();

        // Init the color and opacity
        setBackground(FOOTER_COLOR);
        setOpaque(true);

        // Create the labels.
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalLabel.setFont(FOOTER_FONT);

        JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
        managedValue.setFont(FOOTER_FONT);
        JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
        totalValue.setFont(FOOTER_FONT);

        // Row 0 is a separator across 11 columns (column 0 plus columns 1 through 10), stretched
        // horizontally by weightx 1.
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
        // The white filler in column 0 spans rows 1 and 2 and keeps weightx 1, so it takes the
        // spare width and pushes the status cells to the right.
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);

        gc.gridx = 1;
        gc.gridy = 1;
        // With weightx 0, the remaining cells keep their preferred widths.
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(new ReportSeparator(1), gc);

        // Row 1 columns run separator 1, owned 2 and 3, separator 4, managed 5 and 6, separator 7,
        // total 8 and 9.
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

        // The closing separator starts at column 1 under the status cells, and its insets are
        // reset to zero.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0;
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0, 0, 0, 0);
        add(new ReportSeparator(0), gc);
    }

    // Members.
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
}
