package com.renriRo.ranchManager.ui.sheep.herdSteers;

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

/**
 * A footer for the herd steers report
 *         <p>
 */
 public class HerdSteerPrintFooter extends TableFooter
 {
  /**
   * Footer color
   */
  private static final Color FOOTER_COLOR = new Color(192, 255, 192);
  
  /**
   * The footer font; its size depends on whether high resolution printing is in use
   */
  private static Font FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
   
  /**
   * Constructor - this is called without an animal to work on - it contains the owned, managed and total counts shown in the report footer.
   * @param owned the owned count to display.
   * @param managed the managed count to display.
   * @param total the total count to display.
   */
  public HerdSteerPrintFooter(String owned, String managed, String total)
   {
    m_owned = owned;
    m_managed = managed;
    m_total = total;

    // The font is a static field, so each construction resets it for every footer of this class;
    // the high resolution setting read here applies to all of them from now on.
    if(RanchManagerApplication.getApplicationFrame().useHighResPrinting() == true)
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
    else
      FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
   }
  
  /**
   * Return a copy of this footer appropriate for this entity
   * @return a copy of this footer appropriate for this entity
   */
  public TableFooter copyFooter()
   {
    // The copy shares the same three strings and rebuilds the font from the current high
    // resolution setting.
    return(new HerdSteerPrintFooter(m_owned, m_managed, m_total));
   }

  /**
   * Return the footer length for this reports footer.  This is the number of spaces that a data based entity should create in the column length array since
   * the footer will be initialized as such on the first pass through a list of entities.
   * @return the length of the footer.
   */
  public int getFooterLength()
   {
    // Fixed at 21 regardless of the grid built in initializeUI, which spans 11 columns.
    return(21);
   }
   
  /**
   * Initialize the UI display.
   */
  public void initializeUI()
   {
    //first, lets set up a grid bag constraints object and use the default for every variable
    setLayout(new RanchManagerGridBagLayout());
    GridBagConstraints gc = new GridBagConstraints();
    
    //set the footer background
    setBackground(FOOTER_COLOR);
    
    //if we run into problems with the background - i.e. look terrible on a printer - then we can alter the opaque flag.
    setOpaque(true);
    
    //lets create labels to display in the footer.  This keeps everything uniform. 
    JLabel ownedLabel = new JLabel(UIConstants.loadString("S_OWNED_STATUS_TITLE"), JLabel.RIGHT);
    ownedLabel.setFont(FOOTER_FONT);
    JLabel managedLabel = new JLabel(UIConstants.loadString("S_MANAGED_STATUS_TITLE"), JLabel.RIGHT);
    managedLabel.setFont(FOOTER_FONT);
    JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_STATUS_TITLE"), JLabel.RIGHT);
    totalLabel.setFont(FOOTER_FONT);

    JLabel ownedValue = new JLabel(m_owned, JLabel.CENTER);
    ownedValue.setFont(FOOTER_FONT);
    JLabel managedValue = new JLabel(m_managed, JLabel.CENTER);
    managedValue.setFont(FOOTER_FONT);
    JLabel totalValue = new JLabel(m_total, JLabel.CENTER);
    totalValue.setFont(FOOTER_FONT);
    
    //create the top separator
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.BOTH;
    gc.anchor = GridBagConstraints.WEST;
    // The separator spans all 11 columns: the filler in column 0 plus the ten status columns from
    // 1 to 10.
    gc.gridwidth = 11;
    add(new ReportSeparator(0), gc);
    
    //create the left hand fill panel
    gc.gridy = 1;
    gc.gridwidth = 1;
    // The white filler covers both the status row and the bottom separator row, so those rows
    // start at column 1.
    gc.gridheight = 2;
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    add(filler, gc);
    
    //create the status rows
    gc.gridx = 1;
    gc.gridy = 1;
    // Only the filler and top separator take extra width; the status cells keep their preferred
    // size.
    gc.weightx = 0.0;
    gc.gridwidth = 1;
    gc.gridheight = 1;
    
    //lets create the status rows
    gc.insets = new RMInsets(0, 0, 0, 5); 
    // This separator sits in column 1 and is followed by owned label and value in columns 2 and 3,
    // managed in 5 and 6, total in 8 and 9, with separators at 4 and 7.
    add(new ReportSeparator(1), gc);
    
    //herd owned display
    gc.gridx += 1;
    // These insets stay set for every remaining status cell, giving 5 pixels on each side.
    gc.insets = new RMInsets(0, 5, 0, 5); 
    add(ownedLabel, gc);
    gc.gridx += 1;
    add(ownedValue, gc);

    //create the left hand outside separator
    gc.gridx += 1; 
    add(new ReportSeparator(1), gc);
    
    //herd managed
    gc.gridx += 1;
    add(managedLabel, gc);
    gc.gridx += 1;
    add(managedValue, gc);

    //create the right hand outside separator
    gc.gridx += 1; 
    add(new ReportSeparator(1), gc);
    
    //herd total display
    gc.gridx += 1;
    add(totalLabel, gc);
    gc.gridx += 1;
    add(totalValue, gc);
    
    //now lets set up the bottom. 
    gc.gridy = 2;
    gc.gridx = 1;
    gc.weightx = 0.0;
    // Ten columns, 1 to 10, matching the status row so the bottom line ends under the total value.
    gc.gridwidth = 10;
    // Insets are reset here; otherwise the 5 pixel side padding left over from the status cells
    // would apply.
    gc.insets = new RMInsets(0, 0, 0, 0);
    add(new ReportSeparator(0), gc);                
   }
  
  //local data area
  protected String m_owned = null;
  protected String m_managed = null;
  protected String m_total = null;
 }
