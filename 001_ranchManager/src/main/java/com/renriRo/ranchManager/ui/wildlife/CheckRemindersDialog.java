package com.renriRo.ranchManager.ui.wildlife;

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
import javax.swing.ScrollPaneConstants;

/**
 * CheckRemindersDialog is a window in which an user can select the reminders to clear.
 * @see ReminderCellData
 */
public class CheckRemindersDialog extends JDialog implements ActionListener {
/**
 * Constructs the check reminders dialog.
 * @param data A SortedVector of ReminderCellData instances
 * @see #cleanUI
 * @see ReminderCellData
 * @see com.renriRo.ranchManager.utils.SortedVector
 */
public CheckRemindersDialog(SortedVector data) {
    // The application frame must exist; its size and position are used to centre this dialog.
    super(RanchManagerApplication.getApplicationFrame());

    // Setup the UI for this form
    m_data = data;
    // Centres on the frame: a 1000x800 frame at (0,0) with a 400x600 dialog gives (300,100).
    Dimension parentSize =
        RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
    getContentPane().setLayout(new BorderLayout());
    setSize(UIHelper.getScaledDimension(400, 600));
    setLocation((parentLoc.x + (parentSize.width / 2)) - (getSize().width / 2),
        (parentLoc.y + (parentSize.height / 2)) - (getSize().height / 2));
    setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));

    m_contentPanel = new JPanel(new BorderLayout());
    getContentPane().add(m_contentPanel, BorderLayout.CENTER);

    // Layout all the visibile UI components
    // Construct the reminder cells
    m_listPanel = new JPanel(new RanchManagerGridBagLayout());
    m_listPanel.setBackground(Color.white);

    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new RMInsets(0, 0, 0, 0);
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.gridy = 0;

    // Create the cells for the panel
    ReminderCell cell = null;

    // Each element of data must be a ReminderCellData, or the cast throws; cells keep the order of
    // the sorted vector.
    for (int idx = 0; idx < m_data.size(); idx++) {
        cell = new ReminderCell((ReminderCellData) m_data.elementAt(idx));
        m_cells.addElement(cell);

        m_listPanel.add(cell, gc);
        gc.gridy = gc.gridy + 1;
    }

    // pad any extra space at the bottom
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    m_listPanel.add(filler, gc);

    m_scrollPane = new JScrollPane(m_listPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Without this the wheel and arrows scroll only a pixel or so at a time.
    m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);

    // Add in the reminder list
    m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

    // Add in the cancel and all buttons
    JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.insets = new RMInsets(10, 5, 10, 5);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.VERTICAL;

    m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
    buttonPanel.add(m_cancelButton, gc);
    gc.gridx = 2;

    m_checkAllButton = new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
    buttonPanel.add(m_checkAllButton, gc);
    gc.gridx = 3;

    m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
    buttonPanel.add(m_dismissCheckedButton, gc);

    gc.gridx = 1;
    gc.weightx = 1.0;
    buttonPanel.add(new JPanel(), gc);
    m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    m_cancelButton.addActionListener(this);
    m_checkAllButton.addActionListener(this);
    m_dismissCheckedButton.addActionListener(this);

    // Display the UI
    setModal(true);
    // Modal: the constructor returns only once the user presses Done and the dialog is disposed.
    show();
}

/**
 * Ensure the UI is cleaned up properly
 */
public void cleanUI() {
    // Throw away the UI
    for (int idx = 0; idx < m_cells.size(); idx++) {
        // Each cell is cleared in turn so it lets go of the data it holds before the dialog goes
        // away.
        m_cells.elementAt(idx).clear();
    }

    m_cancelButton.removeActionListener(this);
    m_checkAllButton.removeActionListener(this);
    m_dismissCheckedButton.removeActionListener(this);
}

/**
 * Handle the button actions
 * @param e Event action object
 */
public void actionPerformed(ActionEvent e) {
    try {
        // The Done button is stored as m_cancelButton; it discards nothing, since dismissals are
        // committed when they are made.
        if (e.getSource() == m_cancelButton) // All done
         {
            setVisible(false);
            cleanUI();
            dispose();
        }
        // Check all
        else if (e.getSource() == m_checkAllButton) {
            for (int idx = 0; idx < m_cells.size(); idx++) {
                m_cells.elementAt(idx).setChecked(true);
            }
        }
        // dismiss the checked
        else {
            // Look for all checked items
            Vector<ReminderCell> removedCells = new Vector<ReminderCell>(10, 3);

            ReminderCell currentCell = null;
            // Each animal is added only once even when several of its reminders are checked, so it
            // is updated once.
            Vector animalsToUpdate = new Vector(5, 3);

            for (int idx = 0; idx < m_cells.size(); idx++) {
                currentCell = m_cells.elementAt(idx);

                if (currentCell.isChecked()) {
                    removedCells.add(currentCell);

                    // Store the animal that has been edited
                    // Find out if the animal is in the scope of the update
                    if (!animalsToUpdate.contains(currentCell.getAnimal())) {
                        animalsToUpdate.add(currentCell.getAnimal());
                    }

                    // Remove the reminder from the list
                    m_cells.elementAt(idx).clearEvent();
                }
            }

            // Remove the cells that have been checked off
            for (int idx = 0; idx < removedCells.size(); idx++) {
                // Checked cells are gathered first and removed afterwards, because removing them
                // from m_cells inside the first loop would shift the indexes and skip cells.
                m_cells.removeElement(removedCells.elementAt(idx));
                removedCells.elementAt(idx).clear();
            }

            // The list is rebuilt from the cells still left, with a fresh scroll pane, instead of
            // being patched in place.
            m_contentPanel.remove(m_scrollPane);
            m_scrollPane.removeAll();
            m_listPanel.removeAll();

            // Create the cells for the panel
            GridBagConstraints gc = new GridBagConstraints();
            gc.insets = new RMInsets(0, 0, 0, 0);
            gc.weightx = 1.0;
            gc.weighty = 0.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.gridx = 0;
            gc.gridy = 0;

            for (int idx = 0; idx < m_cells.size(); idx++) {
                m_listPanel.add(m_cells.elementAt(idx), gc);
                gc.gridy = gc.gridy + 1;
            }

            // pad any extra space at the bottom
            JPanel filler = new JPanel();
            filler.setBackground(Color.white);
            gc.weighty = 1.0;
            gc.fill = GridBagConstraints.BOTH;
            m_listPanel.add(filler, gc);

            m_scrollPane = new JScrollPane(m_listPanel,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
            m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

            // The content is laid out again after the swap, or the new scroll pane would not show
            // until the next resize.
            m_contentPanel.invalidate();
            m_contentPanel.validate();
            m_contentPanel.repaint();

            // The frame is painted at once so the shortened list is on screen before the update
            // below, which can be slow.
            RanchManagerApplication.getApplicationFrame()
                .paintAll(RanchManagerApplication.getApplicationFrame()
                                                 .getGraphics());
            RanchManagerApplication.getApplicationFrame()
                                   .setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Update the data model
            RanchManagerDataModel.getInstance()
                                 .retrieveDataCategory("WildlifeAnimalCategory")
                                 .updateEntities(animalsToUpdate);
            // Listeners are told about the change only after the animals have been updated, so
            // they read the new reminder state.
            RanchManagerDataModel.getInstance()
                                 .retrieveDataCategory("WildlifeAnimalCategory")
                                 .fireCategoryChangeEvent();

            // Commit the transaction
            TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));

            RanchManagerApplication.getApplicationFrame()
                                   .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    } catch (Throwable exc) {
        // The wait cursor set above is reset here too, so a failure during the update does not
        // leave it showing.
        RanchManagerApplication.getApplicationFrame()
                               .setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        RanchManagerErrorDialog.displayError(LogService.error(this, exc,
                exc.getMessage()));
    }
}

/**
 * The panel that holds the dialog content
 */
JPanel m_contentPanel = null;

/**
 * The cancel button
 */
JButton m_cancelButton = null;

/**
 * The check all button
 */
JButton m_checkAllButton = null;

/**
 * The dismiss checked button
 */
JButton m_dismissCheckedButton = null;

/**
 * The panel that holds all the cells
 */
JPanel m_listPanel = null;

/**
 * Scrollpane for the reminder data
 */
JScrollPane m_scrollPane = null;

/**
 * The reminder data
 */
SortedVector m_data = null;

/**
 * The reminder cells
 */
Vector<ReminderCell> m_cells = new Vector<ReminderCell>(10, 5);
}
