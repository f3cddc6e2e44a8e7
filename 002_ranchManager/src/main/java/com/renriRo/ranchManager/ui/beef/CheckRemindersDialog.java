/*
 * Lists reminder cells in a scrolling modal dialog and lets the user tick them, tick all of them,
 * or dismiss the ticked ones. The constructor builds one ReminderCell for each entry of the sorted
 * data, in that order, and blocks in show() until Done hides the dialog. Dismissing clears each
 * ticked cell's event, drops those cells and rebuilds the list panel and scroll pane from the
 * cells that remain. It then writes the affected animals back through the BeefAnimalCategory and
 * commits a transaction. m_cells holds the cells now shown and shrinks with each dismissal.
 */
package com.renriRo.ranchManager.ui.beef;

import com.renriRo.ranchManager.data.model.RanchManagerDataModel;
import com.renriRo.ranchManager.data.model.TransactionManager;
import com.renriRo.ranchManager.ui.main.RanchManagerApplication;
import com.renriRo.ranchManager.ui.main.RanchManagerErrorDialog;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.SortedVector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CheckRemindersDialog extends JDialog implements ActionListener
{
	public CheckRemindersDialog(SortedVector data)
	{
		super(RanchManagerApplication.getApplicationFrame());
								
		// Java boilerplate
		m_data = data;
		Dimension dim = RanchManagerApplication.getApplicationFrame().getSize();
		Point loc = RanchManagerApplication.getApplicationFrame().getLocation();
		getContentPane().setLayout(new BorderLayout());
		// The size is fixed before centring: a 1200 by 900 frame at (0,0) puts the 400 by 600
		// dialog at (400, 150).
		setSize(400,600);
		setLocation(loc.x + dim.width / 2 - getSize().width / 2, loc.y + dim.height / 2 - getSize().height / 2);
		setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));		
		m_contentPanel = new JPanel(new BorderLayout());
		getContentPane().add(m_contentPanel, BorderLayout.CENTER);
		
		// Add the list panel
		m_listPanel = new JPanel(new RanchManagerGridBagLayout());
		m_listPanel.setBackground(Color.white);
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0,0,0,0);
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
		// Each cell gets its own row and stretches across. gridy keeps counting up, so the filler
		// below lands in the row after the last cell.
		for (int i=0; i < m_data.size(); i++)
		{
			ReminderCell cell = new ReminderCell((ReminderCellData)m_data.elementAt(i));			
			m_cells.addElement(cell);
			m_listPanel.add(cell, gc);
			gc.gridy++;
		}
		
		// Add a filler panel to push the cells to the top
		JPanel filler = new JPanel();
		filler.setBackground(Color.white);			
		// Only the filler takes extra height, so the cells stay packed at the top. With no data,
		// the filler fills the whole list.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		m_listPanel.add(filler, gc);
		
		// Create a scroll pane
		m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Each arrow click scrolls 20 pixels.
		m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);
		
		// Buttons at the bottom
		JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
		gc = new GridBagConstraints();
		gc.insets = new Insets(10,5,10,5);
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
		buttonPanel.add(m_cancelButton, gc);
			
		gc.gridx = 2;
		m_checkAllButton= new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
		buttonPanel.add(m_checkAllButton, gc);
		
		gc.gridx = 3;
		m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
		buttonPanel.add(m_dismissCheckedButton, gc);
		
		// Glue component to push buttons to the right
		gc.gridx = 1;
		// This empty panel in column 1 is the only component with horizontal weight, so Done stays
		// at the left and the other two buttons are pushed to the right.
		gc.weightx = 1.0;
		buttonPanel.add(new JPanel(), gc);
		
		// Add panel to south
		m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		// Add listeners
		m_cancelButton.addActionListener(this);
		m_checkAllButton.addActionListener(this);
		m_dismissCheckedButton.addActionListener(this);
		
		setModal(true);
		show();
	}
	
	/**
	 * Runs when Done closes the dialog: it clears every remaining cell and detaches this listener
	 * from all three buttons.
	 */
	public void cleanUI()
	{
		for (int i=0; i < m_cells.size(); i++)
		{
			((ReminderCell)m_cells.elementAt(i)).clear();	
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
				// Check All only ticks the cells. Nothing is dismissed or saved until Dismiss
				// Checked is pressed.
				for (int i=0; i < m_cells.size(); i++)
				{
					((ReminderCell)m_cells.elementAt(i)).setChecked(true);
				}
			}
			else
			{
				// Any source other than Done or Check All is handled as Dismiss Checked. The work
				// runs in two passes. The first collects the ticked cells and their distinct
				// animals and clears each cell's event. The second removes those cells from
				// m_cells, so nothing is removed while the indexes are still being walked.
				Vector<ReminderCell>	removedCells = new Vector<ReminderCell>(10, 3);
				Vector animalsToUpdate = new Vector(5, 3);
				for (int i=0; i < m_cells.size(); i++)
				{
					ReminderCell cell = (ReminderCell)m_cells.elementAt(i);
					if (cell.isChecked())
					{
						removedCells.add(cell);		
						// contains compares with equals, so an animal with several ticked
						// reminders is added, and later written, only once.
						if (!animalsToUpdate.contains(cell.getAnimal()))
								animalsToUpdate.add(cell.getAnimal());	
						((ReminderCell)m_cells.elementAt(i)).clearEvent();							
					}
				}
				for (int i=0; i < removedCells.size(); i++)
				{
					m_cells.removeElement(removedCells.elementAt(i));
					((ReminderCell)removedCells.elementAt(i)).clear();
				}
				
				
				// Remove all children
				m_contentPanel.remove(m_scrollPane);				
				// The list panel is emptied and refilled in the same grid pattern as in the
				// constructor, and a new scroll pane replaces the old one.
				m_scrollPane.removeAll();
				m_listPanel.removeAll();		

				// Create and add to the panel again
				GridBagConstraints gc = new GridBagConstraints();
				gc.insets = new Insets(0,0,0,0);
				gc.weightx = 1.0;
				gc.weighty = 0.0;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.gridx = 0;
				gc.gridy = 0;
				for (int i=0; i < m_cells.size(); i++)
				{
					m_listPanel.add((ReminderCell)m_cells.elementAt(i), gc);
					gc.gridy++;
				}
				
				// Add a filler panel to push the cells to the top
				JPanel filler = new JPanel();
				filler.setBackground(Color.white);			
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
				m_listPanel.add(filler, gc);
				
				// Create a scroll pane
				m_scrollPane = new JScrollPane(m_listPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
				m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
				m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);
								
				m_contentPanel.invalidate();
				m_contentPanel.validate();
				m_contentPanel.repaint();
				// paintAll repaints the whole frame at once, so the shortened list is on screen
				// before the commit below runs.
				RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
				
				// Commit it
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Only animals with at least one dismissed reminder are written back. The category
				// change event and the named transaction commit follow in that order, with the
				// wait cursor showing throughout.
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").updateEntities(animalsToUpdate);
				RanchManagerDataModel.getInstance().retrieveDataCategory("BeefAnimalCategory").fireCategoryChangeEvent();
				TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));				
				RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
		catch (Throwable t)
		{
			// Restores the cursor in case the failure came after the wait cursor was set and
			// before it was reset.
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			RanchManagerErrorDialog.displayError(LogService.error(this, t, t.getMessage()));
		}
			
	}
	
	JPanel			m_contentPanel = null;
	JButton			m_cancelButton = null;
	JButton			m_checkAllButton = null;
	JButton			m_dismissCheckedButton = null;
	JPanel			m_listPanel = null;
	JScrollPane 	m_scrollPane = null;
	SortedVector 	m_data = null;
	/**
	 * The cells now shown, in data order. Dismissals remove cells from this list, while m_data
	 * keeps all the original entries.
	 */
	Vector<ReminderCell>			m_cells = new Vector<ReminderCell>(10, 5);
}
