/*
 * Asks in a modal dialog which data to resubmit: animal details, location history or both. The
 * constructor builds a panel with two check boxes and OK/Cancel buttons, then blocks in the modal
 * show until an action closes it, so a caller reads isCancelled and getResult from the constructed
 * object. Each action records m_cancelled, hides the dialog, strips its components and listeners
 * through clear, and disposes it. The check boxes stay reachable through the panel's fields after
 * clear, so their selection can still be read.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ResubmitOptionsDialog extends JDialog
{
	public ResubmitOptionsDialog()
	{
		super(RanchManagerApplication.getApplicationFrame());

		Dimension appSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point appLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout( new BorderLayout() );
		
		m_detailsPanel = new ResubmitOptionsPanel();
		getContentPane().add( m_detailsPanel, BorderLayout.CENTER );
				
		// pack sizes the dialog to its content but not below 450 by 50 pixels, and the centering
		// below uses the packed size.
		this.setMinimumSize(new Dimension(450, 50));
        this.pack();		
		
		// Center the dialog over the application frame.
		this.setLocation( appLoc.x + appSize.width/2 - getSize().width/2, appLoc.y + appSize.height/2 - getSize().height/2 );
		this.setTitle( "Resubmit Animal Data to the RM Cloud" );
		this.setModal( true );
		this.show();
	}

	public boolean isCancelled()
    {
        // Both boxes unchecked counts as cancelled even after OK; otherwise the result is the flag
        // set by the button used, which stays true if the window is closed without a button.
        return ( !m_detailsPanel.m_animalData.isSelected() && !m_detailsPanel.m_locationData.isSelected() ) ? true : m_cancelled;
    }

    public String getResult()
    {
    	// Both boxes give ANIMAL_PLUS_LOCATIONS and animal only gives ANIMAL_ONLY; every other
    	// case, including neither checked, gives LOCATIONS_ONLY, so callers check isCancelled
    	// first.
    	if ( m_detailsPanel.m_animalData.isSelected() && m_detailsPanel.m_locationData.isSelected() )
    		return "ANIMAL_PLUS_LOCATIONS";
    	else if ( m_detailsPanel.m_animalData.isSelected() && !m_detailsPanel.m_locationData.isSelected() )
    		return "ANIMAL_ONLY";
    	else
    		return "LOCATIONS_ONLY";
    }    

	public class ResubmitOptionsPanel extends JPanel
	{
		public ResubmitOptionsPanel()
		{
			setLayout( new RanchManagerGridBagLayout() );

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.weightx = 1.0;
			gc.weighty = 0.0;
			gc.insets = new RMInsets( 2, 2, 2, 2 );
			add( m_animalData, gc );
			gc.gridy = 1;
			add( m_locationData, gc );
			// Animal details start checked, so pressing OK at once returns ANIMAL_ONLY.
			m_animalData.setSelected(true);
			
			// These assign the outer dialog's fields; this constructor runs inside the outer
			// constructor body, after the outer field initializers, so their null initializers do
			// not overwrite them.
			m_okAction = new OkAction();
			m_cancelAction = new CancelAction();

			m_okButton = new JButton(m_okAction);
			m_cancelButton = new JButton(m_cancelAction);			

			JPanel buttons = new JPanel( new FlowLayout(FlowLayout.RIGHT));
			buttons.add( m_okButton );
			buttons.add( m_cancelButton );

			gc.gridx = 0;
			// gridy goes from 1 to 2, placing the button row under the two check boxes.
			gc.gridy++;
			gc.gridwidth = 1;
			gc.weighty = 0;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gc.insets = new RMInsets( 0, 2, 2, 0 );
			gc.anchor = GridBagConstraints.SOUTHEAST;
			add( buttons, gc );
		}
		
		@Override 
		public void doLayout()
		{
			super.doLayout();
		}
		
        public JCheckBox m_animalData = new JCheckBox( "Include Animal Details" );
        public JCheckBox m_locationData = new JCheckBox( "Include Location History" );
	}
	
    public class OkAction extends AbstractAction
    {
        public OkAction()
        {
            super( UIMainConstants.loadString("S_OK") );
        }

        public void actionPerformed( ActionEvent e )
        {
            try
            {
                // Cleared before closing so isCancelled reflects the OK choice once the modal show
                // returns.
                m_cancelled = false;

                // Close this form.
                ResubmitOptionsDialog.this.setVisible( false );
                
                ResubmitOptionsDialog.this.clear();
                ResubmitOptionsDialog.this.dispose();
            }
            catch( Throwable thr )
            {
            	RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage() ));
            }
        }
    }

    public class CancelAction extends AbstractAction
    {
        public CancelAction()
        {
            super( UIMainConstants.loadString("S_CANCEL") );
        }

        public void actionPerformed( ActionEvent e )
        {
            try
            {
                m_cancelled = true;

                // Close this form.
                ResubmitOptionsDialog.this.setVisible( false );

                ResubmitOptionsDialog.this.clear();
                ResubmitOptionsDialog.this.dispose();
            }
            catch( Throwable thr )
            {
            	RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage() ));
            }
        }
    }
    
    public void clear()
    {
        // Empties the dialog and the panel and detaches the actions from both buttons; the check
        // box fields keep their objects, so getResult still works afterwards.
        this.removeAll();
        m_detailsPanel.removeAll();
        // Remove all the listeners.
        m_okButton.removeActionListener( m_okAction );
        m_cancelButton.removeActionListener( m_cancelAction );        
    }  
    
    /**
     * Defaults to true so a dialog closed by the window control counts as cancelled.
     */
    private boolean m_cancelled = true;
    
    private JButton m_okButton = null;
    private JButton m_cancelButton = null;
    
    private OkAction m_okAction = null;
    private CancelAction m_cancelAction = null;	
    
	private ResubmitOptionsPanel m_detailsPanel = null;
}
