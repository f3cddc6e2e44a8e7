/*
 * Builds the band at the bottom of a printed herd dam performance report, showing owned, managed
 * and total counts that arrive as ready-made strings. The constructor stores the three strings and
 * picks the font size from the application's high-resolution printing setting. initializeUI then
 * lays out the labels and values on a grid bag, with rules above and below them. FOOTER_FONT is
 * static, so the footer constructed most recently decides the font used by any footer whose
 * initializeUI runs afterward.
 */
package com.renriRo.ranchManager.ui.goat.herdDam;

import com.renriRo.ranchManager.ui.goat.UIConstants;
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
 * HerdDamPrintFooter is a class for printing a footer to a Herd Dam Performance Report.
 */
public class HerdDamPrintFooter extends TableFooter
{
  private static final Color FOOTER_COLOR = new Color(192, 255, 192);
  
  /**
   * Not final: every constructor call reassigns it, and all instances share it.
   */
  private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);

  // ///////////////////////////////////////////////////////////////////////
  // Methods
  // ///////////////////////////////////////////////////////////////////////

  /**
   * Method to create a new HerdDamPrintFooter object.
   * @param owned - the owned count
   * @param managed - the managed count
   * @param total - the total count
   */
  public HerdDamPrintFooter(String owned, String managed, String total)
  {
    m_owned = owned;
    m_managed = managed;
    m_total = total;
    
    // High-resolution printing uses 8 point instead of the 11 point this field starts with.
    if (RanchManagerApplication.getApplicationFrame().useHighResPrinting())
    {
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
    }
    else
    {
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
    }
  }

  /**
   * Method to create a copy of this footer.
   * @return a copy of the footer
   */
  public TableFooter copyFooter()
  {
    // Copying through the constructor also resets FOOTER_FONT to the current print setting.
    return (new HerdDamPrintFooter(m_owned, m_managed, m_total));
  }

  /**
   * Method to get the height of the footer.
   * @return the height of the footer.
   */
  public int getFooterLength()
  {
    // Fixed height that does not change with the chosen font size.
    return 21;
  }

  /**
   * Method to initialize the components of the UI.
   */
  public void initializeUI()
  {
    setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gridBag = new GridBagConstraints();
    JLabel ownedLabel;
    JLabel managedLabel;
    JLabel totalLabel;
    JLabel ownedValue;
    JLabel managedValue;
    JLabel totalValue;
    JPanel filler;

    // set the background and opacity.
    setBackground( FOOTER_COLOR );
    setOpaque(true);

    ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), SwingConstants.RIGHT);
    ownedLabel.setFont(FOOTER_FONT);
    managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE") , SwingConstants.RIGHT);
    managedLabel.setFont(FOOTER_FONT);
    totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), SwingConstants.RIGHT );
    totalLabel.setFont(FOOTER_FONT);
    
    ownedValue = new JLabel(m_owned, SwingConstants.CENTER);
    ownedValue.setFont(FOOTER_FONT);
    managedValue = new JLabel(m_managed, SwingConstants.CENTER);
    managedValue.setFont(FOOTER_FONT);
    totalValue = new JLabel(m_total, SwingConstants.CENTER);
    totalValue.setFont(FOOTER_FONT);

    gridBag.gridx = 0;
    gridBag.gridy = 0;

    gridBag.weightx = 1;
    gridBag.weighty = 0;

    gridBag.fill = GridBagConstraints.BOTH;
    gridBag.anchor = GridBagConstraints.WEST;
    gridBag.gridwidth = 11;

    // Row 0 holds a rule 11 cells wide, covering the filler column and the columns used below it.
    add(new ReportSeparator(0), gridBag);

    gridBag.gridy = 1;
    gridBag.gridwidth = 1;
    // The filler sits in column 0 across rows 1 and 2. It is the only cell with weightx 1, so it
    // takes all extra width and pushes the counts to the right.
    gridBag.gridheight = 2;
    filler = new JPanel();
    filler.setBackground( Color.white );
    add(filler, gridBag);

    gridBag.gridx = 1;
    gridBag.gridy = 1;
    // Resetting weightx to 0 keeps every later cell at its preferred width, while fill stays BOTH.
    gridBag.weightx = 0;
    gridBag.gridwidth = 1;
    gridBag.gridheight = 1;
    gridBag.insets = new RMInsets(0, 0, 0, 5);
    add(new ReportSeparator(1), gridBag);

    // Each step moves one column right, so the rules and the label and value pairs fill columns 1
    // to 9 of row 1.
    gridBag.gridx++;
    gridBag.insets = new RMInsets(0, 5, 0, 5);
    add(ownedLabel, gridBag);
    
    gridBag.gridx++;
    add(ownedValue, gridBag);

    gridBag.gridx++;
    add(new ReportSeparator(1), gridBag);

    gridBag.gridx++;
    add(managedLabel, gridBag);
    gridBag.gridx++;
    add(managedValue, gridBag);
    
    gridBag.gridx++;
    add(new ReportSeparator(1), gridBag);

    gridBag.gridx++;
    add(totalLabel, gridBag);
    gridBag.gridx++;
    add(totalValue, gridBag);
    
    gridBag.gridy = 2;
    gridBag.gridx = 1;
    gridBag.weightx = 0;
    // The bottom rule starts at column 1, so it runs under the counts but not under the filler.
    gridBag.gridwidth = 10;
    gridBag.insets = new RMInsets(0, 0, 0, 0);
    add(new ReportSeparator(0), gridBag);
  }
  
  /**
   * Shown as-is in the value labels, so callers must format the numbers themselves.
   */
  protected String m_owned = null;
  protected String m_managed = null;
  protected String m_total = null;
}
