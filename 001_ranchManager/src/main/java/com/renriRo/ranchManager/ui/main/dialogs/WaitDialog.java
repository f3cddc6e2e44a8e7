/*
 * Shows a small borderless, non-modal "please wait" box with a wrapped blue message above an
 * animated spinner image. The constructor taking a message builds the layout and displays the
 * dialog at once, and the no-argument constructor reuses it with a fixed text. The constructor
 * taking a parent frame builds the same layout with the fixed text but leaves the dialog hidden,
 * so its caller must make it visible. Because the dialog is non-modal, showing it does not block,
 * so the caller keeps working and hides or disposes the dialog when done.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WaitDialog extends JDialog {
	public WaitDialog(String message) {
		super();
		
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout());
			
		// The window is fixed at 200 by 100 before scaling rather than sized from its content, so
		// a long message has to wrap inside that width.
		this.setSize(UIHelper.getScaledDimension(200, 100));
		UIHelper.centerWindow(this);
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
		// Setup the main panel
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		
		// Setup the gridbag constraints
		GridBagConstraints gc = new GridBagConstraints();
		// Row 0 holds the message; it stretches across the width but gets no extra height (weighty
		// 0), so the spinner row below receives all spare vertical space.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets( 10, 10, 10, 10 );
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		
		// A read-only, unfocusable, transparent, borderless text area is used so that word
		// wrapping works while it still looks like plain label text.
		JTextArea messageLabel = new JTextArea( message );
		messageLabel.setFont(UIHelper.getInstructionsFont());
		messageLabel.setForeground(Color.blue);
		messageLabel.setLineWrap(true);
		messageLabel.setWrapStyleWord(true);
		messageLabel.setBorder(null);
		messageLabel.setOpaque(false);
		messageLabel.setEditable(false);
		messageLabel.setFocusable(false);
		panel.add( messageLabel, gc );
		
		// The same constraints object is reused for row 1; only row, vertical weight and fill
		// change, so the spinner keeps the 10-pixel insets on every side.
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		
		// The GIF is looked up by absolute classpath path through UIMainConstants' class, and a
		// label holding an animated ImageIcon animates without further code.
		JLabel spinner = new JLabel(
			new ImageIcon(UIMainConstants.class.getResource("/com/renriRo/ranchManager/ui/main/images/spinner-2-animated.gif"))
		);
		panel.add( spinner, gc );
		
		// Add the panel to the content pane of the dialog
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		// Set the modal state of the dialog and then show it
		this.setModal(false);
		// Non-modal, so this call returns at once instead of blocking the thread that created the
		// dialog.
		this.show();
	}
	
	
	/**
	 * Delegates to the message constructor, so this form also displays the dialog immediately.
	 */
	public WaitDialog() {
		this("Please standby...");
	}
	
	/**
	 * Same layout with a fixed text, but owned by the given frame and never shown here; the caller
	 * decides when to make it visible.
	 */
	public WaitDialog(JFrame parent) {
		super(parent);
		
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout());
			
		this.setSize(UIHelper.getScaledDimension(200, 100));
		UIHelper.centerWindow(this);
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
		// Setup the main panel
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		
		// Setup the gridbag constraints
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets( 10, 10, 10, 10 );
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 1;
		gc.gridwidth = 1;
		
		JTextArea messageLabel = new JTextArea( "Please standby..." );
		messageLabel.setFont(UIHelper.getInstructionsFont());
		messageLabel.setForeground(Color.blue);
		messageLabel.setLineWrap(true);
		messageLabel.setWrapStyleWord(true);
		messageLabel.setBorder(null);
		messageLabel.setOpaque(false);
		messageLabel.setEditable(false);
		messageLabel.setFocusable(false);
		panel.add( messageLabel, gc );
		
		gc.gridy = 1;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		
		JLabel spinner = new JLabel(
			new ImageIcon(UIMainConstants.class.getResource("/com/renriRo/ranchManager/ui/main/images/spinner-2-animated.gif"))
		);
		panel.add( spinner, gc );
		
		// Add the panel to the content pane of the dialog
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		// Set the modal state of the dialog
		this.setModal(false);
	}
}
