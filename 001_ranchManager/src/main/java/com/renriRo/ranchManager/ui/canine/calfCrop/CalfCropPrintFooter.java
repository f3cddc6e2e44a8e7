/*
 * Builds the bottom summary band of a printed calf crop table, showing six caption and value pairs
 * for bulls, heifers, steers, owned, managed and total. The constructor stores the six display
 * strings and picks the shared footer font from the application's print settings, and initializeUI
 * later lays the captions and values out on one grid row between horizontal rules. copyFooter
 * makes a new footer from the same strings, which re-runs the font choice. FOOTER_FONT is static,
 * so the most recently constructed footer sets the font for every instance that lays out
 * afterward.
 */
package com.renriRo.ranchManager.ui.canine.calfCrop;

import com.renriRo.ranchManager.ui.canine.UIConstants;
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

/**
 * Calf crop table footer.
 * 
 */
public class CalfCropPrintFooter extends TableFooter
{
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.TableFooter#copyFooter()
	 */
	public TableFooter copyFooter()
	{
		// The copy passes the stored strings back through the constructor, so the font reflects
		// the print settings at the time of copying.
		return new CalfCropPrintFooter(m_bulls, m_heifers, m_steers, m_owned, m_managed, m_total);
	}
	
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.TableFooter#getFooterLength()
	 */
	public int getFooterLength() { return 21; }

	
	/**
	 * Constructor. Receives the values to display in the footer.
	 * @param bulls - value to display
	 * @param heifers - value to display
	 * @param steers - value to display
	 * @param owned - value to display
	 * @param managed - value to display
	 * @param total - value to display
	 */
	public CalfCropPrintFooter(String bulls, String heifers, String steers, 
														   String owned, String managed, String total)
	{
		m_bulls = bulls;
		m_heifers = heifers;
		m_steers = steers;
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		// High-resolution printing without large fonts gives 8-point bold; every other combination
		// gives 11-point bold.
		if (RanchManagerApplication.getApplicationFrame().useHighResPrinting()  && 
				!RanchManagerApplication.getApplicationFrame().useLargeFonts())
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		}
		else
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);			
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.renriRo.ranchManager.ui.reports.TableFooter#initializeUI()
	 */
	public void initializeUI()
	{
		// Each cell is opaque with the footer colour so the band prints as one solid strip.
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		setBackground(FOOTER_COLOR);
		setOpaque(true);
		
		// Captions are right-aligned so they sit next to their values, which are centered.
		JLabel bulllabel = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"), JLabel.RIGHT);
		bulllabel.setBackground(FOOTER_COLOR);
		bulllabel.setFont(FOOTER_FONT); 
		bulllabel.setOpaque(true);
		
		JLabel heiferlabel = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"), JLabel.RIGHT);
		heiferlabel.setBackground(FOOTER_COLOR);
		heiferlabel.setFont(FOOTER_FONT); 
		heiferlabel.setOpaque(true);
		
		JLabel steerlabel = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"), JLabel.RIGHT);
		steerlabel.setBackground(FOOTER_COLOR);
		steerlabel.setFont(FOOTER_FONT); 
		steerlabel.setOpaque(true);
		
		JLabel ownedlabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
		ownedlabel.setBackground(FOOTER_COLOR);
		ownedlabel.setFont(FOOTER_FONT); 
		ownedlabel.setOpaque(true);
		
		JLabel managedlabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
		managedlabel.setBackground(FOOTER_COLOR);
		managedlabel.setFont(FOOTER_FONT); 
		managedlabel.setOpaque(true);
		
		JLabel totallabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
		totallabel.setBackground(FOOTER_COLOR);
		totallabel.setFont(FOOTER_FONT); 
		totallabel.setOpaque(true);

		JLabel bullvalue = new JLabel(m_bulls, JLabel.CENTER);                      
		bullvalue.setBackground(FOOTER_COLOR);
		bullvalue.setFont(FOOTER_FONT);
		bullvalue.setOpaque(true);
		
		JLabel heifervalue = new JLabel(m_heifers, JLabel.CENTER);  
		heifervalue.setBackground(FOOTER_COLOR);
		heifervalue.setFont(FOOTER_FONT);
		heifervalue.setOpaque(true);
		
		JLabel steervalue = new JLabel(m_steers, JLabel.CENTER);  
		steervalue.setBackground(FOOTER_COLOR);
		steervalue.setFont(FOOTER_FONT);
		steervalue.setOpaque(true);
		
		JLabel ownedvalue = new JLabel(m_owned, JLabel.CENTER);  
		ownedvalue.setBackground(FOOTER_COLOR);
		ownedvalue.setFont(FOOTER_FONT);
		ownedvalue.setOpaque(true);
		
		JLabel managedvalue = new JLabel(m_managed, JLabel.CENTER);  
		managedvalue.setBackground(FOOTER_COLOR);
		managedvalue.setFont(FOOTER_FONT);
		managedvalue.setOpaque(true);
		
		JLabel totalvalue = new JLabel(m_total, JLabel.CENTER);  
		totalvalue.setBackground(FOOTER_COLOR);
		totalvalue.setFont(FOOTER_FONT);
		totalvalue.setOpaque(true);
		
		// add horizontal separator
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill  = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// 19 columns cover the filler in column 0 plus six groups of separator, caption and value
		// in columns 1 to 18, which is 1 + 6 × 3 = 19.
		gc.gridwidth = 19;
		add(new ReportSeparator(0), gc);
		
		// add blank filler panel
		gc.gridy = 1;
		gc.gridwidth = 1;
		// The filler keeps weightx 1.0 from the rule above and spans rows 1 and 2, so free width
		// goes to column 0 and the summary is pushed to the right.
		gc.gridheight = 2;
		JPanel sumPanel = new JPanel();
		sumPanel.setBackground(Color.white);
		add(sumPanel, gc);
		
		// add labels and values, divided by vertical separators
		gc.gridx  = 1;
		gc.gridy = 1;
		// Zero weight keeps every caption, value and separator at its preferred width.
		gc.weightx = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// Only the first vertical separator gets a right gap alone; the insets set on the next
		// line apply to all later separators, captions and values.
		gc.insets = new Insets(0, 0, 0, 5);
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		gc.insets = new Insets(0, 5, 0, 5);
		add(bulllabel, gc);
		gc.gridx++;
		add(bullvalue, gc);
		gc.gridx++;
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		add(heiferlabel, gc);
		gc.gridx++;
		add(heifervalue, gc);
		gc.gridx++;
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		add(steerlabel, gc);
		gc.gridx++;
		add(steervalue, gc);
		gc.gridx++;
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		add(ownedlabel, gc);
		gc.gridx++;
		add(ownedvalue, gc);
		gc.gridx++;
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		add(managedlabel, gc);
		gc.gridx++;
		add(managedvalue, gc);
		gc.gridx++;
		add(new ReportSeparator(1), gc);
		gc.gridx++;
		add(totallabel, gc);
		gc.gridx++;
		add(totalvalue, gc);
		
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0;
		// The lower rule spans columns 1 to 18 only, because the filler already occupies column 0
		// in row 2.
		gc.gridwidth = 18;
		gc.insets = new Insets(0, 0, 0, 0);
		add(new ReportSeparator(0), gc);
	}
	

	protected String m_bulls = null;
	protected String m_heifers = null;
	protected String m_steers = null;
	protected String m_owned = null;
	protected String m_managed = null;
	protected String m_total = null;
	/**
	 * Light green background shared by the panel and every label.
	 */
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
	/**
	 * Default 11-point bold, which the constructor overwrites.
	 */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
}
