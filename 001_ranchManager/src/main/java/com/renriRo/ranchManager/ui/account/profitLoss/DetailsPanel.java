/*
 * Shows one group of account entries on the profit and loss report as a white grid-bag panel that
 * switches between two forms. The contracted form shows a toggle button, the group name and the
 * total. The expanded form adds a row for each entry (date, target name with memo, amount), then a
 * separator and a total row. The constructor copies the entries into a `SortedVector` and builds
 * the contracted form. `ExpandContractAction` flips `m_isExpanded`, rebuilds the children and
 * re-lays out the parent page. The print methods turn the same entries into report segments, using
 * fixed-size fonts instead of scaled ones.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.ExpandContractButton;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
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
* represents one group of entries on the report
*/
public class DetailsPanel extends JPanel
{
	/**
	 * `data` must hold only `AccountEntry` objects, since they are cast later. Entries are
	 * inserted through `addSortedElement`, so rows follow the `SortedVector` order, not the order
	 * of `data`. The field initializers below have already run, so `m_entries` and the spacing
	 * values exist at this point.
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
		for (int idx = 0; idx < data.size(); idx++)
		{
			m_entries.addSortedElement(data.get(idx));
		}
		// Screen fonts scale through `UIHelper`, while the print fonts below stay at 10 points, so
		// printed output does not depend on screen scaling.
		m_titleFont =
			new Font("Garmond", Font.PLAIN, UIHelper.getScaledHeight(10));
		m_totalFont =
			new Font("Garmond", Font.PLAIN, UIHelper.getScaledHeight(10));
		m_detailFont =
			new Font("Garmond", Font.PLAIN, UIHelper.getScaledHeight(10));
		m_titlePrintFont =
			new Font("Garmond", Font.PLAIN, 10);
		m_totalPrintFont =
			new Font("Garmond", Font.PLAIN, 10);
		m_detailPrintFont =
			new Font("Garmond", Font.PLAIN, 10);

		m_button = new ExpandContractButton(
			new ExpandContractAction(),
			false);
		// This initial 9×9 scaled size is temporary; each construct method replaces the height
		// with the title label's height.
		m_button.setPreferredSize(UIHelper.getScaledDimension(new Dimension(9, 9)));
		m_button.setMinimumSize(UIHelper.getScaledDimension(new Dimension(9, 9)));

		constructContractedUI();
	}
	
	public void cleanUI()
	{
		removeAll();
	}

	/**
	 * Column layout: column 0 holds the button, 1 the date, 2 the description and 3 the amount,
	 * and the title spans columns 1 to 3.
	 */
	protected void constructExpandedUI()
	{
		removeAll();

		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_button, gc);

		gc.gridx++;
		gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
		gc.gridwidth = 3;
		JLabel l = new JLabel(m_name, SwingConstants.LEFT);
		l.setFont(m_titleFont);
		add(l, gc);
		// Matching the button's height to the title label keeps the button level with the title
		// row.
		m_button.setPreferredSize(new Dimension(UIHelper.getScaledWidth(9), l.getPreferredSize().height));
		m_button.setMinimumSize(new Dimension(UIHelper.getScaledWidth(9), l.getPreferredSize().height));
		
		gc.gridy = 1;
		gc.gridwidth = 1;
		
		// Formats amounts as US currency, for example 1234.5 becomes "$1,234.50".
		NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
		// Entry rows start at `gridy` 1; with three entries they fill rows 1 to 3, the separator
		// goes in row 4 and the total in row 5.
		for (int idx = 0; idx < m_entries.size(); idx++)
		{
			gc.gridx = 1;

			AccountEntry entry = (AccountEntry)m_entries.get(idx);
			gc.insets = new RMInsets(VERTICAL_SPACE, DETAIL_INDENT, VERTICAL_SPACE, 0);
			l = new JLabel(RanchCalculator.getDateString(entry.getTransDate()), SwingConstants.LEFT);
			l.setFont(m_detailFont);
			add(l, gc);
			
			gc.gridx++;
			gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
			// Only the description column takes extra width; the weight is set back to 0 before
			// the amount column.
			gc.weightx = 1;
			Owner transTarget = entry.getTransTarget();
			// An entry without a target still gets a row, labelled "Unknown".
			String transTargetName = transTarget != null ? transTarget.getDisplayName() : "Unknown";
			l = new JLabel(transTargetName + " - " + entry.getMemo(), SwingConstants.CENTER);
			l.setFont(m_detailFont);
			add(l, gc);

			gc.gridx++;
			gc.weightx = 0;
			l = new JLabel(formatter.format(entry.getAmount()), SwingConstants.RIGHT);
			l.setFont(m_detailFont);
			// A fixed width for every amount label lines the amounts up in one right-aligned
			// column.
			l.setPreferredSize(new Dimension(NUMBER_WIDTH, l.getPreferredSize().height));
			gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
			add(l, gc);

			gc.gridy++;
		}
		
		// Placed in the amount column on the row after the last entry; with no entries it lands in
		// row 1, directly under the title.
		ReportSeparator separator = new ReportSeparator(SwingConstants.HORIZONTAL);
		gc.gridx = 3;
		gc.gridwidth = 1;
		add(separator, gc);

		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.gridy++;
		l = new JLabel("Total " + m_name, SwingConstants.LEFT);
		l.setFont(m_totalFont);
		add(l, gc);
		
		// Column 1 plus the span of 2 puts the total in column 3, under the entry amounts.
		gc.gridx += 2;
		gc.gridwidth = 1;

		l = new JLabel(formatter.format(getTotal()), SwingConstants.RIGHT);
		l.setFont(m_totalFont);
		l.setPreferredSize(new Dimension(NUMBER_WIDTH, l.getPreferredSize().height));
		add(l, gc);
	}

	/**
	 * The title spans columns 1 and 2 and takes the spare width, so the total sits in column 3 at
	 * the same x position as in the expanded form.
	 */
	protected void constructContractedUI()
	{
		removeAll();

		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.BOTH;
		add(m_button, gc);

		gc.gridx++;
		gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
		gc.gridwidth = 2;
		gc.weightx = 1;
		JLabel l = new JLabel(m_name, SwingConstants.LEFT);
		l.setFont(m_titleFont);
		add(l, gc);
		m_button.setPreferredSize(new Dimension(UIHelper.getScaledWidth(9), l.getPreferredSize().height));
		m_button.setMinimumSize(new Dimension(UIHelper.getScaledWidth(9), l.getPreferredSize().height));
		
		NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);

		gc.gridx += 2;
		gc.gridwidth = 1;
		gc.weightx = 0;
		l = new JLabel(formatter.format(getTotal()), SwingConstants.RIGHT);
		l.setFont(m_totalFont);
		l.setPreferredSize(new Dimension(NUMBER_WIDTH, l.getPreferredSize().height));
		gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
		add(l, gc);
	}

	/**
	* called to toggle contract/expand of the entries
	*/
	public class ExpandContractAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent ev)
		{
			// The flag is flipped before rebuilding, so it always names the form currently on
			// screen.
			m_isExpanded = !m_isExpanded;

			if (m_isExpanded)
			{
				constructExpandedUI();
			}
			else
			{
				constructContractedUI();
			}
			
			// force a re-layout
			m_parent.doLayout();
			// `removeAll` and `add` change this panel's preferred size, so the parent must be
			// invalidated and validated to resize it; the repaint then clears the old rows.
			m_parent.invalidate();
			m_parent.validate();
			m_parent.repaint();
		}
	}//ExpandContractAction

	/**
	 * Recomputed on every call from the current entries, for example 100.25 + 50.5 = 150.75; an
	 * empty group gives 0.0.
	 */
	public double getTotal()
	{
		double total = 0;
		for (int idx = 0; idx < m_entries.size(); idx++)
		{
			total += ((AccountEntry)m_entries.get(idx)).getAmount();
		}
		return total;
	}

	/**
	 * Appends segments in printed order: the title, one detail segment per entry in sorted order,
	 * then the total, so n entries give n + 2 segments. The indents are fixed at 24 and 48 and are
	 * not scaled.
	 */
	public void addReportSegments(Vector segments)
	{
		segments.add(new TitleSegment(m_name, SwingConstants.LEFT, m_titlePrintFont, new RMInsets(1, 24, 1, 0)));
		for (int idx = 0; idx < m_entries.size(); idx++)
		{
			AccountEntry entry = (AccountEntry)m_entries.get(idx);
			segments.add(new DetailSegment(entry, m_detailPrintFont,
				new RMInsets(1, 48, 1, 0)));
		}
		String totalString = "Total " + m_name;
		segments.add(new TotalSegment(totalString, getTotal(), Color.white, true, m_totalPrintFont,
			new RMInsets(1, 24, 1, 0)));
	}

	/**
	 * Adds a single segment with the group name and total, leaving out the individual entries.
	 */
	public void addSummaryReportSegments(Vector segments)
	{
		segments.add(new TotalSegment(m_name, getTotal(), Color.white, false, m_totalPrintFont,
			new RMInsets(1, 24, 1, 0)));
	}

	/**
	 * Returns the group name, so the panel displays as its name wherever it is converted to a
	 * string.
	 */
	public String toString()
	{
		return m_name;
	}
	
	/**
	 * Computed separately for each panel when it is created, from the current `UIHelper` scaling.
	 */
	public int TITLE_INDENT = UIHelper.getScaledWidth(12);
	public int DETAIL_INDENT = UIHelper.getScaledWidth(24);
	public int VERTICAL_SPACE = UIHelper.getScaledHeight(1);
	public int NUMBER_WIDTH = UIHelper.getScaledWidth(120);
	
	protected int m_accountType = -1;
	protected Owner m_owner = null;
	protected String m_name = "";
	protected SortedVector m_entries = new SortedVector();
	protected Font m_titleFont = null;
	protected Font m_totalFont = null;
	protected Font m_detailFont = null;
	protected Font m_titlePrintFont = null;
	protected Font m_totalPrintFont = null;
	protected Font m_detailPrintFont = null;
	/**
	 * False matches the constructor, which builds the contracted form first.
	 */
	protected boolean m_isExpanded = false;
	protected ExpandContractButton m_button = null;
	protected ProfitAndLossPage m_parent = null;
}
