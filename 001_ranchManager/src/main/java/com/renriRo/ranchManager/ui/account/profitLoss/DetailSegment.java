package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.AccountEntry;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Report segment that prints one account entry of the profit and loss report,
 * laid out as on the screen: the date, then "target - memo", then the amount in
 * US currency.
 */
public class DetailSegment extends ReportSegment
{
   public DetailSegment(AccountEntry entry, Font font, Insets insets)
   {
      m_entry = entry;
      m_font = font;
      m_insets = insets;
      // The date label is built here, not in initializeUI, so getLineLength can measure its height
      // before the UI is laid out.
      m_dateLabel = new JLabel(RanchCalculator.getDateString(m_entry.getTransDate()), SwingConstants.LEFT);
      m_dateLabel.setFont(m_font);
   }
   public boolean isPrintOnNewPage()
   {
      return(false);
   }
   public ReportSegment copySegment()
   {
      // The copy shares the same entry, font and insets objects but builds its own labels.
      return(new DetailSegment(m_entry, m_font, m_insets));
   }
   public int getHeaderLength()
   {
      return(0);
   }
   /**
    * One line high: the label's preferred height plus the insets and 2 pixels of padding.
    */
   public int getLineLength()
   {
      // Null insets count as 0. For example, a 15 pixel label with top 2 and bottom 2 gives 15 + 4
      // + 2 = 21.
      int insets = (m_insets == null ? 0 : m_insets.top + m_insets.bottom);
      return((int)m_dateLabel.getPreferredSize().getHeight() + insets + 2);
   }
   public int getNumberOfLines()
   {
      return(1);
   }
   public void initializeUI()
   {
      this.setLayout(new RanchManagerGridBagLayout());
      this.setOpaque(false);
      this.setBackground(Color.white);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      // The outer columns carry the left and right insets. The middle column keeps only top and
      // bottom, so no inset gap opens between the columns.
      gc.insets = (m_insets == null ? new Insets(0, 0, 0, 0) : m_insets);
      this.add(m_dateLabel, gc);

      // An entry with no transaction target is still listed, under "Unknown".
      Owner transTarget = m_entry.getTransTarget();
      String transTargetName = transTarget != null ? transTarget.getDisplayName() : "Unknown";
      JLabel memoLabel = new JLabel(transTargetName + " - " + m_entry.getMemo(), SwingConstants.CENTER);
      memoLabel.setFont(m_font);
      gc.gridx++;
      // The memo column takes all spare width, so the date and amount keep their preferred sizes.
      gc.weightx = 1.0;
      gc.insets = (m_insets == null ? new Insets(0, 0, 0, 0) : new Insets(m_insets.top, 0, m_insets.bottom, 0));
      this.add(memoLabel, gc);

      // Locale.US is fixed, so amounts print in US currency whatever the default locale.
      NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
      JLabel amountLabel = new JLabel(formatter.format(m_entry.getAmount()), SwingConstants.RIGHT);
      amountLabel.setFont(m_font);
      // The fixed width keeps detail amounts lined up with the amounts of TotalSegment.
      amountLabel.setPreferredSize(new Dimension(TotalSegment.NUMBER_WIDTH, amountLabel.getPreferredSize().height));
      gc.gridx++;
      gc.weightx = 0.0;
      gc.insets = (m_insets == null ? new Insets(0, 0, 0, 5) : new Insets(m_insets.top, 0, m_insets.bottom, 5));
      this.add(amountLabel, gc);

      // The filler below takes any spare height so the line stays at the top.
      gc.gridx = 0;
      gc.gridy++;
      // The filler spans all three columns of the line above.
      gc.gridwidth = 3;
      gc.weighty = 1.0;
      gc.insets = new Insets(0, 0, 0, 0);
      JPanel filler = new JPanel();
      filler.setOpaque(false);
      this.add(filler, gc);
   }
   /**
    * The labels fill whatever width the layout gives them, so a width set here is ignored.
    */
   public void setSegmentWidth(int width)
   {
//    No-op
   }
   protected AccountEntry m_entry = null;
   protected Font m_font = null;
   protected Insets m_insets = null;
   protected JLabel m_dateLabel = null;
}
