/*
 * Builds the green strip at the foot of a printed steer report, showing owned, managed and total
 * counts, each after a right-aligned title, between horizontal separator lines. The constructor
 * stores the three count strings and picks the shared font size from the print resolution.
 * initializeUI then lays the labels out on a grid bag, and copyFooter rebuilds a footer from the
 * same strings.
 */
package com.renriRo.ranchManager.ui.wildlife.herdSteers;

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
import javax.swing.SwingConstants;

public class HerdSteerPrintFooter extends TableFooter {
	private static final Color FOOTER_COLOR = new Color(0xc0, 0xff, 0xc0);
	/**
	 * Static and reassigned by every constructor, so the most recently constructed footer's print
	 * mode sets the font for any footer whose initializeUI runs afterwards.
	 */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);


	public HerdSteerPrintFooter(String ownedCount, String managedCount, String totalCount) {
		m_owned = ownedCount;
		m_managed = managedCount;
		m_total = totalCount;

		// High-resolution printing shrinks the text from 11 pt to 8 pt.
		if(RanchManagerApplication.getApplicationFrame().useHighResPrinting())
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		else
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
	}

	public TableFooter copyFooter() {
		return new HerdSteerPrintFooter(m_owned, m_managed, m_total);
	}

	public int getFooterLength() {
		return 21;
	}

	public void initializeUI() {
		int gx = 0;
		int gy = 0;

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


		// Row 0 is a separator stretched across the whole footer width.
		gc.gridx = gx;
		gc.gridy = gy;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 11;

		add(new ReportSeparator(0), gc);

		gx = 1;
		gy++;

		gc.gridy = gy;
		gc.gridwidth = 1;
		gc.gridheight = 2;

		// gc.gridx is still 0 here, so this white filler sits in column 0 across rows 1 and 2.
		// With weightx still 1 it absorbs spare width and pushes the counts to the right edge.
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		add(filler, gc);

		gc.gridx = gx;
		gc.gridy = gy;
		// Weight 0 keeps each title and value cell at its preferred width.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new RMInsets(0, 0, 0, 5);
		add(new ReportSeparator(1), gc);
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

		gy++;
		gx = 1;

		gc.gridy = gy;
		gc.gridx = gx;
		gc.weightx = 0;
		// The closing separator starts at column 1, beside the filler, so it lies only under the
		// counts.
		gc.gridwidth = 10;
		gc.insets = new RMInsets(0, 0, 0, 0);

		add(new ReportSeparator(0), gc);
	}

	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
}
