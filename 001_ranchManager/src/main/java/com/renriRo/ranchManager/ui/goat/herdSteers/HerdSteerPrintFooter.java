package com.renriRo.ranchManager.ui.goat.herdSteers;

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

/** this class contains the information in the controller panels for the 
 * herd animals
 * footers for the printing view
 */
public class HerdSteerPrintFooter extends TableFooter
{
	/**
	 * Fixed light green shared by every footer; initializeUI paints the whole panel with it.
	 */
	private final static Color FOOTER_COLOR = new Color(192, 255, 192);
	
	/**
	 * Not final: each constructor replaces this shared font, so the last footer built sets the
	 * size for all footers, including ones already built but not yet laid out.
	 */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

	/**
	 * The three strings are shown as given, with no parsing; a null one gives an empty value
	 * label.
	 */
	public HerdSteerPrintFooter(String owned, String managed, String total)
	{
		super();
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		// create the font for the footer display
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting() && 
			!RanchManagerApplication.getApplicationFrame().useLargeFonts())
		{
			// High resolution printing without large fonts shrinks the footer text from 11 to 8
			// points.
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		}
		else
		{			
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);		
		}
	}   // end constructor


	@Override
	public TableFooter copyFooter()
	{
		// Builds a fresh footer from the same strings, so the copy also resets the shared font
		// from the current print settings.
		return new HerdSteerPrintFooter(m_owned, m_managed, m_total);
	}   // end copyFooter


	/** get the number of rows that are required for the footer
	 * the class forming over-ride this method to return the rows needed based on
	 * table print format ('use small print')
	 * @return the number of rows needed by the footer
	 */
	@Override
	public int getFooterLength()
	{
		// Fixed row count, whatever print format is in use.
		return 21;
	}   // end getFooterLength


	/** initialize the UI for this component
	 * 
	 */
	@Override
	public void initializeUI() 
	{
		this.setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		// The panel must be opaque for the green background to be painted behind the labels.
		this.setBackground(HerdSteerPrintFooter.FOOTER_COLOR);
		this.setOpaque(true);
		// create the owned/managed/total columns
		JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
		ownedLabel.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
		managedLabel.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
		totalLabel.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		// Values are centered while their titles are right-aligned, so each title sits next to its
		// value.
		JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
		ownedValue.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
		managedValue.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
		totalValue.setFont(HerdSteerPrintFooter.FOOTER_FONT);
		// add separators on the top/ bottom
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0;
        gc.fill = GridBagConstraints.BOTH;
        // With BOTH fill the separator fills its whole cell, so the WEST anchor has no visible
        // effect here.
        gc.anchor = GridBagConstraints.WEST;
        // The top separator spans 11 columns, one more than the ten info columns (1 to 10), so it
        // also covers the filler column 0.
        gc.gridwidth = 11;
		this.add(new ReportSeparator(0), gc);
		// add a filler for the "left side" of the footer
		gc.gridy++;
		gc.gridwidth = 1;
		// The filler takes column 0 over rows 1 and 2, and with weightx 1.0 it soaks up the spare
		// width, pushing the info to the right.
		gc.gridheight = 2;
		JPanel filler = new JPanel();
		// The filler is painted white, so the space left of the info does not show the footer
		// green.
		filler.setBackground(Color.white);
		this.add(filler, gc);
		// add the info
		gc.gridx = 1;
		gc.gridy = 1;
		// Zero weight keeps the info columns at their preferred width.
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// The first separator gets only a right inset, so it sits directly against the filler.
		gc.insets = new Insets(0, 0, 0, 5);
		this.add(new ReportSeparator(1), gc);
		gc.gridx++;
		// These 5-pixel side insets stay in force for the two later separators in this row as
		// well.
		gc.insets = new Insets(0, 5, 0, 5);
		this.add(ownedLabel, gc);
		gc.gridx++;
		this.add(ownedValue, gc);
		gc.gridx++;
		this.add(new ReportSeparator(1), gc);
		gc.gridx++;
		this.add(managedLabel, gc);
		gc.gridx++;
		this.add(managedValue, gc);
		gc.gridx++;
		this.add(new ReportSeparator(1), gc);
		gc.gridx++;
		this.add(totalLabel, gc);
		gc.gridx++;
		this.add(totalValue, gc);
		// Row 2 holds the bottom separator under the info row. Column 0 of this row is still taken
		// by the two-row filler.
		gc.gridy++;
		gc.gridx = 1;
		gc.weightx = 0.0;
		// The bottom separator starts at column 1 and spans the ten info columns, so it sits under
		// the info only, beside the filler.
		gc.gridwidth = 10;
		// Insets are cleared so the bottom separator reaches both edges of its ten columns.
		gc.insets = new Insets(0, 0, 0, 0);
		this.add(new ReportSeparator(0), gc);
	}   // end initializeUI
	
	
	/** the owned status
	 * 
	 */
	protected String m_owned = null;
	
	
	/** the managed status
	 * 
	 */
	protected String m_managed = null;

	
	/** the total herd status
	 * 
	 */
	protected String m_total = null;
	
}   // end HerdSteerPrintFooter class definition
