/*
 * Builds a report table footer that shows a total label and a given total value between horizontal
 * separators on a pale green background. The constructor chooses the font from the application
 * frame's print settings and adds no components. initializeUI lays everything out on a grid bag,
 * so it must run before the footer shows anything.
 */
package com.renriRo.ranchManager.ui.reports;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DefaultTableFooter
        extends TableFooter
{
    // Picks a smaller font for high resolution printing unless large fonts are used.
    public DefaultTableFooter(String total)
    {
        m_total = total;
        // FOOTER_FONT is static, so each new footer resets the font for every footer whose
        // initializeUI runs afterwards. The 8 point size applies only with high resolution
        // printing and without large fonts; all other cases use 11.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() &&
            !RanchManagerApplication.getApplicationFrame().useLargeFonts())
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }

    // Just overrides the parent method.
    public TableFooter copyFooter()
    {
        // The copy keeps only the total text, and its font is chosen again from the current
        // settings.
        return new DefaultTableFooter(m_total);
    }

    public int getFooterLength()
    {
        // A fixed 21 is reported whichever font was chosen, so the space reserved does not follow
        // the 8 or 11 point size.
        return 21;
    }

    public void initializeUI()
    {
        // Set up this panel.
        this.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        this.setBackground(FOOTER_COLOR);
        this.setOpaque(true);

        // Set up the font and alignment of the label.
        JLabel totalLabel = new JLabel(UIMainConstants.loadString("S_TOTAL_LABEL"), JLabel.RIGHT);
        totalLabel.setFont(FOOTER_FONT);

        // Set up the font and alignment of the value.
        JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
        totalValue.setFont(FOOTER_FONT);

        // Add the top separator, a filler panel, and the total label and value.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        // Row 0 holds a separator spanning five columns across the top.
        constraints.gridwidth = 5;
        this.add(new ReportSeparator(0), constraints);
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        // The filler spans rows 1 and 2 in column 0. With weightx 1 it takes the spare width and
        // pushes the label and value to the right.
        constraints.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        this.add(filler, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        // A right inset of 5 spaces out the row 1 separator, the label and the value; it is reset
        // to zero before the bottom row.
        constraints.insets = new RMInsets(0, 0, 0, 5);
        this.add(new ReportSeparator(1), constraints);
        constraints.gridx++;
        this.add(totalLabel, constraints);
        constraints.gridx++;
        this.add(totalValue, constraints);
        constraints.gridy = 2;
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        // The bottom separator starts at column 1, so it runs under the label and value but not
        // under the filler.
        constraints.gridwidth = 10;
        constraints.insets = new RMInsets(0, 0, 0, 0);

        // Add the bottom separator.
        this.add(new ReportSeparator(0), constraints);
    }

    protected String m_total = null;
    private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
