/*
 * Modal dialog that lists one ReminderCell per ReminderCellData in a scrolling panel and lets the
 * user check and dismiss reminders. A single actionPerformed serves the Done, Check All and
 * Dismiss Checked buttons by comparing the event source. Dismissing clears each checked cell's
 * event, drops those cells and rebuilds the list panel and scroll pane from the remaining cells.
 * It then stores each affected animal once and commits a transaction. The dialog stays open after
 * a dismissal; only Done closes it, after cleanUI has detached the listeners.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog to display reminders and allow the user to clear one or more of them
 */
public class CheckRemindersDialog extends JDialog implements ActionListener
{


    public CheckRemindersDialog(SortedVector data)
    {
        super(RanchManagerApplication.getApplicationFrame());
        m_data = data;
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout(new BorderLayout());
        // The size is set before setLocation because the centering subtracts half of getSize():
        // with the frame at (100, 50) sized 1200x800 and a 400x600 dialog, the dialog lands at
        // (500, 150).
        setSize(UIHelper.getScaledDimension(400, 600));
        setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
                parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
        setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));


        m_contentPanel = new JPanel(new BorderLayout());
        getContentPane().add(m_contentPanel, BorderLayout.CENTER);

        m_listPanel = new JPanel(new RanchManagerGridBagLayout());
        m_listPanel.setBackground(Color.white);
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new RMInsets(0,0,0,0);
        gc.weightx = 1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        // Cells take rows 0 to n-1 with weighty 0, and the filler added after the loop sits in row
        // n with weighty 1. The filler absorbs the spare height so the cells stay packed at the
        // top.
        for (int idx = 0; idx < m_data.size(); idx++)
        {
            ReminderCell cell = new ReminderCell((ReminderCellData) m_data.elementAt(idx));
            m_cells.addElement(cell);
            m_listPanel.add(cell, gc);
            gc.gridy++;
        }
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        m_listPanel.add(filler, gc);

        // With the horizontal scrollbar disabled, the cells are laid out to the viewport width;
        // the unit increment of 20 sets how far one scroll-arrow step moves.
        m_scrollPane = new JScrollPane(
                m_listPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());

        gc = new GridBagConstraints();
        gc.insets = new RMInsets(10, 5, 10, 5);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.VERTICAL;

        m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
        buttonPanel.add(m_cancelButton, gc);
        gc.gridx = 2;

        m_checkAllButton = new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
        buttonPanel.add(m_checkAllButton, gc);
        gc.gridx = 3;

        m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
        buttonPanel.add(m_dismissCheckedButton, gc);

        // Column 1 holds an empty panel with weightx 1 that takes all spare width, leaving Done at
        // the left and the two action buttons pushed to the right.
        gc.gridx = 1;
        gc.weightx = 1;
        buttonPanel.add(new JPanel(), gc);
        m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        m_cancelButton.addActionListener(this);
        m_checkAllButton.addActionListener(this);
        m_dismissCheckedButton.addActionListener(this);

        // Because the dialog is modal, show() blocks the caller until the dialog is disposed.
        setModal(true);
        show();
    }

    /**
     * Clears every cell still in the list and detaches this dialog from the three buttons;
     * dismissed cells were already cleared when they were removed.
     */
    public void cleanUI()
    {
        // Clean up the cells
        for (int idx = 0; idx < m_cells.size(); idx++)
        {
            m_cells.elementAt(idx).clear();
        }

        m_cancelButton.removeActionListener(this);
        m_checkAllButton.removeActionListener(this);
        m_dismissCheckedButton.removeActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (e.getSource() == m_cancelButton)
            {
                setVisible(false);
                cleanUI();
                dispose();

            }
            else if (e.getSource() == m_checkAllButton)
            {
                // Only ticks the check boxes; nothing is persisted until Dismiss Checked is
                // pressed.
                for (int idx = 0; idx < m_cells.size(); idx++)
                {
                    m_cells.elementAt(idx).setChecked(true);
                }
                return;
            }
            else
            {
                // Only three buttons register this listener, so any other source here is Dismiss
                // Checked.
                java.util.Vector<ReminderCell> removedCells = new java.util.Vector<ReminderCell>(10,3);
                java.util.Vector animalsToUpdate = new Vector(5,3);
                for (int idx = 0; idx < m_cells.size(); idx++)
                {
                    ReminderCell currentCell = m_cells.elementAt(idx);
                    if (currentCell.isChecked())
                    {
                        removedCells.add(currentCell);
                        // Each animal is added once even when several of its reminders are
                        // checked, so it is updated a single time below.
                        if (!animalsToUpdate.contains(currentCell.getAnimal()))
                        {
                            animalsToUpdate.add(m_cells.elementAt(idx).getAnimal());
                        }

                        // The event is cleared on the cell in place; the change reaches storage
                        // through updateEntities on the collected animals.
                        m_cells.elementAt(idx).clearEvent();
                    }
                }

                // Remove all the cells and redraw the panel.
                for (int idx = 0; idx < removedCells.size(); idx++)
                {
                    // Removal happens in a second loop because removing from m_cells while walking
                    // it by index would skip the element after each removal.
                    m_cells.removeElement(removedCells.elementAt(idx));
                    removedCells.elementAt(idx).clear();
                }


                // The list is rebuilt with the same layout as the constructor: the remaining cells
                // in their current order, a fresh filler and a new scroll pane.
                m_contentPanel.remove(m_scrollPane);
                m_scrollPane.removeAll();
                m_listPanel.removeAll();
                GridBagConstraints gc = new GridBagConstraints();
                gc.insets = new RMInsets(0,0,0,0);
                gc.weightx = 1;
                gc.weighty = 0;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.gridx = 0;
                gc.gridy = 0;
                for (int idx = 0; idx < m_cells.size(); idx++)
                {
                    m_listPanel.add(m_cells.elementAt(idx), gc);
                    gc.gridy++;
                }
                JPanel filler = new JPanel();
                filler.setBackground(java.awt.Color.white);
                gc.weighty = 1;
                gc.fill = GridBagConstraints.BOTH;
                m_listPanel.add(filler, gc);

                m_scrollPane = new JScrollPane(
                        m_listPanel,
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

                m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
                m_contentPanel.add(m_scrollPane, java.awt.BorderLayout.CENTER);
                // Revalidating and repainting makes the shortened list appear in the dialog.
                m_contentPanel.invalidate();
                m_contentPanel.validate();
                m_contentPanel.repaint();
                // Repaints the whole frame at once so the screen shows the removals before the
                // data update below runs on this thread.
                RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
                // The wait cursor covers the store, change event and commit; the catch below also
                // restores the default cursor if any of these throw.
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(animalsToUpdate);
                // Listeners on the beef animal category are notified after the update, and the
                // work is committed as one transaction labelled for clearing reminders.
                RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
                TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));
                RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
        catch (Throwable exc)
        {
            RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
        }
    }

    JPanel m_contentPanel = null;
    JButton m_cancelButton = null;
    JButton m_checkAllButton = null;
    JButton m_dismissCheckedButton = null;
    JPanel m_listPanel = null;
    JScrollPane m_scrollPane = null;
    SortedVector m_data = null;
    /**
     * Holds the cells in display order; dismissed cells are removed so later rebuilds and cleanUI
     * see only the remaining ones.
     */
    java.util.Vector<ReminderCell> m_cells = new Vector<ReminderCell>(10,5);
}
