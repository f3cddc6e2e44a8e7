/*
 * Shows a modal dialog with one ReminderCell per entry of a SortedVector, plus buttons to close
 * it, check every cell, or dismiss the checked cells. The constructor builds the cells and the
 * scrollable grid, then blocks in show() until the dialog is hidden. Dismissing clears the event
 * on each checked cell and drops those cells. It then rebuilds the grid from the remaining cells,
 * updates each affected animal in the camelid category, fires a change event and commits a
 * transaction. m_cells is the list that every button handler walks.
 */
package com.renriRo.ranchManager.ui.camelid;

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
 * Allow selection of reminders to be checked off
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
    setSize(UIHelper.getScaledDimension(400, 600));
    // Centers the dialog over the application frame, using its already scaled size: a frame at
    // x=100 and 1000 wide with a 400-wide dialog gives x = 100 + 500 - 200 = 400.
    setLocation(parentLoc.x + parentSize.width/2 - getSize().width/2, 
                parentLoc.y + parentSize.height/2 - getSize().height/2);
    setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));
    m_contentPanel = new JPanel(new BorderLayout());
    getContentPane().add(m_contentPanel, BorderLayout.CENTER);

    m_listPanel = new JPanel(new RanchManagerGridBagLayout());
    m_listPanel.setBackground(Color.white);
    GridBagConstraints gc = new GridBagConstraints();

    gc.insets = new RMInsets(0,0,0,0);
    gc.weightx = 1.0;
    gc.weighty = 0.0;
    gc.fill = gc.HORIZONTAL;
    gc.gridx = 0;
    gc.gridy = 0;
    // Every element of m_data must be a ReminderCellData or the cast throws; cells keep m_data's
    // order, and gridy++ gives each its own row.
    for(int idx=0; idx < m_data.size(); idx++)
    {
      ReminderCell cell = new ReminderCell((ReminderCellData)m_data.elementAt(idx));
      m_cells.addElement(cell);
      m_listPanel.add(cell, gc);
      gc.gridy++;
    }
    // The filler takes weighty 1.0, so all leftover height goes to it and the cells stay packed at
    // the top instead of spreading out.
    JPanel filler = new JPanel();
    filler.setBackground(Color.white);
    gc.weighty = 1.0;
    gc.fill = gc.BOTH;
    m_listPanel.add(filler, gc);

    // With no horizontal scrollbar, cells are stretched to the viewport width by the HORIZONTAL
    // fill.
    m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
    m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
    gc = new GridBagConstraints();
    gc.insets = new RMInsets(10,5,10,5);

    gc.gridx = 0;
    gc.gridy = 0;
    gc.weightx = 0.0;
    gc.weighty = 0.0;
    gc.fill = gc.VERTICAL;

    // The button labelled done is the one that closes the dialog in actionPerformed.
    m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
    buttonPanel.add(m_cancelButton, gc);

    gc.gridx = 2;
    m_checkAllButton = new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
    buttonPanel.add(m_checkAllButton, gc);

    gc.gridx = 3;
    m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
    buttonPanel.add(m_dismissCheckedButton, gc);

    // The empty panel in column 1 takes all extra width, keeping Done at the left and pushing
    // Check All and Dismiss to the right.
    gc.gridx = 1;
    gc.weightx = 1.0;
    buttonPanel.add(new JPanel(), gc);

    m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);

    m_cancelButton.addActionListener(this);
    m_checkAllButton.addActionListener(this);
    m_dismissCheckedButton.addActionListener(this);
    // Modality is set before show(), so show() blocks and the constructor returns only after the
    // dialog is hidden.
    setModal(true);
    this.show();
  }

  /**
   * Clears every remaining cell and detaches this dialog from all three buttons; run once when the
   * dialog closes.
   */
  public void cleanUI()
  {
    for(int idx=0; idx < m_cells.size(); idx++)
    {
      m_cells.elementAt(idx).clear();
    }
    m_cancelButton.removeActionListener(this);
    m_checkAllButton.removeActionListener(this);
    m_dismissCheckedButton.removeActionListener(this);
  }

  /**
   * Listen for actions on UI widgets
   */
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // Done hides the dialog before cleaning up, then disposes it; nothing is saved here.
      if(e.getSource() == m_cancelButton)
      {
        this.setVisible(false);
        cleanUI();
        this.dispose();
        return;
      }
      // Check All only ticks the boxes; nothing is stored until Dismiss is pressed.
      if(e.getSource() == m_checkAllButton)
      {
        for(int idx=0; idx < m_cells.size(); idx++)
        {
          m_cells.elementAt(idx).setChecked(true);
        }
        return;
      }
      // remove checked cells
      Vector<ReminderCell> removedCells = new Vector<ReminderCell>(10,3);
      // Holds each affected animal at most once: two checked reminders for the same animal add it
      // only on the first, since contains() is tested first.
      Vector animalsToUpdate = new Vector(5,3);
      for(int idx=0; idx < m_cells.size(); idx++)
      {
        ReminderCell currentCell = m_cells.elementAt(idx);
        if(currentCell.isChecked())
        {
          removedCells.add(currentCell);
          if(!animalsToUpdate.contains(currentCell.getAnimal()))
          {
            animalsToUpdate.add(currentCell.getAnimal());
          }
          m_cells.elementAt(idx).clearEvent();
        }
      }
      // Cells are removed in a second pass so that removing from m_cells does not shift indices
      // during the scan above.
      for(int idx=0; idx < removedCells.size(); idx++)
      {
        m_cells.removeElement(removedCells.elementAt(idx));
        removedCells.elementAt(idx).clear();
      }

      // remove and re-add the remaining cells so the grid is rebuilt
      m_contentPanel.remove(m_scrollPane);
      // The old scroll pane and list are emptied so the remaining cells can be re-added with fresh
      // consecutive gridy values.
      m_scrollPane.removeAll();
      m_listPanel.removeAll();

      GridBagConstraints gc = new GridBagConstraints();

      gc.insets = new RMInsets(0,0,0,0);
      gc.weightx = 1.0;
      gc.weighty = 0.0;
      gc.fill = gc.HORIZONTAL;
      gc.gridx = 0;
      gc.gridy = 0;
      for(int idx=0; idx < m_cells.size(); idx++)
      {
        m_listPanel.add(m_cells.elementAt(idx), gc);
        gc.gridy++;
      }
      JPanel filler = new JPanel();
      filler.setBackground(Color.white);
      gc.weighty = 1.0;
      gc.fill = gc.BOTH;
      m_listPanel.add(filler, gc);

      // A new scroll pane replaces the one removed from m_contentPanel above.
      m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
      m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);
      m_contentPanel.invalidate();
      m_contentPanel.validate();
      m_contentPanel.repaint();
      // Forces the frame to paint now, so the shortened list is drawn before the data update below
      // runs on this same thread.
      RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      // Order matters: the animals are updated, listeners are told the category changed, then the
      // change is committed under the clear-reminders label.
      RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").updateEntities(animalsToUpdate);
      RanchManagerDataModel.getInstance().retrieveDataCategory("CamelidAnimalCategory").fireCategoryChangeEvent();
      TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    catch(Throwable exc)
    {
      // The normal path's cursor reset is skipped when something throws, so the default cursor is
      // restored here before the error is shown.
      RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
    }
  }

  /**
   * Holds the scroll pane in its center and the buttons at its south edge; the scroll pane is
   * swapped out on each dismiss.
   */
  JPanel m_contentPanel = null;
  JButton m_cancelButton = null;
  JButton m_checkAllButton = null;
  JButton m_dismissCheckedButton = null;
  JPanel m_listPanel = null;
  JScrollPane m_scrollPane = null;
  SortedVector m_data = null;
  /**
   * The cells currently listed; it shrinks on each dismiss and is the list all three button
   * handlers walk.
   */
  Vector<ReminderCell> m_cells = new Vector<ReminderCell>(10,5);

}// end class
