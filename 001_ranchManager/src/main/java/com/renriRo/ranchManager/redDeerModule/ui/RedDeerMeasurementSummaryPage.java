package com.renriRo.ranchManager.redDeerModule.ui;

import com.renriRo.ranchManager.data.wildlife.WildlifeAnimal;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerMeasurementData;
import com.renriRo.ranchManager.redDeerModule.data.RedDeerWildlifeData;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.RolloverToolBarButton;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This is the UI Component that displays a summary of the red deer measurement
 * data of an animal.
 * 
 */
public class RedDeerMeasurementSummaryPage extends JPanel implements
        ListSelectionListener, MouseListener
{

    /**
     * This class defines the action which provides the "new" button. When
     * activated it will put the editor up in "new" mode.
     * 
     */
    public class NewAction extends AbstractAction
    {

        /**
         * This method creates a new action instance.
         */
        public NewAction()
        {
            super("", UIMainConstants.loadImage("I_NEW"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants
                    .loadString("S_NEW_MEASUREMENT_TIP"));

        }

        /**
         * This method runs the action which creates a new measurement. If there
         * is already a measurement being edited, we will give the user the
         * chance to save it first.
         * 
         * @param event
         *            The event that caused this method to be executed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // If the contents of the editor do not need to be saved, make
                // the editor editable so the user can reset any values.
                // Otherwise, prompt the user to save and if they want to make
                // the editor editable.
                if (m_parent.saveOrCancel())
                {
                    m_parent.createNewMeasurement();
                    m_parent.switchToEditor();

                }
                else
                {
                    // If the user does not want to save the current changes.
                    // Switch them to the editor so they can edit the record.
                    m_parent.switchToEditor();
                }
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                        exc.getMessage()));
            }

        }

    }

    /**
     * This class defines the action which provides the "edit" button. When
     * activated it will put the editor up in "edit" mode.
     * 
     */
    public class EditAction extends AbstractAction
    {

        /**
         * This method creates a edit action instance.
         */
        public EditAction()
        {
            super("", UIConstants.loadImage("I_EDIT"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants
                    .loadString("S_EDIT_MEASUREMENT_TIP"));

        }

        /**
         * This method runs the action which puts the editor up in edit mode.
         * 
         * @param event
         *            The event that caused this method to be executed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Opens the editor on the current selection. The button is enabled only after a
                // row is selected, and the selection is null after clearSelection.
                m_parent.editMeasurementData(m_selectedMeasurement, true);
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                        exc.getMessage()));
            }

        }

    }

    /**
     * This class defines the action which provides the ability to delete a
     * particular measurement.
     * 
     */
    public class DeleteAction extends AbstractAction
    {

        /**
         * This method creates a delete action instance.
         */
        public DeleteAction()
        {
            super("", UIMainConstants.loadImage("I_DELETE"));
            putValue(Action.SHORT_DESCRIPTION, UIConstants
                    .loadString("S_DELETE_MEASUREMENT_TIP"));

        }

        /**
         * This method runs the action which deletes a measurement.
         * 
         * @param event
         *            The event that caused this method to be executed.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                deleteSelectedMeasurement();
            }
            catch (Throwable exc)
            {
                RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                        exc.getMessage()));
            }

        }

    }

    /**
     * This method is the constructor for the summary page.
     * 
     * @param parent
     *            The editor page that contains this summary page.
     */
    public RedDeerMeasurementSummaryPage(RedDeerWildlifeEditorPage parent)
    {
        super();
        setLayout(new BorderLayout());
        add(createPanel(), BorderLayout.CENTER);
        // The parent is assigned after createPanel, so nothing run by createPanel may use it.
        m_parent = parent;
        // Create the button bar.
        JPanel buttonPanel = new JPanel();
        m_editButton = new RolloverToolBarButton(new EditAction());
        m_editButton.setEnabled(false);
        m_deleteButton = new RolloverToolBarButton(new DeleteAction());
        m_deleteButton.setEnabled(false);

        m_newButton = new RolloverToolBarButton(new NewAction());
        buttonPanel.setLayout(new RanchManagerGridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.insets = new RMInsets(2, 2, 0, 3);
        // An empty panel that takes all the extra width, pushing the buttons to the right.
        buttonPanel.add(new JPanel(), gc);
        gc.gridx++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        buttonPanel.add(m_newButton, gc);
        gc.gridx++;
        buttonPanel.add(m_deleteButton, gc);
        gc.gridx++;
        buttonPanel.add(m_editButton, gc);
        add(buttonPanel, BorderLayout.NORTH);
        RanchManagerApplication.getApplicationFrame().getHelpBroker()
                .enableHelpKey(this, "wildlife.redDeerModule.main", null);
        CSH.setHelpIDString(this, "wildlife.redDeerModule.main");

    }

    /**
     * This method performs all necessary cleanup of the summary page so that it
     * can be thrown away.
     */
    public void cleanUI()
    {
        m_tablePanel.clear();
        removeAll();
    }

    /**
     * This method is used to create the UI. It creates the measurement table
     * inside a table panel.
     * 
     * @return JPanel
     */
    public JPanel createPanel()
    {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());

        m_table = new JTable();
        m_table.setDefaultRenderer(RedDeerMeasurementData.class,
                new MeasurementTableCellRenderer());
        m_tableModel = new MeasurementTableModel(m_table,
                new RedDeerMeasurementData[] {});

        m_table.setModel(m_tableModel);
        m_tablePanel = new TablePanel(m_table);

        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                m_table.getModel().getColumnName(0)).getHeaderRenderer();
        // Sort mode for the first column's header; the header renderer must be a
        // TableHeaderRenderer or the cast fails.
        hr.setSortMode(2);

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        panel.add(m_tablePanel, gc);

        m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        m_table.addMouseListener(this);
        return panel;
    }

    /**
     * This method gets called any time a resize is done to the component.
     */
    public void doLayout()
    {
        super.doLayout();
        // The layout can run before createPanel has assigned the table panel, so the sizing is
        // skipped until it exists.
        if (m_tablePanel == null)
        {
            return;
        }

        // The parent and the table panel are laid out first, so the viewport width read below
        // reflects their current size.
        m_parent.doLayout();
        m_tablePanel.doLayout();

        // Calculate the size we are allowed to take up.
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());

        int remainingWidth = m_tablePanel.getScrollPane().getViewport()
                .getSize().width;
        // A viewport under 50 pixels wide is treated as not yet laid out, and the last usable
        // width is reused so the columns do not collapse.
        if (remainingWidth < 50)
        {
            remainingWidth = m_oldTableWidth;
        }
        else
        {
            m_oldTableWidth = remainingWidth;
        }
        // Falls back to the width shared across all instances when there is still no width, for
        // example on the first layout before any usable width was seen.
        if (remainingWidth == 0)
        {
            remainingWidth = m_lastRemainingWidth;
        }
        else
        {
            m_lastRemainingWidth = remainingWidth;
        }
        // Width left over after dividing by five, added to the fifth column so the columns fill
        // the viewport exactly. For example, a width of 503 gives 100 per column and a remainder
        // of 3, so the fifth column gets 103.
        int roundingError = (remainingWidth - (5 * (remainingWidth / 5)));
        // Split the width evenly across the columns; the fifth column also
        // takes the rounding remainder.
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx++)
        {
            String columnName = m_tableModel.getColumnName(idx);

            // This value is computed on every pass, but the widths set below do not depend on it.
            int columnWidth = fm.stringWidth(columnName)
                    + UIHelper.getScaledWidth(45);

            // Min, max and width are all set to the same value, so each column has a fixed width
            // and the user cannot resize it.
            if (idx != 4)
            {
                m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
                        remainingWidth / 5);
                m_table.getColumn(m_tableModel.getColumnName(idx))
                        .setMinWidth(remainingWidth / 5);
                m_table.getColumn(m_tableModel.getColumnName(idx))
                        .setMaxWidth(remainingWidth / 5);
            }
            else
            {
                m_table.getColumn(m_tableModel.getColumnName(idx)).setWidth(
                        (remainingWidth / 5) + roundingError);
                m_table.getColumn(m_tableModel.getColumnName(idx)).setMinWidth(
                        (remainingWidth / 5) + roundingError);
                m_table.getColumn(m_tableModel.getColumnName(idx)).setMaxWidth(
                        (remainingWidth / 5) + roundingError);
            }
        }
        // Column widths were changed directly, so the table is revalidated and repainted to show
        // them.
        m_table.invalidate();
        m_table.validate();
        m_table.repaint();

    }

    /**
     * This accessor method returns the selected measurment in the table.
     * 
     * @return RedDeerMeasurementData
     */
    public RedDeerMeasurementData getSelectedData()
    {
        return m_selectedMeasurement;
    }

    /**
     * This method is used to ensure that things get placed back to their
     * default state. It gives the focus back to the table.
     */
    public void reset()
    {
        m_table.requestFocus();
    }

    /**
     * This method will establish the editor's entity to display.
     * 
     * @param entity
     *            The entity to view in the editor.
     */
    public void setEntity(WildlifeAnimal entity)
    {
        m_entity = entity;
        RedDeerWildlifeData data = (RedDeerWildlifeData) m_entity
                .getPurebredData();
        // A new model is built from the entity's stored measurements, and the sort mode is set
        // again on the header because the model was swapped.
        m_tableModel = new MeasurementTableModel(m_table, data
                .getMeasurementData());
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI(m_tableModel);

        TableHeaderRenderer hr = (TableHeaderRenderer) m_table.getColumn(
                m_table.getModel().getColumnName(0)).getHeaderRenderer();
        hr.setSortMode(2);
        m_tableModel.resort();
        this.invalidate();
        this.validate();
        this.repaint();

    }

    /**
     * This method clears any selection in the table
     */
    public void clearSelection()
    {
        m_table.clearSelection();
        m_editButton.setEnabled(false);
        m_deleteButton.setEnabled(false);
        m_selectedMeasurement = null;

    }

    /**
     * This method deletes the currently selected measurment from the animal.
     * 
     */
    public void deleteSelectedMeasurement()
    {
        // With no selection nothing is removed, but the delete button is still disabled.
        if (m_selectedMeasurement != null)
        {
            RedDeerWildlifeData data = (RedDeerWildlifeData) m_entity
                    .getPurebredData();
            data.removeMeasurementData(m_selectedMeasurement);
            // Rebuilds the table from the entity's data so the removed row disappears, then tells
            // listeners the entity changed.
            m_parent.setEntity(m_entity);
            m_parent.fireEditorChangedEvent();
        }
        m_deleteButton.setEnabled(false);
        this.invalidate();
        this.validate();
        this.repaint();
    }

    /**
     * This method gets called any time a selection is made in the table.
     * 
     * @param selectEvent
     *            The selection event.
     */
    public void valueChanged(ListSelectionEvent selectEvent)
    {
        try
        {
            if (m_ignoreSelectionEvents)
            {
                return;
            }
            // Handles the selection being cleared or the table being empty. When a row had been
            // selected and the editor refuses to give up its edits, the old row is selected again.
            if (m_tableModel.getRowCount() == 0
                    || m_table.getSelectedRow() == -1)
            {
                // If we had a selection and it went away, and we need to
                // save ourselves, cancel the change and prompt the user to
                // save.
                if (m_selectedRow != -1 && !m_parent.saveOrCancel())
                {
                    // Guards against handling the selection events that the programmatic reselect
                    // below fires.
                    m_ignoreSelectionEvents = true;
                    // Get the selection to stay frozen on the row we were
                    // looking at.
                    m_table.setRowSelectionInterval(m_selectedRow,
                            m_selectedRow);

                    m_ignoreSelectionEvents = false;
                    // Switch to the editor for editing.
                    m_parent.switchToEditor();
                }
                else
                {
                    // The previous selection is dropped and the editor is emptied. The parent's
                    // clearSelection calls back into this page's clearSelection.
                    m_selectedRow = -1;
                    // Empty out the editor.
                    m_ignoreSelectionEvents = true;
                    m_parent.clearSelection();
                    m_ignoreSelectionEvents = false;

                }
            }
            else
            {

                // If we need to save ourselves, cancel the change and prompt
                // the user to save.
                if (!m_parent.saveOrCancel())
                {
                    m_ignoreSelectionEvents = true;
                    // Get the selection to stay frozen on the row we were
                    // looking at.
                    if (m_selectedRow != -1)
                    {
                        m_table.setRowSelectionInterval(m_selectedRow,
                                m_selectedRow);
                    }
                    else
                    {
                        m_table.clearSelection();
                    }

                    m_ignoreSelectionEvents = false;
                    // Switch to the editor for editing.
                    m_parent.switchToEditor();
                }
                else
                {
                    // Save the index of the row we are on.
                    m_selectedRow = m_table.getSelectedRow();

                    m_selectedMeasurement = (RedDeerMeasurementData) m_tableModel
                            .getObjectAt(m_selectedRow);
                    m_parent.editMeasurementData(m_selectedMeasurement, false);

                    m_editButton.setEnabled(true);
                    m_deleteButton.setEnabled(true);
                }

            }
        }
        catch (Throwable exc)
        {
            // The guard flag is reset so that a failure part way through does not leave later
            // selection events suppressed.
            m_ignoreSelectionEvents = false;
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * This method just catches when someone double clicks
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseClicked(MouseEvent e)
    {
        try
        {
            if (e.getClickCount() > 1)
            {
                handleDoubleClickEvent(m_table.rowAtPoint(e.getPoint()));
            }
        }
        catch (Throwable exc)
        {
            RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                    exc.getMessage()));
        }
    }

    /**
     * This method handles the double-click event. It switches the user to
     * edit/view mode.
     * 
     * @param row
     *            The selected row index.
     */
    protected void handleDoubleClickEvent(int row)
    {
        if (row >= 0)
        {
            // Reads the table's current selection rather than the clicked row; the click only
            // decides whether anything happens.
            m_selectedRow = m_table.getSelectedRow();
            m_selectedMeasurement = (RedDeerMeasurementData) m_tableModel
                    .getObjectAt(m_selectedRow);
            m_parent.editMeasurementData(m_selectedMeasurement, true);

        }
    }

    /**
     * This method is not currently used.
     */
    public void mouseEntered(MouseEvent e)
    {

    }

    /**
     * This method is not currently used.
     */
    public void mouseExited(MouseEvent e)
    {

    }

    /**
     * This method is not currently used.
     * 
     * @param e
     *            MouseEvent
     */
    public void mousePressed(MouseEvent e)
    {

    }

    /**
     * This method is not currently used.
     * 
     * @param e
     *            MouseEvent
     */
    public void mouseReleased(MouseEvent e)
    {

    }

    private RolloverToolBarButton m_deleteButton = null;
    private RolloverToolBarButton m_newButton = null;
    private RolloverToolBarButton m_editButton = null;

    private JTable m_table = null;
    private TablePanel m_tablePanel = null;
    private MeasurementTableModel m_tableModel = null;
    private RedDeerWildlifeEditorPage m_parent = null;
    private RedDeerMeasurementData m_selectedMeasurement = null;
    /**
     * Shared by all instances, so a width from one page can be used by another.
     */
    private static int m_lastRemainingWidth = 0;
    private int m_oldTableWidth = 0;
    private WildlifeAnimal m_entity = null;
    /**
     * Set to minus one when no row is selected.
     */
    private int m_selectedRow = -1;
    private boolean m_ignoreSelectionEvents = false;

}
