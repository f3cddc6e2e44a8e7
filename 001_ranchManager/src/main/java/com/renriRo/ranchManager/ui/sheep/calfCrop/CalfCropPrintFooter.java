/*
 * Builds a printed table footer that shows six captioned status values (bulls, heifers, steers,
 * owned, managed, total) on a pale green strip framed by separators. The constructor only stores
 * the six strings and picks the shared font size. Nothing is laid out until initializeUI runs, and
 * that method reads those fields and the static FOOTER_FONT. copyFooter rebuilds an equivalent
 * footer from the same strings, which runs the font choice again. The grid spans 19 columns: a
 * stretchable filler in column 0, then a separator and six label/value pairs divided by separators
 * in columns 1 to 18.
 */
package com.renriRo.ranchManager.ui.sheep.calfCrop;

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

public class CalfCropPrintFooter extends TableFooter
{
   /*============================================================================*/
   /*== Constructor                                                            ==*/
   /*============================================================================*/

   public CalfCropPrintFooter(String bullStatus, String heiferStatus, String steerStatus, String owned, String managed, String total)
   {
      // The strings are kept exactly as given, null included; they become labels only later, in
      // initializeUI.
      m_bulls = bullStatus;
      m_heifers = heiferStatus;
      m_steers = steerStatus;
      m_owned = owned;
      m_managed = managed;
      m_total = total;
      
      // FOOTER_FONT is static, so this choice applies to every instance. The most recently
      // constructed footer decides the size (8 point for high-resolution printing, 11 otherwise)
      // used by any later initializeUI call.
      if(RanchManagerApplication.getApplicationFrame().useHighResPrinting())
         FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
      else
         FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
   }

   /*============================================================================*/
   /*== Public API                                                             ==*/
   /*============================================================================*/

   public TableFooter copyFooter()
   {
      // Passes the same strings to a new instance, so the copy checks the high-resolution setting
      // again and resets the shared font; it has no components until its own initializeUI runs.
      return new CalfCropPrintFooter(m_bulls, m_heifers, m_steers, m_owned, m_managed, m_total);
   }   

   /**
    * this method returns the length of the individual pieces of footer
    */
   public int getFooterLength()
   {
      // Fixed value; it does not vary with the status strings or the chosen font.
      return 21;
   }

   /**
    * this method initializes the ui and lays out the footer.
    */
   public void initializeUI()
   {
      // Adds a fresh set of components on each call and removes none, so the footer should be laid
      // out once per instance.
      setLayout(new RanchManagerGridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      
      setBackground(FOOTER_COLOR);
      setOpaque(true);

      // Captions are right-aligned toward their values; the value labels built below are centered
      // in their cells.
      JLabel bullLabel = new JLabel(UIConstants.loadString("S_BULL_STATUS_TITLE"), SwingConstants.RIGHT);
      bullLabel.setBackground(FOOTER_COLOR);
      bullLabel.setFont(FOOTER_FONT);
      bullLabel.setOpaque(true);
      
      JLabel heiferLabel = new JLabel(UIConstants.loadString("S_HEIFER_STATUS_TITLE"), SwingConstants.RIGHT);
      heiferLabel.setBackground(FOOTER_COLOR);
      heiferLabel.setFont(FOOTER_FONT);
      heiferLabel.setOpaque(true);
      
      JLabel steerLabel = new JLabel(UIConstants.loadString("S_STEER_STATUS_TITLE"), SwingConstants.RIGHT);
      steerLabel.setBackground(FOOTER_COLOR);
      steerLabel.setFont(FOOTER_FONT);
      steerLabel.setOpaque(true);
      
      JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
      ownedLabel.setBackground(FOOTER_COLOR);
      ownedLabel.setFont(FOOTER_FONT);
      ownedLabel.setOpaque(true);
      
      JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), SwingConstants.RIGHT);
      managedLabel.setBackground(FOOTER_COLOR);
      managedLabel.setFont(FOOTER_FONT);
      managedLabel.setOpaque(true);
      
      JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT);
      totalLabel.setBackground(FOOTER_COLOR);
      totalLabel.setFont(FOOTER_FONT);
      totalLabel.setOpaque(true);
      
      // Value labels show the constructor strings exactly as passed.
      JLabel bullValue = new JLabel(m_bulls, SwingConstants.CENTER);
      bullValue.setBackground(FOOTER_COLOR);
      bullValue.setFont(FOOTER_FONT);
      bullValue.setOpaque(true);
      
      JLabel heiferValue = new JLabel(m_heifers, SwingConstants.CENTER);
      heiferValue.setBackground(FOOTER_COLOR);
      heiferValue.setFont(FOOTER_FONT);
      heiferValue.setOpaque(true);

      JLabel steerValue = new JLabel(m_steers, SwingConstants.CENTER);
      steerValue.setBackground(FOOTER_COLOR);
      steerValue.setFont(FOOTER_FONT);
      steerValue.setOpaque(true);
      
      JLabel ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
      ownedValue.setBackground(FOOTER_COLOR);
      ownedValue.setFont(FOOTER_FONT);
      ownedValue.setOpaque(true);
      
      JLabel managedValue = new JLabel(m_managed, SwingConstants.CENTER);
      managedValue.setBackground(FOOTER_COLOR);
      managedValue.setFont(FOOTER_FONT);
      managedValue.setOpaque(true);
      
      JLabel totalValue = new JLabel(m_total, SwingConstants.CENTER);
      totalValue.setBackground(FOOTER_COLOR);
      totalValue.setFont(FOOTER_FONT);
      totalValue.setOpaque(true);
      
      //
      //  on first row put separator in first column
      //
      gc.gridx = 0;
      // Row 0 holds a full-width separator. Its gridwidth of 19 covers column 0 plus the 18
      // columns of row 1: the separator at 1, then bull 2-3, separator 4, heifer 5-6, separator 7,
      // steer 8-9, separator 10, owned 11-12, separator 13, managed 14-15, separator 16, total
      // 17-18.
      gc.gridy = 0;
      gc.weightx = 1;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.WEST;
      gc.gridwidth = 19;
      add(new ReportSeparator(0), gc);

      //
      //  add in left empty column spring
      //
      gc.gridy = 1;
      // weightx is still 1 from the row above, so this white filler in column 0 takes all the
      // extra width. It spans rows 1 and 2 and pushes the status cells to the right.
      gc.gridwidth = 1;
      gc.gridheight = 2;
      JPanel panel = new JPanel();
      panel.setBackground(Color.white);
      add(panel, gc);
      
      //
      //  add in first row status items
      //
      gc.gridx = 1;
      gc.gridy = 1;
      // Status cells get weightx 0 so they keep their preferred widths; fill stays BOTH and anchor
      // stays WEST from above.
      gc.weightx = 0;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      // Only the leading separator uses this inset; every cell from the first caption on uses the
      // symmetric inset set below.
      gc.insets = new RMInsets(0,0,0,5);
   
      add(new ReportSeparator(1), gc);
      // Each gridx++ moves one column to the right. The order caption, value, separator repeats
      // for each item except total, which ends the row with no trailing separator.
      gc.gridx++;
      gc.insets = new RMInsets(0,5,0,5);
      add(bullLabel, gc);
      gc.gridx++;
      add(bullValue, gc);
      gc.gridx++;
      add(new ReportSeparator(1), gc);

      gc.gridx++;
      add(heiferLabel, gc);
      gc.gridx++;
      add(heiferValue, gc);
      gc.gridx++;
      add(new ReportSeparator(1), gc);

      gc.gridx++;
      add(steerLabel, gc);
      gc.gridx++;
      add(steerValue, gc);
      gc.gridx++;
      add(new ReportSeparator(1), gc);
      
      gc.gridx++;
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

      //
      //  add the bottom separator beneath all of the columns
      //
      gc.gridy = 2;
      // The bottom separator starts at column 1 and spans 18 columns, covering exactly the status
      // cells. Column 0 of this row is already taken by the filler through its gridheight of 2.
      gc.gridx = 1;
      gc.weightx = 0;
      gc.gridwidth = 18;
      gc.insets = new RMInsets(0,0,0,0);
      add(new ReportSeparator(0), gc);
   }

   /*============================================================================*/
   /*== Data Members                                                           ==*/
   /*============================================================================*/

   /**
    * color used for background of footer
    */
   private final static Color FOOTER_COLOR = new Color(0xC0, 0xFF, 0xC0);

   /**
    * font used in footer
    */
   private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
   
   /**
    * all of the status information
    */
   protected String m_bulls = null;
   protected String m_heifers = null;
   protected String m_steers = null;
   protected String m_owned = null;
   protected String m_managed = null;
   protected String m_total = null;
}
