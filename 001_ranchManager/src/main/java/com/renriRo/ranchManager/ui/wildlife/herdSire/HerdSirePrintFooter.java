/*
 * Builds a light green printed report footer that shows owned, managed and total labels, each
 * followed by its value, in one row between separator lines. The constructor stores the three
 * strings and picks the font size from the application's high-res printing setting. copyFooter
 * returns a new footer built from the same strings. initializeUI lays the components out on a
 * grid.
 */
package com.renriRo.ranchManager.ui.wildlife.herdSire;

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
import javax.swing.SwingConstants;

public class HerdSirePrintFooter extends TableFooter
{

  public HerdSirePrintFooter(String owned, String managed, String total)
  {
    m_owned = owned;
    m_managed = managed;
    m_total = total;
    
    if(RanchManagerApplication.getApplicationFrame().useHighResPrinting()){
      // FOOTER_FONT is static, so each construction replaces the font for every footer. The most
      // recently constructed footer's setting decides the font used.
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
    } 
    else{
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }  
    
  }
 
  public TableFooter copyFooter()
  {
    return new HerdSirePrintFooter(m_owned, m_managed, m_total);
  }

  public int getFooterLength()
  {
    return 21;  
  }
  
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    this.setBackground(FOOTER_COLOR);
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
    
    /*
     * horizontal line that separates footer from report
     */
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.WEST;
    // Row 0 holds a separator spanning the whole grid width, which divides the footer from the
    // report body.
    gc.gridwidth = 11;
    add(new ReportSeparator(0), gc);
    
    /*
     * empty panel that acts as horizontal spacer 
     */
    gc.gridy = 1;
    // The filler sits in column 0 across rows 1 and 2, keeping weightx 1.0 from the settings
    // above. It absorbs the spare width and pushes the status cells to the right.
    gc.gridwidth = 1;
    gc.gridheight = 2;
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    add(filler, gc);
    
    gc.gridx = 1;
    gc.gridy = 1;
    // From here on weightx is 0, so the status cells keep their preferred widths.
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.insets = new RMInsets(0,0,0,5);
    add(new ReportSeparator(1), gc);
    
    // Each gridx increment places the next cell to the right. The order is label, value, then
    // separator, repeated for owned, managed and total.
    gc.gridx++;
    gc.insets = new RMInsets(0,5,0,5);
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

    // Row 2 draws a separator under the status cells, starting at column 1 after the filler.
    gc.gridy = 2;
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.gridwidth = 10;
    gc.insets = new RMInsets(0,0,0,0);
    add(new ReportSeparator(0), gc);
    
  }
    
  /**
   * These strings are displayed exactly as passed in, with no formatting.
   */
  protected String m_owned = null;
  protected String m_managed = null;
  protected String m_total = null;

  private static final Color FOOTER_COLOR = new Color(192, 255, 192);
  private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);  

}
