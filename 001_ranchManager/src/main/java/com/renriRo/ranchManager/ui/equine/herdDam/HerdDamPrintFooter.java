/*
 * A report table footer that prints owned, managed and total values as label and value pairs on a
 * light green band between separator lines. The constructor stores the three strings and picks a
 * smaller font when high-resolution printing is on. initializeUI then builds the grid, and
 * copyFooter creates a fresh footer from the same strings. The font is static and reset by each
 * constructor, so all footers laid out afterwards use the setting of the one built last.
 */
package com.renriRo.ranchManager.ui.equine.herdDam;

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
import javax.swing.SwingConstants;

public class HerdDamPrintFooter extends TableFooter {
    private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    /**
     * Because this is static and not final, each new footer overwrites the font that every other
     * footer uses.
     */
    private static       Font  FOOTER_FONT  = new Font("Georgia", Font.BOLD, 11);

    public HerdDamPrintFooter(final String owned, final String managed, final String total) {
        m_owned = owned;
        m_managed = managed;
        m_total = total;

        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }

    @Override
    public TableFooter copyFooter() {
        // The copy starts with no components, so its initializeUI has to run before it can show
        // anything.
        return new HerdDamPrintFooter(m_owned, m_managed, m_total);
    }

    @Override
    public int getFooterLength() {
        // The length is a fixed 21 whichever font size was chosen.
        return 21;
    }

    @Override
    public void initializeUI() {
        // Set up the layout manager
        setLayout(new RanchManagerGridBagLayout());

        final GridBagConstraints gc = new GridBagConstraints();

        setBackground(FOOTER_COLOR);
        setOpaque(true);

        final JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
        ownedLabel.setFont(FOOTER_FONT);
        final JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
        managedLabel.setFont(FOOTER_FONT);
        final JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalLabel.setFont(FOOTER_FONT);

        final JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
        ownedValue.setFont(FOOTER_FONT);
        final JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
        managedValue.setFont(FOOTER_FONT);
        final JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
        totalValue.setFont(FOOTER_FONT);

        // Row 0 is a separator spanning all 11 grid columns, 0 through 10.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 11;
        add(new ReportSeparator(0), gc);

        // The white filler in column 0 spans rows 1 and 2, and it keeps weightx 1 so it takes all
        // spare width and pushes the values to the right.
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        final JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);

        // Row 1 runs from column 1 to column 9: a separator, then the owned, managed and total
        // pairs, with a separator between each pair.
        gc.gridx = 1;
        gc.gridy = 1;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.insets = new RMInsets(0, 0, 0, 5);
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        // These insets stay in the constraints, so every later component in row 1 gets 5 on each
        // side.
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

        // Row 2 is a closing separator from column 1 across 10 columns, so it does not run under
        // the filler.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 10;
        gc.insets = new RMInsets(0, 0, 0, 0);
        add(new ReportSeparator(0), gc);
    }

    protected String m_owned   = null;
    protected String m_managed = null;
    protected String m_total   = null;
}
