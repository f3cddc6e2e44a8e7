package com.renriRo.ranchManager.ui.equine.herdGelding;

import com.renriRo.ranchManager.ui.equine.UIConstants;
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
 * This class implements the Print Footer for the EquineAnimal
 * Heard Geldings report. 
 * @see com.renriRo.ranchManager.ui.reports.TableFooter
 */
public class HerdGeldingPrintFooter extends TableFooter
{
	/**
	 * This is the background color of the footer.
	 */
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);
    /**
     * The font is swapped by every constructor call, so footers created later change the font used
     * by earlier ones the next time they lay out.
     */
    private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

	/**
	 * This is the constructor for the object.
	 * @param owned This is the string indicating the total owned horses.
	 * @param managed This is the string indicating the total managed horses.
	 * @param total This is the string indicating the total number of horses.
	 */
	public HerdGeldingPrintFooter(
		String owned,
		String managed,
		String total)
	{
		super();
		
		m_owned = owned;
		m_managed = managed;
		m_total = total;  

       // The footer font is chosen when the footer is built, not when it is laid out, so switching
       // high-res printing only affects footers created afterwards.
       if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
        {
            FOOTER_FONT = new java.awt.Font("Georgia", Font.BOLD, 8);
        }
        else
        {
            FOOTER_FONT = new java.awt.Font("Georgia", Font.BOLD, 11);
        }        

	
	}


	/**
	 * This method retrieves a copy of this object.
	 * @return TableFooter A copy of this object.
	 */
	public TableFooter copyFooter()
	{
		// The copy is built from the same three strings, so it rereads the print mode and may pick
		// a different font size.
		return new HerdGeldingPrintFooter(m_owned, m_managed, m_total);
	}

	/**
	 * This method retrieves the length of this footer.
	 * @return int The number of rows of the footer.
	 */
	public int getFooterLength()
	{
		// This is a fixed row count that does not depend on the footer's content or font size.
		return 21;
	}


	/**
	 * This method initializes the user interface for the object.
	 */
	public void initializeUI()
	{
	 	// The grid has 11 columns: a white filler at column 0, then separator, label and value
	 	// three times at columns 1 to 9, with the value at column 10 closing the row.
	 	setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		setBackground(FOOTER_COLOR);
		setOpaque(true);
		
		JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
		ownedLabel.setFont(FOOTER_FONT);

		JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
		managedLabel.setFont(FOOTER_FONT);

		JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
		totalLabel.setFont(FOOTER_FONT);

		JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
		ownedValue.setFont(FOOTER_FONT);

		JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
		managedValue.setFont(FOOTER_FONT);

		JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
		totalValue.setFont(FOOTER_FONT);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		// The top separator spans all 11 columns so it sits above the filler as well as the
		// totals.
		gc.gridwidth = 11;
		add(new ReportSeparator(javax.swing.SwingConstants.HORIZONTAL), gc);

		gc.gridy = 1;
		gc.gridwidth = 1;
		// The filler spans rows 1 and 2 so the white margin runs beside both the totals row and
		// the bottom separator.
		gc.gridheight = 2;
		JPanel filler = new JPanel();
		filler.setBackground(java.awt.Color.white);
		add(filler, gc);

		gc.gridx = 1;
		gc.gridy = 1;
		// Only the filler takes extra width; the separators and totals keep their preferred widths
		// and stay packed to the right.
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.insets = new RMInsets(0, 0, 0, 5);
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx ++;
		gc.insets = new RMInsets(0, 5, 0, 5);
		add(ownedLabel, gc);
		
		gc.gridx ++;
		add(ownedValue, gc);
		
		gc.gridx ++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx ++;
		add(managedLabel, gc);
		
		gc.gridx ++;
		add(managedValue, gc);

		gc.gridx ++;
		add(new ReportSeparator(SwingConstants.VERTICAL), gc);

		gc.gridx ++;
		add(totalLabel, gc);
		
		gc.gridx ++;
		add(totalValue, gc);
		
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 0.0;
		// Columns 1 to 10 are covered, so the bottom rule runs under the totals but not under the
		// filler.
		gc.gridwidth = 10;
		gc.insets = new RMInsets(0, 0, 0, 0);
		add(new ReportSeparator(javax.swing.SwingConstants.HORIZONTAL), gc);
	}

	

    /**
    * A String indicating the number of owned animal.
    */
    protected String m_owned = null;

    /**
    * A String indicating the number of managed animals.
    */
    protected String m_managed = null;
    
    
    /**
     * A String indicating the total of the number of animals.
     */
    protected String m_total = null;	
}
