package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.ExpandContractButton;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This class displays details for a single category within the profit and loss.
 */
public class DetailsPanel extends JPanel
{
	/**
	 * Defines the indent for the title 
	 */
    public int TITLE_INDENT = 12;
    
    /**
     * Defines the indent for the details 
     */
    public int DETAIL_INDENT = 24;

    /**
     * Defines the vertical space between elements in the panel
     */
    public int VERTICAL_SPACE = 1;

    
    /**
     * Defines the width to reserve for displaying numbers
     */
    public int NUMBER_WIDTH = 120;

    
   /**
    * Creates a new DetailsPanel
    * @param parent - the page displaying this panel
    * @param accountType - the type of account to display
    * @param name - the section name of this panel
    * @param owner - the owner associated with this panel
    * @param data - Vector containing details for this section.
    */
    public DetailsPanel(ProfitAndLossPage parent, int accountType, String name, Owner owner, Vector data)
	{
		super(new RanchManagerGridBagLayout());
		setOpaque(true);
		setBackground(Color.white);
		
		m_parent = parent;
		m_accountType = accountType;
		m_owner = owner;
		m_name = name;
		
		// Entries are copied into m_entries one at a time so the display order comes from
		// SortedVector, not from the order of data; data itself is not kept.
		for (int idx = 0; idx < data.size(); idx++)
		{
			m_entries.addSortedElement(data.get(idx));
		}

		m_titleFont = new Font("Garmond", Font.PLAIN, 10);
        m_totalFont = new Font("Garmond", Font.PLAIN, 10);
        m_detailFont = new Font("Garmond", Font.PLAIN, 10);

        m_button = new ExpandContractButton(new ExpandContractAction(), false);
        
        // A fixed 9x9 size is set before the first layout; both construct methods later replace
        // the height with the title label's height so the button lines up with the title row.
        m_button.setPreferredSize(new Dimension(9, 9));
        m_button.setMinimumSize(new Dimension(9, 9));

        // The panel starts contracted, matching m_isExpanded being false, so the first button
        // press expands it.
        constructContractedUI();
	}
    
    /**
     * Removes all the UI elements from the panel.
     */
    public void cleanUI()
    {
    	removeAll();
    }    

     
   /**
    * This method is called to construct the UI for the panel where the details
    * are shown and the total.
    */
    protected void constructExpandedUI()
	{
    	// Both layouts rebuild every component from scratch, so removeAll must come first or the
    	// old rows would stay in the grid.
    	removeAll();
    	
		GridBagConstraints gc = new GridBagConstraints();
		// The 2-pixel right inset leaves a gap between the button and the title that follows in
		// column 1.
		gc.insets = new Insets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_button, gc);

		gc.gridx++;
		gc.insets = new Insets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
		// The title spans columns 1 to 3, which are the date, detail and amount columns of the
		// rows below.
		gc.gridwidth = 3;
		
		JLabel titleLabel = new JLabel(m_name, JLabel.LEFT);
		titleLabel.setFont(m_titleFont);
		add(titleLabel, gc);
			
		m_button.setPreferredSize(new Dimension(9, titleLabel.getPreferredSize().height));
        m_button.setMinimumSize(new Dimension(9, titleLabel.getPreferredSize().height));

		gc.gridy = 1;
		// Detail rows start at row 1, under the title; gridwidth goes back to 1 so each label
		// takes one column.
		gc.gridwidth = 1;
		
		NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
		
        for (int idx = 0; idx < m_entries.size(); idx++)
        {
    		gc.gridx = 1;
        	AccountEntry entry = (AccountEntry)m_entries.get(idx);
        	
        	gc.insets = new Insets(VERTICAL_SPACE, DETAIL_INDENT, VERTICAL_SPACE, 0);     	
        	JLabel dateLabel = new JLabel(RanchCalculator.getDateString(entry.getTransDate()), JLabel.LEFT);
    		dateLabel.setFont(m_detailFont);
    		add(dateLabel, gc);
    		
    		gc.gridx++;
    		gc.insets = new Insets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
    		// Only the detail column takes extra width; the date and amount columns keep their
    		// preferred size.
    		gc.weightx = 1.0;
        	Owner transTarget = entry.getTransTarget();
        	// An entry with no target still gets a row, shown with "Unknown" as its name.
        	String transTargetName = transTarget != null ? transTarget.getDisplayName() : "Unknown";
    		JLabel detailLabel = new JLabel(transTargetName + " - " + entry.getMemo(), JLabel.CENTER);
    		detailLabel.setFont(m_detailFont);
    		add(detailLabel, gc);
    		
    		gc.gridx++;
    		gc.weightx = 0.0;
    		JLabel amountLabel = new JLabel(formatter.format(entry.getAmount()), JLabel.RIGHT);
			amountLabel.setFont(m_detailFont);
			// A fixed width keeps amounts of different lengths right-aligned in one column from
			// row to row.
			amountLabel.setPreferredSize(new Dimension(NUMBER_WIDTH, amountLabel.getPreferredSize().height));
    		gc.insets = new Insets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
			add(amountLabel, gc);
			
			gc.gridy++;
        }
        
        // gridy has already moved past the last entry, so the separator sits in the amount column
        // just below it; with no entries it goes in row 1.
        gc.gridx = 3;
        gc.gridwidth = 1;
        add(new ReportSeparator(SwingConstants.CENTER), gc);
        
		gc.gridx = 1;
		gc.gridwidth = 2;
		// The total goes one row under the separator, with its label spanning the date and detail
		// columns.
		gc.gridy++;
		JLabel totalLabel = new JLabel("Total " + m_name, JLabel.LEFT);
		totalLabel.setFont(m_totalFont);
		add(totalLabel, gc);

		// gridx goes from 1 to 3, putting the total value under the amounts.
		gc.gridx = gc.gridx + 2;
		gc.gridwidth = 1;
		
		JLabel totalValue =  new JLabel(formatter.format(getTotal()), JLabel.RIGHT);
		totalValue.setFont(m_totalFont);
		totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, totalValue.getPreferredSize().height));
		add(totalValue, gc);
	}
    
   /**
    * This method is called to construct the UI for the panel where the details
    * are not shown - just the total.
    */
    protected void constructContractedUI()
	{
    	removeAll();
    	
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_button, gc);

		gc.gridx++;
		gc.insets = new Insets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
		// With no detail rows, the title spans columns 1 and 2 and takes the extra width, so the
		// total in column 3 lines up with the expanded layout's amount column.
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		
		JLabel titleLabel = new JLabel(m_name, JLabel.LEFT);
		titleLabel.setFont(m_titleFont);
		add(titleLabel, gc);
			
		m_button.setPreferredSize(new Dimension(9, titleLabel.getPreferredSize().height));
        m_button.setMinimumSize(new Dimension(9, titleLabel.getPreferredSize().height));

		NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
    		
		gc.gridx = gc.gridx + 2;
		gc.gridwidth = 1;
		gc.weightx = 0.0;
		
		JLabel totalValue =  new JLabel(formatter.format(getTotal()), JLabel.RIGHT);
		totalValue.setFont(m_totalFont);
		totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, totalValue.getPreferredSize().height));
		gc.insets = new Insets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
		add(totalValue, gc);
	}
    
    /**
     * Gets the total for this account entry chart
     * @return total
     */
    public double getTotal()
    {
    	// The total is worked out again from the entries on every call instead of being cached, so
    	// it always matches the list; with no entries it is 0.0.
    	double total = 0.0;
    	
        for (int idx = 0; idx < m_entries.size(); idx++)
        {
        	AccountEntry entry = (AccountEntry)m_entries.get(idx);
        	total = total + entry.getAmount();
        }
    	
    	return total;
    }

    /**
     * This method is called to add the report segments to the array. 
     * @param segments - the vector receiving the title, detail and total segments
     */
    public void addReportSegments(Vector segments)
    {
    	// The report insets (24 for titles and totals, 48 for details) are twice TITLE_INDENT and
    	// DETAIL_INDENT on screen, and they are written here as fixed numbers, so changing those
    	// fields does not change the report.
    	segments.add(new TitleSegment(m_name, JLabel.LEFT, m_titleFont, new Insets(1, 24, 1, 0)));
        
        for (int idx = 0; idx < m_entries.size(); idx++)
        {
    		AccountEntry entry = (AccountEntry)m_entries.get(idx);
        	segments.add(new DetailSegment(entry, m_detailFont, new Insets(1, 48, 1, 0)));
        }
		
        segments.add(new TotalSegment("Total " + m_name, getTotal(), Color.white, true, m_totalFont, new Insets(1, 24, 1, 0)));
    }
    
    /**
     * This method is called to build the segments for the summary report
     * @param segments - the vector receiving the total segment
     */
    public void addSummaryReportSegments(Vector segments)
    {
    	 // The summary gives one line per section, named by the section name without the "Total "
    	 // prefix used in the full report.
    	 segments.add(new TotalSegment(m_name, getTotal(), Color.white, false, m_totalFont, new Insets(1, 24, 1, 0)));
    }
    
	public String toString()
	{
		return m_name;
	}

	/**
	 * Inner class used to support the expand/contract button.
	 */  
    public class ExpandContractAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent arg0)
        {
            // The flag is flipped before the rebuild, so the layout that gets built is always the
            // new state.
            m_isExpanded = !m_isExpanded;

            if (m_isExpanded)
            {
            	constructExpandedUI();
            }
            else
            {
            	constructContractedUI();
            }

            // The parent is laid out and repainted again because this panel's height changes when
            // rows are added or removed.
            m_parent.doLayout();
            m_parent.invalidate();
            m_parent.validate();
            m_parent.repaint();
        }
    }
    
    /**
     * The account type
     */
    protected int m_accountType = -1;
    
    /**
     * The owner for this panel
     */
    protected Owner m_owner = null;
    
    /**
     * The name that identifies this panel to the user
     */
    protected String m_name = "";
    
	/**
	 * A sorted list of entries for this panel
	 */
	protected SortedVector m_entries = new SortedVector();
	
	/**
	 * The font used to render the panel title
	 */
    protected Font m_titleFont = null;

    /**
     * The font used to render the totals
     */
    protected Font m_totalFont = null;
    
    /**
     * The font used to render the details
     */
    protected Font m_detailFont = null;
    
    /**
     * Is this panel expanded or collapsed?
     */
    protected boolean m_isExpanded = false;
    
    /**
     * The button use to switch between expanded and collapsed
     */
    protected ExpandContractButton m_button = null;
    
    /**
     * The page holding this panel
     */
    protected ProfitAndLossPage m_parent = null;
}
