/*
 * Builds a light-green footer strip for printed stockers-by-location tables, showing owned,
 * managed and total counts that arrive as preformatted strings. The constructor stores the three
 * values and picks the footer font for the current print mode. initializeUI is called afterwards
 * and lays out titles, values and separators on an 11-column grid. copyFooter makes a new instance
 * from the same strings, which runs the font choice again.
 */
package com.renriRo.ranchManager.ui.goat.stockers;

import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class StockersLocationPrintFooter extends TableFooter
{
	public StockersLocationPrintFooter(String owned, String managed, String total)
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		
		// High-resolution printing without large fonts uses 8-point Georgia bold; every other
		// combination uses 11-point. FOOTER_FONT is static, so each construction resets the font
		// for all footers of this class, including ones whose initializeUI runs later.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() &&
			!RanchManagerApplication.getApplicationFrame().useLargeFonts()) {
			FOOTER_FONT = new Font ("Georgia", Font.BOLD, 8);
		}
		else {
			FOOTER_FONT = new Font ("Georgia", Font.BOLD, 11);
		}
	}
	
	
    /** 
     * copyFooter
     */
    public TableFooter copyFooter()
    {
    	return new StockersLocationPrintFooter(m_owned, m_managed, m_total);
    }

    /** 
     * getFooterLength
     */
    public int getFooterLength()
    {
    	// This height is a constant 21 whichever font size the constructor chose.
    	return 21;
    }

    /** 
     * initializeUI
     */
    public void initializeUI()
    {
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

		// Row 0 holds one separator across all 11 columns. Its weightx of 1 lets it take the full
		// width.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 11;
		add(new ReportSeparator(0), gc);

		gc.gridy = 1;
		gc.gridwidth = 1;
		// The white filler in column 0 spans rows 1 and 2. It keeps weightx 1, so it absorbs all
		// spare width and pushes the counts to the right edge.
		gc.gridheight = 2;
 		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		add(filler, gc);
		
		gc.gridx = 1;
			gc.gridy = 1;
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// From column 1 on, weightx is 0, so each cell keeps its preferred width. The pattern of
		// separator, title and value repeats for owned, managed and total, with gridx moving one
		// column each time.
		gc.insets = new Insets(0, 0, 0, 5);
		add(new ReportSeparator(1), gc);
		
		gc.gridx++;
		gc.insets = new Insets(0, 5, 0, 5);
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
		gc.weightx = 0;
		// Row 2 closes the block with a separator across columns 1 to 10, leaving the filler
		// column without one.
		gc.gridwidth = 10;
		gc.insets = new Insets(0, 0, 0, 0);
		add(new ReportSeparator(0), gc);
        
    }
    
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
		 
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

	 
}
