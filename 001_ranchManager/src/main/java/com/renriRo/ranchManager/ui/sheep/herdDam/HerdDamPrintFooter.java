/*
 * Builds the coloured footer band for a printed table, showing owned, managed and total values as
 * label and value pairs between separators. The three strings are stored so that copyFooter can
 * build an identical footer, and initializeUI creates the components from them. The font is a
 * shared static that each constructor picks from the high-resolution printing setting. So the most
 * recently built footer sets the font for every later initializeUI call.
 */
package com.renriRo.ranchManager.ui.sheep.herdDam;

import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.reports.TableFooter;
import com.renriRo.ranchManager.ui.sheep.UIConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HerdDamPrintFooter extends TableFooter
{
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
	/**
	 * Not final: every constructor reassigns it for all instances.
	 */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
	
	public HerdDamPrintFooter( String owned, String managed, String total )
	{
		m_owned = owned;
		m_managed = managed;
		m_total = total;
		if ( RanchManagerApplication.getApplicationFrame().useHighResPrinting() )
			FOOTER_FONT= new Font("Georgia", Font.BOLD, 8);
		else
			FOOTER_FONT= new Font("Georgia", Font.BOLD, 11);
	}
	
    public TableFooter copyFooter()
    {
    	return new HerdDamPrintFooter( m_owned, m_managed, m_total );
    }
    
    /**
     * A fixed 21, whatever the stored values are.
     */
    public int getFooterLength()
    {
    	return 21;
    }
        	
    /**
     * Row 0 holds a separator across 11 columns. Column 0 holds a white filler spanning rows 1 and
     * 2, and it is the only cell with horizontal weight. Columns 1 to 9 hold separator, label,
     * value in three groups. Row 2 holds a separator across columns 1 to 10.
     */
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
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 11;
		add(new ReportSeparator(0), gc);
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.gridheight = 2;
		JPanel p = new JPanel();
		p.setBackground(Color.white);
		add(p, gc);
		
		// weightx drops to 0, so all extra width goes to the filler and the counts sit at the
		// right edge.
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 0.0;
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
		
		// The bottom separator starts at column 1, so it spans the counts but not the white
		// filler.
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 10;
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(new ReportSeparator(0), gc);
    }
	
    protected String m_owned = null;
    protected String m_managed = null;
    protected String m_total = null;
}
