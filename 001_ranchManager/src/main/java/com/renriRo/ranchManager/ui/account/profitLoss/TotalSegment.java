package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;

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
 * Report segment that prints one total line of the profit and loss report: the
 * label on the left and the amount, in US currency, on the right. As on the
 * screen, a total that follows detail lines has a rule above its amount, and
 * the net income total has a double rule.
 */
public class TotalSegment extends ReportSegment
{
   /** The printed width of the amount column, the same for details and totals. */
   public static final int NUMBER_WIDTH = 120;

   public TotalSegment(String label, double total, Color highlightColor, boolean drawSeparator, Font font, Insets insets)
   {
      // This form never draws the double rule.
      this(label, total, highlightColor, drawSeparator, false, font, insets);
   }
   public TotalSegment(String label, double total, Color highlightColor, boolean drawSeparator, boolean drawDoubleSeparator, Font font, Insets insets)
   {
      m_label = label;
      m_total = total;
      m_highlightColor = highlightColor;
      m_drawSeparator = drawSeparator;
      m_drawDoubleSeparator = drawDoubleSeparator;
      m_font = font;
      m_insets = insets;
      // The label is built here so its height is known for getLineLength.
      m_totalLabel = new JLabel(m_label, SwingConstants.LEFT);
      m_totalLabel.setFont(m_font);
   }
   public boolean isPrintOnNewPage()
   {
      return(false);
   }
   public ReportSegment copySegment()
   {
      return(new TotalSegment(m_label, m_total, m_highlightColor, m_drawSeparator, m_drawDoubleSeparator, m_font, m_insets));
   }
   public int getHeaderLength()
   {
      // Each rule takes 3 pixels above the line.
      int length = 0;
      // With both rules drawn, the header is 6 pixels.
      if (m_drawSeparator)
         length += 3;
      if (m_drawDoubleSeparator)
         length += 3;
      return(length);
   }
   /**
    * One line high: the label's preferred height plus the insets and 4 pixels of padding.
    */
   public int getLineLength()
   {
      int insets = (m_insets == null ? 0 : m_insets.top + m_insets.bottom);
      // For example, a 15 pixel label with top 2 and bottom 2 gives 15 + 4 + 4 = 23. That is 2
      // more than a detail line.
      return((int)m_totalLabel.getPreferredSize().getHeight() + insets + 4);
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
      // The rules go in column 1, the amount column, so they sit only above the amount.
      gc.gridx = 1;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.weightx = 0.0;
      gc.weighty = 0.0;
      // Each rule gets 1 pixel above and below.
      gc.insets = new Insets(1, 0, 1, 0);
      if (m_drawSeparator)
      {
         this.add(createSeparator(), gc);
         // Each rule takes a row of its own, so the label and amount land on the row after the
         // last rule.
         gc.gridy++;
      }
      if (m_drawDoubleSeparator)
      {
         this.add(createSeparator(), gc);
         gc.gridy++;
      }
      gc.gridx = 0;
      // The label column takes all spare width, which pushes the amount to the right edge.
      gc.weightx = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = (m_insets == null ? new Insets(0, 0, 0, 0) : m_insets);
      this.add(m_totalLabel, gc);
      gc.gridx = 1;
      gc.weightx = 0.0;
      gc.insets = (m_insets == null ? new Insets(0, 0, 0, 5) : new Insets(m_insets.top, 0, m_insets.bottom, 5));
      NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
      JLabel totalValue = new JLabel(formatter.format(m_total), SwingConstants.RIGHT);
      totalValue.setFont(m_font);
      totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, totalValue.getPreferredSize().height));
      // The label must be opaque for the highlight background to be painted.
      totalValue.setOpaque(true);
      // A null highlight colour paints the amount on white.
      totalValue.setBackground(m_highlightColor == null ? Color.white : m_highlightColor);
      this.add(totalValue, gc);
      // The filler below takes any spare height so the line stays at the top.
      gc.gridx = 0;
      gc.gridy++;
      // The filler spans both the label and the amount columns.
      gc.gridwidth = 2;
      gc.weighty = 1.0;
      gc.insets = new Insets(0, 0, 0, 0);
      JPanel filler = new JPanel();
      filler.setOpaque(false);
      this.add(filler, gc);
   }
   /**
    * The label fills whatever width the layout gives it, so a width set here is ignored.
    */
   public void setSegmentWidth(int width)
   {
//    No-op
   }
   /**
    * A rule as wide as the amount column.
    */
   protected ReportSeparator createSeparator()
   {
      ReportSeparator separator = new ReportSeparator(SwingConstants.HORIZONTAL);
      // Only the width is fixed. The separator keeps its own preferred height.
      separator.setPreferredSize(new Dimension(NUMBER_WIDTH, separator.getPreferredSize().height));
      return(separator);
   }
   protected String m_label = null;
   protected double m_total = 0;
   protected Color m_highlightColor = null;
   protected boolean m_drawSeparator = false;
   protected boolean m_drawDoubleSeparator = false;
   protected Font m_font = null;
   protected Insets m_insets = null;
   protected JLabel m_totalLabel = null;
}
