/*
 * Builds a printed footer band that shows owned, managed and total figures, each after a localized
 * right-aligned title, on a pale green background between two horizontal separators. The
 * constructor only stores the three strings and sets the font; initializeUI adds all the children,
 * and copyFooter rebuilds a footer from the same strings.
 */
package com.renriRo.ranchManager.ui.goat.herdSire;

import com.renriRo.ranchManager.ui.goat.UIConstants;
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

public class HerdSirePrintFooter extends TableFooter
{
	public HerdSirePrintFooter(String owned, String managed, String total)
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		
		// FOOTER_FONT is static, so each new footer resets the font for every instance: 8 point
		// when high-resolution printing is on, 11 point otherwise.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
			FOOTER_FONT = new Font("Georgia",Font.BOLD,8);
		else
			FOOTER_FONT = new Font("Georgia",Font.BOLD,11);
	}

	public TableFooter copyFooter() {
		return new HerdSirePrintFooter(m_owned, m_managed, m_total);
	}
	
	/**
	 * Returns a fixed value that does not change with the 8 or 11 point font picked in the
	 * constructor.
	 */
	public int getFooterLength()
	{
		return 21;
	}
	
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		setBackground(FOOTER_COLOR);
		setOpaque(true);
		
		JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"),SwingConstants.RIGHT);
		ownedLabel.setFont(FOOTER_FONT);
		JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"),SwingConstants.RIGHT);
		managedLabel.setFont(FOOTER_FONT);
		JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"),SwingConstants.RIGHT);
		totalLabel.setFont(FOOTER_FONT);
		
		JLabel ownedValue = new JLabel(m_owned,SwingConstants.CENTER);
		ownedValue.setFont(FOOTER_FONT);
		JLabel managedValue = new JLabel(m_managed,SwingConstants.CENTER);
		managedValue.setFont(FOOTER_FONT);
		JLabel totalValue = new JLabel(m_total,SwingConstants.CENTER);
		totalValue.setFont(FOOTER_FONT);
		
		gc.gridx=0;
		gc.gridy=0;
		gc.weightx=1.0;
		gc.weighty=0;
		gc.fill = gc.BOTH;
		gc.anchor = gc.WEST;
		gc.gridwidth=11;
		ReportSeparator firstSep = new ReportSeparator(0);
		add(firstSep,gc);
		
		// The white filler in column 0 spans rows 1 and 2 and keeps weightx 1.0, so it takes all
		// spare width and pushes the figures to the right edge.
		gc.gridy=1;
		gc.gridwidth = 1;
		gc.gridheight=2;
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		add(filler,gc);
		
		gc.gridx=1;
		gc.gridy=1;
		gc.weightx = 0.0;
		gc.gridwidth=1;
		gc.gridheight=1;
		// The first separator gets only a 5-pixel right inset, while the insets set next carry
		// over to every later cell in row 1 because gc is reused.
		gc.insets = new RMInsets(0,0,0,5);
		add(new ReportSeparator(1),gc);
		
		gc.gridx++;
		gc.insets = new RMInsets(0,5,0,5);
		add(ownedLabel,gc);
		
		gc.gridx++;
		add(ownedValue,gc);
		
		gc.gridx++;
		add(new ReportSeparator(1),gc);
		
		gc.gridx++;
		add(managedLabel,gc);
		
		gc.gridx++;
		add(managedValue,gc);
		
		gc.gridx++;
		add(new ReportSeparator(1),gc);
		
		gc.gridx++;
		add(totalLabel,gc);
		
		gc.gridx++;
		add(totalValue,gc);
		
		gc.gridy=2;
		gc.gridx=1;
		gc.weightx = 0;
		// Width 10 starts at column 1, so the bottom separator runs under the figures but not
		// under the filler; the top separator's width of 11 also covers column 0.
		gc.gridwidth=10;
		gc.insets = new RMInsets(0,0,0,0);
		ReportSeparator secondSep = new ReportSeparator(0);
		add(secondSep,gc);
	}
	
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
	private static final Color FOOTER_COLOR = new Color(192,255,192);
	private static Font FOOTER_FONT = new Font("Georgia",Font.BOLD,11);

}
