/*
 * Shows a modal, scrollable list with one ReminderCell per element of a sorted reminder
 * collection, where the user can check every cell, dismiss the checked ones, or close the dialog.
 * The constructor builds the cells, keeps them in m_cells in row order and then blocks in show()
 * until the dialog is hidden. Dismissing clears each checked cell's event and rebuilds the list
 * from the cells that remain. It then updates the affected animals in the equine animal category,
 * fires that category's change event and commits a transaction. Done hides the dialog, clears the
 * remaining cells and detaches the button listeners before disposing.
 */
package com.renriRo.ranchManager.ui.equine;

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
 * A class supporting the check reminder interface.
 */
public class CheckRemindersDialog extends JDialog implements ActionListener
{
  /**
   * Constructs a new reminder dialog with the given collection of date classification events.
   * 
   * @param data the reminder cell data to show
   */
  public CheckRemindersDialog(SortedVector data)
  {
    super(RanchManagerApplication.getApplicationFrame());
    // data must be non-null, because the loop below calls size() on it.
    m_data = data;
    Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
    Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

    // Set up the dialog
    this.getContentPane().setLayout(new BorderLayout());
    this.setSize(UIHelper.getScaledDimension(400, 600));
    // Centers the dialog over the application frame, using the scaled size. For example, a frame
    // at x=100 with width 1000 and a dialog width of 400 gives posx = 100 + 500 - 200 = 400.
    int posx = parentLoc.x + parentSize.width / 2 - this.getSize().width / 2;
    int posy = parentLoc.y + parentSize.height / 2 - this.getSize().height / 2;
    this.setLocation(posx, posy);
    this.setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));

    // Set up the main panel
    m_contentPanel = new JPanel(new BorderLayout());
    this.getContentPane().add(m_contentPanel, BorderLayout.CENTER);

    // Set up a panel to hold the list of events
    m_listPanel = new JPanel(new RanchManagerGridBagLayout());
    m_listPanel.setBackground(Color.white);
    GridBagConstraints gc = new GridBagConstraints();
    gc.insets = new RMInsets(0, 0, 0, 0);
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.gridx = 0;
    gc.gridy = 0;

    ReminderCell cell = null;
    for (int idx = 0; idx < m_data.size(); idx++)
    {
      // Each element is cast to ReminderCellData, so any other element type throws out of the
      // constructor, which has no catch. gridy grows by one per cell, so rows follow the sorted
      // order of the data.
      cell = new ReminderCell((ReminderCellData) m_data.elementAt(idx));
      m_cells.addElement(cell);
      m_listPanel.add(cell, gc);
      gc.gridy++;
    }

    // Add a spacer panel to fill out the remaining space
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    // The filler takes all leftover height while the cells keep weighty 0. This keeps the cells
    // packed at the top. With empty data the list holds only the filler.
    gc.weighty = 1.0;
    gc.fill = GridBagConstraints.BOTH;
    m_listPanel.add(filler, gc);

    // Set up a scroller for the list panel
    m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

    // Add the buttons
    JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.insets = new RMInsets(10, 5, 10, 5);
    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    // Done sits in column 0 and the filler in column 1 has weightx 1. The filler pushes Check All
    // and Dismiss Checked to the right edge.
    gc.fill = GridBagConstraints.VERTICAL;
    m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
    buttonPanel.add(m_cancelButton, gc);

    gc.gridx = 2;
    m_checkAllButton = new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
    buttonPanel.add(m_checkAllButton, gc);

    gc.gridx = 3;
    m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
    buttonPanel.add(m_dismissCheckedButton, gc);

    // add the filler
    gc.gridx = 1;
    gc.weightx = 1.0;
    buttonPanel.add(new JPanel(), gc);

    m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    // All three buttons share this listener, and actionPerformed tells them apart by event source.
    m_cancelButton.addActionListener(this);
    m_checkAllButton.addActionListener(this);
    m_dismissCheckedButton.addActionListener(this);

    // Because the dialog is modal, show() does not return until a Done press hides it.
    this.setModal(true);
    this.show();
  }

  /**
   * Clears every cell still in m_cells and unregisters the button listeners. Cells dismissed
   * earlier were already cleared in actionPerformed.
   */
  public void cleanUI()
  {
    int idx = 0;
    for (idx = 0; idx < m_cells.size(); idx++)
    {
      m_cells.elementAt(idx).clear();
    }

    m_cancelButton.removeActionListener(this);
    m_checkAllButton.removeActionListener(this);
    m_dismissCheckedButton.removeActionListener(this);
  }

  /**
   * Handle the button pressed events for the dialog.
   * 
   * @param e the action event
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      if (e.getSource() == m_cancelButton)
      {
        this.setVisible(false);
        cleanUI();
        this.dispose();
      }
      else if (e.getSource() == m_checkAllButton)
      {
        // Only sets the check marks. Nothing is removed until Dismiss Checked is pressed.
        for (int idx = 0; idx < m_cells.size(); idx++)
        {
          m_cells.elementAt(idx).setChecked(true);
        }
      }
      else
      {
        // This is the dismiss events button.
        // Collect all the events to be removed.
        Vector<ReminderCell> removedCells = new Vector<ReminderCell>(10, 3);
        // Holds each affected animal once. The contains check stops duplicates, so three checked
        // reminders belonging to two animals give two entries.
        Vector animalsToUpdate = new Vector(5, 3);
        ReminderCell currentCell;
        for (int idx = 0; idx < m_cells.size(); idx++)
        {
          currentCell = m_cells.elementAt(idx);
          if (currentCell.isChecked())
          {
            removedCells.add(currentCell);
            if (!animalsToUpdate.contains(currentCell.getAnimal()))
            {
              animalsToUpdate.add(currentCell.getAnimal());
            }
            // remove the event from its animal
            m_cells.elementAt(idx).clearEvent();
          }
        }

        // Remove the checked cells from our data
        for (int idx = 0; idx < removedCells.size(); idx++)
        {
          // Removal runs as a separate pass after the scan. Removing from m_cells while indexing
          // through it would shift later cells past idx, and they would be skipped.
          m_cells.removeElement(removedCells.elementAt(idx));
          removedCells.elementAt(idx).clear();
        }

        // The old scroll pane is detached and the list panel emptied. Both are then rebuilt from
        // the remaining cells with the same constraints and filler as the constructor.
        m_contentPanel.remove(m_scrollPane);
        m_scrollPane.removeAll();
        m_listPanel.removeAll();

        // Regenerate our listPanel
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new RMInsets(0, 0, 0, 0);
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;
        for (int idx = 0; idx < m_cells.size(); idx++)
        {
          m_listPanel.add(m_cells.elementAt(idx), gc);
          gc.gridy++;
        }

        // Add a spacer panel to fill out the remaining space
        JPanel filler = new JPanel();
        filler.setBackground(Color.white);
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        m_listPanel.add(filler, gc);

        // Set up a scroller for the list panel
        m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
        m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

        // Validating makes the rebuilt list lay out. paintAll on the frame repaints at once,
        // before the slower category update and commit below.
        m_contentPanel.invalidate();
        m_contentPanel.validate();
        m_contentPanel.repaint();
        RanchManagerApplication.getApplicationFrame().paintAll(
            RanchManagerApplication.getApplicationFrame().getGraphics());

        // turn on the wait cursor
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Update the animal category and notify its listeners
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
            .updateEntities(animalsToUpdate);
        // The change event fires only after updateEntities, so listeners see the animals with
        // their events already cleared. The commit that follows is labelled with the
        // clear-reminders string.
        RanchManagerDataModel.getInstance().retrieveDataCategory("EquineAnimalCategory")
            .fireCategoryChangeEvent();

        // Commit the changes
        TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));

        // turn off the wait cursor
        RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    }
    catch (Throwable exc)
    {
      // Restores the normal cursor here because an exception after the wait cursor was set would
      // skip the reset at the end of the dismiss branch.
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
   * Parallel to the rows in m_listPanel, and the only record of which cells exist. It starts with
   * room for 10 and grows by 5.
   */
  Vector<ReminderCell> m_cells = new Vector<ReminderCell>(10, 5);
}
