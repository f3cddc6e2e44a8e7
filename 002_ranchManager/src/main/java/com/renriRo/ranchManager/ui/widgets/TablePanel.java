package com.renriRo.ranchManager.ui.widgets;

import com.renriRo.ranchManager.data.model.TableDefinition;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//
// Extends JPanel to also provide a scroll pane but allows easy customized rows to be added.
//
public class TablePanel extends JPanel implements ActionListener
{
    //
    // Constructor method.
    //
    public TablePanel(JTable table)
    {
        // initializePanel must run before initHeaderRenderers, because it sets m_table, which the
        // header setup reads.
        super();

        initializePanel(table);

        m_font = getFont();
        // The renderer kind must be chosen before initHeaderRenderers, which branches on this
        // flag.
        this.m_useFineHeaderRenderer = false;
        initHeaderRenderers(m_font);
    }

    //
    // Constructor method.
    //
    public TablePanel(JTable table, TableDefinition tableDef)
    {
        super();

        // Set before initHeaderRenderers so the default header setup can apply column widths from
        // the definition.
        this.m_tableDef = tableDef;

        initializePanel(table);

        m_font = getFont();
        this.m_useFineHeaderRenderer = false;
        initHeaderRenderers(m_font);
    }

    //
    // Constructor method.
    //
    public TablePanel(JTable table, Font font)
    {
        super();
        initializePanel(table);
        m_font = font;
        // Only this constructor uses fine header renderers, built with the supplied font and not
        // the panel's own.
        this.m_useFineHeaderRenderer = true;
        initHeaderRenderers(m_font);
    }

    //
    // Force a layout update of components. Override and update scroll pane when done.
    //
    public void doLayout()
    {
        super.doLayout();
        getScrollPane().doLayout();
        getScrollPane().getViewport().doLayout();
    }

    //
    // Turn on or off column widths: on allows dynamic resizing, off requires column
    // widths specified.
    //
    public void setResizingAllowed(boolean value)
    {
        // This takes a different path for header resizing and for the table's auto-resize mode, so
        // the two settings change together.
        m_table.getTableHeader().setResizingAllowed(value);
        if (value)
        {
            m_table.setAutoResizeMode(m_table.AUTO_RESIZE_OFF);
        }
        else
        {
            m_table.setAutoResizeMode(m_table.AUTO_RESIZE_ALL_COLUMNS);
        }
    }

    //
    // Initialize this panel with the supplied JTable.
    //
    private void initializePanel(JTable table)
    {
        // Set this panel's layout.
        setLayout(new BorderLayout());

        // Save a reference to the table for later.
        m_table = table;

        // Adjust some table properties.
        m_table.setRowHeight(18);
        // Reordering is disabled, so view column order stays equal to model order. The per-index
        // header renderers and the per-index column widths from the table definition rely on that.
        m_table.getTableHeader().setReorderingAllowed(false);
        m_table.getTableHeader().setResizingAllowed(false);

        // Set default cell renderers.
        m_table.setDefaultRenderer(String.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Integer.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Long.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Float.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Double.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Short.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Character.class, new CenteredTextTableCellRenderer());
        m_table.setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());

        // Set default cell editors.
        m_centeredTextTableCellEditor = new CenteredTextTableCellEditor();
        m_table.setDefaultEditor(String.class, m_centeredTextTableCellEditor);
        m_numberTableCellEditor = new NumberTableCellEditor();
        m_table.setDefaultEditor(Integer.class, m_numberTableCellEditor);
        m_table.setDefaultEditor(Long.class, m_numberTableCellEditor);
        m_table.setDefaultEditor(Short.class, m_numberTableCellEditor);

        // Set panel background color.
        setBackground(Color.white);

        // Add the table (aka the actual page) to a scrolling panel.
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(Color.white);

        // Set the jscrollpane object.
        m_scrollPane = scrollPane;

        // The scroll pane is stored before anything else can call getScrollPane, for example
        // doLayout.
        scrollPane.setBorder(new TableBorder());

        // Add the scroll pane to the container (i.e. this one)
        add(scrollPane, BorderLayout.CENTER);

        // Set table background highlight colors.
        table.setSelectionBackground(new Color(192, 208, 255));
        table.setSelectionForeground(Color.black);

        // Create the collapsed totals area.
        if (m_table.getModel() != null && m_table.getModel() instanceof RanchManagerTableModel)
        {
            RanchManagerTableModel tableModel = (RanchManagerTableModel)table.getModel();
            if (tableModel.hasTotalsSupport())
            {
                m_totalsControl = new JButton(".");
                // A 9-pixel-wide button is the whole collapsed view of the totals area.
                m_totalsControl.setPreferredSize(new Dimension(9,100));
                m_totalsControl.addActionListener(this);
                add(m_totalsControl, BorderLayout.WEST);
            }
        }
    }

    //
    // Expand or collapse the west panel to show or hide the totals.
    //
    public void actionPerformed(ActionEvent event)
    {
        // Throwable is caught so a failure while toggling shows the error dialog and does not
        // propagate into the Swing event thread.
        try
        {
            // Check state of totals panel.
            if (m_showingTotals)
            {
                // Remove everything.
                m_westPanel.removeAll();
                // Removing the west panel also removes the toggle button inside it. The button is
                // then added straight back to this panel.
                remove(m_westPanel);

                // Put back the collapsed view.
                add(m_totalsControl, BorderLayout.WEST);

                // Set state.
                m_showingTotals = false;
            }
            else
            {
                // Remove the collapsed view.
                remove(m_totalsControl);

                // Create new panel to be displayed.
                m_westPanel = new JPanel(new BorderLayout());
                // The same button is reused on the east edge of the expanded panel, so clicking it
                // again collapses the area.
                m_westPanel.add(m_totalsControl, BorderLayout.EAST);

                // Create totals panel if not already.
                if (m_totalsPanel == null)
                {
                    // The totals panel is built only once. Its constructor registers a selection
                    // listener, so rebuilding it each time would register duplicate listeners.
                    m_totalsPanel = new TotalsPanel();
                }

                // Add totals panel to a JScrollPane.
                JScrollPane totalsScroll = new JScrollPane(m_totalsPanel);
                totalsScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                totalsScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

                // Add to west panel.
                m_westPanel.add(totalsScroll, BorderLayout.CENTER);

                // Add west panel to this panel.
                add(m_westPanel, BorderLayout.WEST);

                // Set state.
                m_showingTotals = true;
            }

            // The changes haven't shown in the UI so show them...
            invalidate();
            validate();
            repaint();
            // The totals area changes this panel's width, so the enclosing panel must also
            // re-layout for the change to show.
            getParentPanel().invalidate();
            getParentPanel().validate();
            getParentPanel().repaint();
            getParentPanel().doLayout();
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    //
    // Initializes the header renderers associated with the displayed
    // table (aka the actual page).
    //
    private void initHeaderRenderers(Font font)
    {
        if ( m_useFineHeaderRenderer)
        {
            initFineHeaderRenderers(font);
        }
        else
        {
            initDefaultHeaderRenderers(font);
        }
    }

    //
    // Initializes the default header renderers associated with the displayed
    // table (aka the actual page).
    //
    private void initDefaultHeaderRenderers(Font font)
    {
        // Columns are looked up by name, so the model's column names must match the table's column
        // identifiers. Otherwise getColumn throws IllegalArgumentException.
        TableModel tableModel = m_table.getModel();

        // Clear all of the old header renderers.
        for (int idx = 0; idx < m_headerRenderers.size(); idx++)
        {
            ((TableHeaderRenderer) m_headerRenderers.get(idx)).clear();
        }

        // Remove all of them from the vector.
        m_headerRenderers.removeAllElements();

        // Add all of the current header renderers.
        for (int idx = 0; idx < tableModel.getColumnCount(); idx++)
        {
            String columnName = tableModel.getColumnName(idx);
            TableHeaderRenderer headerRenderer = new TableHeaderRenderer(m_table, idx);
            m_headerRenderers.add(headerRenderer);
            m_table.getColumn(columnName).setHeaderRenderer(headerRenderer);
            if (m_tableDef != null)
            {
                // The column info is indexed by model column index. It must hold at least
                // getColumnCount entries, or this throws ArrayIndexOutOfBoundsException.
                m_table.getColumn(columnName).setWidth(m_tableDef.getColumnInfo()[idx].getColumnSize());
                m_table.getColumn(columnName).setPreferredWidth(m_tableDef.getColumnInfo()[idx].getColumnSize());
            }
        }

    }

    //
    // Initializes the fine header renderers associated with the displayed
    // table (aka the actual page), using the supplied font.
    //
    private void initFineHeaderRenderers(Font font)
    {
        TableModel tableModel = m_table.getModel();

        // Clear all of the old header renderers.
        for (int idx = 0; idx < m_headerRenderers.size(); idx++)
        {
            ((FineTableHeaderRenderer) m_headerRenderers.get(idx)).clear();
        }

        // Remove all of them from the vector.
        m_headerRenderers.removeAllElements();

        // Add all of the current header renderers.
        for (int idx = 0; idx < tableModel.getColumnCount(); idx++)
        {
            String columnName = tableModel.getColumnName(idx);
            FineTableHeaderRenderer headerRenderer = new FineTableHeaderRenderer(m_table, idx, font);
            m_headerRenderers.add(headerRenderer) ;
            m_table.getColumn(columnName).setHeaderRenderer(headerRenderer);
        }

    }

    //
    // Returns the scroll pane used by this component.
    //
    public JScrollPane getScrollPane()
    {
        return m_scrollPane;
    }

    //
    // Update the UI.
    //
    public void updateTableUI(TableModel model)
    {
        // The totals state is rebuilt from the supplied model, not from m_table's current model.
        TableModel tableModel = model;

        // Initialize header renderers.
        initHeaderRenderers(m_font);

        // No totals panel previously but have now..
        if (m_totalsControl == null)
        {
            // Create add collapsed totals area.
            if (tableModel != null && tableModel instanceof RanchManagerTableModel)
            {
                RanchManagerTableModel tm = (RanchManagerTableModel)tableModel;
                if (tm.hasTotalsSupport())
                {
                    m_totalsControl = new JButton(".");
                    m_totalsControl.setPreferredSize(new Dimension(9,100));
                    m_totalsControl.addActionListener(this);
                    add(m_totalsControl, BorderLayout.WEST);
                }
            }
        }
        // Had totals supported previously but don't now.
        else if (tableModel != null && tableModel instanceof RanchManagerTableModel)
        {
            RanchManagerTableModel tm = (RanchManagerTableModel)tableModel;
            if (!tm.hasTotalsSupport())
            {
                // If showing now then remove.
                if (m_showingTotals)
                {
                    // While the totals are shown, the button sits inside m_westPanel, so removing
                    // that panel detaches it. When collapsed, the button sits directly on this
                    // panel.
                    m_westPanel.removeAll();
                    remove(m_westPanel);
                    m_showingTotals = false;
                    // The listener is detached and the reference cleared, so later toggles cannot
                    // act on a discarded button.
                    m_totalsControl.removeActionListener(this);
                    m_totalsControl = null;
                }
                else
                {
                    remove(m_totalsControl);
                    m_totalsControl.removeActionListener(this);
                    m_totalsControl = null;
                }
            }
        }
        // Just remove.
        else
        {
            // If showing now then remove.
            if (m_showingTotals)
            {
                m_westPanel.removeAll();
                remove(m_westPanel);
                m_showingTotals = false;
                m_totalsControl.removeActionListener(this);
                m_totalsControl = null;
            }
            else
            {
                remove(m_totalsControl);
                m_totalsControl.removeActionListener(this);
                m_totalsControl = null;
            }
        }

        // Initialize the UI if totals are enabled.
        if (m_totalsControl != null && m_totalsPanel != null)
        {
            // The existing totals panel is rebuilt only if totals are still supported. Its counts
            // and sums are otherwise stale for the new model.
            m_totalsPanel.initializeUI();
        }
    }

    //
    // Set the drag and drop handler for the supplied component.
    //
    public void setDragDropHandler(DragDropHandler handler)
    {
        m_ddHandler = handler;
    }

    //
    // Set whether we're in the middle of a drag or not.
    //
    public void setDragging(boolean dragging)
    {
        m_dragging = dragging;
    }

    //
    // Scroll the viewport so the specified row is showing.
    //
    public void scrollViewportToRow(int row)
    {
        Point viewPosition = new Point();
        // Positions are in pixels. Rows are assumed to share one row height.
        double viewportHeight = m_scrollPane.getViewport().getExtentSize().getHeight();
        double viewportXPosition = m_scrollPane.getViewport().getViewPosition().getX();
        int tableHeight = m_table.getHeight();
        // For example, a row height of 18 and row 50 give y = 900.
        int rowYPosition = m_table.getRowHeight() * row;

        // If the whole table fits in the viewport, there is nothing to scroll.
        if (tableHeight < viewportHeight)
        {
            return;
        }
        else if (rowYPosition + viewportHeight > tableHeight)
        {
            // This clamps the position so the viewport never runs past the table's end. For
            // example, with table 1000, viewport 300 and row y 900, the sum 1200 is over 1000, so
            // the view is placed at y = 700.
            viewPosition.setLocation(viewportXPosition, tableHeight - viewportHeight);
        }
        else
        {
            viewPosition.setLocation(viewportXPosition, rowYPosition);
        }

        m_scrollPane.getViewport().setViewPosition(viewPosition);

        // Repaint just to be sure...
        repaint();
    }

    //
    // Called for mouse motion events. While a drag is in progress the
    // event goes to the drag motion listener, otherwise the parent
    // handles it.
    //
    protected void processMouseMotionEvent(MouseEvent e)
    {
        // If we're dragging a column or row then send the event to the drag motion listener.
        if (m_dragging)
        {
            // A drag handler must be set before setDragging(true) is called, otherwise this
            // dereferences null.
            m_ddHandler.getDragDropMotionListener().mouseDragged(e);
        }
        // Otherwise just let the parent deal with what's going on.
        else
        {
            super.processMouseMotionEvent(e);
        }
    }

    //
    // Clears this panel's components and clears all related member variables.
    //
    public void clear()
    {
        // Remove the components.
        removeAll();

        // Clear the header renderers list.
        for (int idx = 0; idx < m_headerRenderers.size(); idx++)
        {
            ((TableHeaderRenderer) m_headerRenderers.get(idx)).clear();
        }
        // After clear, m_table is null and the panel cannot be reused. Any method that touches the
        // table would fail.
        m_headerRenderers.removeAllElements();

        // Clear cell editors.
        if (m_centeredTextTableCellEditor != null)
        {
            m_centeredTextTableCellEditor.clear();
        }

        if (m_numberTableCellEditor != null)
        {
            m_numberTableCellEditor.clear();
        }

        // Reset the original cell renderer (the Object.class dflt one).
        if (m_table != null)
        {
            // Each type-specific renderer and editor installed at setup is swapped back to the
            // table's Object default, so the table no longer refers to this panel's renderers and
            // editors.
            m_table.setDefaultRenderer(String.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(String[].class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Integer.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Long.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Float.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Double.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Short.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Character.class, m_table.getDefaultRenderer(Object.class));
            m_table.setDefaultRenderer(Boolean.class, m_table.getDefaultRenderer(Object.class));

            // Reset the original cell editor (the Object.class dflt one).
            m_table.setDefaultEditor(String.class, m_table.getDefaultEditor(Object.class));
            m_table.setDefaultEditor(Integer.class, m_table.getDefaultEditor(Object.class));
            m_table.setDefaultEditor(Long.class, m_table.getDefaultEditor(Object.class));
            m_table.setDefaultEditor(Short.class, m_table.getDefaultEditor(Object.class));

            // Set the table model to an empty table model.
            m_table.setModel(new DefaultTableModel());

            // Null out the table...
            m_table = null;

            m_oldHeaderRenderer = null;
        }
    }

    //
    // The panel which is added to the west section of this component.
    //
    protected class TotalsPanel extends JPanel implements ListSelectionListener
    {
        public TotalsPanel()
        {
            super(new RanchManagerGridBagLayout());
            initializeUI();
            // The listener is registered on the table's selection model, so any selection change
            // rebuilds this panel.
            m_table.getSelectionModel().addListSelectionListener(this);
        }

        public void initializeUI()
        {
            // Remove all components.
            removeAll();

            // Create empty constraints.
            GridBagConstraints gc = new GridBagConstraints();

            // First row is just empty space.
            JPanel filler = new JPanel();
            // The leading filler and the trailing filler both take vertical weight 1, which keeps
            // the rows together in the middle.
            gc.gridx = 0;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.gridwidth = 3;
            gc.fill = gc.BOTH;
            add(filler, gc);

            // Total section title.
            JLabel allRowsLabel = new JLabel(UIConstants.loadString("S_ALL_ROWS_LABEL"), JLabel.LEFT);
            // Each row bumps gridy. The constraints object is reused, so every field a row depends
            // on is set again before each add.
            gc.gridy++;
            gc.gridwidth = 1;
            gc.weighty = 0.0;
            gc.fill = gc.HORIZONTAL;
            gc.insets = new Insets(0, 5, 0, 0);
            add(allRowsLabel, gc);

            // Total section title, row count.
            JLabel totalRowCount = new JLabel("(" + m_table.getModel().getRowCount() + ")", JLabel.RIGHT);
            gc.gridx = 1;
            gc.gridwidth = 2;
            gc.insets = new Insets(0, 0, 0, 0);
            add(totalRowCount, gc);

            // Separator 1
            ReportSeparator rs = new ReportSeparator(0);
            gc.gridx = 0;
            gc.gridy++;
            gc.gridwidth = 3;
            add(rs, gc);

            // Total/Average field names.
            JLabel totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"), JLabel.CENTER);
            gc.gridx = 1;
            gc.gridy++;
            gc.gridwidth = 1;
            gc.insets = new Insets(5, 0, 0, 7);
            add(totalLabel, gc);
            JLabel averageLabel = new JLabel(UIConstants.loadString("S_AVERAGE_LABEL"), JLabel.CENTER);
            gc.gridx = 2;
            gc.insets = new Insets(5, 7, 0, 0);
            add(averageLabel, gc);

            // Separator 2
            rs = new ReportSeparator(0);
            gc.gridx = 1;
            gc.gridy++;
            gc.gridwidth = 2;
            add(rs, gc);

            // Avoid so much stuff if the table has no rows.
            if (m_table.getRowCount() > 0 && m_table.getModel() instanceof RanchManagerTableModel)
            {
                // Get all of the totals. This will give name and a double[].
                // The first [0] will be the total, and the [1] will be the count.
                Hashtable tableTotals = ((RanchManagerTableModel)m_table.getModel()).getTableTotals();

                // Put the keys in order.
                SortedVector totalKeys = new SortedVector();
                Enumeration keys = tableTotals.keys();
                while (keys.hasMoreElements())
                {
                    // Hashtable keys come back in no fixed order. Sorting them keeps the row order
                    // stable between rebuilds.
                    totalKeys.addSortedElement(keys.nextElement());
                }

                // Number formatter for totals.
                java.text.NumberFormat numFormat = new java.text.DecimalFormat("#.##");

                // Display all of the keys.
                gc.gridwidth = 1;
                for (int idx = 0; idx < totalKeys.size(); idx++)
                {
                    // Get the key name.
                    String keyName = totalKeys.get(idx).toString();

                    // Add the key name.
                    JLabel keyNameLabel = new JLabel(keyName + ":", JLabel.RIGHT);
                    gc.gridx = 0;
                    gc.gridy++;
                    gc.insets = new Insets(0, 7, 0, 0);
                    add(keyNameLabel, gc);

                    // Get the total/count pair.
                    double[] values = (double[])tableTotals.get(keyName);

                    // Display the total.
                    JLabel totalValueLabel = new JLabel(numFormat.format(values[0]), JLabel.CENTER);
                    totalValueLabel.setForeground(Color.blue);
                    gc.gridx = 1;
                    gc.insets = new Insets(0, 0, 0, 0);
                    add(totalValueLabel, gc);

                    // Display the average.
                    JLabel averageValueLabel = null;
                    // A zero count would divide by zero, so "N/A" is shown instead. For example, a
                    // total of 30 over a count of 4 shows as 7.5.
                    if (values[1] != 0.0)
                    {
                        averageValueLabel = new JLabel(numFormat.format(values[0] / values[1]), JLabel.CENTER);
                    }
                    else
                    {
                        averageValueLabel = new JLabel("N/A", JLabel.CENTER);
                    }
                    averageValueLabel.setForeground(Color.blue);
                    gc.gridx = 2;
                    add(averageValueLabel, gc);
                }

                // The selected-rows section appears only when at least one row is selected. It
                // uses the same layout as the all-rows section.
                if (m_table.getSelectedRowCount() > 0)
                {
                    // Total section title.
                    allRowsLabel = new JLabel(UIConstants.loadString("S_SELECTED_ROWS_LABEL"), JLabel.LEFT);
                    gc.gridx = 0;
                    gc.gridy++;
                    gc.gridwidth = 1;
                    gc.weighty = 0.0;
                    // A top inset of 10 separates this section from the all-rows section above it.
                    gc.insets = new Insets(10, 5, 0, 0);
                    gc.fill = gc.HORIZONTAL;
                    add(allRowsLabel, gc);

                    // Total section title, row count.
                    totalRowCount = new JLabel("(" + m_table.getSelectedRowCount() + ")", JLabel.RIGHT);
                    gc.gridx = 1;
                    gc.gridwidth = 2;
                    gc.insets = new Insets(10, 0, 0, 0);
                    add(totalRowCount, gc);

                    // Separator 1
                    rs = new ReportSeparator(0);
                    gc.gridx = 0;
                    gc.gridy++;
                    gc.gridwidth = 3;
                    gc.insets = new Insets(0,0,0,0);
                    add(rs, gc);

                    // Total/Average field names.
                    totalLabel = new JLabel(UIConstants.loadString("S_TOTAL_LABEL"), JLabel.CENTER);
                    gc.gridx = 1;
                    gc.gridy++;
                    gc.gridwidth = 1;
                    gc.insets = new Insets(5, 0, 0, 7);
                    add(totalLabel, gc);
                    averageLabel = new JLabel(UIConstants.loadString("S_AVERAGE_LABEL"), JLabel.CENTER);
                    gc.gridx = 2;
                    gc.insets = new Insets(5, 7, 0, 0);
                    add(averageLabel, gc);

                    // Separator 2
                    rs = new ReportSeparator(0);
                    gc.gridx = 1;
                    gc.gridy++;
                    gc.gridwidth = 2;
                    add(rs, gc);

                    // Get all of the totals. This will give name and a double[].
                    // The first [0] will be the total, and the [1] will be the count.
                    Hashtable selectedTotals = ((RanchManagerTableModel)m_table.getModel()).getSelectedTotals();

                    // Put the keys in order.
                    totalKeys = new SortedVector();
                    keys = selectedTotals.keys();
                    while (keys.hasMoreElements())
                    {
                        totalKeys.addSortedElement(keys.nextElement());
                    }

                    // Display all of the keys.
                    gc.gridwidth = 1;
                    for (int idx = 0; idx < totalKeys.size(); idx++)
                    {
                        // Get the key name.
                        String keyName = totalKeys.get(idx).toString();

                        // Add the key name.
                        JLabel keyNameLabel = new JLabel(keyName + ":", JLabel.RIGHT);
                        gc.gridx = 0;
                        gc.gridy++;
                        gc.insets = new Insets(0, 7, 0, 0);
                        add(keyNameLabel, gc);

                        // Get the total/count pair.
                        double[] values = (double[])selectedTotals.get(keyName);

                        // Display the total.
                        JLabel totalValueLabel = new JLabel(numFormat.format(values[0]), JLabel.CENTER);
                        totalValueLabel.setForeground(Color.blue);
                        gc.gridx = 1;
                        gc.insets = new Insets(0, 0, 0, 0);
                        add(totalValueLabel, gc);

                        // Display the average.
                        JLabel averageValueLabel = null;
                        if (values[1] != 0.0)
                        {
                            averageValueLabel = new JLabel(numFormat.format(values[0] / values[1]), JLabel.CENTER);
                        }
                        else
                        {
                            averageValueLabel = new JLabel("N/A", JLabel.CENTER);
                        }
                        averageValueLabel.setForeground(Color.blue);
                        gc.gridx = 2;
                        add(averageValueLabel, gc);
                    }
                }
            }

            // Place filler at end to eat up space.
            filler = new JPanel();
            // The trailing filler goes on the row after the last one added, whichever sections
            // were built.
            gc.gridx = 0;
            gc.gridy++;
            gc.weightx = 1.0;
            gc.weighty = 1.0;
            gc.gridwidth = 3;
            gc.fill = gc.BOTH;
            gc.insets = new Insets(0, 0, 0, 0);
            add(filler, gc);
        }

        //
        // Table rows were selected or unselected.
        //
        public void valueChanged(ListSelectionEvent e)
        {
            // Rebuild the totals for the new selection.
            initializeUI();

            // The changes haven't shown in the UI so show them...
            invalidate();
            validate();
            repaint();
            getParentPanel().invalidate();
            getParentPanel().validate();
            getParentPanel().repaint();
            getParentPanel().doLayout();
        }
    }

    //
    // This should be set by the creator of this component.
    //
    public void setParentPanel(JPanel value)
    {
        m_parentPanel = value;
    }

    //
    // Returns the first ancestor panel of this panel.
    //
    protected Container getParentPanel()
    {
        try
        {
            // Set the parent panel to the first ancestor this is contained in.
            if (m_parentPanel == null)
            {
                // Get our direct parent, and see if it's set up for whatever we need.
                Container parent = this.getParent();
                // This walks up the ancestors until one whose class name contains ".renriRo" is
                // found, and caches it for later calls.
                while (parent != null && parent.getClass().getName().indexOf(".renriRo") == -1)
                {
                    parent = parent.getParent();
                }
                if (parent != null)
                {
                    // A ClassCastException here, if that ancestor is not a JPanel, falls to the
                    // catch block below, which returns the direct parent.
                    m_parentPanel = (JPanel)parent;
                }
                // The first lookup returns the direct parent even when an ancestor was cached.
                // Only later calls return the cached panel.
                return this.getParent();
            }
            else
            {
                return m_parentPanel;
            }
        }
        catch(Throwable exc)
        {
            return this.getParent();
        }
    }

    // A vector of header renderers.
    private Vector m_headerRenderers = new Vector(5, 3);

    // Drag/drop handler.
    private DragDropHandler m_ddHandler = null;

    // Flag indicating when we're in the middle of a drag or not.
    private boolean m_dragging = false;

    // Scroll pane.
    private JScrollPane m_scrollPane = null;

    // The JTable instance.
    private JTable m_table;

    // Cell editors of various types.
    private CenteredTextTableCellEditor m_centeredTextTableCellEditor = null;
    private NumberTableCellEditor m_numberTableCellEditor = null;

    // The original cell header renderer.
    private TableCellRenderer m_oldHeaderRenderer = null;

    // The default font.
    private Font m_font = null;

    // Whether or not to use the fine header renderer.
    private boolean m_useFineHeaderRenderer = false;

    // The table definition (used to get column widths).
    private TableDefinition m_tableDef = null;

    // Totals panel.
    private TotalsPanel m_totalsPanel = null;
    private JPanel m_westPanel = null;
    private JButton m_totalsControl = null;
    /**
     * This is true only while m_westPanel is attached. It decides where the toggle button
     * currently lives.
     */
    private boolean m_showingTotals = false;

    // The first parent panel of this component.
    private JPanel m_parentPanel = null;
}
