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

public class RanchManagerQuestionDialog extends JDialog
{
	/**
	 * These are the return values of displayMessage. A dialog closed from the window frame returns
	 * the initial m_state, NO.
	 */
	public static final int YES = 0;
	public static final int NO = 1;
	public static final int CANCEL = 2;
	
	/******************************************************************************************
	 * constructor
	 *
	 * @param message	the message to display
	 * @param showCancel	allows/disallows the cancel button
	 * @param iconKey	the key of the icon image
	 */
	private RanchManagerQuestionDialog(String message, boolean showCancel, String iconKey)
	{
		super(RanchManagerApplication.getApplicationFrame());

		//	local variables
		Dimension parentSize = RanchManagerApplication.getApplicationFrame().getSize();
		Point parentLoc = RanchManagerApplication.getApplicationFrame().getLocation();

		//	content pane
		getContentPane().setLayout(new RanchManagerGridBagLayout());
		// The size must be set before the centring below, because the centring reads it back
		// through getSize().
		setSize(400, 300);
		// This centres the dialog on the application frame. For example, a frame at (100, 50) of
		// size 1000x800 gives (100 + 500 - 200, 50 + 400 - 150) = (400, 300).
		setLocation(parentLoc.x + (parentSize.width / 2) - (getSize().width / 2),
				parentLoc.y + (parentSize.height / 2) - (getSize().height / 2));
		setTitle(UIMainConstants.loadString("S_RANCH_HAND_TITLE"));

		//	widgets for the panel
		JTextArea contentTextArea = new JTextArea(message);
		contentTextArea.setBorder(new LineBorder(Color.gray));
		contentTextArea.setForeground(Color.black);
		contentTextArea.setOpaque(false);
		contentTextArea.setEditable(false);
		contentTextArea.setLineWrap(true);
		contentTextArea.setFont(RanchManagerFrame.getTextAreaFont());
		contentTextArea.setWrapStyleWord(true);
		JLabel noteIcon = new JLabel(UIMainConstants.loadImage(iconKey));
		JButton yesButton = new JButton(new YesAction());
		JButton noButton = new JButton(new NoAction());
		JButton cancelButton = new JButton(new CancelAction());

		//	button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);
		// The cancel button is always built, but it is added to the panel only when asked for.
		// Without it, only YES or NO can be chosen, or the window closed.
		if (showCancel)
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
		// The text area spans columns 1-2 and rows 0-1, so the icon stays alone in the top-left
		// cell.
		gc.gridheight = 2;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		// The insets set for the icon are still in gc, so every later cell also gets the 5-pixel
		// margin.
		getContentPane().add(contentTextArea, gc);

		//	---- button pane
		gc.gridy = 2;
		// The buttons sit in the bottom-right cell under the text, anchored to the south-east
		// corner.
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
		// The filler takes columns 0-1 of the button row with horizontal weight, so it absorbs the
		// spare width and keeps the buttons pushed to the right. It also inherits the SOUTHEAST
		// anchor set above.
		gc.gridx = 0;
		gc.gridwidth = 2;
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(new JPanel(), gc);

		//	finish the yes, no
		m_noButton = noButton;
		// These are assigned before show(), because doLayout() runs during show() and dereferences
		// m_yesButton.
		m_yesButton = yesButton;
		
		//	display the dialog
		setModal(true);
		// The dialog is modal, so show() blocks here until an action disposes it. When the
		// constructor returns, m_state already holds the answer that displayMessage reads.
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
		// Runs on every layout pass, so a resize also moves the focus back to YES.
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
				// dispose() releases the window, which ends the modal show() in the constructor.
				// m_state must be set before this call.
				dispose();
			}
			catch (Throwable exc)
			{
				// Any failure while closing is reported through the error dialog and is not
				// rethrown to the button.
				RanchManagerErrorDialog.displayError(LogService.error(this, exc, exc.getMessage()));
			}
		}
	}

	/******************************************************************************************
	 * NO action inner class
	 *
	 */
	public class NoAction extends AbstractAction
	{
		public NoAction()
		{
			super(UIMainConstants.loadString("S_NO"));
		}

		public void actionPerformed(ActionEvent e)
		{
			try
			{
				//	set the state
				m_state = NO;
				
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
	 * static method - displays a question
	 *
	 * @param message	the message body
	 *
	 * @return the state of the dialog
	 */
	public static int displayMessage(String message)
	{
		//	instantiate an instance of this class
		RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, true, "I_NOTE");
		
		//	return the state
		return dialog.m_state;
	}

	/******************************************************************************************
	 * static method - displays a question, optionally adding the cancel button
	 *
	 * @param message	the message body
	 * @param showCancel	allows/disallows the cancel button
	 *
	 * @return the state of the dialog
	 */
	public static int displayMessage(String message, boolean showCancel)
	{
		//	instantiate an instance of this class
		RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, showCancel, "I_NOTE");
		
		//	return the state
		return dialog.m_state;
	}

	/******************************************************************************************
	 * static method - displays a question, optionally adding the cancel button and a 
	 *	custom icon
	 *
	 * @param message	the message body
	 * @param showCancel	allows/disallows the cancel button
	 * @param iconValue	the key of the icon image
	 *
	 * @return the state of the dialog
	 */
	public static int displayMessage(String message, boolean showCancel, String iconValue)
	{
		//	instantiate an instance of this class
		RanchManagerQuestionDialog dialog = new RanchManagerQuestionDialog(message, showCancel, iconValue);

		//	return the state
		return dialog.m_state;
	}
	
	/*******************************************************************************************
	 * class properties
	 */
	private int m_state = NO; 		//	the current state
	/**
	 * Only m_yesButton is read, by doLayout(). m_noButton is kept but not used in this class.
	 */
	protected JButton m_noButton = null;
	protected JButton m_yesButton = null;
}
