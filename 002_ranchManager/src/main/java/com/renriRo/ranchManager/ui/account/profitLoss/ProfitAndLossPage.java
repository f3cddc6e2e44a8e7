/*
 * Shows a profit and loss report for one owner over a date range, and prints it in full or in
 * summary form. The constructor builds the owner and date fields, defaults them, and registers the
 * page for entity and category changes. Those events and year changes only set a dirty flag.
 * updateModel rebuilds the report from an income and an expense SummaryPanel when the flag is set,
 * and it runs from stateChanged, Refresh and both print actions. The print actions force that
 * rebuild first and then read the sections it leaves in m_incomePanel and m_expensePanel.
 */
package com.renriRo.ranchManager.ui.account.profitLoss;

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
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.ReportSeparator;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.utils.EntityItem;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.RanchCalculator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as its own listener for data model selection, entity and category events and as a mouse and
 * change listener, and is a tool bar extension that exposes its action lists through getActions
 * and getPrintActions.
 */
public class ProfitAndLossPage extends JPanel implements EntitySelectionListener, EntityChangeListener, CategoryChangeListener,
        MouseListener, ChangeListener, ToolBarExtension {
    /**
     * Puts the owner, start and end date fields in one grid row above a scrolling white content
     * panel. Defaults them to owner "0" and the whole current year, and leaves the model dirty so
     * the first updateModel call builds the report.
     */
    public ProfitAndLossPage(AccountPanel parent) {
        super(new BorderLayout());
        m_parent = parent;

        JPanel topPanel = new JPanel();

        topPanel.setLayout(new RanchManagerGridBagLayout());
        m_titleFont = new Font("Garmond", Font.BOLD, 14);
        m_totalFont = new Font("Garmond", Font.BOLD, 14);
        m_dateFont = new Font("Garmond", Font.PLAIN, 12);

        // Labels go in the even columns 0, 2 and 4 with the refresh button at 6; the entry fields
        // go in the odd columns 1, 3 and 5 further down.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(2, 2, 2, 2);

        JLabel ownerLabel = new JLabel(UIConstants.loadString("S_OWNER_LABEL"), JLabel.LEFT);
        topPanel.add(ownerLabel, gc);
        gc.gridx = 2;
        JLabel startDateLabel = new JLabel(UIConstants.loadString("S_START_DATE_LABEL"), JLabel.LEFT);
        topPanel.add(startDateLabel, gc);
        gc.gridx = 4;
        JLabel endDateLabel = new JLabel(UIConstants.loadString("S_END_DATE_LABEL"), JLabel.LEFT);
        topPanel.add(endDateLabel, gc);
        gc.gridx = 6;

        RolloverToolBarButton refreshButton = new RolloverToolBarButton(new RefreshAction());
        topPanel.add(refreshButton, gc);

        // Owner "0" is the default owner; updateModel and the print actions fall back to the same
        // id when no owner row is selected, so the field text and the first report name the same
        // owner.
        Owner owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                .loadEntity("0");
        // Only the entry fields get weightx 1.0 and horizontal fill, so extra width goes to them
        // and the labels keep their natural size.
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        m_ownerValue = new AutoCompleteTextField(1, new ManagedOwnerTableModel());
        m_ownerValue.setText(owner.getDisplayName());
        topPanel.add(m_ownerValue, gc);

        // The year comes from the application frame, so the default range is January 1 to December
        // 31 of that year; updateYear later moves both dates to a new year.
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date startDate = new Date();
        startDate.setYear(currentYear);
        startDate.setDay(1);
        startDate.setMonth(1);
        gc.gridx = 3;
        m_startDate = new DateEntryField();
        m_startDate.setDate(startDate);
        topPanel.add(m_startDate, gc);
        Date endDate = new Date();
        endDate.setYear(currentYear);
        endDate.setDay(31);
        endDate.setMonth(12);
        gc.gridx = 5;
        m_endDate = new DateEntryField();
        m_endDate.setDate(endDate);
        topPanel.add(m_endDate, gc);

        add(topPanel, BorderLayout.NORTH);

        m_contentPanel = new JPanel(new RanchManagerGridBagLayout());
        m_contentPanel.setOpaque(true);
        m_contentPanel.setBackground(Color.white);
        // Starting dirty makes the first updateModel call build the content instead of returning
        // at once.
        m_isModelDirty = true;

        add(new JScrollPane(m_contentPanel), BorderLayout.CENTER);

        // Both print actions go into m_printActions in this order, which is the list
        // getPrintActions returns.
        m_printAction = new PrintAction();
        m_printSummaryAction = new PrintSummaryAction();
        m_printActions.add(m_printAction);
        m_printActions.add(m_printSummaryAction);

        // Entity creates, updates and deletes in the data model mark the report dirty; selection
        // events arrive but are ignored.
        RanchManagerDataModel.getInstance().addEntitySelectionListener(this);
        RanchManagerDataModel.getInstance().addEntityChangeListener(this);

        // Each animal category is registered only if the data model has it, so a missing category
        // is skipped; cleanUI removes these same six registrations with the same checks.
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
                    .addCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                    .addCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                    .addCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
                    .addCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                    .addCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .addCategoryChangeListener(this);

        // account changes also mark the report as dirty
        RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory").addCategoryChangeListener(this);

        // The page and its content panel share one help id, used both by the frame's help broker
        // and by context sensitive help.
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelp(this, "account.profitLoss.main", null);
        CSH.setHelpIDString(this, "account.profitLoss.main");
        CSH.setHelpIDString(m_contentPanel, "account.profitLoss.main");
    }

    /**
     * Clears the page's components and unregisters it from whichever of the six animal categories
     * the data model has, checking each as the constructor did.
     */
    public void cleanUI() {
        removeAll();

        if (RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory")
                    .removeCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("SheepAnimalCategory")
                    .removeCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory")
                    .removeCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
                    .removeCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("WildlifeAnimalCategory")
                    .removeCategoryChangeListener(this);
        if (RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory") != null)
            RanchManagerDataModel.getInstance().retrieveDataCategory("CanineAnimalCategory")
                    .removeCategoryChangeListener(this);
    }

    /**
     * Only marks the report stale; the rebuild waits for the next updateModel call, so a burst of
     * category changes costs a single rebuild.
     */
    public void categoryChanged(CategoryChangeEvent event) {
        m_isModelDirty = true;
    }

    public void doLayout() {
        super.doLayout();
    }

    /**
     * Lets other code force the next updateModel to rebuild (true) or make it return early (false)
     * until another change sets the flag again.
     */
    public void setIsModelDirty(boolean value) {
        m_isModelDirty = value;
    }

    /**
     * Moves both dates into the frame's current year while keeping their day and month, so March
     * 15 to June 30 stays March 15 to June 30 of the new year. It marks the model dirty but does
     * not rebuild by itself.
     */
    public void updateYear() {
        m_isModelDirty = true;
        int currentYear = RanchManagerApplication.getApplicationFrame().getCurrentYear();
        Date startDate = m_startDate.getDate();
        startDate.setYear(currentYear);
        m_startDate.setDate(startDate);
        Date endDate = m_endDate.getDate();
        endDate.setYear(currentYear);
        m_endDate.setDate(endDate);
    }

    /**
     * Rebuilds only when the dirty flag is set, so repeated calls without a change leave the shown
     * content untouched. It resolves the owner, clears the content panel, then stacks the header,
     * income and expense sections, two rule lines, the net total and a filler in successive grid
     * rows. Any failure is logged and shown in an error dialog instead of being thrown.
     */
    public void updateModel() {
        try {
            if (m_isModelDirty == false)
                return;

            // The flag is cleared before the rebuild rather than after, so a rebuild that throws
            // part way is not retried on every later call; only a new change event, a year change
            // or Refresh or a print sets it again.
            m_isModelDirty = false;

            Owner owner;

            // "-1" stands for no owner chosen: it stays when no row is selected and is also
            // accepted from a selected row, and either way becomes "0", the default owner.
            String ownerId = "-1";

            if (m_ownerValue.getCurrentlySelectedRow() != null)
                ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
            if (ownerId.equals("-1"))
                ownerId = "0";

            owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                    .loadEntity(ownerId);

            RanchManagerDataModel.getInstance().retrieveDataCategory("AccountCategory");

            // Old rows are removed first; without this every rebuild would add another full copy
            // of the report below the last.
            m_contentPanel.removeAll();

            // The previous sections get cleanUI before new ones replace them; both are null only
            // before the first rebuild.
            if (m_incomePanel != null)
                m_incomePanel.cleanUI();
            if (m_expensePanel != null)
                m_expensePanel.cleanUI();

            GridBagConstraints gc = new GridBagConstraints();

            // Header rows span all three columns, stretch horizontally and anchor to the top;
            // gridy grows by one per row, giving owner name row 0, title row 1 and date range row
            // 2.
            gc.gridy = 0;
            gc.gridx = 0;
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.gridwidth = 3;
            gc.insets = new Insets(4, 0, 0, 0);
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.anchor = GridBagConstraints.NORTH;

            JLabel ownerLabel = new JLabel(owner.getDisplayName(), JLabel.CENTER);
            ownerLabel.setFont(m_titleFont);
            m_contentPanel.add(ownerLabel, gc);

            gc.gridy++;
            JLabel title = new JLabel("Profit & Loss", JLabel.CENTER);
            title.setFont(m_titleFont);
            m_contentPanel.add(title, gc);

            gc.gridy++;
            JLabel dateLabel = new JLabel(RanchCalculator.getDateString(m_startDate.getDate()) + " through "
                    + RanchCalculator.getDateString(m_endDate.getDate()), JLabel.CENTER);
            dateLabel.setFont(m_dateFont);
            m_contentPanel.add(dateLabel, gc);

            SummaryPanel profitPanel;
            SummaryPanel expensePanel;

            // A 10 pixel top gap separates the header from the sections; income lands in row 3 and
            // expense in row 4, both full width.
            gc.gridy++;
            gc.insets = new Insets(10, 0, 0, 0);

            // 0 = income section, 1 = expense section
            profitPanel = new SummaryPanel(this, 0, owner, m_startDate.getDate(), m_endDate.getDate());
            // Kept in fields so the print actions can read these sections after forcing this
            // rebuild.
            m_incomePanel = profitPanel;
            m_contentPanel.add(profitPanel, gc);

            gc.gridy++;
            expensePanel = new SummaryPanel(this, 1, owner, m_startDate.getDate(),
                    m_endDate.getDate());
            m_expensePanel = expensePanel;
            m_contentPanel.add(expensePanel, gc);
            gc.gridy++;

            // The two rule lines sit only in column 2, rows 5 and 6, each NUMBER_WIDTH wide so
            // they match the width of the total figure below them.
            gc.gridx = 2;
            gc.gridwidth = 1;
            gc.weightx = 0.0;
            gc.insets = new Insets(5, 0, 0, 5);
            ReportSeparator separator;
            separator = new ReportSeparator(0);
            separator.setPreferredSize(new Dimension(NUMBER_WIDTH, separator.getPreferredSize().height));
            m_contentPanel.add(separator, gc);
            gc.gridy++;

            gc.insets = new Insets(1, 0, 0, 5);
            separator = new ReportSeparator(0);
            separator.setPreferredSize(new Dimension(NUMBER_WIDTH, separator.getPreferredSize().height));
            m_contentPanel.add(separator, gc);

            // The total label takes row 7 across columns 0 and 1, indented from the left by
            // TITLE_INDENT.
            gc.gridx = 0;
            gc.gridwidth = 2;
            gc.gridy++;
            gc.weightx = 1.0;
            gc.insets = new Insets(2, TITLE_INDENT, 0, 0);
            JLabel totalLabel = new JLabel("Total Net Income", JLabel.LEFT);
            totalLabel.setFont(m_totalFont);
            m_contentPanel.add(totalLabel, gc);

            // gridx becomes 2, the column and width of the rule lines, so the right aligned figure
            // sits directly under them.
            gc.gridx = gc.gridx + 2;
            gc.gridwidth = 1;
            gc.weightx = 0.0;
            gc.insets = new Insets(2, 0, 0, 5);
            // Net income is the income total minus the expense total in US currency format:
            // 3000.00 income and 1750.00 expense give 1250.00, shown as $1,250.00.
            NumberFormat formatter = DecimalFormat.getCurrencyInstance(Locale.US);
            JLabel totalValue = new JLabel(formatter.format(profitPanel.getTotal() - expensePanel.getTotal()), JLabel.RIGHT);
            totalValue.setFont(m_totalFont);
            totalValue.setPreferredSize(new Dimension(NUMBER_WIDTH, totalValue.getPreferredSize().height));
            m_contentPanel.add(totalValue, gc);

            // The filler in row 8 takes all extra height through weighty 1.0, which keeps the
            // report rows packed at the top of the scroll pane instead of spread over it.
            gc.gridy++;
            gc.insets = new Insets(0, 0, 0, 0);
            gc.weightx = 1.0;
            gc.gridwidth = 3;
            gc.gridx = 0;
            gc.weighty = 1.0;

            JPanel filler = new JPanel();
            filler.setOpaque(true);
            filler.setBackground(Color.white);
            m_contentPanel.add(filler, gc);
            // The page may already be showing, so it is invalidated, validated and repainted to
            // lay out and draw the new components.
            this.invalidate();
            validate();
            repaint();

        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    /**
     * Selection changes do not affect the report, so nothing happens here.
     */
    public void entitySelected(EntitySelectionEvent event) {
    }

    /**
     * Each entity event only marks the report stale; the rebuild waits for the next updateModel
     * call.
     */
    public void entityUpdated(EntityChangeEvent event) {
        setIsModelDirty(true);
    }

    public void entityDeleted(EntityChangeEvent event) {
        setIsModelDirty(true);
    }

    public void entityCreated(EntityChangeEvent event) {
        setIsModelDirty(true);
    }

    /**
     * Runs updateModel under the frame's wait cursor; the cursor is switched back in both the
     * normal and the exception path, so it is not left showing the wait state.
     */
    public void stateChanged(ChangeEvent event) {
        try {
            RanchManagerApplication.getApplicationFrame().enableWaitCursor();

            updateModel();

            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
        } catch (Throwable exc) {
            RanchManagerApplication.getApplicationFrame().disableWaitCursor();
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    protected void handleDoubleClickEvent(int row) {
    }

    public void mouseClicked(MouseEvent e) {
        try {
            e.getClickCount();
        } catch (Throwable exc) {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the vector changes
     * what this page reports.
     */
    public Vector getActions() {
        return m_actions;
    }

    /**
     * Holds the print and print summary actions, in that order.
     */
    public Vector getPrintActions() {
        return m_printActions;
    }

    public JPanel getStatusBar() {
        return m_statusBar;
    }

    /**
     * Icon-only button action: the name is empty and the tooltip carries the text.
     */
    public class RefreshAction extends AbstractAction {
        public RefreshAction() {
            super("", UIConstants.loadImage("I_REFRESH"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants.loadString("S_REFRESH_TIP"));
        }

        /**
         * Setting the flag first makes a refresh always rebuild, which picks up owner and date
         * field edits that raise no change event.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                m_isModelDirty = true;
                updateModel();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    public class PrintAction extends AbstractAction {
        public PrintAction() {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIMainConstants.loadString("S_PRINT_LIST"));
        }

        /**
         * Returns the action's name, so code that shows the action as text gets its label.
         */
        public String toString() {
            return getValue(Action.NAME).toString();
        }

        /**
         * Rebuilds the report from the owner and dates as they stand now and prints it, so the
         * title and the figures always match.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                // Collects report segments in print order; the vector starts with room for 50 and
                // grows one slot at a time.
                Vector segments;

                segments = new Vector(50, 1);
                new GridBagConstraints();

                Owner owner;

                // Resolves the owner exactly as updateModel does, so the printed title names the
                // same owner as the rebuilt sections.
                String ownerId = "-1";

                if (m_ownerValue.getCurrentlySelectedRow() != null)
                    ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
                if (ownerId.equals("-1"))
                    ownerId = "0";

                owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                        .loadEntity(ownerId);

                // Three title segments: owner name, fixed title and date range; the range gets a
                // 10 pixel bottom inset to set it apart from the sections.
                segments.add(new TitleSegment(owner.getDisplayName(), JLabel.CENTER, m_titleFont, new Insets(4, 0, 0, 0)));
                segments.add(
                        new TitleSegment("Profit & Loss", JLabel.CENTER, m_titleFont, new Insets(4, 0, 0, 0)));
                String dateRange = RanchCalculator.getDateString(m_startDate.getDate()) + " through "
                        + RanchCalculator.getDateString(m_endDate.getDate());
                segments.add(new TitleSegment(dateRange, JLabel.CENTER, m_dateFont, new Insets(4, 0, 10, 0)));

                // Forcing the flag makes updateModel rebuild even when nothing changed, so
                // m_incomePanel and m_expensePanel are set and their figures use the current owner
                // and dates.
                m_isModelDirty = true;
                updateModel();

                // Income is added before expense so the printout follows the order on screen.
                m_incomePanel.addReportSegments(segments, 10);
                m_expensePanel.addReportSegments(segments, 0);

                // The printed total uses the same subtraction as the on-screen total label.
                segments.add(new TotalSegment("Total Net Income", m_incomePanel.getTotal() - m_expensePanel.getTotal(),
                        Color.white, true, true, m_totalFont, new Insets(2, 0, 0, 0)));

                // Lays the segments out on a portrait page and sends them to print.
                Report report = new Report(segments, Report.PRINT_PORTRAIT);

                report.print();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * Prints the condensed form of the report; its name comes from S_PRINT_SUMMARY and is also
     * what toString returns.
     */
    public class PrintSummaryAction extends AbstractAction {
        public PrintSummaryAction() {
            super("", UIMainConstants.loadImage("I_PRINT"));
            putValue(Action.NAME, UIConstants.loadString("S_PRINT_SUMMARY"));
        }

        public String toString() {
            return getValue(Action.NAME).toString();
        }

        /**
         * Follows the same steps as PrintAction.actionPerformed, but each section contributes its
         * summary segments instead of its full ones; a change to the header or total belongs in
         * both methods to keep the two printouts alike.
         */
        public void actionPerformed(ActionEvent event) {
            try {
                Vector segments;

                segments = new Vector(50, 1);
                new GridBagConstraints();

                Owner owner;

                String ownerId = "-1";

                if (m_ownerValue.getCurrentlySelectedRow() != null)
                    ownerId = ((EntityItem) m_ownerValue.getCurrentlySelectedRow()).entityId;
                if (ownerId.equals("-1"))
                    ownerId = "0";

                owner = (Owner) RanchManagerDataModel.getInstance().retrieveDataCategory("OwnerCategory")
                        .loadEntity(ownerId);

                segments.add(new TitleSegment(owner.getDisplayName(), JLabel.CENTER, m_titleFont, new Insets(4, 0, 0, 0)));
                segments.add(
                        new TitleSegment("Profit & Loss", JLabel.CENTER, m_titleFont, new Insets(4, 0, 0, 0)));
                String dateRange = RanchCalculator.getDateString(m_startDate.getDate()) + " through "
                        + RanchCalculator.getDateString(m_endDate.getDate());
                segments.add(new TitleSegment(dateRange, JLabel.CENTER, m_dateFont, new Insets(4, 0, 10, 0)));

                // Same forced rebuild as the full print, so the summary reads sections built from
                // the current owner and dates.
                m_isModelDirty = true;
                updateModel();

                // Income summary first, then expense, matching the order of the full printout.
                m_incomePanel.addReportSummarySegments(segments, 10);
                m_expensePanel.addReportSummarySegments(segments, 0);

                segments.add(new TotalSegment("Total Net Income", m_incomePanel.getTotal() - m_expensePanel.getTotal(),
                        Color.white, true, true, m_totalFont, new Insets(2, 0, 0, 0)));

                Report report = new Report(segments, Report.PRINT_PORTRAIT);

                report.print();
            } catch (Throwable exc) {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
            }
        }
    }

    /**
     * The scrolled report area; its children are replaced on each rebuild.
     */
    private JPanel m_contentPanel = null;
    /**
     * True when the shown report may be stale; set by change events, updateYear, Refresh and the
     * print actions, and cleared at the start of a rebuild.
     */
    private boolean m_isModelDirty = false;

    private AutoCompleteTextField m_ownerValue = null;
    /**
     * Empty panel handed out by getStatusBar.
     */
    private JPanel m_statusBar = new JPanel();
    private DateEntryField m_startDate = null;
    private DateEntryField m_endDate = null;

    private PrintAction m_printAction = null;
    private PrintSummaryAction m_printSummaryAction = null;
    private AccountPanel m_parent = null;
    private Font m_titleFont = null;
    private Font m_totalFont = null;
    private Font m_dateFont = null;
    /**
     * Set by each rebuild to the current income and expense sections; null until the first rebuild
     * reaches them, and read by both print actions.
     */
    private SummaryPanel m_incomePanel = null;
    private SummaryPanel m_expensePanel = null;

    private Vector m_actions = new Vector(10, 3);
    private Vector m_printActions = new Vector(3, 2);

    /**
     * Pixel width shared by the rule lines and the total figure so they line up in column 2.
     */
    public static final int NUMBER_WIDTH = 120;
    /**
     * Left inset in pixels of the Total Net Income label.
     */
    public static final int TITLE_INDENT = 12;
}
