/*
 * Builds the printed footer for the stockers table: a light-green band with owned, managed and
 * total counts given as ready-made strings. Construction saves the strings and sets the shared
 * font from the application's print settings. Layout happens only when initializeUI is called,
 * using an 11-column grid bag bounded above and below by separators. copyFooter rebuilds an equal
 * footer from the saved strings.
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
import javax.swing.SwingConstants;

public class StockersPrintFooter extends TableFooter
{
	private final static Color FOOTER_COLOR = new Color (192, 255, 192);
	/**
	 * This font is shared by every instance, and each constructor call overwrites it, so the size
	 * in effect is whatever the latest construction chose.
	 */
	private static Font FOOTER_FONT = new Font ("Georgia", Font.BOLD, 11);

	public StockersPrintFooter (final String owned, final String managed, final String total)
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		
		// Example: with high-resolution printing on and large fonts off, the footer uses Georgia
		// bold at 8 points. Any other setting gives 11 points.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() &&
				!RanchManagerApplication.getApplicationFrame().useLargeFonts())
		{
			FOOTER_FONT = new Font ("Georgia", Font.BOLD, 8);
		}
		else
		{
			FOOTER_FONT = new Font ("Georgia", Font.BOLD, 11);			
		}
}

	public TableFooter copyFooter()
	{
		return new StockersPrintFooter (m_owned, m_managed, m_total);
	}

	public int getFooterLength()
	{
		// Returns a fixed 21 that does not depend on the 8- or 11-point font chosen above.
		return 21;
	}

	public void initializeUI()
	{
		setLayout (new RanchManagerGridBagLayout ());
		GridBagConstraints gc = new GridBagConstraints ();
		setBackground (FOOTER_COLOR);
		setOpaque (true);

		JLabel ownedLabel = new JLabel (UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
		ownedLabel.setFont (FOOTER_FONT);
		JLabel managedLabel = new JLabel (UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
		managedLabel.setFont (FOOTER_FONT);
		JLabel totalLabel = new JLabel (UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
		totalLabel.setFont (FOOTER_FONT);

		JLabel ownedValue = new JLabel (m_owned, SwingConstants.CENTER);
		ownedValue.setFont (FOOTER_FONT);
		JLabel managedValue = new JLabel (m_managed, SwingConstants.CENTER);
		managedValue.setFont (FOOTER_FONT);
		JLabel totalValue = new JLabel (m_total, SwingConstants.CENTER);
		totalValue.setFont (FOOTER_FONT);

		// The top row is a single separator across all 11 columns, stretched to the full width by
		// weightx 1.0.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 11;
		add (new ReportSeparator (0), gc);
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		// The filler occupies column 0 across rows 1 and 2. Keeping weightx 1.0 lets it take up
		// the leftover width, so the counts sit at the right.
		gc.gridheight = 2;
		JPanel filler = new JPanel ();
		filler.setBackground (Color.white);
		add (filler, gc);
		
		gc.gridx = 1; 
		gc.gridy = 1;
		// Weight 0 keeps columns 1 to 9 at their preferred width. Each group of separator, title
		// and value fills three columns as gridx advances.
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new Insets (0, 0, 0, 5);
		add (new ReportSeparator (1), gc);
		
		gc.gridx++;
		gc.insets = new Insets (0, 5, 0, 5);
		add (ownedLabel, gc);
		
		gc.gridx++; 
		add (ownedValue, gc);

		gc.gridx++; 
		add (new ReportSeparator (1), gc);

		gc.gridx++; 
		add (managedLabel, gc);
		
		gc.gridx++; 
		add (managedValue, gc);

		gc.gridx++; 
		add (new ReportSeparator (1), gc);

		gc.gridx++; 
		add (totalLabel, gc);

		gc.gridx++; 
		add (totalValue, gc);

		// The bottom row is a separator across columns 1 to 10, leaving column 0, where the filler
		// sits, without one.
		gc.gridy = 2; 
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 10;
		gc.insets = new Insets (0,0,0,0);
		add (new ReportSeparator (0), gc);
	}
	
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
}
