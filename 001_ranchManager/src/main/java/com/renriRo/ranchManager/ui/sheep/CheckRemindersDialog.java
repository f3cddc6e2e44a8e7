/*
 * Shows a modal dialog that lists one ReminderCell for each ReminderCellData in the supplied
 * vector, in a white scrolling grid, with Done, Check All and Dismiss Checked buttons. The
 * constructor builds the whole UI and ends in show(); because the dialog is modal, that call
 * blocks until the dialog is hidden. Dismiss Checked clears the event of each checked cell and
 * drops those cells. It then rebuilds the list and scroll pane from the cells that remain, updates
 * the affected animals in the sheep category, fires a change event and commits a transaction. Done
 * hides the dialog, releases cells and listeners through cleanUI, and disposes it.
 */
package com.renriRo.ranchManager.ui.sheep;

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

public class CheckRemindersDialog extends JDialog implements ActionListener
{
    public CheckRemindersDialog( SortedVector data )
    {
        // The application frame is the owner, and its size and location are read below to centre
        // the dialog over it.
        super( RanchManagerApplication.getApplicationFrame() );
        
        m_data = data;
        
        Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
        Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

        getContentPane().setLayout( new BorderLayout() );

        setSize( UIHelper.getScaledDimension( 400, 600 ) );
        // Centres on the parent using the dialog's scaled size. For example, with the frame at
        // x=100 and 1000 wide and the dialog 400 wide, x = 100 + 500 - 200 = 400.
        setLocation( parentLoc.x + parentSize.width / 2 - getSize().width / 2, 
            parentLoc.y + parentSize.height / 2 - getSize().height / 2 );
        
        setTitle( UIConstants.loadString( "S_CHECK_REMINDERS_TITLE" ) );

        m_contentPanel = new JPanel( new BorderLayout() );
        getContentPane().add( m_contentPanel, BorderLayout.CENTER );

        m_listPanel = new JPanel( new RanchManagerGridBagLayout() );
        m_listPanel.setBackground( Color.white );
        
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new RMInsets( 0, 0, 0, 0 );
        gc.weightx = 1.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.gridx = 0;
        gc.gridy = 0;

        // Every element must be a ReminderCellData, or the cast throws. m_cells keeps the cells in
        // the same order as the data, and the later button actions work only on m_cells.
        for( int idx = 0; idx < m_data.size(); idx++ )
        {
            ReminderCellData next = (ReminderCellData)m_data.elementAt( idx );
            
            ReminderCell cell = new ReminderCell( next );
            m_cells.addElement( cell );

            m_listPanel.add( cell, gc );
            // Each cell gets its own row, so after the loop gridy points at the first free row,
            // where the filler goes.
            gc.gridy++;
        }

        JPanel filler = new JPanel();
        filler.setBackground( Color.white );
        // The filler takes all spare vertical space, which keeps the cells packed at the top
        // instead of spread down the panel. With empty data it is the only component, at row 0.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        m_listPanel.add( filler, gc );

        m_scrollPane = new JScrollPane( m_listPanel, 
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        m_scrollPane.getVerticalScrollBar().setUnitIncrement( 20 );
        m_contentPanel.add( m_scrollPane, BorderLayout.CENTER );

        // Done sits in column 0 and Check All and Dismiss Checked in columns 2 and 3. The weightx
        // 1.0 filler added later in column 1 pushes the last two buttons to the right edge.
        JPanel buttonPanel = new JPanel( new RanchManagerGridBagLayout() );
        gc = new GridBagConstraints();
        gc.insets = new RMInsets( 10, 5, 10, 5 );
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.VERTICAL;

        m_cancelButton = new JButton( UIConstants.loadString( "S_DONE_LABEL" ) );
        buttonPanel.add( m_cancelButton, gc );

        gc.gridx = 2;
        m_checkAllButton = new JButton( UIConstants.loadString( "S_CHECK_ALL_LABEL" ) );
        buttonPanel.add( m_checkAllButton, gc );

        gc.gridx = 3;
        m_dismissCheckedButton = new JButton( UIConstants.loadString( "S_DISMISS_CHECKED_LABEL" ) );
        buttonPanel.add( m_dismissCheckedButton, gc );

        gc.gridx = 1;
        gc.weightx = 1.0;
        JPanel fillerPanel = new JPanel();
        buttonPanel.add( fillerPanel, gc );
        
        m_contentPanel.add( buttonPanel, BorderLayout.SOUTH );
        
        m_cancelButton.addActionListener( this );
        m_checkAllButton.addActionListener( this );
        m_dismissCheckedButton.addActionListener( this );
        
        // setModal must come before show(); show() then blocks the constructor's caller until the
        // dialog is hidden.
        setModal( true );
        show();
    }

    /**
     * Clears every remaining cell and detaches this dialog from the three buttons. Done calls it
     * after hiding and before dispose().
     */
    public void cleanUI()
    {
        for ( int idx = 0; idx < m_cells.size(); idx++ )
        {
            ReminderCell cell = m_cells.elementAt( idx );
            cell.clear();
        }
        
        m_cancelButton.removeActionListener( this );
        m_checkAllButton.removeActionListener( this );
        m_dismissCheckedButton.removeActionListener( this );
    }
    
    /**
     * Any source other than Done or Check All is handled as Dismiss Checked. A failure in any
     * branch resets the frame cursor and shows the logged error.
     */
    public void actionPerformed( ActionEvent e )
    {
        try
        {
            if ( e.getSource() == m_cancelButton )
            {
                setVisible( false );
                cleanUI();
                dispose();
            }
            else if ( e.getSource() == m_checkAllButton )
            {
                // Only ticks the boxes; nothing is stored until Dismiss Checked runs.
                for ( int idx = 0; idx < m_cells.size(); idx++ )
                {
                    ReminderCell cell = m_cells.elementAt( idx );
                    cell.setChecked( true );
                }
            }
            else
            {
                Vector<ReminderCell> removedCells = new Vector<>(10, 3);
                Vector animalsToUpdate = new Vector(5, 3);
                // Checked cells are first gathered in removedCells. Removing them from m_cells
                // inside this index loop would shift the vector and skip the element after each
                // removal.
                for ( int idx = 0; idx < m_cells.size(); idx++ )
                {
                    ReminderCell next = m_cells.elementAt( idx );
                    if ( next.isChecked() )
                    {
                        removedCells.add( next );
                        
                        // The contains check means an animal with several checked reminders is
                        // passed to updateEntities only once.
                        if ( !animalsToUpdate.contains( next.getAnimal() ) )
                            animalsToUpdate.add( next.getAnimal() );
                        m_cells.elementAt(idx).clearEvent();
                    }
                }
                
                for ( int idx = 0; idx < removedCells.size(); idx++ )
                {
                    // Removes the cell from the live list and then clears it; the cell is no
                    // longer shown after the rebuild below.
                    m_cells.removeElement( removedCells.elementAt( idx ) );
                    removedCells.elementAt( idx ).clear();
                }
                
                // The old scroll pane is taken out and replaced by a new one that wraps the same
                // m_listPanel after it has been refilled.
                m_contentPanel.remove( m_scrollPane );

                m_scrollPane.removeAll();
                m_listPanel.removeAll();
                
                GridBagConstraints gc = new GridBagConstraints();
                gc.insets = new RMInsets( 0, 0, 0, 0 );
                gc.weightx = 1.0;
                gc.weighty = 0.0;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.gridx = 0;
                gc.gridy = 0;
        
                // Uses the same constraints as the constructor, so the remaining cells keep their
                // original order, one per row, with a filler below.
                for( int idx = 0; idx < m_cells.size(); idx++ )
                {
                    ReminderCell next = m_cells.elementAt( idx );
                    
                    m_listPanel.add( next, gc );
                    gc.gridy++;
                }
                
                JPanel filler = new JPanel();
                filler.setBackground( Color.white );
                gc.weighty = 1.0;
                gc.fill = GridBagConstraints.BOTH;
                m_listPanel.add( filler, gc );
        
                m_scrollPane = new JScrollPane( m_listPanel, 
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
                m_scrollPane.getVerticalScrollBar().setUnitIncrement( 20 );

                m_contentPanel.add( m_scrollPane, BorderLayout.CENTER );

                m_contentPanel.invalidate();
                m_contentPanel.validate();
                m_contentPanel.repaint();
                
                // Forces the application frame to paint at once. The data update and commit that
                // follow run on this same thread before control returns to the event loop.
                RanchManagerApplication.getApplicationFrame().paintAll( RanchManagerApplication.getApplicationFrame().getGraphics() );
                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

                // The deduplicated animals are written first, then listeners are told the category
                // changed, and only then is the transaction committed under the clear-reminders
                // label.
                RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).updateEntities( animalsToUpdate );
                RanchManagerDataModel.getInstance().retrieveDataCategory( "SheepAnimalCategory" ).fireCategoryChangeEvent();
                TransactionManager.commitTransaction( UIConstants.loadString( "S_CLEAR_REMINDERS_LABEL" ) );

                RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            }
        }
        catch ( Throwable exc )
        {
            // Needed because an exception skips the normal cursor reset in the dismiss branch,
            // which would leave the wait cursor showing.
            RanchManagerApplication.getApplicationFrame().setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
            RanchManagerErrorDialog.displayError(
                LogService.error( this, exc, exc.getMessage() ) );
        }
    }    

    JPanel m_contentPanel = null;
    
    JButton m_cancelButton = null;
    JButton m_checkAllButton = null;
    JButton m_dismissCheckedButton = null;

    JPanel m_listPanel = null;
    JScrollPane m_scrollPane = null;

    /**
     * Read only in the constructor. Dismissing cells never removes entries from it.
     */
    SortedVector m_data = null;
    /**
     * Holds the cells currently shown, in display order. It shrinks with each Dismiss Checked.
     */
    Vector<ReminderCell> m_cells = new Vector<>(10, 5);
}
