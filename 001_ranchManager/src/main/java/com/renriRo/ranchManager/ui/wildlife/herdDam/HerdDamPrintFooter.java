/*
 * Builds the summary strip printed under the herd dam performance report, showing owned, managed
 * and total values as label/value pairs in a light green band. The constructor stores the three
 * strings and chooses the font, while the layout is built later in initializeUI, which places the
 * strings in three label/value pairs between report separators in a GridBagLayout. copyFooter
 * makes a fresh footer from the same strings, and getFooterLength reports a fixed height of 21.
 */
package com.renriRo.ranchManager.ui.wildlife.herdDam;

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

/**
 * A footer that is printed on the bottom of the Herd Dam performance report
 * The footer displays the owned, managed and total values
 */

public class HerdDamPrintFooter extends TableFooter
{
	private final static Color FOOTER_COLOR = new Color(192, 255, 192);
	/**
	 * Static and reassigned by each constructor, so the font choice is shared by every footer and
	 * follows the last one constructed.
	 */
	private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

    //---------------------------------------------------------------------------
    public HerdDamPrintFooter(String owned, String managed, String total)
    {
        super();

        m_owned   = owned;
        m_managed = managed;
        m_total   = total;
        
	    // High-resolution printing uses an 8-point font and other printing an 11-point font; both
	    // branches assign the field, so an earlier choice never carries over.
	    if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
	    {
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
	    }
	    else
	    {
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
	    }

    }


    //-----------------------------------------------------------------------------------
    public TableFooter copyFooter()
    {
        // The copy runs the constructor again, so it also picks its font from the current
        // high-resolution setting.
        return new HerdDamPrintFooter(m_owned, m_managed, m_total);
    }

    //-----------------------------------------------------------------------------------
    /**
         * Get the height of this footer
         */
    public int getFooterLength()
    {
        // Fixed value; the layout built in initializeUI is not measured to produce it.
        return 21;
    }


    //-----------------------------------------------------------------------------------
    // Initialize the user interface
    public void initializeUI()
    {
		// initializeUI builds the components, so it has to run before the footer is shown or
		// printed.
		setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        setBackground(FOOTER_COLOR);
        setOpaque(true);
        
        // Labels on the left
        JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
		ownedLabel.setFont(FOOTER_FONT);
        JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
		managedLabel.setFont(FOOTER_FONT);
        JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
		totalLabel.setFont(FOOTER_FONT);

        // Values on the right
        JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
		ownedValue.setFont(FOOTER_FONT);
        JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
		managedValue.setFont(FOOTER_FONT);
        JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
		totalValue.setFont(FOOTER_FONT);


		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.fill = gridBagConstraints.BOTH;
		gridBagConstraints.anchor = gridBagConstraints.WEST;
		// Row 0 is a separator spanning all 11 grid columns across the top of the footer.
		gridBagConstraints.gridwidth = 11; 
        add(new ReportSeparator(0), gridBagConstraints);

		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 1; 
		// A white spacer in column 0 spans rows 1 and 2; its weightx of 1.0 takes all spare width
		// and pushes the labels and values to the right edge.
		gridBagConstraints.gridheight = 2; 
        JPanel spp = new JPanel();
        spp.setBackground(Color.white);
        add(spp, gridBagConstraints);
        
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// From here on, weightx 0 keeps the separators, labels and values at their preferred
		// widths.
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.gridwidth = 1; 
		gridBagConstraints.gridheight = 1; 
		gridBagConstraints.insets = new RMInsets(0, 0, 0, 5);
        add(new ReportSeparator(1), gridBagConstraints);
	
		// Columns 2 to 9 hold, in order, the owned label and value, a separator, the managed label
		// and value, a separator, and the total label and value.
		gridBagConstraints.gridx++;
		// These insets stay in force for every remaining row 1 component, giving each label, value
		// and separator 5 pixels on both sides.
		gridBagConstraints.insets = new RMInsets(0, 5, 0, 5);
        add(ownedLabel, gridBagConstraints);

		gridBagConstraints.gridx++;
        add(ownedValue, gridBagConstraints);

		gridBagConstraints.gridx++;
        add(new ReportSeparator(1), gridBagConstraints);
        
		gridBagConstraints.gridx++;
        add(managedLabel, gridBagConstraints);

		gridBagConstraints.gridx++;
        add(managedValue, gridBagConstraints);
        
		gridBagConstraints.gridx++;
        add(new ReportSeparator(1), gridBagConstraints);
        
		gridBagConstraints.gridx++;
        add(totalLabel, gridBagConstraints);

		gridBagConstraints.gridx++;
        add(totalValue, gridBagConstraints);

		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 0.0;
		// Row 2 closes the band with a separator across columns 1 to 10, beside the spacer that
		// already fills column 0.
		gridBagConstraints.gridwidth = 10; 
		gridBagConstraints.insets = new RMInsets(0, 0, 0, 0);
        add(new ReportSeparator(0), gridBagConstraints);
    }

    // Footer values
    protected String m_owned   = null;
    protected String m_managed = null;
    protected String m_total   = null;
}
