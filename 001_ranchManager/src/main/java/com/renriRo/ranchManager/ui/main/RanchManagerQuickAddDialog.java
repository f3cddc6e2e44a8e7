/*
 * Shows a modal yes/cancel prompt built from a localized message about a type and a name, and
 * reports which button closed it. displayMessage creates the dialog. Its constructor lays out an
 * icon, a wrapped read-only message and the buttons, then blocks in the modal show until an action
 * hides and disposes the dialog. Each action writes m_state before closing, and displayMessage
 * reads that field only after the constructor has returned.
 */
package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

public class RanchManagerQuickAddDialog extends JDialog
{
	public static final int YES	   = 0;
	public static final int CANCEL = 2;
	
	private RanchManagerQuickAddDialog(String name, String type)  
	{
		super(RanchManagerApplication.getApplicationFrame());

		Dimension appSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point appLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		this.getContentPane().setLayout( new RanchManagerGridBagLayout() );
		this.setSize( UIHelper.getScaledDimension(600, 300) );
		// Centers the dialog over the application frame using the size set just above; for a frame
		// at (100, 50) sized 1000 by 800 and a 600 by 300 dialog, the origin is (100 + 500 - 300,
		// 50 + 400 - 150) = (300, 300).
		this.setLocation( appLoc.x + appSize.width/2 - getSize().width/2, appLoc.y + appSize.height/2 - getSize().height/2 );
		this.setTitle(UIMainConstants.loadString("S_QUICK_ADD_TITLE"));

		// The type argument fills two placeholders of the message and the name fills one, in the
		// order type, name, type.
		String messageStr = UIMainConstants.loadString("S_QUICK_ADD_MESSAGE", new String[]{ type, name, type });
		JTextArea contentTextArea = new JTextArea(messageStr);
		contentTextArea.setBorder(new LineBorder(Color.gray));
        contentTextArea.setForeground(Color.black);
        contentTextArea.setOpaque(false);
        contentTextArea.setEditable(false);
        contentTextArea.setLineWrap(true);
        contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
        contentTextArea.setWrapStyleWord(true);
		
		JLabel noteIcon = new JLabel( UIMainConstants.loadImage("I_NOTE") );
		
		JButton yesButton = new JButton(new YesAction());
		JButton cancelButton = new JButton(new CancelAction());
		
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttons.add(yesButton);
		buttons.add(cancelButton);

		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets( 5, 5, 5, 5 );
		getContentPane().add( noteIcon, gc );

		// The message spans columns 1 to 2 and rows 0 to 1 with full weight, so it takes all extra
		// space as the dialog grows; the icon's zero weights keep it at its natural size.
		gc.gridx = 1;
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		getContentPane().add( contentTextArea, gc );
		
		gc.gridy = 2;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		getContentPane().add( buttons, gc );
		
		// An empty panel in columns 0 to 1 of the bottom row takes the horizontal weight, which
		// keeps the button panel in the lower right corner; gridheight is still 1 and weighty
		// still 0 from the button setup.
		gc.gridy = 2;
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( new JPanel(), gc );		
		
		// Must be set before the modal show below, because showing lays the dialog out and
		// doLayout dereferences this field. Field initializers ran before this constructor body,
		// so the null initializer does not overwrite it.
		m_yesButton = yesButton;
		
		this.setModal( true );
		// Blocks here until an action hides the dialog, so the constructor returns only after
		// m_state holds the choice.
		this.show();
	}
	
	/**
	 * @see java.awt.Component#doLayout()
	 */
	public void doLayout() 
	{
		// After every layout pass, keyboard focus goes back to the yes button, so it is the button
		// under focus whenever the dialog is resized or first shown.
		super.doLayout();
		m_yesButton.requestDefaultFocus();
		m_yesButton.requestFocus();
	}
	
	public class YesAction extends AbstractAction
	{
		public YesAction()
		{
			super( UIMainConstants.loadString("S_YES"));
		}
		
		public void actionPerformed( ActionEvent e )
	    {
			try
	        {
	        	// Set before closing so that displayMessage, which reads the field once the modal
	        	// show returns, sees YES.
	        	m_state = YES;
	            
	            // Close this form
	            RanchManagerQuickAddDialog.this.setVisible( false );
	            RanchManagerQuickAddDialog.this.dispose();
	    	} 
			catch(Throwable thr)
			{
				// Failures while closing are logged and shown in the error dialog instead of
				// propagating to the event thread.
				RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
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
	        	m_state = CANCEL;
	            
	            // Close this form
	            RanchManagerQuickAddDialog.this.setVisible( false );
	            RanchManagerQuickAddDialog.this.dispose();
	    	}
			catch(Throwable thr)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, thr, thr.getMessage()));
			}
	    }
	}
	
	/**
	 * Returns YES or CANCEL. Closing the window without a button leaves m_state at its initial
	 * CANCEL.
	 */
	public static int displayMessage(String name, String type)
    {
		RanchManagerQuickAddDialog dialog = new RanchManagerQuickAddDialog(name, type);
		return dialog.m_state;
    }
	
	/**
	 * Defaults to CANCEL, so a dialog dismissed by the window close control counts as a cancel.
	 */
	private int m_state = CANCEL;
	private JButton m_yesButton = null;
}
