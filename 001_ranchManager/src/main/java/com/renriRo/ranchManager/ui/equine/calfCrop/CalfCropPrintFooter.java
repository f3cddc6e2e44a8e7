/*
 * Builds the green summary strip printed below a calf-crop table report. It holds six title and
 * value label pairs, for bulls, heifers, steers, owned, managed and total, separated by vertical
 * rules, with horizontal rules above and below. The counts arrive as preformatted strings in the
 * constructor and go into labels only when initializeUI runs. copyFooter makes a fresh footer from
 * the same strings. The static font is reassigned by every constructor according to the
 * high-resolution printing setting, so the most recently constructed footer decides the font that
 * labels get.
 */
package com.renriRo.ranchManager.ui.equine.calfCrop;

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

public class CalfCropPrintFooter extends TableFooter
{
    private static final Color FOOTER_COLOR = new Color(192,255,192);    // light green
    /**
     * Not final: every constructor replaces it, and all instances share the result.
     */
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

    protected String m_bulls = null;
    protected String m_heifers = null;
    protected String m_steers = null;
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
    
    public CalfCropPrintFooter(String bulls, String heifers, String steers, String owned,
            String managed, String total)
    {

        super();

        m_bulls = bulls;
        m_heifers = heifers;
        m_steers = steers;
        m_owned = owned;
        m_managed = managed;
        m_total = total;
        
        // High-resolution printing uses 8 point text; otherwise 11 point.
        if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() == true) {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
        }
        else  {
            FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
        }
    }

    @Override
    public TableFooter copyFooter()   {
        // The copy runs the constructor again, so it also resets the shared font from the current
        // printing setting.
        return new CalfCropPrintFooter(m_bulls, m_heifers, m_steers, m_owned, m_managed, m_total);
    }

    @Override
    public int getFooterLength()   {
        return 21;
    }
    
    @Override
    public void initializeUI()  {
                
        setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc =  new GridBagConstraints();
        // Opaque is required for the green background to be painted rather than showing through.
        setBackground(FOOTER_COLOR);
        setOpaque(true);
 
        // Titles are right-aligned so they sit against their values. Each label is made opaque
        // because a JLabel paints its background only when opaque.
        JLabel bullsLabel = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"), SwingConstants.RIGHT);
        bullsLabel.setBackground(FOOTER_COLOR);
        bullsLabel.setFont(FOOTER_FONT);
        bullsLabel.setOpaque(true);

        JLabel heifersLabel = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"), SwingConstants.RIGHT);
        heifersLabel.setBackground(FOOTER_COLOR);
        heifersLabel.setFont(FOOTER_FONT);
        heifersLabel.setOpaque(true);

        JLabel steersLabel = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"), SwingConstants.RIGHT);
        steersLabel.setBackground(FOOTER_COLOR);
        steersLabel.setFont(FOOTER_FONT);
        steersLabel.setOpaque(true);

        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
        ownedLabel.setBackground(FOOTER_COLOR);
        ownedLabel.setFont(FOOTER_FONT);
        ownedLabel.setOpaque(true);

        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
        managedLabel.setBackground(FOOTER_COLOR);
        managedLabel.setFont(FOOTER_FONT);
        managedLabel.setOpaque(true);

        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
        totalLabel.setBackground(FOOTER_COLOR);
        totalLabel.setFont(FOOTER_FONT);
        totalLabel.setOpaque(true);

        // now the values

        JLabel bullsValue = new JLabel(m_bulls, SwingConstants.CENTER);
        // Value labels are centered in their cells and use the same background and font as the
        // titles.
        bullsValue.setBackground(FOOTER_COLOR);
        bullsValue.setFont(FOOTER_FONT);
        bullsValue.setOpaque(true);

        JLabel heifersValue = new JLabel(m_heifers, SwingConstants.CENTER);
        heifersValue.setBackground(FOOTER_COLOR);
        heifersValue.setFont(FOOTER_FONT);
        heifersValue.setOpaque(true);

        JLabel steersValue = new JLabel(m_steers, SwingConstants.CENTER);
        steersValue.setBackground(FOOTER_COLOR);
        steersValue.setFont(FOOTER_FONT);
        steersValue.setOpaque(true);

        JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
        ownedValue.setBackground(FOOTER_COLOR);
        ownedValue.setFont(FOOTER_FONT);
        ownedValue.setOpaque(true);

        JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
        managedValue.setBackground(FOOTER_COLOR);
        managedValue.setFont(FOOTER_FONT);
        managedValue.setOpaque(true);

        JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
        totalValue.setBackground(FOOTER_COLOR);
        totalValue.setFont(FOOTER_FONT);
        totalValue.setOpaque(true);
        
        // build the panel
                
        gc.gridx = 0;
        // Row 0 is a full-width rule spanning 19 columns: the filler column plus 18 cells, made of
        // six separators and six title/value pairs.
        gc.gridy = 0;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridwidth = 19;
        add(new ReportSeparator(0), gc);
        
        // The white filler in column 0 spans both content rows and still has weightx 1.0, so it
        // absorbs all extra width and pushes the summary to the right edge.
        gc.gridy = 1;
        gc.gridwidth = 1;
        gc.gridheight = 2;
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        add(filler, gc);
        
        gc.gridx = 1;
        gc.gridy = 1;
        // Zero weight keeps every summary cell at its preferred width.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        // The first separator gets only right padding. After it, every cell gets 5 pixels on each
        // side.
        gc.insets = new RMInsets(0, 0, 0,  5);
    
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        gc.insets = new RMInsets(0, 5, 0,  5);
        add(bullsLabel, gc);
        gc.gridx++;
        add(bullsValue, gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(heifersLabel, gc);
        gc.gridx++;
        add(heifersValue, gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
        add(steersLabel, gc);
        gc.gridx++;
        add(steersValue, gc);
        gc.gridx++;
        add(new ReportSeparator(1), gc);
        gc.gridx++;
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
        
        // The bottom rule starts at column 1 and spans the 18 summary cells, leaving the filler
        // without a bottom rule.
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 0.0;
        gc.gridwidth = 18;
        gc.insets =  new RMInsets(0, 0, 0, 0);
        
        add(new ReportSeparator(0), gc);
    }
}
