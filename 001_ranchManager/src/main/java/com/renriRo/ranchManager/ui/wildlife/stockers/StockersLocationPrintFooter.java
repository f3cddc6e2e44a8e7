/*
 * Builds a print-report footer that shows owned, managed and total values in a light green band.
 * The constructor stores the three strings and sets the shared font size from the application's
 * high-resolution printing setting. initializeUI then places labels, values and separators on a
 * grid. copyFooter builds a new footer from the same strings, so the font choice runs again.
 */
package com.renriRo.ranchManager.ui.wildlife.stockers;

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

public class StockersLocationPrintFooter extends TableFooter
{

  private static final Color FOOTER_COLOR = new Color(192,255,192);
  /**
   * Static and reassigned by every constructor, so all instances draw with whichever size the most
   * recently built footer chose.
   */
  private static Font FOOTER_FONT = new Font("Georgia",Font.BOLD,11);

  public StockersLocationPrintFooter(String owned, String managed, String total)
  {
    super();
    m_owned = owned;
    m_managed = managed;
    m_total = total;
    
    // smaller font when printing at high resolution
    if(RanchManagerApplication.getApplicationFrame().useHighResPrinting())
    {
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
    }
    else
    {
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }
    
  }

  public TableFooter copyFooter()
  {
    return new StockersLocationPrintFooter(m_owned, m_managed, m_total);
  }

  public int getFooterLength()
  {
    // Fixed value, independent of the font size chosen in the constructor.
    return 21;
  }

  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();

    setBackground(FOOTER_COLOR);
    setOpaque(true);

    JLabel ownedLabel = 
      new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"),JLabel.RIGHT);
    ownedLabel.setFont(FOOTER_FONT);
    JLabel managedLabel = 
      new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"),JLabel.RIGHT);
    managedLabel.setFont(FOOTER_FONT);
    JLabel totalLabel = 
      new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"),JLabel.RIGHT);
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
    gc.gridwidth = 11;
    // Row 0 is a separator spanning 11 columns, wider than the ten columns, 0 to 9, used in row 1.
    add(new ReportSeparator(0), gc);

    gc.gridy = 1;
    gc.gridwidth = 1;
    gc.gridheight = 2;
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    // The white filler in column 0 covers rows 1 and 2 and still carries weightx 1.0, so it takes
    // the spare width and pushes the three groups to the right.
    add(filler,gc);
    
    gc.gridx = 1;
    gc.gridy = 1;
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    gc.insets = new RMInsets(0,0,0,5);
    // Row 1 from column 1: each label-value pair follows a vertical separator, and gridx steps
    // once per component, reaching column 9.
    add(new ReportSeparator(1), gc);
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
    
    gc.gridy = 2;
    gc.gridx = 1;
    gc.weightx = 0.0;
    gc.gridwidth = 10;
    gc.insets = new RMInsets(0,0,0,0);
    // Row 2 closes the block below the filler column with zero insets, so the separator runs edge
    // to edge.
    add(new ReportSeparator(0), gc);
  }

  
  /**
   * Set by the constructor; read by initializeUI and copyFooter.
   */
  protected String m_owned = null;
  protected String m_managed = null;
  protected String m_total = null;
}
