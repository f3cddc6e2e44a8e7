/*
 * Builds a printed report footer that shows owned, managed and total counts as label and value
 * pairs on a light green band, framed by separator lines. The constructor stores the three strings
 * and picks the font size. initializeUI then lays them out in a grid bag: a top line, a white
 * filler at the left, and the pairs divided by vertical separators. copyFooter rebuilds a footer
 * from the same strings.
 */
package com.renriRo.ranchManager.ui.camelid.stockers;

import com.renriRo.ranchManager.ui.camelid.UIConstants;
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

public class StockersPrintFooter extends TableFooter
{
	public StockersPrintFooter(String owned, String managed, String total)
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		// FOOTER_FONT is static, so every footer uses the size chosen by the most recently
		// constructed one: 8 point for high-res printing, otherwise 11.
		if(RanchManagerApplication.getApplicationFrame().useHighResPrinting())
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		else
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
	}

	public TableFooter copyFooter()
	{
		return new StockersPrintFooter(m_owned, m_managed, m_total);
	}
	
	public int getFooterLength()
	{
		// Returned as a constant whatever font size was chosen.
		return 21;
	}
	
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		
		GridBagConstraints gc = new GridBagConstraints();
		setBackground(FOOTER_COLOR);
		setOpaque(true);
		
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
		
		gc.gridx = 0;
		gc.gridy = 0;
		// Only the column 0 cells (top line and filler) carry width weight, so spare width goes to
		// the filler and pushes the counts to the right edge.
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		
		gc.gridwidth = 11;
		add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		// Spanning rows 1 and 2 keeps the filler beside the bottom line, so that line sits only
		// under the counts.
		gc.gridheight = 2;
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		add(filler, gc);
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new RMInsets(0,0,0,5);
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		// Each label, value and separator from here on gets 5 pixels of padding on both sides.
		gc.insets = new RMInsets(0,5,0,5);
		add(ownedLabel, gc);
		gc.gridx++;
		add(ownedValue, gc);
		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx++;
		add(managedLabel, gc);
		gc.gridx++;
		add(managedValue, gc);
		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);
		gc.gridx++;
		add(totalLabel, gc);
		gc.gridx++;
		add(totalValue, gc);
		
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx= 0.0;
		gc.gridwidth = 10;
		// Insets are cleared so the bottom line runs unbroken beneath the counts.
		gc.insets = new RMInsets(0,0,0,0);
		add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
	}
	
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
	
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
