/*
 * Builds a one-row, green-backed summary footer for the printed calf crop report, with bull,
 * heifer, steer, owned, managed and total counts beside their titles. The constructor only stores
 * the six display strings and picks the font size, so the caller must run initializeUI before the
 * footer is shown. initializeUI places every label and value on a 19-column grid framed by
 * horizontal separators. copyFooter rebuilds an equal footer from the same strings, and its font
 * is chosen again at that time.
 */
package com.renriRo.ranchManager.ui.camelid.calfCrop;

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

/**
 * Sub class for generating a single row footer
 *   for the calf crop report, showing the totals
 *   passed in on construction.
 **/
public class CalfCropPrintFooter extends TableFooter
{
	/**
	 * Constructs the footer.
	 *
	 **/
	public CalfCropPrintFooter(String bulls, String heifers, String steers,
								 String owned, String managed, String total)
	{
		// The six strings are shown as given, with no parsing or formatting, so the caller does
		// any number formatting.
		m_bulls = bulls;
		m_heifers = heifers;
		m_steers = steers;
		m_owned = owned;
		m_managed = managed;
		m_total = total;

		// FOOTER_FONT is static, so this choice of 8 point or 11 point applies to every instance
		// of this footer, including ones built earlier.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		}
		else
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
		}
	}

	/**
	 * Method used to copy a page footer from one 
	 * 	location to another.
	 *
	 * @return TableFooter An exact copy of this footer.
	 **/
	public TableFooter copyFooter()
	{
		// Going through the constructor means the copy has no components until its own
		// initializeUI runs, and its font follows the current high-resolution setting.
		return (new CalfCropPrintFooter(this.m_bulls, this.m_heifers,
				this.m_steers, this.m_owned, this.m_managed, this.m_total));
	}

	public int getFooterLength()
	{
		// This is a fixed value from FOOTER_LENGTH and does not depend on the strings or on the
		// font that was chosen.
		return FOOTER_LENGTH;
	}

	public void initializeUI()
	{
		// The grid uses columns 0 to 18. Column 0 is a white filler, and columns 1 to 18 hold six
		// groups of a vertical separator, a title and a value.
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		setBackground(FOOTER_COLOR);
		setOpaque(true);

		//--------- LABEL and VALUE fields
		JLabel bulls = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"),
									SwingConstants.RIGHT);
		// Each label is made opaque so its background shows. Without that, the panel behind it
		// would show through instead of FOOTER_COLOR.
		bulls.setBackground(FOOTER_COLOR);
		bulls.setFont(FOOTER_FONT);
		bulls.setOpaque(true);

		JLabel heifers = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"),
									SwingConstants.RIGHT);
		heifers.setBackground(FOOTER_COLOR);
		heifers.setFont(FOOTER_FONT);
		heifers.setOpaque(true);

		JLabel steers = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"),
									SwingConstants.RIGHT);
		steers.setBackground(FOOTER_COLOR);
		steers.setFont(FOOTER_FONT);
		steers.setOpaque(true);

		JLabel owned = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"),
									SwingConstants.RIGHT);
		owned.setBackground(FOOTER_COLOR);
		owned.setFont(FOOTER_FONT);
		owned.setOpaque(true);

		JLabel managed = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"),
									SwingConstants.RIGHT);
		managed.setBackground(FOOTER_COLOR);
		managed.setFont(FOOTER_FONT);
		managed.setOpaque(true);

		JLabel total = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"),
									SwingConstants.RIGHT);
		total.setBackground(FOOTER_COLOR);
		total.setFont(FOOTER_FONT);
		total.setOpaque(true);

		//---------
		JLabel bullsV = new JLabel(m_bulls,
								   SwingConstants.CENTER);
		bullsV.setBackground(FOOTER_COLOR);
		bullsV.setFont(FOOTER_FONT);
		bullsV.setOpaque(true);

		JLabel heifersV = new JLabel(m_heifers,
									 SwingConstants.CENTER);
		heifersV.setBackground(FOOTER_COLOR);
		heifersV.setFont(FOOTER_FONT);
		heifersV.setOpaque(true);

		JLabel steersV = new JLabel(m_steers,
									SwingConstants.CENTER);
		steersV.setBackground(FOOTER_COLOR);
		steersV.setFont(FOOTER_FONT);
		steersV.setOpaque(true);

		JLabel ownedV = new JLabel(m_owned,
								   SwingConstants.CENTER);
		ownedV.setBackground(FOOTER_COLOR);
		ownedV.setFont(FOOTER_FONT);
		ownedV.setOpaque(true);

		JLabel managedV = new JLabel(m_managed,
								   SwingConstants.CENTER);
		managedV.setBackground(FOOTER_COLOR);
		managedV.setFont(FOOTER_FONT);
		managedV.setOpaque(true);

		JLabel totalV = new JLabel(m_total,
								SwingConstants.CENTER);
		totalV.setBackground(FOOTER_COLOR);
		totalV.setFont(FOOTER_FONT);
		totalV.setOpaque(true);

		//---- Actually build the footer
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 19;
		add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);

		gc.gridy = 1;
		gc.gridwidth = 1;
		// The filler spans rows 1 and 2, and it is the only cell with weightx above 0. It takes
		// all spare width, which pushes the totals to the right edge.
		gc.gridheight = 2;
		JPanel white = new JPanel();
		white.setBackground(Color.white);
		add(white, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		// From here on weightx is 0, so each title and value keeps its preferred width.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new RMInsets(0,0,0,5);
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		// Each gridx++ moves one column to the right. The title and value cells get 5 pixels of
		// padding on both sides, and this inset carries over to every later add in row 1.
		gc.gridx++;
		gc.insets = new RMInsets(0,5,0,5);
		add(bulls, gc);

		gc.gridx++;
		add(bullsV, gc);

		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		add(heifers, gc);

		gc.gridx++;
		add(heifersV, gc);

		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		add(steers, gc);

		gc.gridx++;
		add(steersV, gc);

		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		add(owned, gc);

		gc.gridx++;
		add(ownedV, gc);

		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		add(managed, gc);

		gc.gridx++;
		add(managedV, gc);

		gc.gridx++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx++;
		add(total, gc);

		gc.gridx++;
		add(totalV, gc);

		// The bottom rule starts at column 1 and spans 18 columns, so it covers columns 1 to 18
		// and leaves column 0 to the filler.
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0;
		gc.gridwidth = 18;
		gc.insets = new RMInsets(0,0,0,0);
		add(new ReportSeparator(SwingConstants.HORIZONTAL), gc);
	}

	/**
	 * This is what getFooterLength reports for every instance.
	 */
	private final static int FOOTER_LENGTH = 21;

	private final static Color FOOTER_COLOR = new Color(192,255,192);
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

	protected String m_bulls = null;
	protected String m_heifers = null;
	protected String m_steers = null;
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
}
