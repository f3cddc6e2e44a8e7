/*
 * Shows a beef animal's feed history between two user-chosen dates as two tabs, a per-month
 * summary table and a detail table, with the period's total cost below them. setEntity marks the
 * page dirty and, when it is visible, preRender checks the date filter, rebuilds both table models
 * from the entity and date fields, keeps each table's sort state, and updates the total label.
 * Refresh re-runs that path with the same animal. Delete removes the selected rows' feed events
 * from the animal, rebuilds, and notifies EditorChangeListeners. getReportSegments builds its own
 * summary model over a fixed wide date range for printing.
 */
package com.renriRo.ranchManager.ui.location.editorExtensions.beefAnimal.feedHistory;

import com.renriRo.ranchManager.data.beef.BeefAnimal;
import com.renriRo.ranchManager.data.location.FeedSummary;
import com.renriRo.ranchManager.data.location.FeedSummaryRollup;
import com.renriRo.ranchManager.data.model.Date;
import com.renriRo.ranchManager.data.model.ParentEntity;
import com.renriRo.ranchManager.ui.location.UIConstants;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.RanchManagerMessageDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.main.event.EditorChangeEvent;
import com.renriRo.ranchManager.ui.main.event.EditorChangeListener;
import com.renriRo.ranchManager.ui.main.moduleSupport.EditorExtension;
import com.renriRo.ranchManager.ui.reports.HeaderSegment;
import com.renriRo.ranchManager.ui.reports.ReportSegment;
import com.renriRo.ranchManager.ui.reports.TableSegment;
import com.renriRo.ranchManager.ui.widgets.DateEntryField;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/** The feed history editor page for a beef animal.  Contains
 * two tables; one for a summary of feed items and one with detailed feed item
 * data. */
public class FeedHistoryPage extends EditorExtension implements MouseListener
{
    /** Creates a new instance of FeedHistoryPage */
    public FeedHistoryPage() 
    {
        // Row layout: columns 0 and 6 hold empty panels with weight 1, so the start label, start
        // field, end label, end field and refresh button in columns 1 to 5 stay centred; the
        // delete button sits after the right filler, in column 7.
        super(new BorderLayout());
        
        JPanel tempPanel = new JPanel(new RanchManagerGridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2,10,2,10);
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        tempPanel.add(new JPanel(), constraints);
        
        constraints.gridx = 6;
        tempPanel.add(new JPanel(),constraints);
        
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2,2,2,2);
        JLabel startLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"),JLabel.LEFT);
        tempPanel.add(startLabel, constraints);
        
        constraints.gridx = 2;
        m_startDateValue = new DateEntryField();
        tempPanel.add(m_startDateValue, constraints);
        
        constraints.gridx = 3;
        JLabel endLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"),JLabel.LEFT);
        tempPanel.add(endLabel, constraints);
        
        constraints.gridx = 4;
        m_endDateValue = new DateEntryField();
        tempPanel.add(m_endDateValue, constraints);
        
        constraints.gridx = 5;
        RolloverToolBarButton btn = new RolloverToolBarButton(new RefreshAction());
        tempPanel.add(btn, constraints);
        
        constraints.gridx = 7;
        btn = new RolloverToolBarButton(new DeleteFeedDataAction());
        tempPanel.add(btn, constraints);
        
        add(tempPanel, BorderLayout.NORTH);
        // Runs before either table model is built, so both models get a valid range even when the
        // new date fields start empty or out of order.
        checkFilter();
        
        m_table = new JTable();
        m_table.setDefaultRenderer(FeedSummary.class, new FeedHistoryTableCellRenderer());
        // The model starts with a null animal; real rows appear only after setEntity and
        // preRender.
        m_tableModel = new FeedHistoryTableModel(m_table, null, m_startDateValue.getDate(), m_endDateValue.getDate());
        
        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);
        // The first column's header renderer is cast to TableHeaderRenderer to set its sort
        // indicator, and preRender later resets the indicator on whichever column is sorted.
        TableHeaderRenderer headerRenderer = (TableHeaderRenderer)m_table
                .getColumn(m_table.getModel().getColumnName(0))
                .getHeaderRenderer();
        headerRenderer.setSortMode(2);
        // The page listens on both tables; mouseClicked tells them apart by event source.
        m_table.addMouseListener(this);
        
        m_summaryTable = new JTable();
        m_summaryTable.setDefaultRenderer(FeedSummaryRollup.class, new FeedHistorySummaryTableCellRenderer());
        m_summaryTableModel = new FeedHistorySummaryTableModel(m_summaryTable, null, m_startDateValue.getDate(), m_endDateValue.getDate());
        m_summaryTable.setModel(m_summaryTableModel);
        m_summaryTablePanel = new TablePanel(m_summaryTable);
        headerRenderer = (TableHeaderRenderer)m_summaryTable
                .getColumn(m_summaryTable.getModel().getColumnName(0))
                .getHeaderRenderer();
        headerRenderer.setSortMode(2);
        m_summaryTable.addMouseListener(this);
        
        m_tabbedPane = new JTabbedPane();
        // The summary tab is added first, so tab index 0 is the summary; DeleteFeedDataAction
        // relies on that index to pick which table's selection to delete.
        m_tabbedPane.addTab(UIConstants.loadString("S_SUMMARY_TITLE"), m_summaryTablePanel);
        m_tabbedPane.addTab(UIConstants.loadString("S_DETAILS_TITLE"), m_tablePanel);
        add(m_tabbedPane, BorderLayout.CENTER);
        
        constraints = new GridBagConstraints();
        tempPanel = new JPanel(new RanchManagerGridBagLayout());
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(2,10,2,10);
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        tempPanel.add(new JPanel(), constraints);
        
        constraints.gridx = 1;
        constraints.weightx = 0.0;
        JLabel totalTextLabel = new JLabel(UIConstants.loadString("S_TOTAL_COST_FOR_PERIOD_LABEL"),JLabel.LEFT);
        totalTextLabel.setForeground(Color.black);
        UIHelper.updateFont(totalTextLabel, Font.BOLD, true);
        tempPanel.add(totalTextLabel, constraints);
        
        constraints.gridx = 2;
        constraints.insets = new Insets(2,0,2,10);
        // The total comes from the detail model; with no animal yet it shows whatever that model
        // reports for no rows, and preRender refreshes it.
        m_totalCostLabel = new JLabel(m_tableModel.getTotalCost(),JLabel.LEFT);
        m_totalCostLabel.setForeground(Color.black);
        UIHelper.updateFont(m_totalCostLabel, Font.BOLD, true);
        tempPanel.add(m_totalCostLabel, constraints);
        
        add(tempPanel, BorderLayout.SOUTH);
    }
    
    /** doLayout method for FeedHistoryPage.  Sizes the feed history
     * and summary table columns based on header text.
     */
    public void doLayout()
    {
        // Lets the container lay out first, so the viewport widths read below reflect the current
        // size.
        super.doLayout();
        // Guards against a layout pass that happens before the constructor has created the table
        // panels.
        if (m_tablePanel == null)
            return;
        
        m_tablePanel.doLayout();
        int freeSpace, colWidth, roundingErr;
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        freeSpace = m_tablePanel.getScrollPane().getViewport().getSize().width;
        String header;
        for (int i = 0; i < m_tableModel.getColumnCount(); ++i)
        {
            header = m_tableModel.getColumnName(i);
            // Every column except 1, 3 and 5 gets a fixed width of its header text width plus 65
            // pixels, and that width is taken out of the viewport width.
            colWidth = fm.stringWidth(header) + 65;
            if (i != 1 && i!=3 && i!=5)
            {
                m_table.getColumn(header).setMinWidth(colWidth);
                m_table.getColumn(header).setMaxWidth(colWidth);
                m_table.getColumn(header).setWidth(colWidth);
                freeSpace -= colWidth;
            }
        }
        // The leftover width is split in three among columns 1, 3 and 5, and the division
        // remainder goes to column 5; for example 700 pixels left gives 233, 233 and 234
        // (roundingErr = 700 - 699 = 1).
        roundingErr = freeSpace - (3 * (freeSpace / 3));
        // Setting width, min and max to the same value pins each column, so the user cannot resize
        // it and the table cannot stretch it.
        m_table.getColumn(m_tableModel.getColumnName(1)).setWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMinWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(1)).setMaxWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(3)).setWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(3)).setMinWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(3)).setMaxWidth(freeSpace / 3);
        m_table.getColumn(m_tableModel.getColumnName(5)).setWidth((freeSpace / 3) + roundingErr);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMinWidth((freeSpace / 3) + roundingErr);
        m_table.getColumn(m_tableModel.getColumnName(5)).setMaxWidth((freeSpace / 3) + roundingErr);
        
        if (m_summaryTablePanel == null)
            return;
        
        m_tablePanel.doLayout();
        fm = m_summaryTable.getFontMetrics(m_table.getFont());
        // The summary table gets the same scheme: fixed columns sized from header text, and the
        // rest split in three over columns 1, 3 and 5.
        freeSpace = m_summaryTablePanel.getScrollPane().getViewport().getSize().width;
        for (int i = 0; i < m_summaryTableModel.getColumnCount(); ++i)
        {
            header = m_summaryTableModel.getColumnName(i);
            colWidth = fm.stringWidth(header) + 65;
            if (i != 1 && i!=3 && i!=5)
            {
                m_summaryTable.getColumn(header).setMinWidth(colWidth);
                m_summaryTable.getColumn(header).setMaxWidth(colWidth);
                m_summaryTable.getColumn(header).setWidth(colWidth);
                freeSpace -= colWidth;
            }
        }
        roundingErr = freeSpace - (3 * (freeSpace / 3));
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMinWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(1)).setMaxWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(3)).setWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(3)).setMinWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(3)).setMaxWidth(freeSpace / 3);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(5)).setWidth((freeSpace / 3) + roundingErr);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(5)).setMinWidth((freeSpace / 3) + roundingErr);
        m_summaryTable.getColumn(m_summaryTableModel.getColumnName(5)).setMaxWidth((freeSpace / 3) + roundingErr);
    }
    
    /** Adds an EditorChangeListener to the notification list.
     * @param listener the listener to add
     */
    public void addEditorChangeListener(EditorChangeListener listener)
    {
        // Listeners live in m_listeners and are notified in the order added; adding the same
        // listener twice makes it receive each event twice.
        m_listeners.add(listener);
    }
    
    /** Removes the mouse listeners from both tables and removes all
     * child components.
     */
    public void cleanUI()
    {
        // Detaches the page from both tables before dropping its child components.
        m_summaryTable.removeMouseListener(this);
        m_table.removeMouseListener(this);
        removeAll();
    }
    
    /** Commits the entity associated with this editor.  No action is necessary
     * for the feed history page.
     */
    public void commitEntity()
    {
    }
    
    /** Returns the icon to display in tabbed views.
     * @return the icon to display in tabbed views
     */
    public Icon getIcon()
    {
        return null;
    }
    
    /** Gets the title of this editor extension page.
     * @return the title of this editor extension page
     */
    public String getTitle()
    {
        return UIConstants.loadString("S_FEED_HISTORY_TITLE");
    }
    
    /** Removes an EditorChangeListener from the notification list.
     * @param listener the listener to remove
     */
    public void removeEditorChangeListener(EditorChangeListener listener)
    {
        m_listeners.remove(listener);
    }
    
    /** Notifies each attached EditorChangeListener of an EditorChangeEvent
     */
    protected void fireEditorChangedEvent()
    {
        // One event object, with this page as its source, is passed to every listener.
        EditorChangeEvent event = new EditorChangeEvent(this);
        for (int i = 0; i < m_listeners.size(); ++i)
        {
            ((EditorChangeListener)m_listeners.elementAt(i)).editorChanged(event);
        }
    }
    
    /** Required method that does nothing for this page.
     * @return always returns true
     */
    public boolean saveEntity()
    {
        return true;
    }
    
    /** Sets the animal associated with this editor.
     * @param parent the animal to show
     */
    public void setEntity(ParentEntity parent)
    {
        // The cast means only a BeefAnimal may be passed; any other ParentEntity throws
        // ClassCastException.
        m_entity = (BeefAnimal)parent;
        // Marking dirty makes the next preRender rebuild; when the page is hidden, the rebuild
        // waits until preRender is called before showing.
        m_isDirty = true;
        
        if (isShowing())
            preRender();
    }
    
    /** Called before showing the page.  Updates the table models to
     * reflect the current entity.  Preserves the sorting criteria.
     */
    public void preRender()
    {
        // Skips the rebuild when nothing changed since the last one.
        if (!m_isDirty)
            return;
        
        checkFilter();
        // Sort direction and column are read from the old model before it is replaced, then
        // applied to the new one so re-sorting survives a refresh.
        int sortDirection = m_tableModel.getSortDirection();
        String sortingColumn = m_tableModel.getSortingColumn();
        // Clears selection before swapping models so old selected row indices do not carry over
        // onto the new data.
        m_table.clearSelection();
        // A new model is built from the current date fields rather than updating the old one;
        // checkFilter has just made those dates valid.
        m_tableModel = new FeedHistoryTableModel(m_table, m_entity, m_startDateValue.getDate(), m_endDateValue.getDate());
        m_tableModel.setSortDirection(sortDirection);
        m_tableModel.setSortingColumn(sortingColumn);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);
        // Restore the sort indicator in the header
        TableHeaderRenderer headerRenderer = (TableHeaderRenderer)m_table
                .getColumn(sortingColumn)
                .getHeaderRenderer();
        headerRenderer.setSortMode(sortDirection);
        
        sortDirection = m_summaryTableModel.getSortDirection();
        sortingColumn = m_summaryTableModel.getSortingColumn();
        m_summaryTable.clearSelection();
        // The summary model is constructed with m_summaryTable, the summary table.
        m_summaryTableModel = new FeedHistorySummaryTableModel(m_summaryTable, m_entity, m_startDateValue.getDate(), m_endDateValue.getDate());
        m_summaryTableModel.setSortDirection(sortDirection);
        m_summaryTableModel.setSortingColumn(sortingColumn);
        m_summaryTable.setModel(m_summaryTableModel);
        m_summaryTablePanel.updateTableUI(m_summaryTableModel);
        headerRenderer = (TableHeaderRenderer)m_summaryTable
                .getColumn(sortingColumn)
                .getHeaderRenderer();
        headerRenderer.setSortMode(sortDirection);
        
        // The total label follows the detail model built just above, so it matches the current
        // date filter.
        m_totalCostLabel.setText(m_tableModel.getTotalCost());
        // Forces a fresh layout and repaint so doLayout recomputes column widths for the new
        // models.
        invalidate();
        validate();
        repaint();
        // Cleared last, so if any step above throws, the page stays dirty and the next preRender
        // tries again.
        m_isDirty = false;
    }
    
    /** Does nothing for this extension
     */
    public void reset()
    {
    }
    
    /** Checks the filter criteria to make sure it is valid.  If not valid,
     * resets the range to January 1 of the current year through today.
     */
    public void checkFilter()
    {
        // Any one failure sets the flag: a zero year in either date, either date failing
        // RanchCalculator.isDateValid, or a start after the end.
        boolean setDates = false;
        if (m_startDateValue.getDate().getYear() == 0)
            setDates = true;
        if (!RanchCalculator.isDateValid(m_startDateValue.getDate()))
            setDates = true;
        if (m_endDateValue.getDate().getYear() == 0)
            setDates = true;
        if (!RanchCalculator.isDateValid(m_endDateValue.getDate()))
            setDates = true;
        
        if (m_startDateValue.getDate().isAfter(m_endDateValue.getDate()))
            setDates = true;
        
        if (setDates)
        {
            // The reset range runs from day 1 of month 1 of the current year to today; the start
            // is a clone of the end, so only its day and month change and the year stays the same.
            Date endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
            Date startDate = endDate.cloneDate();
            startDate.setDay(1);
            startDate.setMonth(1);
            m_startDateValue.setDate(startDate);
            m_endDateValue.setDate(endDate);
        }
    }
    
    /** Invoked when detecting a double click on a row.  Pops-up a dialog
     * showing the notes of the item.
     * @param src the table that was double-clicked
     * @param row the row the user double-clicked on
     */
    protected void handleDoubleClickEvent(Object src, int row)
    {
        // rowAtPoint gives -1 for a click below the last row, so such clicks open no dialog.
        if (row >= 0)
        {
            if (src == m_summaryTable)
            {
                FeedSummaryRollup item = (FeedSummaryRollup)m_summaryTableModel.getObjectAt(row);
                String message = item.getNotes();
                // Notes that are empty or only whitespace are replaced by a localized "not
                // provided" message, so the dialog is never blank.
                if (message.trim().equals(""))
                    message = UIConstants.loadString("S_NOTES_NOT_PROVIDED");
                RanchManagerMessageDialog.displayMessage(RanchManagerApplication.getApplicationFrame(), message);
            }
            else
            {
                FeedSummary item = (FeedSummary)m_tableModel.getObjectAt(row);
                String message = item.getNotes();
                if (message.trim().equals(""))
                    message = UIConstants.loadString("S_NOTES_NOT_PROVIDED");
                RanchManagerMessageDialog.displayMessage(RanchManagerApplication.getApplicationFrame(), message);
            }
        }
    }
    
    /** Method implemented from MouseListener.  Pops-up a dialog
     * showing the notes of the double-clicked item.
     * @param e the MouseEvent
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            // Needs the left button with a click count above 1, so a third click of a fast triple
            // click opens the dialog again.
            if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() > 1)
            {
                if (e.getSource() == m_summaryTable)
                    handleDoubleClickEvent(m_summaryTable, m_summaryTable.rowAtPoint(e.getPoint()));
                else
                    handleDoubleClickEvent(m_table, m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch (Throwable t)
        {
            // Any failure, including a bad cast from the model, is logged and shown in an error
            // dialog instead of reaching the event thread.
            RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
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
    
    /** Called to get the set of report segments that compose the
     * report for this page: a header and the feed summary table
     * covering all dates up to today.
     */
    public ReportSegment[] getReportSegments()
    {
        ReportSegment[] segments = new ReportSegment[2];
        segments[0] = new HeaderSegment(getTitle());
        // The printed report ignores the on-screen filter: it covers day 1 of month 1 of 1970
        // through today.
        Date startDate = new Date();
        startDate.setDay(1);
        startDate.setMonth(1);
        startDate.setYear(1970);
        Date endDate = RanchCalculator.calendarToDate(new GregorianCalendar());
        // This model has no JTable and is separate from the page's models, so printing does not
        // disturb the on-screen tables or their sort state.
        FeedHistorySummaryTableModel model = new FeedHistorySummaryTableModel(null, m_entity, startDate, endDate);
        // Sorted explicitly before printing, because nothing else sorts this separately built
        // model.
        model.resort();
        segments[1] = new TableSegment(null, model, new FeedHistorySummaryTableCellPrintRenderer());
        ((TableSegment)segments[1]).setFooter(new FeedHistorySummaryPrintFooter(model.getTotalCost()));
        return segments;
    }
    
    /** An inner action class to support the Delete button of the table.
     */
    public class DeleteFeedDataAction extends AbstractAction
    {
        public DeleteFeedDataAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_DELETE_FEED_DATA"));
        }
        
        /** Deletes the feed events of the selected rows.  Rows tied to a
         * location are skipped and a warning is shown.
          */
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                int[] rows;
                boolean warnSomeNotDeleted = false;
                // Index 0 is the summary tab, per the order the tabs were added in the
                // constructor.
                if (m_tabbedPane.getSelectedIndex() == 0)
                {
                    rows = m_summaryTable.getSelectedRows();
                    FeedSummaryRollup rowValue;
                    for (int i = 0; i < rows.length; ++i)
                    {
                        rowValue = (FeedSummaryRollup)m_summaryTableModel.getObjectAt(rows[i]);
                        // Rows tied to a location are not deleted here; they only raise the
                        // warning shown after the loop.
                        if (rowValue.getLocation() != null)
                            warnSomeNotDeleted = true;
                        else
                            m_entity.removeFeedEvents(rowValue.getDate().getYear(), rowValue.getDate().getMonth(), rowValue.getFeedType(), rowValue.getUnits());
                    }
                    
                }
                else
                {
                    rows = m_table.getSelectedRows();
                    FeedSummary rowValue;
                    for (int i = 0; i < rows.length; ++i)
                    {
                        rowValue = (FeedSummary)m_tableModel.getObjectAt(rows[i]);
                        if (rowValue.getLocation() != null)
                            warnSomeNotDeleted = true;
                        else
                            m_entity.removeFeedEvents(rowValue.getDate(), rowValue.getFeedType(), rowValue.getUnits());
                    }
                    
                }
                
                // Passing the same animal to setEntity marks the page dirty and rebuilds the
                // tables when it is visible, so deleted rows disappear.
                setEntity(m_entity);
                // Tells listeners the animal's data changed, after the page has been rebuilt.
                fireEditorChangedEvent();
                if (warnSomeNotDeleted)
                    RanchManagerMessageDialog.displayMessage(UIConstants.loadString("S_WARN_DELETE_FEED_DATA"));
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * The animal shown; it stays null until setEntity is called, and both the delete and report
     * paths read it.
     */
    private BeefAnimal m_entity = null;
    private JTable m_table = null;
    private FeedHistoryTableModel m_tableModel = null;
    private TablePanel m_tablePanel = null;
    private JTable m_summaryTable = null;
    private FeedHistorySummaryTableModel m_summaryTableModel = null;
    private TablePanel m_summaryTablePanel = null;
    private DateEntryField m_startDateValue = null;
    private DateEntryField m_endDateValue = null;
    private JLabel m_totalCostLabel = null;
    /**
     * Package-visible instead of private; DeleteFeedDataAction reads its selected index to choose
     * which table to delete from.
     */
    JTabbedPane m_tabbedPane = null;
    /**
     * Starts true so the first preRender builds the models even if setEntity was never called.
     */
    private boolean m_isDirty = true;
    
    /** An inner action class to support the Refresh button of the table.
     */
    public class RefreshAction extends AbstractAction
    {
        /** Creates a new instance of RefreshAction */
        public RefreshAction()
        {
            super("", UIConstants.loadImage("I_REFRESH"));
            putValue(SHORT_DESCRIPTION, UIConstants.loadString("S_REFRESH_TIP"));
        }
        
        /** Refreshes the data.
         * @param actionEvent the ActionEvent that generated the refresh action
         */
        public void actionPerformed(ActionEvent actionEvent)
        {
            try
            {
                // Re-sets the current animal to force a rebuild that re-reads the date fields; a
                // hidden page is only marked dirty.
                setEntity(m_entity);
            }
            catch (Throwable t)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
            }
        }
    }
    
    /**
     * Holds EditorChangeListeners for fireEditorChangedEvent, with initial capacity 5 that grows
     * by 2.
     */
    private Vector m_listeners = new Vector(5,2);
}
