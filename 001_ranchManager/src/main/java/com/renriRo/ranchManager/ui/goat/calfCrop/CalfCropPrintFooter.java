/*
 * Builds the footer strip printed under the calf crop table: six count strings arrive already
 * formatted and are shown as label and value pairs on a pale green grid. The constructor stores
 * the strings and picks the footer font from the high-res printing setting. initializeUI lays out
 * a top rule, a white filler column, six separator, label and value groups, and a bottom rule.
 * copyFooter builds a new instance from the same strings, so the setting is read again.
 * getFooterLength reports a fixed height no matter which font was picked.
 */
package com.renriRo.ranchManager.ui.goat.calfCrop;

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

/*==========================================
 *               Class
 *==========================================*/
/**
 * <B>
 * Prints our footer with the calf crop counts.
 * </B>
 */
public class CalfCropPrintFooter 
  extends TableFooter
{

	/*------------------------------------------
	 * 							Constants
	 *-----------------------------------------*/
	/**
	 * What we're drawin with.
	 */
	private static final Color FOOTER_COLOR = new Color(192, 255, 192);

	/**
	 * Small label font.
	 */
	private static Font FOOTER_FONT = new Font("Georgia",
																						 Font.BOLD,
																						 11);


	/*------------------------------------------
	 * 							Handlers
	 *-----------------------------------------*/

	/**
	 * What we need.
	 * 
	 * @param p_bulls   is the bull count.
	 * @param p_heifers is the heifer count.
	 * @param p_steers  is the steer count.
	 * @param p_owned   is the owned count.
	 * @param p_managed is the managed count.
	 * @param p_total   is the total count.
	 */
	public CalfCropPrintFooter(
		 String p_bulls,
		 String p_heifers,
		 String p_steers,
		 String p_owned,
		 String p_managed,
		 String p_total)
	{
		// save the vals		
	  m_bulls    = p_bulls;
	  // The strings are kept as given and become the text of the value labels in initializeUI;
	  // nothing here parses or checks them.
	  m_heifers   = p_heifers;
	  m_steers = p_steers;
	  m_owned = p_owned;
	  m_managed = p_managed;
	  m_total   = p_total;

  	// The font is chosen here at construction, so a later change to the high-res setting only
  	// affects footers built after it, including copies made by copyFooter.
  	boolean useHighResPrinting = RanchManagerApplication.
  		getApplicationFrame().useHighResPrinting();

  	if (useHighResPrinting)
		{
  	  // FOOTER_FONT is static, so this assignment changes the font used by every footer whose
  	  // initializeUI runs afterward, not just this one.
  	  FOOTER_FONT = new Font("Georgia", Font.BOLD, 8);
		}
		else
		{
			FOOTER_FONT = new Font("Georgia", Font.BOLD, 11);
		} // if
	} // ctor


	/**
	 * Returns a copy of this.  Just need a new instance.
	 */
  public TableFooter copyFooter()
	{
		// new instance, plz
	  return new CalfCropPrintFooter(m_bulls,
	  														 m_heifers,
	  														 m_steers,
	  														 m_owned,
	  														 m_managed,
	  														 m_total);
	}


	/**
	 * How tall?  Constant for us.
	 */
  public int getFooterLength()
	{
		// Stays 21 whether the 8 or the 11 point font was picked in the constructor.
		return 21;
	}


	/**
	 * Creates our UI.
	 */
	public void initializeUI()
	{
		setLayout(new RanchManagerGridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();

		
		// The panel is made opaque with the footer color so the gaps between the labels are
		// painted green as well.
		setBackground(FOOTER_COLOR);
		setOpaque(true);
		
		// labels
	  JLabel bullsL   = 
			new JLabel(
				UIConstants.loadString("S_BULL_STATUS_TITLE"),
				JLabel.TRAILING);
		bullsL.setBackground(FOOTER_COLOR);
		bullsL.setFont(FOOTER_FONT);
		// JLabel does not paint its background unless it is opaque, so each label and value needs
		// this to match the panel color.
		bullsL.setOpaque(true);
	  JLabel heifersL    = 
			new JLabel(
				UIConstants.loadString("S_HEIFER_STATUS_TITLE"),
				JLabel.TRAILING);
		heifersL.setBackground(FOOTER_COLOR);
		heifersL.setFont(FOOTER_FONT);
		heifersL.setOpaque(true);
	  JLabel whethersL = 
			new JLabel(
				UIConstants.loadString("S_STEER_STATUS_TITLE"),
				JLabel.TRAILING);
		whethersL.setBackground(FOOTER_COLOR);
		whethersL.setFont(FOOTER_FONT);
		whethersL.setOpaque(true);
	  JLabel ownedL    = 
			new JLabel(
				UIConstants.loadString("S_OWNED_STATUS_TITLE"),
				JLabel.TRAILING);
		ownedL.setBackground(FOOTER_COLOR);
		ownedL.setFont(FOOTER_FONT);
		ownedL.setOpaque(true);
	  JLabel managedL   = 
			new JLabel(
				UIConstants.loadString("S_MANAGED_STATUS_TITLE"),
				JLabel.TRAILING);
		managedL.setBackground(FOOTER_COLOR);
		managedL.setFont(FOOTER_FONT);
		managedL.setOpaque(true);
	  JLabel totalL = 
			new JLabel(
				UIConstants.loadString("S_TOTAL_STATUS_TITLE"),
				JLabel.TRAILING);
		totalL.setBackground(FOOTER_COLOR);
		totalL.setFont(FOOTER_FONT);
		totalL.setOpaque(true);

		// values
	  JLabel bullsTextF = new JLabel(
			     m_bulls,
			     JLabel.CENTER);
		bullsTextF.setBackground(FOOTER_COLOR);
		bullsTextF.setFont(FOOTER_FONT);
		bullsTextF.setOpaque(true);

	  JLabel heifersTextF  = new JLabel(
			     m_heifers,
			     JLabel.CENTER);
		heifersTextF.setBackground(FOOTER_COLOR);
		heifersTextF.setFont(FOOTER_FONT);
		heifersTextF.setOpaque(true);

	  JLabel whethersTextF  = new JLabel(
			     m_steers,
			     JLabel.CENTER);
		whethersTextF.setBackground(FOOTER_COLOR);
		whethersTextF.setFont(FOOTER_FONT);
		whethersTextF.setOpaque(true);

	  JLabel ownedTextF  = new JLabel(
			     m_owned,
			     JLabel.CENTER);
		ownedTextF.setBackground(FOOTER_COLOR);
		ownedTextF.setFont(FOOTER_FONT);
		ownedTextF.setOpaque(true);

	  JLabel managedTextF  = new JLabel(
			     m_managed,
			     JLabel.CENTER);
		managedTextF.setBackground(FOOTER_COLOR);
		managedTextF.setFont(FOOTER_FONT);
		managedTextF.setOpaque(true);

		JLabel totalTextF  = new JLabel(
			     m_total,
			     JLabel.CENTER);
		totalTextF.setBackground(FOOTER_COLOR);
		totalTextF.setFont(FOOTER_FONT);
		totalTextF.setOpaque(true);

		// start
		gc.gridx = 0;
	  // Row 0 holds a single separator spanning all 19 columns: column 0 for the filler plus six
	  // groups of three columns.
	  gc.gridy = 0;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.anchor = GridBagConstraints.WEST;
		gc.gridwidth = 19;
	  add(new ReportSeparator (0), gc);
	      
    // fill
	  gc.gridy += 1;
	  gc.gridwidth = 1;
	  // The filler spans rows 1 and 2 and is added while weightx is still 1.0, so it takes up
	  // spare width; the cells added after it use 0.0.
	  gc.gridheight = 2;
	  JPanel filler = new JPanel();
	  filler.setBackground(Color.white);
	  add(filler, gc);
	      
	  gc.gridx = 1;
	  gc.gridy = 1;
		gc.weightx = 0.0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// The gc object is reused, so these insets carry over to later cells until they are reset:
		// 5 on the right for this separator, then 5 on each side from the next step onward.
		gc.insets = new RMInsets(0,0,0,5);
	  add(new ReportSeparator (1), gc);

	  // Each step moves one column to the right, and the separator, label, value pattern repeats
	  // six times; for example, bulls sit at columns 2 and 3, and the total value ends at column
	  // 18.
	  gc.gridx += 1;
		gc.insets = new RMInsets(0,5,0,5);
	  add(bullsL, gc);
	      
	  gc.gridx += 1;
	  add(bullsTextF, gc);
	      
	  gc.gridx += 1;
	  add(new ReportSeparator (1), gc);

	  gc.gridx += 1;
	  add(heifersL, gc);
	      
	  gc.gridx += 1;
	  add(heifersTextF, gc);
	     	      
    gc.gridx += 1;
    add(new ReportSeparator (1), gc);
    
    gc.gridx += 1;
	  add(whethersL, gc);
	      
	  gc.gridx += 1;
	  add(whethersTextF, gc);

		gc.gridx += 1;
	  add(new ReportSeparator (1), gc);

	  gc.gridx += 1;
	  add(ownedL, gc);
	      
	  gc.gridx += 1;
	  add(ownedTextF, gc);

		gc.gridx += 1;
	  add(new ReportSeparator (1), gc);

	  gc.gridx += 1;
	  add(managedL, gc);
	      
	  gc.gridx += 1;
	  add(managedTextF, gc);

		gc.gridx += 1;
	  add(new ReportSeparator (1), gc);

	  gc.gridx += 1;
	  add(totalL, gc);
	      
	  gc.gridx += 1;
	  add(totalTextF, gc);

		// finish it
		gc.gridy++;
		gc.gridx = 1;
		gc.weightx = 0.0;
		// The bottom separator covers columns 1 through 18 of row 2, leaving column 0 to the
		// filler, and the insets return to zero.
		gc.gridwidth = 18;
		gc.insets = new RMInsets(0,0,0,0);
	  add(new ReportSeparator (0), gc);
	} // initializeUI


/*------------------------------------------
 *                   DATA
 *-----------------------------------------*/
 
	/**
	 * What we're printin.
	 */
  protected String m_bulls     = null;
  protected String m_heifers	= null;
  protected String m_steers  = null;
  protected String m_owned = null;
  protected String m_managed = null;
  /**
   * copyFooter passes all six fields back to the constructor in this order, so a new count needs a
   * field, a constructor argument and a place in copyFooter.
   */
  protected String m_total  = null;

} // CalfCropPrintFooter
