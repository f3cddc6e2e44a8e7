/*
 * Builds one side of a profit-and-loss view. The constructor loads every account in the
 * "AccountCategory" data category, keeps those of the requested type, gathers each one's entries
 * for the owner between the two dates, and makes a sorted DetailsPanel for each account that has
 * entries. The panel shows a title row with an expand/contract button, the detail panels when
 * expanded, and a highlighted currency total summed from those panels. ExpandContractAction flips
 * m_isExpanded, rebuilds the layout and makes the parent page lay out again, while the addReport
 * methods append the same title, detail and total pieces as report segments.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.model.DataCategory;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.widgets.ExpandContractButton;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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

//-----------------------------------------------------------------------------
/**
 * Display the Income or expense summary
 */

public class SummaryPanel extends JPanel
{
  // Constants
  public static final int TITLE_INDENT          = 12;
  /**
   * Works out to 0, since it is TITLE_INDENT minus 12.
   */
  public static final int DETAIL_INDENT         = TITLE_INDENT - 12;
  public static final int VERTICAL_SPACE        = 1;
  public static final Color INCOME_DETAIL_HIGHLIGHT  = new Color( 218, 255, 236 );
  public static final Color EXPENSE_DETAIL_HIGHLIGHT = new Color( 255, 236, 196 );
  /**
   * Fixed preferred width of each total value label, so the currency figures line up in one
   * right-hand column.
   */
  public static final int NUMBER_WIDTH          = 120;
  
  //---------------------------------------------------------------------------
  /**
   * Constructor
   *
   */

  public SummaryPanel( ProfitAndLossPage parent, int accountType, Owner owner, Date startDate, Date endDate )
  {
    // Both construct methods place every child by explicit grid coordinates in this layout.
    super( new RanchManagerGridBagLayout() );
    
    setOpaque( true );
    setBackground( Color.white );

    m_parent = parent;
    m_accountType = accountType;
    m_owner       = owner;
    m_startDate   = startDate;
    m_endDate     = endDate;
    
    // These fonts are shared by the on-screen labels and by the report segments, so printed output
    // matches the screen.
    m_titleFont = new Font( "Georgia", Font.BOLD, 12 );
    m_totalFont = new Font( "Garmond", Font.BOLD, 10 );
    
    // Account type 1 is the expense type
    if( m_accountType == 1 )
    {
      m_highlightColor = EXPENSE_DETAIL_HIGHLIGHT;
    }
    else
    {
      m_highlightColor = INCOME_DETAIL_HIGHLIGHT;
    }
    
    DataCategory accountCategory = 
      RanchManagerDataModel.getInstance().retrieveDataCategory( "AccountCategory" );
    
    // Process each account
    for( Enumeration accountIds = accountCategory.getEntityIds();
         accountIds.hasMoreElements(); )
    {
      // A fresh vector per account, so each DetailsPanel and m_data entry holds only that
      // account's entries.
      Vector data = new Vector();
            
      String id = (String)accountIds.nextElement();
      Account account = (Account)accountCategory.loadEntity( id );

      if( account.getAccountType() == m_accountType )
      {
        account.addEntriesBetweenDates( data, owner, m_startDate, m_endDate );
        
        // Accounts with no entries in the date range get no panel and no m_data entry, and add
        // nothing to the total. If two accounts share a display name, the later one replaces the
        // earlier in m_data, but both panels are still added.
        if( data.size() > 0 )
        {
          // There is something in this one, so put it in the table
          m_data.put( account.getDisplayName(), data );  
          
          // there is data in it, so add the panel
          m_detailPanels.addSortedElement( new DetailsPanel( parent, accountType, account.getDisplayName(),
                                                             owner, data ) );        
        }
      }
    }

    // m_name becomes both the title and the "Total ..." label: type 1 gives "Loss", and any other
    // type gives "Profit".
    if( m_accountType == 1 )
    {
      m_name = "Loss";
    }
    else
    {
      m_name = "Profit";
    }

    // The button must exist before constructExpandedUI, which adds it to the grid. The initial
    // expanded layout matches m_isExpanded starting as true.
    m_button = new ExpandContractButton( new ExpandContractAction() );
    
    // Base it on expanded
    constructExpandedUI();  
  }

  //---------------------------------------------------------------------------
  /**
   * Clean up the ui
   *
   */

  public void cleanUI()
  {
    // Clears this panel's children, then asks each detail panel to clear its own.
    removeAll();
    for( int idx = 0; idx < m_detailPanels.size(); idx++ )
    {
      ((DetailsPanel)m_detailPanels.get( idx ) ).cleanUI();
    }    
  }

  //---------------------------------------------------------------------------
  /**
   * Show the expanded ui version
   *
   */

  protected void constructExpandedUI()
  {
    // Each construct method rebuilds from scratch, so without removeAll a toggle would stack a
    // second copy of every row.
    removeAll();

    GridBagConstraints gc = new GridBagConstraints();
    // The left inset of TITLE_INDENT indents the button in column 0.
    gc.insets = new Insets( VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2 );

    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.BOTH;
    add( m_button, gc );
    
    gc.gridx++;
    gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 );
    // Columns used: button in 0, title across 1 to 3, detail rows across 1 to 3, total label
    // across 1 to 2, and total value in 3.
    gc.gridwidth = 3;
    JLabel titleLabel = new JLabel( m_name, JLabel.LEFT );
    titleLabel.setFont( m_titleFont );
    add( titleLabel, gc );

    // Fixes the button at 9 pixels wide and matches its height to the title label.
    m_button.setPreferredSize( new Dimension( 9, titleLabel.getPreferredSize().height ) );    
    m_button.setMinimumSize( new Dimension( 9, titleLabel.getPreferredSize().height ) );

    gc.gridy = 1;
    gc.gridwidth = 3;
    
    // Formats as US currency, e.g. 1234.5 becomes "$1,234.50".
    NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
    
    // Detail rows start at gridy 1, one per panel, so with two panels they fill rows 1 and 2 and
    // the total lands on row 3.
    for( int idx = 0; idx < m_detailPanels.size(); idx++ )
    {      
      gc.gridx = 1;
      
      DetailsPanel entry = (DetailsPanel)m_detailPanels.get( idx );
      
      gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 );
      // Detail panels take the spare horizontal space. The weight is reset so later cells do not
      // inherit it.
      gc.weightx = 1.0;
      add( entry, gc );
      gc.weightx = 0.0;
      
      gc.gridy += 1;
    }
    
    // Add the total
    JLabel totalLabel = new JLabel( "Total " + m_name, JLabel.LEFT );
    totalLabel.setFont( m_totalFont );
    gc.gridx = 1;
    gc.weightx = 1.0;
    gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 );
    // The label spans columns 1 and 2, leaving column 3 for the value, which is the last column
    // under the title's span.
    gc.gridwidth = 2;
    add( totalLabel, gc );
    gc.gridx += 2;
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    
    JLabel totalValue = new JLabel( formatter.format( getTotal() ), JLabel.RIGHT );
    totalValue.setFont( m_totalFont );
    totalValue.setPreferredSize( new Dimension( NUMBER_WIDTH, 
                                                  totalValue.getPreferredSize().height ) );
    
    totalValue.setOpaque( true );
    totalValue.setBackground( m_highlightColor );
    // The 5-pixel right inset keeps the highlighted total off the panel's right edge.
    gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 5 );
    add( totalValue, gc );    
  }     

  //---------------------------------------------------------------------------
  /**
   * Construct the ui when the panels are contracted
   *
   */

  protected void constructContractedUI()
  {
    // The contracted form is a single row: button, title and total, with no detail panels.
    removeAll();

    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new Insets( VERTICAL_SPACE, TITLE_INDENT, VERTICAL_SPACE, 2 );

    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.BOTH;
    add( m_button, gc );
    
    gc.gridx++;
    gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 );
    // Here the title spans only columns 1 to 2 and takes the spare width, which pushes the total
    // into column 3 at the right edge.
    gc.gridwidth = 2;
    gc.weightx = 1.0;
    JLabel titleLabel = new JLabel( m_name, JLabel.LEFT );
    titleLabel.setFont( m_titleFont );
    add( titleLabel, gc );

    m_button.setPreferredSize( new Dimension( 9, titleLabel.getPreferredSize().height ) );    
    m_button.setMinimumSize( new Dimension( 9, titleLabel.getPreferredSize().height ) );

    NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
    
    // Add the total
    gc.gridx += 2;
    gc.gridwidth = 1;
    gc.weightx = 0.0;
    gc.insets = new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 5 );
    
    JLabel totalValue = new JLabel( formatter.format( getTotal() ), JLabel.RIGHT );
    totalValue.setFont( m_totalFont );
    totalValue.setOpaque( true );
    totalValue.setBackground( m_highlightColor );
    totalValue.setPreferredSize( new Dimension( NUMBER_WIDTH, 
                                                totalValue.getPreferredSize().height ) );
    add( totalValue, gc );    
  }     
  
  //---------------------------------------------------------------------------
  /**
   * Get the total of all the detail panels
   *
   */

  public double getTotal()
  {
    // Recomputed on every call from the detail panels' own totals. It is 0.0 when no account had
    // entries.
    double total = 0.0;
    
    for( int idx = 0; idx < m_detailPanels.size(); idx++ )
    {      
      total += ((DetailsPanel)m_detailPanels.get( idx )).getTotal();
    }
      
    return total;
  }
  //***************************************************************************
  //
  // Implement the Expand Contract button
  //
  //***************************************************************************

  public class ExpandContractAction extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      // Flips the state first, so the branch below builds the layout for the new state.
      m_isExpanded = !m_isExpanded;
      
      // Recreate the UI
      if( m_isExpanded )
      {
        constructExpandedUI();
      }
      else
      {
        constructContractedUI();
      }
      
      // This will recompute size
      m_parent.doLayout();
      m_parent.invalidate();
      m_parent.validate();
      m_parent.repaint();
    }
  }
  
  //***************************************************************************
  //
  // Construct section of the report
  //
  //***************************************************************************

  
  public void addReportSegments( Vector segments, int bottomInsets )
  {
    // Appends the title, then each detail panel's segments in the sorted panel order, then the
    // total. The caller's bottomInsets sets the space below the total. Details are included
    // whether or not the screen view is expanded.
    segments.add( new TitleSegment( m_name, JLabel.LEFT, m_titleFont, new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 ) ) );
 
    for( int idx = 0; idx < m_detailPanels.size(); idx++ )
    {     
      DetailsPanel panel = (DetailsPanel)m_detailPanels.get( idx );
      panel.addReportSegments( segments );
    }  

    segments.add( new TotalSegment( "Total " + m_name, getTotal(), 
                                    m_highlightColor, false, m_totalFont, 
                                    new Insets( VERTICAL_SPACE, 0, bottomInsets, 0 ) ) );
  }

  //---------------------------------------------------------------------------
  /**
   * Construct summary data portion of the report
   *
   */

  public void addReportSummarySegments( Vector segments, int bottomInsets )
  {
    // Same title and total as addReportSegments, but each detail panel contributes its summary
    // segments instead of its full ones.
    segments.add( new TitleSegment( m_name, JLabel.LEFT, m_titleFont, new Insets( VERTICAL_SPACE, 0, VERTICAL_SPACE, 0 ) ) );
 
    for( int idx = 0; idx < m_detailPanels.size(); idx++ )
    {     
      DetailsPanel panel = (DetailsPanel)m_detailPanels.get( idx );
      panel.addSummaryReportSegments( segments );
    }  

    segments.add( new TotalSegment( "Total " + m_name, getTotal(), 
                                    m_highlightColor, false, m_totalFont, 
                                    new Insets( VERTICAL_SPACE, 0, bottomInsets, 0 ) ) );
  }

  
  

  // Data members
  protected int m_accountType = -1;
  protected Owner m_owner = null;
  protected Date m_startDate = null;
  protected Date m_endDate = null;                                 
  /**
   * Maps account display name to that account's entry vector for the date range.
   */
  protected Hashtable m_data = new Hashtable();
  /**
   * Panels are inserted with addSortedElement, and this order drives both the screen rows and the
   * report segments.
   */
  protected SortedVector m_detailPanels = new SortedVector();
  protected String m_name = "";
  protected Font m_titleFont = null;
  protected Font m_totalFont = null;
  /**
   * Starts true to match the expanded layout built by the constructor.
   */
  protected boolean m_isExpanded = true;
  protected ExpandContractButton m_button = null;
  protected ProfitAndLossPage m_parent = null;
  /**
   * Overwritten in the constructor according to the account type.
   */
  protected Color m_highlightColor = INCOME_DETAIL_HIGHLIGHT;
}
