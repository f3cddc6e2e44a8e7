/*
 * Shows the current animal's offspring in a single-selection table inside a titled border and
 * refits the column widths on each layout pass. The table, its model and a cell renderer chosen by
 * whether the animal's gender is 0 are first built for an empty animal. setEntity rebuilds them
 * for each real one, and both paths give the header of column 1 sort mode 2. The panel also
 * registers itself for context help.
 */
package com.renriRo.ranchManager.ui.equine.editor;

import com.renriRo.ranchManager.data.equine.EquineAnimal;
import com.renriRo.ranchManager.ui.equine.UIConstants;
import com.renriRo.ranchManager.ui.main.FocusResetable;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.TableHeaderRenderer;
import com.renriRo.ranchManager.ui.widgets.TablePanel;
import com.renriRo.ranchManager.ui.widgets.TitleBorderPanel;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;

import javax.help.CSH;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The offspring history panel.
 */
public class OffspringHistoryPanel extends TitleBorderPanel implements FocusResetable {

    public OffspringHistoryPanel(EquineAnimalEditor parent) {
        super(UIConstants.loadString("S_OFFSPRING_HISTORY_TITLE"));
        setLayout(new BorderLayout());
        
        // An empty animal lets createPanel build the model and renderer before setEntity is
        // called.
        m_entity = new EquineAnimal();
        add(createPanel(), BorderLayout.CENTER);
        m_parent = parent;

        RanchManagerApplication.getApplicationFrame().getHelpBroker().enableHelpKey(
                    this, "equine.editor.csh.panel.offspring", null);
        CSH.setHelpIDString(this, "equine.editor.csh.panel.offspring");
        
    }

    public void cleanUI() {
        m_tablePanel.clear();
        removeAll();
    }
    
    /**
     * Puts the table, wrapped in a TablePanel, into a grid cell that fills both directions.
     */
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new RanchManagerGridBagLayout());
        m_table = new JTable();
        m_table.setDefaultRenderer(EquineAnimal.class, new OffspringDataTableCellRenderer(
                (m_entity.getGender() == 0)));

        m_tableModel = new OffspringDataTableModel(m_table, m_entity);
        m_table.setModel(m_tableModel);

        m_tablePanel = new TablePanel(m_table);
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName(1) ).getHeaderRenderer();
        hr.setSortMode( 2 );
        
        m_table.setSelectionMode( m_table.getSelectionModel().SINGLE_SELECTION );
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        panel.add(m_tablePanel, gc);

        return panel;
    }

    //size every column to its header, except column 2 which takes the remaining width
    public void doLayout() {
        super.doLayout();

        // Layout can run before the table exists; then only the default layout is done.
        if ( m_tablePanel == null ) {
            return;
        }
        
        // The parent and table panel are laid out first so the viewport width read next reflects
        // the current size.
        m_parent.doLayout();

        m_tablePanel.doLayout();
        FontMetrics fm = m_table.getFontMetrics(m_table.getFont());
        int remainingWidth = m_tablePanel.getScrollPane().getViewport().getSize().width;
        // Widths under 50 count as not yet sized, so this panel's last good width is used instead.
        // A zero result falls back to the width shared by all panels.
        if (remainingWidth < 50) {
            remainingWidth = m_oldTableWidth;
        }
        else {
            m_oldTableWidth = remainingWidth;
        }
        if (remainingWidth == 0) {
            remainingWidth = m_lastRemainingWidth;
        }
        else {
            m_lastRemainingWidth = remainingWidth;
        }

        // Each column except 2 is fixed at its header width plus padding. With a 600-pixel
        // viewport, three such columns and getScaledWidth(45) returning 45 for headers 60 pixels
        // wide, each is 105 and column 2 gets 600 − 315 = 285.
        for (int idx = 0; idx < m_tableModel.getColumnCount(); idx ++) {
            String columnName = m_tableModel.getColumnName(idx);
            int columnWidth = fm.stringWidth(columnName) + UIHelper.getScaledWidth(45);
            if ( idx != 2 ) {
                m_table.getColumn(columnName).setMinWidth(columnWidth);
                m_table.getColumn(columnName).setMaxWidth(columnWidth);
                m_table.getColumn(columnName).setWidth(columnWidth);
                remainingWidth -= columnWidth;
            }
        }
        // Setting width, minimum and maximum to the same value pins column 2 to the leftover
        // width.
        m_table.getColumn(m_tableModel.getColumnName(2)).setWidth(remainingWidth / 1);
        m_table.getColumn(m_tableModel.getColumnName(2)).setMinWidth(remainingWidth / 1);
        m_table.getColumn(m_tableModel.getColumnName(2)).setMaxWidth(remainingWidth / 1);

        m_table.invalidate();
        m_table.validate();
        m_table.repaint();
    }

    /**
     * Rebuilds the renderer and model for the new animal, gives the new model to the table panel,
     * restores the sort mode on column 1 and re-sorts.
     */
    public void setEntity(EquineAnimal entity) {
        m_entity = entity;
        m_table.setDefaultRenderer(EquineAnimal.class, new OffspringDataTableCellRenderer(
                (m_entity.getGender() == 0)));
        m_tableModel = new OffspringDataTableModel(m_table, m_entity);
        m_table.setModel(m_tableModel);
        m_tablePanel.updateTableUI( m_tableModel );
        TableHeaderRenderer hr = (TableHeaderRenderer)m_table.getColumn( m_table.getModel().getColumnName(1) ).getHeaderRenderer();
        hr.setSortMode( 2 );
        m_tableModel.resort();

        invalidate();
        validate();
        repaint();
    }

    /**
     * Moves keyboard focus to the table.
     */
    public void reset()
    {
        m_table.requestFocus();
    }
    
    private EquineAnimal m_entity = null;
    private JTable m_table = null;
    private TablePanel m_tablePanel = null;
    private OffspringDataTableModel m_tableModel = null;
    private EquineAnimalEditor m_parent = null;
    /**
     * Static, so every instance shares this fallback width.
     */
    private static int m_lastRemainingWidth = 0;
    /**
     * Last viewport width of at least 50 seen by this panel.
     */
    private int m_oldTableWidth = 0;
}
