/*
 * Asks the user for an email address in a modal, borderless window that shows a logo beside
 * welcome and licensing text, an input field and OK and Cancel buttons. The constructor builds the
 * layout and then shows the dialog; because it is modal, that call blocks until a button closes
 * the window. Only after the constructor returns should the caller read isCancelled and then
 * getEmailAddress. Typing in the field enables OK only while its trimmed text is non-empty, and
 * each button detaches the listeners, records whether the dialog was cancelled and disposes the
 * window.
 */
package com.renriRo.ranchManager.ui.main.dialogs;

import com.renriRo.ranchManager.ui.main.UIMainConstants;
import com.renriRo.ranchManager.ui.widgets.ImageComponent;
import com.renriRo.ranchManager.ui.widgets.RMInsets;
import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.ui.widgets.SelectAllTextField;
import com.renriRo.ranchManager.utils.LogService;
import com.renriRo.ranchManager.utils.UIHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class WelcomeDialog extends JDialog implements ActionListener, KeyListener {
	public WelcomeDialog() {
		super();
		
		setUndecorated(true);
		getContentPane().setLayout(new BorderLayout());
			
		this.setSize(UIHelper.getScaledDimension(800, 575));
		
		LogService.debug(this, "WelcomeDialog Window Size: " + this.getSize().width + ", " + this.getSize().height );
		
		UIHelper.centerWindow(this);
		this.setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));
		
		// Setup the main panel
		JPanel panel = new JPanel(new RanchManagerGridBagLayout());
		
		// Setup the gridbag constraints
		GridBagConstraints gc = new GridBagConstraints();
		// Column 0 holds the logo spanning ten rows, so the text column beside it can stack its
		// rows next to one tall image; weightx 0 keeps the logo at its set size while the text
		// column takes the extra width.
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new RMInsets( 10, 10, 10, 10 );
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridheight = 10;
		gc.gridwidth = 1;
		
		ImageComponent logoImage = new ImageComponent( UIMainConstants.loadImage("I_LARGE_LOGO") );
		// Preferred and minimum sizes are both set so the grid bag layout does not shrink the logo
		// below 258 by 500 before scaling when space is tight.
		logoImage.setPreferredSize( UIHelper.getScaledDimension(258, 500) );
		logoImage.setMinimumSize( UIHelper.getScaledDimension(258, 500) );
		panel.add( logoImage, gc );
		
		JLabel header = new JLabel( UIMainConstants.loadString("S_WELCOME_TO_RM"), SwingConstants.LEFT);
		header.setFont(UIHelper.getHeaderFont());
		// From here the text items go in column 1 spanning two columns, so the button panel can
		// later sit alone in column 2, the right half of that span.
		gc.gridx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		
		panel.add( header, gc );
		
		JTextArea userInfoLabel = new JTextArea( "Thank you for using Ranch Manager!\n\nTo get started, enter your email address:" );
		userInfoLabel.setFont(UIHelper.getInstructionsFont());
		userInfoLabel.setForeground(Color.black);
		userInfoLabel.setLineWrap(true);
		userInfoLabel.setWrapStyleWord(true);
		userInfoLabel.setBorder(null);
		userInfoLabel.setOpaque(false);
		userInfoLabel.setEditable(false);
		userInfoLabel.setFocusable(false);
		
		// Text rows get a small gap below and a wider right margin; each following item moves down
		// with gridy++, so header, prompt, field, instructions, support note and final note land
		// in rows 0 through 5.
		gc.insets = new RMInsets( 10, 10, 2, 15 );
		gc.gridy++;
		panel.add( userInfoLabel, gc );
		
		// The field reports its keystrokes to this dialog, whose keyTyped handler drives the
		// enabled state of the OK button.
		m_emailAddress = new SelectAllTextField();
		m_emailAddress.addKeyListener(this);
		UIHelper.updateComponentValueFontSize(m_emailAddress);
		gc.gridy++;
		panel.add( m_emailAddress, gc );
		
		String instructions = "Your email address will be used to lookup your existing license or register a new one. " +
			"Be sure to use an address that you will be able to recall as you will need it if you ever reinstall " +
			"Ranch Manager on a new computer in the future. This will be particularly important if you use the " +
			"RM Cloud service.";
		
		JTextArea instructionsLabel = new JTextArea( instructions );
		instructionsLabel.setFont(UIHelper.getInstructionsFont());
		instructionsLabel.setForeground(Color.black);
		instructionsLabel.setLineWrap(true);
		instructionsLabel.setWrapStyleWord(true);
		instructionsLabel.setBorder(null);
		instructionsLabel.setOpaque(false);
		instructionsLabel.setEditable(false);
		instructionsLabel.setFocusable(false);
		
		gc.gridy++;
		panel.add( instructionsLabel, gc );
		
		String contribute = "IMPORTANT: This software is not free. Your help is needed in order to keep the project going. There " +
			"are two ways you should consider supporting the project:\n\n   1) Purchasing RM Cloud licenses or making monetary " +
			"license contributions on a yearly basis.\n\n   2) Participating on the Forum, helping other users and requesting help " +
			"there, as well as making suggestions for future improvements.";
		
		JTextArea conributeLabel = new JTextArea( contribute );
		conributeLabel.setFont(UIHelper.getInstructionsFont());
		conributeLabel.setForeground(Color.blue);
		conributeLabel.setLineWrap(true);
		conributeLabel.setWrapStyleWord(true);
		conributeLabel.setBorder(null);
		conributeLabel.setOpaque(false);
		conributeLabel.setEditable(false);
		conributeLabel.setFocusable(false);
		
		gc.gridy++;
		panel.add( conributeLabel, gc );
		
		String finalInstructions = "Finally: If you are upgrading from the original Ranch Manager, we will locate your original license shortly.";
		
		JTextArea finalInstructionsLabel = new JTextArea( finalInstructions );
		finalInstructionsLabel.setFont(UIHelper.getInstructionsFont());
		finalInstructionsLabel.setForeground(Color.black);
		finalInstructionsLabel.setLineWrap(true);
		finalInstructionsLabel.setWrapStyleWord(true);
		finalInstructionsLabel.setBorder(null);
		finalInstructionsLabel.setOpaque(false);
		finalInstructionsLabel.setEditable(false);
		finalInstructionsLabel.setFocusable(false);
		gc.gridy++;
		panel.add( finalInstructionsLabel, gc );
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		m_okButton = new JButton(UIMainConstants.loadString("S_OK"));
		UIHelper.updateComponentButtonFontSize(m_okButton);
		m_okButton.addActionListener(this);
		// OK starts disabled because the field starts empty; keyTyped enables it once something
		// other than spaces is present.
		m_okButton.setEnabled(false);
		
		m_cancelButton = new JButton(UIMainConstants.loadString("S_CANCEL"));
		UIHelper.updateComponentButtonFontSize(m_cancelButton);
		m_cancelButton.addActionListener(this);
		
		buttonPanel.add(m_okButton);
		buttonPanel.add(m_cancelButton);
		
		// The empty filler in row 6 takes all spare height (weighty 1), pushing the button panel
		// down to the bottom of the window.
		JPanel filler = new JPanel();
		gc.gridy++;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		panel.add(filler, gc);
		
		// The buttons go in row 7 under column 2 alone with no fill, so they keep their natural
		// size and sit in the top right corner of that cell.
		gc.anchor = GridBagConstraints.NORTHEAST;
		gc.gridy++;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new RMInsets(10, 10, 2, 10);
		panel.add(buttonPanel, gc);
		
		// Add the panel to the content pane of the dialog
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		// Set the modal state of the dialog and then show it
		this.setModal(true);
		// Modal: this call does not return until actionPerformed hides and disposes the dialog, so
		// the constructor itself waits for the user's choice.
		this.show();
	}
	
	/**
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		// Enable or disable the OK button depending on whether or not the user has entered an email address
		if (m_emailAddress.getText().trim().length() > 0) {
			// Reached when the trimmed text has at least one character; a field holding only
			// spaces takes the branch below and leaves OK disabled.
			m_okButton.setEnabled(true);
		}
		else {
			m_okButton.setEnabled(false);
		}
	}
	
	/**
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		// Do nothing in this case
	}
	
	/**
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		// Do nothing in this case
	}
	
	/**
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// OK counts as confirmation; any other source, which among the registered buttons can only
		// be Cancel, counts as cancellation.
		if (arg0.getSource() == m_okButton) {
			// All listeners are removed before disposal so the components no longer refer back to
			// this dialog or call into it again.
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_emailAddress.removeKeyListener(this);
			
			// isCancelled reads this flag after the blocking show in the constructor has returned.
			m_cancelled = false;
			
			setVisible(false);
			dispose();
		}
		else {
			m_okButton.removeActionListener(this);
			m_cancelButton.removeActionListener(this);
			m_emailAddress.removeKeyListener(this);
			
			// Cancel takes the same teardown path as OK and differs only in this flag.
			m_cancelled = true;
			
			setVisible(false);
			dispose();
		}
	}
	
	/**
	 * Gets the email address that the user provided during interaction with the welcome dialog, trimmed and
	 * in lower case. You should call the <I>isCancelled</I> method first to find out whether the dialog
	 * was cancelled.
	 * @return the email address that the user provided during interaction with the welcome dialog.
	 */
	public String getEmailAddress() {
		return m_emailAddress.getText().trim().toLowerCase();
	}
	
	/**
	 * Determines whether or not the welcome dialog was canceled.
	 * @return true if the dialog was canceled, otherwise false.
	 */
	public boolean isCancelled() {
		// Only meaningful once the constructor has returned, since the flag is written by the
		// button handler that closes the dialog.
		return m_cancelled;
	}
	
	/**
	 * Set to true if the dialog is cancelled.
	 */
	boolean m_cancelled = false;
	
	/**
	 * Component that the user enters his/her email address into
	 */
	SelectAllTextField m_emailAddress;
	
	/**
	 * The OK button
	 */
	JButton m_okButton = null;
	
	/**
	 * The Cancel button
	 */
	JButton m_cancelButton = null;
}
