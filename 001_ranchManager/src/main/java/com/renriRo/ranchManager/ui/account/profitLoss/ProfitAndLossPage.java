/*
 * Builds a Swing page that shows a profit and loss statement for one owner over a date range. The
 * top row holds owner, start date and end date fields and a refresh button, and a white scrolling
 * report area sits below them. The page registers with the data model as an entity and category
 * listener, and those callbacks only set a dirty flag. updateModel rebuilds the report only while
 * that flag is set, and it runs from stateChanged, the refresh button and both print actions. The
 * report shows the owner name, a heading, the date range, an income summary panel, an expense
 * summary panel and a net income line equal to the income total minus the expense total. The two
 * print actions rebuild the page, then turn the same heading and panels into report segments and
 * print them in portrait.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

import com.renriRo.ranchManager.data.account.Account;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.event.CategoryChangeEvent;
import com.renriRo.ranchManager.data.model.event.CategoryChangeListener;
import com.renriRo.ranchManager.data.model.event.EntityChangeEvent;
import com.renriRo.ranchManager.data.model.event.EntityChangeListener;
import com.renriRo.ranchManager.data.model.event.EntitySelectionEvent;
import com.renriRo.ranchManager.data.model.event.EntitySelectionListener;
import com.renriRo.ranchManager.data.owner.Owner;
import com.renriRo.ranchManager.ui.account.AccountPanel;
import com.renriRo.ranchManager.ui.account.UIConstants;
import com.renriRo.ranchManager.ui.main.ManagedOwnerTableModel;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.ToolBarExtension;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.reports.Report;
import com.renriRo.ranchManager.ui.widgets.AutoCompleteTextField;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Besides drawing the report, the page acts as a ToolBarExtension, giving the host window its
 * print actions and a status bar.
 */
public class ProfitAndLossPage extends JPanel implements EntitySelectionListener, EntityChangeListener, CategoryChangeListener, MouseListener, ChangeListener, ToolBarExtension
{
  /**
   * Preferred width of each amount cell in grid column 2, so the separators and the net total line
   * up under the summary panels' numbers.
   */
  public static final int NUMBER_WIDTH = UIHelper.getScaledWidth(120);
  /**
   * Left inset for the "Total Net Income" label.
   */
  public static final int TITLE_INDENT = UIHelper.getScaledWidth(12);
  
  /**
   * The owner field starts with the display name of owner id "0", and the dates default to January
   * 1 through December 31 of the application frame's current year. The dirty flag is set true so
   * the first updateModel call draws the report.
   */
  public ProfitAndLossPage(AccountPanel parent)
  {
    super(new BorderLayout());
    m_parent = parent;

    JPanel topPanel = new JPanel();
    topPanel.setLayout(new RanchManagerGridBagLayout());

    // Screen fonts are scaled through UIHelper, while the print fonts below use fixed point sizes
    // so printed output does not depend on screen scaling.
    m_titleFont = new Font("Garmond", Font.BOLD, UIHelper.getScaledHeight(14));
    m_totalFont = new Font("Garmond", Font.BOLD, UIHelper.getScaledHeight(14));
    m_dateFont = new Font("Garmond", Font.PLAIN, UIHelper.getScaledHeight(12));

    m_titlePrintFont = new Font("Garmond", Font.BOLD, 14);
    m_totalPrintFont = new Font("Garmond", Font.BOLD, 14);
    m_datePrintFont = new Font("Garmond", Font.PLAIN, 12);

    //-- Add the owner label --//
    GridBagConstraints gc = new GridBagConstraints();
    // Labels go in even columns 0, 2 and 4 and the refresh button in column 6; the value fields
    // added later go in odd columns 1, 3 and 5, so each label sits just left of its field.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new RMInsets(2, 2, 2, 2);
    JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_LABEL"), JLabel.LEFT);
    topPanel.add(ownerLabel, gc);
    
    //-- Add the start date label --//
    gc.gridx += 2;
    JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
    topPanel.add(startDateLabel, gc);

    //-- Add the end date label --//
    gc.gridx += 2;
    JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
    topPanel.add(endDateLabel, gc);

    //-- Add the refresh button --//
    gc.gridx += 2;
    RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
    topPanel.add(refreshButton, gc);

    // Owner id "0" is the default owner; updateModel and both print actions fall back to the same
    // id when no owner row is selected.
    Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity("0");

    //-- Add the owner value --//
    gc.gridx = 1;
    // The weightx of 1.0 and horizontal fill stay set for the two date fields as well, so all
    // three value fields share any extra width.
    gc.weightx = 1.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
    m_ownerValue.setText(owner.getDisplayName());
    topPanel.add(m_ownerValue, gc);

    //-- Add the start date value --//
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    // For a current year Y the default range is 1/1/Y through 12/31/Y; updateYear later replaces
    // only the year, keeping whatever day and month the user entered.
    Date startDate = new Date();
    startDate.setYear(currentYear);
    startDate.setDay(1);
    startDate.setMonth(1);

    gc.gridx += 2;
    m_startDate = new DateEntryField();
    m_startDate.setDate(startDate);
    topPanel.add(m_startDate, gc);

    //-- Add the end date value --//
    Date endDate = new Date();
    endDate.setYear(currentYear);
    endDate.setDay(31);
    endDate.setMonth(12);
    
    gc.gridx += 2;
    m_endDate = new DateEntryField();
    m_endDate.setDate(endDate);
    topPanel.add(m_endDate, gc);

    add(topPanel, BorderLayout.NORTH);

    // The content panel is emptied and refilled on each updateModel call; the JScrollPane lets a
    // long list of accounts scroll.
    m_contentPanel = new JPanel(new RanchManagerGridBagLayout());
    m_contentPanel.setOpaque(true);
    m_contentPanel.setBackground(Color.white);

    m_isModelDirty = true;

    add(new JScrollPane(m_contentPanel), BorderLayout.CENTER);

    //-- Setup the tool bar --//
    m_printAction = new PrintAction();
    m_printSummaryAction = new PrintSummaryAction();

    // Both print actions are handed to the tool bar through getPrintActions.
    m_printActions.add(m_printAction);
    m_printActions.add(m_printSummaryAction);

    //-- Add the entity and category listeners --//
    RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
    RanchManagerDataModel.getInstance().addEntityChangeListener(this);
    
    // Each animal category is listened to only when the data model returns it; the null checks
    // skip categories that are absent. The account category below is registered without a check.
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").addCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").addCategoryChangeListener(this);
    
    RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").addCategoryChangeListener(this);
    
    // Registers the help topic with the help broker and sets the same context-sensitive help ID on
    // the page and on the content panel, so a help request from either opens the same topic.
    RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelp(this, "account.profitLoss.main", null);
    CSH.setHelpIDString(this, "account.profitLoss.main");
    CSH.setHelpIDString(m_contentPanel, "account.profitLoss.main");
  }
  
  /**
   * Clean up references held by the model
   */
  public void cleanUI()
  {
    // Call when discarding the page: it drops all child components and unregisters from whichever
    // animal categories the model returns.
    removeAll();

    if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory").removeCategoryChangeListener(this);
    if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory") != null)
      RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory").removeCategoryChangeListener(this);
  }
  
  /**
   * Make sure the model is updated when the data changes
   * @param event The category change event
   */
  public void categoryChanged(CategoryChangeEvent event)
  {
    // Only marks the page stale; nothing is redrawn until updateModel runs.
    m_isModelDirty = true;
  }

  /**
   * Layout the panel
   */
  public void doLayout()
  {
    super.doLayout();
  }

  public void setIsModelDirty(boolean value)
  {
    // True forces the next updateModel to rebuild; false makes the next call return at once
    // without drawing.
    m_isModelDirty = value;
  }
  
  public void updateYear()
  {
    // Marks the page dirty and rewrites only the year of both dates. For example, a range of March
    // 1 to June 30 stays March 1 to June 30 in the newly chosen year.
    m_isModelDirty = true;
    int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
    
    // The Date from the field is changed in place and then set back, so the field shows the new
    // year.
    Date startDate = m_startDate.getDate();
    startDate.setYear(currentYear);
    m_startDate.setDate(startDate);
    
    Date endDate = m_endDate.getDate();
    endDate.setYear(currentYear);
    m_endDate.setDate(endDate);
  }
  
  /**
   * Update the page
   */
  public void updateModel()
  {
    // The flag is cleared before building, so a failure partway through does not retry on its own
    // until another change sets it again. Any Throwable is logged and shown in an error dialog
    // instead of propagating.
    try
    {
      //-- Don't do anything if the model isn't dirty --//
      if (m_isModelDirty == false)
        return;
  
      m_isModelDirty = false;
  
      // "-1" stands for no selection; both it and a selected row with entity id "-1" map to the
      // default owner "0". The print actions repeat this rule.
      String ownerId = "-1";
      if (m_ownerValue.getCurrentlySelectedRow() != null)
        ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
  
      if (ownerId.equals("-1"))
        ownerId = "0";
  
      Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
  
      RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory");

      // The previous summary panels get cleanUI before they are replaced, so they release their
      // own references; both are null on the first build.
      m_contentPanel.removeAll();
      if (m_incomePanel != null)
        m_incomePanel.cleanUI();
      
      if (m_expensePanel != null)
        m_expensePanel.cleanUI();
      
      // The content grid has three columns: heading rows span all three, while total rows put
      // their text in columns 0 and 1 and the amount in column 2.
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridy = 0;
      gc.gridx = 0;
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.gridwidth = 3;
      gc.insets = new RMInsets(4, 0, 0, 0);
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.NORTH;
  
      //-- Add the owner's name --//
      JLabel ownerLabel = new JLabel(owner.getDisplayName(), JLabel.CENTER);
      ownerLabel.setFont(m_titleFont);
      m_contentPanel.add(ownerLabel, gc);
      
      //-- Add the heading --//
      gc.gridy++;
      JLabel title = new JLabel("Profit & Loss", JLabel.CENTER);
      title.setFont(m_titleFont);
      m_contentPanel.add(title, gc);
      
      //-- Add the date range --//
      gc.gridy++;
      JLabel dateLabel = new JLabel(RanchCalculator.getDateString(m_startDate.getDate()) + " through " + RanchCalculator.getDateString(m_endDate.getDate()), JLabel.CENTER);
      dateLabel.setFont(m_dateFont);
      m_contentPanel.add(dateLabel, gc);
      
      //-- Add the Profit panel --//
      gc.gridy++;
      // A 10-unit top gap separates the income panel from the date line.
      gc.insets = new RMInsets(10, 0, 0, 0);
      // Both summary panels get the same owner and date range and differ only by account type;
      // each computes a total that the net income line reads through getTotal.
      SummaryPanel profitPanel = new SummaryPanel(this, Account.TYPE_INCOME, owner, m_startDate.getDate(), m_endDate.getDate());
      m_incomePanel = profitPanel;
      m_contentPanel.add(profitPanel, gc);
      
      gc.gridy++;
      SummaryPanel expensePanel = new SummaryPanel(this, Account.TYPE_EXPENSE, owner, m_startDate.getDate(), m_endDate.getDate());
      m_expensePanel = expensePanel;
      m_contentPanel.add(expensePanel, gc);
      
      //-- Add two lines to mark off the total area --//
      gc.gridy++;
      gc.gridx = 2;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(5, 0, 0, 5);
      ReportSeparator separator = new ReportSeparator(SwingConstants.HORIZONTAL);
      separator.setPreferredSize(new Dimension(NUMBER_WIDTH, separator.getPreferredSize().height));
      m_contentPanel.add(separator, gc);
      gc.gridy++;
      gc.insets = new RMInsets(1, 0, 0, 5);
      separator = new ReportSeparator(SwingConstants.HORIZONTAL);
      separator.setPreferredSize(new Dimension(NUMBER_WIDTH, separator.getPreferredSize().height));
      m_contentPanel.add(separator, gc);
      
      //-- Add the net income total --//
      gc.gridx = 0;
      gc.gridwidth = 2;
      gc.gridy++;
      gc.weightx = 1.0;
      gc.insets = new RMInsets(2, TITLE_INDENT, 0, 0);
      JLabel totalLabel = new JLabel("Total Net Income", JLabel.LEFT);
      totalLabel.setFont(m_totalFont);
      m_contentPanel.add(totalLabel, gc);
      
      gc.gridx += 2;
      gc.gridwidth = 1;
      gc.weightx = 0.0;
      gc.insets = new RMInsets(2, 0, 0, 5);
      // Example: an income total of 1500.0 and an expense total of 400.5 give 1099.5, which the US
      // currency formatter shows as $1,099.50.
      NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
      JLabel totalValue = new JLabel(formatter.format(profitPanel.getTotal() - expensePanel.getTotal()), JLabel.RIGHT);
      totalValue.setFont(m_totalFont);
      totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, totalValue.getPreferredSize().height));
      m_contentPanel.add(totalValue, gc);

      //-- Add the filler --//
      gc.gridy++;
      gc.insets = new RMInsets(0, 0, 0, 0);
      gc.weightx = 1.0;
      gc.gridwidth = 3;
      gc.gridx = 0;
      gc.weighty = 1.0;
      JPanel filler = new JPanel();
      filler.setOpaque(true);
      filler.setBackground(Color.white);
      m_contentPanel.add(filler, gc);

      // The panel's children changed while it may already be showing, so it is invalidated, laid
      // out again and repainted to show the new rows.
      invalidate();
      validate();
      repaint();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Handler for entity selection events
   * @param event The given entity selection event
   */
  public void entitySelected(EntitySelectionEvent event)
  {
  }
  
  /**
   * Listen for the entity change to set the model as dirty
   * @param event The given event
   */
  public void entityUpdated(EntityChangeEvent event)
  {
    // Any entity update, creation or deletion marks the page dirty, whatever its type; the rebuild
    // waits for the next updateModel call.
    setIsModelDirty(true);
  }

  /**
   * Listen for the entity change to set the model as dirty
   * @param event The given event
   */
  public void entityDeleted(EntityChangeEvent event)
  {
    setIsModelDirty(true);
  }
  
  /**
   * Listen for the entity change to set the model as dirty
   * @param event The given event
   */
  public void entityCreated(EntityChangeEvent event)
  {
    setIsModelDirty(true);
  }

  /**
   * Handler for change events.
   * @param event A container for the event details
   */
  public void stateChanged(ChangeEvent event)
  {
    // The wait cursor is shown during the rebuild and turned off in the catch as well, so it does
    // not stay on after a failure. updateModel catches its own errors, so this catch mainly covers
    // the cursor calls.
    try
    {
      //-- Set the cursor --//
      RanchManagerApplication.getApplicationFrame().enableWaitCursor();
      
      //-- Reset the model --//
      updateModel();
      
      //-- Reset the cursor --//
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
    }
    catch(Throwable exc)
    {
      RanchManagerApplication.getApplicationFrame().disableWaitCursor();
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Handle a double-click event
   * @param row The given row
   */
  protected void handleDoubleClickEvent(int row)
  {
  }
  
  /**
   * Mouse listener handler for click events
   * @param e The MouseEvent
   */
  public void mouseClicked(MouseEvent e)
  {
    try
    {
      e.getClickCount();
    }
    catch(Throwable exc)
    {
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  /**
   * Returns a vector of actions that will be displayed on the ToolBar
   */
  public Vector getActions()
  {
    // Returns the field itself rather than a copy, so callers share the same vector.
    return m_actions;
  }
  
  /**
   * Returns a vector of print actions that will be displayed on the ToolBar
   */
  public Vector getPrintActions()
  {
    return m_printActions;
  }
  
  /**
   * Returns the status bar for this page
   */
  public JPanel getStatusBar()
  {
    // The status bar is the plain JPanel created with the field.
    return m_statusBar;
  }
  
  /**
   * Icon-only button with a tooltip. It forces the dirty flag, so pressing it rebuilds even when
   * no model event arrived, for example after the user changed the owner or the dates.
   */
  public class RefreshAction extends AbstractAction
  {
    public RefreshAction()
    {
      super("", UIConstants.loadImage("I_REFRESH"));
      this.putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_REFRESH_TIP"));
    }
    
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        m_isModelDirty = true;
        updateModel();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Used to print the current page
   */
  public class PrintAction extends AbstractAction
  {
    /**
     * The visible name is set after the icon-only super call; toString returns that name so the
     * action shows as text wherever it is listed.
     */
    public PrintAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));
      this.putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_LIST"));
    }

    public String toString()
    {
      return this.getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        // Segments are printed in the order added: title lines, income rows, expense rows, then
        // the net total.
        Vector segments = new Vector(50, 1);
        new GridBagConstraints();
  
        // Same owner fallback as updateModel: no selection or id "-1" prints the default owner
        // "0".
        String ownerId = "-1";
        if (m_ownerValue.getCurrentlySelectedRow() != null)
          ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
  
        if (ownerId.equals("-1"))
          ownerId = "0";
  
        Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
        // Three centered title lines, with a 10-unit bottom gap under the date range to set it off
        // from the figures.
        segments.add(new TitleSegment(owner.getDisplayName(), 0, m_titlePrintFont, new RMInsets(4, 0, 0, 0)));
        segments.add(new TitleSegment("Profit & Loss", 0, m_titlePrintFont, new RMInsets(4, 0, 0, 0)));
        String dateRange = RanchCalculator.getDateString(m_startDate.getDate()) + " through " + RanchCalculator.getDateString(m_endDate.getDate()); 
        segments.add(new TitleSegment(dateRange, 0, m_datePrintFont, new RMInsets(4, 0, 10, 0)));
        
        // The income and expense panels are rebuilt from the owner and dates now in the fields,
        // so the printed heading and figures always match.
        m_isModelDirty = true;
        updateModel();
        m_incomePanel.addReportSegments(segments, 10);
        m_expensePanel.addReportSegments(segments, 0);
        // The printed net total is the freshly rebuilt income total minus the expense total, the
        // same figure shown on screen.
        segments.add(new TotalSegment("Total Net Income", m_incomePanel.getTotal() - m_expensePanel.getTotal(), Color.white, true, true, m_totalPrintFont, new RMInsets(2, 0, 0, 0)));
        
        //-- Set up the report --//
        Report report = new Report(segments, Report.PRINT_PORTRAIT);
        
        //-- Send the report to print --//
        report.print();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  /**
   * Used to print a page summary
   */
  public class PrintSummaryAction extends AbstractAction
  {
    /**
     * Works like PrintAction, but it asks each panel for its summary segments instead of its full
     * segments, so the printout is shorter. Its name comes from UIConstants rather than
     * UIMainConstants.
     */
    public PrintSummaryAction()
    {
      super("", UIMainConstants.loadImage("I_PRINT"));
      this.putValue(Action.NAME, UIConstants.loadString("S_PRINT_SUMMARY"));
    }

    public String toString()
    {
      return this.getValue(Action.NAME).toString();
    }

    public void actionPerformed(ActionEvent event)
    {
      try
      {
        Vector segments = new Vector(50, 1);
        new GridBagConstraints();
  
        String ownerId = "-1";
        if (m_ownerValue.getCurrentlySelectedRow() != null)
          ownerId = ((EntityItem)m_ownerValue.getCurrentlySelectedRow()).entityId;
  
        if (ownerId.equals("-1"))
          ownerId = "0";
  
        Owner owner = (Owner)RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory").loadEntity(ownerId);
        segments.add(new TitleSegment(owner.getDisplayName(), 0, m_titlePrintFont, new RMInsets(4, 0, 0, 0)));
        segments.add(new TitleSegment("Profit & Loss", 0, m_titlePrintFont, new RMInsets(4, 0, 0, 0)));
        String dateRange = RanchCalculator.getDateString(m_startDate.getDate()) + " through " + RanchCalculator.getDateString(m_endDate.getDate()); 
        segments.add(new TitleSegment(dateRange, 0, m_datePrintFont, new RMInsets(4, 0, 10, 0)));
          
        // Rebuilds the page from the current field values first, so the summary figures match the
        // printed owner and date range.
        m_isModelDirty = true;
        updateModel();
        m_incomePanel.addReportSummarySegments(segments, 10);
        m_expensePanel.addReportSummarySegments(segments, 0);
        segments.add(new TotalSegment("Total Net Income", m_incomePanel.getTotal() - m_expensePanel.getTotal(), Color.white, true, true, m_totalPrintFont, new RMInsets(2, 0, 0, 0)));
          
        //-- Set up the report --//
        Report report = new Report(segments, Report.PRINT_PORTRAIT);
          
        //-- Send the report to print --//
        report.print();
      }
      catch(Throwable exc)
      {
        RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
      }
    }
  }

  private JPanel m_contentPanel = null;
  /**
   * Gates updateModel: event callbacks, refresh, updateYear and the print actions set it true, and
   * updateModel clears it before each rebuild. The constructor sets it true.
   */
  private boolean m_isModelDirty = false;

  private AutoCompleteTextField m_ownerValue = null;
  private JPanel m_statusBar = new JPanel();
  
  private DateEntryField m_startDate = null;
  private DateEntryField m_endDate = null;

  private PrintAction m_printAction = null;
  private PrintSummaryAction m_printSummaryAction = null;
  
  private AccountPanel m_parent = null;
  
  private Font m_titleFont = null;
  private Font m_totalFont = null;
  private Font m_dateFont = null;

  private Font m_titlePrintFont = null;
  private Font m_totalPrintFont = null;
  private Font m_datePrintFont = null;
  
  /**
   * Replaced on every rebuild; the print actions read them right after calling updateModel so they
   * describe the current owner and dates.
   */
  private SummaryPanel m_incomePanel = null;
  private SummaryPanel m_expensePanel = null;
  
  private Vector m_actions = new Vector(10, 3);
  private Vector m_printActions = new Vector(3, 2);
}
