/*
 * Builds one Profit or Loss section of the profit-and-loss page. The constructor scans the
 * accounts in the "AccountCategory" data category and keeps those that match the requested account
 * type and have entries between the two dates for the owner, wrapping each one in a DetailsPanel
 * held in a sorted vector. The panel lays itself out either expanded (title, each detail panel,
 * then a total row) or contracted (title and total only), and the inner action toggles between the
 * two and re-lays out the parent page. The same detail panels also feed printed report segments,
 * framed by a TitleSegment header and a TotalSegment trailer.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.ExpandContractButton;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SummaryPanel extends JPanel{
   public static final int TITLE_INDENT = UIHelper.getScaledWidth(12);
   public static final int DETAIL_INDENT = 0;
   public static final int VERTICAL_SPACE = UIHelper.getScaledHeight(1);
   /**
    * Background colors for the total value cell; the constructor picks the expense one only for
    * TYPE_EXPENSE and the income one for any other type.
    */
   public static final Color INCOME_DETAIL_HIGHLIGHT = new Color(218,255,236);
   public static final Color EXPENSE_DETAIL_HIGHLIGHT = new Color(255, 236, 196);
   public static final int NUMBER_WIDTH = UIHelper.getScaledWidth(120);
   /**
    * The parent is kept so the toggle action can re-lay out the page, and it is handed to each
    * DetailsPanel.
    */
   public SummaryPanel(ProfitAndLossPage parent, int accountType, Owner owner, Date startDate, Date endDate)
   {
      super(new RanchManagerGridBagLayout());
      this.setOpaque(true);
      this.setBackground(Color.white);
      m_parent = parent;
      m_accountType = accountType;
      m_owner = owner;
      m_startDate = startDate;
      m_endDate = endDate;
      // Screen fonts are scaled through UIHelper, while the print fonts below use fixed point
      // sizes, so printed output does not depend on screen scaling.
      m_titleFont = new Font("Georgia", Font.BOLD, UIHelper.getScaledHeight(12));
      m_totalFont = new Font("Garmond", Font.BOLD, UIHelper.getScaledHeight(10));
      m_titlePrintFont = new Font("Georgia", Font.BOLD, 12);
      m_totalPrintFont = new Font("Garmond", Font.BOLD, 10);
      if (m_accountType == Account.TYPE_EXPENSE)
      {
         m_highlightColor = EXPENSE_DETAIL_HIGHLIGHT;
      }
      else
      {
         m_highlightColor = INCOME_DETAIL_HIGHLIGHT;
      }
      DataCategory accountCategory = RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory");
      String id;
      for (Enumeration accountIds = accountCategory.getEntityIds(); accountIds.hasMoreElements();)
      {
         // A fresh vector per account keeps entries from piling up across accounts; an account
         // with no entries in the date range gets no detail panel and adds nothing to the total.
         Vector data = new Vector();
         id = (String)accountIds.nextElement();
         Account account = (Account)accountCategory.loadEntity(id);
         if (account.getAccountType() == m_accountType)
         {
            account.addEntriesBetweenDates(data, owner, m_startDate, m_endDate);
            if (data.size() > 0)
            {
               // m_data is keyed by display name, so a second account with the same display name
               // replaces the earlier vector here, while both detail panels are still added.
               m_data.put(account.getDisplayName(), data);
               m_detailPanels.addSortedElement(new DetailsPanel(parent, accountType, account.getDisplayName(), owner, data));
            }
         }
      }
      if (m_accountType == Account.TYPE_EXPENSE)
      {
         m_name = "Loss";
      }
      else
      {
         m_name = "Profit";
      }
      m_button = new ExpandContractButton(new ExpandContractAction());
      // Builds the expanded form first, which matches the initial value of m_isExpanded.
      this.constructExpandedUI();
   }
   /**
    * Empties this panel and asks each detail panel to empty its own contents.
    */
   public void cleanUI()
   {
      this.removeAll();
      for (int idx = 0; idx < m_detailPanels.size(); idx++)
      {
         ((DetailsPanel)m_detailPanels.get(idx)).cleanUI();
      }
   }
   /**
    * Grid plan: column 0 holds the button, and the title spans columns 1 to 3 in row 0. Detail
    * panels fill rows from 1 downward, and the total label spans columns 1 and 2 with its value in
    * column 3. For example, with two detail panels they take rows 1 and 2, and gridy has been
    * advanced to 3 for the total row.
    */
   protected void constructExpandedUI()
   {
      this.removeAll();
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets = new RMInsets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.BOTH;
      this.add(m_button, gc);
      gc.gridx++;
      gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
      gc.gridwidth = 3;
      JLabel titleLabel = new JLabel(m_name, JLabel.LEFT);
      titleLabel.setFont(m_titleFont);
      this.add(titleLabel, gc);
      // The button is 9 wide and as tall as the title label's preferred height, so it lines up
      // with the title text.
      m_button.setPreferredSize(UIHelper.getScaledDimension(new Dimension(9,
                                                                          (int)titleLabel.getPreferredSize().getHeight())));
      m_button.setMinimumSize(UIHelper.getScaledDimension(new Dimension(9,
                                                                        (int)titleLabel.getPreferredSize().getHeight())));
      gc.gridy = 1;
      gc.gridwidth = 3;
      NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
      for (int idx = 0; idx < m_detailPanels.size(); idx++)
      {
         gc.gridx = 1;
         DetailsPanel entry = (DetailsPanel)m_detailPanels.get(idx);
         gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
         // Only the detail panel row takes extra horizontal space; weightx is reset so the
         // following components do not inherit it.
         gc.weightx = 1.0;
         this.add(entry, gc);
         gc.weightx = 0.0;
         gc.gridy++;
      }
      // add the total
      JLabel totalLabel = new JLabel("Total " + m_name, JLabel.LEFT);
      totalLabel.setFont(m_totalFont);
      gc.gridx = 1;
      gc.weightx = 1.0;
      gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
      gc.gridwidth = 2;
      this.add(totalLabel, gc);
      // The value moves past the label's two columns into column 3, the same column the contracted
      // layout uses.
      gc.gridx += 2;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      JLabel totalValue = new JLabel(formatter.format(getTotal()), JLabel.RIGHT);
      totalValue.setFont(m_totalFont);
      // A fixed width keeps the total column the same width across sections, while the label keeps
      // its own preferred height.
      totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, (int)totalValue.getPreferredSize().getHeight()));
      totalValue.setOpaque(true);
      totalValue.setBackground(m_highlightColor);
      gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
      this.add(totalValue, gc);
   }
   /**
    * Only the title row is built. The title spans columns 1 and 2 with weight, which pushes the
    * total value into column 3 on the same row.
    */
   protected void constructContractedUI()
   {
      this.removeAll();
      GridBagConstraints gc = new GridBagConstraints();
      gc.insets = new RMInsets(VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2);
      gc.gridx = 0;
      gc.gridy = 0;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      gc.fill = GridBagConstraints.BOTH;
      this.add(m_button, gc);
      gc.gridx++;
      gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 0);
      gc.gridwidth = 2;
      gc.weightx = 1.0;
      JLabel titleLabel = new JLabel(m_name, JLabel.LEFT);
      titleLabel.setFont(m_titleFont);
      this.add(titleLabel, gc);
      m_button.setPreferredSize(new Dimension(9, (int)titleLabel.getPreferredSize().getHeight()));
      m_button.setMinimumSize(new Dimension(9, (int)titleLabel.getPreferredSize().getHeight()));
      NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
      gc.gridx += 2;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(VERTICAL_SPACE, 0, VERTICAL_SPACE, 5);
      JLabel totalValue = new JLabel(formatter.format(getTotal()), JLabel.RIGHT);
      totalValue.setFont(m_totalFont);
      totalValue.setOpaque(true);
      totalValue.setBackground(m_highlightColor);
      totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, (int)totalValue.getPreferredSize().getHeight()));
      this.add(totalValue, gc);
   }
   /**
    * Sums each detail panel's total at call time, giving 0.0 when no account had entries. For
    * example, panels with 150.25 and 49.75 give 200.0, which the US currency formatter shows as
    * "$200.00".
    */
   public double getTotal()
   {
      double total = 0.0;
      for (int idx = 0; idx < m_detailPanels.size(); idx++)
      {
         total += ((DetailsPanel)m_detailPanels.get(idx)).getTotal();
      }
      return (total);
   }
   public class ExpandContractAction extends AbstractAction
   {
      public void actionPerformed(ActionEvent event)
      {
         // The flag is flipped before rebuilding; the parent then has to lay out, validate and
         // repaint again because the section's row count changes.
         m_isExpanded = !m_isExpanded;
         if (m_isExpanded)
         {
            SummaryPanel.this.constructExpandedUI();
         }
         else
         {
            SummaryPanel.this.constructContractedUI();
         }
         m_parent.doLayout();
         m_parent.invalidate();
         m_parent.validate();
         m_parent.repaint();
      }
   }
   /**
    * Appends to the caller's vector in this order: the header, each detail panel's segments, then
    * the total trailer. bottomInsets becomes the trailer's bottom inset, so the caller controls
    * the spacing after the section.
    */
   public void addReportSegments(Vector segments, int bottomInsets)
   {
      DetailsPanel panel = null;
//    Summary header
      segments.add(new TitleSegment(m_name,
                                    JLabel.LEFT,
                                    m_titlePrintFont,
                                    new RMInsets(1, 0, 1, 0)));
//    Detail segments
      for (int idx = 0; idx < m_detailPanels.size(); idx++)
      {
         panel = (DetailsPanel)m_detailPanels.get(idx);
         panel.addReportSegments(segments);
      }
//    Summary trailer - total
      segments.add(new TotalSegment("Total " + m_name,
                                    getTotal(),
                                    m_highlightColor,
                                    false,
                                    m_totalPrintFont,
                                    new RMInsets(1, 0, bottomInsets, 0)));
   }
   /**
    * Same framing as addReportSegments, but each detail panel contributes its summary segments
    * instead of its full ones.
    */
   public void addReportSummarySegments(Vector segments, int bottomInsets)
   {
      DetailsPanel panel = null;
//    Summary header
      segments.add(new TitleSegment(m_name,
                                    JLabel.LEFT,
                                    m_titlePrintFont,
                                    new RMInsets(1, 0, 1, 0)));
//    Detail segments
      for (int idx = 0; idx < m_detailPanels.size(); idx++)
      {
         panel = (DetailsPanel)m_detailPanels.get(idx);
         panel.addSummaryReportSegments(segments);
      }
//    Summary trailer - total
      segments.add(new TotalSegment("Total " + m_name,
                                    getTotal(),
                                    m_highlightColor,
                                    false,
                                    m_totalPrintFont,
                                    new RMInsets(1, 0, bottomInsets, 0)));
   }
   protected int m_accountType = -1;
   protected Owner m_owner = null;
   protected Date m_startDate = null;
   protected Date m_endDate = null;
   /**
    * Maps an account display name to the vector of entries collected for it.
    */
   protected Hashtable m_data = new Hashtable();
   protected SortedVector m_detailPanels = new SortedVector(); //DetailsPanel objects
   protected String m_name = ""; //Profit or Loss
   protected Font m_titleFont = null;
   protected Font m_totalFont = null;
   protected Font m_titlePrintFont = null;
   protected Font m_totalPrintFont = null;
   /**
    * Records which layout is current; the toggle action flips it before rebuilding.
    */
   protected boolean m_isExpanded = true;
   protected ExpandContractButton m_button = null;
   protected ProfitAndLossPage m_parent = null;
   protected Color m_highlightColor = INCOME_DETAIL_HIGHLIGHT;
}
