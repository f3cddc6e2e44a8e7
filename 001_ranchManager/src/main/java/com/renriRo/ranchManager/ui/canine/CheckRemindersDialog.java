/*
 * Shows a modal dialog, centred on the application frame, that lists one ReminderCell per entry of
 * the given SortedVector in a white scrolling column. The constructor builds the cells and then
 * blocks in show() until the dialog is hidden. "Check all" ticks every cell. The dismiss button
 * clears the event of each checked cell, drops those cells and rebuilds the list, then hands the
 * affected animals to the canine data category and commits a transaction. The done button hides
 * the dialog and releases cells and listeners through cleanUI.
 */
package com.renriRo.ranchManager.ui.canine;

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

//---------------------------------------------------------------------------
//
// CheckRemindersDialog shows a dialog listing reminders that can be
// checked and dismissed
//
//---------------------------------------------------------------------------

public class CheckRemindersDialog extends JDialog implements ActionListener {
	//
	//---------------------------------------------------------------------------
	//
	// Construction
	//
	//---------------------------------------------------------------------------

	public CheckRemindersDialog( SortedVector data ) {
		super( RanchManagerApplication.getApplicationFrame() );
		// Store the reminder data
		m_data = data;
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();
		// Define the layout format
		getContentPane().setLayout(new BorderLayout());
		// Set the dialog size
		setSize( UIHelper.getScaledDimension(400,600) );
		// Centres the dialog on the frame: with the frame at (100,50), a size of 1000x800 and a
		// 400x600 dialog, x = 100 + (500 - 200) = 400 and y = 50 + (400 - 300) = 150.
		setLocation( parentLoc.x + ((parentSize.width / 2) - getSize().width / 2),
				parentLoc.y + ((parentSize.height / 2) - getSize().height / 2) );
		setTitle( UIConstants.loadString( "S_CHECK_REMINDERS_TITLE" ) );
		// Create the main panel
		m_contentPanel = new JPanel( new BorderLayout() );
		getContentPane().add( m_contentPanel, BorderLayout.CENTER );
		// Add the top components
		m_listPanel = new JPanel( new RanchManagerGridBagLayout() );
		m_listPanel.setBackground( Color.white );
		// Cells go in column 0, one per row; weightx 1 with HORIZONTAL fill stretches each to the
		// viewport width, while weighty 0 keeps it at its preferred height.
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new RMInsets( 0, 0, 0, 0 );
		gc.weightx = 1.0d;
		gc.weighty = 0.0d;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridx = 0;
		gc.gridy = 0;
    	for ( int idx = 0; idx < m_data.size(); idx++ ) {
    		// Add a new component
    		ReminderCell cell = new ReminderCell( (ReminderCellData)m_data.elementAt( idx ) );
    		m_cells.addElement( cell );
    		m_listPanel.add( cell, gc );
    		gc.gridy++;
    	}
		// The last row takes all spare height, so a short list stays packed at the top; with empty
		// data only this filler shows.
		JPanel filler = new JPanel();
		filler.setBackground( Color.white );
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
 		m_listPanel.add( filler, gc );
		m_scrollPane = new JScrollPane( m_listPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		m_contentPanel.add( m_scrollPane, BorderLayout.CENTER );
		// Add the button panel
		JPanel buttonPanel = new JPanel( new RanchManagerGridBagLayout() );
		gc = new GridBagConstraints();
		gc.insets = new RMInsets( 10, 5, 10, 5 );
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.VERTICAL;
		// Add the cancel button
		m_cancelButton = new JButton( UIConstants.loadString( "S_DONE_LABEL" ) );
		buttonPanel.add( m_cancelButton, gc );
		// Column 1, added last with weightx 1, is an empty spacer that pushes done to the left
		// edge and the two action buttons to the right.
		gc.gridx = 2;
		m_checkAllButton = new JButton( UIConstants.loadString( "S_CHECK_ALL_LABEL" ) );
		buttonPanel.add( m_checkAllButton, gc );
		gc.gridx = 3;
		m_dismissCheckedButton = new JButton( UIConstants.loadString( "S_DISMISS_CHECKED_LABEL" ) );
		buttonPanel.add( m_dismissCheckedButton, gc );
		gc.gridx = 1;
		gc.weightx = 1.0;
		buttonPanel.add( new JPanel(), gc );
		// Add the button panel
		m_contentPanel.add( buttonPanel, BorderLayout.SOUTH );
		// Add action listeners
		m_cancelButton.addActionListener( this );
		m_checkAllButton.addActionListener( this );
		m_dismissCheckedButton.addActionListener( this );
		// Show the dialog
		this.setModal( true );
		// Because the dialog is modal, show() does not return until the dialog is hidden, so the
		// listeners must be attached before this call.
		this.show();
	}
	//
	//---------------------------------------------------------------------------
	//
	// Cleanup - clean up resources
	//
	//---------------------------------------------------------------------------

	public void cleanUI() {
		// clean up views
		for ( int idx = 0; idx < m_cells.size(); idx++ ) {
			m_cells.elementAt( idx ).clear();
		}
		// release actions
		m_cancelButton.removeActionListener( this );
		m_checkAllButton.removeActionListener( this );
		m_dismissCheckedButton.removeActionListener( this );
	}
	//
	//---------------------------------------------------------------------------
	//
	// ActionListener interface method implementation
	//
	//---------------------------------------------------------------------------

	public void actionPerformed( ActionEvent e ) {
		// See what button was clicked
		try {
			// Any source other than done or check all is treated as the dismiss button; only that
			// path reaches the cursor reset after the if chain, because the other two return
			// early.
			if ( e.getSource() == m_cancelButton ) {
				// close the dialog
				setVisible( false );
				cleanUI();
				dispose();
				return;
			} else if ( e.getSource() == m_checkAllButton ) {
				for ( int idx = 0; idx < m_cells.size(); idx++ ) {
					m_cells.elementAt( idx ).setChecked( true );
				}
				return;
			} else {
				// Checked cells are gathered first and removed in a second loop, because removing
				// from m_cells while indexing through it would skip the element after each
				// removal.
				Vector<ReminderCell> removedCells = new Vector<ReminderCell>( 10, 3 );
				Vector animalsToUpdate = new Vector( 5, 3 );
				ReminderCell currentCell;
				for ( int idx = 0; idx < m_cells.size(); idx++ ) {
					currentCell = m_cells.elementAt( idx );
					if ( currentCell.isChecked() ) {
						// Dismiss the event
						removedCells.add( currentCell );
						// Several reminders can share one animal; contains() compares by equals,
						// so each animal is listed once for the data update.
						if ( !animalsToUpdate.contains( currentCell.getAnimal() ) ) {
							animalsToUpdate.add( currentCell.getAnimal() );
						}
						m_cells.elementAt( idx ).clearEvent();
					}
				}
				// Remove cleared events
				for ( int idx = 0; idx < removedCells.size(); idx++ ) {
					m_cells.removeElement( removedCells.elementAt( idx ) );
					removedCells.elementAt( idx ).clear();
				}
				// Update the content panel
				m_contentPanel.remove( m_scrollPane );
				m_scrollPane.removeAll();
				m_listPanel.removeAll();
				GridBagConstraints gc = new GridBagConstraints();
				gc.insets = new RMInsets( 0, 0, 0, 0 );
				gc.weightx = 1.0d;
				gc.weighty = 0.0d;
				gc.fill = GridBagConstraints.HORIZONTAL;
				gc.gridx = 0;
				gc.gridy = 0;
		    	for ( int idx = 0; idx < m_cells.size(); idx++ ) {
		    		// Add a new component
		    		m_listPanel.add( m_cells.elementAt( idx ), gc );
		    		gc.gridy++;
		    	}
				JPanel filler = new JPanel();
				filler.setBackground( Color.white );
				gc.weighty = 1.0;
				gc.fill = GridBagConstraints.BOTH;
		 		m_listPanel.add( filler, gc );
				m_scrollPane = new JScrollPane( m_listPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
		        m_scrollPane.getVerticalScrollBar().setUnitIncrement(20);
				m_contentPanel.add( m_scrollPane, BorderLayout.CENTER );
				// Repaint the panel
				m_contentPanel.invalidate();
				m_contentPanel.validate();
				m_contentPanel.repaint();
				// Forces the whole frame to paint at once, before the data update below runs.
				RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
				// Set the cursor
				RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
				// Update the changes in the entities
				RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).updateEntities( animalsToUpdate );
				RanchManagerDataModel.getInstance().retrieveDataCategory( "CanineAnimalCategory" ).fireCategoryChangeEvent();
				TransactionManager.commitTransaction( UIConstants.loadString( "S_CLEAR_REMINDERS_LABEL" ) );
			}
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		} catch( Throwable exc ) {
			// The cursor is restored on failure as well, then the throwable is logged and shown.
			RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			// print an error message
			RanchManagerErrorDialog.displayError( LogService.error( this, exc, exc.getMessage() ) );
		}
	}
	//
	//---------------------------------------------------------------------------
	//
	// Data Members
	//
	//---------------------------------------------------------------------------

	// the dialog panels
	JPanel m_contentPanel = null;
	JButton m_cancelButton = null;
	JButton m_checkAllButton = null;
	JButton m_dismissCheckedButton = null;
	JPanel m_listPanel = null;
	JScrollPane m_scrollPane = null;

	// data
	SortedVector m_data = null;
	/**
	 * Starts parallel to m_data and shrinks as reminders are dismissed; m_data itself is only
	 * assigned, never changed, in this class.
	 */
	Vector<ReminderCell> m_cells = new Vector<ReminderCell>( 10, 5 );
}
