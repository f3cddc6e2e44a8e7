/*
 * Builds the printed footer row for the feed history summary table, showing a caption and the
 * total cost string passed in. The constructor picks the footer font from the printing mode before
 * `initializeUI` lays out the cells. `initializeUI` uses a grid bag layout that puts separators
 * above and below the caption and value, with a white filler on the left.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.equineAnimal.feedHistory;

import com.renriRo.ranchManager.ui.location.UIConstants;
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

/** The footer of the feed history summary table.  Contains the columns and
 * data representing the total cost for the time frame.
 */
public class FeedHistorySummaryPrintFooter extends TableFooter
{
    /** Creates a new instance of FeedHistorySummaryPrintFooter
     * @param total the total cost
     */
    public FeedHistorySummaryPrintFooter(String total)
    {
        m_total = total;
        // `FOOTER_FONT` is static, so this choice applies to every footer of this class, and the
        // most recent constructor call sets it. High-res printing uses 8 pt, otherwise 11 pt.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        else
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }
    
    /** Creates a copy of this footer.
     * @return a copy of this footer
     */
    public TableFooter copyFooter()
    {
        // The copy runs the constructor again, so the font is chosen again from the current
        // printing mode.
        return new FeedHistorySummaryPrintFooter(m_total);
    }
    
    /** Gets the length of this footer.
     * @return the length of this footer
     */
    public int getFooterLength()
    {
        return 21;
    }
    
    /** Initializes the UI for this printable component.
     */
    public void initializeUI()
    {
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        
        setBackground(FOOTER_COLOR);
        setOpaque(true);
        
        JLabel totalCaptionLbl = new JLabel(UIConstants.loadString("S_TOTAL_COST_FOR_PERIOD_LABEL"), JLabel.RIGHT);
        totalCaptionLbl.setBackground(FOOTER_COLOR);
        totalCaptionLbl.setFont(FOOTER_FONT);
        totalCaptionLbl.setOpaque(true);
        
        // The total is shown exactly as given, with no formatting applied here.
        JLabel totalValueLbl = new JLabel(m_total, JLabel.CENTER);
        totalValueLbl.setBackground(FOOTER_COLOR);
        totalValueLbl.setFont(FOOTER_FONT);
        totalValueLbl.setOpaque(true);
        
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        // 19 columns equals the white filler column plus the 18 columns of the bottom separator,
        // so the top and bottom rows line up.
        gbc.gridwidth = 19;
        add(new ReportSeparator(0), gbc);
        
        gbc.gridy++;
        gbc.gridwidth = 1;
        // The filler spans rows 1 and 2 and keeps the weightx of 1.0 set above. It takes all extra
        // width, which pushes the caption and value to the right.
        gbc.gridheight = 2;
        JPanel whiteSpace = new JPanel();
        whiteSpace.setBackground(Color.white);
        add(whiteSpace, gbc);
        gbc.gridx++;
        
        gbc.gridy = 1;
        // Zero weight keeps the separator, caption and value at their preferred widths.
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0,0,0,5);
        add(new ReportSeparator(1), gbc);
        gbc.gridx++;
        
        gbc.insets = new Insets(0,5,0,5);
        add(totalCaptionLbl, gbc);
        gbc.gridx++;
        
        add(totalValueLbl, gbc);
        
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.weightx = 0.0;
        gbc.gridwidth = 18;
        gbc.insets = new Insets(0,0,0,0);
        add(new ReportSeparator(0), gbc);
    }
    
    protected String m_total = null;
    
    private static final Color FOOTER_COLOR = new Color(192,255,192);
    private static  Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
