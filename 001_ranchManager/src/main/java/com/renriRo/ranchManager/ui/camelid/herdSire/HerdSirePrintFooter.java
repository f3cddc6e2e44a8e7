/*
 * Builds the light-green footer printed under the herd sire table, with the owned, managed and
 * total strings each shown next to a localized title. The constructor keeps the three strings and
 * sets the font size; initializeUI creates the labels and arranges them on a grid framed by
 * horizontal and vertical separators.
 */
package com.renriRo.ranchManager.ui.camelid.herdSire;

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

public class HerdSirePrintFooter extends TableFooter
{
	public HerdSirePrintFooter( String owned, String managed, String total)
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		// The font field is static, so picking size 8 for high-resolution printing or 11 otherwise
		// changes the font used by every footer of this class that builds its labels after this
		// point.
		if ( RanchManagerApplication.getApplicationFrame().useHighResPrinting())
			FOOTER_FONT = new Font( "Georgia", Font.BOLD, 8);
		else
			FOOTER_FONT = new Font( "Georgia", Font.BOLD, 11);
	}

	/** Method copyFooter ...
	  *
	  * @return TableFooter
	  */
	public TableFooter copyFooter()
	{
		// The copy carries the same strings; running the constructor again re-checks the print
		// resolution and resets the shared font.
		return new HerdSirePrintFooter( m_owned, m_managed, m_total);
	}

	public int getFooterLength()
	{
		// Constant, regardless of which font size was chosen.
		return 21;
	}

	public void initializeUI()
	{
		setLayout( new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		setBackground(FOOTER_COLOR);
		setOpaque( true);

		JLabel ownedLabel = new JLabel( UIConstants.loadString( "S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
		ownedLabel.setFont( FOOTER_FONT);
		JLabel managedLabel = new JLabel( UIConstants.loadString( "S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
		managedLabel.setFont( FOOTER_FONT);
		JLabel totalLabel = new JLabel( UIConstants.loadString( "S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
		totalLabel.setFont( FOOTER_FONT);

		JLabel ownedValue = new JLabel( m_owned, JLabel.CENTER);
		ownedValue.setFont( FOOTER_FONT);
		JLabel managedValue = new JLabel( m_managed, JLabel.CENTER);
		managedValue.setFont( FOOTER_FONT);
		JLabel totalValue = new JLabel( m_total, JLabel.CENTER);
		totalValue.setFont( FOOTER_FONT);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// The top separator spans the grid in row 0; weightx stays 1.0 for the filler added next.
		gc.gridwidth = 11;
		// horizontal separator
		add( new ReportSeparator( 0), gc);

		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);
		// Column 0 holds a white filler across rows 1 and 2 that can take up spare width, since
		// the cells to its right are all added with weight 0.
		add( filler, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;

		// vertical separator
		gc.insets = new RMInsets( 0, 0, 0, 5);
		// This first separator gets only a right inset; later row 1 cells get 5 on each side.
		add( new ReportSeparator( 1), gc);

		// Successive gridx steps fill columns 2 to 9: owned title and value, separator, managed
		// title and value, separator, total title and value.
		gc.gridx++;
		gc.insets = new RMInsets( 0, 5, 0, 5);
		add( ownedLabel, gc);

		gc.gridx++;
		add( ownedValue, gc);

		gc.gridx++;
		add( new ReportSeparator( 1), gc);

		gc.gridx++;
		add( managedLabel, gc);

		gc.gridx++;
		add( managedValue, gc);

		gc.gridx++;
		add( new ReportSeparator( 1), gc);

		gc.gridx++;
		add( totalLabel, gc);

		gc.gridx++;
		add( totalValue, gc);

		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 10;
		// Zero insets leave the bottom separator, from column 1 onward, without padding.
		gc.insets =  new RMInsets( 0, 0, 0, 0);
		add( new ReportSeparator( 0), gc);


	}

	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;

	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
	private static Font FOOTER_FONT = new Font( "Georgia", // NOI18N
															Font.BOLD, 11);

}
