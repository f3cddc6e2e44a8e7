package com.renriRo.ranchManager.ui.wildlife.calfCrop;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.wildlife.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 ************************* CLASS CalfCropPrintFooter *************************
 * This panel is the footer for the calf crop table printout which displays aggregate counts.
 *
 */
public class CalfCropPrintFooter extends TableFooter
{
	/**
	 * Prepare the initialization parameters and UI for this panel.
	 * @param bulls - The count of bulls as a String. 
	 * @param heifers - The count of heifers as a String.
	 * @param steers - The count of steers as a String.
	 * @param owned - The count of owned animals as a String.
	 * @param managed - The count of managed animals as a String. 
	 * @param total - The count of all animals as a String. 
	 */
	public CalfCropPrintFooter(String bulls, String heifers, String steers, String owned, String managed, String total)
	{
		// The six counts are kept as given so that copyFooter can build an identical footer from
		// them.
		m_bulls = bulls;
		m_heifers = heifers;
		m_steers = steers;
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		
		// High resolution printing uses a smaller font.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
		{
			// FOOTER_FONT is static, so every footer shares it, and the most recently constructed
			// footer decides the size for all of them.
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		}
		else
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
		}
	}
	
	/**
	 * Make a new copy of the footer.
	 * @return TableFooter - The new copy of this footer.
	 */
    public TableFooter copyFooter()
    {
    	// A new footer is built from the stored strings rather than reusing this panel, so each
    	// copy gets its own labels when initializeUI runs.
    	return new CalfCropPrintFooter(m_bulls, m_heifers, m_steers, m_owned, m_managed, m_total);
    }
    
	/**
	 * The available space for the footer length in the same unit as the rows of the table.
	 * @return int - The available number of rows for the footer. 
	 */
    public int getFooterLength()
    {
    	// This is measured in table-row units, not pixels.
    	return 21;
    }
    
	/**
	 * Build the controls and layout of this panel.
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		setBackground(FOOTER_COLOR);
		setOpaque(true);

		JLabel bullsLabel = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"), JLabel.RIGHT);
		bullsLabel.setBackground(FOOTER_COLOR);
		bullsLabel.setFont(FOOTER_FONT);
		bullsLabel.setOpaque(true);
		
		JLabel heifersLabel = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"), JLabel.RIGHT);
		heifersLabel.setBackground(FOOTER_COLOR);
		heifersLabel.setFont(FOOTER_FONT);
		heifersLabel.setOpaque(true);
		
		JLabel steersLabel = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"), JLabel.RIGHT);
		steersLabel.setBackground(FOOTER_COLOR);
		steersLabel.setFont(FOOTER_FONT);
		steersLabel.setOpaque(true);
		
		JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
		ownedLabel.setBackground(FOOTER_COLOR);
		ownedLabel.setFont(FOOTER_FONT);
		ownedLabel.setOpaque(true);
		
		JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
		managedLabel.setBackground(FOOTER_COLOR);
		managedLabel.setFont(FOOTER_FONT);
		managedLabel.setOpaque(true);

		JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
		totalLabel.setBackground(FOOTER_COLOR);
		totalLabel.setFont(FOOTER_FONT);
		totalLabel.setOpaque(true);
		
		JLabel bullsValue = new JLabel(m_bulls, JLabel.CENTER);
		bullsValue.setBackground(FOOTER_COLOR);
		bullsValue.setFont(FOOTER_FONT);
		bullsValue.setOpaque(true);
		
		JLabel heifersValue = new JLabel(m_heifers, JLabel.CENTER);
		heifersValue.setBackground(FOOTER_COLOR);
		heifersValue.setFont(FOOTER_FONT);
		heifersValue.setOpaque(true);
		
		JLabel steersValue = new JLabel(m_steers, JLabel.CENTER);
		steersValue.setBackground(FOOTER_COLOR);
		steersValue.setFont(FOOTER_FONT);
		steersValue.setOpaque(true);
		
		JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
		ownedValue.setBackground(FOOTER_COLOR);
		ownedValue.setFont(FOOTER_FONT);
		ownedValue.setOpaque(true);
		
		JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
		managedValue.setBackground(FOOTER_COLOR);
		managedValue.setFont(FOOTER_FONT);
		managedValue.setOpaque(true);

		JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
		totalValue.setBackground(FOOTER_COLOR);
		totalValue.setFont(FOOTER_FONT);
		totalValue.setOpaque(true);
		
		// Row 0 holds a separator across all 19 grid columns. Column 0 is the filler, column 1 the
		// leading separator, and columns 2 to 18 six label, value and separator groups with no
		// separator after the last value.
		gc.gridx = 0;
		gc.gridy = 0;
		// Only column 0 has a nonzero weight, so any extra width goes to the white filler and the
		// count cells stay packed together.
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 19;
		add(new ReportSeparator(0), gc);
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		// The filler spans rows 1 and 2 so that it also sits beside the bottom separator.
		gc.gridheight = 2;
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		add(filler, gc);
		
		gc.gridx = 1;
		gc.gridy = 1;
		// The weight is reset here so that the count cells never stretch.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new RMInsets(0, 0, 0, 5);
		add(new ReportSeparator(1), gc);
		
		// Each add moves one column to the right. The order label, value, separator per count must
		// match the 19-column span used by the top separator.
		gc.gridx++;
		gc.insets = new RMInsets(0, 5, 0, 5);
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
		
		// The bottom separator starts at column 1 and spans 18 columns (1 to 18), so it sits under
		// the counts but not under the filler.
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0;
		gc.gridwidth = 18;
		// The insets are cleared so that the bottom separator meets both edges with no gap.
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(new ReportSeparator(0), gc);
	}
	
	/** The background color of the footer. */
	private final static Color FOOTER_COLOR = new Color(192, 255, 192);
	
	/** The font used in the footer. */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

	/** Counts of the animals in each class, shown in the footer. */
	protected String m_bulls = null, m_heifers = null, m_steers = null, m_owned = null, m_managed = null, m_total = null;
}
