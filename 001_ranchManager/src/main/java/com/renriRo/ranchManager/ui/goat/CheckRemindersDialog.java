/*
 * Shows a modal dialog with one ReminderCell per entry of the given SortedVector, stacked in a
 * white scrolling grid with a filler row underneath. The constructor builds the whole dialog and
 * then calls show(). Because the dialog is modal, the constructor only returns after the dialog is
 * closed. The Done button hides the dialog, clears the cells and disposes it. Check All ticks
 * every cell. Dismiss Checked clears the checked cells' events, drops those cells and rebuilds the
 * list from m_cells. It then updates the affected animals in "GoatAnimalCategory" and commits them
 * as one transaction.
 */
package com.renriRo.ranchManager.ui.goat;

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

public class CheckRemindersDialog extends JDialog implements ActionListener {
	JPanel            m_contentPanel     = null;
	JButton           m_cancelButton     = null;
	JButton           m_checkAllButton   = null;
	JButton           m_dismissCheckedButton = null;
	JPanel            m_listPanel	     = null;
	JScrollPane		  m_scrollPane	     = null;
	/**
	 * Each element must be a ReminderCellData, because the constructor casts it without checking.
	 */
	SortedVector      m_data             = null;
	/**
	 * Holds the cells still on screen, in display order; the dismiss handler rebuilds the list
	 * panel from this vector.
	 */
	Vector<ReminderCell>    m_cells            = new Vector<ReminderCell>(10, 5);

public CheckRemindersDialog(SortedVector data) {
	super(RanchManagerApplication.getApplicationFrame());
	m_data = data;
	Dimension dim   = RanchManagerApplication.getApplicationFrame().getSize();
	Point     point = RanchManagerApplication.getApplicationFrame().getLocation();
	getContentPane().setLayout(new BorderLayout());
	setSize(UIHelper.getScaledDimension(400, 600));
	// Centers the dialog on the main frame: with the frame at (100,50) sized 1000x800 and a
	// 400x600 dialog, x = 100+500-200 = 400 and y = 50+400-300 = 150.
	setLocation(point.x + dim.width/2 - getSize().width/2, point.y + dim.height/2 - getSize().height/2);
	setTitle(UIConstants.loadString("S_CHECK_REMINDERS_TITLE"));
	
	m_contentPanel = new JPanel(new BorderLayout());
	getContentPane().add(m_contentPanel, BorderLayout.CENTER);

	m_listPanel = new JPanel(new RanchManagerGridBagLayout());
	m_listPanel.setBackground(Color.white);
	GridBagConstraints gc = new GridBagConstraints();
	gc.insets  	 = new RMInsets(0, 0, 0, 0);
	gc.weightx 	 = 1;
	gc.weighty   = 0;
	gc.fill 	 = GridBagConstraints.HORIZONTAL;
	gc.gridx     = 0;
	gc.gridy     = 0;
	// Each cell takes row k with weighty 0, so cells keep their preferred height.
	for (int k = 0; k < m_data.size(); k++) {
		ReminderCell cell = new ReminderCell((ReminderCellData) m_data.elementAt(k));
		m_cells.addElement(cell);
		m_listPanel.add(cell, gc);
		gc.gridy++;
	}
	// The filler goes in the row after the last cell with weighty 1 and soaks up the spare height,
	// which keeps short lists at the top.
	JPanel fillerPanel = new JPanel();
	fillerPanel.setBackground(Color.white);
	gc.weighty   = 1;
	gc.fill 	 = GridBagConstraints.BOTH;
	m_listPanel.add(fillerPanel, gc);	
	m_scrollPane = new JScrollPane(m_listPanel, 
			               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
	m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);
	
	JPanel buttonPanel = new JPanel(new RanchManagerGridBagLayout());
	gc = new GridBagConstraints();
	gc.insets  	 = new RMInsets(10, 5, 10, 5);
	gc.gridx 	 = 0;
	gc.gridy 	 = 0;
	gc.weightx 	 = 0;
	gc.weighty 	 = 0;
	gc.fill      = GridBagConstraints.VERTICAL;
	
	m_cancelButton = new JButton(UIConstants.loadString("S_DONE_LABEL"));
	buttonPanel.add(m_cancelButton, gc);
		
	// Column 1 is kept for the stretching panel added below, which pushes Done to the left and the
	// other two buttons to the right.
	gc.gridx = 2;
	m_checkAllButton = new JButton(UIConstants.loadString("S_CHECK_ALL_LABEL"));
	buttonPanel.add(m_checkAllButton, gc);
	
	gc.gridx = 3;
	m_dismissCheckedButton = new JButton(UIConstants.loadString("S_DISMISS_CHECKED_LABEL"));
	buttonPanel.add(m_dismissCheckedButton, gc);
	
	gc.gridx     = 1;
	gc.weightx = 1;
	buttonPanel.add(new JPanel(), gc);
	
	m_contentPanel.add(buttonPanel, BorderLayout.SOUTH);

	m_cancelButton.addActionListener(this);
	m_checkAllButton.addActionListener(this);
	m_dismissCheckedButton.addActionListener(this);
	// Modality must be set before show(), or show() would not block.
	setModal(true);
	this.show();
}

/**
 * Clears every remaining cell and detaches the button listeners; Done calls it after hiding the
 * dialog.
 */
public void cleanUI() {
	for (int k = 0; k < m_cells.size(); k++) {
		m_cells.elementAt(k).clear();
	}
	m_cancelButton.removeActionListener(this);
	m_checkAllButton.removeActionListener(this);
	m_dismissCheckedButton.removeActionListener(this);
}

public void actionPerformed(ActionEvent e) {
	try {		
		if (e.getSource() == m_cancelButton) {
			this.setVisible(false);
			cleanUI();
			this.dispose();
		} else if (e.getSource() == m_checkAllButton) {
			for (int k = 0; k < m_cells.size(); k++) {
				m_cells.elementAt(k).setChecked(true);
		    }
		} else {
			// Any source other than Done or Check All is the dismiss button, the only other
			// registered source.
			Vector<ReminderCell> cellsToDelete = new Vector<ReminderCell>(10, 3);
			Vector entitiesToUpdate            = new Vector(5, 3);
			for (int k = 0; k < m_cells.size(); k++) {
				ReminderCell cell = m_cells.elementAt(k);
			    if (cell.isChecked()) {
			    	cellsToDelete.add( cell);
			    	// The contains check means an animal with several checked reminders is queued
			    	// for update only once.
			    	if (!entitiesToUpdate.contains(cell.getAnimal())) {
			    		entitiesToUpdate.add(cell.getAnimal());
		    		}
			    	m_cells.elementAt(k).clearEvent();
			    } 
			}
			// Cells are removed in a second pass so m_cells is not shrunk while the first loop
			// indexes it.
			for (int k = 0; k < cellsToDelete.size(); k++) {
		    	m_cells.removeElement(cellsToDelete.elementAt(k));
		    	cellsToDelete.elementAt(k).clear();
			}
			// The old scroll pane is discarded and a new one is built around the refilled list
			// panel, using the same constraints as the constructor.
			m_contentPanel.remove(m_scrollPane);
			m_scrollPane.removeAll();
			m_listPanel.removeAll();
			
			GridBagConstraints gc = new GridBagConstraints();
			gc.insets  	 = new RMInsets(0, 0, 0, 0);
			gc.weightx 	 = 1;
			gc.weighty   = 0;
			gc.fill 	 = GridBagConstraints.HORIZONTAL;
			gc.gridx     = 0;
			gc.gridy     = 0;
			for (int k = 0; k < m_cells.size(); k++) {
				m_listPanel.add(m_cells.elementAt(k), gc);
				gc.gridy++;
			}
			JPanel fillerPanel = new JPanel();
			fillerPanel.setBackground(Color.white);
			gc.weighty   = 1;
			gc.fill 	 = GridBagConstraints.BOTH;
			m_listPanel.add(fillerPanel, gc);	
			m_scrollPane = new JScrollPane(m_listPanel, 
					               JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
						           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);		
			m_contentPanel.add(m_scrollPane, BorderLayout.CENTER);
			
			m_contentPanel.invalidate();
			m_contentPanel.validate();
			m_contentPanel.repaint();
			
			// Repaints the frame at once so the rebuilt list shows before the wait cursor and the
			// data update.
			RanchManagerApplication.getApplicationFrame().paintAll(RanchManagerApplication.getApplicationFrame().getGraphics());
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR)); 
			// This runs even when nothing was checked, passing an empty vector.
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").updateEntities(entitiesToUpdate);
			RanchManagerDataModel.getInstance().retrieveDataCategory("GoatAnimalCategory").fireCategoryChangeEvent();
			TransactionManager.commitTransaction(UIConstants.loadString("S_CLEAR_REMINDERS_LABEL"));
			RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}	
	} catch (Throwable throwable) {
		// The wait cursor may already be set when the failure happens, so it is reset here.
		RanchManagerApplication.getApplicationFrame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		RanchManagerErrorDialog.displayError(LogService.error(this, throwable, throwable.getMessage()));
	} 


}
}
