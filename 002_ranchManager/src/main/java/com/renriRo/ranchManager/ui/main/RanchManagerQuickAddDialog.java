package com.renriRo.ranchManager.ui.main;

import com.renriRo.ranchManager.ui.widgets.RanchManagerGridBagLayout;
import com.renriRo.ranchManager.utils.LogService;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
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
	/**
	 * There is no NO value here. CANCEL keeps the value 2 it also has in the question dialog.
	 */
	public static final int YES = 0;
	public static final int CANCEL = 2;
	
	/******************************************************************************************
	 * constructor
	 *
	 * @param name	the name of the item to add
	 * @param type	the type of the item to add
	 */
	private RanchManagerQuickAddDialog(String name, String type)
	{
		super(RanchManagerApplication.getApplicationFrame());

		//	local variables
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		//	content pane
		getContentPane().setLayout(new RanchManagerGridBagLayout());
		// The size must be set before centring, because the location is computed from getSize().
		// This dialog is 600 wide, so it starts 300 left of the frame's horizontal centre.
		setSize(600, 300);
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIMainConstants.loadString("S_QUICK_ADD_TITLE"));
		// The arguments are passed in the order type, name, type, so the message text uses the
		// type twice around the name.
		String message = UIMainConstants.loadString("S_QUICK_ADD_MESSAGE", new String[]{type, name, type});

		//	widgets for the panel
		JTextArea contentTextArea = new JTextArea(message);
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage("I_NOTE"));
		JButton yesButton = new JButton(new YesAction());
		JButton cancelButton = new JButton(new CancelAction());

		//	button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(yesButton);
		buttonPanel.add(cancelButton);

		//	assembly
		GridBagConstraints gc = new GridBagConstraints();

		//	---- icon
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5,5,5,5);
		getContentPane().add(noteIcon, gc);

		//	---- content text area
		gc.gridx = 1;
		// The text area spans columns 1-2 and rows 0-1. The icon keeps the top-left cell, and the
		// inherited 5-pixel insets apply to every cell.
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		getContentPane().add(contentTextArea, gc);

		//	---- button pane
		gc.gridy = 2;
		gc.gridx = 2;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.SOUTHEAST;
		getContentPane().add(buttonPanel, gc);

		//	---- empty filler
		gc.gridy = 2;
		// This filler absorbs the spare width in the button row so the buttons stay at the right
		// edge.
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(new JPanel(), gc);

		//	finish the yes button
		m_yesButton = yesButton;
		
		//	display the dialog
		setModal(true);
		// show() blocks until YES or CANCEL disposes the dialog, so displayMessage reads the final
		// state afterwards.
		show();
	}
	
	/******************************************************************************************
	 * inherited methods
	 */
	public void doLayout()
	{
		//	finish the dialog
		super.doLayout();

		//	focus is on the yes button
		m_yesButton.requestDefaultFocus();
		// This runs on each layout pass, so focus returns to YES after a resize.
		m_yesButton.requestFocus();
	}
	
	/******************************************************************************************
	 * YES action inner class
	 *
	 */
	public class YesAction extends AbstractAction
	{
		public YesAction()
		{
			super(UIMainConstants.loadString("S_YES"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				//	set the state
				m_state = YES;
				
				//	close the dialog
				setVisible(false);
				dispose();
			}
			catch (Throwable exc)
			{
				// Close failures go to the error dialog and are not thrown back.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/******************************************************************************************
	 * CANCEL action inner class
	 *
	 */
	public class CancelAction extends AbstractAction
	{
		public CancelAction()
		{
			super(UIMainConstants.loadString("S_CANCEL"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				//	set the state
				m_state = CANCEL;
				
				//	close the dialog
				setVisible(false);
				dispose();
			}
			catch (Throwable exc)
			{
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}
	
	/******************************************************************************************
	 * static method - asks whether to quick add an item
	 *
	 * @param name	the name of the item to add
	 * @param type	the type of the item to add
	 *
	 * @return the state of the dialog
	 */
	public static int displayMessage(String name, String type)
	{
		//	instantiate an instance of this class
		RanchManagerQuickAddDialog dialog = new RanchManagerQuickAddDialog(name, type);
		
		//	return the state
		return dialog.m_state;
	}

	/*******************************************************************************************
	 * class properties
	 */
	private int m_state = CANCEL; 		//	the current state
	/**
	 * This must be set before show(), because doLayout() uses it during display.
	 */
	private JButton m_yesButton = null;
}
