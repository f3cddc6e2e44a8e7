/*
 * Report segment that prints a single title line. The constructor builds the label right away, and
 * initializeUI places it alone in a grid cell that fills the width, using the given insets. It
 * reports no header and one line, whose height is the label's preferred height plus 10.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

public class TitleSegment extends ReportSegment
{
   public TitleSegment(String titleText, int justification, Font font, Insets insets)
   {
      m_titleText = titleText;
      m_font = font;
      m_titleLabel = new JLabel(m_titleText, justification);
      m_titleLabel.setFont(m_font);
      m_insets = insets;
      m_justification = justification;
   }
   public boolean isPrintOnNewPage()
   {
      return(m_printOnNewPage);
   }
   public void setPrintOnNewPage(boolean value)
   {
      m_printOnNewPage = value;
   }
   /**
    * Rebuilds from the stored text, justification, font and insets; the print-on-new-page flag is
    * not carried over, so a copy starts with false.
    */
   public ReportSegment copySegment()
   {
      return(new TitleSegment(m_titleText, m_justification, m_font, m_insets));
   }
   public int getHeaderLength()
   {
      return(0);
   }
   public int getLineLength()
   {
      // For example, a label with a preferred height of 16 gives a line length of 26.
      return((int)m_titleLabel.getPreferredSize().getHeight() + 10);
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
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.insets = m_insets;
      gc.anchor = GridBagConstraints.NORTH;
      this.add(m_titleLabel, gc);
   }
   /**
    * Width is not stored, because the label already fills and stretches across its cell.
    */
   public void setSegmentWidth(int width)
   {
//    No-op
   }
   protected boolean m_printOnNewPage = false;
   protected String m_titleText = null;
   protected Font m_font = null;
   protected JLabel m_titleLabel = null;
   protected Insets m_insets = null;
   protected int m_justification = -1;
}
